/*
 * Holds one refund transaction as Gson reads and writes it to JSON, with each field bound to its
 * JSON key through a public name constant. Each field can be set with a fluent method that returns
 * this, so calls can be chained, or with a plain setter. Collection fields start as null, and the
 * add...Item methods create them on first use. The supported operations are enum values that the
 * nested Adapter turns to and from their string form. equals, hashCode and toString cover every
 * annotated field but leave out requestDate.
 */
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
 Object containing the transaction data.
 */

public class Refund implements ModelInterface {
    /**
     * Each key is a public constant, and the annotation below reuses it, so code that looks up
     * JSON keys by name uses the same string Gson uses. Editing the literal renames the key on the
     * wire for both reading and writing.
     */
    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CustomerAccount customerAccount;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_ORDER_ID = "orderId";
    @SerializedName(SERIALIZED_NAME_ORDER_ID)
    private String orderId;

    public static final String SERIALIZED_NAME_REFUND_REASON = "refundReason";
    @SerializedName(SERIALIZED_NAME_REFUND_REASON)
    private String refundReason;

    public static final String SERIALIZED_NAME_SECURITY_CHECK = "securityCheck";
    @SerializedName(SERIALIZED_NAME_SECURITY_CHECK)
    private SecurityCheck securityCheck;

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_TRANSACTION_RESULT = "transactionResult";
    @SerializedName(SERIALIZED_NAME_TRANSACTION_RESULT)
    private TransactionResult transactionResult;

    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
    private String uniqueReference;

    public static final String SERIALIZED_NAME_ACCOUNT_BALANCES = "accountBalances";
    /**
     * Collections start as null rather than empty. Under Gson's default settings a null field is
     * left out of the output, while an empty collection would be written as [].
     */
    @SerializedName(SERIALIZED_NAME_ACCOUNT_BALANCES)
    private List<AccountBalance> accountBalances = null;

    public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
    @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
    private Set<CustomField> additionalDataFields = null;

    public static final String SERIALIZED_NAME_EMV_TAGS = "emvTags";
    @SerializedName(SERIALIZED_NAME_EMV_TAGS)
    private Set<EmvTag> emvTags = null;

    public static final String SERIALIZED_NAME_RECEIPTS = "receipts";
    @SerializedName(SERIALIZED_NAME_RECEIPTS)
    private Set<TransactionReceipt> receipts = null;

    /**
     Operations that you can perform on the transaction.
     */
    @JsonAdapter(SupportedOperationsEnum.Adapter.class)
    public enum SupportedOperationsEnum {
        /**
         * Each constant carries its wire string separately from name(). getValue, toString and the
         * Adapter all use that string, so renaming a constant alone does not change its JSON form.
         */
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

        SupportedOperationsEnum(String value) {
            this.value = value;
        }

        public String getValue() {
          return value;
        }

        @Override
        public String toString() {
          // String.valueOf guards against null, but every constant above passes a non-null
          // literal, so this returns the wire string unchanged.
          return String.valueOf(value);
        }

        /**
         * Scans the constants in declaration order and compares wire strings exactly and
         * case-sensitively. For example, "REFUND" returns REFUND, but "refund", an unknown string
         * or null matches nothing and falls through to the exception.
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
              jsonWriter.value(enumeration.getValue());
          }

          @Override
          public SupportedOperationsEnum read(final JsonReader jsonReader) throws IOException {
              // nextString expects a string (or number) token at the reader's position. An
              // unrecognised value makes fromValue throw IllegalArgumentException, which ends
              // deserialization of the enclosing Refund.
              String value = jsonReader.nextString();
              return SupportedOperationsEnum.fromValue(value);
          }
      }
    }

    /**
     * Unlike the Set-typed collections, this is a List, so order and duplicates are kept as
     * received.
     */
    public static final String SERIALIZED_NAME_SUPPORTED_OPERATIONS = "supportedOperations";
    @SerializedName(SERIALIZED_NAME_SUPPORTED_OPERATIONS)
    private List<SupportedOperationsEnum> supportedOperations = null;

    public static final String SERIALIZED_NAME_LINKS = "links";
    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;

    /**
     * Fluent form of setUniqueReference that returns this for chaining, e.g. new
     * Refund().uniqueReference("r1").terminal("t1").orderId("o1").
     */
    public Refund uniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     Unique reference assigned by the gateway that identifies the transaction on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing transactions.
     @return uniqueReference
     */
    @ApiModelProperty(required = true, value = "Unique reference assigned by the gateway that identifies the transaction on both platforms.  **Note:** Clients must be able to store this value in order to eventually perform follow up operation on existing transactions.")

    public String getUniqueReference() {
        return uniqueReference;
    }

