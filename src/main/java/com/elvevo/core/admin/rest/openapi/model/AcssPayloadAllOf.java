/*
 * Holds the four string fields of an ACSS bank-account payload, which Gson reads and writes under
 * the JSON keys held in the SERIALIZED_NAME constants. Each field can be filled through a fluent
 * method that returns this, so calls chain, or through a plain setter. No value is checked, and
 * null is accepted and kept. A request date is carried for ModelInterface but left out of equals,
 * hashCode and toString, so two payloads that differ only in that date compare equal.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

public class AcssPayloadAllOf implements ModelInterface {
  public static final String SERIALIZED_NAME_ACCOUNTHOLDER_NAME = "accountholderName";
  
  @SerializedName(SERIALIZED_NAME_ACCOUNTHOLDER_NAME)
  private String accountholderName;

  public static final String SERIALIZED_NAME_TRANSIT_NUMBER = "transitNumber";
  
  @SerializedName(SERIALIZED_NAME_TRANSIT_NUMBER)
  private String transitNumber;

  public static final String SERIALIZED_NAME_INSTITUTION_NUMBER = "institutionNumber";
  
  @SerializedName(SERIALIZED_NAME_INSTITUTION_NUMBER)
  private String institutionNumber;

  public static final String SERIALIZED_NAME_ACCOUNT_NUMBER = "accountNumber";
  
  @SerializedName(SERIALIZED_NAME_ACCOUNT_NUMBER)
  private String accountNumber;

  /**
   * Fluent form of setAccountholderName: it stores the value and returns the same object, so setup
   * can chain, e.g. new AcssPayloadAllOf().accountholderName(n).transitNumber(t).
   */
  public AcssPayloadAllOf accountholderName(String accountholderName) {
    this.accountholderName = accountholderName;
    return this;
  }

   /**
   * The accountholder&#39;s name.
   * @return accountholderName
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "The accountholder's name.")

  public String getAccountholderName() {
    return accountholderName;
  }

  public void setAccountholderName(String accountholderName) {
    this.accountholderName = accountholderName;
  }

  public AcssPayloadAllOf transitNumber(String transitNumber) {
    this.transitNumber = transitNumber;
    return this;
  }

   /**
   * Client&#39;s bank branch/transit number.
   * @return transitNumber
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Client's bank branch/transit number.")

  public String getTransitNumber() {
    return transitNumber;
  }

  public void setTransitNumber(String transitNumber) {
    this.transitNumber = transitNumber;
  }

  public AcssPayloadAllOf institutionNumber(String institutionNumber) {
    this.institutionNumber = institutionNumber;
    return this;
  }

   /**
   * Client&#39;s institution number.
   * @return institutionNumber
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Client's institution number.")

  public String getInstitutionNumber() {
    return institutionNumber;
  }

  public void setInstitutionNumber(String institutionNumber) {
    this.institutionNumber = institutionNumber;
  }

  public AcssPayloadAllOf accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }

   /**
   * Client&#39;s bank account number.
   * @return accountNumber
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Client's bank account number.")

  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

	private Date requestDate;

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
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an AcssPayloadAllOf, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AcssPayloadAllOf acssPayloadAllOf = (AcssPayloadAllOf) o;
    return Objects.equals(this.accountholderName, acssPayloadAllOf.accountholderName) &&
        Objects.equals(this.transitNumber, acssPayloadAllOf.transitNumber) &&
        Objects.equals(this.institutionNumber, acssPayloadAllOf.institutionNumber) &&
        Objects.equals(this.accountNumber, acssPayloadAllOf.accountNumber);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the four fields that equals compares, so equal objects get equal hashes.
    return Objects.hash(accountholderName, transitNumber, institutionNumber, accountNumber);
  }


  @Override
  public String toString() {
    // Each value passes through toIndentedString, so a multi-line value stays indented under its
    // label, and a null field prints as the text null.
    String sb = "class AcssPayloadAllOf {\n" + "    accountholderName: " + toIndentedString(accountholderName) + "\n" + "    transitNumber: " + toIndentedString(transitNumber) + "\n" + "    institutionNumber: " + toIndentedString(institutionNumber) + "\n" + "    accountNumber: " + toIndentedString(accountNumber) + "\n"
        + "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces; the first line already follows the
    // caller's label. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
