/*
 * Holds a terminal's two optional alternative-tender settings, cash and bankTransfer, as a
 * Gson-mapped bean with fluent, setter and getter access for each. Equality, hashing and the
 * printed form depend on those two properties only, and requestDate is kept separately for
 * ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

@ApiModel(description = "The alternative tender methods supported by the terminal.")
public class TerminalAlternativeTenders implements ModelInterface
{
    @SerializedName("bankTransfer")
    private BankTransferTender bankTransfer;
    @SerializedName("cash")
    private CashTender cash;
    private Date requestDate;
    public static final String SERIALIZED_NAME_BANK_TRANSFER = "bankTransfer";
    public static final String SERIALIZED_NAME_CASH = "cash";

    /**
     * Stores the tender by reference and returns this, allowing chains such as new
     * TerminalAlternativeTenders().cash(c).bankTransfer(b).
     */
    public TerminalAlternativeTenders cash(final CashTender cash)
    {
        this.cash = cash;
        return this;
    }

    /**
     * Get cash
     *
     * @return cash
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public CashTender getCash()
    {
        return cash;
    }

    public void setCash(final CashTender cash)
    {
        this.cash = cash;
    }

    public TerminalAlternativeTenders bankTransfer(final BankTransferTender bankTransfer)
    {
        this.bankTransfer = bankTransfer;
        return this;
    }

    /**
     * Get bankTransfer
     *
     * @return bankTransfer
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public BankTransferTender getBankTransfer()
    {
        return bankTransfer;
    }

    public void setBankTransfer(final BankTransferTender bankTransfer)
    {
        this.bankTransfer = bankTransfer;
    }

    @Override
    public Date getRequestDate()
    {
        return requestDate;
    }

    @Override
    public void setRequestDate(Date requestDate)
    {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final TerminalAlternativeTenders terminalAlternativeTenders = (TerminalAlternativeTenders)o;
        // Two instances are equal when both cash and bankTransfer match through Objects.equals, so
        // two fresh instances with both properties null are equal.
        return Objects.equals(this.cash, terminalAlternativeTenders.cash) &&
                Objects.equals(this.bankTransfer, terminalAlternativeTenders.bankTransfer);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(cash, bankTransfer);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class TerminalAlternativeTenders {\n");

        sb.append("    cash: ").append(toIndentedString(cash)).append("\n");
        sb.append("    bankTransfer: ").append(toIndentedString(bankTransfer)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(final Object o)
    {
        if (o == null)
        {
            return "null";
        }
        // Indents each line after the first by four spaces, so a nested tender's lines sit under
        // their property name; null prints as null.
        return o.toString().replace("\n", "\n    ");
    }
}
