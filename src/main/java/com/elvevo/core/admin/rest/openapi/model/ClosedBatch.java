/*
 * Represents a closed batch of one terminal: its reference, terminal, closing time and a list of
 * totals. The list starts as null and is created on the first addSummaryItem call, while summary
 * and setSummary replace it with the caller's list as given. Fluent methods return this for
 * chaining. equals, hashCode and toString cover the four batch fields and leave out requestDate
 * from ModelInterface.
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
 * A closed batch of a terminal and its summary per card type and currency.
 */
public class ClosedBatch implements ModelInterface {
    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
    private String uniqueReference;

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_DATE_TIME = "dateTime";
    /**
     * A mutable Date that is stored and returned by reference, so changing the returned object
     * changes this batch too.
     */
    @SerializedName(SERIALIZED_NAME_DATE_TIME)
    private Date dateTime;

    public static final String SERIALIZED_NAME_SUMMARY = "summary";
    /**
     * Null until a list is set or the first item is added; in that state getSummary returns null,
     * not an empty list.
     */
    @SerializedName(SERIALIZED_NAME_SUMMARY)
    private List<BatchSummary> summary = null;

    private Date requestDate;

    public ClosedBatch() {
    }

    public ClosedBatch uniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     * Reference of the batch.
     *
     * @return uniqueReference
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reference of the batch.")
    public String getUniqueReference() {
        return uniqueReference;
    }

    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    public ClosedBatch terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the batch.
     *
     * @return terminal
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal of the batch.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public ClosedBatch dateTime(Date dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    /**
     * When the batch was closed.
     *
     * @return dateTime
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "When the batch was closed.")
    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Keeps the given list itself rather than a copy, so later addSummaryItem calls append to the
     * caller's list.
     */
    public ClosedBatch summary(List<BatchSummary> summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Creates an ArrayList on first use, then appends. Duplicates and null items are added as they
     * come, since ArrayList accepts both.
     */
    public ClosedBatch addSummaryItem(BatchSummary summaryItem) {
        if (this.summary == null) {
            this.summary = new ArrayList<>();
        }
        this.summary.add(summaryItem);
        return this;
    }

    /**
     * Totals of the batch.
     *
     * @return summary
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Totals of the batch.")
    public List<BatchSummary> getSummary() {
        return summary;
    }

    public void setSummary(List<BatchSummary> summary) {
        this.summary = summary;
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
        ClosedBatch closedBatch = (ClosedBatch) o;
        // Batches compare field by field. The summary lists compare with List.equals, which needs
        // the same items in the same order, and a null list differs from an empty one.
        return Objects.equals(this.uniqueReference, closedBatch.uniqueReference) &&
            Objects.equals(this.terminal, closedBatch.terminal) &&
            Objects.equals(this.dateTime, closedBatch.dateTime) &&
            Objects.equals(this.summary, closedBatch.summary);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueReference, terminal, dateTime, summary);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ClosedBatch {\n");
        sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
        // The list prints through its own toString, with any line breaks inside the item text
        // indented by four spaces.
        sb.append("    summary: ").append(toIndentedString(summary)).append("\n");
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
