/*
 * Carries a payment token issued for a terminal: the terminal number, the token string, its expiry
 * time and the card information, each bound to a JSON key by the SERIALIZED_NAME constants. Fields
 * are set either through fluent methods that return this for chaining or through plain setters,
 * and are read through getters. equals, hashCode and toString work over those four fields only.
 * requestDate is stored but takes part in none of them. toString nests the card information's own
 * text through toIndentedString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;


public class PaymentToken
  implements ModelInterface
{
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_PAYMENT_TOKEN = "paymentToken";
  @SerializedName(SERIALIZED_NAME_PAYMENT_TOKEN)
  private String paymentToken;

  public static final String SERIALIZED_NAME_EXPIRY_DATE_TIME = "expiryDateTime";
  @SerializedName(SERIALIZED_NAME_EXPIRY_DATE_TIME)
  private Date expiryDateTime;

  public static final String SERIALIZED_NAME_CARD_INFO = "cardInfo";
  @SerializedName(SERIALIZED_NAME_CARD_INFO)
  private CardInfo cardInfo;

  /**
   * Outside equality and the text form, so changing it never alters how two tokens compare or
   * hash.
   */
  private Date requestDate;


  /**
   * Fluent form of setTerminal; returning this lets terminal, token, expiry and card info be set
   * in one chained expression.
   */
  public PaymentToken terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }

   /**
   * The terminal number assigned by the gateway. This field indicates the terminal responsible for processing the transaction.
   * @return terminal
  **/
  @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway. This field indicates the terminal responsible for processing the transaction.")
  public String getTerminal() {
    return terminal;
  }


  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }


  public PaymentToken paymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
    return this;
  }

   /**
   * Single use payment token assigned by the gateway. Token is valid for 30 minutes.
   * @return paymentToken
  **/
  @ApiModelProperty(required = true, value = "Single use payment token assigned by the gateway. Token is valid for 30 minutes.")
  public String getPaymentToken() {
    return paymentToken;
  }


  public void setPaymentToken(String paymentToken) {
    this.paymentToken = paymentToken;
  }


  /**
   * Keeps the reference that is passed in rather than a copy, so later changes to that Date object
   * show through getExpiryDateTime and equals.
   */
  public PaymentToken expiryDateTime(Date expiryDateTime) {
    this.expiryDateTime = expiryDateTime;
    return this;
  }

   /**
   * Date and time when token expires, represented as per [ISO 8601](https://en.wikipedia.org/wiki/ISO_8601) standard.
   * @return expiryDateTime
  **/
  @ApiModelProperty(value = "Date and time when token expires, represented as per [ISO 8601](https://en.wikipedia.org/wiki/ISO_8601) standard.")
  @Nullable
  public Date getExpiryDateTime() {
    return expiryDateTime;
  }


  public void setExpiryDateTime(Date expiryDateTime) {
    this.expiryDateTime = expiryDateTime;
  }


  public PaymentToken cardInfo(CardInfo cardInfo) {
    this.cardInfo = cardInfo;
    return this;
  }

   /**
   * Get cardInfo
   * @return cardInfo
  **/
  @ApiModelProperty(required = true, value = "")
  public CardInfo getCardInfo() {
    return cardInfo;
  }


  public void setCardInfo(CardInfo cardInfo) {
    this.cardInfo = cardInfo;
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The local variable shares its name with the paymentToken field, so the other object's token
    // is reached as paymentToken.paymentToken in the comparison below.
    PaymentToken paymentToken = (PaymentToken) o;
    // Date.equals compares millisecond instants, so two distinct Date objects for the same moment
    // count as the same expiry.
    return Objects.equals(this.terminal, paymentToken.terminal) &&
        Objects.equals(this.paymentToken, paymentToken.paymentToken) &&
        Objects.equals(this.expiryDateTime, paymentToken.expiryDateTime) &&
        Objects.equals(this.cardInfo, paymentToken.cardInfo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(terminal, paymentToken, expiryDateTime, cardInfo);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentToken {\n");
    
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    paymentToken: ").append(toIndentedString(paymentToken)).append("\n");
    // The expiry is printed with Date.toString, which formats it in the JVM's default time zone.
    sb.append("    expiryDateTime: ").append(toIndentedString(expiryDateTime)).append("\n");
    sb.append("    cardInfo: ").append(toIndentedString(cardInfo)).append("\n");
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
    // Each newline inside a nested value gains four spaces after it. A single-line value such as
    // the token string comes back as its plain text.
    return o.toString().replace("\n", "\n    ");
  }

}
