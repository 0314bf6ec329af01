/*
 * Wraps one page of transaction summaries together with a cursor string for the next page, mapped
 * for Gson. It can be built by chaining data, addDataItem and next, or by setters. Equality,
 * hashing and printing use only the list and the cursor, never the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A page of transactions and the cursor of the next page.
 */
public class TransactionPaginatedResult implements ModelInterface {
    public static final String SERIALIZED_NAME_DATA = "data";
    /**
     * Starts null. addDataItem creates an ArrayList on first use, so two adds give a two-element
     * list in call order. data(list) and setData store the caller's list itself, so later adds
     * write into it.
     */
    @SerializedName(SERIALIZED_NAME_DATA)
    private List<TransactionCompact> data = null;

    public static final String SERIALIZED_NAME_NEXT = "next";
    @SerializedName(SERIALIZED_NAME_NEXT)
    private String next;

    /**
     * Not serialized by annotation and ignored by equals, hashCode and toString.
     */
    private Date requestDate;

    public TransactionPaginatedResult() {
    }

    public TransactionPaginatedResult data(List<TransactionCompact> data) {
        this.data = data;
        return this;
    }

    public TransactionPaginatedResult addDataItem(TransactionCompact dataItem) {
        // Without this check the first add would throw on the initial null list.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(dataItem);
        return this;
    }

    /**
     * The transactions.
     *
     * @return data
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The transactions.")
    public List<TransactionCompact> getData() {
        return data;
    }

    public void setData(List<TransactionCompact> data) {
        this.data = data;
    }

    public TransactionPaginatedResult next(String next) {
        this.next = next;
        return this;
    }

    /**
     * Cursor of the next page; absent on the last page.
     *
     * @return next
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Cursor of the next page; absent on the last page.")
    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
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
        TransactionPaginatedResult transactionPaginatedResult = (TransactionPaginatedResult) o;
        // List equality is ordered and element-wise through TransactionCompact.equals, so the same
        // items in another order, or null data against an empty list, make pages unequal.
        return Objects.equals(this.data, transactionPaginatedResult.data) &&
            Objects.equals(this.next, transactionPaginatedResult.next);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, next);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TransactionPaginatedResult {\n");
        // The list's text includes each item's multi-line toString; toIndentedString adds four
        // spaces after every line break in it, nesting the items under the data label.
        sb.append("    data: ").append(toIndentedString(data)).append("\n");
        sb.append("    next: ").append(toIndentedString(next)).append("\n");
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
