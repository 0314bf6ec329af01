/*
 * Models the EBT summary report that DefaultApi returns: the criterion type and value the report
 * is filtered by, its settlement date, a balance inquiry count and a list of CardAccountSummary
 * entries. Gson maps each field through its SERIALIZED_NAME_ constant, and the nested
 * CriterionTypeEnum converts the criterion between its code string and a constant. Each field has
 * a getter, a setter and a chaining method. The requestDate field, required by ModelInterface, is
 * kept out of equals, hashCode and toString.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class EbtSummaryReport implements ModelInterface {
  public static final String SERIALIZED_NAME_CRITERION_TYPE = "criterionType";
  /**
   * Read and written through CriterionTypeEnum.Adapter, so only MERCHANT, DEVICE or OPERATOR are
   * accepted, and other codes make fromValue throw.
   */
  @SerializedName(SERIALIZED_NAME_CRITERION_TYPE)
  private CriterionTypeEnum criterionType;

  public static final String SERIALIZED_NAME_CRITERION_VALUE = "criterionValue";
  @SerializedName(SERIALIZED_NAME_CRITERION_VALUE)
  private String criterionValue;

  public static final String SERIALIZED_NAME_SETTLEMENT_DATE = "settlementDate";
  /**
   * No date pattern is declared on this field, so the Gson instance that does the parsing decides
   * how the date is read and written.
   */
  @SerializedName(SERIALIZED_NAME_SETTLEMENT_DATE)
  private Date settlementDate;

  public static final String SERIALIZED_NAME_BALANCE_INQUIRY_COUNT = "balanceInquiryCount";
  @SerializedName(SERIALIZED_NAME_BALANCE_INQUIRY_COUNT)
  private Integer balanceInquiryCount;

  public static final String SERIALIZED_NAME_CARD_ACCOUNT_SUMMARY_LIST = "cardAccountSummaryList";
  /**
   * Starts as null rather than an empty list, so getCardAccountSummaryList returns null until a
   * list is set, parsed from JSON, or the first item is added.
   */
  @SerializedName(SERIALIZED_NAME_CARD_ACCOUNT_SUMMARY_LIST)
  private List<CardAccountSummary> cardAccountSummaryList = null;

  private Date requestDate;

  public EbtSummaryReport() {
  }

  public EbtSummaryReport criterionType(CriterionTypeEnum criterionType) {

    this.criterionType = criterionType;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public CriterionTypeEnum getCriterionType() {
    return criterionType;
  }


  public void setCriterionType(CriterionTypeEnum criterionType) {
    this.criterionType = criterionType;
  }


  public EbtSummaryReport criterionValue(String criterionValue) {

    this.criterionValue = criterionValue;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public String getCriterionValue() {
    return criterionValue;
  }


  public void setCriterionValue(String criterionValue) {
    this.criterionValue = criterionValue;
  }


  public EbtSummaryReport settlementDate(Date settlementDate) {

    this.settlementDate = settlementDate;
    return this;
  }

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


  public Date getSettlementDate() {
    return settlementDate;
  }


  public void setSettlementDate(Date settlementDate) {
    this.settlementDate = settlementDate;
  }


  public EbtSummaryReport balanceInquiryCount(Integer balanceInquiryCount) {

    this.balanceInquiryCount = balanceInquiryCount;
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public Integer getBalanceInquiryCount() {
    return balanceInquiryCount;
  }


  public void setBalanceInquiryCount(Integer balanceInquiryCount) {
    this.balanceInquiryCount = balanceInquiryCount;
  }


  /**
   * Stores the caller's list itself, not a copy; later addCardAccountSummaryListItem calls append
   * to that same list, and an unmodifiable list makes them throw UnsupportedOperationException.
   */
  public EbtSummaryReport cardAccountSummaryList(List<CardAccountSummary> cardAccountSummaryList) {

    this.cardAccountSummaryList = cardAccountSummaryList;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so items can be added to a new report without setting a
   * list first; null and duplicate items are appended as given.
   */
  public EbtSummaryReport addCardAccountSummaryListItem(CardAccountSummary cardAccountSummaryListItem) {
    if (this.cardAccountSummaryList == null) {
      this.cardAccountSummaryList = new ArrayList<CardAccountSummary>();
    }
    this.cardAccountSummaryList.add(cardAccountSummaryListItem);
    return this;
  }

  @ApiModelProperty("")
  @Nullable


  public List<CardAccountSummary> getCardAccountSummaryList() {
    return cardAccountSummaryList;
  }


  public void setCardAccountSummaryList(List<CardAccountSummary> cardAccountSummaryList) {
    this.cardAccountSummaryList = cardAccountSummaryList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EbtSummaryReport ebtSummaryReport = (EbtSummaryReport) o;
    // List equality is ordered and element by element through CardAccountSummary.equals, so the
    // same summaries in another order make two reports unequal; Date equality compares
    // milliseconds.
    return Objects.equals(this.criterionType, ebtSummaryReport.criterionType) &&
            Objects.equals(this.criterionValue, ebtSummaryReport.criterionValue) &&
            Objects.equals(this.settlementDate, ebtSummaryReport.settlementDate) &&
            Objects.equals(this.balanceInquiryCount, ebtSummaryReport.balanceInquiryCount) &&
            Objects.equals(this.cardAccountSummaryList, ebtSummaryReport.cardAccountSummaryList);
  }

  /**
   * Hashes the five fields that equals compares and leaves out requestDate, which keeps the two
   * consistent.
   */
  @Override
  public int hashCode() {
    return Objects.hash(criterionType, criterionValue, settlementDate, balanceInquiryCount, cardAccountSummaryList);
  }

  @Override
  public String toString() {
    // The list prints through its own toString, which embeds each summary's line breaks, and
    // toIndentedString pushes those lines in by four more spaces.
    String sb = "class EbtSummaryReport {\n" +
            "    criterionType: " + toIndentedString(criterionType) + "\n" +
            "    criterionValue: " + toIndentedString(criterionValue) + "\n" +
            "    settlementDate: " + toIndentedString(settlementDate) + "\n" +
            "    balanceInquiryCount: " + toIndentedString(balanceInquiryCount) + "\n" +
            "    cardAccountSummaryList: " + toIndentedString(cardAccountSummaryList) + "\n" +
            "}";
    return sb;
  }

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Follows the same pattern as CardAccountEnum: write emits getValue and read maps back through
   * fromValue, whose match is exact and case-sensitive, so "merchant" throws
   * IllegalArgumentException.
   */
  @JsonAdapter(CriterionTypeEnum.Adapter.class)
  public enum CriterionTypeEnum {

    MERCHANT("MERCHANT"),

    DEVICE("DEVICE"),

    OPERATOR("OPERATOR");

    private String value;

    CriterionTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static CriterionTypeEnum fromValue(String value) {
      for (CriterionTypeEnum b : CriterionTypeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<CriterionTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final CriterionTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public CriterionTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return CriterionTypeEnum.fromValue(value);
      }
    }
  }
}
