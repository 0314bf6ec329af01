/*
 * Carries the same fields that MagStripePayload adds, but as a standalone model with no
 * CardPayload parent and no payload type. Those fields are the downgrade target, cardholder name
 * and signature, stripe card data, PIN, EBT and extra TLV data, each bound to a JSON key through
 * its SERIALIZED_NAME constant. It also stores a request date for the ModelInterface accessors,
 * which is kept out of equals, hashCode and toString. The nested enum and its Gson adapter write
 * the downgrade target as a plain string and reject any unknown string when reading. The fluent
 * setters return this for chained building.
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

public class MagStripePayloadAllOf implements ModelInterface {
    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode. <br /> For instance, &#x60;MAG_STRIPE&#x60; transactions are allowed to be downgraded to &#x60;KEYED&#x60;.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        /**
         * Each constant holds its wire string, and fromValue matches against these strings
         * exactly.
         */
        MAG_STRIPE("MAG_STRIPE"),

        KEYED("KEYED");

        /**
         * Set only by the enum constructor, and read by getValue, toString and fromValue.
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
         * Linear search over values() using an exact, case-sensitive match. Null or unknown text
         * throws IllegalArgumentException whose message quotes the text, for example "Unexpected
         * value 'SWIPED'".
         */
        public static DowngradeToEnum fromValue(String text) {
            for (DowngradeToEnum b : DowngradeToEnum.values()) {
                if (b.value.equals(text)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + text + "'");
        }

        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
                // An unexpected string under the downgradeTo key surfaces as
                // IllegalArgumentException from fromValue, which aborts the read.
                return DowngradeToEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";
    @SerializedName(SERIALIZED_NAME_DOWNGRADE_TO)
    private DowngradeToEnum downgradeTo;

    public static final String SERIALIZED_NAME_CARDHOLDER_NAME = "cardholderName";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_NAME)
    private String cardholderName;

    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    public static final String SERIALIZED_NAME_CARD_DETAILS = "cardDetails";
    /**
     * Unlike MagStripePayload, this model marks cardDetails as nullable in its API documentation.
     * Neither class checks it.
     */
    @SerializedName(SERIALIZED_NAME_CARD_DETAILS)
    private MagStripeDataFormat cardDetails;

    public static final String SERIALIZED_NAME_PIN_DETAILS = "pinDetails";
    @SerializedName(SERIALIZED_NAME_PIN_DETAILS)
    private PinDetails pinDetails;

    public static final String SERIALIZED_NAME_EBT_DETAILS = "ebtDetails";
    @SerializedName(SERIALIZED_NAME_EBT_DETAILS)
    private EbtDetailsWithVoucher ebtDetails;

    public static final String SERIALIZED_NAME_ADDITIONAL_TLV_DATA = "additionalTlvData";
    @SerializedName(SERIALIZED_NAME_ADDITIONAL_TLV_DATA)
    private String additionalTlvData;

    private Date requestDate;

    /**
     * Leaves every field null, including requestDate. It sets no payload type.
     */
    public MagStripePayloadAllOf() {
    }

    /**
     * Stores the value and returns this so calls can be chained. Passing null clears the field.
     */
    public MagStripePayloadAllOf downgradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
        return this;
    }

    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode. <br /> For instance, &#x60;MAG_STRIPE&#x60; transactions are allowed to be downgraded to &#x60;KEYED&#x60;.
     *
     * @return downgradeTo
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `MAG_STRIPE` transactions are allowed to be downgraded to `KEYED`.")

    public DowngradeToEnum getDowngradeTo() {
        return downgradeTo;
    }


    public void setDowngradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
    }


    public MagStripePayloadAllOf cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    /**
     * The cardholder&#39;s name as it appears on the card.
     *
     * @return cardholderName
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The cardholder's name as it appears on the card.")

    public String getCardholderName() {
        return cardholderName;
    }


    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }


    public MagStripePayloadAllOf cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

    /**
     * Cardholder&#39;s signature in the format described in the Special Fields and Parameters section.
     *
     * @return cardholderSignature
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Cardholder's signature in the format described in the [Special Fields and Parameters](https://developers.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_signature_field_format) section.")

    public String getCardholderSignature() {
        return cardholderSignature;
    }


    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }


    /**
     * Fluent setter for the stripe data. No check is made, so null is stored as given.
     */
    public MagStripePayloadAllOf cardDetails(MagStripeDataFormat cardDetails) {
        this.cardDetails = cardDetails;
        return this;
    }

    /**
     * Get cardDetails
     *
     * @return cardDetails
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public MagStripeDataFormat getCardDetails() {
        return cardDetails;
    }


    public void setCardDetails(MagStripeDataFormat cardDetails) {
        this.cardDetails = cardDetails;
    }


    public MagStripePayloadAllOf pinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
        return this;
    }

    /**
     * Get pinDetails
     *
     * @return pinDetails
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public PinDetails getPinDetails() {
        return pinDetails;
    }


    public void setPinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
    }


    public MagStripePayloadAllOf ebtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
        return this;
    }

    /**
     * Get ebtDetails
     *
     * @return ebtDetails
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public EbtDetailsWithVoucher getEbtDetails() {
        return ebtDetails;
    }


    public void setEbtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
    }


    /**
     * Stores the TLV text as given. Its structure is not parsed or validated here.
     */
    public MagStripePayloadAllOf additionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
        return this;
    }

    /**
     * Additional TLV (Tag-Length-Value) data which is sometimes required for contactless transactions.
     *
     * @return additionalTlvData
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Additional TLV (Tag-Length-Value) data which is sometimes required for contactless transactions.")

    public String getAdditionalTlvData() {
        return additionalTlvData;
    }


    public void setAdditionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
    }

    /**
     * Returns the Date reference held in requestDate, which is null until setRequestDate is
     * called.
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Stores the given reference as is. Passing null clears the date.
     */
    @Override
    public void setRequestDate(Date date) {
        this.requestDate = date;
    }

    /**
     * Exact-class comparison of the seven JSON fields, each null-tolerant. requestDate is not
     * compared, so two instances that differ only in request date are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MagStripePayloadAllOf magStripePayloadAllOf = (MagStripePayloadAllOf) o;
        return Objects.equals(this.downgradeTo, magStripePayloadAllOf.downgradeTo)
                && Objects.equals(this.cardholderName, magStripePayloadAllOf.cardholderName)
                && Objects.equals(this.cardholderSignature, magStripePayloadAllOf.cardholderSignature)
                && Objects.equals(this.cardDetails, magStripePayloadAllOf.cardDetails)
                && Objects.equals(this.pinDetails, magStripePayloadAllOf.pinDetails)
                && Objects.equals(this.ebtDetails, magStripePayloadAllOf.ebtDetails)
                && Objects.equals(this.additionalTlvData, magStripePayloadAllOf.additionalTlvData);
    }

    /**
     * Hashes the same seven fields that equals compares and leaves out requestDate, so equal
     * objects hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(downgradeTo, cardholderName, cardholderSignature, cardDetails, pinDetails, ebtDetails, additionalTlvData);
    }


    /**
     * One line per JSON field in declaration order. requestDate is not printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MagStripePayloadAllOf {\n");
        sb.append("    downgradeTo: ").append(toIndentedString(downgradeTo)).append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(cardholderName)).append("\n");
        sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(cardDetails)).append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(pinDetails)).append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(ebtDetails)).append("\n");
        sb.append("    additionalTlvData: ").append(toIndentedString(additionalTlvData)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null value prints as the word null. Otherwise four spaces are inserted after each
        // newline, so "a\nb" becomes "a\n    b".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
