package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * JSON model of a payment transaction, mapped by Gson through the SERIALIZED_NAME constants. Every
 * field starts null and stays null when its key is absent from the payload, so callers must
 * null-check collections as well as scalars. A null collection and an empty one are not equal
 * under equals.
 */
public class Payment implements ModelInterface {

    /**
     * List of all the categories of the balances returned.
     */

    public static final String SERIALIZED_NAME_ACCOUNT_BALANCES = "accountBalances";
    /**
     * Kept as a List, so duplicate balances and their received order are preserved.
     */
    @SerializedName(SERIALIZED_NAME_ACCOUNT_BALANCES)
     private List<AccountBalance> accountBalances = null;

    /**
     * Gets or Sets supportedOperations
     */
    @JsonAdapter(SupportedOperationsEnum.Adapter.class)
    public enum SupportedOperationsEnum {
        CAPTURE("CAPTURE"),

        REFUND("REFUND"),

        FULLY_REVERSE("FULLY_REVERSE"),

        PARTIALLY_REVERSE("PARTIALLY_REVERSE"),

        INCREMENT_AUTHORIZATION("INCREMENT_AUTHORIZATION"),

        ADJUST_TIP("ADJUST_TIP"),

        ADD_SIGNATURE("ADD_SIGNATURE"),

        SET_AS_READY("SET_AS_READY"),

        SET_AS_PENDING("SET_AS_PENDING"),

        SET_AS_DECLINED("SET_AS_DECLINED");

        private String value;

        /**
         * The argument is the JSON string for the constant. Keep it unique across constants,
         * because fromValue returns the first match.
         */
        SupportedOperationsEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Exact, case-sensitive match on the wire string. "capture", any string not listed, or
         * null throws IllegalArgumentException, since no constant's value equals null.
         */
        public static SupportedOperationsEnum fromValue(String value) {
            for (SupportedOperationsEnum b : SupportedOperationsEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<SupportedOperationsEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final SupportedOperationsEnum enumeration) throws IOException {
                // Writes the value string, not the constant name, so renaming a constant leaves
                // the JSON unchanged as long as its value stays the same.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public SupportedOperationsEnum read(final JsonReader jsonReader) throws IOException {
                String value =  jsonReader.nextString();
                // An operation string this enum does not list makes fromValue throw here. That
                // aborts parsing of the whole Payment, not just this list entry, so new operations
                // need a constant before they appear in payloads.
                return SupportedOperationsEnum.fromValue(value);
            }
        }
    }

    /**
     * Unique reference assigned by the gateway that identifies the transaction on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing transactions.
     */

    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
     private String uniqueReference;
    /**
     * Reference assigned by the card scheme. It&#39;s the link to the payment history between a customer and a merchant.  **Note:** You may be required to provide this reference as a way of identifying this payment in the future. For instance, when configuring standing orders.
     */

    public static final String SERIALIZED_NAME_SCHEME_REFERENCE = "schemeReference";
    @SerializedName(SERIALIZED_NAME_SCHEME_REFERENCE)
     private String schemeReference;
    /**
     * The terminal number assigned by the gateway.
     */

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
     private String terminal;
    /**
     * The operator who initiated the transaction.
     */

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
     private String operator;
    /**
     * The constant is declared below this use. That compiles because annotation values are
     * compile-time constants, which are not subject to declaration-order rules.
     */
    @SerializedName(SERIALIZED_NAME_ORDER)
     private Order order;

    public static final String SERIALIZED_NAME_ORDER = "order";

    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
     private CustomerAccount customerAccount;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";

    @SerializedName(SERIALIZED_NAME_SECURITY_CHECK)
     private SecurityCheck securityCheck;

    public static final String SERIALIZED_NAME_SECURITY_CHECK = "securityCheck";

    @SerializedName(SERIALIZED_NAME_TRANSACTION_RESULT)
     private TransactionResult transactionResult;

