/*
 * Models one order line as a Gson-mapped bean: codes, a description, a unit of measure, price,
 * quantity, discount rate and a list of Tax objects. JSON keys come from the SERIALIZED_NAME
 * constants, and the nested UnitOfMeasureEnum Adapter maps the unit to and from its wire string.
 * Fields are filled by chaining fluent methods, plain setters or Gson. Taxes can also be built one
 * at a time through addTaxesItem, which creates the list on first use. equals, hashCode and
 * toString cover the eight order fields, while requestDate exists only for ModelInterface.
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * List of order items.
 */
@ApiModel(description = "List of order items.")
public class OrderItem implements ModelInterface{
  /**
   * Unit of measure. The three-letter code used in international trade.
   */
  @JsonAdapter(UnitOfMeasureEnum.Adapter.class)
  public enum UnitOfMeasureEnum {
    /**
     * Each constant's string is the exact wire text, and fromValue matches it case-sensitively, so
     * "KGM" maps to KGM while "kgm" is rejected. Adding a code means adding a constant here with
     * the same string.
     */
    ACR("ACR"),
    
    AMH("AMH"),
    
    AMP("AMP"),
    
    APZ("APZ"),
    
    ARE("ARE"),
    
    ASM("ASM"),
    
    ASV("ASV"),
    
    ATM("ATM"),
    
    ATT("ATT"),
    
    BAR("BAR"),
    
    BFT("BFT"),
    
    BHP("BHP"),
    
    BHX("BHX"),
    
    BIL("BIL"),
    
    BLD("BLD"),
    
    BLL("BLL"),
    
    BQL("BQL"),
    
    BTU("BTU"),
    
    BUA("BUA"),
    
    BUI("BUI"),
    
    BX("BX"),
    
    CCT("CCT"),
    
    CDL("CDL"),
    
    CEL("CEL"),
    
    CEN("CEN"),
    
    CGM("CGM"),
    
    CKG("CKG"),
    
    CLF("CLF"),
    
    CLT("CLT"),
    
    CMK("CMK"),
    
    CMT("CMT"),
    
    CNP("CNP"),
    
    CNT("CNT"),
    
    COU("COU"),
    
    CS("CS"),
    
    CTM("CTM"),
    
    CUR("CUR"),
    
    CWA("CWA"),
    
    DAA("DAA"),
    
    DAD("DAD"),
    
    DAY("DAY"),
    
    DEC("DEC"),
    
    DLT("DLT"),
    
    DMK("DMK"),
    
    DMQ("DMQ"),
    
    DMT("DMT"),
    
    DPC("DPC"),
    
    DPT("DPT"),
    
    DRA("DRA"),
    
    DRI("DRI"),
    
    DRL("DRL"),
    
    DRM("DRM"),
    
    DTH("DTH"),
    
    DTN("DTN"),
    
    DWT("DWT"),
    
    DZN("DZN"),
    
    DZP("DZP"),
    
    DZR("DZR"),
    
    EA("EA"),
    
    EAC("EAC"),
    
    FAH("FAH"),
    
    FAR("FAR"),
    
    FOT("FOT"),
    
    FTK("FTK"),
    
    FTQ("FTQ"),
    
    GBQ("GBQ"),
    
    GFI("GFI"),
    
    GGR("GGR"),
    
    GII("GII"),
    
    GLD("GLD"),
    
    GLI("GLI"),
    
    GLL("GLL"),
    
    GRM("GRM"),
    
    GRN("GRN"),
    
    GRO("GRO"),
    
    GRT("GRT"),
    
    GWH("GWH"),
    
    HAR("HAR"),
    
    HBA("HBA"),
    
    HGM("HGM"),
    
    HIU("HIU"),
    
    HLT("HLT"),
    
    HMQ("HMQ"),
    
    HMT("HMT"),
    
    HPA("HPA"),
    
    HTZ("HTZ"),
    
    HUR("HUR"),
    
    INH("INH"),
    
    INK("INK"),
    
    INQ("INQ"),
    
    ITM("ITM"),
    
    JOU("JOU"),
    
    KBA("KBA"),
    
    KEL("KEL"),
    
    KGM("KGM"),
    
    KGS("KGS"),
    
    KHZ("KHZ"),
    
