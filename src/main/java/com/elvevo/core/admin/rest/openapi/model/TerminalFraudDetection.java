/*
 * Holds a terminal's fraud-control settings as a Gson-mapped REST model: four scalar flags and
 * limits, plus three nested settings objects. Callers fill it either through the chainable
 * methods, which assign a field and return the same instance, or through the plain setters. Both
 * write the same fields, so the two styles can be mixed in any order. equals and hashCode compare
 * the seven serialized fields and ignore requestDate. toString renders those same seven fields
 * through toIndentedString, so a nested model's lines stay indented under its key.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Terminal fraud detection tools.
 */
@ApiModel(description = "Terminal fraud detection tools.")
public class TerminalFraudDetection implements ModelInterface {

    public static final String SERIALIZED_NAME_ALLOW_CARDHOLDER_SIGNATURE_BYPASS = "allowCardholderSignatureBypass";

    @SerializedName(SERIALIZED_NAME_ALLOW_CARDHOLDER_SIGNATURE_BYPASS)
    private Boolean allowCardholderSignatureBypass;

    /**
     * requestDate belongs to ModelInterface rather than to the serialized schema. It has no
     * SERIALIZED_NAME constant and is left out of equals, hashCode and toString, so two objects
     * that differ only here still compare equal.
     */
    private Date requestDate;

    public static final String SERIALIZED_NAME_ALLOW_UNREFERENCED_REFUNDS = "allowUnreferencedRefunds";

    @SerializedName(SERIALIZED_NAME_ALLOW_UNREFERENCED_REFUNDS)
    private Boolean allowUnreferencedRefunds;

    public static final String SERIALIZED_NAME_UNREFERENCED_REFUND_AMOUNT_LIMIT = "unreferencedRefundAmountLimit";

    /**
     * Boxed Integer, so null means unset. The class never checks that the limit is present or
     * non-negative, even though the getter is marked required.
     */
    @SerializedName(SERIALIZED_NAME_UNREFERENCED_REFUND_AMOUNT_LIMIT)
    private Integer unreferencedRefundAmountLimit;

    public static final String SERIALIZED_NAME_REFUND_PERCENTAGE_LIMIT = "refundPercentageLimit";

    /**
     * Stored as a Double with no range check, so a value such as 100.0 is kept exactly as given.
     * Because equals goes through Double.equals, NaN matches NaN while 0.0 and -0.0 do not match.
     */
    @SerializedName(SERIALIZED_NAME_REFUND_PERCENTAGE_LIMIT)
    private Double refundPercentageLimit;

    public static final String SERIALIZED_NAME_ADDRESS_VERIFICATION = "addressVerification";

    /**
     * The three nested settings objects are held by reference. Changing one after assignment
     * therefore also changes what this object serializes and compares.
     */
    @SerializedName(SERIALIZED_NAME_ADDRESS_VERIFICATION)
    private AddressVerificationSystem addressVerification;

    public static final String SERIALIZED_NAME_CVV_VERIFICATION = "cvvVerification";

    @SerializedName(SERIALIZED_NAME_CVV_VERIFICATION)
    private CardSecurityCodeVerification cvvVerification;

    public static final String SERIALIZED_NAME_THREE_D_SECURE = "threeDSecure";

    @SerializedName(SERIALIZED_NAME_THREE_D_SECURE)
    private ThreeDSecureSettings threeDSecure;


    /**
     * Chainable form of the setter: it assigns the value and returns this, so calls can be strung
     * together, for example new
     * TerminalFraudDetection().allowUnreferencedRefunds(true).unreferencedRefundAmountLimit(500).
     */
    public TerminalFraudDetection allowCardholderSignatureBypass(Boolean allowCardholderSignatureBypass) {

        this.allowCardholderSignatureBypass = allowCardholderSignatureBypass;
        return this;
    }

    /**
     * Indicates whether cardholder signature requirement should be relaxed.
     *
     * @return allowCardholderSignatureBypass
     **/
    @ApiModelProperty(required = true, value = "Indicates whether cardholder signature requirement should be relaxed.")

    public Boolean getAllowCardholderSignatureBypass() {
        // Returns the boxed value, which stays null until set. Unboxing it to a primitive boolean
        // on an unset object throws NullPointerException, despite the required marker.
        return allowCardholderSignatureBypass;
    }


    public void setAllowCardholderSignatureBypass(Boolean allowCardholderSignatureBypass) {
        this.allowCardholderSignatureBypass = allowCardholderSignatureBypass;
    }


    public TerminalFraudDetection allowUnreferencedRefunds(Boolean allowUnreferencedRefunds) {

        this.allowUnreferencedRefunds = allowUnreferencedRefunds;
        return this;
    }

    /**
     * Indicates whether the terminal allows unreferenced refunds.<br/>This type of refunds do not require a prior payment transaction to be referenced.
     *
     * @return allowUnreferencedRefunds
     **/
    @ApiModelProperty(required = true, value = "Indicates whether the terminal allows unreferenced refunds.<br />This type of refunds do not require a prior payment transaction to be referenced.")

    public Boolean getAllowUnreferencedRefunds() {
        return allowUnreferencedRefunds;
    }


    public void setAllowUnreferencedRefunds(Boolean allowUnreferencedRefunds) {
        this.allowUnreferencedRefunds = allowUnreferencedRefunds;
    }


    public TerminalFraudDetection unreferencedRefundAmountLimit(Integer unreferencedRefundAmountLimit) {

        this.unreferencedRefundAmountLimit = unreferencedRefundAmountLimit;
        return this;
    }

