/*
 * Holds a terminal's CVV check settings as a Gson-mapped bean: whether the check is on, whether
 * failures decline automatically, and which result codes count as failures. The codes come from
 * DeclineCodesEnum, whose Adapter reads and writes their single-letter value strings through
 * fromValue and getValue. Values are set by the plain setters or by the chaining fluent methods.
 * The decline-code set is created only when the first code is added.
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class CardSecurityCodeVerification implements ModelInterface {
	@JsonAdapter(DeclineCodesEnum.Adapter.class)
	public enum DeclineCodesEnum {
		M("M"),
		N("N"),
		P("P"),
		U("U");
		
		private String value;
		
		DeclineCodesEnum(String value) {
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
		 * Case-sensitive exact match on the value string: "M" gives M, while "m", any other string
		 * or null throws IllegalArgumentException, which the Adapter's read passes on.
		 */
		public static DeclineCodesEnum fromValue(String input) {
			for (DeclineCodesEnum b : DeclineCodesEnum.values()) {
				if (b.value.equals(input)) {
					return b;
				}
			}
			throw new IllegalArgumentException("Unexpected value '" + input + "'");
		}
		public static class Adapter extends TypeAdapter<DeclineCodesEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final DeclineCodesEnum enumeration) throws IOException {
				jsonWriter.value(enumeration.getValue());
			}
			@Override
			public DeclineCodesEnum read(final JsonReader jsonReader) throws IOException {
				String value = jsonReader.nextString();
				return DeclineCodesEnum.fromValue(value);
			}
		}
	}
	public static final String SERIALIZED_NAME_ENABLE = "enable";
	/**
	 * Boolean rather than boolean, so each flag has three states; null, meaning the flag was never
	 * set or was absent from the JSON, is distinct from false in equals.
	 */
	@SerializedName(SERIALIZED_NAME_ENABLE)
	private Boolean enable;
	public static final String SERIALIZED_NAME_AUTO_DECLINE_ON_FAILURE = "autoDeclineOnFailure";
	@SerializedName(SERIALIZED_NAME_AUTO_DECLINE_ON_FAILURE)
	private Boolean autoDeclineOnFailure;
	/**
	 * Stays null until it is set or until addDeclineCodesItem creates it, so callers of
	 * getDeclineCodes must handle null as well as an empty set.
	 */
	public static final String SERIALIZED_NAME_DECLINE_CODES = "declineCodes";
	@SerializedName(SERIALIZED_NAME_DECLINE_CODES)
	private Set<DeclineCodesEnum> declineCodes = null;
	private Date requestDate;
	public CardSecurityCodeVerification enable(Boolean enable) {
		this.enable = enable;
		return this;
	}
	@ApiModelProperty(value = "Indicates whether CVV check is available for the terminal.")
	@Nullable
	public Boolean getEnable() {
		return enable;
	}
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}
	public CardSecurityCodeVerification autoDeclineOnFailure(Boolean autoDeclineOnFailure) {
		this.autoDeclineOnFailure = autoDeclineOnFailure;
		return this;
	}
	@ApiModelProperty(value = "Indicates that all CVV codes listed in `cvvDeclineCodes` property will lead to a transaction decline.This is sometimes desirable as not all card issuers will decline a transaction that has failed a CVV check.")
	@Nullable
	public Boolean getAutoDeclineOnFailure() {
		return autoDeclineOnFailure;
	}
	public void setAutoDeclineOnFailure(Boolean autoDeclineOnFailure) {
		this.autoDeclineOnFailure = autoDeclineOnFailure;
	}
	public CardSecurityCodeVerification declineCodes(Set<DeclineCodesEnum> declineCodes) {
		this.declineCodes = declineCodes;
		return this;
	}
	/**
	 * Creates a LinkedHashSet on first use, so codes keep insertion order in JSON and toString,
	 * and adding M twice leaves a single M. A set passed in earlier is stored without copying and
	 * receives the item directly.
	 */
	public CardSecurityCodeVerification addDeclineCodesItem(DeclineCodesEnum declineCodesItem) {
		if (this.declineCodes == null) {
			this.declineCodes = new LinkedHashSet<DeclineCodesEnum>();
		}
		this.declineCodes.add(declineCodesItem);
		return this;
	}
	@ApiModelProperty(value = "List of CVV result codes that will lead to a transaction decline when `autoDeclineTransactionsOnCvvFailures` is enabled.")
	@Nullable
	public Set<DeclineCodesEnum> getDeclineCodes() {
		return declineCodes;
	}
	public void setDeclineCodes(Set<DeclineCodesEnum> declineCodes) {
		this.declineCodes = declineCodes;
	}
	
	@Override
	public Date getRequestDate() {
		return requestDate;
	}
	@Override
	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}
	
	/**
	 * Checks the exact class, then compares each field with Objects.equals. Because declineCodes
	 * is a Set, {M, N} equals {N, M} whatever the insertion order, and hashCode stays consistent
	 * because it hashes the same three fields, with requestDate left out of both.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CardSecurityCodeVerification cardSecurityCodeVerification = (CardSecurityCodeVerification)o;
		return Objects.equals(this.enable, cardSecurityCodeVerification.enable) &&
			Objects.equals(this.autoDeclineOnFailure, cardSecurityCodeVerification.autoDeclineOnFailure) &&
			Objects.equals(this.declineCodes, cardSecurityCodeVerification.declineCodes);
	}
	@Override
	public int hashCode() {
		return Objects.hash(enable, autoDeclineOnFailure, declineCodes);
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class CardSecurityCodeVerification {\n");
		sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
		sb.append("    autoDeclineOnFailure: ").append(toIndentedString(autoDeclineOnFailure)).append("\n");
		sb.append("    declineCodes: ").append(toIndentedString(declineCodes)).append("\n");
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
}
