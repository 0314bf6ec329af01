package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Stored-credential resource. Besides plain fields, it carries a list of custom fields and a set
 * of hypermedia links, and both stay null until they are set or added to.
 */
@ApiModel(description = "The secure credentials containing the customer's account details stored as part of the authorization.  **Note:** Automatic tokenization feature is optional and it is not available for all accounts. Therefore, merchants who are interested in having this feature must get in touch with our support team to check availability.")
public class SecureCredentials implements ModelInterface {

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_USAGE_AGREEMENT = "usageAgreement";
    @SerializedName(SERIALIZED_NAME_USAGE_AGREEMENT)
    private UsageAgreementEnum usageAgreement;

    public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
    @SerializedName(SERIALIZED_NAME_MERCHANT_REFERENCE)
    private String merchantReference;

    public static final String SERIALIZED_NAME_CREDENTIALS_NUMBER = "credentialsNumber";
    @SerializedName(SERIALIZED_NAME_CREDENTIALS_NUMBER)
    private String credentialsNumber;

    public static final String SERIALIZED_NAME_SECURITY_CHECK = "securityCheck";
    @SerializedName(SERIALIZED_NAME_SECURITY_CHECK)
    private SecurityCheckEnum securityCheck;

    public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
    /**
     * Starts as null rather than empty, so an absent list stays absent. equals treats a null list
     * and an empty list as different.
     */
    @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
    private List<CustomField> additionalDataFields = null;

    public static final String SERIALIZED_NAME_LINKS = "links";
    /**
     * Held as a Set, so the order of links does not affect equality. addLinksItem creates an
     * insertion-ordered set for stable output.
     */
    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;

    private Date requestDate;

    public SecureCredentials terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * The terminal which is the credentials' owner. It means that even though the credentials can be shared to perform transactions, update and delete operations can only be requested by owners.
     *
     * @return terminal
     **/
    @ApiModelProperty(required = true, value = "The terminal which is the credentials' owner. It means that even though the credentials can be shared to perform transactions, update and delete operations can only be requested by owners.")

