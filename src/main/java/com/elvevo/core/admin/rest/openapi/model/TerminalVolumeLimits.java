/*
 * Holds a terminal's volume limit configuration as a JSON-mapped model: two Boolean switches, one
 * for terminal-level and one for card-level limits, each paired with a nullable list of limit
 * entries. Gson maps each field to the JSON key held in the matching SERIALIZED_NAME constant. The
 * chained methods and the plain setters write the same fields. The add*Item methods create their
 * list on first use, so entries can be appended while the list is still null. The requestDate kept
 * for ModelInterface takes no part in equals, hashCode or toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * List of terminal-level and card-level volume limits.
 */
@ApiModel(description = "List of terminal-level and card-level volume limits.")
public class TerminalVolumeLimits implements ModelInterface {
  /**
   * The constant's value, not the field name, is the JSON key Gson reads and writes, so changing
   * this string changes the wire format for enableTerminalLevelLimits.
   */
  public static final String SERIALIZED_NAME_ENABLE_TERMINAL_LEVEL_LIMITS = "enableTerminalLevelLimits";
  @SerializedName(SERIALIZED_NAME_ENABLE_TERMINAL_LEVEL_LIMITS)
  private Boolean enableTerminalLevelLimits;

  /**
   * The list starts null rather than empty, so an untouched instance reports no list at all and
   * toString prints null for it; addTerminalLevelLimitsItem creates the list on demand.
   */
  public static final String SERIALIZED_NAME_TERMINAL_LEVEL_LIMITS = "terminalLevelLimits";
  @SerializedName(SERIALIZED_NAME_TERMINAL_LEVEL_LIMITS)
  private List<TerminalLevelLimit> terminalLevelLimits = null;

  public static final String SERIALIZED_NAME_ENABLE_CARD_LEVEL_LIMITS = "enableCardLevelLimits";
  @SerializedName(SERIALIZED_NAME_ENABLE_CARD_LEVEL_LIMITS)
  private Boolean enableCardLevelLimits;

  public static final String SERIALIZED_NAME_CARD_LEVEL_LIMITS = "cardLevelLimits";
  @SerializedName(SERIALIZED_NAME_CARD_LEVEL_LIMITS)
  private List<CardLevelLimit> cardLevelLimits = null;


  /**
   * Fluent form of the setter that returns this so calls can be chained, e.g. new
   * TerminalVolumeLimits().enableTerminalLevelLimits(true).addTerminalLevelLimitsItem(limit).
   */
  public TerminalVolumeLimits enableTerminalLevelLimits(Boolean enableTerminalLevelLimits) {
    this.enableTerminalLevelLimits = enableTerminalLevelLimits;
    return this;
  }

   /**
   * Indicates whether the terminal has any terminal-level limits enabled.
   * @return enableTerminalLevelLimits
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal has any terminal-level limits enabled.")
  public Boolean getEnableTerminalLevelLimits() {
    return enableTerminalLevelLimits;
  }

  /**
   * Accepts null even though the property is marked required in the API annotation; nothing in
   * this class checks the value.
   */
  public void setEnableTerminalLevelLimits(Boolean enableTerminalLevelLimits) {
    this.enableTerminalLevelLimits = enableTerminalLevelLimits;
  }


  /**
   * Stores the caller's list reference as is, without copying, so later additions through
   * addTerminalLevelLimitsItem go into that same list object.
   */
  public TerminalVolumeLimits terminalLevelLimits(List<TerminalLevelLimit> terminalLevelLimits) {
    this.terminalLevelLimits = terminalLevelLimits;
    return this;
  }

  public TerminalVolumeLimits addTerminalLevelLimitsItem(TerminalLevelLimit terminalLevelLimitsItem) {
    // Lazy creation lets the first add work on a null list; duplicates are kept because the
    // backing type is a list, not a set.
    if (this.terminalLevelLimits == null) {
      this.terminalLevelLimits = new ArrayList<TerminalLevelLimit>();
    }
    this.terminalLevelLimits.add(terminalLevelLimitsItem);
    return this;
  }

