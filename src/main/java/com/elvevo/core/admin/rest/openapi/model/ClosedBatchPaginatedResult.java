/*
 * Wraps one page of closed batches together with the cursor string for fetching the following
 * page. data starts null, and addDataItem creates an ArrayList on first use, while data and
 * setData store the caller's list as given. equals, hashCode and toString use data and next only,
 * never requestDate.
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
 * A page of closed batches and the cursor of the next page.
 */
public class ClosedBatchPaginatedResult implements ModelInterface {
    public static final String SERIALIZED_NAME_DATA = "data";
    @SerializedName(SERIALIZED_NAME_DATA)
    private List<ClosedBatch> data = null;

    public static final String SERIALIZED_NAME_NEXT = "next";
    @SerializedName(SERIALIZED_NAME_NEXT)
    private String next;

    private Date requestDate;

    public ClosedBatchPaginatedResult() {
    }

    public ClosedBatchPaginatedResult data(List<ClosedBatch> data) {
        this.data = data;
        return this;
    }

    /**
     * Creates the list lazily, then appends the batch; two calls on a fresh object leave a
     * two-item ArrayList in call order.
     */
    public ClosedBatchPaginatedResult addDataItem(ClosedBatch dataItem) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(dataItem);
        return this;
    }

    /**
     * The batches.
     *
     * @return data
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The batches.")
    public List<ClosedBatch> getData() {
        return data;
    }

    public void setData(List<ClosedBatch> data) {
        this.data = data;
    }

    public ClosedBatchPaginatedResult next(String next) {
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
        ClosedBatchPaginatedResult closedBatchPaginatedResult = (ClosedBatchPaginatedResult) o;
        // Two pages are equal only when their batches match in the same order and their cursors
        // match, with two null cursors counting as equal.
        return Objects.equals(this.data, closedBatchPaginatedResult.data) &&
            Objects.equals(this.next, closedBatchPaginatedResult.next);
    }

    @Override
    public int hashCode() {
        // Hashes the list and the cursor, the same fields used by equals.
        return Objects.hash(data, next);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ClosedBatchPaginatedResult {\n");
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
