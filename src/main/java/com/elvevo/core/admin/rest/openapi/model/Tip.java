/*
 * Models the tip attached to an order as a Gson-mapped bean holding a kind plus an optional amount
 * and an optional percentage. TypeEnum and its adapter map the kind to and from the strings
 * PERCENTAGE and FIXED_AMOUNT, rejecting anything else. Values are set by plain setters or by
 * chainable methods returning this; equals, hashCode and toString are built on the three
 * serialized fields and leave out the request date.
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
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Tip of an order, as a percentage or a fixed amount.
 */
public class Tip implements ModelInterface {
    /**
     * Whether the tip is a percentage or a fixed amount.
     */
    @JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        PERCENTAGE("PERCENTAGE"),

        FIXED_AMOUNT("FIXED_AMOUNT");

        private String value;

        TypeEnum(String value) {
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
         * Case-sensitive scan of the constants; "FIXED_AMOUNT" resolves, while "fixed_amount" or
         * null ends in IllegalArgumentException.
         */
        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return TypeEnum.fromValue(value);
            }
        }
    }

    /**
     * The class accepts and stores a null type; the required flag on the getter is not checked by
     * any code here.
     */
    public static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private TypeEnum type;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    /**
     * BigDecimal equality includes scale, so tips with amounts 1.5 and 1.50 are not equal.
     */
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_PERCENTAGE = "percentage";
    /**
     * Independent of amount: a tip may hold both, either or neither, and nothing here derives one
     * from the other.
     */
    @SerializedName(SERIALIZED_NAME_PERCENTAGE)
    private Double percentage;

    private Date requestDate;

    public Tip() {
    }

    /**
     * Chainable form, e.g. new Tip().type(TypeEnum.PERCENTAGE).percentage(15.0).
     */
    public Tip type(TypeEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Whether the tip is a percentage or a fixed amount.
     *
     * @return type
     */
    @ApiModelProperty(required = true, value = "Whether the tip is a percentage or a fixed amount.")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public Tip amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount of the tip.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount of the tip.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Tip percentage(Double percentage) {
        this.percentage = percentage;
        return this;
    }

    /**
     * Percentage of the tip.
     *
     * @return percentage
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Percentage of the tip.")
    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Stored only in this field, outside the serialized properties and the equality checks.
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
        // The cast cannot fail here because getClass matched above.
        Tip tip = (Tip) o;
        // Compares type, amount and percentage with Objects.equals; nulls on both sides count as
        // equal and the request date is ignored.
        return Objects.equals(this.type, tip.type) &&
            Objects.equals(this.amount, tip.amount) &&
            Objects.equals(this.percentage, tip.percentage);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, keeping equal tips in one hash bucket.
        return Objects.hash(type, amount, percentage);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Tip {\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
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
        // A null field prints as "null"; other values have each newline followed by four spaces so
        // multi-line text stays indented.
        return o.toString().replace("\n", "\n    ");
    }
}
