/*
 * Describes magnetic stripe card data sent in encrypted form. It extends MagStripeDataFormat with
 * the capturing device, the ciphertext, the first digit of the PAN, and whether and why the read
 * fell back from chip. The constructor stamps the inherited dataFormat field with the runtime
 * class's simple name. equals, hashCode and toString each fold in the superclass result, so
 * inherited state takes part in comparison and printing. FallbackReasonEnum maps between its
 * constants and their JSON strings through its own Gson adapter, and fields are set through
 * chaining methods that return this or through ordinary setters.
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
import java.util.Objects;

public class EncryptedMagStripeDataFormat extends MagStripeDataFormat implements ModelInterface {

    /**
     * The reason that caused the fallback.
     */
    @JsonAdapter(FallbackReasonEnum.Adapter.class)
    public enum FallbackReasonEnum {
        TECHNICAL("TECHNICAL"),
        
        EMPTY_CANDIDATE_LIST("EMPTY_CANDIDATE_LIST"),
        
        REPEAT_FALLBACK("REPEAT_FALLBACK");

        /**
         * The JSON form read and written by the adapter; fromValue matches against this string,
         * not against the constant name.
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
         * Exact, case-sensitive lookup: "REPEAT_FALLBACK" yields REPEAT_FALLBACK, while
         * "technical" or null finds no match and throws IllegalArgumentException.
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
         * Attached by the JsonAdapter annotation on the enum; write outputs getValue(), and read
         * parses the next string token through fromValue, so an unknown reason string fails
         * deserialization.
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
     * Boxed Boolean, so null (not stated) stays distinct from an explicit false.
     */
    @SerializedName(SERIALIZED_NAME_FALLBACK)
    private Boolean fallback;

    public static final String SERIALIZED_NAME_FALLBACK_REASON = "fallbackReason";
    /**
     * Not tied to fallback by any check: a reason can be stored while fallback is false or null.
     */
    @SerializedName(SERIALIZED_NAME_FALLBACK_REASON)
    private FallbackReasonEnum fallbackReason;

    public EncryptedMagStripeDataFormat() {
        // Uses getClass() and not a literal, so the stored name follows the runtime type: new
        // EncryptedMagStripeDataFormat() stores "EncryptedMagStripeDataFormat", and a subclass
        // would store its own simple name.
        this.dataFormat = this.getClass().getSimpleName();
    }

    /**
     * Although the model annotations mark device and encryptedData as required, neither the fluent
     * methods nor the setters reject null; the requirement is only declared, not enforced.
     */
    public EncryptedMagStripeDataFormat device(EncryptionCapableDevice device) {
        this.device = device;
        return this;
    }

     /**
     * Get device
     * @return device
     */
    @ApiModelProperty(required = true, value = "")

    public EncryptionCapableDevice getDevice() {
        return device;
    }


    public void setDevice(EncryptionCapableDevice device) {
        this.device = device;
    }


    public EncryptedMagStripeDataFormat encryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
        return this;
    }

     /**
     * The encrypted data captured by the magnetic stripe reader.
     * @return encryptedData
     */
    @ApiModelProperty(required = true, value = "The encrypted data captured by the magnetic stripe reader.")

    public String getEncryptedData() {
        return encryptedData;
    }


    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }


    public EncryptedMagStripeDataFormat firstDigitOfPan(String firstDigitOfPan) {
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


    public EncryptedMagStripeDataFormat fallback(Boolean fallback) {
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


    public EncryptedMagStripeDataFormat fallbackReason(FallbackReasonEnum fallbackReason) {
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


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // getClass equality means a subclass instance or the AllOf variant never equals this
        // class, even with identical field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
    EncryptedMagStripeDataFormat encryptedMagStripeDataFormat = (EncryptedMagStripeDataFormat) o;
        // Own fields are compared first, then super.equals, so whatever the superclass compares
        // must match as well for two instances to be equal.
        return Objects.equals(this.device, encryptedMagStripeDataFormat.device) &&
                Objects.equals(this.encryptedData, encryptedMagStripeDataFormat.encryptedData) &&
                Objects.equals(this.firstDigitOfPan, encryptedMagStripeDataFormat.firstDigitOfPan) &&
                Objects.equals(this.fallback, encryptedMagStripeDataFormat.fallback) &&
                Objects.equals(this.fallbackReason, encryptedMagStripeDataFormat.fallbackReason) &&
                super.equals(o);
    }

    @Override
    public int hashCode() {
        // The superclass hash is passed in as one more element, so inherited state changes the
        // result just as it affects equals.
        return Objects.hash(device, encryptedData, firstDigitOfPan, fallback, fallbackReason, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EncryptedMagStripeDataFormat {\n");
        // The superclass text goes first, indented as one nested block, and is followed by this
        // class's own fields.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
        // Null prints as "null"; any other value has each embedded newline followed by four spaces
        // so its nested lines stay indented inside this block.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
