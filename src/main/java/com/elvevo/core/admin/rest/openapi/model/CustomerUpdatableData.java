/*
 * Carries the cardholder's email address and phone number, both optional strings bound to the JSON
 * keys "email" and "phone". Each has a chaining setter that returns this and a plain setter, and
 * neither checks the format. Equality, hashing and toString look only at these two fields, never
 * at the request date held for ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Contact details of the cardholder that can be changed.
 */
public class CustomerUpdatableData implements ModelInterface {
    public static final String SERIALIZED_NAME_EMAIL = "email";
    @SerializedName(SERIALIZED_NAME_EMAIL)
    private String email;

    public static final String SERIALIZED_NAME_PHONE = "phone";
    @SerializedName(SERIALIZED_NAME_PHONE)
    private String phone;

    /**
     * Sits outside the serialized-name scheme and outside equality, so changing it does not change
     * how the object compares or hashes.
     */
    private Date requestDate;

    public CustomerUpdatableData() {
    }

    /**
     * Returns this, e.g. new CustomerUpdatableData().email(e).phone(p) sets both values in one
     * expression.
     */
    public CustomerUpdatableData email(String email) {
        this.email = email;
        return this;
    }

    /**
     * Email address.
     *
     * @return email
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Email address.")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public CustomerUpdatableData phone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Phone number.
     *
     * @return phone
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Phone number.")
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CustomerUpdatableData customerUpdatableData = (CustomerUpdatableData) o;
        // Null-aware comparison: an object with only email set equals another with the same email
        // and a null phone.
        return Objects.equals(this.email, customerUpdatableData.email) &&
            Objects.equals(this.phone, customerUpdatableData.phone);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects share a hash.
        return Objects.hash(email, phone);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CustomerUpdatableData {\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
        sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces; null input yields the text null
        // rather than an exception.
        return o.toString().replace("\n", "\n    ");
    }
}
