/*
 * Wraps the merchant's order id for a bank transfer as one nullable string under the JSON key
 * orderId, plus the requestDate that ModelInterface requires. Orders compare, hash and print by
 * orderId alone.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Order of a bank transfer.
 */
public class BankTransferOrder implements ModelInterface {
    public static final String SERIALIZED_NAME_ORDER_ID = "orderId";
    /**
     * The annotation and the constant share the key string, so a JSON rename happens in one place.
     */
    @SerializedName(SERIALIZED_NAME_ORDER_ID)
    private String orderId;

    private Date requestDate;

    public BankTransferOrder() {
    }

    /**
     * Chaining form: new BankTransferOrder().orderId("A-1") builds and fills the order in one
     * expression.
     */
    public BankTransferOrder orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Merchant-defined id of the order.
     *
     * @return orderId
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Merchant-defined id of the order.")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
        BankTransferOrder bankTransferOrder = (BankTransferOrder) o;
        // Two orders with no id set are equal, because Objects.equals treats two nulls as equal.
        return Objects.equals(this.orderId, bankTransferOrder.orderId);
    }

    @Override
    public int hashCode() {
        // Objects.hash over one field gives 31 plus the id's hash code, or 31 when the id is null,
        // consistent with equals.
        return Objects.hash(orderId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BankTransferOrder {\n");
        sb.append("    orderId: ").append(toIndentedString(orderId)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
