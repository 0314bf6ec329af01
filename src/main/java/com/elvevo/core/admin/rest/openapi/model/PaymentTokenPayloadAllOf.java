/*
 * Holds the same paymentToken, pinDetails and ebtDetails fields as PaymentTokenPayload, bound to
 * the same JSON keys, but as a standalone model. It extends nothing and sets no payloadType. Here
 * paymentToken is annotated as optional and @Nullable rather than required. Fields are set through
 * fluent methods that return this for chaining or through plain setters. equals, hashCode and
 * toString cover the three payload fields only, so requestDate never affects comparison or
 * printing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A payload object for payment token.
 */


public class PaymentTokenPayloadAllOf implements ModelInterface {
  /**
   * Same key as PaymentTokenPayload.SERIALIZED_NAME_PAYMENT_TOKEN, so both classes map a
   * paymentToken entry in JSON to their own token field.
   */
  public static final String SERIALIZED_NAME_PAYMENT_TOKEN = "paymentToken";
  @SerializedName(SERIALIZED_NAME_PAYMENT_TOKEN)
  private String paymentToken;

  public static final String SERIALIZED_NAME_PIN_DETAILS = "pinDetails";
  @SerializedName(SERIALIZED_NAME_PIN_DETAILS)
  private PinDetails pinDetails;

  public static final String SERIALIZED_NAME_EBT_DETAILS = "ebtDetails";
  @SerializedName(SERIALIZED_NAME_EBT_DETAILS)
  private EbtDetailsWithVoucher ebtDetails;

  private Date requestDate;


  /**
   * Fluent form of setPaymentToken; it returns this so the token, PIN details and EBT details can
   * be set in one chain.
   */
  public PaymentTokenPayloadAllOf paymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
    return this;
  }

   /**
   * The unique single use token assigned by the gateway that should be used to reference the payment credentials when performing a transaction.
   * @return paymentToken
  **/
  @ApiModelProperty(value = "The unique single use token assigned by the gateway that should be used to reference the payment credentials when performing a transaction.")
  @Nullable
  public String getPaymentToken() {
    return paymentToken;
  }


  public void setPaymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
  }


  public PaymentTokenPayloadAllOf pinDetails(PinDetails pinDetails) {
    this.pinDetails = pinDetails;
    return this;
  }

   /**
   * Get pinDetails
   * @return pinDetails
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public PinDetails getPinDetails() {
    return pinDetails;
  }


  public void setPinDetails(PinDetails pinDetails) {
    this.pinDetails = pinDetails;
  }


  public PaymentTokenPayloadAllOf ebtDetails(EbtDetailsWithVoucher ebtDetails) {
    this.ebtDetails = ebtDetails;
    return this;
  }

   /**
   * Get ebtDetails
   * @return ebtDetails
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public EbtDetailsWithVoucher getEbtDetails() {
    return ebtDetails;
  }


  public void setEbtDetails(EbtDetailsWithVoucher ebtDetails) {
    this.ebtDetails = ebtDetails;
  }



  public Date getRequestDate() {
    return requestDate;
  }

  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means a PaymentTokenPayload holding the same three values is never equal
    // to this object, since the two classes are unrelated.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentTokenPayloadAllOf paymentTokenPayloadAllOf = (PaymentTokenPayloadAllOf) o;
    // Objects.equals treats a field that is null on both sides as a match, so two empty instances
    // are equal.
    return Objects.equals(this.paymentToken, paymentTokenPayloadAllOf.paymentToken) &&
        Objects.equals(this.pinDetails, paymentTokenPayloadAllOf.pinDetails) &&
        Objects.equals(this.ebtDetails, paymentTokenPayloadAllOf.ebtDetails);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal instances always share a hash code.
    return Objects.hash(paymentToken, pinDetails, ebtDetails);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Unlike PaymentTokenPayload, the header has no trailing spaces, since no inherited text is
    // printed before the field lines.
    sb.append("class PaymentTokenPayloadAllOf {\n");
    
    sb.append("    paymentToken: ").append(toIndentedString(paymentToken)).append("\n");
    sb.append("    pinDetails: ").append(toIndentedString(pinDetails)).append("\n");
    sb.append("    ebtDetails: ").append(toIndentedString(ebtDetails)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Worked example: nested text 'P {\n    pin: 1\n}' becomes 'P {\n        pin: 1\n    }',
    // pushing it one level deeper under its field name.
    return o.toString().replace("\n", "\n    ");
  }

}
