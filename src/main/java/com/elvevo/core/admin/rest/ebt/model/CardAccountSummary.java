/*
 * Holds one card account's transaction figures as a Gson-mapped model, with counts as Integer and
 * amounts as BigDecimal for purchases, refunds, their reversals, withdrawals, the alt purchase and
 * refund figures, and a subtotal. Each JSON key is fixed by a public SERIALIZED_NAME_ constant
 * placed beside its field. Most fields have a getter, a setter and a chaining method that returns
 * this. The nested CardAccountEnum carries its own Gson adapter, so the account kind travels as
 * its string code. A requestDate field, required by ModelInterface, sits outside equals, hashCode
 * and toString.
 */
package com.elvevo.core.admin.rest.ebt.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

public class CardAccountSummary implements ModelInterface {
  /**
   * Being public, the constant can also be referenced outside the class, and changing its value
   * renames the JSON key for this field.
   */
  public static final String SERIALIZED_NAME_ALT_PURCHASE_COUNT = "altPurchaseCount";
  @SerializedName(SERIALIZED_NAME_ALT_PURCHASE_COUNT)
  private Integer altPurchaseCount;

  public static final String SERIALIZED_NAME_ALT_PURCHASE_TOTAL = "altPurchaseTotal";
  /**
   * Amounts use BigDecimal, so Gson parses the JSON number from its text without binary
   * floating-point rounding, and 12.10 stays 12.10.
   */
  @SerializedName(SERIALIZED_NAME_ALT_PURCHASE_TOTAL)
  private BigDecimal altPurchaseTotal;

  public static final String SERIALIZED_NAME_ALT_REFUND_COUNT = "altRefundCount";
  @SerializedName(SERIALIZED_NAME_ALT_REFUND_COUNT)
  private Integer altRefundCount;

  public static final String SERIALIZED_NAME_ALT_REFUND_TOTAL = "altRefundTotal";
  @SerializedName(SERIALIZED_NAME_ALT_REFUND_TOTAL)
  private BigDecimal altRefundTotal;

  public static final String SERIALIZED_NAME_CARD_ACCOUNT = "cardAccount";
  /**
   * Read and written through CardAccountEnum.Adapter, so only the exact codes CASH and FOOD_STAMP
   * are accepted, and any other string makes fromValue throw.
   */
  @SerializedName(SERIALIZED_NAME_CARD_ACCOUNT)
  private CardAccountEnum cardAccount;

  public static final String SERIALIZED_NAME_CURRENCY = "currency";
  /**
   * Kept as a plain String with no format check here, and compared in equals like the other
   * serialized fields.
   */
  @SerializedName(SERIALIZED_NAME_CURRENCY)
  private String currency;

  public static final String SERIALIZED_NAME_PURCHASE_COUNT = "purchaseCount";
  @SerializedName(SERIALIZED_NAME_PURCHASE_COUNT)
  private Integer purchaseCount;

  public static final String SERIALIZED_NAME_PURCHASE_REVERSAL_COUNT = "purchaseReversalCount";
  @SerializedName(SERIALIZED_NAME_PURCHASE_REVERSAL_COUNT)
  private Integer purchaseReversalCount;

  public static final String SERIALIZED_NAME_PURCHASE_REVERSAL_TOTAL = "purchaseReversalTotal";
  @SerializedName(SERIALIZED_NAME_PURCHASE_REVERSAL_TOTAL)
  private BigDecimal purchaseReversalTotal;

  public static final String SERIALIZED_NAME_PURCHASE_TOTAL = "purchaseTotal";
  @SerializedName(SERIALIZED_NAME_PURCHASE_TOTAL)
  private BigDecimal purchaseTotal;

  public static final String SERIALIZED_NAME_REFUND_COUNT = "refundCount";
  @SerializedName(SERIALIZED_NAME_REFUND_COUNT)
  private Integer refundCount;

  public static final String SERIALIZED_NAME_REFUND_REVERSAL_COUNT = "refundReversalCount";
  @SerializedName(SERIALIZED_NAME_REFUND_REVERSAL_COUNT)
  private Integer refundReversalCount;

  public static final String SERIALIZED_NAME_REFUND_REVERSAL_TOTAL = "refundReversalTotal";
  @SerializedName(SERIALIZED_NAME_REFUND_REVERSAL_TOTAL)
  private BigDecimal refundReversalTotal;

  public static final String SERIALIZED_NAME_REFUND_TOTAL = "refundTotal";
  @SerializedName(SERIALIZED_NAME_REFUND_TOTAL)
  private BigDecimal refundTotal;

  public static final String SERIALIZED_NAME_SUB_TOTAL_COUNT = "subTotalCount";
  @SerializedName(SERIALIZED_NAME_SUB_TOTAL_COUNT)
  private Integer subTotalCount;

