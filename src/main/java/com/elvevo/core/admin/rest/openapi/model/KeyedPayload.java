/*
 * Models a card payload entered by key. It extends CardPayload with the cardholder's name and
 * signature text, required card details, and optional PIN and EBT detail objects, all mapped to
 * JSON keys through Gson. The constructor tags the inherited payloadType with the runtime class
 * name. Its equals, hashCode and toString each combine this class's five fields with the result of
 * the matching CardPayload method.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.annotation.Nullable;

public class KeyedPayload extends CardPayload implements ModelInterface {
    /**
     * This is the JSON key under which Gson maps the cardholder name; each SERIALIZED_NAME
     * constant below plays the same role for its own field.
     */
    public static final String SERIALIZED_NAME_CARDHOLDER_NAME = "cardholderName";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_NAME)
    private String cardholderName;

    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    public static final String SERIALIZED_NAME_CARD_DETAILS = "cardDetails";
    @SerializedName(SERIALIZED_NAME_CARD_DETAILS)
    private KeyedDataFormat cardDetails;

    public static final String SERIALIZED_NAME_PIN_DETAILS = "pinDetails";
    @SerializedName(SERIALIZED_NAME_PIN_DETAILS)
    private PinDetails pinDetails;

    public static final String SERIALIZED_NAME_EBT_DETAILS = "ebtDetails";
    @SerializedName(SERIALIZED_NAME_EBT_DETAILS)
    private EbtDetailsWithVoucher ebtDetails;

    public KeyedPayload() {
        // Sets the inherited payloadType to the runtime class's simple name, so a plain instance
        // carries "KeyedPayload" and any subclass carries its own name, with no setter call
        // needed.
        payloadType = this.getClass().getSimpleName();
    }

    public KeyedPayload cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    /**
     * The cardholder's name as it appears on the card.
     *
     * @return cardholderName
     */
    @Nullable
    @ApiModelProperty(value = "The cardholder's name as it appears on the card.")
    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public KeyedPayload cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

    /**
     * Cardholder's signature in the format described in the Special Fields and Parameters section.
     *
     * @return cardholderSignature
     */
    @Nullable
    @ApiModelProperty(value = "Cardholder's signature in the format described in the [Special Fields and Parameters](https://developers.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_signature_field_format) section.")
    public String getCardholderSignature() {
        return cardholderSignature;
    }

    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }

    /**
     * This fluent setter returns this, so a payload can be built in one chain, e.g. new
     * KeyedPayload().cardholderName(n).cardDetails(d).
     */
    public KeyedPayload cardDetails(KeyedDataFormat cardDetails) {
        this.cardDetails = cardDetails;
        return this;
    }

    /**
     * Get cardDetails
     *
     * @return cardDetails
     */
    @ApiModelProperty(required = true, value = "")
    public KeyedDataFormat getCardDetails() {
        // The API annotation marks this required and it lacks @Nullable, yet no check here stops
        // it from being null.
        return cardDetails;
    }

    public void setCardDetails(KeyedDataFormat cardDetails) {
        this.cardDetails = cardDetails;
    }

    public KeyedPayload pinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
        return this;
    }

    /**
     * Get pinDetails
     *
     * @return pinDetails
     */
    @Nullable
    @ApiModelProperty(value = "")
    public PinDetails getPinDetails() {
        return pinDetails;
    }

    public void setPinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
    }

    public KeyedPayload ebtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
        return this;
    }

    /**
     * Get ebtDetails
     *
     * @return ebtDetails
     */
    @Nullable
    @ApiModelProperty(value = "")
    public EbtDetailsWithVoucher getEbtDetails() {
        return ebtDetails;
    }

    public void setEbtDetails(EbtDetailsWithVoucher ebtDetails) {
        this.ebtDetails = ebtDetails;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses the exact runtime class, so a KeyedPayload never equals a CardPayload or another
        // subclass, even when the shared fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyedPayload keyedPayload = (KeyedPayload) o;
        // Compares the five local fields first and super.equals last, so the inherited comparison
        // runs only when these already match.
        return Objects.equals(this.cardholderName, keyedPayload.cardholderName) &&
                Objects.equals(this.cardholderSignature, keyedPayload.cardholderSignature) &&
                Objects.equals(this.cardDetails, keyedPayload.cardDetails) &&
                Objects.equals(this.pinDetails, keyedPayload.pinDetails) &&
                Objects.equals(this.ebtDetails, keyedPayload.ebtDetails) &&
                super.equals(o);

    }

    @Override
    public int hashCode() {
        // Folds super.hashCode() in as a sixth value, which keeps the hash in step with the
        // super.equals term in equals.
        return Objects.hash(cardholderName, cardholderSignature, cardDetails, pinDetails, ebtDetails, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyedPayload {\n");
        // Places the parent's text first, indented as a nested block, so the inherited fields
        // appear before this class's own.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(cardholderName)).append("\n");
        sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(cardDetails)).append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(pinDetails)).append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(ebtDetails)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Every newline gains four spaces after it, so a multi-line nested value lines up one
        // level deeper than its label.
        return o.toString().replace("\n", "\n    ");
    }

}
