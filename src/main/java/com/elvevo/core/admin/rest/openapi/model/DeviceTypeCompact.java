package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * List of elements.
 */
@ApiModel(description = "List of elements.")
public class DeviceTypeCompact implements ModelInterface {
    /**
     * Summary form of a device type. It holds only type, manufacturer and links, without the
     * capability flags and EMV lists of DeviceType.
     */
    public static final String SERIALIZED_NAME_TYPE = "type";
    public static final String SERIALIZED_NAME_MANUFACTURER = "manufacturer";
    public static final String SERIALIZED_NAME_LINKS = "links";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private String type;

    @SerializedName(SERIALIZED_NAME_MANUFACTURER)
    private String manufacturer;

    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;

    private Date requestDate;

    public DeviceTypeCompact() {
    }

    public DeviceTypeCompact type(String type) {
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
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DeviceTypeCompact manufacturer(String manufacturer) {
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

    public DeviceTypeCompact links(Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

    /**
     * Add a single hypermedia link in a set of hypermedia links.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param linksItem an hypermedia link.
     * @return the current instance.
     * @see #links
     */
    public DeviceTypeCompact addLinksItem(HypermediaLink linksItem) {
        // The set is created on first add, so links stays null, not empty, until then.
        // LinkedHashSet keeps insertion order and skips a link equal to one already held.
        if (this.links == null) {
            this.links = new LinkedHashSet<>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     * List of hypermedia links containing the operations available for the resource.
     *
     * @return links
     */
    @Nullable
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
    public Set<HypermediaLink> getLinks() {
        return links;
    }

    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceTypeCompact deviceTypeCompact = (DeviceTypeCompact) o;
        // requestDate is not compared. A null links and an empty set make two otherwise equal
        // objects unequal.
        return Objects.equals(this.type, deviceTypeCompact.type) &&
                Objects.equals(this.manufacturer, deviceTypeCompact.manufacturer) &&
                Objects.equals(this.links, deviceTypeCompact.links);
    }

    @Override
    public int hashCode() {
        // Same fields as equals. Adding a link changes the hash, so mutate before placing the
        // object in a hash-based collection, not after.
        return Objects.hash(type, manufacturer, links);
    }

    @Override
    public String toString() {

        return "class DeviceTypeCompact {\n" +
                "    type: " + toIndentedString(type) + "\n" +
                "    manufacturer: " + toIndentedString(manufacturer) + "\n" +
                "    links: " + toIndentedString(links) + "\n" +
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
        // Null prints as "null". Otherwise "a\nb" becomes "a\n    b", so nested output lines up
        // under its label.
        return o.toString().replace("\n", "\n    ");
    }

}