   /**
   * List of terminal-level volume limits.
   * @return terminalLevelLimits
  **/
  @Nullable
  @ApiModelProperty(value = "List of terminal-level volume limits.")
  public List<TerminalLevelLimit> getTerminalLevelLimits() {
    return terminalLevelLimits;
  }

  public void setTerminalLevelLimits(List<TerminalLevelLimit> terminalLevelLimits) {
    this.terminalLevelLimits = terminalLevelLimits;
  }


  public TerminalVolumeLimits enableCardLevelLimits(Boolean enableCardLevelLimits) {
    this.enableCardLevelLimits = enableCardLevelLimits;
    return this;
  }

   /**
   * Indicates whether the terminal has any card-level limits enabled.
   * @return enableCardLevelLimits
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the terminal has any card-level limits enabled.")
  public Boolean getEnableCardLevelLimits() {
    return enableCardLevelLimits;
  }

  public void setEnableCardLevelLimits(Boolean enableCardLevelLimits) {
    this.enableCardLevelLimits = enableCardLevelLimits;
  }


  public TerminalVolumeLimits cardLevelLimits(List<CardLevelLimit> cardLevelLimits) {
    this.cardLevelLimits = cardLevelLimits;
    return this;
  }

  /**
   * Same lazy creation as for terminal-level limits: a null list is replaced by a new ArrayList
   * before the entry is appended.
   */
  public TerminalVolumeLimits addCardLevelLimitsItem(CardLevelLimit cardLevelLimitsItem) {
    if (this.cardLevelLimits == null) {
      this.cardLevelLimits = new ArrayList<CardLevelLimit>();
    }
    this.cardLevelLimits.add(cardLevelLimitsItem);
    return this;
  }

   /**
   * List of card-level volume limits.
   * @return cardLevelLimits
  **/
  @Nullable
  @ApiModelProperty(value = "List of card-level volume limits.")
  public List<CardLevelLimit> getCardLevelLimits() {
    return cardLevelLimits;
  }

  public void setCardLevelLimits(List<CardLevelLimit> cardLevelLimits) {
    this.cardLevelLimits = cardLevelLimits;
  }


  /**
   * Not tied to a SERIALIZED_NAME constant and left out of equals, hashCode and toString, so two
   * instances that differ only in request date compare equal.
   */
  private Date requestDate;

  /**
   * @return the request date
   */
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  /**
   * @param requestDate The request date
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
    // Comparing getClass() instead of using instanceof means an instance never equals an instance
    // of a subclass, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalVolumeLimits terminalVolumeLimits = (TerminalVolumeLimits) o;
    // List fields compare element by element in order, so lists [a, b] and [b, a] are unequal; two
    // null lists are equal, but a null list and an empty list are not.
    return Objects.equals(this.enableTerminalLevelLimits, terminalVolumeLimits.enableTerminalLevelLimits) &&
        Objects.equals(this.terminalLevelLimits, terminalVolumeLimits.terminalLevelLimits) &&
        Objects.equals(this.enableCardLevelLimits, terminalVolumeLimits.enableCardLevelLimits) &&
        Objects.equals(this.cardLevelLimits, terminalVolumeLimits.cardLevelLimits);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects get equal hash codes;
    // changing a field after putting the object in a hash-based collection changes its hash.
    return Objects.hash(enableTerminalLevelLimits, terminalLevelLimits, enableCardLevelLimits, cardLevelLimits);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalVolumeLimits {\n");
    sb.append("    enableTerminalLevelLimits: ").append(toIndentedString(enableTerminalLevelLimits)).append("\n");
    sb.append("    terminalLevelLimits: ").append(toIndentedString(terminalLevelLimits)).append("\n");
    sb.append("    enableCardLevelLimits: ").append(toIndentedString(enableCardLevelLimits)).append("\n");
    sb.append("    cardLevelLimits: ").append(toIndentedString(cardLevelLimits)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null value prints as the literal text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Every newline inside a nested value gains four spaces, so a nested object whose lines are
    // "class X {", "    a: 1", "}" comes out with its second and third lines shifted right by
    // four, lining up under the enclosing field.
    return o.toString().replace("\n", "\n    ");
  }

}