  public static final String SERIALIZED_NAME_SUB_TOTAL_AMOUNT = "subTotalAmount";
  /**
   * Stored independently of the other amounts and not computed from them here; toString prints it
   * under the label subTotal rather than its JSON key.
   */
  @SerializedName(SERIALIZED_NAME_SUB_TOTAL_AMOUNT)
  private BigDecimal subTotalAmount;

  public static final String SERIALIZED_NAME_WITHDRAWAL_COUNT = "withdrawalCount";
  @SerializedName(SERIALIZED_NAME_WITHDRAWAL_COUNT)
  private Integer withdrawalCount;

  public static final String SERIALIZED_NAME_WITHDRAWAL_TOTAL = "withdrawalTotal";
  @SerializedName(SERIALIZED_NAME_WITHDRAWAL_TOTAL)
  private BigDecimal withdrawalTotal;

  private Date requestDate;

  /**
   * Leaves every field null; Gson can build instances through this no-argument constructor, and
   * callers fill values through setters or the chaining methods.
   */
  public CardAccountSummary() {
  }

  /**
   * Chaining setter that stores the value and returns this, so a summary can be built in one
   * expression, for example new CardAccountSummary().purchaseCount(3).purchaseTotal(new
   * BigDecimal("12.50")); the other chaining methods follow the same pattern.
   */
  public CardAccountSummary altPurchaseCount(Integer altPurchaseCount) {

    this.altPurchaseCount = altPurchaseCount;
    return this;
  }

  /**
   * The count stays null until it is set or present in the JSON, so unboxing it to int without a
   * null check throws NullPointerException.
   */
  @ApiModelProperty("")
  @Nullable


  public Integer getAltPurchaseCount() {
    return altPurchaseCount;
  }


  /**
   * Bean-style counterpart of altPurchaseCount(Integer) that stores the same field but returns
   * nothing, so it can't be chained.
   */
  public void setAltPurchaseCount(Integer altPurchaseCount) {
    this.altPurchaseCount = altPurchaseCount;
  }


  public CardAccountSummary altPurchaseTotal(BigDecimal altPurchaseTotal) {

    this.altPurchaseTotal = altPurchaseTotal;
    return this;
  }

  /**
   * Returns the stored reference as is; BigDecimal is immutable, so callers can't change this
   * summary through the returned value.
   */
  @ApiModelProperty("")
  @Nullable


  public BigDecimal getAltPurchaseTotal() {
    return altPurchaseTotal;
  }


  public void setAltPurchaseTotal(BigDecimal altPurchaseTotal) {
    this.altPurchaseTotal = altPurchaseTotal;
  }


