/*
 * Holds the offline-processing part of a request as a Gson-mapped bean with three fields: an
 * operation code, an approval code and a date/time. JSON keys come from the SERIALIZED_NAME
 * constants. The nested enum Adapter converts operation to and from its wire string. Values can be
 * set with chaining fluent methods or with plain setters, and none of them validates anything.
 * equals, hashCode and toString cover only those three fields; requestDate is kept for
 * ModelInterface and left out of them.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * Only use this field to indicate offline approvals or declines.
 */
@ApiModel(description = "Only use this field to indicate offline approvals or declines.")
public class OfflineProcessing implements ModelInterface{
  /**
   * The annotation makes Gson use the nested Adapter wherever this enum is serialized, so the wire
   * form is each constant's value string. Here names and values match, so "OFFLINE_APPROVAL" in
   * JSON becomes OFFLINE_APPROVAL.
   */
  @JsonAdapter(OperationEnum.Adapter.class)
  public enum OperationEnum {
    OFFLINE_DECLINE("OFFLINE_DECLINE"),
    
    OFFLINE_APPROVAL("OFFLINE_APPROVAL"),
    
    DEFERRED_AUTHORIZATION("DEFERRED_AUTHORIZATION");

    private String value;

    OperationEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and compares exactly, so matching is
     * case-sensitive. "offline_decline" or a null argument ends in the IllegalArgumentException
     * below, never a null result.
     */
    public static OperationEnum fromValue(String value) {
      for (OperationEnum b : OperationEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<OperationEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final OperationEnum enumeration) throws IOException {
        // Emits getValue(), which is the same string fromValue accepts, so a written operation
        // reads back as the same constant.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public OperationEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown code stops parsing with IllegalArgumentException from fromValue instead of
        // leaving operation null.
        String value =  jsonReader.nextString();
        return OperationEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_OPERATION = "operation";
  @SerializedName(SERIALIZED_NAME_OPERATION)
  private OperationEnum operation;

  public static final String SERIALIZED_NAME_APPROVAL_CODE = "approvalCode";
  @SerializedName(SERIALIZED_NAME_APPROVAL_CODE)
  private String approvalCode;

  public static final String SERIALIZED_NAME_DATE_TIME = "dateTime";
  @SerializedName(SERIALIZED_NAME_DATE_TIME)
  private Date dateTime;
  /**
   * requestDate has no SerializedName and takes no part in equals, hashCode or toString, so two
   * objects differing only here compare equal.
   */
  private Date requestDate;;

  /**
   * Returns this so calls chain, e.g. new
   * OfflineProcessing().operation(OperationEnum.OFFLINE_APPROVAL).approvalCode(code). Nothing
   * checks that the other fields fit the chosen operation.
   */
  public OfflineProcessing operation(OperationEnum operation) {
    
    
    this.operation = operation;
    return this;
  }

  /**
   * Get operation
   * @return operation
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")
  public OperationEnum getOperation() {
    return operation;
  }

  public void setOperation(OperationEnum operation) {
    
    
    this.operation = operation;
  }

  public OfflineProcessing approvalCode(String approvalCode) {
    
    
    this.approvalCode = approvalCode;
    return this;
  }

  /**
   * Approval code provided by the payment processor for the specific transaction.&lt;br /&gt;Use this field combined with &#x60;OFFLINE_APPROVAL&#x60; operation.
   * @return approvalCode
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Approval code provided by the payment processor for the specific transaction.<br />Use this field combined with `OFFLINE_APPROVAL` operation.")
  public String getApprovalCode() {
    return approvalCode;
  }

  public void setApprovalCode(String approvalCode) {
    
    
    this.approvalCode = approvalCode;
  }

  public OfflineProcessing dateTime(Date dateTime) {
    
    
    this.dateTime = dateTime;
    return this;
  }

  /**
   * Local date/time of operation as per [ISO 8601](https://en.wikipedia.org/wiki/ISO_8601) standard.&lt;br /&gt;Use this field combined with &#x60;DEFERRED_AUTHORIZATION&#x60; operation.
   * @return dateTime
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Local date/time of operation as per [ISO 8601](https://en.wikipedia.org/wiki/ISO_8601) standard.<br />Use this field combined with `DEFERRED_AUTHORIZATION` operation.")
  public Date getDateTime() {
    return dateTime;
  }

  public void setDateTime(Date dateTime) {
    
    
    this.dateTime = dateTime;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // plain OfflineProcessing.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OfflineProcessing offlineProcessing = (OfflineProcessing) o;
    return Objects.equals(this.operation, offlineProcessing.operation) &&
        Objects.equals(this.approvalCode, offlineProcessing.approvalCode) &&
        Objects.equals(this.dateTime, offlineProcessing.dateTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, so equal objects get equal hash codes.
    return Objects.hash(operation, approvalCode, dateTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OfflineProcessing {\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
    sb.append("    approvalCode: ").append(toIndentedString(approvalCode)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so a multi-line nested value stays under its label;
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }
}
