/*
 * Holds a card payment payload whose card data is a MagStripeDataFormat, built on top of
 * CardPayload. It adds the downgrade target, cardholder name and signature, PIN, EBT and extra TLV
 * data, and at construction it sets the inherited payload type to the runtime class's simple name.
 * Gson binds each field to a JSON key, and the nested enum has its own adapter so the downgrade
 * target travels as a plain string. The fluent setters return this, so a payload can be built in
 * one chain. equals, hashCode and toString each combine the fields declared here with the parent's
 * own result.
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

public class MagStripePayload extends CardPayload implements ModelInterface {

    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially
     * in a different entry mode. <br /> For instance, `MAG_STRIPE` transactions are allowed to be downgraded to `KEYED`.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        /**
         * Each constant holds its exact wire string. getValue, toString and the adapter all emit
         * this string, and fromValue matches against it case-sensitively.
         */
        MAG_STRIPE("MAG_STRIPE"),
        KEYED("KEYED");

        /**
         * The JSON text for the constant, set once by the constructor and read by getValue,
         * toString and fromValue.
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
            // Returns the wire string, the same text as getValue, so "KEYED" prints as KEYED.
            return String.valueOf(value);
        }

        /**
         * Walks values() in declaration order and returns the constant whose string equals text
         * exactly, so "keyed" in lower case does not match KEYED. A null or unknown text matches
         * no constant and raises IllegalArgumentException quoting the text. Reading an unexpected
         * JSON value ends the same way.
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
                // Emits the value string as a JSON string token, for example "MAG_STRIPE".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the token as text and passes it to fromValue. An unrecognised string
                // therefore stops deserialization of the whole payload with
                // IllegalArgumentException.
                String value = jsonReader.nextString();
                return DowngradeToEnum.fromValue(value);
            }
        }
    }

    /**
     * The optional entry mode to retry with. It stays null when the JSON has no downgradeTo key.
     */
    @SerializedName(SERIALIZED_NAME_DOWNGRADE_TO)
    private DowngradeToEnum downgradeTo;

    public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";

    @SerializedName(SERIALIZED_NAME_CARDHOLDER_NAME)
    private String cardholderName;

    public static final String SERIALIZED_NAME_CARDHOLDER_NAME = "cardholderName";

    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";

    /**
     * The stripe card data. The API documentation marks it required, but nothing in this class
     * checks it for null.
     */
    @SerializedName(SERIALIZED_NAME_CARD_DETAILS)
    private MagStripeDataFormat cardDetails;

    public static final String SERIALIZED_NAME_CARD_DETAILS = "cardDetails";

    @SerializedName(SERIALIZED_NAME_PIN_DETAILS)
    private PinDetails pinDetails;

    public static final String SERIALIZED_NAME_PIN_DETAILS = "pinDetails";

    @SerializedName(SERIALIZED_NAME_EBT_DETAILS)
    private EbtDetailsWithVoucher ebtDetails;

    public static final String SERIALIZED_NAME_EBT_DETAILS = "ebtDetails";

    /**
     * The literal key here is the same text as SERIALIZED_NAME_ADDITIONAL_TLV_DATA.
     */
    @SerializedName("additionalTlvData")
    private String additionalTlvData;

    public static final String SERIALIZED_NAME_ADDITIONAL_TLV_DATA = "additionalTlvData";

    /**
     * Stores the runtime class's simple name in the inherited payloadType field, giving
     * "MagStripePayload" for this class. Because getClass() is resolved at run time, a subclass
     * would store its own name instead.
     */
    public MagStripePayload() {
        this.payloadType = getClass().getSimpleName();
    }

    /**
     * Fluent form of setDowngradeTo: it stores the value and returns this. This allows a chain
     * such as new MagStripePayload().downgradeTo(DowngradeToEnum.KEYED).cardholderName(name).
     */
    public MagStripePayload downgradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
        return this;
    }

    /**
     * This field gives clients the ability to reprocess offline transactions that were not approved initially
     * in a different entry mode. <br /> For instance, `MAG_STRIPE` transactions are allowed to be downgraded to `KEYED`.
     *
     * @return downgradeTo
     **/
    @Nullable
    @ApiModelProperty(value = "This field gives clients the ability to reprocess offline transactions"
            + " that were not approved initially in a different entry mode.<br />"
            + "For instance, `MAG_STRIPE` transactions are allowed to be downgraded to `KEYED`.")
    public DowngradeToEnum getDowngradeTo() {
        return downgradeTo;
    }

    public void setDowngradeTo(DowngradeToEnum downgradeTo) {
        this.downgradeTo = downgradeTo;
    }

    public MagStripePayload cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    /**
     * The cardholder&#39;s name as it appears on the card.
     *
     * @return cardholderName
     **/
    @Nullable
    @ApiModelProperty(value = "The cardholder's name as it appears on the card.")
    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public MagStripePayload cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

    /**
     * Cardholder&#39;s signature in the format described in the Special Fields and Parameters section.
     *
     * @return cardholderSignature
     **/
    @Nullable
    @ApiModelProperty(value = "Cardholder's signature in the format described "
            + "in the [Special Fields and Parameters]"
            + "(https://developers.gateway.example/selfcare:api_specification:"
            + "special_fields_and_parameters#the_signature_field_format) "
            + "section.")
    public String getCardholderSignature() {
        return cardholderSignature;
    }

    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }

    /**
     * Fluent setter for the stripe data. Like the other fluent setters, it replaces the previous
     * value, including with null.
     */
    public MagStripePayload cardDetails(MagStripeDataFormat cardDetails) {
        this.cardDetails = cardDetails;
        return this;
    }

    /**
     * Get cardDetails
     *
     * @return cardDetails
     **/
    @ApiModelProperty(required = true, value = "")
    public MagStripeDataFormat getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(MagStripeDataFormat cardDetails) {
        this.cardDetails = cardDetails;
    }

    public MagStripePayload pinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
        return this;
    }

    /**
     * Get pinDetails
     *
     * @return pinDetails
     **/
    @Nullable
    @ApiModelProperty(value = "")
    public PinDetails getPinDetails() {
        return pinDetails;
    }

    public void setPinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
    }

    public MagStripePayload ebtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
        return this;
    }

    /**
     * Get ebtDetails
     *
     * @return ebtDetails
     **/
    @Nullable
    @ApiModelProperty(value = "")
    public EbtDetailsWithVoucher getEbtDetails() {
        return ebtDetails;
    }

    public void setEbtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
    }

    public MagStripePayload additionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
        return this;
    }

    /**
     * Additional TLV (Tag-Length-Value) data which is sometimes required for contactless transactions.
     *
     * @return additionalTlvData
     **/
    @Nullable
    @ApiModelProperty(value = "Additional TLV (Tag-Length-Value) data which is sometimes required for contactless "
            + "transactions.")
    public String getAdditionalTlvData() {
        return additionalTlvData;
    }

    public void setAdditionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
    }


    /**
     * Only an object of exactly this class can be equal, so a subclass instance never equals a
     * plain MagStripePayload even when every field matches. The seven fields declared here are
     * compared with null-tolerant Objects.equals, and then super.equals checks the inherited
     * state.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MagStripePayload magStripePayload = (MagStripePayload) o;
        return
                Objects.equals(this.downgradeTo, magStripePayload.downgradeTo)
                        && Objects.equals(this.cardholderName, magStripePayload.cardholderName)
                        && Objects.equals(this.cardholderSignature, magStripePayload.cardholderSignature)
                        && Objects.equals(this.cardDetails, magStripePayload.cardDetails)
                        && Objects.equals(this.pinDetails, magStripePayload.pinDetails)
                        && Objects.equals(this.ebtDetails, magStripePayload.ebtDetails)
                        && Objects.equals(this.additionalTlvData, magStripePayload.additionalTlvData)
                        && super.equals(o);
    }

    /**
     * Hashes the same seven fields plus the parent's hash code, mirroring equals so that equal
     * payloads produce equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(downgradeTo,
                cardholderName,
                cardholderSignature,
                cardDetails,
                pinDetails,
                ebtDetails,
                additionalTlvData,
                super.hashCode());
    }


    /**
     * Prints the parent's toString as the first body line, then one line per field in declaration
     * order. Null fields print as the word null.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class MagStripePayload {\n");
        // The parent's text goes through toIndentedString, so its inner lines sit one level deeper
        // inside this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null value yields the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Inserts four spaces after every newline, so "a\nb" becomes "a\n    b". The first line is
        // left alone because the caller has already indented it.
        return o.toString().replace("\n", "\n    ");
    }
}
