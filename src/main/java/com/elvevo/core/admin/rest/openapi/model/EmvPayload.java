package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Card payload carrying EMV data, given either as a tlv string or as a tags list.
 */
public class EmvPayload extends CardPayload implements ModelInterface{

	public static final String SERIALIZED_NAME_DOWNGRADE_TO = "downgradeTo";
	/**
	 * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `EMV` transactions are allowed to be downgraded to `MAG_STRIPE` or `KEYED`.
	 */
	@JsonAdapter(DowngradeToEnum.Adapter.class)
	public enum DowngradeToEnum {
		MAG_STRIPE("MAG_STRIPE"),

		KEYED("KEYED");

		private String value;

		DowngradeToEnum(String value) {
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
		 * Exact, case-sensitive match. An unknown or null value throws IllegalArgumentException.
		 */
		public static DowngradeToEnum fromValue(String input) {
			for (DowngradeToEnum b : DowngradeToEnum.values()) {
				if (b.value.equals(input)) {
					return b;
				}
			}
			throw new IllegalArgumentException("Unexpected value '" + input + "'");
		}

		/**
		 * Writes and reads downgradeTo as its wire string. Reading an unlisted entry mode fails
		 * through fromValue.
		 */
		public static class Adapter extends TypeAdapter<DowngradeToEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration)
					throws IOException {
				jsonWriter.value(enumeration.getValue());
			}

			@Override
			public DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
				final String value = jsonReader.nextString();
				return DowngradeToEnum.fromValue(value);
			}
		}
	}

	@SerializedName(SERIALIZED_NAME_DOWNGRADE_TO)
	private DowngradeToEnum downgradeTo;

	public static final String SERIALIZED_NAME_DEVICE = "device";
	@SerializedName(SERIALIZED_NAME_DEVICE)
	private EncryptionCapableDevice device;

	public static final String SERIALIZED_NAME_TLV = "tlv";
	@SerializedName(SERIALIZED_NAME_TLV)
	private String tlv;

	public static final String SERIALIZED_NAME_TAGS = "tags";
	/**
	 * Stays null until set or until addTagsItem first runs, so an absent tags list stays distinct
	 * from an empty one.
	 */
	@SerializedName(SERIALIZED_NAME_TAGS)
	private List<EmvTag> tags = null;

	public static final String SERIALIZED_NAME_FIRST_DIGIT_OF_PAN = "firstDigitOfPan";
	@SerializedName(SERIALIZED_NAME_FIRST_DIGIT_OF_PAN)
	private String firstDigitOfPan;

	public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";
	@SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
	private String cardholderSignature;

	/**
	 * Sets the inherited payloadType to the runtime class's simple name: "EmvPayload" here, or the
	 * subclass's own name when subclassed.
	 */
	public EmvPayload() {
		this.payloadType = this.getClass().getSimpleName();
	}
	
	public EmvPayload downgradeTo(final DowngradeToEnum downgradeTo) {
    this.downgradeTo = downgradeTo;
    return this;
  }

   /**
   * This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `EMV` transactions are allowed to be downgraded to `MAG_STRIPE` or `KEYED`.
   * @return downgradeTo
  **/
  @ApiModelProperty(value = "This field gives clients the ability to reprocess offline transactions that were not approved initially in a different entry mode.<br />For instance, `EMV` transactions are allowed to be downgraded to `MAG_STRIPE` or `KEYED`.")

  @Nullable
  public DowngradeToEnum getDowngradeTo() {
    return downgradeTo;
  }


  public void setDowngradeTo(final DowngradeToEnum downgradeTo) {
    this.downgradeTo = downgradeTo;
  }


  public EmvPayload device(final EncryptionCapableDevice device) {
    this.device = device;
    return this;
  }

   /**
   * Get device
   * @return device
  **/
  @ApiModelProperty(required = true, value = "")

  public EncryptionCapableDevice getDevice() {
    return device;
  }


  public void setDevice(final EncryptionCapableDevice device) {
    this.device = device;
  }


  public EmvPayload tlv(final String tlv) {
    this.tlv = tlv;
    return this;
  }

   /**
   * The EMV tags in TLV (Tag-Length-Value) format.<br />For clients not familiar with this format, the API also offer the possibility of sending the list of tags in the `tags` fields.
   * @return tlv
  **/
  @ApiModelProperty(value = "The EMV tags in TLV (Tag-Length-Value) format.<br />For clients not familiar with this format, the API also offer the possibility of sending the list of tags in the `tags` fields.")

  @Nullable
  public String getTlv() {
    return tlv;
  }


  public void setTlv(final String tlv) {
    this.tlv = tlv;
  }


  /**
   * Stores the given list itself rather than a copy, so later addTagsItem calls append to the
   * caller's list.
   */
  public EmvPayload tags(final List<EmvTag> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Creates an ArrayList on first use. A list passed in earlier is appended to directly.
   */
  public EmvPayload addTagsItem(final EmvTag tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<>();
    }
    this.tags.add(tagsItem);
    return this;
  }

   /**
   * The list of EMV tags. Not required unless the `tlv` field is absent.
   * @return tags
  **/
  @ApiModelProperty(value = "The list of EMV tags. Not required unless the `tlv` field is absent.")

  @Nullable
  public List<EmvTag> getTags() {
    return tags;
  }


  public void setTags(final List<EmvTag> tags) {
    this.tags = tags;
  }


  public EmvPayload firstDigitOfPan(final String firstDigitOfPan) {
    this.firstDigitOfPan = firstDigitOfPan;
    return this;
  }

   /**
   * The first digit of the primary account number (PAN) / card number.
   * @return firstDigitOfPan
  **/
  @ApiModelProperty(value = "The first digit of the primary account number (PAN) / card number.")

  @Nullable
  public String getFirstDigitOfPan() {
    return firstDigitOfPan;
  }


  public void setFirstDigitOfPan(final String firstDigitOfPan) {
    this.firstDigitOfPan = firstDigitOfPan;
  }


  public EmvPayload cardholderSignature(final String cardholderSignature) {
    this.cardholderSignature = cardholderSignature;
    return this;
  }

   /**
   * Cardholder's signature in the format described in the Special Fields and Parameters section.
   * @return cardholderSignature
  **/
  @ApiModelProperty(value = "Cardholder's signature in the format described in the [Special Fields and Parameters](https://developers.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_signature_field_format) section.")

  @Nullable
  public String getCardholderSignature() {
    return cardholderSignature;
  }


  public void setCardholderSignature(final String cardholderSignature) {
    this.cardholderSignature = cardholderSignature;
  }


  /**
   * Compares the EMV fields and then CardPayload's fields through super.equals. Using getClass()
   * keeps subclasses apart.
   */
  @Override