    /**
     * Same assignment as the fluent method but returns nothing, in the bean style that reflective
     * callers expect.
     */
    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    public Refund terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     The terminal number assigned by the gateway.
     @return terminal
     */
    @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway.")

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Refund operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     The operator who initiated the transaction.
     @return operator
     */
    @Nullable
    @ApiModelProperty(value = "The operator who initiated the transaction.")

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Refund orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     A unique identifier for the order assigned by the merchant.
     @return orderId
     */
    @ApiModelProperty(required = true, value = "A unique identifier for the order assigned by the merchant.")

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Refund refundReason(String refundReason) {
        this.refundReason = refundReason;
        return this;
    }

    /**
     The reason why the transaction is being refunded.
     @return refundReason
     */
    @ApiModelProperty(required = true, value = "The reason why the transaction is being refunded.")

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public Refund customerAccount(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     Get customerAccount
     @return customerAccount
     */
    @ApiModelProperty(required = true, value = "")

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
    }

    public Refund securityCheck(SecurityCheck securityCheck) {
        this.securityCheck = securityCheck;
        return this;
    }

    /**
     Get securityCheck
     @return securityCheck
     */
    @Nullable
    @ApiModelProperty(value = "")

    public SecurityCheck getSecurityCheck() {
        return securityCheck;
    }

    public void setSecurityCheck(SecurityCheck securityCheck) {
        this.securityCheck = securityCheck;
    }

    public Refund transactionResult(TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
        return this;
    }

    /**
     Get transactionResult
     @return transactionResult
     */
    @Nullable
    @ApiModelProperty(value = "")

    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object and in its equals and hashCode.
     */
    public Refund accountBalances(List<AccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
        return this;
    }

    /**
     * Creates an ArrayList only when the field is still null, then appends. Items keep the order
     * they were added in, and adding the same balance twice stores it twice.
     */
    public Refund addAccountBalancesItem(AccountBalance accountBalancesItem) {
        if (this.accountBalances == null) {
            this.accountBalances = new ArrayList<AccountBalance>();
        }
        this.accountBalances.add(accountBalancesItem);
        return this;
    }

    /**
     List of balance results categorized by benefits.<br />Our gateway returns this array only when the customer uses an Electronic Benefit Transfer (EBT) card.  **Note:** This field reflects the remaining balance on the card after deducting the amount of this transaction.
     @return accountBalances
     */
    @Nullable
    @ApiModelProperty(value = "List of balance results categorized by benefits.<br />Our gateway returns this array only when the customer uses an Electronic Benefit Transfer (EBT) card.  **Note:** This field reflects the remaining balance on the card after deducting the amount of this transaction.")

    public List<AccountBalance> getAccountBalances() {
        return accountBalances;
    }

    public void setAccountBalances(List<AccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
    }

    public Refund additionalDataFields(Set<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
        return this;
    }

    /**
     * The LinkedHashSet keeps insertion order but drops an item equal to one already present.
     * Adding an equal CustomField twice leaves one entry.
     */
    public Refund addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
        if (this.additionalDataFields == null) {
            this.additionalDataFields = new LinkedHashSet<CustomField>();
        }
        this.additionalDataFields.add(additionalDataFieldsItem);
        return this;
    }

    /**
     List of custom fields representing the additional information sent by the merchant and stored along with the transaction.
     @return additionalDataFields
     */
    @Nullable
    @ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the transaction.")

    public Set<CustomField> getAdditionalDataFields() {
        return additionalDataFields;
    }

    public void setAdditionalDataFields(Set<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
    }

    public Refund emvTags(Set<EmvTag> emvTags) {
        this.emvTags = emvTags;
        return this;
    }

    /**
     * Same lazy creation as the other add methods: a LinkedHashSet is made when the field is null,
     * and duplicates by equals are ignored.
     */
    public Refund addEmvTagsItem(EmvTag emvTagsItem) {
        if (this.emvTags == null) {
            this.emvTags = new LinkedHashSet<EmvTag>();
        }
        this.emvTags.add(emvTagsItem);
        return this;
    }

    /**
     List of tags returned for EMV transactions.
     @return emvTags
     */
    @Nullable
    @ApiModelProperty(value = "List of tags returned for EMV transactions.")

    public Set<EmvTag> getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(Set<EmvTag> emvTags) {
        this.emvTags = emvTags;
    }

    public Refund receipts(Set<TransactionReceipt> receipts) {
        this.receipts = receipts;
        return this;
    }

    /**
     * Creates the receipt set on first use. Equal receipts collapse into one entry, and insertion
     * order is kept for iteration and toString.
     */
    public Refund addReceiptsItem(TransactionReceipt receiptsItem) {
        if (this.receipts == null) {
            this.receipts = new LinkedHashSet<TransactionReceipt>();
        }
        this.receipts.add(receiptsItem);
        return this;
    }

