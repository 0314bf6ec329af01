/*
 * Serializable filter for listing the transactions of one closed batch. The batch is picked by
 * uniqueRef, with a page size and a next token for paging.
 */
package com.elvevo.core;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CoreClosedBatchTransactionsFilter implements Serializable {

    private String uniqueRef;
    /**
     * Boxed, so null leaves the page size unspecified.
     */
    private Integer resultsPerPage;
    private String next;

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(Integer resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

}
