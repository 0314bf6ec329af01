/*
 * Holds the amounts of an order: a subtotal plus an optional tip, tax list and dual pricing, each
 * mapped to JSON under the key in its SERIALIZED_NAME constant. Fields are filled either by
 * chained methods returning this or by setters, and the tax list can also grow one item at a time.
 * equals, hashCode and toString cover the four amount fields and leave out the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A detailed breakdown of additional fees, tips and taxes.
 */
@ApiModel(description = "A detailed breakdown of additional fees, tips and taxes.")
public class BankTransferOrderBreakdown implements ModelInterface {
  /**
   * Marked required only in the API annotation; nothing here checks it, so the subtotal stays null
   * until it is set.
   */
  public static final String SERIALIZED_NAME_SUBTOTAL_AMOUNT = "subtotalAmount";
  @SerializedName(SERIALIZED_NAME_SUBTOTAL_AMOUNT)
  private BigDecimal subtotalAmount;

  public static final String SERIALIZED_NAME_TIP = "tip";
  @SerializedName(SERIALIZED_NAME_TIP)
  private Tip tip;

  /**
   * Starts null rather than empty, so a breakdown with no taxes added returns null from getTaxes,
   * and under equals a null list differs from an empty one.
   */
  public static final String SERIALIZED_NAME_TAXES = "taxes";
  @SerializedName(SERIALIZED_NAME_TAXES)
  private List<Tax> taxes = null;

  public static final String SERIALIZED_NAME_DUAL_PRICING = "dualPricing";
  @SerializedName(SERIALIZED_NAME_DUAL_PRICING)
  private DualPricing dualPricing;

  private Date requestDate;

  public BankTransferOrderBreakdown subtotalAmount(BigDecimal subtotalAmount) {
    this.subtotalAmount = subtotalAmount;
    return this;
  }

   /**
   * The amount before tip and taxes.
   * @return subtotalAmount
  **/
  @ApiModelProperty(required = true, value = "The amount before tip and taxes.")
  public BigDecimal getSubtotalAmount() {
    return subtotalAmount;
  }

  public void setSubtotalAmount(BigDecimal subtotalAmount) {
    this.subtotalAmount = subtotalAmount;
  }

  public BankTransferOrderBreakdown tip(Tip tip) {
    this.tip = tip;
    return this;
  }

   /**
   * Get tip
   * @return tip
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public Tip getTip() {
    return tip;
  }

  public void setTip(Tip tip) {
    this.tip = tip;
  }

  /**
   * Stores the caller's list itself without copying, so later changes to that list show up here.
   */
  public BankTransferOrderBreakdown taxes(List<Tax> taxes) {
    this.taxes = taxes;
    return this;
  }

  /**
   * Creates an ArrayList on first use while the field is still null. Otherwise it appends to
   * whatever list is stored, including one passed to taxes or setTaxes. Duplicate items are kept.
   */
  public BankTransferOrderBreakdown addTaxesItem(Tax taxesItem) {
    if (this.taxes == null) {
      this.taxes = new ArrayList<>();
    }
    this.taxes.add(taxesItem);
    return this;
  }

   /**
   * List of taxes to be applied to the order.
   * @return taxes
  **/
  @ApiModelProperty(value = "List of taxes to be applied to the order.")
  @Nullable
  public List<Tax> getTaxes() {
    return taxes;
  }

  public void setTaxes(List<Tax> taxes) {
    this.taxes = taxes;
  }

  public BankTransferOrderBreakdown dualPricing(DualPricing dualPricing) {
    this.dualPricing = dualPricing;
    return this;
  }

   /**
   * Get dualPricing
   * @return dualPricing
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public DualPricing getDualPricing() {
    return dualPricing;
  }

  public void setDualPricing(DualPricing dualPricing) {
    this.dualPricing = dualPricing;
  }
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(final Date requestDate) {
    this.requestDate = requestDate;
  }
  /**
   * Two breakdowns match only when all four fields match by Objects.equals; for taxes, List
   * equality requires the same items in the same order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankTransferOrderBreakdown bankTransferOrderBreakdown = (BankTransferOrderBreakdown) o;
    return Objects.equals(this.subtotalAmount, bankTransferOrderBreakdown.subtotalAmount) &&
        Objects.equals(this.tip, bankTransferOrderBreakdown.tip) &&
        Objects.equals(this.taxes, bankTransferOrderBreakdown.taxes) &&
        Objects.equals(this.dualPricing, bankTransferOrderBreakdown.dualPricing);
  }

  @Override
  public int hashCode() {
    return Objects.hash(subtotalAmount, tip, taxes, dualPricing);
  }


  /**
   * Each field goes through toIndentedString so that nested tip, tax list and dual pricing output
   * stays indented under its label.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankTransferOrderBreakdown {\n");
    sb.append("    subtotalAmount: ").append(toIndentedString(subtotalAmount)).append("\n");
    sb.append("    tip: ").append(toIndentedString(tip)).append("\n");
    sb.append("    taxes: ").append(toIndentedString(taxes)).append("\n");
    sb.append("    dualPricing: ").append(toIndentedString(dualPricing)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null. Otherwise every newline is followed by four spaces, which
    // indents every line but the first.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
