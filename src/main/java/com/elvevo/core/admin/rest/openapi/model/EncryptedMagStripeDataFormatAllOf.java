/*
 * Carries the same encrypted magnetic stripe fields as EncryptedMagStripeDataFormat, but as a
 * standalone bean with no superclass. Every property here is marked nullable, and the constructor
 * sets no data format name. It keeps its own requestDate for ModelInterface, which is excluded
 * from equals, hashCode and toString. Its FallbackReasonEnum is a separate type from the one
 * nested in EncryptedMagStripeDataFormat, with the same three wire strings, so copying a reason
 * between the two classes goes through the string form, with getValue on one and fromValue on the
 * other.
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
import java.util.Objects;

/**
 * Holds its fields directly and implements ModelInterface itself, so equality here depends only on
 * the five API fields below.
 */
public class EncryptedMagStripeDataFormatAllOf implements ModelInterface {

    /**
     * The reason that caused the fallback.
     */
    @JsonAdapter(FallbackReasonEnum.Adapter.class)
    public enum FallbackReasonEnum {
        TECHNICAL("TECHNICAL"),
        
        EMPTY_CANDIDATE_LIST("EMPTY_CANDIDATE_LIST"),
        
        REPEAT_FALLBACK("REPEAT_FALLBACK");

        /**
         * The JSON string written and matched on read; the three values equal their constant
         * names.
         */
        private String value;

        FallbackReasonEnum(String value) {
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
         * Case-sensitive match over values(): "EMPTY_CANDIDATE_LIST" returns EMPTY_CANDIDATE_LIST,
         * and any other text, null included, throws IllegalArgumentException.
         */
        public static FallbackReasonEnum fromValue(String text) {
            for (FallbackReasonEnum b : FallbackReasonEnum.values()) {
                if (b.value.equals(text)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + text + "'");
        }

        /**
         * Gson applies this adapter through the annotation on the enum: write emits getValue(),
         * and read sends the next string token to fromValue, so an unknown value aborts parsing of
         * the enclosing object.
         */
        public static class Adapter extends TypeAdapter<FallbackReasonEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final FallbackReasonEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public FallbackReasonEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return FallbackReasonEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_DEVICE = "device";
    @SerializedName(SERIALIZED_NAME_DEVICE)
    private EncryptionCapableDevice device;

    public static final String SERIALIZED_NAME_ENCRYPTED_DATA = "encryptedData";
    @SerializedName(SERIALIZED_NAME_ENCRYPTED_DATA)
    private String encryptedData;

    public static final String SERIALIZED_NAME_FIRST_DIGIT_OF_PAN = "firstDigitOfPan";
    @SerializedName(SERIALIZED_NAME_FIRST_DIGIT_OF_PAN)
    private String firstDigitOfPan;

    public static final String SERIALIZED_NAME_FALLBACK = "fallback";
    /**
     * Boxed, so the three states null, true and false are all possible and distinguishable.
     */
    @SerializedName(SERIALIZED_NAME_FALLBACK)
    private Boolean fallback;

    public static final String SERIALIZED_NAME_FALLBACK_REASON = "fallbackReason";
    /**
     * Set independently of fallback; nothing keeps a reason absent when fallback is false.
     */
    @SerializedName(SERIALIZED_NAME_FALLBACK_REASON)
    private FallbackReasonEnum fallbackReason;

    /**
     * Lacks a SerializedName and is ignored by equals, hashCode and toString; it exists to satisfy
     * the ModelInterface accessors below.
     */
    private Date requestDate;

    /**
     * Unlike EncryptedMagStripeDataFormat, the constructor records no data format name, so the
     * object starts with every field null.
     */
    public EncryptedMagStripeDataFormatAllOf() {
    }

    public EncryptedMagStripeDataFormatAllOf device(EncryptionCapableDevice device) {
        this.device = device;
        return this;
    }

     /**
     * Get device
     * @return device
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public EncryptionCapableDevice getDevice() {
        return device;
    }


    public void setDevice(EncryptionCapableDevice device) {
        this.device = device;
    }


    public EncryptedMagStripeDataFormatAllOf encryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
        return this;
    }

     /**
     * The encrypted data captured by the magnetic stripe reader.
     * @return encryptedData
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The encrypted data captured by the magnetic stripe reader.")

    public String getEncryptedData() {
        return encryptedData;
    }


    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }


    public EncryptedMagStripeDataFormatAllOf firstDigitOfPan(String firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
        return this;
    }

     /**
     * The first digit of the primary account number (PAN) / card number.
     * @return firstDigitOfPan
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The first digit of the primary account number (PAN) / card number.")

    public String getFirstDigitOfPan() {
        return firstDigitOfPan;
    }


    public void setFirstDigitOfPan(String firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
    }


    public EncryptedMagStripeDataFormatAllOf fallback(Boolean fallback) {
        this.fallback = fallback;
        return this;
    }

     /**
     * Indicates that the chip of the card could not be read due to a technical issue which resulted in the technology “falling back” to a magnetic stripe transaction.
     * @return fallback
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Indicates that the chip of the card could not be read due to a technical issue which resulted in the technology “falling back” to a magnetic stripe transaction.")

    public Boolean getFallback() {
        return fallback;
    }


    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }


    public EncryptedMagStripeDataFormatAllOf fallbackReason(FallbackReasonEnum fallbackReason) {
        this.fallbackReason = fallbackReason;
        return this;
    }

     /**
     * The reason that caused the fallback.
     * @return fallbackReason
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The reason that caused the fallback.")

    public FallbackReasonEnum getFallbackReason() {
        return fallbackReason;
    }


    public void setFallbackReason(FallbackReasonEnum fallbackReason) {
        this.fallbackReason = fallbackReason;
    }


    /**
     * ModelInterface accessor backed by the plain field above.
     */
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
        if (this == o) {
            return true;
        }
        // Because this is an exact class check, an EncryptedMagStripeDataFormat with the same
        // values is never equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EncryptedMagStripeDataFormatAllOf encryptedMagStripeDataFormatAllOf = (EncryptedMagStripeDataFormatAllOf) o;
        // Null-safe comparison of all five API fields; enum fields compare by constant identity,
        // and fallback compares Boolean values, so null and false differ.
        return Objects.equals(this.device, encryptedMagStripeDataFormatAllOf.device) &&
                Objects.equals(this.encryptedData, encryptedMagStripeDataFormatAllOf.encryptedData) &&
                Objects.equals(this.firstDigitOfPan, encryptedMagStripeDataFormatAllOf.firstDigitOfPan) &&
                Objects.equals(this.fallback, encryptedMagStripeDataFormatAllOf.fallback) &&
                Objects.equals(this.fallbackReason, encryptedMagStripeDataFormatAllOf.fallbackReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals uses, keeping equal instances' hash codes equal; any
        // field added to equals must also be added here.
        return Objects.hash(device, encryptedData, firstDigitOfPan, fallback, fallbackReason);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints each field on its own line inside the block; nested values are indented through
        // toIndentedString.
        sb.append("class EncryptedMagStripeDataFormatAllOf {\n");
        sb.append("    device: ").append(toIndentedString(device)).append("\n");
        sb.append("    encryptedData: ").append(toIndentedString(encryptedData)).append("\n");
        sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
        sb.append("    fallback: ").append(toIndentedString(fallback)).append("\n");
        sb.append("    fallbackReason: ").append(toIndentedString(fallbackReason)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field becomes the text "null"; otherwise every newline in the nested text gains
        // four trailing spaces, so nested output sits one level deeper.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
