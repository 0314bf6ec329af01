/*
 * Holds the EMV part of a payment payload as a Gson-mapped bean. Each serialized field carries the
 * JSON key named by the SERIALIZED_NAME_ constant just above it, and the nested DowngradeToEnum
 * converts to and from its string form through its own type adapter. Callers fill the object
 * either with the fluent methods, which set one field and return the same instance so calls can
 * chain, or with plain setters; addTagsItem builds the tag list one entry at a time. Card data can
 * arrive as a raw TLV string, as a list of EmvTag objects, or both, and nothing here checks that
 * either is present. requestDate serves ModelInterface and is left out of equality, hashing and
 * the text form.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Instances are mutable and do no validation, so a contradictory or half-filled payload, for
 * example one with both tlv and tags null, can be built and is left for its consumer to reject.
 */
public class EmvPayloadAllOf implements ModelInterface {

    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, &#x60;EMV&#x60; transactions are allowed to be downgraded to &#x60;MAG_STRIPE&#x60; or &#x60;KEYED&#x60;.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        MAG_STRIPE("MAG_STRIPE"),
        
        KEYED("KEYED");

        /**
         * The wire string used by the adapter; it currently matches the constant name for both
         * constants, but serialization goes through this value and not name(), so renaming a
         * constant alone leaves the JSON unchanged.
         */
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
         * Linear scan over values() with an exact, case-sensitive match: "KEYED" gives KEYED,
         * while "keyed" or null matches nothing and ends in IllegalArgumentException, which
         * becomes a deserialization failure when reached through the adapter.
         */
        public static DowngradeToEnum fromValue(String text) {
            for (DowngradeToEnum b : DowngradeToEnum.values()) {
                if (b.value.equals(text)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + text + "'");
        }

        /**
         * Bound to the enum by the JsonAdapter annotation, so Gson uses it for every
         * DowngradeToEnum field: write emits the wire string, and read hands the next JSON string
         * to fromValue.
         */
        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
                // nextString accepts a JSON string or number token and throws
                // IllegalStateException for any other token, such as an object or a boolean.
                String value = jsonReader.nextString();
                return DowngradeToEnum.fromValue(value);
            }
        }
    }

    /**
     * Public so other code can name the JSON keys without repeating literals; each constant must
     * stay equal to the annotation on the field that follows it, or the key and the constant drift
     * apart.
     */
    public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";
    @SerializedName(SERIALIZED_NAME_DOWNGRADE_TO)
    private DowngradeToEnum downgradeTo;

    public static final String SERIALIZED_NAME_DEVICE = "device";
    @SerializedName(SERIALIZED_NAME_DEVICE)
    private EncryptionCapableDevice device;

    public static final String SERIALIZED_NAME_TLV = "tlv";
    @SerializedName(SERIALIZED_NAME_TLV)
    private String tlv;

    public static final String SERIALIZED_NAME_TAGS = "tags";
    @SerializedName(SERIALIZED_NAME_TAGS)
    private List<EmvTag> tags = null;

    public static final String SERIALIZED_NAME_FIRST_DIGIT_OF_PAN = "firstDigitOfPan";
    @SerializedName(SERIALIZED_NAME_FIRST_DIGIT_OF_PAN)
    private String firstDigitOfPan;

    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    /**
     * Has no SerializedName and takes no part in equals, hashCode or toString, so two payloads
     * that differ only in this date are equal and hash alike.
     */
    private Date requestDate;

    public EmvPayloadAllOf() {
    }

    public EmvPayloadAllOf downgradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
        return this;
    }

     /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, &#x60;EMV&#x60; transactions are allowed to be downgraded to &#x60;MAG_STRIPE&#x60; or &#x60;KEYED&#x60;.
     * @return downgradeTo
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `EMV` transactions are allowed to be downgraded to `MAG_STRIPE` or `KEYED`.")

    public DowngradeToEnum getDowngradeTo() {
        return downgradeTo;
    }


    public void setDowngradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
    }


    public EmvPayloadAllOf device(EncryptionCapableDevice device) {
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


    public EmvPayloadAllOf tlv(String tlv) {
        this.tlv = tlv;
        return this;
    }

     /**
     * The EMV tags in TLV (Tag-Length-Value) format.<br />For clients not familiar with this format, the API also offer the possibility of sending the list of tags in the &#x60;tags&#x60; fields.
     * @return tlv
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The EMV tags in TLV (Tag-Length-Value) format.<br />For clients not familiar with this format, the API also offer the possibility of sending the list of tags in the `tags` fields.")

    public String getTlv() {
        return tlv;
    }


    public void setTlv(String tlv) {
        this.tlv = tlv;
    }


    public EmvPayloadAllOf tags(List<EmvTag> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Creates an ArrayList on first use. Otherwise it appends to the list already held; after
     * tags(list) or setTags(list) that is the caller's own list object, so the caller sees the new
     * item, and an unmodifiable list rejects it with UnsupportedOperationException.
     */
    public EmvPayloadAllOf addTagsItem(EmvTag tagsItem) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags.add(tagsItem);
        return this;
    }

     /**
     * The list of EMV tags. Not required unless the &#x60;tlv&#x60; field is absent.
     * @return tags
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The list of EMV tags. Not required unless the `tlv` field is absent.")

    public List<EmvTag> getTags() {
        return tags;
    }


    public void setTags(List<EmvTag> tags) {
        this.tags = tags;
    }


    public EmvPayloadAllOf firstDigitOfPan(String firstDigitOfPan) {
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


    public EmvPayloadAllOf cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

     /**
     * Cardholder&#39;s signature in the format described in the Special Fields and Parameters section.
     * @return cardholderSignature
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Cardholder's signature in the format described in the [Special Fields and Parameters](https://docs.example/selfcare:api_specification:special_fields_and_parameters#the_signature_field_format) section.")

    public String getCardholderSignature() {
        return cardholderSignature;
    }


    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }


    /**
     * Implements the ModelInterface accessor with a plain field that Gson has no annotation for.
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
        // Uses a getClass comparison instead of instanceof, so an instance of a subclass never
        // equals an instance of this class, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmvPayloadAllOf emvPayloadAllOf = (EmvPayloadAllOf) o;
        // Null-safe comparison of the six API fields; tags are compared as lists, element by
        // element and in order, so the same tags in a different order make the payloads unequal.
        return Objects.equals(this.downgradeTo, emvPayloadAllOf.downgradeTo) &&
                Objects.equals(this.device, emvPayloadAllOf.device) &&
                Objects.equals(this.tlv, emvPayloadAllOf.tlv) &&
                Objects.equals(this.tags, emvPayloadAllOf.tags) &&
                Objects.equals(this.firstDigitOfPan, emvPayloadAllOf.firstDigitOfPan) &&
                Objects.equals(this.cardholderSignature, emvPayloadAllOf.cardholderSignature);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal objects' hash codes equal;
        // a field added to or removed from one method needs the same change in the other.
        return Objects.hash(downgradeTo, device, tlv, tags, firstDigitOfPan, cardholderSignature);
    }

    @Override
    public String toString() {
        // Each value passes through toIndentedString so that multi-line nested output lines up
        // under its field name.
        StringBuilder sb = new StringBuilder();
        sb.append("class EmvPayloadAllOf {\n");
        sb.append("    downgradeTo: ").append(toIndentedString(downgradeTo)).append("\n");
        sb.append("    device: ").append(toIndentedString(device)).append("\n");
        sb.append("    tlv: ").append(toIndentedString(tlv)).append("\n");
        sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
        sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
        sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Example: a nested value printing "class X {\n    id: 1\n}" becomes "class X {\n
        // id: 1\n    }", pushing its inner lines one level deeper inside this block, while a null
        // field prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }

}
