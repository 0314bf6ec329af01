package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The model for a payment device type.
 */
public class DeviceType implements ModelInterface {
    /**
     * Each constant is the JSON key of the field that uses it, so changing a string changes the
     * JSON contract even though the Java name stays the same.
     */
    public static final String SERIALIZED_NAME_TYPE = "type";
    public static final String SERIALIZED_NAME_MANUFACTURER = "manufacturer";
    public static final String SERIALIZED_NAME_SUPPORTS_MAG_STRIPE = "supportsMagStripe";
    public static final String SERIALIZED_NAME_SUPPORTS_ICC = "supportsIcc";
    public static final String SERIALIZED_NAME_SUPPORTS_KEYED = "supportsKeyed";
    public static final String SERIALIZED_NAME_SUPPORTS_CONTACTLESS = "supportsContactless";
    public static final String SERIALIZED_NAME_SUPPORTS_PIN_ENTRY = "supportsPinEntry";
    public static final String SERIALIZED_NAME_SUPPORTS_OUTPUT_PRINTING = "supportsOutputPrinting";
    public static final String SERIALIZED_NAME_SUPPORTS_OUTPUT_DISPLAYING = "supportsOutputDisplaying";
    public static final String SERIALIZED_NAME_SUPPORTS_ATTENDED = "supportsAttended";
    public static final String SERIALIZED_NAME_SUPPORTS_UNATTENDED = "supportsUnattended";
    public static final String SERIALIZED_NAME_APPLICATIONS = "applications";
    public static final String SERIALIZED_NAME_CERTIFICATES = "certificates";
    public static final String SERIALIZED_NAME_REVOKED_CERTIFICATES = "revokedCertificates";
    public static final String SERIALIZED_NAME_DEFAULT_EMV_TAGS = "defaultEmvTags";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private String type;

    @SerializedName(SERIALIZED_NAME_MANUFACTURER)
    private String manufacturer;

