package com.elvevo.core;

import java.util.Date;

/**
 * Filter of the closed batches list: a date range, the page size and the page cursor, which each
 * request advances.
 */
public class CoreClosedBatchesSummaryFilter {
    private Date startDate;
    private Date endDate;
    private Integer resultsPerPage;
    private String next;

    public CoreClosedBatchesSummaryFilter() {
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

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
}
