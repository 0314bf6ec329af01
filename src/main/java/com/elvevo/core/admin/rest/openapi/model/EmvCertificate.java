/*
 * Holds an EMV certificate as three optional strings, rid, exponent and certificate, mapped to
 * JSON by Gson, plus a request date required by ModelInterface. Each field is set through a
 * chainable method that returns this or through a setter. equals, hashCode and toString use only
 * the three strings.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

public class EmvCertificate implements ModelInterface {
  public static final String SERIALIZED_NAME_RID = "rid";
  @SerializedName(SERIALIZED_NAME_RID)
  private String rid;

  public static final String SERIALIZED_NAME_EXPONENT = "exponent";
  @SerializedName(SERIALIZED_NAME_EXPONENT)
  private String exponent;

  public static final String SERIALIZED_NAME_CERTIFICATE = "certificate";
  @SerializedName(SERIALIZED_NAME_CERTIFICATE)
  private String certificate;
  
  private Date requestDate;


  /**
   * Returns this for chaining, e.g. new EmvCertificate().rid(r).exponent(e).certificate(c).
   */
  public EmvCertificate rid(final String rid) {
    this.rid = rid;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getRid() {
    return rid;
  }


  public void setRid(final String rid) {
    this.rid = rid;
  }


  public EmvCertificate exponent(final String exponent) {
    this.exponent = exponent;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getExponent() {
    return exponent;
  }


  public void setExponent(final String exponent) {
    this.exponent = exponent;
  }


  public EmvCertificate certificate(final String certificate) {
    this.certificate = certificate;
    return this;
  }

  @ApiModelProperty(value = "")

  @Nullable
  public String getCertificate() {
    return certificate;
  }


  public void setCertificate(final String certificate) {
    this.certificate = certificate;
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
    // Exact class match, so a subclass instance never compares equal to this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final EmvCertificate emvCertificate = (EmvCertificate) o;
    return Objects.equals(this.rid, emvCertificate.rid)
        && Objects.equals(this.exponent, emvCertificate.exponent)
        && Objects.equals(this.certificate, emvCertificate.certificate);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, keeping hashCode consistent with it.
    return Objects.hash(rid, exponent, certificate);
  }

  @Override
  public String toString() {

    final StringBuilder sb = new StringBuilder();
    sb.append("class EmvCertificate {\n");

    sb.append("    rid: ").append(toIndentedString(rid)).append("\n");
    sb.append("    exponent: ").append(toIndentedString(exponent)).append("\n");
    sb.append("    certificate: ").append(toIndentedString(certificate)).append("\n");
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
    // Prefixes each line after the first with four spaces; e.g. "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

}
