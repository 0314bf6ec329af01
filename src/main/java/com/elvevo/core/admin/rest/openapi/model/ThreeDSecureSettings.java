/*
 * Models a terminal's 3D Secure settings as a nullable Boolean switch plus a set of card brand
 * strings eligible for 3D Secure. Gson maps the two fields to the keys in the SERIALIZED_NAME
 * constants. addSupportedCardsItem creates an insertion-ordered set on first use. The requestDate
 * kept for ModelInterface is left out of equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class ThreeDSecureSettings implements ModelInterface {
  /**
   * enable is a Boolean object, so it has three states: null when never set, true, or false.
   */
  public static final String SERIALIZED_NAME_ENABLE = "enable";
  @SerializedName(SERIALIZED_NAME_ENABLE)
  private Boolean enable;

  /**
   * Starts null, not empty; a set passed to the setter or fluent method is stored by reference,
   * not copied.
   */
  public static final String SERIALIZED_NAME_SUPPORTED_CARDS = "supportedCards";
  @SerializedName(SERIALIZED_NAME_SUPPORTED_CARDS)
  private Set<String> supportedCards = null;


  public ThreeDSecureSettings enable(Boolean enable) {
    this.enable = enable;
    return this;
  }

   /**
   * Indicates whether 3D-Secure capability is available for the terminal.
   * @return enable
  **/
  @Nullable
  @ApiModelProperty(value = "Indicates whether 3D-Secure capability is available for the terminal.")
  public Boolean getEnable() {
    return enable;
  }

  public void setEnable(Boolean enable) {
    this.enable = enable;
  }


  public ThreeDSecureSettings supportedCards(Set<String> supportedCards) {
    this.supportedCards = supportedCards;
    return this;
  }

  public ThreeDSecureSettings addSupportedCardsItem(String supportedCardsItem) {
    // Created as a LinkedHashSet, so brands keep their insertion order in toString, and adding a
    // string that is already present leaves the set unchanged: adding the same string twice keeps
    // one entry.
    if (this.supportedCards == null) {
      this.supportedCards = new LinkedHashSet<String>();
    }
    this.supportedCards.add(supportedCardsItem);
    return this;
  }

   /**
   * List of cards brands eligible for 3D-Secure processing.
   * @return supportedCards
  **/
  @Nullable
  @ApiModelProperty(value = "List of cards brands eligible for 3D-Secure processing.")
  public Set<String> getSupportedCards() {
    return supportedCards;
  }

  public void setSupportedCards(Set<String> supportedCards) {
    this.supportedCards = supportedCards;
  }


  /**
   * Left out of equals, hashCode and toString, so settings that differ only in request date are
   * equal.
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThreeDSecureSettings threeDSecureSettings = (ThreeDSecureSettings) o;
    // Set comparison ignores order, so sets holding the same strings in a different insertion
    // order are equal; a null set and an empty set are not.
    return Objects.equals(this.enable, threeDSecureSettings.enable) &&
        Objects.equals(this.supportedCards, threeDSecureSettings.supportedCards);
  }

  @Override
  public int hashCode() {
    return Objects.hash(enable, supportedCards);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ThreeDSecureSettings {\n");
    sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
    sb.append("    supportedCards: ").append(toIndentedString(supportedCards)).append("\n");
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
    // Four spaces are inserted after each newline in nested output; a single-line set string is
    // returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