    KJO("KJO"),
    
    KMH("KMH"),
    
    KMK("KMK"),
    
    KMQ("KMQ"),
    
    KMT("KMT"),
    
    KNI("KNI"),
    
    KNS("KNS"),
    
    KNT("KNT"),
    
    KPA("KPA"),
    
    KPH("KPH"),
    
    KPO("KPO"),
    
    KPP("KPP"),
    
    KSD("KSD"),
    
    KSH("KSH"),
    
    KTN("KTN"),
    
    KUR("KUR"),
    
    KVA("KVA"),
    
    KVR("KVR"),
    
    KVT("KVT"),
    
    KWH("KWH"),
    
    KWT("KWT"),
    
    LBR("LBR"),
    
    LBS("LBS"),
    
    LEF("LEF"),
    
    LPA("LPA"),
    
    LTN("LTN"),
    
    LTR("LTR"),
    
    LUM("LUM"),
    
    LUX("LUX"),
    
    MAL("MAL"),
    
    MAM("MAM"),
    
    MAW("MAW"),
    
    MBE("MBE"),
    
    MBF("MBF"),
    
    MBR("MBR"),
    
    MCU("MCU"),
    
    MGM("MGM"),
    
    MHZ("MHZ"),
    
    MIK("MIK"),
    
    MIL("MIL"),
    
    MIN("MIN"),
    
    MIO("MIO"),
    
    MIU("MIU"),
    
    MLD("MLD"),
    
    MLT("MLT"),
    
    MMK("MMK"),
    
    MMQ("MMQ"),
    
    MMT("MMT"),
    
    MON("MON"),
    
    MPA("MPA"),
    
    MQH("MQH"),
    
    MQS("MQS"),
    
    MSK("MSK"),
    
    MTK("MTK"),
    
    MTQ("MTQ"),
    
    MTR("MTR"),
    
    MTS("MTS"),
    
    MVA("MVA"),
    
    MWH("MWH"),
    
    NAR("NAR"),
    
    NBB("NBB"),
    
    NCL("NCL"),
    
    NEW("NEW"),
    
    NIU("NIU"),
    
    NMB("NMB"),
    
    NMI("NMI"),
    
    NMP("NMP"),
    
    NMR("NMR"),
    
    NPL("NPL"),
    
    NPT("NPT"),
    
    NRL("NRL"),
    
    NTT("NTT"),
    
    OHM("OHM"),
    
    ONZ("ONZ"),
    
    OZA("OZA"),
    
    OZI("OZI"),
    
    PAL("PAL"),
    
    PCB("PCB"),
    
    PCE("PCE"),
    
    PGL("PGL"),
    
    PK("PK"),
    
    PSC("PSC"),
    
    PTD("PTD"),
    
    PTI("PTI"),
    
    PTL("PTL"),
    
    QAN("QAN"),
    
    QTD("QTD"),
    
    QTI("QTI"),
    
    QTL("QTL"),
    
    QTR("QTR"),
    
    RPM("RPM"),
    
    RPS("RPS"),
    
    SAN("SAN"),
    
    SCO("SCO"),
    
    SCR("SCR"),
    
    SEC("SEC"),
    
    SET("SET"),
    
    SHT("SHT"),
    
    SIE("SIE"),
    
    SMI("SMI"),
    
    SST("SST"),
    
    ST("ST"),
    
    STI("STI"),
    
    TAH("TAH"),
    
    TNE("TNE"),
    
    TPR("TPR"),
    
    TQD("TQD"),
    
    TRL("TRL"),
    
    TSD("TSD"),
    
    TSH("TSH"),
    
    VLT("VLT"),
    
    WCD("WCD"),
    
    WEB("WEB"),
    
    WEE("WEE"),
    
    WHR("WHR"),
    
    WSD("WSD"),
    
    WTT("WTT"),
    
    YDK("YDK"),
    
    YDQ("YDQ");

    /**
     * The wire string for the constant; both the Adapter and toString read it, so it must stay
     * equal to what the JSON carries.
     */
    private String value;

