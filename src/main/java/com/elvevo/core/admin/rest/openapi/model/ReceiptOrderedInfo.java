/*
 * Represents one labelled value with an integer position, as a Gson-mapped object whose three
 * fields are all nullable and can be set by chaining the fluent methods or through plain setters.
 * equals and hashCode use order, label and value but ignore the request date kept for
 * ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * ReceiptOrderedInfo
 */
public class ReceiptOrderedInfo implements ModelInterface{
  public static final String SERIALIZED_NAME_ORDER = "order";
  @SerializedName(SERIALIZED_NAME_ORDER)
  private Integer order;

  public static final String SERIALIZED_NAME_LABEL = "label";
  @SerializedName(SERIALIZED_NAME_LABEL)
  private String label;

  public static final String SERIALIZED_NAME_VALUE = "value";
  @SerializedName(SERIALIZED_NAME_VALUE)
  private String value;


  /**
   * Boxed Integer, so null means no position was given; nothing here checks the range or
   * uniqueness of the number.
   */
  public ReceiptOrderedInfo order(Integer order) {
    
    this.order = order;
    return this;
  }

   /**
   * Get order
   * @return order
  **/
  @Nullable
  @ApiModelProperty(value = "")

  public Integer getOrder() {
    return order;
  }

  public void setOrder(Integer order) {
    this.order = order;
  }


  public ReceiptOrderedInfo label(String label) {
    
    this.label = label;
    return this;
  }

   /**
   * Get label
   * @return label
  **/
  @Nullable
  @ApiModelProperty(value = "")

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }


  public ReceiptOrderedInfo value(String value) {
    
    this.value = value;
    return this;
  }

   /**
   * Get value
   * @return value
  **/
  @Nullable
  @ApiModelProperty(value = "")

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Backs only the ModelInterface accessors; two objects that differ only in requestDate still
   * compare equal.
   */
  private Date requestDate;

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date date) {
    this.requestDate = date;
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance with the same fields is not equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceiptOrderedInfo receiptOrderedInfo = (ReceiptOrderedInfo) o;
    return Objects.equals(this.order, receiptOrderedInfo.order) &&
        Objects.equals(this.label, receiptOrderedInfo.label) &&
        Objects.equals(this.value, receiptOrderedInfo.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(order, label, value);
  }

  @Override
  public String toString() {
    
    // Each field goes through toIndentedString, which prints null as "null" and indents
    // continuation lines by four spaces.
    String sb = "class ReceiptOrderedInfo {\n" +
        "    order: " + toIndentedString(order) + "\n" +
        "    label: " + toIndentedString(label) + "\n" +
        "    value: " + toIndentedString(value) + "\n" +
        "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For example "a\nb" becomes "a\n    b", leaving the first line unindented.
    return o.toString().replace("\n", "\n    ");
  }
}
