package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 Object containing information about the refund instruction.
 */

public class RefundInstruction implements ModelInterface {
    /**
     * The required flag is documentation only. This id, like status, can be null.
     */
    public static final String SERIALIZED_NAME_REFUND_INSTRUCTION_ID = "refundInstructionId";
    @SerializedName(SERIALIZED_NAME_REFUND_INSTRUCTION_ID)
    private String refundInstructionId;

    /**
     Indicates the current status of the instruction.  - `CANCELED` – The instruction was canceled before it was completed. - `COMPLETED` – The instruction has completed. Use the links to check the resource. - `FAILURE` – The instruction failed. Check the error message for more information. - `IN_PROGRESS` – The instruction is currently in progress.
     */
    @JsonAdapter(StatusEnum.Adapter.class)
    public enum StatusEnum {
        /**
         * The JSON strings match the constant names, and the wire uses getValue, not name(). Keep
         * each string unchanged if a constant is renamed.
         */
        CANCELED("CANCELED"),

        COMPLETED("COMPLETED"),

        FAILURE("FAILURE"),

        IN_PROGRESS("IN_PROGRESS");

        private String value;

        StatusEnum(String value) {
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
         * A status string that is not listed, including lowercase variants or a status added on
         * the server later, throws IllegalArgumentException. That fails the read of the whole
         * RefundInstruction. A null argument also throws, with the message "Unexpected value
         * 'null'".
         */
        public static StatusEnum fromValue(String value) {
            for (StatusEnum b : StatusEnum.values()) {
              if (b.value.equals(value)) {
                return b;
              }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }

      public static class Adapter extends TypeAdapter<StatusEnum> {
          @Override
          public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
              jsonWriter.value(enumeration.getValue());
          }

          @Override
          public StatusEnum read(final JsonReader jsonReader) throws IOException {
              // A JSON null or non-string, non-number token makes nextString throw
              // IllegalStateException. A number token is read as its text and then rejected by
              // fromValue.
              String value = jsonReader.nextString();
              return StatusEnum.fromValue(value);
          }
      }
    }

    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
    private StatusEnum status;

    public static final String SERIALIZED_NAME_ERROR_MESSAGE = "errorMessage";
    /**
     * Nothing in this class ties errorMessage to FAILURE. Any status may carry one, and FAILURE
     * may come without one.
     */
    @SerializedName(SERIALIZED_NAME_ERROR_MESSAGE)
    private String errorMessage;

    public static final String SERIALIZED_NAME_LINKS = "links";
    /**
     * This starts as null. addLinksItem creates a LinkedHashSet that keeps insertion order and
     * drops a link equal to one already held.
     */
    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;

    public RefundInstruction refundInstructionId(String refundInstructionId) {
        this.refundInstructionId = refundInstructionId;
        return this;
    }

    /**
     Unique identifier that our gateway assigned to the instruction.
     @return refundInstructionId
     */
    @ApiModelProperty(required = true, value = "Unique identifier that our gateway assigned to the instruction.")

    public String getRefundInstructionId() {
        return refundInstructionId;
    }

    public void setRefundInstructionId(String refundInstructionId) {
        this.refundInstructionId = refundInstructionId;
    }

    public RefundInstruction status(StatusEnum status) {
        this.status = status;
        return this;
    }

    /**
     Indicates the current status of the instruction.  - `CANCELED` – The instruction was canceled before it was completed. - `COMPLETED` – The instruction has completed. Use the links to check the resource. - `FAILURE` – The instruction failed. Check the error message for more information. - `IN_PROGRESS` – The instruction is currently in progress.
     @return status
     */
    @ApiModelProperty(required = true, value = "Indicates the current status of the instruction.  - `CANCELED` – The instruction was canceled before it was completed. - `COMPLETED` – The instruction has completed. Use the links to check the resource. - `FAILURE` – The instruction failed. Check the error message for more information. - `IN_PROGRESS` – The instruction is currently in progress.")

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public RefundInstruction errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     Description of the error that caused the instruction to fail.
     @return errorMessage
     */
    @Nullable
    @ApiModelProperty(value = "Description of the error that caused the instruction to fail.")

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public RefundInstruction links(Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

    public RefundInstruction addLinksItem(HypermediaLink linksItem) {
        if (this.links == null) {
            this.links = new LinkedHashSet<HypermediaLink>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     List of hypermedia links containing the operations available for the resource.
     @return links
     */
    @Nullable
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")

    public Set<HypermediaLink> getLinks() {
        return links;
    }

    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
    }

    /**
     * requestDate, declared by ModelInterface, is excluded from equals, hashCode and toString.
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

    /**
     * getClass() is used rather than instanceof, so a subclass instance is never equal to a plain
     * RefundInstruction. A null links set does not equal an empty one.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundInstruction refundInstruction = (RefundInstruction) o;
        return Objects.equals(this.refundInstructionId, refundInstruction.refundInstructionId)
            && Objects.equals(this.status, refundInstruction.status)
            && Objects.equals(this.errorMessage, refundInstruction.errorMessage)
            && Objects.equals(this.links, refundInstruction.links);
    }

    /**
     * All hashed fields are mutable, so an instance changed while held in a hash-based collection
     * can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(refundInstructionId, status, errorMessage, links);
    }


    @Override
    public String toString() {
        String sb = "class RefundInstruction {\n" +
            "    refundInstructionId: " + toIndentedString(refundInstructionId) + "\n" +
            "    status: " + toIndentedString(status) + "\n" +
            "    errorMessage: " + toIndentedString(errorMessage) + "\n" +
            "    links: " + toIndentedString(links) + "\n" +
            "}";
        return sb;
    }


    /**
     * Every line after the first gets four more spaces so nested blocks line up under their field
     * name. A null value prints as the word null.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
