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

/**
 * List of terminal-level volume limits.
 */
@ApiModel(description = "List of terminal-level volume limits.")
public class TerminalLevelLimit implements ModelInterface {

    /**
     * One volume limit. limitScope selects the period that both limitThreshold and currentValue
     * refer to.
     */
    public static final String SERIALIZED_NAME_LIMIT_SCOPE = "limitScope";

    @SerializedName(SERIALIZED_NAME_LIMIT_SCOPE)
    private LimitScopeEnum limitScope;

    /**
     * The request date is excluded from equals, hashCode and toString, as in the other models.
     */
    private Date requestDate;

    public static final String SERIALIZED_NAME_LIMIT_THRESHOLD = "limitThreshold";

    @SerializedName(SERIALIZED_NAME_LIMIT_THRESHOLD)
    private Integer limitThreshold;

    public static final String SERIALIZED_NAME_WITHOUT_CVV_ONLY = "withoutCvvOnly";

    /**
     * A null here is distinct from false in equals. This class does not tie either filter flag to
     * the SINGLE_TRANSACTION scope.
     */
    @SerializedName(SERIALIZED_NAME_WITHOUT_CVV_ONLY)
    private Boolean withoutCvvOnly;

    public static final String SERIALIZED_NAME_WITHOUT_AVS_ONLY = "withoutAvsOnly";

    @SerializedName(SERIALIZED_NAME_WITHOUT_AVS_ONLY)
    private Boolean withoutAvsOnly;

    public static final String SERIALIZED_NAME_CURRENT_VALUE = "currentValue";

    /**
     * BigDecimal equality includes scale, so a currentValue of 10.0 and one of 10.00 make two
     * limits unequal. Use compareTo where only the amount matters.
     */
    @SerializedName(SERIALIZED_NAME_CURRENT_VALUE)
    private BigDecimal currentValue;


    public TerminalLevelLimit limitScope(LimitScopeEnum limitScope) {

        this.limitScope = limitScope;
        return this;
    }

    /**
     * Get limitScope
     *
     * @return limitScope
     **/
    @ApiModelProperty(required = true, value = "")

    public LimitScopeEnum getLimitScope() {
        return limitScope;
    }


    public void setLimitScope(LimitScopeEnum limitScope) {
        this.limitScope = limitScope;
    }


    public TerminalLevelLimit limitThreshold(Integer limitThreshold) {

        this.limitThreshold = limitThreshold;
        return this;
    }

    /**
     * The maximum amount allowed within the period described in the &#x60;limitScope&#x60; attribute.
     *
     * @return limitThreshold
     **/
    @ApiModelProperty(required = true, value = "The maximum amount allowed within the period described in the `limitScope` attribute.")

    public Integer getLimitThreshold() {
        return limitThreshold;
    }


    public void setLimitThreshold(Integer limitThreshold) {
        this.limitThreshold = limitThreshold;
    }


    public TerminalLevelLimit withoutCvvOnly(Boolean withoutCvvOnly) {

        this.withoutCvvOnly = withoutCvvOnly;
        return this;
    }

    /**
     * If enabled, the limit will only take transactions without CVV into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br/>This filter only applies to limits within &#x60;SINGLE_TRANSACTION&#x60; scope.
     *
     * @return withoutCvvOnly
     **/
    @Nullable
    @ApiModelProperty(value = "If enabled, the limit will only take transactions without CVV into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")

    public Boolean getWithoutCvvOnly() {
        return withoutCvvOnly;
    }


    public void setWithoutCvvOnly(Boolean withoutCvvOnly) {
        this.withoutCvvOnly = withoutCvvOnly;
    }


    public TerminalLevelLimit withoutAvsOnly(Boolean withoutAvsOnly) {

        this.withoutAvsOnly = withoutAvsOnly;
        return this;
    }

