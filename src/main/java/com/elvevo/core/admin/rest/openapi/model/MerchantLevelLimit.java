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
 * List of merchant-level volume limits.
 */
@ApiModel(description = "List of merchant-level volume limits.")
public class MerchantLevelLimit implements ModelInterface{
  /**
   * Scope of the limit.
   */
  @JsonAdapter(LimitScopeEnum.Adapter.class)
  public enum LimitScopeEnum {
    /**
     * Each constant's wire string is identical to its name. fromValue and the Adapter match only
     * the string, so changing a string changes which JSON is accepted and what is written.
     */
    DAILY("DAILY"),
    
    MONTHLY("MONTHLY"),
    
    SINGLE_TRANSACTION("SINGLE_TRANSACTION");

    private String value;

    LimitScopeEnum(String value) {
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
     * Matching is exact and case-sensitive, so "daily" is rejected. A null argument never matches
     * a constant, so it also reaches the IllegalArgumentException instead of returning null.
     */
    public static LimitScopeEnum fromValue(String value) {
      for (LimitScopeEnum b : LimitScopeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      // Any scope outside the three listed fails deserialization of the enclosing payload. A new
      // scope on the wire needs a constant here first.
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<LimitScopeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final LimitScopeEnum enumeration) throws IOException {
        // enumeration is dereferenced without a null check, so this path assumes a non-null
        // constant.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public LimitScopeEnum read(final JsonReader jsonReader) throws IOException {
        // The token is read as text and resolved strictly through fromValue, with no trimming or
        // case folding.
        String value =  jsonReader.nextString();
        return LimitScopeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_LIMIT_SCOPE = "limitScope";
  @SerializedName(SERIALIZED_NAME_LIMIT_SCOPE)
  private LimitScopeEnum limitScope;

  public static final String SERIALIZED_NAME_LIMIT_THRESHOLD = "limitThreshold";
  @SerializedName(SERIALIZED_NAME_LIMIT_THRESHOLD)
  private Integer limitThreshold;

  public static final String SERIALIZED_NAME_WITHOUT_CVV_ONLY = "withoutCvvOnly";
  @SerializedName(SERIALIZED_NAME_WITHOUT_CVV_ONLY)
  private Boolean withoutCvvOnly;

  public static final String SERIALIZED_NAME_WITHOUT_AVS_ONLY = "withoutAvsOnly";
  @SerializedName(SERIALIZED_NAME_WITHOUT_AVS_ONLY)
  private Boolean withoutAvsOnly;
  /**
   * requestDate has no serialized-name constant and is left out of equals, hashCode and toString.
   * Two limits that differ only in requestDate compare equal.
   */
  private Date requestDate;

  public MerchantLevelLimit limitScope(LimitScopeEnum limitScope) {
    
    
    this.limitScope = limitScope;
    return this;
  }

  /**
   * Get limitScope
   * @return limitScope
   **/
  @ApiModelProperty(required = true, value = "")
  public LimitScopeEnum getLimitScope() {
    return limitScope;
  }

  public void setLimitScope(LimitScopeEnum limitScope) {
    
    
    this.limitScope = limitScope;
  }

  /**
   * No range check is done. A null, zero or negative threshold is stored as given, even though the
   * property is marked required.
   */
  public MerchantLevelLimit limitThreshold(Integer limitThreshold) {
    
    
    this.limitThreshold = limitThreshold;
    return this;
  }

  /**
   * The maximum amount allowed within the period described in the &#x60;limitScope&#x60; attribute.
   * @return limitThreshold
   **/
  @ApiModelProperty(required = true, value = "The maximum amount allowed within the period described in the `limitScope` attribute.")
  public Integer getLimitThreshold() {
    return limitThreshold;
  }

  public void setLimitThreshold(Integer limitThreshold) {
    
    
    this.limitThreshold = limitThreshold;
  }

  /**
   * The type is Boolean rather than boolean, so null ("not sent") stays distinct from false.
   */
  public MerchantLevelLimit withoutCvvOnly(Boolean withoutCvvOnly) {
    
    
    this.withoutCvvOnly = withoutCvvOnly;
    return this;
  }

  /**
   * If enabled, the limit will only take transactions without CVV into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.&lt;br /&gt;This filter only applies to limits within &#x60;SINGLE_TRANSACTION&#x60; scope.
   * @return withoutCvvOnly
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "If enabled, the limit will only take transactions without CVV into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")
  public Boolean getWithoutCvvOnly() {
    return withoutCvvOnly;
  }

  public void setWithoutCvvOnly(Boolean withoutCvvOnly) {
    
    
    this.withoutCvvOnly = withoutCvvOnly;
  }

  public MerchantLevelLimit withoutAvsOnly(Boolean withoutAvsOnly) {
    
    
    this.withoutAvsOnly = withoutAvsOnly;
    return this;
  }

  /**
   * If enabled, the limit will only take transactions without AVS into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.&lt;br /&gt;This filter only applies to limits within &#x60;SINGLE_TRANSACTION&#x60; scope.
   * @return withoutAvsOnly
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "If enabled, the limit will only take transactions without AVS into account. This is specially useful for merchants who are looking for a way to add thresholds for transactions that may lead to chargebacks.<br />This filter only applies to limits within `SINGLE_TRANSACTION` scope.")
  public Boolean getWithoutAvsOnly() {
    return withoutAvsOnly;
  }

  public void setWithoutAvsOnly(Boolean withoutAvsOnly) {
    
    
    this.withoutAvsOnly = withoutAvsOnly;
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
    // The getClass comparison means a subclass instance is never equal to a plain
    // MerchantLevelLimit, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MerchantLevelLimit merchantLevelLimit = (MerchantLevelLimit) o;
    return Objects.equals(this.limitScope, merchantLevelLimit.limitScope) &&
        Objects.equals(this.limitThreshold, merchantLevelLimit.limitThreshold) &&
        Objects.equals(this.withoutCvvOnly, merchantLevelLimit.withoutCvvOnly) &&
        Objects.equals(this.withoutAvsOnly, merchantLevelLimit.withoutAvsOnly);
  }

  @Override
  public int hashCode() {
    // This hashes the same four fields equals compares, so equal objects hash alike. A new field
    // must be added to both or to neither.
    return Objects.hash(limitScope, limitThreshold, withoutCvvOnly, withoutAvsOnly);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MerchantLevelLimit {\n");
    sb.append("    limitScope: ").append(toIndentedString(limitScope)).append("\n");
    sb.append("    limitThreshold: ").append(toIndentedString(limitThreshold)).append("\n");
    sb.append("    withoutCvvOnly: ").append(toIndentedString(withoutCvvOnly)).append("\n");
    sb.append("    withoutAvsOnly: ").append(toIndentedString(withoutAvsOnly)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of failing.
    if (o == null) {
      return "null";
    }
    // Continuation lines of a nested value get four extra spaces. For example, "a\nb" becomes "a\n
    // b", which keeps them under the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
