/*
 * Describes a search for transactions made with stored credentials: the owning terminal, the
 * operator, an optional IP address and the card payload that identifies the credentials. Gson maps
 * these to JSON using the serialized-name constants. Fields are filled through void setters or
 * through fluent methods that return this for chaining. The four JSON fields together define
 * equals, hashCode and toString, while the ModelInterface request date is kept alongside and
 * excluded from all three.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

public class SearchCredentialTransactionsRequest implements ModelInterface {

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_IP_ADDRESS = "ipAddress";
    @SerializedName(SERIALIZED_NAME_IP_ADDRESS)
    private IpAddress ipAddress;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    /**
     * Filled only through the ModelInterface overrides and has no serialized-name constant. It
     * does not affect equality, hashing or the printed form.
     */
    private Date requestDate;

    /**
     * Terminal is marked required only in the getter's annotation. Like the setter, this method
     * stores null or an empty string without complaint.
     */
    public SearchCredentialTransactionsRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * The terminal number assigned by the gateway. This field indicates the terminal that owns the credentials, even though, it is possible to share credentials with other terminals. See the *Secure Tokens* section in [Integration Settings](https://developers.gateway.example/selfcare:important_integration_settings) for more details about the sharing feature.
     *
     * @return terminal
     **/
    @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway. This field indicates the terminal that owns the credentials, even though, it is possible to share credentials with other terminals. See the *Secure Tokens* section in [Integration Settings](https://developers.gateway.example/selfcare:important_integration_settings) for more details about the sharing feature.")

    public String getTerminal() {
        return terminal;
    }


    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }


    public SearchCredentialTransactionsRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.
     *
     * @return operator
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.")

    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public SearchCredentialTransactionsRequest ipAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    /**
     * Get ipAddress
     *
     * @return ipAddress
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "")

    public IpAddress getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }


    /**
     * Keeps the caller's CardPayload reference, not a copy, so changing that object afterwards
     * changes this request and its hash code.
     */
    public SearchCredentialTransactionsRequest customerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * Get customerAccount
     *
     * @return customerAccount
     **/
    @ApiModelProperty(required = true, value = "")

    public CardPayload getCustomerAccount() {
        return customerAccount;
    }


    public void setCustomerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
    }


    @Override
    public Date getRequestDate() {
        return this.requestDate;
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
        SearchCredentialTransactionsRequest searchCredentialTransactionsRequest = (SearchCredentialTransactionsRequest) o;
        // Checks terminal first and nested objects last. Because && stops at the first mismatch, a
        // terminal difference ends the comparison before CardPayload or IpAddress equals run.
        return Objects.equals(this.terminal, searchCredentialTransactionsRequest.terminal) &&
                Objects.equals(this.operator, searchCredentialTransactionsRequest.operator) &&
                Objects.equals(this.ipAddress, searchCredentialTransactionsRequest.ipAddress) &&
                Objects.equals(this.customerAccount, searchCredentialTransactionsRequest.customerAccount);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, in the same order. With all four null,
        // Objects.hash starts at 1 and multiplies by 31 four times, giving 923521, so every empty
        // request shares that code.
        return Objects.hash(terminal, operator, ipAddress, customerAccount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SearchCredentialTransactionsRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the literal "null", so absent fields still show their label in toString.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline, so a nested "x\ny" becomes "x\n    y" and stays
        // visually under its label.
        return o.toString().replace("\n", "\n    ");
    }

}
