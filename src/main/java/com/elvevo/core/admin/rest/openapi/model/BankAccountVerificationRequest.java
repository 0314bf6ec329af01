/*
 * Request body for a bank account verification, pairing the terminal that should process it with
 * the customer's AccountPayload. Both are mapped by Gson under the keys in the SERIALIZED_NAME
 * constants. Both are marked required only in Swagger metadata, and the setters and fluent methods
 * accept null. Equality, hash and text form use these two fields and ignore the requestDate kept
 * for ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

public class BankAccountVerificationRequest implements ModelInterface {
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private AccountPayload customerAccount;

  public BankAccountVerificationRequest terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }

   /**
   * The terminal number assigned by the gateway. This field indicates the terminal responsible for processing verification transaction.
   * @return terminal
  **/
  @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway. This field indicates the terminal responsible for processing verification transaction.")

  public String getTerminal() {
    return terminal;
  }

  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }

  /**
   * Keeps a reference to the given AccountPayload rather than a copy, so later changes to that
   * object show in this request.
   */
  public BankAccountVerificationRequest customerAccount(AccountPayload customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

   /**
   * Get customerAccount
   * @return customerAccount
  **/
  @ApiModelProperty(required = true, value = "")

  public AccountPayload getCustomerAccount() {
    return customerAccount;
  }

  public void setCustomerAccount(AccountPayload customerAccount) {
    this.customerAccount = customerAccount;
  }

	/**
	 * Backs the ModelInterface date accessors only and is not compared, hashed or printed.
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
    BankAccountVerificationRequest bankAccountVerificationRequest = (BankAccountVerificationRequest) o;
    // customerAccount is compared through AccountPayload's own equals, so two requests match when
    // they name the same terminal and hold equal accounts.
    return Objects.equals(this.terminal, bankAccountVerificationRequest.terminal) &&
        Objects.equals(this.customerAccount, bankAccountVerificationRequest.customerAccount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(terminal, customerAccount);
  }


  @Override
  public String toString() {
    // The nested account prints through its own toString, with its later lines indented four
    // spaces by toIndentedString.
    String sb = "class BankAccountVerificationRequest {\n" + "    terminal: " + toIndentedString(terminal) + "\n" + "    customerAccount: " + toIndentedString(customerAccount) + "\n" + "}";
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
    // Returns "null" for a null value, so an unset field prints instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
