/*
 * A Gson-mapped data model for what a terminal may do: eleven Boolean switches for payment kinds
 * and card entry methods, plus four nested settings objects for secure credentials, surcharge,
 * convenience fee and tip. Each field has a fluent setter that returns this for chaining and a
 * bean-style getter and setter, and all of them read or write the same private field. equals and
 * hashCode compare the fifteen API fields, with the nested objects judged by their own equals, and
 * toString prints them indented. The request date from ModelInterface is kept outside that
 * comparison and output.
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
 * Terminal supported features.
 */
@ApiModel(description = "Terminal supported features.")

public class TerminalFeatures implements ModelInterface {
  public static final String SERIALIZED_NAME_ALLOW_CASHBACK = "allowCashback";
  @SerializedName(SERIALIZED_NAME_ALLOW_CASHBACK)
  private Boolean allowCashback;

  public static final String SERIALIZED_NAME_ALLOW_OFFLINE_SALES = "allowOfflineSales";
  @SerializedName(SERIALIZED_NAME_ALLOW_OFFLINE_SALES)
  private Boolean allowOfflineSales;

  public static final String SERIALIZED_NAME_ALLOW_PARTIAL_REFUND = "allowPartialRefund";
  @SerializedName(SERIALIZED_NAME_ALLOW_PARTIAL_REFUND)
  private Boolean allowPartialRefund;

  public static final String SERIALIZED_NAME_ALLOW_TAX = "allowTax";
  @SerializedName(SERIALIZED_NAME_ALLOW_TAX)
  private Boolean allowTax;

  public static final String SERIALIZED_NAME_ALLOW_TIP = "allowTip";
  @SerializedName(SERIALIZED_NAME_ALLOW_TIP)
  private Boolean allowTip;

  public static final String SERIALIZED_NAME_ALLOW_GOOGLE_PAY = "allowGooglePay";
  @SerializedName(SERIALIZED_NAME_ALLOW_GOOGLE_PAY)
  private Boolean allowGooglePay;

  public static final String SERIALIZED_NAME_ALLOW_APPLE_PAY = "allowApplePay";
  @SerializedName(SERIALIZED_NAME_ALLOW_APPLE_PAY)
  private Boolean allowApplePay;

  public static final String SERIALIZED_NAME_ALLOW_EMV = "allowEmv";
  @SerializedName(SERIALIZED_NAME_ALLOW_EMV)
  private Boolean allowEmv;

  public static final String SERIALIZED_NAME_ALLOW_KEYED = "allowKeyed";
  @SerializedName(SERIALIZED_NAME_ALLOW_KEYED)
  private Boolean allowKeyed;

  public static final String SERIALIZED_NAME_ALLOW_MAG_STRIPE = "allowMagStripe";
  @SerializedName(SERIALIZED_NAME_ALLOW_MAG_STRIPE)
  private Boolean allowMagStripe;

  public static final String SERIALIZED_NAME_ALLOW_MAG_STRIPE_FALLBACK = "allowMagStripeFallback";
  @SerializedName(SERIALIZED_NAME_ALLOW_MAG_STRIPE_FALLBACK)
  private Boolean allowMagStripeFallback;

  public static final String SERIALIZED_NAME_SECURE_CREDENTIALS = "secureCredentials";
  @SerializedName(SERIALIZED_NAME_SECURE_CREDENTIALS)
  private SecureCredentialsSettings secureCredentials;

  public static final String SERIALIZED_NAME_SURCHARGE = "surcharge";
  @SerializedName(SERIALIZED_NAME_SURCHARGE)
  private SurchargeSettings surcharge;

  public static final String SERIALIZED_NAME_CONVENIENCE_FEE = "convenienceFee";
  @SerializedName(SERIALIZED_NAME_CONVENIENCE_FEE)
  private ConvenienceFeeSettings convenienceFee;

  public static final String SERIALIZED_NAME_TIP = "tip";
  @SerializedName(SERIALIZED_NAME_TIP)
  private TipSettings tip;

  //Request date carried through the model via ModelInterface.
  private Date requestDate;

  /**
   * Every field starts null; Gson can use this no-argument constructor and then set the fields
   * from the JSON it reads.
   */
  public TerminalFeatures() {
  }

