/*
 * Describes an account payload with two serialized fields. accountType starts as CHECKING.
 * payloadType starts as the simple name of the runtime class, so an instance of a subclass named
 * Foo begins with "Foo". The nested enum holds the JSON string for each account type, and its Gson
 * adapter writes that string and reads it back. Unknown strings are rejected. equals, hashCode and
 * toString use only these two fields.
 */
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
import java.util.Objects;

import javax.annotation.Nullable;

public class AccountPayload  implements ModelInterface {
  public static final String SERIALIZED_NAME_ACCOUNT_TYPE = "accountType";
  public static final String SERIALIZED_NAME_PAYLOAD_TYPE = "payloadType";

  /**
   * The type of account being processed. Default is &#x60;checking&#x60;.
   */
  @JsonAdapter(AccountTypeEnum.Adapter.class)
  public enum AccountTypeEnum {
    /**
     * Each constant's JSON string equals its own name.
     */
    CHECKING("CHECKING"),

    SAVINGS("SAVINGS");

    private String value;

    AccountTypeEnum(String value) {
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
     * Convert a String into AccountTypeEnum.
     */
    public static AccountTypeEnum fromValue(String input) {
      // Scans the constants for an exact, case-sensitive match, so "checking" matches nothing;
      // null input also matches nothing and ends in the exception below.
      for (AccountTypeEnum b : AccountTypeEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<AccountTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AccountTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AccountTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the JSON string and maps it through fromValue, so an unknown value stops parsing
        // with IllegalArgumentException.
        String value = jsonReader.nextString();
        return AccountTypeEnum.fromValue(value);
      }
    }
  }

  @SerializedName("accountType")
  private AccountTypeEnum accountType = AccountTypeEnum.CHECKING;

  /**
   * Payload type.
   */
  @SerializedName("payloadType")
  protected String payloadType = getClass().getSimpleName();

  private Date requestDate;

  /**
   * Replaces the class-name default set at construction; equals then compares the new value.
   */
  public AccountPayload payloadType(String payloadType) {
    this.payloadType = payloadType;
    return this;
  }


  /**
   * Payload type.
   * @return payloadType
   */
  @ApiModelProperty(required = true, value = "")
  public String getPayloadType() {
    return payloadType;
  }

  public void setPayloadType(String payloadType) {
    this.payloadType = payloadType;
  }

  public AccountPayload accountType(AccountTypeEnum accountType) {
    this.accountType = accountType;
    return this;
  }


  /**
   * The type of account being processed. Default is &#x60;checking&#x60;.
   * @return accountType
   **/
  @Nullable
  @ApiModelProperty(value = "")
  public AccountTypeEnum getAccountType() {
    return accountType;
  }

  public void setAccountType(AccountTypeEnum accountType) {
    this.accountType = accountType;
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
    // getClass() comparison keeps subclass instances unequal to plain AccountPayload objects.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountPayload accountPayload = (AccountPayload) o;
    // Two payloads built with the default constructor are equal, since both fields still hold
    // their defaults.
    return Objects.equals(this.payloadType, accountPayload.payloadType) &&
        Objects.equals(this.accountType, accountPayload.accountType);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal payloads hash alike.
    return Objects.hash(payloadType, accountType);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountPayload {\n");
    
    sb.append("    payloadType: ").append(toIndentedString(payloadType)).append("\n");
    sb.append("    accountType: ").append(toIndentedString(accountType)).append("\n");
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
    // Indents the continuation lines of a multi-line value by four spaces; null prints as null.
    return o.toString().replace("\n", "\n    ");
  }

}
