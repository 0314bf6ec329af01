/*
 * Holds an access token's data as a mutable bean that Gson maps to and from JSON by the keys in
 * the @SerializedName annotations. Each field can be filled by a fluent method that returns this
 * for chaining, or by a plain setter. The two string sets can also be filled by an add...Item
 * method that creates the set on first use. equals, hashCode and toString cover the nine
 * serialized fields. requestDate is left out of all three and is reached only through the
 * ModelInterface getter and setter.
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

public class AccessToken  implements ModelInterface {
  public static final String SERIALIZED_NAME_ALLOWED_TERMINALS = "allowedTerminals";
  public static final String SERIALIZED_NAME_AUDIENCE = "audience";
  public static final String SERIALIZED_NAME_BOUND_TO = "boundTo";
  public static final String SERIALIZED_NAME_ENABLE_HYPERMEDIA = "enableHypermedia";
  public static final String SERIALIZED_NAME_ENABLE_RECEIPTS = "enableReceipts";
  public static final String SERIALIZED_NAME_EXPIRES_IN = "expiresIn";
  public static final String SERIALIZED_NAME_ROLES = "roles";
  public static final String SERIALIZED_NAME_TOKEN = "token";
  public static final String SERIALIZED_NAME_TOKEN_TYPE = "tokenType";

  @SerializedName("audience")
  private String audience;

  @SerializedName("boundTo")
  private String boundTo;

  @SerializedName("tokenType")
  private String tokenType;

  @SerializedName("token")
  private String token;

  /**
   * Boxed so that an absent value stays null rather than becoming 0; the API text below counts it
   * in hours, so 24 would mean one day.
   */
  @SerializedName("expiresIn")
  private Integer expiresIn;

  /**
   * Boxed Boolean, so null (not supplied) stays distinct from false.
   */
  @SerializedName("enableReceipts")
  private Boolean enableReceipts;

  @SerializedName("enableHypermedia")
  private Boolean enableHypermedia;

  @SerializedName("roles")
  private Set<String> roles = null;

  @SerializedName("allowedTerminals")
  private Set<String> allowedTerminals = null;

  private Date requestDate;

  /**
   * Fluent form of setAudience; returning this allows chains such as new
   * AccessToken().audience("a").token("t").
   */
  public AccessToken audience(String audience) {
    this.audience = audience;
    return this;
  }


  /**
   * The intended audience for the token
   * @return audience
   **/
  @ApiModelProperty(required = true, value = "The intended audience for the token")
  public String getAudience() {
    return audience;
  }

  public void setAudience(String audience) {
    this.audience = audience;
  }

  public AccessToken boundTo(String boundTo) {
    this.boundTo = boundTo;
    return this;
  }


  /**
   * Alias of the Merchant API Key to which the access token is bound
   * @return boundTo
   **/
  @ApiModelProperty(required = true, value = "Alias of the Merchant API Key to which the access token is bound")
  public String getBoundTo() {
    return boundTo;
  }

  public void setBoundTo(String boundTo) {
    this.boundTo = boundTo;
  }

  public AccessToken tokenType(String tokenType) {
    this.tokenType = tokenType;
    return this;
  }


  /**
   * Authentication scheme
   * @return tokenType
   **/
  @ApiModelProperty(example = "Bearer", required = true, value = "Authentication scheme")
  public String getTokenType() {
    return tokenType;
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  public AccessToken token(String token) {
    this.token = token;
    return this;
  }


  /**
   * JWT Access Token
   * @return token
   **/
  @ApiModelProperty(required = true, value = "JWT Access Token")
  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public AccessToken expiresIn(Integer expiresIn) {
    this.expiresIn = expiresIn;
    return this;
  }


  /**
   * Number of hours after which the token will be expired
   * @return expiresIn
   **/
  @ApiModelProperty(required = true, value = "Number of hours after which the token will be expired")
  public Integer getExpiresIn() {
    return expiresIn;
  }

  public void setExpiresIn(Integer expiresIn) {
    this.expiresIn = expiresIn;
  }

  public AccessToken enableReceipts(Boolean enableReceipts) {
    this.enableReceipts = enableReceipts;
    return this;
  }


  /**
   * Indicates whether transaction responses should contains the cardholder and merchant receipt copies
   * @return enableReceipts
   **/
  @ApiModelProperty(required = true, value = "Indicates whether transaction responses should contains the cardholder and merchant receipt copies")
  public Boolean getEnableReceipts() {
    return enableReceipts;
  }

  public void setEnableReceipts(Boolean enableReceipts) {
    this.enableReceipts = enableReceipts;
  }

  public AccessToken enableHypermedia(Boolean enableHypermedia) {
    this.enableHypermedia = enableHypermedia;
    return this;
  }


  /**
   * Indicates whether responses should contains hypermedia links
   * @return enableHypermedia
   **/
  @ApiModelProperty(required = true, value = "Indicates whether responses should contains hypermedia links")
  public Boolean getEnableHypermedia() {
    return enableHypermedia;
  }

  public void setEnableHypermedia(Boolean enableHypermedia) {
    this.enableHypermedia = enableHypermedia;
  }

  /**
   * Stores the caller's set itself, so later addRolesItem calls add to that same set, and an
   * unmodifiable set would make add throw UnsupportedOperationException.
   */
  public AccessToken roles(Set<String> roles) {
    this.roles = roles;
    return this;
  }

  public AccessToken addRolesItem(String rolesItem) {
    // Creates the set lazily as a LinkedHashSet, which keeps insertion order and drops duplicates:
    // adding "a", "b", "a" leaves [a, b].
    if (this.roles == null) {
      this.roles = new LinkedHashSet<>();
    }
    this.roles.add(rolesItem);
    return this;
  }


  /**
   * Set of roles with which the token was granted
   * @return roles
   **/
  @Nullable
  @ApiModelProperty(example = "transaction-api:read-only", value = "Set of roles with which the token was granted")
  public Set<String> getRoles() {
    // Returns the live set, so changes the caller makes show up in this token; null when nothing
    // was set or added.
    return roles;
  }

  public void setRoles(Set<String> roles) {
    this.roles = roles;
  }

  public AccessToken allowedTerminals(Set<String> allowedTerminals) {
    this.allowedTerminals = allowedTerminals;
    return this;
  }

  public AccessToken addAllowedTerminalsItem(String allowedTerminalsItem) {
    // Same lazy creation as addRolesItem, with the same ordering and duplicate rules.
    if (this.allowedTerminals == null) {
      this.allowedTerminals = new LinkedHashSet<>();
    }
    this.allowedTerminals.add(allowedTerminalsItem);
    return this;
  }


  /**
   * Set of terminal numbers with which the token is allowed to operate
   * @return allowedTerminals
   **/
  @Nullable
  @ApiModelProperty(value = "Set of terminal numbers with which the token is allowed to operate")
  public Set<String> getAllowedTerminals() {
    return allowedTerminals;
  }

  public void setAllowedTerminals(Set<String> allowedTerminals) {
    this.allowedTerminals = allowedTerminals;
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
    // Comparing getClass() rather than using instanceof means an instance of a subclass is never
    // equal to a plain AccessToken, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccessToken accessToken = (AccessToken) o;
    // Sets are compared with Set.equals, which ignores order, so roles {a, b} and {b, a} count as
    // equal.
    return Objects.equals(this.audience, accessToken.audience) &&
        Objects.equals(this.boundTo, accessToken.boundTo) &&
        Objects.equals(this.tokenType, accessToken.tokenType) &&
        Objects.equals(this.token, accessToken.token) &&
        Objects.equals(this.expiresIn, accessToken.expiresIn) &&
        Objects.equals(this.enableReceipts, accessToken.enableReceipts) &&
        Objects.equals(this.enableHypermedia, accessToken.enableHypermedia) &&
        Objects.equals(this.roles, accessToken.roles) &&
        Objects.equals(this.allowedTerminals, accessToken.allowedTerminals);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal tokens always get equal hash
    // codes; set hashes do not depend on order either.
    return Objects.hash(audience, boundTo, tokenType, token, expiresIn, enableReceipts, enableHypermedia, roles, allowedTerminals);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Builds one line per field in declaration order, each value passed through toIndentedString.
    sb.append("class AccessToken {\n");
    
    sb.append("    audience: ").append(toIndentedString(audience)).append("\n");
    sb.append("    boundTo: ").append(toIndentedString(boundTo)).append("\n");
    sb.append("    tokenType: ").append(toIndentedString(tokenType)).append("\n");
    sb.append("    token: ").append(toIndentedString(token)).append("\n");
    sb.append("    expiresIn: ").append(toIndentedString(expiresIn)).append("\n");
    sb.append("    enableReceipts: ").append(toIndentedString(enableReceipts)).append("\n");
    sb.append("    enableHypermedia: ").append(toIndentedString(enableHypermedia)).append("\n");
    sb.append("    roles: ").append(toIndentedString(roles)).append("\n");
    sb.append("    allowedTerminals: ").append(toIndentedString(allowedTerminals)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a multi-line value by four spaces, so "x\ny" becomes
    // "x\n    y" and nested objects line up under their field name.
    return o.toString().replace("\n", "\n    ");
  }

}