    /**
     * The supports flags are Boolean, not boolean. Null means not given and differs from false in
     * equals and hashCode. Unboxing a null flag into a boolean throws NullPointerException.
     */
    @SerializedName(SERIALIZED_NAME_SUPPORTS_MAG_STRIPE)
    private Boolean supportsMagStripe;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_ICC)
    private Boolean supportsIcc;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_KEYED)
    private Boolean supportsKeyed;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_CONTACTLESS)
    private Boolean supportsContactless;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_PIN_ENTRY)
    private Boolean supportsPinEntry;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_OUTPUT_PRINTING)
    private Boolean supportsOutputPrinting;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_OUTPUT_DISPLAYING)
    private Boolean supportsOutputDisplaying;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_ATTENDED)
    private Boolean supportsAttended;

    @SerializedName(SERIALIZED_NAME_SUPPORTS_UNATTENDED)
    private Boolean supportsUnattended;

    /**
     * The four lists start as null, not empty. Their getters return null until a list is assigned
     * or an item is added, and a null list never equals an empty one.
     */
    @SerializedName(SERIALIZED_NAME_APPLICATIONS)
    private List<EmvApplication> applications = null;

    @SerializedName(SERIALIZED_NAME_CERTIFICATES)
    private List<EmvCertificate> certificates = null;

    @SerializedName(SERIALIZED_NAME_REVOKED_CERTIFICATES)
    private List<EmvCertificate> revokedCertificates = null;

    @SerializedName(SERIALIZED_NAME_DEFAULT_EMV_TAGS)
    private List<EmvTag> defaultEmvTags = null;

    /**
     * Not part of equals, hashCode or toString.
     */
    private Date requestDate;

    public DeviceType() {
    }

    /**
     * Each fluent setter stores the value and returns this, so calls chain, as in new
     * DeviceType().type(t).supportsIcc(true).
     */
    public DeviceType type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Type of device.
     *
     * @return type
     */
    @ApiModelProperty(required = true, value = "Type of device.")
    public String getType() {
        // Marked required only in the API description. The field is null until type or setType is
        // called, and nothing here rejects null.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DeviceType manufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    /**
     * Company responsible for manufacturing the devices of this type.
     *
     * @return manufacturer
     */
    @Nullable
    @ApiModelProperty(value = "Company responsible for manufacturing the devices of this type.")
    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public DeviceType supportsMagStripe(Boolean supportsMagStripe) {
        this.supportsMagStripe = supportsMagStripe;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of performing card swipes.
     *
     * @return supportsMagStripe
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of performing card swipes.")
    public Boolean getSupportsMagStripe() {
        return supportsMagStripe;
    }

    public void setSupportsMagStripe(Boolean supportsMagStripe) {
        this.supportsMagStripe = supportsMagStripe;
    }

    public DeviceType supportsIcc(Boolean supportsIcc) {
        this.supportsIcc = supportsIcc;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of reading card chips.
     *
     * @return supportsIcc
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of reading card chips.")
    public Boolean getSupportsIcc() {
        return supportsIcc;
    }

    public void setSupportsIcc(Boolean supportsIcc) {
        this.supportsIcc = supportsIcc;
    }

    public DeviceType supportsKeyed(Boolean supportsKeyed) {
        this.supportsKeyed = supportsKeyed;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of accepting keyed inputs.
     *
     * @return supportsKeyed
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of accepting keyed inputs.")
    public Boolean getSupportsKeyed() {
        return supportsKeyed;
    }

    public void setSupportsKeyed(Boolean supportsKeyed) {
        this.supportsKeyed = supportsKeyed;
    }

    public DeviceType supportsContactless(Boolean supportsContactless) {
        this.supportsContactless = supportsContactless;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of performing contactless transactions.
     *
     * @return supportsContactless
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of performing contactless transactions.")
    public Boolean getSupportsContactless() {
        return supportsContactless;
    }

    public void setSupportsContactless(Boolean supportsContactless) {
        this.supportsContactless = supportsContactless;
    }

    public DeviceType supportsPinEntry(Boolean supportsPinEntry) {
        this.supportsPinEntry = supportsPinEntry;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of accepting PIN entry.
     *
     * @return supportsPinEntry
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of accepting PIN entry.")
    public Boolean getSupportsPinEntry() {
        return supportsPinEntry;
    }

    public void setSupportsPinEntry(Boolean supportsPinEntry) {
        this.supportsPinEntry = supportsPinEntry;
    }

    public DeviceType supportsOutputPrinting(Boolean supportsOutputPrinting) {
        this.supportsOutputPrinting = supportsOutputPrinting;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of printing.
     *
     * @return supportsOutputPrinting
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of printing.")
    public Boolean getSupportsOutputPrinting() {
        return supportsOutputPrinting;
    }

    public void setSupportsOutputPrinting(Boolean supportsOutputPrinting) {
        this.supportsOutputPrinting = supportsOutputPrinting;
    }

    public DeviceType supportsOutputDisplaying(Boolean supportsOutputDisplaying) {
        this.supportsOutputDisplaying = supportsOutputDisplaying;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of displaying information.
     *
     * @return supportsOutputDisplaying
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of displaying information.")
    public Boolean getSupportsOutputDisplaying() {
        return supportsOutputDisplaying;
    }

    public void setSupportsOutputDisplaying(Boolean supportsOutputDisplaying) {
        this.supportsOutputDisplaying = supportsOutputDisplaying;
    }

    public DeviceType supportsAttended(Boolean supportsAttended) {
        this.supportsAttended = supportsAttended;
        return this;
    }

    /**
     * Indicates whether this type of device supports being operated by staff members.
     *
     * @return supportsAttended
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device supports being operated by staff members.")
    public Boolean getSupportsAttended() {
        return supportsAttended;
    }

    public void setSupportsAttended(Boolean supportsAttended) {
        this.supportsAttended = supportsAttended;
    }

    public DeviceType supportsUnattended(Boolean supportsUnattended) {
        this.supportsUnattended = supportsUnattended;
        return this;
    }

    /**
     * Indicates whether this type of device is capable of operating in an unattended manner.
     *
     * @return supportsUnattended
     */
    @Nullable
    @ApiModelProperty(value = "Indicates whether this type of device is capable of operating in an unattended manner.")
    public Boolean getSupportsUnattended() {
        return supportsUnattended;
    }

    public void setSupportsUnattended(Boolean supportsUnattended) {
        this.supportsUnattended = supportsUnattended;
    }

    /**
     * Keeps the caller's list itself, so later edits by the caller or through addApplicationsItem
     * show on both sides.
     */
    public DeviceType applications(List<EmvApplication> applications) {
        this.applications = applications;
        return this;
    }

    /**
     * Add a single application in a list of applications.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param applicationsItem an application.
     * @return the current instance.
     * @see #applications
     */
    public DeviceType addApplicationsItem(EmvApplication applicationsItem) {
        // The list is created on first add, so a list that was null, including one set to null
        // earlier, becomes a new empty list before the add instead of failing.
        if (this.applications == null) {
            this.applications = new ArrayList<>();
        }
        // ArrayList keeps order and duplicates, unlike the LinkedHashSet used for links.
        this.applications.add(applicationsItem);
        return this;
    }

    /**
     * Get applications.
     *
     * @return applications
     */
    @Nullable
    @ApiModelProperty(value = "")
    public List<EmvApplication> getApplications() {
        return applications;
    }

    public void setApplications(List<EmvApplication> applications) {
        this.applications = applications;
    }

    public DeviceType certificates(List<EmvCertificate> certificates) {
        this.certificates = certificates;
        return this;
    }

    /**
     * Add a single certificate in a list of certificates.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param certificatesItem a certificate.
     * @return the current instance.
     * @see #certificates
     */
    public DeviceType addCertificatesItem(EmvCertificate certificatesItem) {
        if (this.certificates == null) {
            this.certificates = new ArrayList<>();
        }
        this.certificates.add(certificatesItem);
        return this;
    }

    /**
     * Get certificates.
     *
     * @return certificates
     */
    @Nullable
    @ApiModelProperty(value = "")
    public List<EmvCertificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<EmvCertificate> certificates) {
        this.certificates = certificates;
    }

    /**
     * Uses the same EmvCertificate type as certificates, but it is a separate list. Adding to one
     * never touches the other.
     */
    public DeviceType revokedCertificates(List<EmvCertificate> revokedCertificates) {
        this.revokedCertificates = revokedCertificates;
        return this;
    }

    /**
     * Add a single certificate in a list of revoked certificates.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param revokedCertificatesItem a revoked certificate.
     * @return the current instance.
     * @see #revokedCertificates
     */
    public DeviceType addRevokedCertificatesItem(EmvCertificate revokedCertificatesItem) {
        if (this.revokedCertificates == null) {
            this.revokedCertificates = new ArrayList<>();
        }
        this.revokedCertificates.add(revokedCertificatesItem);
        return this;
    }

    /**
     * Get revokedCertificates.
     *
     * @return revokedCertificates
     */
    @Nullable
    @ApiModelProperty(value = "")
    public List<EmvCertificate> getRevokedCertificates() {
        return revokedCertificates;
    }

    public void setRevokedCertificates(List<EmvCertificate> revokedCertificates) {
        this.revokedCertificates = revokedCertificates;
    }

    public DeviceType defaultEmvTags(List<EmvTag> defaultEmvTags) {
        this.defaultEmvTags = defaultEmvTags;
        return this;
    }

    /**
     * Add a single tag in a list of default EMV tags.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param defaultEmvTagsItem a default EMV tag.
     * @return the current instance.
     * @see #defaultEmvTags
     */
    public DeviceType addDefaultEmvTagsItem(EmvTag defaultEmvTagsItem) {
        if (this.defaultEmvTags == null) {
            this.defaultEmvTags = new ArrayList<>();
        }
        this.defaultEmvTags.add(defaultEmvTagsItem);
        return this;
    }

    /**
     * Get defaultEmvTags.
     *
     * @return defaultEmvTags
     */
    @Nullable
    @ApiModelProperty(value = "")
    public List<EmvTag> getDefaultEmvTags() {
        return defaultEmvTags;
    }

    public void setDefaultEmvTags(List<EmvTag> defaultEmvTags) {
        this.defaultEmvTags = defaultEmvTags;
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
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to a DeviceType.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceType deviceType = (DeviceType) o;
        // Compares all fifteen serialized fields and leaves out requestDate. Lists compare element
        // by element in order, so the same items in a different order are unequal.
        return Objects.equals(this.type, deviceType.type) &&
                Objects.equals(this.manufacturer, deviceType.manufacturer) &&
                Objects.equals(this.supportsMagStripe, deviceType.supportsMagStripe) &&
                Objects.equals(this.supportsIcc, deviceType.supportsIcc) &&
                Objects.equals(this.supportsKeyed, deviceType.supportsKeyed) &&
                Objects.equals(this.supportsContactless, deviceType.supportsContactless) &&
                Objects.equals(this.supportsPinEntry, deviceType.supportsPinEntry) &&
                Objects.equals(this.supportsOutputPrinting, deviceType.supportsOutputPrinting) &&
                Objects.equals(this.supportsOutputDisplaying, deviceType.supportsOutputDisplaying) &&
                Objects.equals(this.supportsAttended, deviceType.supportsAttended) &&
                Objects.equals(this.supportsUnattended, deviceType.supportsUnattended) &&
                Objects.equals(this.applications, deviceType.applications) &&
                Objects.equals(this.certificates, deviceType.certificates) &&
                Objects.equals(this.revokedCertificates, deviceType.revokedCertificates) &&
                Objects.equals(this.defaultEmvTags, deviceType.defaultEmvTags);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals. Lists hash by content, so adding an item after the
        // object is placed in a hash-based collection changes its hash, and the object can no
        // longer be found there.
        return Objects.hash(type, manufacturer, supportsMagStripe, supportsIcc, supportsKeyed, supportsContactless, supportsPinEntry, supportsOutputPrinting, supportsOutputDisplaying, supportsAttended, supportsUnattended, applications, certificates, revokedCertificates, defaultEmvTags);
    }

    @Override
    public String toString() {

        // Every field goes through toIndentedString, so multi-line output from nested elements
        // stays indented.
        return "class DeviceType {\n" +
                "    type: " + toIndentedString(type) + "\n" +
                "    manufacturer: " + toIndentedString(manufacturer) + "\n" +
                "    supportsMagStripe: " + toIndentedString(supportsMagStripe) + "\n" +
                "    supportsIcc: " + toIndentedString(supportsIcc) + "\n" +
                "    supportsKeyed: " + toIndentedString(supportsKeyed) + "\n" +
                "    supportsContactless: " + toIndentedString(supportsContactless) + "\n" +
                "    supportsPinEntry: " + toIndentedString(supportsPinEntry) + "\n" +
                "    supportsOutputPrinting: " + toIndentedString(supportsOutputPrinting) + "\n" +
                "    supportsOutputDisplaying: " + toIndentedString(supportsOutputDisplaying) + "\n" +
                "    supportsAttended: " + toIndentedString(supportsAttended) + "\n" +
                "    supportsUnattended: " + toIndentedString(supportsUnattended) + "\n" +
                "    applications: " + toIndentedString(applications) + "\n" +
                "    certificates: " + toIndentedString(certificates) + "\n" +
                "    revokedCertificates: " + toIndentedString(revokedCertificates) + "\n" +
                "    defaultEmvTags: " + toIndentedString(defaultEmvTags) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     *
     * @param o the object to convert.
     * @return the indented string.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Each newline gains four spaces after it, so "x\ny" becomes "x\n    y". The first line is
        // not indented because the caller's label comes before it.
        return o.toString().replace("\n", "\n    ");
    }

}
