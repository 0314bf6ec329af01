/*
 * Wraps one page of terminal listings: a list of TerminalCompact entries, an optional next cursor
 * string and an optional set of hypermedia links. data starts as an empty ArrayList while links
 * starts null, so addDataItem works on a new instance but addLinksItem must create its set on
 * first use. Collections passed in are stored by reference, so the add methods then mutate the
 * caller's own collection. equals and hashCode cover data, next and links, and ignore requestDate.
 */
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

public class TerminalPaginatedResult implements ModelInterface {

    public static final String SERIALIZED_NAME_DATA = "data";

    /**
     * Pre-initialized so the list is not null on a new instance. If data or setData is later given
     * null, addDataItem throws NullPointerException.
     */
    @SerializedName(SERIALIZED_NAME_DATA)
    private List<TerminalCompact> data = new ArrayList<>();

    private Date requestDate;

    public static final String SERIALIZED_NAME_NEXT = "next";

    @SerializedName(SERIALIZED_NAME_NEXT)
    private String next;

    public static final String SERIALIZED_NAME_LINKS = "links";

    /**
     * Starts null rather than empty, so getLinks returns null until a link is added or set. equals
     * treats null and an empty set as different.
     */
    @SerializedName(SERIALIZED_NAME_LINKS)
    private Set<HypermediaLink> links = null;


    public TerminalPaginatedResult data(List<TerminalCompact> data) {

        // Keeps the caller's list itself, not a copy, so a later addDataItem appends to that list.
        // An unmodifiable list such as List.of() makes addDataItem throw
        // UnsupportedOperationException.
        this.data = data;
        return this;
    }

    public TerminalPaginatedResult addDataItem(TerminalCompact dataItem) {
        this.data.add(dataItem);
        return this;
    }

    /**
     * List of elements.
     *
     * @return data
     **/
    @ApiModelProperty(required = true, value = "List of elements.")

    public List<TerminalCompact> getData() {
        return data;
    }


    public void setData(List<TerminalCompact> data) {
        this.data = data;
    }


    public TerminalPaginatedResult next(String next) {

        this.next = next;
        return this;
    }

    /**
     * The cursor pointing to the next set of elements.
     *
     * @return next
     **/
    @Nullable
    @ApiModelProperty(value = "The cursor pointing to the next set of elements.")

    public String getNext() {
        return next;
    }


    public void setNext(String next) {
        this.next = next;
    }


    public TerminalPaginatedResult links(Set<HypermediaLink> links) {

        this.links = links;
        return this;
    }

    public TerminalPaginatedResult addLinksItem(HypermediaLink linksItem) {
        // Creates the set lazily on first add. LinkedHashSet keeps insertion order and drops a
        // link equal to one already present, so adding the same link twice leaves one entry.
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
     **/
    @Nullable
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")

    public Set<HypermediaLink> getLinks() {
        return links;
    }


    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
    }


    /**
     * Return the request date.
     *
     * @return Date
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Sets the request date.
     *
     * @param requestDate Date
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
        TerminalPaginatedResult terminalPaginatedResult = (TerminalPaginatedResult) o;
        // List equality is order-sensitive and set equality is not. Two pages with the same
        // terminals in a different order differ, while the same links in another order match.
        return Objects.equals(this.data, terminalPaginatedResult.data) &&
                Objects.equals(this.next, terminalPaginatedResult.next) &&
                Objects.equals(this.links, terminalPaginatedResult.links);
    }


    @Override
    public int hashCode() {
        return Objects.hash(data, next, links);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalPaginatedResult {\n");
        sb.append("    data: ").append(toIndentedString(data)).append("\n");
        sb.append("    next: ").append(toIndentedString(next)).append("\n");
        sb.append("    links: ").append(toIndentedString(links)).append("\n");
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
        // A List or Set prints through its own toString, on one line unless an element's text
        // contains newlines, which then get the extra four-space indent.
        return o.toString().replace("\n", "\n    ");
    }


}
