/*
 * Serializable bean holding a DCC inquiry result, filled field by field through setters.
 * dccOffered is kept as a primitive, so isDccOffered never needs a null check. dccOffer is a
 * separate field with no tie to the flag, so it can be null even when the flag is true.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Answer to a DCC rates inquiry: whether DCC is offered for the card (and why not), the base
 * amount and currency, the card details and the offer.
 */
public class CoreDccInquiryResponse implements Serializable {
    /**
     * The base amount and base currency code describe the sale before conversion; the converted
     * amount lives in dccOffer.
     */
    private BigDecimal baseAmount;
    private String baseCurrencyCode;
    /**
     * Only a string reason, not a code; nothing here clears it when the flag is later set true.
     */
    private String causeOfRejection;
    private String cardType;
    private String country;
    private String currency;
    /**
     * Boxed, so null leaves debit versus credit unknown rather than false.
     */
    private Boolean debit;
    private String maskedPAN;
    private CoreDccOffer dccOffer;
    /**
     * Primitive, so a response that never calls the setter reads false.
     */
    private boolean dccOffered;

    public CoreDccInquiryResponse() {
    }

    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public String getCauseOfRejection() {
        return causeOfRejection;
    }

    public void setCauseOfRejection(String causeOfRejection) {
        this.causeOfRejection = causeOfRejection;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getDebit() {
        return debit;
    }

    public void setDebit(Boolean debit) {
        this.debit = debit;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public CoreDccOffer getDccOffer() {
        return dccOffer;
    }

    public void setDccOffer(CoreDccOffer dccOffer) {
        this.dccOffer = dccOffer;
    }

    public boolean isDccOffered() {
        return dccOffered;
    }

    /**
     * A null flag counts as not offered.
     */
    public void setDccOffered(Boolean dccOffered) {
        // Boolean.TRUE.equals is false for both null and FALSE, so only an explicit true sets the
        // flag, and no unboxing exception can occur.
        this.dccOffered = Boolean.TRUE.equals(dccOffered);
    }
}
