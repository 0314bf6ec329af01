package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * The model for getting a paginated result of device types.
 */

public class DevicePaginatedResult implements ModelInterface {
    /**
     * One page of compact device types. data starts as an empty list, so getData returns a list
     * even for an empty page, while next and links stay null until set.
     */
    public static final String SERIALIZED_NAME_DATA = "data";
    @SerializedName(SERIALIZED_NAME_DATA)
    private List<DeviceTypeCompact> data = new ArrayList<>();

    public static final String SERIALIZED_NAME_NEXT = "next";
    @SerializedName(SERIALIZED_NAME_NEXT)
    private String next;

    public static final String SERIALIZED_NAME_LINKS = "links";
    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;

    private Date requestDate;

    public DevicePaginatedResult() {
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes on either side show on both.
     */
    public DevicePaginatedResult data(List<DeviceTypeCompact> data) {
        this.data = data;
        return this;
    }

    /**
     * Add a single element in a list of elements.
     * Unless the parameter is a newly instantiated object, it could become shared along multiple objects and produce unexpected side effects.
     *
     * @param dataItem an element of the list.
     * @return the current instance.
     * @see #data
     */
    public DevicePaginatedResult addDataItem(DeviceTypeCompact dataItem) {
        // Unlike addLinksItem, this never creates the list first, so data must be non-null here;
        // after data(null) or setData(null) this throws NullPointerException.
        this.data.add(dataItem);
        return this;
    }

    /**
     * List of elements.
     *
     * @return data
     */
    @ApiModelProperty(required = true, value = "List of elements.")
    public List<DeviceTypeCompact> getData() {
        return data;
    }

    public void setData(List<DeviceTypeCompact> data) {
        this.data = data;
    }

    public DevicePaginatedResult next(String next) {
        this.next = next;
        return this;
    }

    /**
     * The cursor pointing to the next set of elements.
     *
     * @return next
     */
    @Nullable
    @ApiModelProperty(value = "The cursor pointing to the next set of elements.")
    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public DevicePaginatedResult links(Set<HypermediaLink> links) {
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
    public DevicePaginatedResult addLinksItem(HypermediaLink linksItem) {
        // The set is created on first use, so links stays null rather than empty until a link is
        // added. In equals, a null set and an empty set are different. LinkedHashSet keeps
        // insertion order and skips a link equal to one already present.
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
        DevicePaginatedResult devicePaginatedResult = (DevicePaginatedResult) o;
        // requestDate is not compared, so two results that differ only in request date are equal.
        // hashCode uses the same three fields.
        return Objects.equals(this.data, devicePaginatedResult.data) &&
                Objects.equals(this.next, devicePaginatedResult.next) &&
                Objects.equals(this.links, devicePaginatedResult.links);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, next, links);
    }

    @Override
    public String toString() {

        return "class DevicePaginatedResult {\n" +
                "    data: " + toIndentedString(data) + "\n" +
                "    next: " + toIndentedString(next) + "\n" +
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
        // Four spaces follow every newline, so "a\nb" becomes "a\n    b" and nested lines sit
        // under their field label. Null prints as "null".
        return o.toString().replace("\n", "\n    ");
    }

}