    public String getTerminal() {
        return terminal;
    }


    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }


    public SecureCredentials usageAgreement(UsageAgreementEnum usageAgreement) {
        this.usageAgreement = usageAgreement;
        return this;
    }

    /**
     * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period
     *
     * @return usageAgreement
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period ")

    public UsageAgreementEnum getUsageAgreement() {
        return usageAgreement;
    }


    public void setUsageAgreement(UsageAgreementEnum usageAgreement) {
        this.usageAgreement = usageAgreement;
    }


    public SecureCredentials merchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Unique merchant reference that identifies the stored credentials on both merchant's and gateway's sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update and delete the stored credentials.
     *
     * @return merchantReference
     **/
    @ApiModelProperty(required = true, value = "Unique merchant reference that identifies the stored credentials on both merchant's and gateway's sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update and delete the stored credentials.")

    public String getMerchantReference() {
        return merchantReference;
    }


    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }


    /**
     * Kept as a String so the digits pass through unchanged. This class applies no length, prefix
     * or check-digit test.
     */
    public SecureCredentials credentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
        return this;
    }

    /**
     * The unique number that should be used to identify the credentials when performing transactions.<br />This token is assigned by the gateway and follows the same format of regular card numbers:  - A six-digit identification number which is `296753`. - A variable length (up to 12 digits) individual identifier. - A single check digit calculated using the Luhn algorithm.
     *
     * @return credentialsNumber
     **/
    @ApiModelProperty(required = true, value = "The unique number that should be used to identify the credentials when performing transactions.<br />This token is assigned by the gateway and follows the same format of regular card numbers:  - A six-digit identification number which is `296753`. - A variable length (up to 12 digits) individual identifier. - A single check digit calculated using the Luhn algorithm.")

    public String getCredentialsNumber() {
        return credentialsNumber;
    }


    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }


    public SecureCredentials securityCheck(SecurityCheckEnum securityCheck) {
        this.securityCheck = securityCheck;
        return this;
    }

    /**
     * The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.
     *
     * @return securityCheck
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.")

    public SecurityCheckEnum getSecurityCheck() {
        return securityCheck;
    }


    public void setSecurityCheck(SecurityCheckEnum securityCheck) {
        this.securityCheck = securityCheck;
    }


    /**
     * Stores the caller's list itself, and later addAdditionalDataFieldsItem calls write into that
     * same list. A fixed-size or unmodifiable list makes those calls throw.
     */
    public SecureCredentials additionalDataFields(List<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
        return this;
    }

    public SecureCredentials addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
        // Creates the list on first use so callers need not initialise it. Items keep their order,
        // and duplicates and null items are kept.
        if (this.additionalDataFields == null) {
            this.additionalDataFields = new ArrayList<>();
        }
        this.additionalDataFields.add(additionalDataFieldsItem);
        return this;
    }

    /**
     * List of custom fields representing the additional information sent by the merchant and stored along with the credentials.
     *
     * @return additionalDataFields
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the credentials.")

    public List<CustomField> getAdditionalDataFields() {
        return additionalDataFields;
    }


    public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
        this.additionalDataFields = additionalDataFields;
    }


    /**
     * Stores the caller's set itself, so addLinksItem adds to that set and fails if it cannot be
     * modified.
     */
    public SecureCredentials links(Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

    public SecureCredentials addLinksItem(HypermediaLink linksItem) {
        // LinkedHashSet keeps insertion order and drops any item equal, by HypermediaLink's
        // equals, to one already held.
        if (this.links == null) {
            this.links = new LinkedHashSet<>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     * List of hypermedia links containing the operations available for the resource.
     *
     * @return links
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")

    public Set<HypermediaLink> getLinks() {
        return links;
    }


    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
    }


    @Override
    public Date getRequestDate() {
        return this.requestDate;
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
        SecureCredentials secureCredentials = (SecureCredentials) o;
        // additionalDataFields compares in order, so [a, b] differs from [b, a]. links compares as
        // a set, where order is ignored.
        return Objects.equals(this.terminal, secureCredentials.terminal) &&
                Objects.equals(this.usageAgreement, secureCredentials.usageAgreement) &&
                Objects.equals(this.merchantReference, secureCredentials.merchantReference) &&
                Objects.equals(this.credentialsNumber, secureCredentials.credentialsNumber) &&
                Objects.equals(this.securityCheck, secureCredentials.securityCheck) &&
                Objects.equals(this.additionalDataFields, secureCredentials.additionalDataFields) &&
                Objects.equals(this.links, secureCredentials.links);
    }

    @Override
    public int hashCode() {
        // Must hash the same seven fields that equals compares. The collections are hashed by
        // content, so mutating them changes the hash.
        return Objects.hash(terminal, usageAgreement, merchantReference, credentialsNumber, securityCheck, additionalDataFields, links);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SecureCredentials {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        // The enums' toString returns the wire value, so this output shows text such as RECURRING,
        // exactly as it appears in JSON.
        sb.append("    usageAgreement: ").append(toIndentedString(usageAgreement)).append("\n");
        sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
        sb.append("    credentialsNumber: ").append(toIndentedString(credentialsNumber)).append("\n");
        sb.append("    securityCheck: ").append(toIndentedString(securityCheck)).append("\n");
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
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period
     */
    @JsonAdapter(UsageAgreementEnum.Adapter.class)
    public enum UsageAgreementEnum {
        /**
         * Each constant's name and wire string are identical. fromValue and the adapter use the
         * string, not the name, so both must change together.
         */
        UNSCHEDULED("UNSCHEDULED"),

        RECURRING("RECURRING"),

        INSTALLMENT("INSTALLMENT");

        private String value;

        UsageAgreementEnum(String value) {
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
         * Linear, case-sensitive match, so "recurring" is rejected. Any unlisted value, including
         * null, throws IllegalArgumentException, and that exception propagates out of
         * Adapter.read.
         */
        public static UsageAgreementEnum fromValue(String value) {
            for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Writes and reads the wire string rather than the constant name. A new constant becomes
         * readable as soon as it is listed above.
         */
        public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
                // nextString also accepts a JSON number and returns its text, which then fails the
                // lookup in fromValue.
                String value = jsonReader.nextString();
                return UsageAgreementEnum.fromValue(value);
            }
        }
    }

    /**
     * The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.
     */
    @JsonAdapter(SecurityCheckEnum.Adapter.class)
    public enum SecurityCheckEnum {
        /**
         * The wire strings match the constant names exactly. A response carrying an outcome not
         * listed here fails to parse.
         */
        NOT_VALIDATED("NOT_VALIDATED"),

        CVV_VALIDATED("CVV_VALIDATED"),

        ISSUE_NO_VALIDATED("ISSUE_NO_VALIDATED"),

        VALIDATION_FAILED("VALIDATION_FAILED"),

        CARD_NUMBER_VALIDATED("CARD_NUMBER_VALIDATED"),

        BANK_ACCOUNT_VALIDATED("BANK_ACCOUNT_VALIDATED");

        private String value;

        SecurityCheckEnum(String value) {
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
         * Same case-sensitive lookup as in UsageAgreementEnum. Unknown or null values throw
         * IllegalArgumentException.
         */
        public static SecurityCheckEnum fromValue(String value) {
            for (SecurityCheckEnum b : SecurityCheckEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<SecurityCheckEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final SecurityCheckEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public SecurityCheckEnum read(final JsonReader jsonReader) throws IOException {
                // A numeric token is read as its text and then rejected by fromValue, just as an
                // unknown string would be.
                String value = jsonReader.nextString();
                return SecurityCheckEnum.fromValue(value);
            }
        }
    }


}
