/*
 * Describes the result of a balance inquiry for Gson: the processing terminal, the operator, a
 * nested TransactionResult and a list of AccountBalance entries, each under the JSON key in its
 * SERIALIZED_NAME constant. Callers fill it with fluent methods that return this, or with setters.
 * addAccountBalancesItem creates the list on first use, since the list starts as null. The
 * terminal is marked required only in the Swagger annotation and nothing here enforces it. equals,
 * hashCode and toString cover the four payload fields but not the requestDate kept for
 * ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Balance implements ModelInterface {
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_OPERATOR = "operator";
  
  @SerializedName(SERIALIZED_NAME_OPERATOR)
  private String operator;

  public static final String SERIALIZED_NAME_TRANSACTION_RESULT = "transactionResult";
  
  @SerializedName(SERIALIZED_NAME_TRANSACTION_RESULT)
  private TransactionResult transactionResult;

  public static final String SERIALIZED_NAME_ACCOUNT_BALANCES = "accountBalances";
  
  /**
   * Starts null rather than empty, so getAccountBalances returns null until a list is set or an
   * item is added.
   */
  @SerializedName(SERIALIZED_NAME_ACCOUNT_BALANCES)
  private List<AccountBalance> accountBalances = null;

  public Balance terminal(String terminal) {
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

  public Balance operator(String operator) {
    this.operator = operator;
    return this;
  }

   /**
   * The operator who initiated the transaction.
   * @return operator
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "The operator who initiated the transaction.")

  public String getOperator() {
    return operator;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public Balance transactionResult(TransactionResult transactionResult) {
    this.transactionResult = transactionResult;
    return this;
  }

   /**
   * Get transactionResult
   * @return transactionResult
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public TransactionResult getTransactionResult() {
    return transactionResult;
  }

  public void setTransactionResult(TransactionResult transactionResult) {
    this.transactionResult = transactionResult;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show through
   * this object. If that list is unmodifiable, addAccountBalancesItem will throw when it appends.
   */
  public Balance accountBalances(List<AccountBalance> accountBalances) {
    this.accountBalances = accountBalances;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so items keep insertion order and duplicates are kept.
   * For example, two adds on a fresh Balance give a list of size 2.
   */
  public Balance addAccountBalancesItem(AccountBalance accountBalancesItem) {
    if (this.accountBalances == null) {
      this.accountBalances = new ArrayList<>();
    }
    this.accountBalances.add(accountBalancesItem);
    return this;
  }

   /**
   * List of balance results per benefit category.
   * @return accountBalances
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "List of balance results per benefit category.")

  public List<AccountBalance> getAccountBalances() {
    return accountBalances;
  }

  public void setAccountBalances(List<AccountBalance> accountBalances) {
    this.accountBalances = accountBalances;
  }

	/**
	 * Exists only for the ModelInterface date accessors and is not part of equality, hashing or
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
    Balance balance = (Balance) o;
    // The nested result and the list are compared by their own equals. Lists match only with equal
    // elements in the same order, and a null list does not equal an empty one.
    return Objects.equals(this.terminal, balance.terminal) &&
        Objects.equals(this.operator, balance.operator) &&
        Objects.equals(this.transactionResult, balance.transactionResult) &&
        Objects.equals(this.accountBalances, balance.accountBalances);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal balances always hash alike.
    return Objects.hash(terminal, operator, transactionResult, accountBalances);
  }


  @Override
  public String toString() {
    // The nested result and the list print through their own toString, re-indented by
    // toIndentedString so their lines sit under the field label.
    String sb = "class Balance {\n" + "    terminal: " + toIndentedString(terminal) + "\n" + "    operator: " + toIndentedString(operator) + "\n" + "    transactionResult: " + toIndentedString(transactionResult) + "\n" + "    accountBalances: " + toIndentedString(accountBalances) + "\n"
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
    // Shifts every line after the first four spaces right; a null argument yields the text null
    // instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
