/*
 * Holds two nullable switches for adjusting tips after a payment: whether adjustment is allowed
 * and whether suggested tips go on the receipt. Each is a Boolean mapped to a JSON key through
 * @SerializedName, settable plainly or by chaining. equals, hashCode and toString use just these
 * two flags, not the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Tip adjustment after the payment.
 */
public class TipAdjustSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    /**
     * Boxed Boolean, so three states exist: true, false and unset null; callers reading it into a
     * boolean must handle null first.
     */
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    public static final String SERIALIZED_NAME_PRINT_SUGGESTED_TIPS_ON_RECEIPT = "printSuggestedTipsOnReceipt";
    @SerializedName(SERIALIZED_NAME_PRINT_SUGGESTED_TIPS_ON_RECEIPT)
    private Boolean printSuggestedTipsOnReceipt;

    private Date requestDate;

    public TipAdjustSettings() {
    }

    /**
     * Returns this so settings can be chained, e.g. new
     * TipAdjustSettings().enable(true).printSuggestedTipsOnReceipt(false).
     */
    public TipAdjustSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether tips may be adjusted.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether tips may be adjusted.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public TipAdjustSettings printSuggestedTipsOnReceipt(Boolean printSuggestedTipsOnReceipt) {
        this.printSuggestedTipsOnReceipt = printSuggestedTipsOnReceipt;
        return this;
    }

    /**
     * Whether suggested tips are printed on the receipt.
     *
     * @return printSuggestedTipsOnReceipt
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether suggested tips are printed on the receipt.")
    public Boolean getPrintSuggestedTipsOnReceipt() {
        return printSuggestedTipsOnReceipt;
    }

    public void setPrintSuggestedTipsOnReceipt(Boolean printSuggestedTipsOnReceipt) {
        this.printSuggestedTipsOnReceipt = printSuggestedTipsOnReceipt;
    }

    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * The request date is set apart from the JSON-mapped flags and never affects equality.
     */
    @Override
    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TipAdjustSettings tipAdjustSettings = (TipAdjustSettings) o;
        // Null and false are distinct here: a settings object with enable unset does not equal one
        // with enable false.
        return Objects.equals(this.enable, tipAdjustSettings.enable) &&
            Objects.equals(this.printSuggestedTipsOnReceipt, tipAdjustSettings.printSuggestedTipsOnReceipt);
    }

    @Override
    public int hashCode() {
        // Null hashes as 0 while TRUE and FALSE hash as 1231 and 1237, so each flag's three states
        // feed distinct values into the combined hash.
        return Objects.hash(enable, printSuggestedTipsOnReceipt);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TipAdjustSettings {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        // Unset flags print as null rather than false, matching how equals treats them.
        sb.append("    printSuggestedTipsOnReceipt: ").append(toIndentedString(printSuggestedTipsOnReceipt)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
