/*
 * Request body that replaces a terminal's taxes and predefined tips with two sets, each set whole
 * or built up item by item. The per-item methods create an insertion-ordered set on first use and
 * then add to whatever set is stored. Equality, hashing and printing use the two sets and ignore
 * requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The taxes and tips a terminal offers, replacing the present ones.
 */
public class UpdateTerminalRequest implements ModelInterface {
    /**
     * Null until set or added to, so a request never given taxes is not equal to one given an
     * empty set.
     */
    public static final String SERIALIZED_NAME_TERMINAL_TAXES = "terminalTaxes";
    @SerializedName(SERIALIZED_NAME_TERMINAL_TAXES)
    private Set<TerminalTax> terminalTaxes = null;

    public static final String SERIALIZED_NAME_TERMINAL_TIPS = "terminalTips";
    @SerializedName(SERIALIZED_NAME_TERMINAL_TIPS)
    private Set<TerminalTip> terminalTips = null;

    private Date requestDate;

    public UpdateTerminalRequest() {
    }

    public UpdateTerminalRequest terminalTaxes(Set<TerminalTax> terminalTaxes) {
        // Keeps the caller's set itself, so later item additions go into that set and changes made
        // by either side are shared.
        this.terminalTaxes = terminalTaxes;
        return this;
    }

    public UpdateTerminalRequest addTerminalTaxesItem(TerminalTax terminalTaxesItem) {
        // A LinkedHashSet keeps the order items were added in and drops duplicates as judged by
        // the item's equals and hashCode; a duplicate add is ignored, and the method still returns
        // this.
        if (this.terminalTaxes == null) {
            this.terminalTaxes = new LinkedHashSet<>();
        }
        this.terminalTaxes.add(terminalTaxesItem);
        return this;
    }

    /**
     * Taxes of the terminal.
     *
     * @return terminalTaxes
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Taxes of the terminal.")
    public Set<TerminalTax> getTerminalTaxes() {
        // Returns the stored set, not a copy, or null if no set was ever given.
        return terminalTaxes;
    }

    public void setTerminalTaxes(Set<TerminalTax> terminalTaxes) {
        this.terminalTaxes = terminalTaxes;
    }

    public UpdateTerminalRequest terminalTips(Set<TerminalTip> terminalTips) {
        this.terminalTips = terminalTips;
        return this;
    }

    public UpdateTerminalRequest addTerminalTipsItem(TerminalTip terminalTipsItem) {
        // Same lazy creation as for taxes: a LinkedHashSet on first use, otherwise the existing
        // set, which must accept add.
        if (this.terminalTips == null) {
            this.terminalTips = new LinkedHashSet<>();
        }
        this.terminalTips.add(terminalTipsItem);
        return this;
    }

    /**
     * Predefined tips of the terminal.
     *
     * @return terminalTips
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Predefined tips of the terminal.")
    public Set<TerminalTip> getTerminalTips() {
        return terminalTips;
    }

    public void setTerminalTips(Set<TerminalTip> terminalTips) {
        this.terminalTips = terminalTips;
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateTerminalRequest updateTerminalRequest = (UpdateTerminalRequest) o;
        // Set equality ignores order, so {a, b} and {b, a} match, while a null set and an empty
        // one do not.
        return Objects.equals(this.terminalTaxes, updateTerminalRequest.terminalTaxes) &&
            Objects.equals(this.terminalTips, updateTerminalRequest.terminalTips);
    }

    @Override
    public int hashCode() {
        return Objects.hash(terminalTaxes, terminalTips);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UpdateTerminalRequest {\n");
        // A set prints in its own iteration order, e.g. [x, y] for a LinkedHashSet filled with x
        // and then y.
        sb.append("    terminalTaxes: ").append(toIndentedString(terminalTaxes)).append("\n");
        sb.append("    terminalTips: ").append(toIndentedString(terminalTips)).append("\n");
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