    /**
     * Amount threshold for unreferenced refunds.
     *
     * @return unreferencedRefundAmountLimit
     **/
    @ApiModelProperty(required = true, value = "Amount threshold for unreferenced refunds.")

    public Integer getUnreferencedRefundAmountLimit() {
        return unreferencedRefundAmountLimit;
    }


    public void setUnreferencedRefundAmountLimit(Integer unreferencedRefundAmountLimit) {
        this.unreferencedRefundAmountLimit = unreferencedRefundAmountLimit;
    }


    public TerminalFraudDetection refundPercentageLimit(Double refundPercentageLimit) {

        this.refundPercentageLimit = refundPercentageLimit;
        return this;
    }

    /**
     * The percentage limit for referenced refunds. This is usually configured at 100% of the original transaction&#39;s amount.
     *
     * @return refundPercentageLimit
     **/
    @ApiModelProperty(required = true, value = "The percentage limit for referenced refunds. This is usually configured at 100% of the original transaction's amount.")

    public Double getRefundPercentageLimit() {
        return refundPercentageLimit;
    }


    public void setRefundPercentageLimit(Double refundPercentageLimit) {
        this.refundPercentageLimit = refundPercentageLimit;
    }


    public TerminalFraudDetection addressVerification(AddressVerificationSystem addressVerification) {

        this.addressVerification = addressVerification;
        return this;
    }

    /**
     * Get addressVerification
     *
     * @return addressVerification
     **/
    @Nullable
    @ApiModelProperty(value = "")

    public AddressVerificationSystem getAddressVerification() {
        return addressVerification;
    }


    public void setAddressVerification(AddressVerificationSystem addressVerification) {
        this.addressVerification = addressVerification;
    }


    public TerminalFraudDetection cvvVerification(CardSecurityCodeVerification cvvVerification) {

        this.cvvVerification = cvvVerification;
        return this;
    }

    /**
     * Get cvvVerification
     *
     * @return cvvVerification
     **/
    @Nullable
    @ApiModelProperty(value = "")

    public CardSecurityCodeVerification getCvvVerification() {
        return cvvVerification;
    }


    public void setCvvVerification(CardSecurityCodeVerification cvvVerification) {
        this.cvvVerification = cvvVerification;
    }


    public TerminalFraudDetection threeDSecure(ThreeDSecureSettings threeDSecure) {

        this.threeDSecure = threeDSecure;
        return this;
    }

    /**
     * Get threeDSecure
     *
     * @return threeDSecure
     **/
    @Nullable
    @ApiModelProperty(value = "")

    public ThreeDSecureSettings getThreeDSecure() {
        return threeDSecure;
    }


    public void setThreeDSecure(ThreeDSecureSettings threeDSecure) {
        this.threeDSecure = threeDSecure;
    }


    /**
     * Return the request date.
     *
     * @return Date
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Sets the request date.
     *
     * @param requestDate Date
     */
    @Override
    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a TerminalFraudDetection, even with identical fields. A null argument yields false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TerminalFraudDetection terminalFraudDetection = (TerminalFraudDetection) o;
        // Objects.equals treats two nulls as equal, so two freshly constructed instances with
        // nothing set are equal. The nested settings objects are compared through their own
        // equals.
        return Objects.equals(this.allowCardholderSignatureBypass, terminalFraudDetection.allowCardholderSignatureBypass) &&
                Objects.equals(this.allowUnreferencedRefunds, terminalFraudDetection.allowUnreferencedRefunds) &&
                Objects.equals(this.unreferencedRefundAmountLimit, terminalFraudDetection.unreferencedRefundAmountLimit) &&
                Objects.equals(this.refundPercentageLimit, terminalFraudDetection.refundPercentageLimit) &&
                Objects.equals(this.addressVerification, terminalFraudDetection.addressVerification) &&
                Objects.equals(this.cvvVerification, terminalFraudDetection.cvvVerification) &&
                Objects.equals(this.threeDSecure, terminalFraudDetection.threeDSecure);
    }


    @Override
    public int hashCode() {
        // Hashes exactly the seven fields that equals compares, so equal objects always get equal
        // hashes. requestDate is excluded on both sides.
        return Objects.hash(allowCardholderSignatureBypass, allowUnreferencedRefunds, unreferencedRefundAmountLimit, refundPercentageLimit, addressVerification, cvvVerification, threeDSecure);
    }


    @Override
    public String toString() {

        // Builds a multi-line dump with one indented field per line. toIndentedString pushes a
        // nested model's own line breaks inward so it nests under its label.
        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalFraudDetection {\n");
        sb.append("    allowCardholderSignatureBypass: ").append(toIndentedString(allowCardholderSignatureBypass)).append("\n");
        sb.append("    allowUnreferencedRefunds: ").append(toIndentedString(allowUnreferencedRefunds)).append("\n");
        sb.append("    unreferencedRefundAmountLimit: ").append(toIndentedString(unreferencedRefundAmountLimit)).append("\n");
        sb.append("    refundPercentageLimit: ").append(toIndentedString(refundPercentageLimit)).append("\n");
        sb.append("    addressVerification: ").append(toIndentedString(addressVerification)).append("\n");
        sb.append("    cvvVerification: ").append(toIndentedString(cvvVerification)).append("\n");
        sb.append("    threeDSecure: ").append(toIndentedString(threeDSecure)).append("\n");
        sb.append("}");
        return sb.toString();
    }


    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of causing a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline, so a nested value "class X {\n    a: 1\n}" becomes
        // "class X {\n        a: 1\n    }". The first line gets no extra indent because the caller
        // already placed it after the label.
        return o.toString().replace("\n", "\n    ");
    }


}
