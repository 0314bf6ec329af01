/*
 * Extends CardPayload with a payment token, PIN details and EBT details, each bound to a JSON key
 * by the SERIALIZED_NAME constants. The constructor records the runtime class name in the
 * inherited payloadType field, which marks which kind of card payload an instance is. equals and
 * hashCode combine the three fields here with the results of CardPayload's own equals and
 * hashCode. toString prints the inherited text first, indented, before this class's fields.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A payload object for payment token.
 */


public class PaymentTokenPayload extends CardPayload implements ModelInterface {
  public static final String SERIALIZED_NAME_PAYMENT_TOKEN = "paymentToken";
  @SerializedName(SERIALIZED_NAME_PAYMENT_TOKEN)
  private String paymentToken;

  public static final String SERIALIZED_NAME_PIN_DETAILS = "pinDetails";
  @SerializedName(SERIALIZED_NAME_PIN_DETAILS)
  private PinDetails pinDetails;

  public static final String SERIALIZED_NAME_EBT_DETAILS = "ebtDetails";
  @SerializedName(SERIALIZED_NAME_EBT_DETAILS)
  private EbtDetailsWithVoucher ebtDetails;


  /**
   * getSimpleName reads the runtime class, so a new PaymentTokenPayload sets payloadType to
   * PaymentTokenPayload, while a subclass would record its own simple name instead.
   */
  public PaymentTokenPayload() {
    this.payloadType = this.getClass().getSimpleName();
  }

  public PaymentTokenPayload paymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
    return this;
  }

   /**
   * The unique single use token assigned by the gateway that should be used to reference the payment credentials when performing a transaction.
   * @return paymentToken
  **/
  @ApiModelProperty(required = true, value = "The unique single use token assigned by the gateway that should be used to reference the payment credentials when performing a transaction.")
  public String getPaymentToken() {
    return paymentToken;
  }


  public void setPaymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
  }


  public PaymentTokenPayload pinDetails(PinDetails pinDetails) {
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


  public PaymentTokenPayload ebtDetails(EbtDetailsWithVoucher ebtDetails) {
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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // Because the check compares getClass rather than using instanceof, a plain CardPayload or
      // any other subclass never equals this object, even when the values match.
      return false;
    }
    PaymentTokenPayload paymentTokenPayload = (PaymentTokenPayload) o;
    // The super.equals term comes last, so the && chain stops at the first local field that
    // differs before the inherited comparison runs.
    return Objects.equals(this.paymentToken, paymentTokenPayload.paymentToken) &&
        Objects.equals(this.pinDetails, paymentTokenPayload.pinDetails) &&
        Objects.equals(this.ebtDetails, paymentTokenPayload.ebtDetails) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // super.hashCode() is hashed as one more value, mirroring the super.equals term so that equal
    // payloads keep equal hash codes.
    return Objects.hash(paymentToken, pinDetails, ebtDetails, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header ends with four spaces because toIndentedString indents only the lines after the
    // first. With those spaces, the first line of the inherited text lines up with the field lines
    // below it.
    sb.append("class PaymentTokenPayload {\n    ");
    sb.append(toIndentedString(super.toString())).append("\n");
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
    // A null field prints as the word null instead of failing inside toString.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
