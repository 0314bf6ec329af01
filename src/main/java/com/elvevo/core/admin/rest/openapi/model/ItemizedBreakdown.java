/*
 * Holds an itemized account of an order's charges as a mutable model that Gson maps to JSON. It
 * carries a required subtotal, optional monetary amounts, optional nested fee, tip and pricing
 * objects, and optional lists of taxes and order items. Each value has a fluent setter that
 * returns the same instance for chaining, plus a plain setter and a getter; the two list fields
 * also get add methods that create the list on first use. Equality, hashing and the text form are
 * built from the same ten serialized fields, while the request date kept for ModelInterface stays
 * outside all three.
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
 * A detailed breakdown of additional fees, taxes, cashback, etc.
 */
@ApiModel(description = "A detailed breakdown of additional fees, taxes, cashback, etc.")
public class ItemizedBreakdown implements ModelInterface {
    /**
     * Each SERIALIZED_NAME constant is the JSON key Gson reads and writes for the field annotated
     * right after it, so renaming a Java field leaves the wire format unchanged while changing the
     * constant changes it.
     */
    public static final String SERIALIZED_NAME_SUBTOTAL_AMOUNT = "subtotalAmount";
    @SerializedName(SERIALIZED_NAME_SUBTOTAL_AMOUNT)
    private BigDecimal subtotalAmount;

    public static final String SERIALIZED_NAME_CASHBACK_AMOUNT = "cashbackAmount";
    @SerializedName(SERIALIZED_NAME_CASHBACK_AMOUNT)
    private BigDecimal cashbackAmount;

    public static final String SERIALIZED_NAME_DUTY_AMOUNT = "dutyAmount";
    @SerializedName(SERIALIZED_NAME_DUTY_AMOUNT)
    private BigDecimal dutyAmount;

    public static final String SERIALIZED_NAME_FREIGHT_AMOUNT = "freightAmount";
    @SerializedName(SERIALIZED_NAME_FREIGHT_AMOUNT)
    private BigDecimal freightAmount;

    public static final String SERIALIZED_NAME_TIP = "tip";
    @SerializedName(SERIALIZED_NAME_TIP)
    private Tip tip;

    /**
     * Starts as null rather than an empty list, so a breakdown with no taxes differs from one with
     * an empty tax list; getTaxes returns null until taxes, setTaxes or addTaxesItem assigns one.
     */
    public static final String SERIALIZED_NAME_TAXES = "taxes";
    @SerializedName(SERIALIZED_NAME_TAXES)
    private List<Tax> taxes = null;

    public static final String SERIALIZED_NAME_SURCHARGE = "surcharge";
    @SerializedName(SERIALIZED_NAME_SURCHARGE)
    private Surcharge surcharge;

    public static final String SERIALIZED_NAME_DUAL_PRICING = "dualPricing";
    @SerializedName(SERIALIZED_NAME_DUAL_PRICING)
    private DualPricing dualPricing;

    public static final String SERIALIZED_NAME_CONVENIENCE_FEE = "convenienceFee";
    @SerializedName(SERIALIZED_NAME_CONVENIENCE_FEE)
    private ConvenienceFee convenienceFee;

    public static final String SERIALIZED_NAME_ITEMS = "items";
    @SerializedName(SERIALIZED_NAME_ITEMS)
    private List<OrderItem> items = null;

    /**
     * Has no SerializedName annotation and takes no part in equals, hashCode or toString, so two
     * breakdowns that differ only in request date still compare equal.
     */
    private Date requestDate;

