/*
 * Carries the body of a payment reversal: operator, an optional reversal amount and reason, a
 * nested card payload and an IP address object, all mapped to JSON by Gson through the
 * serialized-name constants. Each field has a void setter and a fluent variant returning this, so
 * a request can be built in one chained expression. The nested objects are held by reference, so
 * equals, hashCode and toString delegate to those classes for them. The ModelInterface request
 * date is kept alongside but excluded from all three methods.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class ReversePaymentRequest implements ModelInterface {

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_REVERSAL_AMOUNT = "reversalAmount";
    @SerializedName(SERIALIZED_NAME_REVERSAL_AMOUNT)
    private BigDecimal reversalAmount;

    public static final String SERIALIZED_NAME_REVERSAL_REASON = "reversalReason";
    @SerializedName(SERIALIZED_NAME_REVERSAL_REASON)
    private String reversalReason;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    public static final String SERIALIZED_NAME_IP_ADDRESS = "ipAddress";
    @SerializedName(SERIALIZED_NAME_IP_ADDRESS)
    private IpAddress ipAddress;

    /**
     * Reached only through the ModelInterface overrides and has no serialized-name constant. Two
     * reversals that differ only in this date still compare equal and share a hash code.
     */
    private Date requestDate;


    public ReversePaymentRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.
     *
     * @return operator
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.")

    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    /**
     * Stores the amount as given, null included, with no range or sign check in this class.
     */
    public ReversePaymentRequest reversalAmount(BigDecimal reversalAmount) {
        this.reversalAmount = reversalAmount;
        return this;
    }

    /**
     * The amount to return to the customer's account.  **Note:** This field is not required for full amount cancellations.
     *
     * @return reversalAmount
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The amount to return to the customer's account.  **Note:** This field is not required for full amount cancellations.")

    public BigDecimal getReversalAmount() {
        return reversalAmount;
    }


    public void setReversalAmount(BigDecimal reversalAmount) {
        this.reversalAmount = reversalAmount;
    }


    public ReversePaymentRequest reversalReason(String reversalReason) {
        this.reversalReason = reversalReason;
        return this;
    }

    /**
     * The reason why the transaction is being cancelled.
     *
     * @return reversalReason
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The reason why the transaction is being cancelled.")

    public String getReversalReason() {
        return reversalReason;
    }


    public void setReversalReason(String reversalReason) {
        this.reversalReason = reversalReason;
    }


    /**
     * Keeps the caller's CardPayload reference rather than a copy, so later changes to that object
     * show through this request, its equality and its hash code.
     */
    public ReversePaymentRequest customerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * Get customerAccount
     *
     * @return customerAccount
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public CardPayload getCustomerAccount() {
        return customerAccount;
    }


    public void setCustomerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
    }


    /**
     * Like customerAccount, the IpAddress object is stored by reference, and its own equals and
     * hashCode decide how it compares inside this request.
     */
    public ReversePaymentRequest ipAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    /**
     * Get ipAddress
     *
     * @return ipAddress
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public IpAddress getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }


    @Override
    public Date getRequestDate() {
        return this.requestDate;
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
        ReversePaymentRequest reversePaymentRequest = (ReversePaymentRequest) o;
        // Compares the five JSON fields in declaration order, and && stops at the first mismatch.
        // For the amount, BigDecimal.equals counts scale, so 5.0 and 5.00 differ. Equality for the
        // two nested objects is only as deep as their own equals.
        return Objects.equals(this.operator, reversePaymentRequest.operator) &&
                Objects.equals(this.reversalAmount, reversePaymentRequest.reversalAmount) &&
                Objects.equals(this.reversalReason, reversePaymentRequest.reversalReason) &&
                Objects.equals(this.customerAccount, reversePaymentRequest.customerAccount) &&
                Objects.equals(this.ipAddress, reversePaymentRequest.ipAddress);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so requests that compare equal also hash equal,
        // provided the nested classes keep their own equals and hashCode consistent.
        return Objects.hash(operator, reversalAmount, reversalReason, customerAccount, ipAddress);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ReversePaymentRequest {\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    reversalAmount: ").append(toIndentedString(reversalAmount)).append("\n");
        sb.append("    reversalReason: ").append(toIndentedString(reversalReason)).append("\n");
        // If a nested object prints several lines, toIndentedString shifts each continuation line
        // four spaces so it sits under its label.
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
        sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null becomes the literal text "null", which keeps o.toString() from being called on a
        // missing field.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