  /**
   * Assigns the field and returns this so settings can be chained, e.g. new
   * TerminalFeatures().allowCashback(true).allowTax(false); the effect is the same as
   * setAllowCashback.
   */
  public TerminalFeatures allowCashback(Boolean allowCashback) {
    
    this.allowCashback = allowCashback;
    return this;
  }

   /**
   * Indicates whether the terminal allows cashback.
   * @return allowCashback
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal allows cashback.")

  public Boolean getAllowCashback() {
    // The required flag only feeds the API description; nothing in this class checks it, so this
    // returns null when the value was never set or the key was absent.
    return allowCashback;
  }


  public void setAllowCashback(Boolean allowCashback) {
    this.allowCashback = allowCashback;
  }


  public TerminalFeatures allowOfflineSales(Boolean allowOfflineSales) {
    
    this.allowOfflineSales = allowOfflineSales;
    return this;
  }

   /**
   * Indicates whether the terminal allows offline sales.
   * @return allowOfflineSales
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal allows offline sales.")

  public Boolean getAllowOfflineSales() {
    return allowOfflineSales;
  }


  public void setAllowOfflineSales(Boolean allowOfflineSales) {
    this.allowOfflineSales = allowOfflineSales;
  }


  public TerminalFeatures allowPartialRefund(Boolean allowPartialRefund) {
    
    this.allowPartialRefund = allowPartialRefund;
    return this;
  }

   /**
   * Indicates whether the terminal allows partial refunds.
   * @return allowPartialRefund
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal allows partial refunds.")

  public Boolean getAllowPartialRefund() {
    return allowPartialRefund;
  }


  public void setAllowPartialRefund(Boolean allowPartialRefund) {
    this.allowPartialRefund = allowPartialRefund;
  }


  public TerminalFeatures allowTax(Boolean allowTax) {
    
    this.allowTax = allowTax;
    return this;
  }

   /**
   * Indicates whether the terminal is able to process taxes.
   * @return allowTax
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to process taxes.")

  public Boolean getAllowTax() {
    return allowTax;
  }


  public void setAllowTax(Boolean allowTax) {
    this.allowTax = allowTax;
  }


  /**
   * Same chaining pattern as the other flags. Setting this does not touch the tip settings object;
   * the two are stored and compared independently.
   */
  public TerminalFeatures allowTip(Boolean allowTip) {
    
    this.allowTip = allowTip;
    return this;
  }

   /**
   * Indicates whether the terminal is able to process tips.   **Note:** This field has been deprecated. You should rely exclusively on the &#x60;tip&#x60; field.
   * @return allowTip
  **/
  @ApiModelProperty(value = "Indicates whether the terminal is able to process tips.   **Note:** This field has been deprecated. You should rely exclusively on the `tip` field.")
@Nullable
  public Boolean getAllowTip() {
    return allowTip;
  }


  public void setAllowTip(Boolean allowTip) {
    this.allowTip = allowTip;
  }


  public TerminalFeatures allowGooglePay(Boolean allowGooglePay) {
    
    this.allowGooglePay = allowGooglePay;
    return this;
  }

   /**
   * Indicates whether the terminal is able to handle digital wallet payloads from Google Pay.
   * @return allowGooglePay
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to handle digital wallet payloads from Google Pay.")

  public Boolean getAllowGooglePay() {
    return allowGooglePay;
  }


  public void setAllowGooglePay(Boolean allowGooglePay) {
    this.allowGooglePay = allowGooglePay;
  }


  public TerminalFeatures allowApplePay(Boolean allowApplePay) {
    
    this.allowApplePay = allowApplePay;
    return this;
  }

   /**
   * Indicates whether the terminal is able to handle digital wallet payloads from Apple Pay.
   * @return allowApplePay
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to handle digital wallet payloads from Apple Pay.")

  public Boolean getAllowApplePay() {
    return allowApplePay;
  }


  public void setAllowApplePay(Boolean allowApplePay) {
    this.allowApplePay = allowApplePay;
  }


  /**
   * Same chaining pattern. allowEmv, allowKeyed, allowMagStripe and allowMagStripeFallback are
   * separate flags, and nothing here keeps them consistent with each other, e.g. fallback true
   * while allowMagStripe is false is stored as given.
   */
  public TerminalFeatures allowEmv(Boolean allowEmv) {
    
    this.allowEmv = allowEmv;
    return this;
  }

