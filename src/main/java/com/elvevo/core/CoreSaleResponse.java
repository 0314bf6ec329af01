/*
 * Holds the outcome of a sale: input method, tip, surcharge, taxes, subtotal, DCC offer, dual
 * pricing and the EMV tags returned. setEmvTags is also where the authorization response code,
 * issuer data and the two issuer script values are derived from the tag list. The retry and
 * incorrect-PIN checks read that code and the inherited result message.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.InputMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CoreSaleResponse extends CoreResponse implements Serializable {
    private InputMethod inputMethod;
    private CoreTip tip;
    private CoreSurcharge surcharge;
    private List<CoreTax> taxes;
    private BigDecimal subTotalAmount;
    private ArrayList<CoreEmvTag> emvTags = new ArrayList<>();
    private CoreDccOffer dccOffer;
    private CoreDualPricing dualPricing;
    /**
     * These four fields are transient and have no setters, so setEmvTags is their only source, and
     * editing the list returned by getEmvTags later does not update them.
     */
    private transient String authorizationResponseCode;
    private transient String issuerData;
    private transient String issuerScripts71Data;
    private transient String issuerScripts72Data;


    public CoreSaleResponse() {

    }

    public InputMethod getInputMethod() {
        return this.inputMethod;
    }
    public ArrayList<CoreEmvTag> getEmvTagListArray() {
        return emvTags;
    }

    public void setInputMethod(InputMethod value) {
        this.inputMethod = value;
    }

    public ArrayList<CoreEmvTag> getEmvTags() {
        return emvTags;
    }

    /**
     * Matches each tag's hex against exact uppercase strings, so a lowercase 8a is not picked up,
     * and when a hex repeats the last value wins. For tags 8A=X and 91=Y, the authorization code
     * becomes X and issuerData becomes Y, while both script fields keep their earlier values.
     * Passing null stores null and leaves all four derived fields unchanged.
     */
    public void setEmvTags(ArrayList<CoreEmvTag> value) {
        this.emvTags = value;
        if(value != null) {
            boolean authResponseCodeFound = false;

            for(CoreEmvTag tag : value) {
                String tagValue = tag.getValue();

                switch (tag.getHex()) {
                    case "8A":
                        authorizationResponseCode = tagValue;
                        authResponseCodeFound = true;
                        break;
                    case "91":
                        issuerData = tagValue;
                        break;
                    case "71":
                        issuerScripts71Data = tagValue;
                        break;
                    case "72":
                        issuerScripts72Data = tagValue;
                        break;
                }
            }

            // With no 8A tag, an empty list included, the value from the inherited
            // getAuthResponseCodeFromCode replaces any earlier authorization code.
            if(!authResponseCodeFound) {
                authorizationResponseCode = getAuthResponseCodeFromCode();
            }
        }
    }

    public CoreTip getTip() {
        return tip;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    public CoreSurcharge getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(CoreSurcharge surcharge) {
        this.surcharge = surcharge;
    }

    public List<CoreTax> getTaxes() {
        return this.taxes;
    }

    public void setTaxes(List<CoreTax> taxes) {this.taxes = taxes;}

    public CoreDccOffer getDccOffer() {
        return dccOffer;
    }

    public void setDccOffer(CoreDccOffer dccOffer) {
        this.dccOffer = dccOffer;
    }

    public CoreDualPricing getDualPricing() {
        return dualPricing;
    }

    public void setDualPricing(CoreDualPricing dualPricing) {
        this.dualPricing = dualPricing;
    }

    public BigDecimal getSubTotalAmount() {
        return subTotalAmount;
    }

    public void setSubTotalAmount(BigDecimal subTotalAmount) {
        this.subTotalAmount = subTotalAmount;
    }

    public String getAuthorizationResponseCode() {
        return authorizationResponseCode;
    }

    public String getIssuerData() {
        return issuerData;
    }

    public String getIssuerScripts71Data() {
        return issuerScripts71Data;
    }

    public String getIssuerScripts72Data() {
        return issuerScripts72Data;
    }

    /**
     * True when the stored code equals the literal 3535 or CoreUtil.strContains finds INCORRECT
     * PIN in the result message; if setEmvTags was never called, the code is null and only the
     * message test counts.
     */
    public boolean isIncorrectOnlinePin() {
        return "3535".equals(authorizationResponseCode) || CoreUtil.strContains(getResultMessage(), "INCORRECT PIN", true);
    }

    /**
     * Delegates to CoreUtil to check the result message against GATEWAY_RESULT_MESSAGES_FOR_RETRY.
     */
    public boolean resultMessageRequiresRetry() {
        return CoreUtil.strContainsAny(getResultMessage(), CoreUtil.GATEWAY_RESULT_MESSAGES_FOR_RETRY, true);
    }
}
