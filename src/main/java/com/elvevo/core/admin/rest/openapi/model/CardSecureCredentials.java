/*
 * Holds one set of stored card credentials as a mutable bean that Gson maps to and from JSON, each
 * field taking its JSON key from the SERIALIZED_NAME constant in its @SerializedName annotation.
 * The two nested enums carry their wire strings and their own Gson adapters, which write
 * getValue() and read back through fromValue(). Values are set either through the plain setters or
 * through fluent methods that return this, so calls can be chained. The list and set fields start
 * null and are created only when the first item is added. equals, hashCode and toString all cover
 * the same nine serialized fields and leave requestDate out.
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

public class CardSecureCredentials implements ModelInterface {
	/**
	 * The annotation makes Gson read and write this enum only through the nested Adapter below.
	 */
	@JsonAdapter(UsageAgreementEnum.Adapter.class)
	public enum UsageAgreementEnum {
		UNSCHEDULED("UNSCHEDULED"),
		RECURRING("RECURRING"),
		INSTALLMENT("INSTALLMENT");
		
		/**
		 * The exact string exchanged in JSON; each one here is spelled like its constant name, but
		 * fromValue and the adapter match on this field, not on name().
		 */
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
		 * Finds a constant by a linear scan comparing value with String.equals, so matching is
		 * case-sensitive: "RECURRING" gives RECURRING, while "recurring", an unknown string or
		 * null matches nothing and ends in IllegalArgumentException.
		 */
		public static UsageAgreementEnum fromValue(String input) {
			for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
				if (b.value.equals(input)) {
					return b;
				}
			}
			throw new IllegalArgumentException("Unexpected value '" + input + "'");
		}
		/**
		 * Writes the constant's value as a JSON string; when reading, it takes the next token as a
		 * string and resolves it through fromValue, so an unknown string makes read throw that
		 * method's IllegalArgumentException.
		 */
		public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
				jsonWriter.value(enumeration.getValue());
			}
			@Override
			public UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
				String value = jsonReader.nextString();
				return UsageAgreementEnum.fromValue(value);
			}
		}
	}
	
	/**
	 * Same pattern as UsageAgreementEnum: the wire value is kept in a field, fromValue does a
	 * case-sensitive lookup, and an annotation-bound Adapter writes and reads that value.
	 */
	@JsonAdapter(SecurityCheckEnum.Adapter.class)
	public enum SecurityCheckEnum {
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
		 * An input such as "CVV_VALIDATED" returns CVV_VALIDATED; any other string, including a
		 * lowercase spelling or null, throws IllegalArgumentException.
		 */
		public static SecurityCheckEnum fromValue(String input) {
			for (SecurityCheckEnum b : SecurityCheckEnum.values()) {
				if (b.value.equals(input)) {
					return b;
				}
			}
			throw new IllegalArgumentException("Unexpected value '" + input + "'");
		}
		public static class Adapter extends TypeAdapter<SecurityCheckEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final SecurityCheckEnum enumeration) throws IOException {
				jsonWriter.value(enumeration.getValue());
			}
			@Override
			public SecurityCheckEnum read(final JsonReader jsonReader) throws IOException {
				String value = jsonReader.nextString();
				return SecurityCheckEnum.fromValue(value);
			}
		}
	}
	/**
	 * Each SERIALIZED_NAME_* constant is the JSON key its field is read from and written to, so
	 * renaming a Java field leaves the wire format unchanged, but editing a constant changes it.
	 */
	public static final String SERIALIZED_NAME_TERMINAL = "terminal";
	@SerializedName(SERIALIZED_NAME_TERMINAL)
	private String terminal;
	public static final String SERIALIZED_NAME_USAGE_AGREEMENT = "usageAgreement";
	@SerializedName(SERIALIZED_NAME_USAGE_AGREEMENT)
	private UsageAgreementEnum usageAgreement;
	public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
	@SerializedName(SERIALIZED_NAME_MERCHANT_REFERENCE)
	private String merchantReference;
	public static final String SERIALIZED_NAME_CARDHOLDER_NAME = "cardholderName";
	@SerializedName(SERIALIZED_NAME_CARDHOLDER_NAME)
	private String cardholderName;
	public static final String SERIALIZED_NAME_CREDENTIALS_NUMBER = "credentialsNumber";
	@SerializedName(SERIALIZED_NAME_CREDENTIALS_NUMBER)
	private String credentialsNumber;
	public static final String SERIALIZED_NAME_MASKED_PAN = "maskedPan";
	@SerializedName(SERIALIZED_NAME_MASKED_PAN)
	private String maskedPan;
	public static final String SERIALIZED_NAME_SECURITY_CHECK = "securityCheck";
	@SerializedName(SERIALIZED_NAME_SECURITY_CHECK)
	private SecurityCheckEnum securityCheck;
	/**
	 * Stays null until it is set or until addAdditionalDataFieldsItem creates it, so
	 * getAdditionalDataFields can return null as well as an empty list, and equals treats those
	 * two states as different.
	 */
	public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
	@SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
	private List<CustomField> additionalDataFields = null;
	/**
	 * A set rather than a list, so duplicate links collapse according to HypermediaLink's own
	 * equals; it also stays null until it is set or the first link is added.
	 */
	public static final String SERIALIZED_NAME_LINKS = "links";
	@SerializedName(SERIALIZED_NAME_LINKS)
	private Set<HypermediaLink> links = null;
	private Date requestDate;
	/**
	 * Fluent setter: assigns the field and returns this, so several values can be set in one
	 * chained expression; the plain setters below do the same but return nothing.
	 */
	public CardSecureCredentials terminal(String terminal) {
		this.terminal = terminal;
		return this;
	}
	/**
	 * required = true is descriptive metadata for the API documentation; nothing in this class
	 * rejects a null terminal.
	 */
	@ApiModelProperty(required = true, value = "The terminal which is the credentials' owner. It means that even though the credentials can be shared to perform transactions, update and delete operations can only be requested by owners.")
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public CardSecureCredentials usageAgreement(UsageAgreementEnum usageAgreement) {
		this.usageAgreement = usageAgreement;
		return this;
	}
	@ApiModelProperty(value = "It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don\u2019t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don\u2019t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period ")
	@Nullable
	public UsageAgreementEnum getUsageAgreement() {
		return usageAgreement;
	}
	public void setUsageAgreement(UsageAgreementEnum usageAgreement) {
		this.usageAgreement = usageAgreement;
	}
	public CardSecureCredentials merchantReference(String merchantReference) {
		this.merchantReference = merchantReference;
		return this;
	}
	@ApiModelProperty(required = true, value = "Unique merchant reference that identifies the stored credentials on both merchant's and gateway's sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update and delete the stored credentials.")
	public String getMerchantReference() {
		return merchantReference;
	}
	public void setMerchantReference(String merchantReference) {
		this.merchantReference = merchantReference;
	}
	public CardSecureCredentials cardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
		return this;
	}
	@ApiModelProperty(value = "The cardholder's name as it appears on the card.")
	@Nullable
	public String getCardholderName() {
		return cardholderName;
	}
	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}
	public CardSecureCredentials credentialsNumber(String credentialsNumber) {
		this.credentialsNumber = credentialsNumber;
		return this;
	}
	@ApiModelProperty(required = true, value = "The unique number that should be used to identify the credentials when performing transactions.<br />This token is assigned by the gateway and follows the same format of regular card numbers:  - A six-digit identification number which is `296753`. - A variable length (up to 12 digits) individual identifier. - A single check digit calculated using the Luhn algorithm.")
	public String getCredentialsNumber() {
		return credentialsNumber;
	}
	public void setCredentialsNumber(String credentialsNumber) {
		this.credentialsNumber = credentialsNumber;
	}
	public CardSecureCredentials maskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
		return this;
	}
	@ApiModelProperty(required = true, value = "The number of the tokenized card/account masked as per PCI requirements.")
	public String getMaskedPan() {
		return maskedPan;
	}
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}
	public CardSecureCredentials securityCheck(SecurityCheckEnum securityCheck) {
		this.securityCheck = securityCheck;
		return this;
	}
	@ApiModelProperty(value = "The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.")
	@Nullable
	public SecurityCheckEnum getSecurityCheck() {
		return securityCheck;
	}
	public void setSecurityCheck(SecurityCheckEnum securityCheck) {
		this.securityCheck = securityCheck;
	}
	public CardSecureCredentials additionalDataFields(List<CustomField> additionalDataFields) {
		this.additionalDataFields = additionalDataFields;
		return this;
	}
	/**
	 * Creates an ArrayList on first use, which keeps insertion order, duplicates and nulls. A list
	 * passed in through the setter or the fluent method is stored without copying, so the item
	 * goes into the caller's own list object, and an unmodifiable list would throw
	 * UnsupportedOperationException here.
	 */
	public CardSecureCredentials addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
		if (this.additionalDataFields == null) {
			this.additionalDataFields = new ArrayList<CustomField>();
		}
		this.additionalDataFields.add(additionalDataFieldsItem);
		return this;
	}
	@ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the credentials.")
	@Nullable
	public List<CustomField> getAdditionalDataFields() {
		return additionalDataFields;
	}
	public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
		this.additionalDataFields = additionalDataFields;
	}
	public CardSecureCredentials links(Set<HypermediaLink> links) {
		this.links = links;
		return this;
	}
	/**
	 * Creates a LinkedHashSet on first use, which keeps links in insertion order for serialization
	 * and toString and drops an item equal to one already present. A set supplied through the
	 * setter is stored without copying and receives the item directly.
	 */
	public CardSecureCredentials addLinksItem(HypermediaLink linksItem) {
		if (this.links == null) {
			this.links = new LinkedHashSet<HypermediaLink>();
		}
		this.links.add(linksItem);
		return this;
	}
	@ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
	@Nullable
	public Set<HypermediaLink> getLinks() {
		return links;
	}
	public void setLinks(Set<HypermediaLink> links) {
		this.links = links;
	}
	
	/**
	 * Implements the ModelInterface accessor over requestDate, which no other method in this class
	 * reads.
	 */
	@Override
	public Date getRequestDate() {
		return requestDate;
	}
	@Override
	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}
	
	/**
	 * Compares by exact runtime class, so an instance of a subclass never equals a
	 * CardSecureCredentials; fields are compared with Objects.equals, which treats two null fields
	 * as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CardSecureCredentials cardSecureCredentials = (CardSecureCredentials)o;
		// additionalDataFields is a List, so the same fields in another order make the objects
		// unequal, while links is a Set and its order does not matter.
		return Objects.equals(this.terminal, cardSecureCredentials.terminal) &&
			Objects.equals(this.usageAgreement, cardSecureCredentials.usageAgreement) &&
			Objects.equals(this.merchantReference, cardSecureCredentials.merchantReference) &&
			Objects.equals(this.cardholderName, cardSecureCredentials.cardholderName) &&
			Objects.equals(this.credentialsNumber, cardSecureCredentials.credentialsNumber) &&
			Objects.equals(this.maskedPan, cardSecureCredentials.maskedPan) &&
			Objects.equals(this.securityCheck, cardSecureCredentials.securityCheck) &&
			Objects.equals(this.additionalDataFields, cardSecureCredentials.additionalDataFields) &&
			Objects.equals(this.links, cardSecureCredentials.links);
	}
	@Override
	public int hashCode() {
		// Hashes exactly the nine fields that equals compares, which keeps equal objects at equal
		// hash codes; changing a field after the object is put in a HashSet or used as a HashMap
		// key leaves it in the wrong bucket.
		return Objects.hash(terminal, usageAgreement, merchantReference, cardholderName, credentialsNumber, maskedPan, securityCheck, additionalDataFields, links);
	}
	@Override
	public String toString() {
		// Prints one field per line. Enum fields show their wire value through the enums'
		// toString, and nested objects go through toIndentedString so their own multi-line output
		// lines up beneath the field name.
		StringBuilder sb = new StringBuilder();
		sb.append("class CardSecureCredentials {\n");
		sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
		sb.append("    usageAgreement: ").append(toIndentedString(usageAgreement)).append("\n");
		sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
		sb.append("    cardholderName: ").append(toIndentedString(cardholderName)).append("\n");
		sb.append("    credentialsNumber: ").append(toIndentedString(credentialsNumber)).append("\n");
		sb.append("    maskedPan: ").append(toIndentedString(maskedPan)).append("\n");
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
		// Adds four spaces after every newline, so a nested value that prints "class X {\n    a:
		// 1\n}" becomes "class X {\n        a: 1\n    }", one level deeper than the enclosing
		// field.
		return o.toString().replace("\n", "\n    ");
	}
}
