/*
 * Holds the EBT part of a payment message as a Gson-mapped bean: a benefit category, an optional
 * voucher and an optional withdrawal flag, plus a request date required by ModelInterface. Each
 * field can be set either with a chainable method that returns this or with a plain setter, and
 * both write the same field. The nested enum and its adapter convert the category to and from its
 * JSON string. equals, hashCode and toString agree on the three serialized fields and leave the
 * request date out.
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

import javax.annotation.Nullable;

/**
 * EBT details, only required for electronic-benefit-transfer transactions.
 */
@ApiModel(description = "EBT details, only required for electronic-benefit-transfer transactions.")

public class EbtDetailsWithVoucher implements ModelInterface {
  public static final String SERIALIZED_NAME_BENEFIT_CATEGORY = "benefitCategory";
  /**
   * Type of EBT transaction.
   */
  @JsonAdapter(BenefitCategoryEnum.Adapter.class)
  public enum BenefitCategoryEnum {
    CASH("CASH"),
    
    FOOD_STAMP("FOOD_STAMP");

    /**
     * Exact text written to and read from JSON; matching in fromValue compares this text and is
     * case-sensitive.
     */
    private String value;

    BenefitCategoryEnum(String value) {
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
     * Linear search that compares each constant's stored text with input; "cash", an empty string
     * or null matches nothing and ends in IllegalArgumentException rather than a null result.
     */
    public static BenefitCategoryEnum fromValue(String input) {
      for (BenefitCategoryEnum b : BenefitCategoryEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

	public static class Adapter extends TypeAdapter<BenefitCategoryEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final BenefitCategoryEnum enumeration)
                                                                                          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public BenefitCategoryEnum read(final JsonReader jsonReader) throws IOException {
        final String value = jsonReader.nextString();
        return BenefitCategoryEnum.fromValue(value);
      }
    }
  }

  @SerializedName(SERIALIZED_NAME_BENEFIT_CATEGORY)
  private BenefitCategoryEnum benefitCategory;

  public static final String SERIALIZED_NAME_VOUCHER = "voucher";
  @SerializedName(SERIALIZED_NAME_VOUCHER)
  private Voucher voucher;

  public static final String SERIALIZED_NAME_WITHDRAWAL = "withdrawal";
  @SerializedName(SERIALIZED_NAME_WITHDRAWAL)
  private Boolean withdrawal;
  
  private Date requestDate;


  /**
   * Chainable setter that returns this, e.g. new
   * EbtDetailsWithVoucher().benefitCategory(BenefitCategoryEnum.CASH).withdrawal(true).
   */
  public EbtDetailsWithVoucher benefitCategory(final BenefitCategoryEnum benefitCategory) {
    this.benefitCategory = benefitCategory;
    return this;
  }

   /**
   * Type of EBT transaction.
   * @return benefitCategory
  **/
  @ApiModelProperty(required = true, value = "")

  public BenefitCategoryEnum getBenefitCategory() {
    return benefitCategory;
  }


  public void setBenefitCategory(final BenefitCategoryEnum benefitCategory) {
    this.benefitCategory = benefitCategory;
  }


  public EbtDetailsWithVoucher withdrawal(final Boolean withdrawal) {
    this.withdrawal = withdrawal;
    return this;
  }

   /**
   * Indicates a cash withdrawal request. This option is only available for EBT cash benefit accounts.
   * @return withdrawal
  **/
  @ApiModelProperty(value = "Indicates a cash withdrawal request. This option is only available for EBT cash benefit accounts.")

  @Nullable
  public Boolean getWithdrawal() {
    return withdrawal;
  }


  public void setWithdrawal(final Boolean withdrawal) {
    this.withdrawal = withdrawal;
  }


  public EbtDetailsWithVoucher voucher(final Voucher voucher) {
    this.voucher = voucher;
    return this;
  }

   /**
   * Get voucher
   * @return voucher
  **/
  @ApiModelProperty(value = "")

  @Nullable
  public Voucher getVoucher() {
    return voucher;
  }


  public void setVoucher(final Voucher voucher) {
    this.voucher = voucher;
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
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so an instance of a subclass never equals an instance of this class
    // even when its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final EbtDetailsWithVoucher ebtDetailsWithVoucher = (EbtDetailsWithVoucher) o;
    return Objects.equals(this.benefitCategory, ebtDetailsWithVoucher.benefitCategory)
        && Objects.equals(this.withdrawal, ebtDetailsWithVoucher.withdrawal)
        && Objects.equals(this.voucher, ebtDetailsWithVoucher.voucher);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields that equals compares, so equal objects always get equal
    // hash codes.
    return Objects.hash(benefitCategory, withdrawal, voucher);
  }

  @Override
  public String toString() {

    final StringBuilder sb = new StringBuilder();
    sb.append("class EbtDetailsWithVoucher {\n");

    sb.append("    benefitCategory: ").append(toIndentedString(benefitCategory)).append("\n");
    sb.append("    withdrawal: ").append(toIndentedString(withdrawal)).append("\n");
    sb.append("    voucher: ").append(toIndentedString(voucher)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(final Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so nested toString output lines up under its label; e.g.
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
