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
 * JSON model of an instruction's processing state. Only paymentInstructionId, status, errorMessage
 * and links take part in equals, hashCode and toString; requestDate does not.
 */
public class PaymentInstruction implements ModelInterface {
    /**
     * Unique identifier that our gateway assigned to the instruction.
     */

    public static final String SERIALIZED_NAME_PAYMENT_INSTRUCTION_ID = "paymentInstructionId";
    @SerializedName(SERIALIZED_NAME_PAYMENT_INSTRUCTION_ID)
     private String paymentInstructionId;
    /**
     * Indicates the current status of the instruction.  - &#x60;CANCELED&#x60; – The instruction was canceled before it was completed. - &#x60;COMPLETED&#x60; – The instruction has completed. Use the links to check the resource. - &#x60;FAILURE&#x60; – The instruction failed. Check the error message for more information. - &#x60;IN_PROGRESS&#x60; – The instruction is currently in progress.
     */
    @JsonAdapter(StatusEnum.Adapter.class)
    public enum StatusEnum {
        CANCELED("CANCELED"),

        COMPLETED("COMPLETED"),

        FAILURE("FAILURE"),

        IN_PROGRESS("IN_PROGRESS");

        private String value;

        /**
         * The argument is the JSON string. It must stay unique, because fromValue returns the
         * first match.
         */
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
         * Exact, case-sensitive match. A status string not listed here, or null, throws
         * IllegalArgumentException.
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
                String value =  jsonReader.nextString();
                // A status this enum does not list aborts parsing of the whole PaymentInstruction,
                // so a new status needs a constant here first.
                return StatusEnum.fromValue(value);
            }
        }
    }

    /**
     * Declared after the enum; the status field below takes its JSON name from it.
     */
    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
     private StatusEnum status;
    /**
     * Description of the error that caused the instruction to fail.
     */

    public static final String SERIALIZED_NAME_ERROR_MESSAGE = "errorMessage";
    @SerializedName(SERIALIZED_NAME_ERROR_MESSAGE)
     private String errorMessage;
    /**
     * List of hypermedia links containing the operations available for the resource.
     */

    public static final String SERIALIZED_NAME_LINKS = "links";
    @SerializedName(SERIALIZED_NAME_LINKS)
     private Set<HypermediaLink> links = null;

    public PaymentInstruction paymentInstructionId(final String paymentInstructionId) {
        this.paymentInstructionId = paymentInstructionId;
        return this;
    }

    /**
     * Unique identifier that our gateway assigned to the instruction.
     * @return paymentInstructionId
     **/
    @ApiModelProperty(required = true, value = "Unique identifier that our gateway assigned to the instruction.")
    public String getPaymentInstructionId() {
        return paymentInstructionId;
    }

    public void setPaymentInstructionId(final String paymentInstructionId) {
        this.paymentInstructionId = paymentInstructionId;
    }

    public PaymentInstruction status(final StatusEnum status) {
        this.status = status;
        return this;
    }

    /**
     * Indicates the current status of the instruction.  - &#x60;CANCELED&#x60; – The instruction was canceled before it was completed. - &#x60;COMPLETED&#x60; – The instruction has completed. Use the links to check the resource. - &#x60;FAILURE&#x60; – The instruction failed. Check the error message for more information. - &#x60;IN_PROGRESS&#x60; – The instruction is currently in progress.
     * @return status
     **/
    @ApiModelProperty(required = true, value = "Indicates the current status of the instruction.  - `CANCELED` – The instruction was canceled before it was completed. - `COMPLETED` – The instruction has completed. Use the links to check the resource. - `FAILURE` – The instruction failed. Check the error message for more information. - `IN_PROGRESS` – The instruction is currently in progress.")
    public StatusEnum getStatus() {
        return status;
    }

    /**
     * Status and errorMessage are set independently. Nothing here requires a message when status
     * is FAILURE or clears it for other statuses.
     */
    public void setStatus(final StatusEnum status) {
        this.status = status;
    }

    public PaymentInstruction errorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Description of the error that caused the instruction to fail.
     * @return errorMessage
     **/
    @ApiModelProperty(value = "Description of the error that caused the instruction to fail.")
    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Stores the given set itself, not a copy, so the caller's later changes show through.
     */
    public PaymentInstruction links(final Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

	/**
	 * Created on first add as a LinkedHashSet, so links keep insertion order and an equal link is
	 * not added twice.
	 */
	public PaymentInstruction addLinksItem(final HypermediaLink linksItem) {
        if (this.links == null) {
            this.links = new LinkedHashSet<>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     * List of hypermedia links containing the operations available for the resource.
     * @return links
     **/
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
    @Nullable
    public Set<HypermediaLink> getLinks() {
        // Returns the live set, so changes made through it alter this instruction.
        return links;
    }

    public void setLinks(final Set<HypermediaLink> links) {
        this.links = links;
    }

    private Date requestDate;

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    @Override
    public void setRequestDate(final Date requestDate) {
        this.requestDate = requestDate;
    }


    @Override
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
      	  return true;
        }
        // Uses getClass rather than instanceof, so a subclass is never equal to a
        // PaymentInstruction.
        if (obj == null || getClass() != obj.getClass()) {
      	  return false;
        }
        final PaymentInstruction paymentInstruction = (PaymentInstruction) obj;
        return Objects.equals(paymentInstructionId, paymentInstruction.paymentInstructionId) &&
            Objects.equals(status, paymentInstruction.status) &&
            Objects.equals(errorMessage, paymentInstruction.errorMessage) &&
            Objects.equals(links, paymentInstruction.links);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares. Mutating links after storing the object in
        // a hashed collection breaks lookups.
        return Objects.hash(paymentInstructionId, status, errorMessage, links);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PaymentInstruction {\n");
        sb.append("    paymentInstructionId: ").append(toIndentedString(paymentInstructionId)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
        sb.append("    links: ").append(toIndentedString(links)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(final java.lang.Object o) {
        if (o == null) {
      	  return "null";
        }
        // Indents follow-on lines by four spaces, e.g. "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

}
