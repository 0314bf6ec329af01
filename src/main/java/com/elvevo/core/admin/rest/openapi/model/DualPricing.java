/*
 * Records dual pricing for an order: whether an alternative tender was offered, which one, and the
 * card rate as a nested ChoiceRate model. The tender travels as a string through its enum's Gson
 * adapter, which writes the stored value and reads it back with fromValue. The other fields use
 * Gson's default mapping under the SERIALIZED_NAME keys. Fluent methods and setters only assign,
 * and equals, hashCode and toString cover these three fields but not the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * Dual pricing of an order: whether an alternative tender was offered, which, and the card rate.
 */
public class DualPricing implements ModelInterface {
    /**
     * The alternative tender.
     */
    @JsonAdapter(AlternativeTenderEnum.Adapter.class)
    public enum AlternativeTenderEnum {
        /**
         * This is the only constant, and its wire value matches its name, so any other tender
         * string in JSON fails in fromValue.
         */
        CASH("CASH");

        private String value;

        AlternativeTenderEnum(String value) {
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
         * Scans the constants for an exact, case-sensitive match: "CASH" yields CASH, while "cash"
         * or null throws IllegalArgumentException with the value in its message.
         */
        public static AlternativeTenderEnum fromValue(String value) {
            for (AlternativeTenderEnum b : AlternativeTenderEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Bound to the enum by the JsonAdapter annotation, so every AlternativeTenderEnum field is
         * written as its value string and parsed through fromValue.
         */
        public static class Adapter extends TypeAdapter<AlternativeTenderEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final AlternativeTenderEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public AlternativeTenderEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return AlternativeTenderEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_OFFERED = "offered";
    @SerializedName(SERIALIZED_NAME_OFFERED)
    private Boolean offered;

    public static final String SERIALIZED_NAME_ALTERNATIVE_TENDER = "alternativeTender";
    @SerializedName(SERIALIZED_NAME_ALTERNATIVE_TENDER)
    private AlternativeTenderEnum alternativeTender;

    /**
     * Uses the same JSON key as the Double choiceRate in DualPricingSettings, but here the key
     * holds a nested ChoiceRate object, so the two payloads differ in shape under that key.
     */
    public static final String SERIALIZED_NAME_CHOICE_RATE = "choiceRate";
    @SerializedName(SERIALIZED_NAME_CHOICE_RATE)
    private ChoiceRate choiceRate;

    private Date requestDate;

    public DualPricing() {
    }

    public DualPricing offered(Boolean offered) {
        this.offered = offered;
        return this;
    }

    /**
     * Whether the alternative tender was offered.
     *
     * @return offered
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the alternative tender was offered.")
    public Boolean getOffered() {
        return offered;
    }

    public void setOffered(Boolean offered) {
        this.offered = offered;
    }

    public DualPricing alternativeTender(AlternativeTenderEnum alternativeTender) {
        this.alternativeTender = alternativeTender;
        return this;
    }

    /**
     * The alternative tender.
     *
     * @return alternativeTender
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The alternative tender.")
    public AlternativeTenderEnum getAlternativeTender() {
        return alternativeTender;
    }

    public void setAlternativeTender(AlternativeTenderEnum alternativeTender) {
        this.alternativeTender = alternativeTender;
    }

    public DualPricing choiceRate(ChoiceRate choiceRate) {
        this.choiceRate = choiceRate;
        return this;
    }

    /**
     * Rate charged for paying by card.
     *
     * @return choiceRate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Rate charged for paying by card.")
    public ChoiceRate getChoiceRate() {
        return choiceRate;
    }

    public void setChoiceRate(ChoiceRate choiceRate) {
        this.choiceRate = choiceRate;
    }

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
        DualPricing dualPricing = (DualPricing) o;
        // Objects.equals handles nulls, so an order with offered unset differs from one with
        // offered false. The nested choiceRate is compared by its own equals.
        return Objects.equals(this.offered, dualPricing.offered) &&
            Objects.equals(this.alternativeTender, dualPricing.alternativeTender) &&
            Objects.equals(this.choiceRate, dualPricing.choiceRate);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal orders hash alike.
        return Objects.hash(offered, alternativeTender, choiceRate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DualPricing {\n");
        sb.append("    offered: ").append(toIndentedString(offered)).append("\n");
        sb.append("    alternativeTender: ").append(toIndentedString(alternativeTender)).append("\n");
        // toIndentedString indents the nested rate's multi-line text under its label.
        sb.append("    choiceRate: ").append(toIndentedString(choiceRate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
