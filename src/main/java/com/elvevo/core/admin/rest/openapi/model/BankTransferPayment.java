/*
 * Describes a bank transfer payment: its reference, terminal, order, customer account, result,
 * extra data fields and links, each read from and written to JSON under the key in its
 * SERIALIZED_NAME constant. Callers fill it through chained methods that return this or through
 * setters, and the two sets can also grow item by item. When this class creates those sets they
 * are LinkedHashSet instances, which keep insertion order and drop repeats. equals and hashCode
 * cover the seven payload fields and leave out the request date from ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class BankTransferPayment implements ModelInterface {
  /**
   * The API annotation marks this reference as required, but nothing in this class enforces it, so
   * it stays null until set.
   */
  public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
  @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
  private String uniqueReference;

  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_ORDER = "order";
  @SerializedName(SERIALIZED_NAME_ORDER)
  private BankTransferOrder order;

  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private CustomerBankAccount customerAccount;

  public static final String SERIALIZED_NAME_BANK_TRANSFER_RESULT = "bankTransferResult";
  @SerializedName(SERIALIZED_NAME_BANK_TRANSFER_RESULT)
  private BankTransferResult bankTransferResult;

  /**
   * Both sets start null, not empty, so a payment with nothing added holds null here, and equals
   * does not treat that as equal to an empty set.
   */
  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
  private Set<CustomField> additionalDataFields = null;

  public static final String SERIALIZED_NAME_LINKS = "links";
  @SerializedName(SERIALIZED_NAME_LINKS)
  private Set<HypermediaLink> links = null;

  /**
   * Not among the JSON keys above and outside equals, hashCode and toString, so two payments that
   * differ only in this date compare equal.
   */
  private Date requestDate;

  public BankTransferPayment uniqueReference(String uniqueReference) {
    this.uniqueReference = uniqueReference;
    return this;
  }

   /**
   * Unique reference number assigned by the gateway that identifies the payment on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing payments.
   * @return uniqueReference
  **/
  @ApiModelProperty(required = true, value = "Unique reference number assigned by the gateway that identifies the payment on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing payments.")
  public String getUniqueReference() {
    return uniqueReference;
  }

  public void setUniqueReference(String uniqueReference) {
    this.uniqueReference = uniqueReference;
  }

  public BankTransferPayment terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }

   /**
   * The terminal number assigned by the gateway.
   * @return terminal
  **/
  @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway.")
  public String getTerminal() {
    return terminal;
  }

  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }

  public BankTransferPayment order(BankTransferOrder order) {
    this.order = order;
    return this;
  }

   /**
   * Get order
   * @return order
  **/
  @ApiModelProperty(required = true, value = "")
  public BankTransferOrder getOrder() {
    return order;
  }

  public void setOrder(BankTransferOrder order) {
    this.order = order;
  }

  public BankTransferPayment customerAccount(CustomerBankAccount customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

   /**
   * Get customerAccount
   * @return customerAccount
  **/
  @ApiModelProperty(required = true, value = "")
  public CustomerBankAccount getCustomerAccount() {
    return customerAccount;
  }

  public void setCustomerAccount(CustomerBankAccount customerAccount) {
    this.customerAccount = customerAccount;
  }

  public BankTransferPayment bankTransferResult(BankTransferResult bankTransferResult) {
    this.bankTransferResult = bankTransferResult;
    return this;
  }

   /**
   * Get bankTransferResult
   * @return bankTransferResult
  **/
  @ApiModelProperty(required = true, value = "")
  public BankTransferResult getBankTransferResult() {
    return bankTransferResult;
  }

  public void setBankTransferResult(BankTransferResult bankTransferResult) {
    this.bankTransferResult = bankTransferResult;
  }

  /**
   * Keeps the caller's set as given, whatever its type, so ordering and duplicate handling then
   * follow that set rather than LinkedHashSet.
   */
  public BankTransferPayment additionalDataFields(Set<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * Creates a LinkedHashSet on the first call. An item equal to one already present, by
   * CustomField equals and hashCode, is not added again, and iteration follows first-insertion
   * order, which keeps toString and serialized output in a stable order.
   */
  public BankTransferPayment addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new LinkedHashSet<>();
    }
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }

   /**
   * List of custom fields representing the additional information sent by the merchant and stored along with the bank transfer.
   * @return additionalDataFields
  **/
  @ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the bank transfer.")
  @Nullable
  public Set<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }

  public void setAdditionalDataFields(Set<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
  }

  public BankTransferPayment links(Set<HypermediaLink> links) {
    this.links = links;
    return this;
  }

  /**
   * Uses the same lazy creation as the data fields; adding a link equal to one already present
   * leaves the set unchanged but still returns this.
   */
  public BankTransferPayment addLinksItem(HypermediaLink linksItem) {
    if (this.links == null) {
      this.links = new LinkedHashSet<>();
    }
    this.links.add(linksItem);
    return this;
  }

   /**
   * List of hypermedia links containing the operations available for the resource.
   * @return links
  **/
  @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
  @Nullable
  public Set<HypermediaLink> getLinks() {
    return links;
  }

  public void setLinks(Set<HypermediaLink> links) {
    this.links = links;
  }
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(final Date requestDate) {
    this.requestDate = requestDate;
  }
  /**
   * Set fields compare by Set equality, which ignores order, so two payments whose links were
   * added in different orders are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankTransferPayment bankTransferPayment = (BankTransferPayment) o;
    return Objects.equals(this.uniqueReference, bankTransferPayment.uniqueReference) &&
        Objects.equals(this.terminal, bankTransferPayment.terminal) &&
        Objects.equals(this.order, bankTransferPayment.order) &&
        Objects.equals(this.customerAccount, bankTransferPayment.customerAccount) &&
        Objects.equals(this.bankTransferResult, bankTransferPayment.bankTransferResult) &&
        Objects.equals(this.additionalDataFields, bankTransferPayment.additionalDataFields) &&
        Objects.equals(this.links, bankTransferPayment.links);
  }

  /**
   * A Set hash code is the sum of its element hashes, so it also ignores order and stays
   * consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(uniqueReference, terminal, order, customerAccount, bankTransferResult, additionalDataFields, links);
  }


  /**
   * Prints each field on its own line, and the sets print in their iteration order through
   * toIndentedString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankTransferPayment {\n");
    sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    order: ").append(toIndentedString(order)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    bankTransferResult: ").append(toIndentedString(bankTransferResult)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
    sb.append("    links: ").append(toIndentedString(links)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the text null for an unset field. Otherwise it indents every line after the first by
    // four spaces, so a nested order printing "x\ny" appears as "x\n    y".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