    /**
     The customer and merchant receipt copies.
     @return receipts
     */
    @Nullable
    @ApiModelProperty(value = "The customer and merchant receipt copies.")

    public Set<TransactionReceipt> getReceipts() {
        return receipts;
    }

    public void setReceipts(Set<TransactionReceipt> receipts) {
        this.receipts = receipts;
    }

    public Refund supportedOperations(List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
        return this;
    }

    /**
     * Backed by an ArrayList, so adding REFUND twice gives a list of two REFUND entries. Equality
     * between two Refunds depends on this order too.
     */
    public Refund addSupportedOperationsItem(SupportedOperationsEnum supportedOperationsItem) {
        if (this.supportedOperations == null) {
            this.supportedOperations = new ArrayList<SupportedOperationsEnum>();
        }
        this.supportedOperations.add(supportedOperationsItem);
        return this;
    }

    /**
     Array of operations that you can perform on the transaction.
     @return supportedOperations
     */
    @Nullable
    @ApiModelProperty(value = "Array of operations that you can perform on the transaction.")

    public List<SupportedOperationsEnum> getSupportedOperations() {
        return supportedOperations;
    }

    public void setSupportedOperations(List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
    }

    public Refund links(Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

    /**
     * Creates the link set on first use. It keeps insertion order and ignores a link equal to one
     * already stored.
     */
    public Refund addLinksItem(HypermediaLink linksItem) {
        if (this.links == null) {
            this.links = new LinkedHashSet<HypermediaLink>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     List of hypermedia links containing the operations available for the resource.
     @return links
     */
    @Nullable
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")

    public Set<HypermediaLink> getLinks() {
        return links;
    }

    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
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
    public boolean equals(java.lang.Object o) {
        // A reference to itself is equal without comparing any fields.
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes rather than using instanceof, so an instance of a
        // subclass is never equal to a plain Refund, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Refund refund = (Refund) o;
        // Objects.equals treats two nulls as equal. Lists compare element by element in order,
        // while Sets compare membership regardless of order.
        return Objects.equals(this.uniqueReference, refund.uniqueReference)
            && Objects.equals(this.terminal, refund.terminal)
            && Objects.equals(this.operator, refund.operator)
            && Objects.equals(this.orderId, refund.orderId)
            && Objects.equals(this.refundReason, refund.refundReason)
            && Objects.equals(this.customerAccount, refund.customerAccount)
            && Objects.equals(this.securityCheck, refund.securityCheck)
            && Objects.equals(this.transactionResult, refund.transactionResult)
            && Objects.equals(this.accountBalances, refund.accountBalances)
            && Objects.equals(this.additionalDataFields, refund.additionalDataFields)
            && Objects.equals(this.emvTags, refund.emvTags)
            && Objects.equals(this.receipts, refund.receipts)
            && Objects.equals(this.supportedOperations, refund.supportedOperations)
            && Objects.equals(this.links, refund.links);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects share a hash code. A field
        // added to one method must be added to the other.
        return Objects.hash(uniqueReference, terminal, operator, orderId, refundReason, customerAccount, securityCheck, transactionResult, accountBalances, additionalDataFields, emvTags, receipts, supportedOperations, links);
    }


    @Override
    public String toString() {
        // Prints one field per line with a four-space indent, and passes each value through
        // toIndentedString so multi-line nested objects stay aligned.
        String sb = "class Refund {\n" +
            "    uniqueReference: " + toIndentedString(uniqueReference) + "\n" +
            "    terminal: " + toIndentedString(terminal) + "\n" +
            "    operator: " + toIndentedString(operator) + "\n" +
            "    orderId: " + toIndentedString(orderId) + "\n" +
            "    refundReason: " + toIndentedString(refundReason) + "\n" +
            "    customerAccount: " + toIndentedString(customerAccount) + "\n" +
            "    securityCheck: " + toIndentedString(securityCheck) + "\n" +
            "    transactionResult: " + toIndentedString(transactionResult) + "\n" +
            "    accountBalances: " + toIndentedString(accountBalances) + "\n" +
            "    additionalDataFields: " + toIndentedString(additionalDataFields) + "\n" +
            "    emvTags: " + toIndentedString(emvTags) + "\n" +
            "    receipts: " + toIndentedString(receipts) + "\n" +
            "    supportedOperations: " + toIndentedString(supportedOperations) + "\n" +
            "    links: " + toIndentedString(links) + "\n" +
            "}";
        return sb;
    }


    /**
     * Returns "null" for a null value and otherwise puts four spaces after every newline in the
     * value's toString. For example, "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
     * }", which nests it one level deeper.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
