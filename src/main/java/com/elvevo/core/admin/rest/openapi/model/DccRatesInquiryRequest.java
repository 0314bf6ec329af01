/*
 * Carries an inquiry for the conversion rate of a card and amount: the terminal, an optional
 * operator, the amount in the terminal's currency, the card payload and a channel string that
 * tells request kinds apart. The channel starts as the runtime class's simple name, so each
 * subclass labels itself without code of its own. Every other field starts null and is filled by
 * fluent methods or setters, which only assign. The request date from ModelInterface stays out of
 * equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Asks for the currency conversion rate of a card and amount. channel picks the subtype (POS, WEB,
 * MOTO).
 */
public class DccRatesInquiryRequest implements ModelInterface {
    /**
     * The initializer calls getClass on the object being built, so it yields the runtime class. A
     * plain instance holds "DccRatesInquiryRequest" and a subclass instance holds the subclass's
     * simple name. Gson assigns fields after running the no-argument constructor, so a channel
     * present in JSON replaces this default, and JSON without the key keeps it.
     */
    public static final String SERIALIZED_NAME_CHANNEL = "channel";
    @SerializedName(SERIALIZED_NAME_CHANNEL)
    protected String channel = getClass().getSimpleName();

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_BASE_AMOUNT = "baseAmount";
    @SerializedName(SERIALIZED_NAME_BASE_AMOUNT)
    private BigDecimal baseAmount;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    private Date requestDate;

    public DccRatesInquiryRequest() {
    }

    /**
     * Overwrites the class-name default with any string, null included; nothing compares it with
     * the actual class.
     */
    public DccRatesInquiryRequest channel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return channel
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The required flag in ApiModelProperty only documents the field. No setter or constructor
     * here rejects a null terminal, amount or card.
     */
    public DccRatesInquiryRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal the inquiry is made for.
     *
     * @return terminal
     */
    @ApiModelProperty(required = true, value = "Terminal the inquiry is made for.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public DccRatesInquiryRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Operator who made the inquiry.
     *
     * @return operator
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operator who made the inquiry.")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Stored as given, with no check on scale or sign.
     */
    public DccRatesInquiryRequest baseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
        return this;
    }

    /**
     * Amount in the terminal's currency.
     *
     * @return baseAmount
     */
    @ApiModelProperty(required = true, value = "Amount in the terminal's currency.")
    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public DccRatesInquiryRequest customerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * The card.
     *
     * @return customerAccount
     */
    @ApiModelProperty(required = true, value = "The card.")
    public CardPayload getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
    }

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    @Override
    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DccRatesInquiryRequest dccRatesInquiryRequest = (DccRatesInquiryRequest) o;
        // Channel is compared as well, so a copy whose channel was overwritten differs from the
        // original. With the getClass test, two inquiries are equal only when they are the same
        // class and all five fields match, and BigDecimal amounts must match in both value and
        // scale.
        return Objects.equals(this.channel, dccRatesInquiryRequest.channel) &&
            Objects.equals(this.terminal, dccRatesInquiryRequest.terminal) &&
            Objects.equals(this.operator, dccRatesInquiryRequest.operator) &&
            Objects.equals(this.baseAmount, dccRatesInquiryRequest.baseAmount) &&
            Objects.equals(this.customerAccount, dccRatesInquiryRequest.customerAccount);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals uses, so equal inquiries hash alike.
        return Objects.hash(channel, terminal, operator, baseAmount, customerAccount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DccRatesInquiryRequest {\n");
        sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    baseAmount: ").append(toIndentedString(baseAmount)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each line break so nested text lines up under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
