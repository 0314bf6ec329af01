/*
 * Models a card payload that carries a POS device's raw output as a Gson-mapped object with four
 * fields: an optional entry-mode downgrade, the device, the raw data string and an optional
 * cardholder signature. Callers fill it either through the fluent methods, which set a field and
 * return the same instance for chaining, or through plain setters. Gson maps each field to the key
 * held in the matching SERIALIZED_NAME_* constant, and the nested enum converts downgrade values
 * through its own adapter. The constructor stamps the inherited payloadType, and equals, hashCode
 * and toString fold in the superclass results alongside the four local fields.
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

import javax.annotation.Nullable;

public class RawDeviceOutputPayload extends CardPayload implements ModelInterface{

    /**
     * Null when no downgrade was requested; a non-null value read from JSON can only be one of the
     * two constants below, because the adapter throws for any other string.
     */
    @SerializedName(SERIALIZED_NAME_DOWNGRADE_TO)
    private DowngradeToEnum downgradeTo;

    @SerializedName(SERIALIZED_NAME_DEVICE)
    private Device device;

    @SerializedName(SERIALIZED_NAME_RAW_DATA)
    private String rawData;

    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        MAG_STRIPE("MAG_STRIPE"),
        
        KEYED("KEYED");

        private String value;

        DowngradeToEnum(String value) {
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
         * Case-sensitive linear search over the constants in declaration order: "KEYED" returns
         * KEYED, while "keyed" or null matches nothing and raises IllegalArgumentException quoting
         * the value.
         */
        public static DowngradeToEnum fromValue(String stringValue) {
            for (DowngradeToEnum dte : DowngradeToEnum.values()) {
                if (dte.value.equals(stringValue)) {
                    return dte;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + stringValue + "'");
        }

        /**
         * Writes the constant's wire string and reads one back through fromValue, so an unknown
         * string in incoming JSON surfaces as IllegalArgumentException during parsing.
         */
        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
                String stringValue = jsonReader.nextString();
                return DowngradeToEnum.fromValue(stringValue);
            }
        }
    }
    public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";
    public static final String SERIALIZED_NAME_DEVICE = "device";
    public static final String SERIALIZED_NAME_RAW_DATA = "rawData";
    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";

    public RawDeviceOutputPayload() {

        // getClass() is resolved at run time, so a subclass instance records its own simple name
        // here rather than "RawDeviceOutputPayload".
        this.payloadType = this.getClass().getSimpleName();
    }

    public RawDeviceOutputPayload downgradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
        return this;
    }

    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, &#x60;EMV&#x60; transactions are allowed to be downgraded to &#x60;MAG_STRIPE&#x60; or &#x60;KEYED&#x60;.
     * @return downgradeTo
     **/
    @ApiModelProperty(value = "This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `EMV` transactions are allowed to be downgraded to `MAG_STRIPE` or `KEYED`.")

    @Nullable
    public DowngradeToEnum getDowngradeTo() {
        return downgradeTo;
    }

    public void setDowngradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
    }

    public RawDeviceOutputPayload device(Device device) {
        this.device = device;
        return this;
    }

    /**
     * Get device
     * @return device
     **/
    @ApiModelProperty(required = true, value = "")

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public RawDeviceOutputPayload rawData(String rawData) {
        this.rawData = rawData;
        return this;
    }

    /**
     * The raw POS device's output data.
     * @return rawData
     **/
    @ApiModelProperty(required = true, value = "The raw POS device's output data.")

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public RawDeviceOutputPayload cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

    /**
     * Cardholder&#39;s signature in the format described in the Special Fields and Parameters section.
     * @return cardholderSignature
     **/
    @ApiModelProperty(value = "Cardholder's signature in the format described in the [Special Fields and Parameters](https://developers.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_signature_field_format) section.")

    @Nullable
    public String getCardholderSignature() {
        return cardholderSignature;
    }

    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes instead of using instanceof means an instance never equals a
        // subclass instance, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RawDeviceOutputPayload rawDeviceOutputPayload = (RawDeviceOutputPayload) o;
        // The four local fields are compared null-safely first and super.equals runs last, so
        // inherited state must match too.
        return Objects.equals(this.downgradeTo, rawDeviceOutputPayload.downgradeTo) &&
            Objects.equals(this.device, rawDeviceOutputPayload.device) &&
            Objects.equals(this.rawData, rawDeviceOutputPayload.rawData) &&
            Objects.equals(this.cardholderSignature, rawDeviceOutputPayload.cardholderSignature) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is included because equals also checks inherited state, keeping equal
        // objects on equal hashes.
        return Objects.hash(downgradeTo, device, rawData, cardholderSignature, super.hashCode());
    }

    @Override
    public String toString() {
        
        // The superclass text is nested first, and every value passes through toIndentedString so
        // multi-line nested output stays indented under its label.
        String sb = "class RawDeviceOutputPayload {\n" +
            "    " + toIndentedString(super.toString()) + "\n" +
            "    downgradeTo: " + toIndentedString(downgradeTo) + "\n" +
            "    device: " + toIndentedString(device) + "\n" +
            "    rawData: " + toIndentedString(rawData) + "\n" +
            "    cardholderSignature: " + toIndentedString(cardholderSignature) + "\n" +
            "}";
        return sb;
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the literal text "null" instead of causing a NullPointerException
        // on toString().
        if (o == null) {
            return "null";
        }
        // Only line breaks are changed: "a\nb" becomes "a\n    b", so the first line keeps the
        // caller's indentation.
        return o.toString().replace("\n", "\n    ");
    }
}
