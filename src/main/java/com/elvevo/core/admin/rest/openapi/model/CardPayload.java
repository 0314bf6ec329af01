/*
 * Carries the card-specific part of a payment or refund payload on top of the Payload base class,
 * adding only the debit account type. The constructor records the runtime class name in the
 * inherited payloadType, so each subclass tags itself without extra code. AccountTypeEnum and its
 * Gson adapter map the account type to and from its code string. equals, hashCode and toString
 * each add accountType to what the Payload base computes.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

/**
 * Card data of a payment or refund. The subtypes hold the data of each way of reading a card;
 * accountType is the debit account the cardholder chose.
 */
public class CardPayload extends Payload implements ModelInterface {
    /**
     * The type of debit account being processed.
     */
    @JsonAdapter(AccountTypeEnum.Adapter.class)
    public enum AccountTypeEnum {
        /**
         * Both wire values match the constant names, so SAVINGS is sent as "SAVINGS".
         */
        SAVINGS("SAVINGS"),

        CHECKING("CHECKING");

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
         * Exact, case-sensitive match over the two constants; any other string, including null,
         * throws IllegalArgumentException.
         */
        public static AccountTypeEnum fromValue(String value) {
            for (AccountTypeEnum b : AccountTypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<AccountTypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final AccountTypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public AccountTypeEnum read(final JsonReader jsonReader) throws IOException {
                // An account type string outside the enum makes Gson deserialisation fail through
                // fromValue rather than leaving the field null.
                String value = jsonReader.nextString();
                return AccountTypeEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_ACCOUNT_TYPE = "accountType";
    @SerializedName(SERIALIZED_NAME_ACCOUNT_TYPE)
    private AccountTypeEnum accountType;

    public CardPayload() {
        // getClass() is the runtime class, so a plain CardPayload stores "CardPayload" while an
        // instance of a subclass stores that subclass's simple name.
        this.payloadType = this.getClass().getSimpleName();
    }

    public CardPayload accountType(AccountTypeEnum accountType) {
        this.accountType = accountType;
        return this;
    }

    /**
     * The type of debit account being processed.
     *
     * @return accountType
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The type of debit account being processed.")
    public AccountTypeEnum getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountTypeEnum accountType) {
        this.accountType = accountType;
    }

    /**
     * The getClass() comparison means a CardPayload never equals an instance of one of its
     * subclasses. Once accountType matches, the inherited fields are compared by Payload's equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardPayload cardPayload = (CardPayload) o;
        return Objects.equals(this.accountType, cardPayload.accountType) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixes accountType with the base class hash, so objects that are equal also hash alike as
        // long as Payload keeps its own equals and hashCode in step.
        return Objects.hash(accountType, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CardPayload {\n");
        // Puts the base class text first, indented by toIndentedString so its inner lines line up
        // inside this class's block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