   /**
   * Indicates whether the terminal is able to handle card payloads from EMV devices.
   * @return allowEmv
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to handle card payloads from EMV devices.")

  public Boolean getAllowEmv() {
    return allowEmv;
  }


  public void setAllowEmv(Boolean allowEmv) {
    this.allowEmv = allowEmv;
  }


  public TerminalFeatures allowKeyed(Boolean allowKeyed) {
    
    this.allowKeyed = allowKeyed;
    return this;
  }

   /**
   * Indicates whether the terminal is able to handle manually keyed card details.
   * @return allowKeyed
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to handle manually keyed card details.")

  public Boolean getAllowKeyed() {
    return allowKeyed;
  }


  public void setAllowKeyed(Boolean allowKeyed) {
    this.allowKeyed = allowKeyed;
  }


  public TerminalFeatures allowMagStripe(Boolean allowMagStripe) {
    
    this.allowMagStripe = allowMagStripe;
    return this;
  }

   /**
   * Indicates whether the terminal is able to handle card payloads from MSR devices.
   * @return allowMagStripe
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal is able to handle card payloads from MSR devices.")

  public Boolean getAllowMagStripe() {
    return allowMagStripe;
  }


  public void setAllowMagStripe(Boolean allowMagStripe) {
    this.allowMagStripe = allowMagStripe;
  }


  public TerminalFeatures allowMagStripeFallback(Boolean allowMagStripeFallback) {
    
    this.allowMagStripeFallback = allowMagStripeFallback;
    return this;
  }

   /**
   * Indicates whether the terminal allows transactions to fallback to swipe method due to chip card reader failures.
   * @return allowMagStripeFallback
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal allows transactions to fallback to swipe method due to chip card reader failures.")

  public Boolean getAllowMagStripeFallback() {
    return allowMagStripeFallback;
  }


  public void setAllowMagStripeFallback(Boolean allowMagStripeFallback) {
    this.allowMagStripeFallback = allowMagStripeFallback;
  }


  /**
   * Stores the reference that is passed in, so later changes to that settings object are visible
   * through this model; passing null clears it.
   */
  public TerminalFeatures secureCredentials(SecureCredentialsSettings secureCredentials) {
    
    this.secureCredentials = secureCredentials;
    return this;
  }

   /**
   * Get secureCredentials
   * @return secureCredentials
  **/
  @ApiModelProperty(value = "")
@Nullable
  public SecureCredentialsSettings getSecureCredentials() {
    return secureCredentials;
  }


  public void setSecureCredentials(SecureCredentialsSettings secureCredentials) {
    this.secureCredentials = secureCredentials;
  }


  /**
   * Same reference-storing chaining setter as secureCredentials, applied to the surcharge
   * settings.
   */
  public TerminalFeatures surcharge(SurchargeSettings surcharge) {
    
    this.surcharge = surcharge;
    return this;
  }

   /**
   * Get surcharge
   * @return surcharge
  **/
  @ApiModelProperty(value = "")
@Nullable
  public SurchargeSettings getSurcharge() {
    return surcharge;
  }


  public void setSurcharge(SurchargeSettings surcharge) {
    this.surcharge = surcharge;
  }


  /**
   * Same reference-storing chaining setter, applied to the convenience fee settings.
   */
  public TerminalFeatures convenienceFee(ConvenienceFeeSettings convenienceFee) {
    
    this.convenienceFee = convenienceFee;
    return this;
  }

   /**
   * Get convenienceFee
   * @return convenienceFee
  **/
  @ApiModelProperty(value = "")
@Nullable
  public ConvenienceFeeSettings getConvenienceFee() {
    return convenienceFee;
  }


  public void setConvenienceFee(ConvenienceFeeSettings convenienceFee) {
    this.convenienceFee = convenienceFee;
  }


  /**
   * Same reference-storing chaining setter, applied to the tip settings; see the note on allowTip.
   */
  public TerminalFeatures tip(TipSettings tip) {
    
    this.tip = tip;
    return this;
  }

   /**
   * Get tip
   * @return tip
  **/
  @ApiModelProperty(value = "")
@Nullable
  public TipSettings getTip() {
    return tip;
  }


