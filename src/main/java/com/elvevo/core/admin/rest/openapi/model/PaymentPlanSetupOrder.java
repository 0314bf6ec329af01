/*
 * Holds the set-up payment of a payment plan as a Gson-mapped model. Amount, description and order
 * breakdown are each bound to the JSON key in their SERIALIZED_NAME constant, while requestDate
 * has no such annotation. Each field has a fluent method that sets it and returns this, so calls
 * can be chained, plus a plain getter and setter. equals, hashCode and toString all read the same
 * three fields and ignore requestDate, so two orders that differ only in request date compare
 * equal and hash alike.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Initial (set-up) payment to be taken off card.
 */
@ApiModel(description = "Initial (set-up) payment to be taken off card.")


public class PaymentPlanSetupOrder implements ModelInterface {
  public static final String SERIALIZED_NAME_AMOUNT = "amount";
  @SerializedName(SERIALIZED_NAME_AMOUNT)
  private BigDecimal amount;

  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  private String description;

  public static final String SERIALIZED_NAME_ORDER_BREAKDOWN = "orderBreakdown";
  @SerializedName(SERIALIZED_NAME_ORDER_BREAKDOWN)
  private SubscriptionOrderBreakdown orderBreakdown;

  private Date requestDate;


  /**
   * Stores the same field as setAmount but returns this, so order.amount(a).description(d) builds
   * an object in one expression.
   */
  public PaymentPlanSetupOrder amount(BigDecimal amount) {
    this.amount = amount;
    return this;
  }

   /**
   * The amount.
   * @return amount
  **/
  @ApiModelProperty(value = "The amount.")
  @Nullable
  public BigDecimal getAmount() {
    return amount;
  }


  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }


  public PaymentPlanSetupOrder description(String description) {
    this.description = description;
    return this;
  }

   /**
   * A brief description of the transaction.
   * @return description
  **/
  @ApiModelProperty(value = "A brief description of the transaction.")
  @Nullable
  public String getDescription() {
    return description;
  }


  public void setDescription(String description) {
    this.description = description;
  }


  public PaymentPlanSetupOrder orderBreakdown(SubscriptionOrderBreakdown orderBreakdown) {
    this.orderBreakdown = orderBreakdown;
    return this;
  }

   /**
   * Get orderBreakdown
   * @return orderBreakdown
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public SubscriptionOrderBreakdown getOrderBreakdown() {
    return orderBreakdown;
  }


  public void setOrderBreakdown(SubscriptionOrderBreakdown orderBreakdown) {
    this.orderBreakdown = orderBreakdown;
  }



  public Date getRequestDate() {
    return requestDate;
  }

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
    PaymentPlanSetupOrder paymentPlanSetupOrder = (PaymentPlanSetupOrder) o;
    // Objects.equals treats a field that is null on both sides as equal, and null on one side only
    // as unequal.
    return Objects.equals(this.amount, paymentPlanSetupOrder.amount) &&
        Objects.equals(this.description, paymentPlanSetupOrder.description) &&
        Objects.equals(this.orderBreakdown, paymentPlanSetupOrder.orderBreakdown);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects always get equal hash codes.
    return Objects.hash(amount, description, orderBreakdown);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentPlanSetupOrder {\n");
    
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    orderBreakdown: ").append(toIndentedString(orderBreakdown)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of throwing from toString.
    if (o == null) {
      return "null";
    }
    // Worked example: a nested value printing 'A {\n    x: 1\n}' becomes 'A {\n        x: 1\n
    // }', so its inner lines sit one level deeper than this object's field lines and its closing
    // brace lines up under them.
    return o.toString().replace("\n", "\n    ");
  }

}
