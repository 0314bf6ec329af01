/*
 * Holds an EMV application record as a Gson-mapped bean with identifier, version, card and
 * match-type fields, plus a request date required by ModelInterface. Every field can be filled
 * through a chainable method that returns this or through a plain setter, and both write the same
 * field. The nested enum and its adapter convert the match type between its constant and its JSON
 * string. equals, hashCode and toString cover the four serialized fields and skip the request
 * date.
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

public class EmvApplication implements ModelInterface {
  public static final String SERIALIZED_NAME_IDENTIFIER = "identifier";
  @SerializedName(SERIALIZED_NAME_IDENTIFIER)
  private String identifier;

  public static final String SERIALIZED_NAME_VERSION = "version";
  @SerializedName(SERIALIZED_NAME_VERSION)
  private String version;

  public static final String SERIALIZED_NAME_CARD = "card";
  @SerializedName(SERIALIZED_NAME_CARD)
  private String card;

  public static final String SERIALIZED_NAME_MATCH_TYPE = "matchType";
  /**
   * The type of search used to find the EMV application.
   */
  @JsonAdapter(MatchTypeEnum.Adapter.class)
  public enum MatchTypeEnum {
    FULL("FULL"),
    
    PARTIAL_VISA("PARTIAL_VISA"),
    
    PARTIAL_EUROPAY("PARTIAL_EUROPAY");

    /**
     * Text used on the wire; here each constant's text equals its name, but fromValue matches on
     * this text, not on name().
     */
    private String value;

    MatchTypeEnum(String value) {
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
     * Returns the first constant whose text exactly equals input; "full", an empty string or null
     * all fall through to IllegalArgumentException.
     */
    public static MatchTypeEnum fromValue(String input) {
      for (MatchTypeEnum b : MatchTypeEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

	public static class Adapter extends TypeAdapter<MatchTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final MatchTypeEnum enumeration)
                                                                                     throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public MatchTypeEnum read(final JsonReader jsonReader) throws IOException {
        final String value = jsonReader.nextString();
        return MatchTypeEnum.fromValue(value);
      }
    }
  }

  @SerializedName(SERIALIZED_NAME_MATCH_TYPE)
  private MatchTypeEnum matchType;
  
  private Date requestDate;


  /**
   * Chainable form of setIdentifier, e.g. new
   * EmvApplication().identifier(id).matchType(MatchTypeEnum.FULL).
   */
  public EmvApplication identifier(final String identifier) {
    this.identifier = identifier;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getIdentifier() {
    return identifier;
  }


  public void setIdentifier(final String identifier) {
    this.identifier = identifier;
  }


  public EmvApplication version(final String version) {
    this.version = version;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getVersion() {
    return version;
  }


  public void setVersion(final String version) {
    this.version = version;
  }


  public EmvApplication card(final String card) {
    this.card = card;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getCard() {
    return card;
  }


  public void setCard(final String card) {
    this.card = card;
  }


  public EmvApplication matchType(final MatchTypeEnum matchType) {
    this.matchType = matchType;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public MatchTypeEnum getMatchType() {
    return matchType;
  }


  public void setMatchType(final MatchTypeEnum matchType) {
    this.matchType = matchType;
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
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass means a subclass instance never equals an EmvApplication, even when
    // the fields are equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final EmvApplication emvApplication = (EmvApplication) o;
    return Objects.equals(this.identifier, emvApplication.identifier)
        && Objects.equals(this.version, emvApplication.version)
        && Objects.equals(this.card, emvApplication.card)
        && Objects.equals(this.matchType, emvApplication.matchType);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects share a hash code; a change
    // to requestDate changes neither result.
    return Objects.hash(identifier, version, card, matchType);
  }

  @Override
  public String toString() {

    final StringBuilder sb = new StringBuilder();
    sb.append("class EmvApplication {\n");

    sb.append("    identifier: ").append(toIndentedString(identifier)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    card: ").append(toIndentedString(card)).append("\n");
    sb.append("    matchType: ").append(toIndentedString(matchType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(final Object o) {
    if (o == null) {
      return "null";
    }
    // A null field prints as the text null; a multi-line value gets four spaces after each newline
    // so it nests under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