    public static final String SERIALIZED_NAME_TRANSACTION_RESULT = "transactionResult";
    /**
     * List of custom fields representing the additional information sent by the merchant and stored along with the transaction.
     */

    public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
    /**
     * Holds whatever Set was passed in. Only addAdditionalDataFieldsItem guarantees a
     * LinkedHashSet.
     */
    @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
     private Set<CustomField> additionalDataFields = null;
    /**
     * List of tags returned for EMV transactions.
     */

    public static final String SERIALIZED_NAME_EMV_TAGS = "emvTags";
    @SerializedName(SERIALIZED_NAME_EMV_TAGS)
     private Set<EmvTag> emvTags = null;
    /**
     * The customer and merchant receipt copies.
     */

    public static final String SERIALIZED_NAME_RECEIPTS = "receipts";
    @SerializedName(SERIALIZED_NAME_RECEIPTS)
     private Set<TransactionReceipt> receipts = null;
    /**
     * Array of operations that you can perform on the transaction.
     */

    public static final String SERIALIZED_NAME_SUPPORTED_OPERATIONS = "supportedOperations";
    @SerializedName(SERIALIZED_NAME_SUPPORTED_OPERATIONS)
     private List<SupportedOperationsEnum> supportedOperations = null;
    /**
     * List of hypermedia links containing the operations available for the resource.
     */

    public static final String SERIALIZED_NAME_LINKS = "links";
    @SerializedName(SERIALIZED_NAME_LINKS)
     private Set<HypermediaLink> links = null;