    /**
     * Assigns the value and returns this, so calls chain: new
     * ItemizedBreakdown().subtotalAmount(a).dutyAmount(d) fills two fields on one instance.
     */
    public ItemizedBreakdown subtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
        return this;
    }

    /**
     * The amount excluding fees, taxes, tip and cashback, duty and freight amounts.
     *
     * @return subtotalAmount
     */
    @ApiModelProperty(required = true, value = "The amount excluding fees, taxes, tip and cashback, duty and freight amounts.")
    public BigDecimal getSubtotalAmount() {
        // The API annotation marks this required, but nothing here rejects null; a caller that
        // never sets it gets null back.
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public ItemizedBreakdown cashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
        return this;
    }

    /**
     * Cashback amount.
     *
     * @return cashbackAmount
     */
    @Nullable
    @ApiModelProperty(value = "Cashback amount.")
    public BigDecimal getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public ItemizedBreakdown dutyAmount(BigDecimal dutyAmount) {
        this.dutyAmount = dutyAmount;
        return this;
    }

    /**
     * Duty amount.
     *
     * @return dutyAmount
     */
    @Nullable
    @ApiModelProperty(value = "Duty amount.")
    public BigDecimal getDutyAmount() {
        return dutyAmount;
    }

    public void setDutyAmount(BigDecimal dutyAmount) {
        this.dutyAmount = dutyAmount;
    }

    public ItemizedBreakdown freightAmount(BigDecimal freightAmount) {
        this.freightAmount = freightAmount;
        return this;
    }

    /**
     * Freight amount.
     *
     * @return freightAmount
     */
    @Nullable
    @ApiModelProperty(value = "Freight amount.")
    public BigDecimal getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(BigDecimal freightAmount) {
        this.freightAmount = freightAmount;
    }

    public ItemizedBreakdown tip(Tip tip) {
        this.tip = tip;
        return this;
    }

    /**
     * Get tip
     *
     * @return tip
     */
    @Nullable
    @ApiModelProperty(value = "")
    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public ItemizedBreakdown taxes(List<Tax> taxes) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list,
        // including addTaxesItem on this object, are seen by both.
        this.taxes = taxes;
        return this;
    }

    public ItemizedBreakdown addTaxesItem(Tax taxesItem) {
        // Creates the list on the first add so callers need not initialise it; without this, an
        // add on a fresh instance would throw NullPointerException.
        if (this.taxes == null) {
            this.taxes = new ArrayList<Tax>();
        }
        // Appends to whatever list is held; if taxes or setTaxes stored an unmodifiable list, this
        // add throws UnsupportedOperationException.
        this.taxes.add(taxesItem);
        return this;
    }

    /**
     * List of taxes to be applied to the order.
     *
     * @return taxes
     */
    @Nullable
    @ApiModelProperty(value = "List of taxes to be applied to the order.")
    public List<Tax> getTaxes() {
        // Returns the held list, not a copy; changing it changes what this object's equals and
        // hashCode return.
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public ItemizedBreakdown surcharge(Surcharge surcharge) {
        this.surcharge = surcharge;
        return this;
    }

    /**
     * Get surcharge
     * @return surcharge
     */
    @Nullable
    @ApiModelProperty(value = "")
    public Surcharge getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Surcharge surcharge) {
        this.surcharge = surcharge;
    }

    public ItemizedBreakdown dualPricing(DualPricing dualPricing) {
        this.dualPricing = dualPricing;
        return this;
    }

    /**
     * Get dualPricing
     * @return dualPricing
     */
    @Nullable
    @ApiModelProperty(value = "")

    public DualPricing getDualPricing() {
        return dualPricing;
    }

    public void setDualPricing(DualPricing dualPricing) {
        this.dualPricing = dualPricing;
    }

    public ItemizedBreakdown convenienceFee(ConvenienceFee convenienceFee) {
        this.convenienceFee = convenienceFee;
        return this;
    }

    /**
     * Get convenienceFee
     *
     * @return convenienceFee
     */
    @Nullable
    @ApiModelProperty(value = "")
    public ConvenienceFee getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(ConvenienceFee convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public ItemizedBreakdown items(List<OrderItem> items) {
        this.items = items;
        return this;
    }

    public ItemizedBreakdown addItemsItem(OrderItem itemsItem) {
        // Uses the same lazy creation as addTaxesItem, this time for the order item list.
        if (this.items == null) {
            this.items = new ArrayList<OrderItem>();
        }
        this.items.add(itemsItem);
        return this;
    }

    /**
     * List of order items.
     *
     * @return items
     */
    @Nullable
    @ApiModelProperty(value = "List of order items.")
    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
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
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // ItemizedBreakdown even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ItemizedBreakdown itemizedBreakdown = (ItemizedBreakdown) o;
        // Amounts compare with BigDecimal.equals, which counts scale: a subtotal of 1.0 against
        // one of 1.00 makes the breakdowns unequal, although the amounts match numerically.
        return Objects.equals(this.subtotalAmount, itemizedBreakdown.subtotalAmount) &&
                Objects.equals(this.cashbackAmount, itemizedBreakdown.cashbackAmount) &&
                Objects.equals(this.dutyAmount, itemizedBreakdown.dutyAmount) &&
                Objects.equals(this.freightAmount, itemizedBreakdown.freightAmount) &&
                Objects.equals(this.tip, itemizedBreakdown.tip) &&
                Objects.equals(this.taxes, itemizedBreakdown.taxes) &&
                Objects.equals(this.surcharge, itemizedBreakdown.surcharge) &&
                Objects.equals(this.dualPricing, itemizedBreakdown.dualPricing) &&
                Objects.equals(this.convenienceFee, itemizedBreakdown.convenienceFee) &&
                Objects.equals(this.items, itemizedBreakdown.items);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal breakdowns hash alike; the
        // request date is left out of both.
        return Objects.hash(subtotalAmount, cashbackAmount, dutyAmount, freightAmount, tip, taxes, surcharge, dualPricing, convenienceFee, items);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds a multi-line debug form with one field per line, passing nested values through
        // toIndentedString so their own lines stay aligned inside this block.
        sb.append("class ItemizedBreakdown {\n");
        sb.append("    subtotalAmount: ").append(toIndentedString(subtotalAmount)).append("\n");
        sb.append("    cashbackAmount: ").append(toIndentedString(cashbackAmount)).append("\n");
        sb.append("    dutyAmount: ").append(toIndentedString(dutyAmount)).append("\n");
        sb.append("    freightAmount: ").append(toIndentedString(freightAmount)).append("\n");
        sb.append("    tip: ").append(toIndentedString(tip)).append("\n");
        sb.append("    taxes: ").append(toIndentedString(taxes)).append("\n");
        sb.append("    surcharge: ").append(toIndentedString(surcharge)).append("\n");
        sb.append("    dualPricing: ").append(toIndentedString(dualPricing)).append("\n");
        sb.append("    convenienceFee: ").append(toIndentedString(convenienceFee)).append("\n");
        sb.append("    items: ").append(toIndentedString(items)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null instead of making toString throw.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline, so a nested value that prints on two lines keeps
        // its first line beside the label and has its second line shifted one level deeper.
        return o.toString().replace("\n", "\n    ");
    }

}
