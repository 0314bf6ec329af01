/*
 * Models a standing or recurring order as a Gson-mapped object with three JSON fields: the
 * payment's place in a sequence, the processing model, and optional reference data from the first
 * transaction. Each field has a chaining setter that returns this, a plain getter and a plain
 * setter, and no setter checks its input. The two nested enums go to and from JSON through their
 * own TypeAdapters. A requestDate fulfils the ModelInterface contract, but equals, hashCode and
 * toString ignore it.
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
 * If you don&#39;t use our Subscriptions mechanism, include this section to configure your standing/recurring orders.
 */
@ApiModel(description = "If you don't use our Subscriptions mechanism, include this section to configure your standing/recurring orders.")
public class StandingInstructions implements ModelInterface {
  /**
   * Gson uses the nested Adapter wherever this enum is read or written, so JSON holds the
   * constant's string value, such as "FIRST", not a name chosen by reflection.
   */
  @JsonAdapter(SequenceEnum.Adapter.class)
  public enum SequenceEnum {
    FIRST("FIRST"),
    SUBSEQUENT("SUBSEQUENT");
    
    private String value;

    SequenceEnum(String value) {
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
     * Scans the constants with an exact, case-sensitive match. "FIRST" maps to FIRST, while
     * "first", null or any unknown text throws IllegalArgumentException, and the parse fails.
     */
    public static SequenceEnum fromValue(String value) {
      for (SequenceEnum b : SequenceEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
    public static class Adapter extends TypeAdapter<SequenceEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SequenceEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SequenceEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string and resolves it through fromValue, so an unknown value in
        // incoming JSON stops deserialization with that exception.
        String value = jsonReader.nextString();
        return SequenceEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_SEQUENCE = "sequence";
  @SerializedName(SERIALIZED_NAME_SEQUENCE)
  private SequenceEnum sequence;

  /**
   * Sets the field and returns this so calls can be chained, e.g. new
   * StandingInstructions().sequence(SequenceEnum.FIRST).processingModel(ProcessingModelEnum.RECURRING).
   */
  public StandingInstructions sequence(SequenceEnum sequence) {
    this.sequence = sequence;
    return this;
  }

  /**
   * Indicates where in the sequence of transactions the payment appears.
   * @return sequence
   */
  @ApiModelProperty(required = true, value = "Indicates where in the sequence of transactions the payment appears.")

  public SequenceEnum getSequence() {
    // The required flag on this property only documents the API; this class never rejects a null
    // sequence.
    return sequence;
  }

  public void setSequence(SequenceEnum sequence) {
    this.sequence = sequence;
  }


  /**
   * Defines the type of the standing order you&#39;re processing or intend to process.
   */
  @JsonAdapter(ProcessingModelEnum.Adapter.class)
  public enum ProcessingModelEnum {
    UNSCHEDULED("UNSCHEDULED"),
    RECURRING("RECURRING"),
    INSTALLMENT("INSTALLMENT");

    private String value;

    ProcessingModelEnum(String value) {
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
     * Same lookup rule as SequenceEnum.fromValue, with only UNSCHEDULED, RECURRING and INSTALLMENT
     * accepted.
     */
    public static ProcessingModelEnum fromValue(String value) {
      for (ProcessingModelEnum b : ProcessingModelEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
    public static class Adapter extends TypeAdapter<ProcessingModelEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ProcessingModelEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProcessingModelEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return ProcessingModelEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_PROCESSING_MODEL = "processingModel";
  @SerializedName(SERIALIZED_NAME_PROCESSING_MODEL)
  private ProcessingModelEnum processingModel;

  public StandingInstructions processingModel(ProcessingModelEnum processingModel) {
    this.processingModel = processingModel;
    return this;
  }

  /**
   * Defines the type of the standing order you&#39;re processing or intend to process.
   * @return processingModel
   */
  @ApiModelProperty(required = true, value = "Defines the type of the standing order you're processing or intend to process.")

  public ProcessingModelEnum getProcessingModel() {
    return processingModel;
  }

  public void setProcessingModel(ProcessingModelEnum processingModel) {
    this.processingModel = processingModel;
  }


  /**
   * Optional nested object; it stays null unless it is set or present in the parsed JSON.
   */
  public static final String SERIALIZED_NAME_REFERENCE_DATA_OF_FIRST_TXN = "referenceDataOfFirstTxn";
  @SerializedName(SERIALIZED_NAME_REFERENCE_DATA_OF_FIRST_TXN)
  private FirstTxnReferenceData referenceDataOfFirstTxn;

  public StandingInstructions referenceDataOfFirstTxn(FirstTxnReferenceData referenceDataOfFirstTxn) {
    this.referenceDataOfFirstTxn = referenceDataOfFirstTxn;
    return this;
  }

  /**
   * Get referenceDataOfFirstTxn
   * @return referenceDataOfFirstTxn
   */
  @ApiModelProperty(value = "")
  @Nullable
  public FirstTxnReferenceData getReferenceDataOfFirstTxn() {
    return referenceDataOfFirstTxn;
  }

  public void setReferenceDataOfFirstTxn(FirstTxnReferenceData referenceDataOfFirstTxn) {
    this.referenceDataOfFirstTxn = referenceDataOfFirstTxn;
  }


  /**
   * Has no SerializedName, and it is left out of equality, hashing and the toString output.
   */
  private Date requestDate;

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so an instance of a subclass never equals a plain
    // StandingInstructions.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StandingInstructions standingInstructions = (StandingInstructions) o;
    // Compares the three JSON fields with null-safe Objects.equals, so two objects that differ
    // only in requestDate are equal.
    return Objects.equals(this.sequence, standingInstructions.sequence) &&
        Objects.equals(this.processingModel, standingInstructions.processingModel) &&
        Objects.equals(this.referenceDataOfFirstTxn, standingInstructions.referenceDataOfFirstTxn);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps equal objects on equal hash
    // codes.
    return Objects.hash(sequence, processingModel, referenceDataOfFirstTxn);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one labelled line per field, indented four spaces inside the
    // class header.
    StringBuilder sb = new StringBuilder();
    sb.append("class StandingInstructions {\n");
    sb.append("    sequence: ").append(toIndentedString(sequence)).append("\n");
    sb.append("    processingModel: ").append(toIndentedString(processingModel)).append("\n");
    sb.append("    referenceDataOfFirstTxn: ").append(toIndentedString(referenceDataOfFirstTxn)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Pushes each line break of a nested value four more spaces in, so a child's "class X {\n
    // a: 1\n}" lines up as a block under its parent's field label.
    return o.toString().replace("\n", "\n    ");
  }

}
