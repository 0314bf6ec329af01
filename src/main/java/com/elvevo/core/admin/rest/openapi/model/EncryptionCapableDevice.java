/*
 * Describes the reading device behind encrypted card data: its type, serial number, firmware
 * version, data key serial number, an attended or unattended category, and its DeviceConfig. Gson
 * maps each field to the JSON key held in its SERIALIZED_NAME constant. The category travels as a
 * plain string through the nested enum's own TypeAdapter. Only type is marked required in the API
 * description, and the other five are marked nullable. Equality and hashing cover those six fields
 * and leave requestDate out, and toString nests the config's own text, indented.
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
 * The device that read and encrypted card data: type, serial, firmware, the key serial number of
 * the data key and its EMV configuration.
 */
public class EncryptionCapableDevice implements ModelInterface {
    /**
     * Whether an operator attends the device.
     */
    @JsonAdapter(CategoryEnum.Adapter.class)
    public enum CategoryEnum {
        /**
         * Each constant's name and its wire string are the same, so getValue and name() agree for
         * both.
         */
        ATTENDED("ATTENDED"),

        UNATTENDED("UNATTENDED");

        /**
         * The string that is written to JSON and matched when reading it.
         */
        private String value;

        CategoryEnum(String value) {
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
         * Matches every constant by exact, case-sensitive string. "ATTENDED" gives ATTENDED, while
         * "attended", an unknown string or null throws IllegalArgumentException, which fails the
         * read.
         */
        public static CategoryEnum fromValue(String value) {
            for (CategoryEnum b : CategoryEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * The enum is registered with this adapter through JsonAdapter, so Gson uses it in place
         * of its default enum handling wherever a CategoryEnum field appears.
         */
        public static class Adapter extends TypeAdapter<CategoryEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CategoryEnum enumeration) throws IOException {
                // Writes the wire string; UNATTENDED becomes the JSON string "UNATTENDED".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CategoryEnum read(final JsonReader jsonReader) throws IOException {
                // nextString expects a string token. The text then goes through fromValue, so an
                // unknown value stops deserialization with that method's exception.
                String value = jsonReader.nextString();
                return CategoryEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private String type;

    public static final String SERIALIZED_NAME_SERIAL_NUMBER = "serialNumber";
    @SerializedName(SERIALIZED_NAME_SERIAL_NUMBER)
    private String serialNumber;

    public static final String SERIALIZED_NAME_FIRMWARE_VERSION = "firmwareVersion";
    @SerializedName(SERIALIZED_NAME_FIRMWARE_VERSION)
    private String firmwareVersion;

    public static final String SERIALIZED_NAME_DATA_KSN = "dataKsn";
    @SerializedName(SERIALIZED_NAME_DATA_KSN)
    private String dataKsn;

    public static final String SERIALIZED_NAME_CATEGORY = "category";
    @SerializedName(SERIALIZED_NAME_CATEGORY)
    private CategoryEnum category;

    public static final String SERIALIZED_NAME_CONFIG = "config";
    @SerializedName(SERIALIZED_NAME_CONFIG)
    private DeviceConfig config;

    /**
     * Backs the ModelInterface accessors and is excluded from equals, hashCode and toString.
     */
    private Date requestDate;

    public EncryptionCapableDevice() {
    }

    public EncryptionCapableDevice type(String type) {
        this.type = type;
        // Each fluent method sets one field and returns this, so calls chain, as in new
        // EncryptionCapableDevice().type(t).dataKsn(k).
        return this;
    }

    /**
     * Type of the device.
     *
     * @return type
     */
    @ApiModelProperty(required = true, value = "Type of the device.")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EncryptionCapableDevice serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    /**
     * Serial number of the device.
     *
     * @return serialNumber
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Serial number of the device.")
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public EncryptionCapableDevice firmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    /**
     * Firmware version of the device.
     *
     * @return firmwareVersion
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Firmware version of the device.")
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public EncryptionCapableDevice dataKsn(String dataKsn) {
        this.dataKsn = dataKsn;
        return this;
    }

    /**
     * Key serial number of the data encryption key.
     *
     * @return dataKsn
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Key serial number of the data encryption key.")
    public String getDataKsn() {
        return dataKsn;
    }

    public void setDataKsn(String dataKsn) {
        this.dataKsn = dataKsn;
    }

    public EncryptionCapableDevice category(CategoryEnum category) {
        this.category = category;
        return this;
    }

    /**
     * Whether an operator attends the device.
     *
     * @return category
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether an operator attends the device.")
    public CategoryEnum getCategory() {
        return category;
    }

    public void setCategory(CategoryEnum category) {
        this.category = category;
    }

    public EncryptionCapableDevice config(DeviceConfig config) {
        this.config = config;
        return this;
    }

    /**
     * EMV configuration of the device.
     *
     * @return config
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "EMV configuration of the device.")
    public DeviceConfig getConfig() {
        return config;
    }

    public void setConfig(DeviceConfig config) {
        this.config = config;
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
        // The getClass check means a subclass instance is never equal to an
        // EncryptionCapableDevice.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EncryptionCapableDevice encryptionCapableDevice = (EncryptionCapableDevice) o;
        // All six fields must match, with null equal to null. config is compared through
        // DeviceConfig's own equals, so that class's rules decide that part.
        return Objects.equals(this.type, encryptionCapableDevice.type) &&
            Objects.equals(this.serialNumber, encryptionCapableDevice.serialNumber) &&
            Objects.equals(this.firmwareVersion, encryptionCapableDevice.firmwareVersion) &&
            Objects.equals(this.dataKsn, encryptionCapableDevice.dataKsn) &&
            Objects.equals(this.category, encryptionCapableDevice.category) &&
            Objects.equals(this.config, encryptionCapableDevice.config);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal devices get equal hash codes.
        return Objects.hash(type, serialNumber, firmwareVersion, dataKsn, category, config);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EncryptionCapableDevice {\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    serialNumber: ").append(toIndentedString(serialNumber)).append("\n");
        sb.append("    firmwareVersion: ").append(toIndentedString(firmwareVersion)).append("\n");
        sb.append("    dataKsn: ").append(toIndentedString(dataKsn)).append("\n");
        sb.append("    category: ").append(toIndentedString(category)).append("\n");
        // config's toString may span several lines, and toIndentedString shifts those lines four
        // spaces so they nest under this block.
        sb.append("    config: ").append(toIndentedString(config)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null fields print as the word null rather than being skipped.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
