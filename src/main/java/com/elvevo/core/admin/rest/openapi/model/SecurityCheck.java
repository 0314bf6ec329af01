/*
 * Carries the outcome of a card security code check and an address check, each as a one-letter
 * code held in its own enum. Gson reads and writes both through the nested adapters, which map the
 * code string to a constant with fromValue and reject any other letter. Both results are nullable
 * and set through fluent methods or setters. equals, hashCode and toString use the two results but
 * not the request date.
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
 * Results of the card security code and address checks.
 */
public class SecurityCheck implements ModelInterface {
    /**
     * Result of the card security code check.
     */
    @JsonAdapter(CvvResultEnum.Adapter.class)
    public enum CvvResultEnum {
        /**
         * Each constant's string is the exact single letter in JSON, and matching is
         * case-sensitive, so "m" does not map to M.
         */
        M("M"),

        N("N"),

        P("P"),

        S("S"),

        U("U");

        private String value;

        CvvResultEnum(String value) {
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
         * Walks all five constants comparing the stored letter; an unknown letter, or null, falls
         * through to the throw below.
         */
        public static CvvResultEnum fromValue(String value) {
            for (CvvResultEnum b : CvvResultEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // The message repeats the input, for example Unexpected value 'X', and the exception
            // leaves the Gson parse that called the adapter.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<CvvResultEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CvvResultEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CvvResultEnum read(final JsonReader jsonReader) throws IOException {
                // nextString returns the text of a string or number token, and the letter is then
                // looked up by fromValue.
                String value = jsonReader.nextString();
                return CvvResultEnum.fromValue(value);
            }
        }
    }

    /**
     * Result of the address verification.
     */
    @JsonAdapter(AvsResultEnum.Adapter.class)
    public enum AvsResultEnum {
        /**
         * Shares the letters N and U with CvvResultEnum, but the two are separate types, so a
         * value read for one field never becomes the other's constant.
         */
        Y("Y"),

        A("A"),

        Z("Z"),

        N("N"),

        U("U");

        private String value;

        AvsResultEnum(String value) {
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
         * Same exact, case-sensitive lookup as CvvResultEnum.fromValue, over these five letters.
         */
        public static AvsResultEnum fromValue(String value) {
            for (AvsResultEnum b : AvsResultEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<AvsResultEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final AvsResultEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public AvsResultEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return AvsResultEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_CVV_RESULT = "cvvResult";
    /**
     * A JSON document without cvvResult leaves this null, and toString then prints null.
     */
    @SerializedName(SERIALIZED_NAME_CVV_RESULT)
    private CvvResultEnum cvvResult;

    public static final String SERIALIZED_NAME_AVS_RESULT = "avsResult";
    @SerializedName(SERIALIZED_NAME_AVS_RESULT)
    private AvsResultEnum avsResult;

    private Date requestDate;

    public SecurityCheck() {
    }

    /**
     * Returns this so both results can be set in one chain, e.g. new
     * SecurityCheck().cvvResult(M).avsResult(Y).
     */
    public SecurityCheck cvvResult(CvvResultEnum cvvResult) {
        this.cvvResult = cvvResult;
        return this;
    }

    /**
     * Result of the card security code check.
     *
     * @return cvvResult
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Result of the card security code check.")
    public CvvResultEnum getCvvResult() {
        return cvvResult;
    }

    public void setCvvResult(CvvResultEnum cvvResult) {
        this.cvvResult = cvvResult;
    }

    public SecurityCheck avsResult(AvsResultEnum avsResult) {
        this.avsResult = avsResult;
        return this;
    }

    /**
     * Result of the address verification.
     *
     * @return avsResult
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Result of the address verification.")
    public AvsResultEnum getAvsResult() {
        return avsResult;
    }

    public void setAvsResult(AvsResultEnum avsResult) {
        this.avsResult = avsResult;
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
        SecurityCheck securityCheck = (SecurityCheck) o;
        // Both results must match, and Objects.equals treats null as equal only to null.
        return Objects.equals(this.cvvResult, securityCheck.cvvResult) &&
            Objects.equals(this.avsResult, securityCheck.avsResult);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal checks share a hash code.
        return Objects.hash(cvvResult, avsResult);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SecurityCheck {\n");
        sb.append("    cvvResult: ").append(toIndentedString(cvvResult)).append("\n");
        sb.append("    avsResult: ").append(toIndentedString(avsResult)).append("\n");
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
