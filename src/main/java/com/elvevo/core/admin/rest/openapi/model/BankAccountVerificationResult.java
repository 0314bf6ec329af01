/*
 * Verification outcome for a terminal: the terminal number and a verified flag, mapped by Gson
 * under the keys in the SERIALIZED_NAME constants. verified is a boxed Boolean, so besides true
 * and false it is null until set.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

public class BankAccountVerificationResult implements ModelInterface {
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_VERIFIED = "verified";
  
  @SerializedName(SERIALIZED_NAME_VERIFIED)
  private Boolean verified;

  public BankAccountVerificationResult terminal(String terminal) {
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

  /**
   * Accepts null as well as true or false; nothing here enforces the required mark in the
   * annotation.
   */
  public BankAccountVerificationResult verified(Boolean verified) {
    this.verified = verified;
    return this;
  }

   /**
   * The verification result, &#x60;true&#x60; if verification was successful and &#x60;false&#x60; otherwise.
   * @return verified
  **/
  @ApiModelProperty(required = true, value = "The verification result, `true` if verification was successful and `false` otherwise.")

  public Boolean getVerified() {
    // Returns the boxed value, so using an unset flag directly in a boolean condition throws
    // NullPointerException on unboxing.
    return verified;
  }

  public void setVerified(Boolean verified) {
    this.verified = verified;
  }

	/**
	 * Used only by the ModelInterface date accessors and left out of equals, hashCode and
	 * toString.
	 */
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankAccountVerificationResult bankAccountVerificationResult = (BankAccountVerificationResult) o;
    // Objects.equals treats two null flags as equal, and null differs from both true and false.
    return Objects.equals(this.terminal, bankAccountVerificationResult.terminal) &&
        Objects.equals(this.verified, bankAccountVerificationResult.verified);
  }

  @Override
  public int hashCode() {
    return Objects.hash(terminal, verified);
  }


  @Override
  public String toString() {
    // Builds the same labelled block layout as the other models, with a null flag printed as the
    // text null.
    String sb = "class BankAccountVerificationResult {\n" + "    terminal: " + toIndentedString(terminal) + "\n" + "    verified: " + toIndentedString(verified) + "\n" + "}";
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
    // Indents the continuation lines of a multi-line value by four spaces to match the block
    // layout.
    return o.toString().replace("\n", "\n    ");
  }
}