  public void setTip(TipSettings tip) {
    this.tip = tip;
  }


  /**
   * Request date from ModelInterface. It is set only through this pair of methods and is not
   * counted in equals, hashCode or toString.
   */
  @Override
  public Date getRequestDate() { return this.requestDate; }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips the field comparisons when both references are the same object.
    if (this == o) {
      return true;
    }
    // Using getClass() instead of instanceof means a subclass instance never equals a plain
    // TerminalFeatures, so equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalFeatures terminalFeatures = (TerminalFeatures) o;
    // Compares all fifteen API fields with null-safe Objects.equals. The four nested settings
    // objects are compared through their own equals, so this result is only as precise as theirs.
    // requestDate is not compared.
    return Objects.equals(this.allowCashback, terminalFeatures.allowCashback) &&
        Objects.equals(this.allowOfflineSales, terminalFeatures.allowOfflineSales) &&
        Objects.equals(this.allowPartialRefund, terminalFeatures.allowPartialRefund) &&
        Objects.equals(this.allowTax, terminalFeatures.allowTax) &&
        Objects.equals(this.allowTip, terminalFeatures.allowTip) &&
        Objects.equals(this.allowGooglePay, terminalFeatures.allowGooglePay) &&
        Objects.equals(this.allowApplePay, terminalFeatures.allowApplePay) &&
        Objects.equals(this.allowEmv, terminalFeatures.allowEmv) &&
        Objects.equals(this.allowKeyed, terminalFeatures.allowKeyed) &&
        Objects.equals(this.allowMagStripe, terminalFeatures.allowMagStripe) &&
        Objects.equals(this.allowMagStripeFallback, terminalFeatures.allowMagStripeFallback) &&
        Objects.equals(this.secureCredentials, terminalFeatures.secureCredentials) &&
        Objects.equals(this.surcharge, terminalFeatures.surcharge) &&
        Objects.equals(this.convenienceFee, terminalFeatures.convenienceFee) &&
        Objects.equals(this.tip, terminalFeatures.tip);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields equals compares, keeping equal objects' hash codes equal; a
    // field added to equals must be added here as well, or hash-based collections misbehave.
    return Objects.hash(allowCashback, allowOfflineSales, allowPartialRefund, allowTax, allowTip, allowGooglePay, allowApplePay, allowEmv, allowKeyed, allowMagStripe, allowMagStripeFallback, secureCredentials, surcharge, convenienceFee, tip);
  }


  @Override
  public String toString() {
    // Produces one line per API field in declaration order. Nested settings objects print their
    // own toString, and toIndentedString shifts their later lines four spaces so they nest under
    // their key.
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalFeatures {\n");
    sb.append("    allowCashback: ").append(toIndentedString(allowCashback)).append("\n");
    sb.append("    allowOfflineSales: ").append(toIndentedString(allowOfflineSales)).append("\n");
    sb.append("    allowPartialRefund: ").append(toIndentedString(allowPartialRefund)).append("\n");
    sb.append("    allowTax: ").append(toIndentedString(allowTax)).append("\n");
    sb.append("    allowTip: ").append(toIndentedString(allowTip)).append("\n");
    sb.append("    allowGooglePay: ").append(toIndentedString(allowGooglePay)).append("\n");
    sb.append("    allowApplePay: ").append(toIndentedString(allowApplePay)).append("\n");
    sb.append("    allowEmv: ").append(toIndentedString(allowEmv)).append("\n");
    sb.append("    allowKeyed: ").append(toIndentedString(allowKeyed)).append("\n");
    sb.append("    allowMagStripe: ").append(toIndentedString(allowMagStripe)).append("\n");
    sb.append("    allowMagStripeFallback: ").append(toIndentedString(allowMagStripeFallback)).append("\n");
    sb.append("    secureCredentials: ").append(toIndentedString(secureCredentials)).append("\n");
    sb.append("    surcharge: ").append(toIndentedString(surcharge)).append("\n");
    sb.append("    convenienceFee: ").append(toIndentedString(convenienceFee)).append("\n");
    sb.append("    tip: ").append(toIndentedString(tip)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null, so an unset nested object prints as "    tip: null"
    // instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces; for example a nested dump "class X {\n
    // a\n}" becomes "class X {\n      a\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
