/*
 * Describes a merchant: name, category code, phone, email, website, postal address and a list of
 * volume limits. Each of these is bound to a Gson JSON key through its SERIALIZED_NAME constant.
 * The fluent setters return this, and addMerchantVolumeLimitsItem creates the list on first use so
 * items can be appended without preparing one. A request date for the ModelInterface accessors is
 * stored beside the JSON fields but left out of equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Basic information about the merchant.
 */
@ApiModel(description = "Basic information about the merchant.")
public class MerchantDetails implements ModelInterface {
    /**
     * Name, category code, phone and email are marked required in the API documentation. The code
     * itself never checks them for null.
     */
    public static final String SERIALIZED_NAME_NAME = "name";
    @SerializedName(SERIALIZED_NAME_NAME)
    private String name;

    public static final String SERIALIZED_NAME_MCC = "mcc";
    @SerializedName(SERIALIZED_NAME_MCC)
    private String mcc;

    public static final String SERIALIZED_NAME_PHONE = "phone";
    @SerializedName(SERIALIZED_NAME_PHONE)
    private String phone;

    public static final String SERIALIZED_NAME_EMAIL = "email";
    @SerializedName(SERIALIZED_NAME_EMAIL)
    private String email;

    public static final String SERIALIZED_NAME_WEBSITE = "website";
    @SerializedName(SERIALIZED_NAME_WEBSITE)
    private String website;

    public static final String SERIALIZED_NAME_ADDRESS = "address";
    @SerializedName(SERIALIZED_NAME_ADDRESS)
    private Address address;

    public static final String SERIALIZED_NAME_MERCHANT_VOLUME_LIMITS = "merchantVolumeLimits";
    /**
     * Starts as null rather than an empty list. A merchant with no limits added therefore compares
     * unequal to one given an empty list, and the getter can return null.
     */
    @SerializedName(SERIALIZED_NAME_MERCHANT_VOLUME_LIMITS)
    private List<MerchantLevelLimit> merchantVolumeLimits = null;

    private Date requestDate;

    public MerchantDetails() {
    }

    public MerchantDetails name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Merchant&#39;s DBA (Doing Business As). This information will appear on transaction receipts.
     *
     * @return name
     **/
    @ApiModelProperty(required = true, value = "Merchant's DBA (Doing Business As). This information will appear on transaction receipts.")

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Stores the code as text without checking its length or digits, so a code that begins with 0
     * keeps its leading zero.
     */
    public MerchantDetails mcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    /**
     * Merchant Category Code. It is a four-digit number listed in ISO 18245 for retail financial services. An MCC is used to classify a business by the types of goods or services it provides.
     *
     * @return mcc
     **/
    @ApiModelProperty(required = true, value = "Merchant Category Code. It is a four-digit number listed in ISO 18245 for retail financial services. An MCC is used to classify a business by the types of goods or services it provides.")

    public String getMcc() {
        return mcc;
    }


    public void setMcc(String mcc) {
        this.mcc = mcc;
    }


    public MerchantDetails phone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Merchant&#39;s phone number. This information will appear on transaction receipts.
     *
     * @return phone
     **/
    @ApiModelProperty(required = true, value = "Merchant's phone number. This information will appear on transaction receipts.")

    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public MerchantDetails email(String email) {
        this.email = email;
        return this;
    }

    /**
     * Merchant&#39;s email address. This information will appear on transaction receipts.
     *
     * @return email
     **/
    @ApiModelProperty(required = true, value = "Merchant's email address. This information will appear on transaction receipts.")

    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public MerchantDetails website(String website) {
        this.website = website;
        return this;
    }

    /**
     * Merchant&#39;s web page. This information will appear on transaction receipts.
     *
     * @return website
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Merchant's web page. This information will appear on transaction receipts.")

    public String getWebsite() {
        return website;
    }


    public void setWebsite(String website) {
        this.website = website;
    }


    public MerchantDetails address(Address address) {
        this.address = address;
        return this;
    }

    /**
     * Get address
     *
     * @return address
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public Address getAddress() {
        return address;
    }


    public void setAddress(Address address) {
        this.address = address;
    }


    /**
     * Keeps the caller's list object itself. Later addMerchantVolumeLimitsItem calls append into
     * that same list, and they throw UnsupportedOperationException if that list cannot be
     * modified.
     */
    public MerchantDetails merchantVolumeLimits(List<MerchantLevelLimit> merchantVolumeLimits) {
        this.merchantVolumeLimits = merchantVolumeLimits;
        return this;
    }

    public MerchantDetails addMerchantVolumeLimitsItem(MerchantLevelLimit merchantVolumeLimitsItem) {
        // On the first call with no list, an ArrayList is created, so two calls on a fresh object
        // leave a list of size two. That ArrayList accepts null items.
        if (this.merchantVolumeLimits == null) {
            this.merchantVolumeLimits = new ArrayList<>();
        }
        this.merchantVolumeLimits.add(merchantVolumeLimitsItem);
        return this;
    }

    /**
     * List of merchant-level volume limits.
     *
     * @return merchantVolumeLimits
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "List of merchant-level volume limits.")

    public List<MerchantLevelLimit> getMerchantVolumeLimits() {
        // Returns the stored list itself, not a copy. Changes a caller makes through it also
        // change this object.
        return merchantVolumeLimits;
    }


    public void setMerchantVolumeLimits(List<MerchantLevelLimit> merchantVolumeLimits) {
        this.merchantVolumeLimits = merchantVolumeLimits;
    }

    /**
     * Returns the stored Date reference, which is null until setRequestDate is called.
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Stores the given reference as is. Passing null clears it.
     */
    @Override
    public void setRequestDate(Date date) {
        this.requestDate = date;
    }

    /**
     * Requires exactly the same class, then compares all seven JSON fields. The limits list is
     * compared with List.equals, so element order matters and a null list differs from an empty
     * one. requestDate is ignored.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MerchantDetails merchantDetails = (MerchantDetails) o;
        return Objects.equals(this.name, merchantDetails.name)
                && Objects.equals(this.mcc, merchantDetails.mcc)
                && Objects.equals(this.phone, merchantDetails.phone)
                && Objects.equals(this.email, merchantDetails.email)
                && Objects.equals(this.website, merchantDetails.website)
                && Objects.equals(this.address, merchantDetails.address)
                && Objects.equals(this.merchantVolumeLimits, merchantDetails.merchantVolumeLimits);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal merchants hash alike and
     * requestDate has no effect.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, mcc, phone, email, website, address, merchantVolumeLimits);
    }


    /**
     * One line per field. The address and the limits list are rendered through toIndentedString,
     * so their own multi-line text stays indented.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MerchantDetails {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    mcc: ").append(toIndentedString(mcc)).append("\n");
        sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
        sb.append("    website: ").append(toIndentedString(website)).append("\n");
        sb.append("    address: ").append(toIndentedString(address)).append("\n");
        sb.append("    merchantVolumeLimits: ").append(toIndentedString(merchantVolumeLimits)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null value prints as the word null. Otherwise four spaces are inserted after each
        // newline, so "x\ny" becomes "x\n    y".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
