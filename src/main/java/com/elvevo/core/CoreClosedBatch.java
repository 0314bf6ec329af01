/*
 * One closed batch as a JSON response object: its unique reference, terminal, date and a list of
 * summaries, each a CoreClosedBatchSummary. Every field starts null until set.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.util.Date;
import java.util.List;

public class CoreClosedBatch extends ResponseJson {

    private String uniqueRef;
    private String terminal;
    /**
     * java.util.Date is mutable, and this same instance is stored and returned, so changing it
     * changes the batch.
     */
    private Date date;
    private List<CoreClosedBatchSummary> summary;

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<CoreClosedBatchSummary> getSummary() {
        return summary;
    }

    public void setSummary(List<CoreClosedBatchSummary> summary) {
        this.summary = summary;
    }
}