    /**
     * Fluent setter that returns this, so calls can be chained, e.g. new
     * Payment().uniqueReference(ref).terminal(t).
     */
    public Payment uniqueReference(final String uniqueReference) {
        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     * Unique reference assigned by the gateway that identifies the transaction on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing transactions.
     * @return uniqueReference
     **/
    @ApiModelProperty(required = true, value = "Unique reference assigned by the gateway that identifies the transaction on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing transactions.")
    public String getUniqueReference() {
        return uniqueReference;
    }

    /**
     * Accepts null even though the property is documented as required. Nothing in this class
     * enforces required fields.
     */
    public void setUniqueReference(final String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    public Payment schemeReference(final String schemeReference) {
        this.schemeReference = schemeReference;
        return this;
    }

    /**
     * Reference assigned by the card scheme. It&#39;s the link to the payment history between a customer and a merchant.  **Note:** You may be required to provide this reference as a way of identifying this payment in the future. For instance, when configuring standing orders.
     * @return schemeReference
     **/
    @ApiModelProperty(value = "Reference assigned by the card scheme. It's the link to the payment history between a customer and a merchant.  **Note:** You may be required to provide this reference as a way of identifying this payment in the future. For instance, when configuring standing orders.")
    @Nullable
    public String getSchemeReference() {
        return schemeReference;
    }

    public void setSchemeReference(final String schemeReference) {
        this.schemeReference = schemeReference;
    }

    public Payment terminal(final String terminal) {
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

    /**
     * Documented as required, but null is accepted here as well.
     */
    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    public Payment operator(final String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * The operator who initiated the transaction.
     * @return operator
     **/
    @ApiModelProperty(value = "The operator who initiated the transaction.")
    @Nullable
    public String getOperator() {
        return operator;
    }

    public void setOperator(final String operator) {
        this.operator = operator;
    }

    public Payment order(final Order order) {
        this.order = order;
        return this;
    }

    /**
     * Get order
     * @return order
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public Order getOrder() {
        return order;
    }

    public void setOrder(final Order order) {
        this.order = order;
    }

    public Payment customerAccount(final CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * Get customerAccount
     * @return customerAccount
     **/
    @ApiModelProperty(required = true, value = "")
    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    /**
     * Documented as required, but null is accepted here as well.
     */
    public void setCustomerAccount(final CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
    }

    public Payment securityCheck(final SecurityCheck securityCheck) {
        this.securityCheck = securityCheck;
        return this;
    }

    /**
     * Get securityCheck
     * @return securityCheck
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public SecurityCheck getSecurityCheck() {
        return securityCheck;
    }

    public void setSecurityCheck(final SecurityCheck securityCheck) {
        this.securityCheck = securityCheck;
    }

    public Payment transactionResult(final TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
        return this;
    }

    /**
     * Get transactionResult
     * @return transactionResult
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(final TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes to that list show up in this
     * Payment and in its equals and hashCode.
     */
    public Payment accountBalances(final List<AccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
        return this;
    }

	/**
	 * Creates an ArrayList on first use, and duplicates are kept. If an unmodifiable or fixed-size
	 * list was set earlier, the add fails instead.
	 */
	public Payment addAccountBalancesItem(final AccountBalance accountBalancesItem) {
        if (this.accountBalances == null) {
            this.accountBalances = new ArrayList<>();
        }
        this.accountBalances.add(accountBalancesItem);
        return this;
    }

    /**
     * List of balance results categorized by benefits.<br />Our gateway returns this array only when the customer uses an Electronic Benefit Transfer (EBT) card.  **Note:** This field reflects the remaining balance on the card after deducting the amount of this transaction.
     * @return accountBalances
     **/
    @ApiModelProperty(value = "List of balance results categorized by benefits.<br />Our gateway returns this array only when the customer uses an Electronic Benefit Transfer (EBT) card.  **Note:** This field reflects the remaining balance on the card after deducting the amount of this transaction.")
    @Nullable
    public List<AccountBalance> getAccountBalances() {
        // Returns the live list, so changes made through it alter this Payment.
        return accountBalances;
    }

    public void setAccountBalances(final List<AccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
    }

    public Payment additionalDataFields(final Set<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
        return this;
    }

	/**
	 * Created on first add as a LinkedHashSet. Iteration then follows insertion order, and an item
	 * equal to one already present is silently not added.
	 */
	public Payment addAdditionalDataFieldsItem(final CustomField additionalDataFieldsItem) {
        if (this.additionalDataFields == null) {
            this.additionalDataFields = new LinkedHashSet<>();
        }
        this.additionalDataFields.add(additionalDataFieldsItem);
        return this;
    }

    /**
     * List of custom fields representing the additional information sent by the merchant and stored along with the transaction.
     * @return additionalDataFields
     **/
    @ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the transaction.")
    @Nullable
    public Set<CustomField> getAdditionalDataFields() {
        return additionalDataFields;
    }

    public void setAdditionalDataFields(final Set<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
    }

    public Payment emvTags(final Set<EmvTag> emvTags) {
        this.emvTags = emvTags;
        return this;
    }

	/**
	 * Same lazy LinkedHashSet creation as addAdditionalDataFieldsItem, so equal tags are dropped.
	 */
	public Payment addEmvTagsItem(final EmvTag emvTagsItem) {
        if (this.emvTags == null) {
            this.emvTags = new LinkedHashSet<>();
        }
        this.emvTags.add(emvTagsItem);
        return this;
    }

    /**
     * List of tags returned for EMV transactions.
     * @return emvTags
     **/
    @ApiModelProperty(value = "List of tags returned for EMV transactions.")
    @Nullable
    public Set<EmvTag> getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(final Set<EmvTag> emvTags) {
        this.emvTags = emvTags;
    }

    public Payment receipts(final Set<TransactionReceipt> receipts) {
        this.receipts = receipts;
        return this;
    }

	/**
	 * Same lazy LinkedHashSet creation, so an equal receipt is not stored twice.
	 */
	public Payment addReceiptsItem(final TransactionReceipt receiptsItem) {
        if (this.receipts == null) {
            this.receipts = new LinkedHashSet<>();
        }
        this.receipts.add(receiptsItem);
        return this;
    }

    /**
     * The customer and merchant receipt copies.
     * @return receipts
     **/
    @ApiModelProperty(value = "The customer and merchant receipt copies.")
    @Nullable
    public Set<TransactionReceipt> getReceipts() {
        return receipts;
    }

    public void setReceipts(final Set<TransactionReceipt> receipts) {
        this.receipts = receipts;
    }

    public Payment supportedOperations(final List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
        return this;
    }

	/**
	 * Unlike the Set-backed fields, this List keeps repeated operations.
	 */
	public Payment addSupportedOperationsItem(final SupportedOperationsEnum supportedOperationsItem) {
        if (this.supportedOperations == null) {
            this.supportedOperations = new ArrayList<>();
        }
        this.supportedOperations.add(supportedOperationsItem);
        return this;
    }

    /**
     * Array of operations that you can perform on the transaction.
     * @return supportedOperations
     **/
    @ApiModelProperty(value = "Array of operations that you can perform on the transaction.")
    @Nullable
    public List<SupportedOperationsEnum> getSupportedOperations() {
        return supportedOperations;
    }

    public void setSupportedOperations(final List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
    }

    public Payment links(final Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

	/**
	 * Same lazy LinkedHashSet creation, so an equal link is not stored twice.
	 */
	public Payment addLinksItem(final HypermediaLink linksItem) {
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

    public void setLinks(final Set<HypermediaLink> links) {
        this.links = links;
    }

    /**
     * Has no SerializedName and is left out of equals, hashCode and toString. Two payments that
     * differ only in request date compare equal.
     */
    private Date requestDate;

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    @Override
    public void setRequestDate(final Date requestDate) {
        this.requestDate = requestDate;
    }


    @Override
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
      	  return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a Payment
        // and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass()) {
      	  return false;
        }
        final Payment payment = (Payment) obj;
        // Collections compare by content: lists element by element in order, sets regardless of
        // order.
        return Objects.equals(uniqueReference, payment.uniqueReference) &&
            Objects.equals(schemeReference, payment.schemeReference) &&
            Objects.equals(terminal, payment.terminal) &&
            Objects.equals(operator, payment.operator) &&
            Objects.equals(order, payment.order) &&
            Objects.equals(customerAccount, payment.customerAccount) &&
            Objects.equals(securityCheck, payment.securityCheck) &&
            Objects.equals(transactionResult, payment.transactionResult) &&
            Objects.equals(accountBalances, payment.accountBalances) &&
            Objects.equals(additionalDataFields, payment.additionalDataFields) &&
            Objects.equals(emvTags, payment.emvTags) &&
            Objects.equals(receipts, payment.receipts) &&
            Objects.equals(supportedOperations, payment.supportedOperations) &&
            Objects.equals(links, payment.links);
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields equals compares. The hash covers mutable collections, so
        // changing a Payment after using it as a HashMap key or HashSet member makes it unfindable
        // there.
        return Objects.hash(uniqueReference, schemeReference, terminal, operator, order, customerAccount, securityCheck, transactionResult, accountBalances, additionalDataFields, emvTags, receipts, supportedOperations, links);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Payment {\n");
        sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
        sb.append("    schemeReference: ").append(toIndentedString(schemeReference)).append("\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    order: ").append(toIndentedString(order)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
        sb.append("    securityCheck: ").append(toIndentedString(securityCheck)).append("\n");
        sb.append("    transactionResult: ").append(toIndentedString(transactionResult)).append("\n");
        sb.append("    accountBalances: ").append(toIndentedString(accountBalances)).append("\n");
        sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
        sb.append("    emvTags: ").append(toIndentedString(emvTags)).append("\n");
        sb.append("    receipts: ").append(toIndentedString(receipts)).append("\n");
        sb.append("    supportedOperations: ").append(toIndentedString(supportedOperations)).append("\n");
        sb.append("    links: ").append(toIndentedString(links)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(final java.lang.Object o) {
        // Absent fields print as the literal "null" instead of throwing.
        if (o == null) {
      	  return "null";
        }
        // Indents every line after the first by four spaces so nested multi-line toString output
        // lines up. For example, "class Order {\n    x: 1\n}" becomes "class Order {\n        x:
        // 1\n    }".
        return o.toString().replace("\n", "\n    ");
    }

}
