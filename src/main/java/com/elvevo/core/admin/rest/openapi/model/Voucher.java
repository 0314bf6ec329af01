/*
 * Paper voucher record holding a serial number and an approval code, both optional strings stored
 * without any check. Values are set through fluent methods that return the same object or through
 * plain setters. Equality, hashing and the printed form depend on those two strings only, never on
 * requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Paper voucher of a manual EBT transaction.
 */
public class Voucher implements ModelInterface {
    public static final String SERIALIZED_NAME_SERIAL_NUMBER = "serialNumber";
    @SerializedName(SERIALIZED_NAME_SERIAL_NUMBER)
    private String serialNumber;

    public static final String SERIALIZED_NAME_APPROVAL_CODE = "approvalCode";
    @SerializedName(SERIALIZED_NAME_APPROVAL_CODE)
    private String approvalCode;

    private Date requestDate;

    public Voucher() {
    }

    public Voucher serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    /**
     * Number of the voucher.
     *
     * @return serialNumber
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Number of the voucher.")
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Voucher approvalCode(String approvalCode) {
        this.approvalCode = approvalCode;
        return this;
    }

    /**
     * Approval code of the voucher.
     *
     * @return approvalCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Approval code of the voucher.")
    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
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
        Voucher voucher = (Voucher) o;
        // Both strings must match exactly under Objects.equals: comparison is case-sensitive, two
        // nulls match, and null never matches an empty string.
        return Objects.equals(this.serialNumber, voucher.serialNumber) &&
            Objects.equals(this.approvalCode, voucher.approvalCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same two strings that equals compares, so equal vouchers always share a hash.
        return Objects.hash(serialNumber, approvalCode);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Voucher {\n");
        // A missing value prints as the word null, so a voucher with no serial number shows
        // "serialNumber: null".
        sb.append("    serialNumber: ").append(toIndentedString(serialNumber)).append("\n");
        sb.append("    approvalCode: ").append(toIndentedString(approvalCode)).append("\n");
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
        // Indents continuation lines by four spaces; single-line strings such as these codes come
        // back unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