  public CardAccountSummary altRefundCount(Integer altRefundCount) {

    this.altRefundCount = altRefundCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getAltRefundCount() {
    return altRefundCount;
  }


  public void setAltRefundCount(Integer altRefundCount) {
    this.altRefundCount = altRefundCount;
  }


  public CardAccountSummary altRefundTotal(BigDecimal altRefundTotal) {

    this.altRefundTotal = altRefundTotal;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getAltRefundTotal() {
    return altRefundTotal;
  }


  public void setAltRefundTotal(BigDecimal altRefundTotal) {
    this.altRefundTotal = altRefundTotal;
  }


  public CardAccountSummary cardAccount(CardAccountEnum cardAccount) {

    this.cardAccount = cardAccount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public CardAccountEnum getCardAccount() {
    return cardAccount;
  }


  public void setCardAccount(CardAccountEnum cardAccount) {
    this.cardAccount = cardAccount;
  }


  /**
   * Unlike the other fields, currency has no chaining method, so a fluent build has to stop and
   * call setCurrency separately.
   */
  @ApiModelProperty("")
  @Nullable


  public String getCurrency() {
    return currency;
  }


  public void setCurrency(String currency) {
    this.currency = currency;
  }


  public CardAccountSummary purchaseCount(Integer purchaseCount) {

    this.purchaseCount = purchaseCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getPurchaseCount() {
    return purchaseCount;
  }


  public void setPurchaseCount(Integer purchaseCount) {
    this.purchaseCount = purchaseCount;
  }


  public CardAccountSummary purchaseReversalCount(Integer purchaseReversalCount) {

    this.purchaseReversalCount = purchaseReversalCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getPurchaseReversalCount() {
    return purchaseReversalCount;
  }


  public void setPurchaseReversalCount(Integer purchaseReversalCount) {
    this.purchaseReversalCount = purchaseReversalCount;
  }


  /**
   * Counts and totals are stored separately, and nothing here checks that they agree, for example
   * that a purchaseReversalCount of 0 goes with a zero purchaseReversalTotal.
   */
  public CardAccountSummary purchaseReversalTotal(BigDecimal purchaseReversalTotal) {

    this.purchaseReversalTotal = purchaseReversalTotal;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getPurchaseReversalTotal() {
    return purchaseReversalTotal;
  }


  public void setPurchaseReversalTotal(BigDecimal purchaseReversalTotal) {
    this.purchaseReversalTotal = purchaseReversalTotal;
  }


  public CardAccountSummary purchaseTotal(BigDecimal purchaseTotal) {

    this.purchaseTotal = purchaseTotal;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getPurchaseTotal() {
    return purchaseTotal;
  }


  public void setPurchaseTotal(BigDecimal purchaseTotal) {
    this.purchaseTotal = purchaseTotal;
  }


  public CardAccountSummary refundCount(Integer refundCount) {

    this.refundCount = refundCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getRefundCount() {
    return refundCount;
  }


  public void setRefundCount(Integer refundCount) {
    this.refundCount = refundCount;
  }


  public CardAccountSummary refundReversalCount(Integer refundReversalCount) {

    this.refundReversalCount = refundReversalCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getRefundReversalCount() {
    return refundReversalCount;
  }


  public void setRefundReversalCount(Integer refundReversalCount) {
    this.refundReversalCount = refundReversalCount;
  }


  public CardAccountSummary refundReversalTotal(BigDecimal refundReversalTotal) {

    this.refundReversalTotal = refundReversalTotal;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getRefundReversalTotal() {
    return refundReversalTotal;
  }


  public void setRefundReversalTotal(BigDecimal refundReversalTotal) {
    this.refundReversalTotal = refundReversalTotal;
  }


  public CardAccountSummary refundTotal(BigDecimal refundTotal) {

    this.refundTotal = refundTotal;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getRefundTotal() {
    return refundTotal;
  }


  public void setRefundTotal(BigDecimal refundTotal) {
    this.refundTotal = refundTotal;
  }


  /**
   * Like subTotalAmount, this is a plain stored value and is not derived from the purchase, refund
   * or withdrawal counts.
   */
  public CardAccountSummary subTotalCount(Integer subTotalCount) {

    this.subTotalCount = subTotalCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getSubTotalCount() {
    return subTotalCount;
  }


  public void setSubTotalCount(Integer subTotalCount) {
    this.subTotalCount = subTotalCount;
  }


  public CardAccountSummary withdrawalCount(Integer withdrawalCount) {

    this.withdrawalCount = withdrawalCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getWithdrawalCount() {
    return withdrawalCount;
  }


  public void setWithdrawalCount(Integer withdrawalCount) {
    this.withdrawalCount = withdrawalCount;
  }


  public CardAccountSummary withdrawalTotal(BigDecimal withdrawalTotal) {

    this.withdrawalTotal = withdrawalTotal;
    return this;
  }

  /**
   * Request date accessors required by ModelInterface; the value lives only on this object and has
   * no effect on equality, hashing or the printed form.
   */
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @ApiModelProperty("")
  @Nullable


  public BigDecimal getWithdrawalTotal() {
    return withdrawalTotal;
  }


  public void setWithdrawalTotal(BigDecimal withdrawalTotal) {
    this.withdrawalTotal = withdrawalTotal;
  }

  /**
   * Chaining setter for the subtotal amount, placed after the request date accessors but working
   * like the others.
   */
  public CardAccountSummary subTotalAmount(BigDecimal subTotalAmount) {
    this.subTotalAmount = subTotalAmount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable
  public BigDecimal getSubTotalAmount() {
    return subTotalAmount;
  }

  public void setSubTotalAmount(BigDecimal subTotalAmount) {
    this.subTotalAmount = subTotalAmount;
  }

  /**
   * Compares all eighteen serialized fields with Objects.equals, where two nulls count as equal,
   * and ignores requestDate; using getClass() rather than instanceof means an instance of a
   * subclass never equals a plain CardAccountSummary.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CardAccountSummary cardAccountSummary = (CardAccountSummary) o;
    // BigDecimal.equals also compares scale, so a purchaseTotal of 10.0 against 10.00 makes two
    // summaries unequal even though the amounts are the same.
    return Objects.equals(this.altPurchaseCount, cardAccountSummary.altPurchaseCount) &&
            Objects.equals(this.altPurchaseTotal, cardAccountSummary.altPurchaseTotal) &&
            Objects.equals(this.altRefundCount, cardAccountSummary.altRefundCount) &&
            Objects.equals(this.altRefundTotal, cardAccountSummary.altRefundTotal) &&
            Objects.equals(this.cardAccount, cardAccountSummary.cardAccount) &&
            Objects.equals(this.currency, cardAccountSummary.currency) &&
            Objects.equals(this.purchaseCount, cardAccountSummary.purchaseCount) &&
            Objects.equals(this.purchaseReversalCount, cardAccountSummary.purchaseReversalCount) &&
            Objects.equals(this.purchaseReversalTotal, cardAccountSummary.purchaseReversalTotal) &&
            Objects.equals(this.purchaseTotal, cardAccountSummary.purchaseTotal) &&
            Objects.equals(this.refundCount, cardAccountSummary.refundCount) &&
            Objects.equals(this.refundReversalCount, cardAccountSummary.refundReversalCount) &&
            Objects.equals(this.refundReversalTotal, cardAccountSummary.refundReversalTotal) &&
            Objects.equals(this.refundTotal, cardAccountSummary.refundTotal) &&
            Objects.equals(this.subTotalCount, cardAccountSummary.subTotalCount) &&
            Objects.equals(this.withdrawalCount, cardAccountSummary.withdrawalCount) &&
            Objects.equals(this.withdrawalTotal, cardAccountSummary.withdrawalTotal) &&
            Objects.equals(this.subTotalAmount, cardAccountSummary.subTotalAmount);
  }

  /**
   * Hashes the same eighteen fields that equals compares, which keeps the two consistent, so a
   * field added to one must be added to the other.
   */
  @Override
  public int hashCode() {
    return Objects.hash(altPurchaseCount, altPurchaseTotal, altRefundCount, altRefundTotal, cardAccount, currency, purchaseCount, purchaseReversalCount, purchaseReversalTotal, purchaseTotal, refundCount, refundReversalCount, refundReversalTotal, refundTotal, subTotalCount, withdrawalCount, withdrawalTotal, subTotalAmount);
  }

  /**
   * Builds a multi-line dump with one indented line per serialized field and leaves out
   * requestDate; nested values pass through toIndentedString so that their own line breaks stay
   * indented.
   */
  @Override
  public String toString() {
    String sb = "class CardAccountSummary {\n" +
            "    altPurchaseCount: " + toIndentedString(altPurchaseCount) + "\n" +
            "    altPurchaseTotal: " + toIndentedString(altPurchaseTotal) + "\n" +
            "    altRefundCount: " + toIndentedString(altRefundCount) + "\n" +
            "    altRefundTotal: " + toIndentedString(altRefundTotal) + "\n" +
            "    cardAccount: " + toIndentedString(cardAccount) + "\n" +
            "    currency: " + toIndentedString(currency) + "\n" +
            "    purchaseCount: " + toIndentedString(purchaseCount) + "\n" +
            "    purchaseReversalCount: " + toIndentedString(purchaseReversalCount) + "\n" +
            "    purchaseReversalTotal: " + toIndentedString(purchaseReversalTotal) + "\n" +
            "    purchaseTotal: " + toIndentedString(purchaseTotal) + "\n" +
            "    refundCount: " + toIndentedString(refundCount) + "\n" +
            "    refundReversalCount: " + toIndentedString(refundReversalCount) + "\n" +
            "    refundReversalTotal: " + toIndentedString(refundReversalTotal) + "\n" +
            "    refundTotal: " + toIndentedString(refundTotal) + "\n" +
            "    subTotalCount: " + toIndentedString(subTotalCount) + "\n" +
            "    withdrawalCount: " + toIndentedString(withdrawalCount) + "\n" +
            "    withdrawalTotal: " + toIndentedString(withdrawalTotal) + "\n" +
            "    subTotal: " + toIndentedString(subTotalAmount) + "\n" +
            "}";
    return sb;
  }

  /**
   * Turns null into the text null and indents every line after the first by four spaces, so "a\nb"
   * becomes "a\n    b" and a multi-line value lines up under its label.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * The annotation makes Gson use the Adapter below for this type, so the JSON holds each
   * constant's code string.
   */
  @JsonAdapter(CardAccountEnum.Adapter.class)
  public enum CardAccountEnum {

    CASH("CASH"),

    FOOD_STAMP("FOOD_STAMP");

    /**
     * The code string sent and received in JSON; getValue and toString both return it.
     */
    private String value;

    CardAccountEnum(String value) {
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
     * Scans both constants for an exact, case-sensitive match, so "CASH" gives CASH, while "cash"
     * or null match nothing and throw IllegalArgumentException naming the value.
     */
    public static CardAccountEnum fromValue(String value) {
      for (CardAccountEnum b : CardAccountEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Gson type adapter that writes a constant as its code and reads it back through fromValue, so
     * an unknown code stops the parse of the whole object.
     */
    public static class Adapter extends TypeAdapter<CardAccountEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final CardAccountEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public CardAccountEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as text and hands it to fromValue for the lookup.
        String value = jsonReader.nextString();
        return CardAccountEnum.fromValue(value);
      }
    }
  }
}
