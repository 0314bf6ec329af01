/*
 * Describes one spending limit for a card brand as a Gson-mapped bean: the period it covers, its
 * threshold, two filters that narrow which transactions count, and the running total.
 * LimitScopeEnum carries the period names as wire strings, and its Adapter converts them both ways
 * through getValue and fromValue. Fields are filled through the plain setters or the chaining
 * fluent methods. The five serialized fields are compared, hashed and printed together, while
 * requestDate is kept apart for the ModelInterface accessors.
 */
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
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

@ApiModel(description = "List of limits to be applied to transactions using the brand specified in the property `card`.")
public class CardVolumeLimit implements ModelInterface {
	@JsonAdapter(LimitScopeEnum.Adapter.class)
	public enum LimitScopeEnum {
		DAILY("DAILY"),
		MONTHLY("MONTHLY"),
		SINGLE_TRANSACTION("SINGLE_TRANSACTION");
		private String value;
		
		LimitScopeEnum(String value) {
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
		 * Case-sensitive linear match on value: "DAILY" returns DAILY, while "daily", an unknown
		 * period or null throws IllegalArgumentException, so an unknown limitScope in incoming
		 * JSON stops the read instead of leaving the field null.
		 */
		public static LimitScopeEnum fromValue(String input) {
			for (LimitScopeEnum b : LimitScopeEnum.values()) {
				if (b.value.equals(input)) {
					return b;
				}
			}
			throw new IllegalArgumentException("Unexpected value '" + input + "'");
		}
		public static class Adapter extends TypeAdapter<LimitScopeEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final LimitScopeEnum enumeration) throws IOException {
				jsonWriter.value(enumeration.getValue());
			}
			@Override
			public LimitScopeEnum read(final JsonReader jsonReader) throws IOException {
				String value = jsonReader.nextString();
				return LimitScopeEnum.fromValue(value);
			}
		}
	}
	public static final String SERIALIZED_NAME_LIMIT_SCOPE = "limitScope";
	@SerializedName(SERIALIZED_NAME_LIMIT_SCOPE)
	private LimitScopeEnum limitScope;
	/**
	 * Holds whole numbers only; Gson's Integer handling rejects a fractional JSON number such as
	 * 100.5 rather than rounding it, while currentValue beside it is a BigDecimal.
	 */
	public static final String SERIALIZED_NAME_LIMIT_THRESHOLD = "limitThreshold";
	@SerializedName(SERIALIZED_NAME_LIMIT_THRESHOLD)
	private Integer limitThreshold;
	/**
	 * Boolean wrappers for both filters: null means the filter was not given, and equals keeps it
	 * distinct from false.
	 */
	public static final String SERIALIZED_NAME_WITHOUT_CVV_ONLY = "withoutCvvOnly";
	@SerializedName(SERIALIZED_NAME_WITHOUT_CVV_ONLY)
	private Boolean withoutCvvOnly;
	public static final String SERIALIZED_NAME_WITHOUT_AVS_ONLY = "withoutAvsOnly";
	@SerializedName(SERIALIZED_NAME_WITHOUT_AVS_ONLY)
	private Boolean withoutAvsOnly;
	/**
	 * Compared with BigDecimal.equals, which counts scale, so a currentValue of 10.0 in one limit
	 * and 10.00 in another makes two otherwise identical limits unequal, even though the amounts
	 * match numerically.
	 */
	public static final String SERIALIZED_NAME_CURRENT_VALUE = "currentValue";
	@SerializedName(SERIALIZED_NAME_CURRENT_VALUE)
	private BigDecimal currentValue;
	private Date requestDate;
	public CardVolumeLimit limitScope(LimitScopeEnum limitScope) {
		this.limitScope = limitScope;
		return this;
	}
	@ApiModelProperty(required = true, value = "")
	public LimitScopeEnum getLimitScope() {
		return limitScope;
	}
	public void setLimitScope(LimitScopeEnum limitScope) {
		this.limitScope = limitScope;
	}
	public CardVolumeLimit limitThreshold(Integer limitThreshold) {
		this.limitThreshold = limitThreshold;
		return this;
	}
	@ApiModelProperty(required = true, value = "The maximum amount allowed within the period described in the `limitScope` attribute.")
	public Integer getLimitThreshold() {
		return limitThreshold;
	}
	public void setLimitThreshold(Integer limitThreshold) {
		this.limitThreshold = limitThreshold;
	}
	public CardVolumeLimit withoutCvvOnly(Boolean withoutCvvOnly) {
		this.withoutCvvOnly = withoutCvvOnly;
		return this;
	}
	@ApiModelProperty(value = "If enabled, the limit will only take transactions without CVV into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")
	@Nullable
	public Boolean getWithoutCvvOnly() {
		return withoutCvvOnly;
	}
	public void setWithoutCvvOnly(Boolean withoutCvvOnly) {
		this.withoutCvvOnly = withoutCvvOnly;
	}
	public CardVolumeLimit withoutAvsOnly(Boolean withoutAvsOnly) {
		this.withoutAvsOnly = withoutAvsOnly;
		return this;
	}
	@ApiModelProperty(value = "If enabled, the limit will only take transactions without AVS into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")
	@Nullable
	public Boolean getWithoutAvsOnly() {
		return withoutAvsOnly;
	}
	public void setWithoutAvsOnly(Boolean withoutAvsOnly) {
		this.withoutAvsOnly = withoutAvsOnly;
	}
	public CardVolumeLimit currentValue(BigDecimal currentValue) {
		this.currentValue = currentValue;
		return this;
	}
	@ApiModelProperty(value = "The sum of all transactions performed with the `card` within the period described in the `limitScope` attribute.<br />At the end of each period, this value is reset.")
	@Nullable
	public BigDecimal getCurrentValue() {
		return currentValue;
	}
	public void setCurrentValue(BigDecimal currentValue) {
		this.currentValue = currentValue;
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
	 * Checks the exact runtime class and then compares the five serialized fields with
	 * Objects.equals, so null fields match each other and requestDate never affects the result;
	 * hashCode below hashes the same five fields to stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CardVolumeLimit cardVolumeLimit = (CardVolumeLimit)o;
		return Objects.equals(this.limitScope, cardVolumeLimit.limitScope) &&
			Objects.equals(this.limitThreshold, cardVolumeLimit.limitThreshold) &&
			Objects.equals(this.withoutCvvOnly, cardVolumeLimit.withoutCvvOnly) &&
			Objects.equals(this.withoutAvsOnly, cardVolumeLimit.withoutAvsOnly) &&
			Objects.equals(this.currentValue, cardVolumeLimit.currentValue);
	}
	@Override
	public int hashCode() {
		return Objects.hash(limitScope, limitThreshold, withoutCvvOnly, withoutAvsOnly, currentValue);
	}
	/**
	 * Prints the five fields one per line: the scope through the enum's value string, and
	 * currentValue through BigDecimal's own toString, which can use exponent notation for some
	 * scales, such as 1E+3.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class CardVolumeLimit {\n");
		sb.append("    limitScope: ").append(toIndentedString(limitScope)).append("\n");
		sb.append("    limitThreshold: ").append(toIndentedString(limitThreshold)).append("\n");
		sb.append("    withoutCvvOnly: ").append(toIndentedString(withoutCvvOnly)).append("\n");
		sb.append("    withoutAvsOnly: ").append(toIndentedString(withoutAvsOnly)).append("\n");
		sb.append("    currentValue: ").append(toIndentedString(currentValue)).append("\n");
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
