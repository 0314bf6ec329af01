/*
 * Holds four Gson-mapped fields for a raw device output, with no superclass and every field
 * nullable: an entry-mode downgrade, the device, the raw data string and a cardholder signature. A
 * separate request date satisfies ModelInterface. Fluent methods set a field and return this for
 * chaining, while setters do the same without returning anything. Gson maps each field to the key
 * held in the matching SERIALIZED_NAME_* constant, and the nested enum converts downgrade values
 * through its own adapter. equals, hashCode and toString cover only the four payload fields, so
 * the request date never affects comparison or printed output.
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

import javax.annotation.Nullable;

public class RawDeviceOutputPayloadAllOf implements ModelInterface{

    /**
     * Null when no downgrade is wanted; any non-null value read from JSON has passed through
     * fromValue and is one of the two constants below.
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
         * Case-sensitive match in declaration order: "MAG_STRIPE" returns MAG_STRIPE, while a
         * lower-case spelling or null falls through the loop and throws IllegalArgumentException.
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
         * write emits getValue() and read passes the next JSON string to fromValue, so a round
         * trip keeps the same constant and a foreign string fails the parse.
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
    /**
     * These strings are the JSON keys for the annotated fields above; a change here alters both
     * the output and the keys accepted on input.
     */
    public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";
    public static final String SERIALIZED_NAME_DEVICE = "device";
    public static final String SERIALIZED_NAME_RAW_DATA = "rawData";
    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";

    public RawDeviceOutputPayloadAllOf downgradeTo(DowngradeToEnum downgradeTo) {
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

    public RawDeviceOutputPayloadAllOf device(Device device) {
        this.device = device;
        return this;
    }

    /**
     * Get device
     * @return device
     **/
    @ApiModelProperty(value = "")

    @Nullable
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public RawDeviceOutputPayloadAllOf rawData(String rawData) {
        this.rawData = rawData;
        return this;
    }

    /**
     * The raw POS device's output data.
     * @return rawData
     **/
    @ApiModelProperty(value = "The raw POS device's output data.")

    @Nullable
    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public RawDeviceOutputPayloadAllOf cardholderSignature(String cardholderSignature) {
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

    /**
     * Not among the SERIALIZED_NAME_* keys and left out of equals, hashCode and toString; it
     * exists only to back the ModelInterface accessors below.
     */
    private Date requestDate;

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    @Override
    public void setRequestDate(Date date) {
        this.requestDate = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check, so an instance never equals a subclass instance even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RawDeviceOutputPayloadAllOf rawDeviceOutputPayloadAllOf = (RawDeviceOutputPayloadAllOf) o;
        // Each field is compared through Objects.equals, so two nulls count as equal and a null
        // never matches a non-null value.
        return Objects.equals(this.downgradeTo, rawDeviceOutputPayloadAllOf.downgradeTo) &&
            Objects.equals(this.device, rawDeviceOutputPayloadAllOf.device) &&
            Objects.equals(this.rawData, rawDeviceOutputPayloadAllOf.rawData) &&
            Objects.equals(this.cardholderSignature, rawDeviceOutputPayloadAllOf.cardholderSignature);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals and nothing more, so two objects that differ
        // only in requestDate share a hash.
        return Objects.hash(downgradeTo, device, rawData, cardholderSignature);
    }

    @Override
    public String toString() {
        
        // Each field goes through toIndentedString so a nested object's multi-line text stays
        // indented beneath its label.
        String sb = "class RawDeviceOutputPayloadAllOf {\n" +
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
        // A null field prints as "null" rather than failing on the toString() call.
        if (o == null) {
            return "null";
        }
        // Indents continuation lines only: "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
