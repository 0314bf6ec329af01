/*
 * Holds only the keyed-entry fields that KeyedPayload adds on top of CardPayload, namely
 * cardholder name and signature, card details, PIN details and EBT details. It is a standalone
 * Gson-mapped model with no base class. It repeats the same fluent setters, getters and plain
 * setters, but here card details are annotated optional rather than required, and it keeps its own
 * request date for ModelInterface. Equality, hashing and text output use the five serialized
 * fields alone.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Shares no type with KeyedPayload, so an instance of one never equals an instance of the other,
 * even when all five fields match.
 */
public class KeyedPayloadAllOf implements ModelInterface {
    /**
     * Uses the same JSON keys as KeyedPayload, so both classes read and write identical field
     * names for these values.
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

    /**
     * This field is not annotated for serialization and is not part of equals, hashCode or
     * toString, so two instances that differ only here compare equal.
     */
    private Date requestDate;

    /**
     * This fluent setter assigns the value and returns this for chaining, e.g. new
     * KeyedPayloadAllOf().cardholderName(n).pinDetails(p).
     */
    public KeyedPayloadAllOf cardholderName(String cardholderName) {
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

    public KeyedPayloadAllOf cardholderSignature(String cardholderSignature) {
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

    public KeyedPayloadAllOf cardDetails(KeyedDataFormat cardDetails) {
        this.cardDetails = cardDetails;
        return this;
    }

    /**
     * Get cardDetails
     *
     * @return cardDetails
     */
    @Nullable
    @ApiModelProperty(value = "")
    public KeyedDataFormat getCardDetails() {
        // Annotated nullable and optional here, unlike the required card details in KeyedPayload;
        // nothing in this class requires a value.
        return cardDetails;
    }

    public void setCardDetails(KeyedDataFormat cardDetails) {
        this.cardDetails = cardDetails;
    }

    public KeyedPayloadAllOf pinDetails(PinDetails pinDetails) {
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

    public KeyedPayloadAllOf ebtDetails(EbtDetailsWithVoucher ebtDetails) {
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
        // Requires the exact same runtime class, so subclasses and other types return false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyedPayloadAllOf keyedPayloadAllOf = (KeyedPayloadAllOf) o;
        // Compares only the five serialized fields with Objects.equals, which treats two nulls as
        // equal and otherwise defers to each field type's own equals.
        return Objects.equals(this.cardholderName, keyedPayloadAllOf.cardholderName) &&
                Objects.equals(this.cardholderSignature, keyedPayloadAllOf.cardholderSignature) &&
                Objects.equals(this.cardDetails, keyedPayloadAllOf.cardDetails) &&
                Objects.equals(this.pinDetails, keyedPayloadAllOf.pinDetails) &&
                Objects.equals(this.ebtDetails, keyedPayloadAllOf.ebtDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals uses, so equal instances produce equal hashes.
        return Objects.hash(cardholderName, cardholderSignature, cardDetails, pinDetails, ebtDetails);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists the five fields one per line under a class header; unlike KeyedPayload, there is
        // no parent block to print first.
        sb.append("class KeyedPayloadAllOf {\n");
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
        // A null field appears as the text null rather than causing a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so a two-line nested value gets its
        // second line shifted to sit inside this block.
        return o.toString().replace("\n", "\n    ");
    }

}