public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final EmvPayload emvPayload = (EmvPayload) o;
    return Objects.equals(this.downgradeTo, emvPayload.downgradeTo)
        && Objects.equals(this.device, emvPayload.device)
        && Objects.equals(this.tlv, emvPayload.tlv)
        && Objects.equals(this.tags, emvPayload.tags)
        && Objects.equals(this.firstDigitOfPan, emvPayload.firstDigitOfPan)
        && Objects.equals(this.cardholderSignature, emvPayload.cardholderSignature)
        && super.equals(o);
  }

  /**
   * Includes super.hashCode() so the hash stays consistent with equals, which also checks the
   * parent fields.
   */
  @Override
  public int hashCode() {
    return Objects.hash(downgradeTo, device, tlv, tags, firstDigitOfPan, cardholderSignature, super.hashCode());
  }

  @Override
  public String toString() {

    final StringBuilder sb = new StringBuilder();
    // The parent's toString is inlined, indented one level, before the EMV fields.
    sb.append("class EmvPayload {\n");    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    downgradeTo: ").append(toIndentedString(downgradeTo)).append("\n");
    sb.append("    device: ").append(toIndentedString(device)).append("\n");
    sb.append("    tlv: ").append(toIndentedString(tlv)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
    sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(final Object o) {
    // Prints null as "null". Each newline gets four extra spaces, e.g. "a\nb" becomes "a\n    b".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