    UnitOfMeasureEnum(String value) {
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
     * Walks every constant on each call and returns the first exact match. A null or unlisted
     * value reaches the throw below, so parsing fails instead of yielding a null unit.
     */
    public static UnitOfMeasureEnum fromValue(String value) {
      for (UnitOfMeasureEnum b : UnitOfMeasureEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<UnitOfMeasureEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UnitOfMeasureEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UnitOfMeasureEnum read(final JsonReader jsonReader) throws IOException {
        // The token is read as a string and resolved by fromValue; an unknown unit aborts
        // deserialization of the whole item.
        String value =  jsonReader.nextString();
        return UnitOfMeasureEnum.fromValue(value);
      }
    }
  }

  /**
   * These constants fix the JSON keys; changing one changes the wire format, while renaming the
   * Java field does not.
   */
  public static final String SERIALIZED_NAME_COMMODITY_CODE = "commodityCode";
  @SerializedName(SERIALIZED_NAME_COMMODITY_CODE)
  private String commodityCode;

  public static final String SERIALIZED_NAME_PRODUCT_CODE = "productCode";
  @SerializedName(SERIALIZED_NAME_PRODUCT_CODE)
  private String productCode;

  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  private String description;

  public static final String SERIALIZED_NAME_UNIT_OF_MEASURE = "unitOfMeasure";
  @SerializedName(SERIALIZED_NAME_UNIT_OF_MEASURE)
  private UnitOfMeasureEnum unitOfMeasure;

  /**
   * BigDecimal.equals is scale-sensitive, so an item priced 10.0 does not equal one priced 10.00
   * under equals below.
   */
  public static final String SERIALIZED_NAME_UNIT_PRICE = "unitPrice";
  @SerializedName(SERIALIZED_NAME_UNIT_PRICE)
  private BigDecimal unitPrice;

  /**
   * A Double, so fractional quantities such as 2.5 are stored as given; no sign or range check is
   * made.
   */
  public static final String SERIALIZED_NAME_QUANTITY = "quantity";
  @SerializedName(SERIALIZED_NAME_QUANTITY)
  private Double quantity;

  /**
   * Stored as given; nothing here limits it to a range or applies it to unitPrice.
   */
  public static final String SERIALIZED_NAME_DISCOUNT_RATE = "discountRate";
  @SerializedName(SERIALIZED_NAME_DISCOUNT_RATE)
  private Double discountRate;

  /**
   * Starts null rather than empty, so an item built without taxes prints "taxes: null" and is not
   * equal to one holding an empty list.
   */
  public static final String SERIALIZED_NAME_TAXES = "taxes";
  @SerializedName(SERIALIZED_NAME_TAXES)
  private List<Tax> taxes = null;
  /**
   * Not annotated and excluded from equals, hashCode and toString, so it never affects item
   * comparison.
   */
  private Date requestDate;

  /**
   * Fluent setters return this so calls chain, e.g. new
   * OrderItem().unitPrice(price).quantity(2.0).
   */
  public OrderItem commodityCode(String commodityCode) {
    
    
    this.commodityCode = commodityCode;
    return this;
  }

  /**
   * Commodity code of the order item.
   * @return commodityCode
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Commodity code of the order item.")
  public String getCommodityCode() {
    return commodityCode;
  }

  public void setCommodityCode(String commodityCode) {
    
    
    this.commodityCode = commodityCode;
  }

  public OrderItem productCode(String productCode) {
    
    
    this.productCode = productCode;
    return this;
  }

  /**
   * Product code of the order item.
   * @return productCode
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Product code of the order item.")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    
    
    this.productCode = productCode;
  }

  public OrderItem description(String description) {
    
    
    this.description = description;
    return this;
  }

  /**
   * Order item description.
   * @return description
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Order item description.")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    
    
    this.description = description;
  }

  public OrderItem unitOfMeasure(UnitOfMeasureEnum unitOfMeasure) {
    
    
    this.unitOfMeasure = unitOfMeasure;
    return this;
  }

  /**
   * Unit of measure. The three-letter code used in international trade.
   * @return unitOfMeasure
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Unit of measure. The three-letter code used in international trade. For more information, visit the [Unit of Measure Codes](https://docs.vendor.example/selfcare:api_specification:unit_of_measure_codes) section.")
  public UnitOfMeasureEnum getUnitOfMeasure() {
    return unitOfMeasure;
  }

  public void setUnitOfMeasure(UnitOfMeasureEnum unitOfMeasure) {
    
    
    this.unitOfMeasure = unitOfMeasure;
  }

  public OrderItem unitPrice(BigDecimal unitPrice) {
    
    
    this.unitPrice = unitPrice;
    return this;
  }

  /**
   * Price of a single unit of measure.
   * @return unitPrice
   **/
  @ApiModelProperty(required = true, value = "Price of a single unit of measure.")
  public BigDecimal getUnitPrice() {
    // unitPrice and quantity are marked required only in the API metadata; nothing in this class
    // rejects null, so these getters return null until set.
    return unitPrice;
  }

  public void setUnitPrice(BigDecimal unitPrice) {
    
    
    this.unitPrice = unitPrice;
  }

  public OrderItem quantity(Double quantity) {
    
    
    this.quantity = quantity;
    return this;
  }

  /**
   * Quantity of purchased units of measure.
   * @return quantity
   **/
  @ApiModelProperty(required = true, value = "Quantity of purchased units of measure.")
  public Double getQuantity() {
    return quantity;
  }

  public void setQuantity(Double quantity) {
    
    
    this.quantity = quantity;
  }

  public OrderItem discountRate(Double discountRate) {
    
    
    this.discountRate = discountRate;
    return this;
  }

  /**
   * Discount rate to be applied to the order item.
   * @return discountRate
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Discount rate to be applied to the order item.")
  public Double getDiscountRate() {
    return discountRate;
  }

  public void setDiscountRate(Double discountRate) {
    
    
    this.discountRate = discountRate;
  }

  /**
   * Stores the caller's list itself, without copying, so later changes to that list show up here
   * and addTaxesItem appends to it.
   */
  public OrderItem taxes(List<Tax> taxes) {
    
    
    this.taxes = taxes;
    return this;
  }

  /**
   * Creates an ArrayList when taxes is null, so the first call on a fresh item yields a
   * one-element list. ArrayList also accepts a null item.
   */
  public OrderItem addTaxesItem(Tax taxesItem) {
    if (this.taxes == null) {
      this.taxes = new ArrayList<>();
    }
    this.taxes.add(taxesItem);
    return this;
  }

  /**
   * List of taxes to be applied to the order item.
   * @return taxes
   **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "List of taxes to be applied to the order item.")
  public List<Tax> getTaxes() {
    return taxes;
  }

  public void setTaxes(List<Tax> taxes) {
    
    
    this.taxes = taxes;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrderItem orderItem = (OrderItem) o;
    // Lists compare element by element in order using Tax.equals, so the same taxes in a different
    // order make two items unequal.
    return Objects.equals(this.commodityCode, orderItem.commodityCode) &&
        Objects.equals(this.productCode, orderItem.productCode) &&
        Objects.equals(this.description, orderItem.description) &&
        Objects.equals(this.unitOfMeasure, orderItem.unitOfMeasure) &&
        Objects.equals(this.unitPrice, orderItem.unitPrice) &&
        Objects.equals(this.quantity, orderItem.quantity) &&
        Objects.equals(this.discountRate, orderItem.discountRate) &&
        Objects.equals(this.taxes, orderItem.taxes);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields equals compares, so equal items get equal hash codes.
    return Objects.hash(commodityCode, productCode, description, unitOfMeasure, unitPrice, quantity, discountRate, taxes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderItem {\n");
    sb.append("    commodityCode: ").append(toIndentedString(commodityCode)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    unitOfMeasure: ").append(toIndentedString(unitOfMeasure)).append("\n");
    sb.append("    unitPrice: ").append(toIndentedString(unitPrice)).append("\n");
    sb.append("    quantity: ").append(toIndentedString(quantity)).append("\n");
    sb.append("    discountRate: ").append(toIndentedString(discountRate)).append("\n");
    // The list prints in brackets, and any newline inside an element's text gains four spaces of
    // indentation through toIndentedString.
    sb.append("    taxes: ").append(toIndentedString(taxes)).append("\n");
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
    // Adds four spaces after every newline, so "x\ny" becomes "x\n    y", which keeps nested
    // output aligned under its label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Only ModelInterface callers use this value; it is never compared or printed by this class.
   */
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }
}