    /**
     * If enabled, the limit will only take transactions without AVS into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br/>This filter only applies to limits within &#x60;SINGLE_TRANSACTION&#x60; scope.
     *
     * @return withoutAvsOnly
     **/
    @Nullable
    @ApiModelProperty(value = "If enabled, the limit will only take transactions without AVS into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")

    public Boolean getWithoutAvsOnly() {
        return withoutAvsOnly;
    }


    public void setWithoutAvsOnly(Boolean withoutAvsOnly) {
        this.withoutAvsOnly = withoutAvsOnly;
    }


    public TerminalLevelLimit currentValue(BigDecimal currentValue) {

        this.currentValue = currentValue;
        return this;
    }

    /**
     * The sum of all transactions performed by the terminal within the period described in the &#x60;limitScope&#x60; attribute.<br/>At the end of each period, this value is reset.
     *
     * @return currentValue
     **/
    @Nullable
    @ApiModelProperty(value = "The sum of all transactions performed by the terminal within the period described in the `limitScope` attribute.<br />At the end of each period, this value is reset.")

    public BigDecimal getCurrentValue() {
        return currentValue;
    }


    public void setCurrentValue(BigDecimal currentValue) {
        this.currentValue = currentValue;
    }


    /**
     * Return the request date.
     *
     * @return Date
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Sets the request date.
     *
     * @param requestDate Date
     */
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
        TerminalLevelLimit terminalLevelLimit = (TerminalLevelLimit) o;
        // currentValue takes part in equality, so two limits that differ only in their running
        // total are unequal.
        return Objects.equals(this.limitScope, terminalLevelLimit.limitScope) &&
                Objects.equals(this.limitThreshold, terminalLevelLimit.limitThreshold) &&
                Objects.equals(this.withoutCvvOnly, terminalLevelLimit.withoutCvvOnly) &&
                Objects.equals(this.withoutAvsOnly, terminalLevelLimit.withoutAvsOnly) &&
                Objects.equals(this.currentValue, terminalLevelLimit.currentValue);
    }


    @Override
    public int hashCode() {
        // This hashes exactly the fields compared in equals.
        return Objects.hash(limitScope, limitThreshold, withoutCvvOnly, withoutAvsOnly, currentValue);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalLevelLimit {\n");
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
        // Indents nested lines by four spaces so they align in toString output.
        return o.toString().replace("\n", "\n    ");
    }


    /**
     * Gson uses the nested Adapter for this enum, so the JSON carries the value string returned by
     * getValue.
     */
    @JsonAdapter(LimitScopeEnum.Adapter.class)
    public enum LimitScopeEnum {

        DAILY("DAILY"),

        MONTHLY("MONTHLY"),

        SINGLE_TRANSACTION("SINGLE_TRANSACTION");

        private String value;


        /**
         * Each constant's value string is identical to its constant name.
         */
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
         * Convert the given value to an instance of LimitScopeEnum
         *
         * @param value String value
         * @return     a {@link LimitScopeEnum}
         */
        public static LimitScopeEnum fromValue(String value) {

            // Linear scan over the three constants. Matching is exact and case-sensitive, so
            // "daily" is rejected.
            for (LimitScopeEnum b : LimitScopeEnum.values()) {

                if (b.value.equals(value)) {
                    return b;
                }
            }
            // Unknown input, including null, throws IllegalArgumentException. This exception
            // propagates out of JSON reading through the Adapter.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }


        public static class Adapter extends TypeAdapter<LimitScopeEnum> {

            @Override
            public void write(JsonWriter jsonWriter, LimitScopeEnum enumeration) throws IOException {
                // Writes the value string, e.g. SINGLE_TRANSACTION is written as
                // "SINGLE_TRANSACTION".
                jsonWriter.value(enumeration.getValue());
            }


            @Override
            public LimitScopeEnum read(JsonReader jsonReader) throws IOException {
                // Reads the next token as a string, whose text must exactly match one of the value
                // strings.
                return LimitScopeEnum.fromValue(jsonReader.nextString());
            }

        }

    }

}
