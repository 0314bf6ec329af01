/*
 * JSON response listing closed batches, with a next token for the following page.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.util.ArrayList;

public class CoreClosedBatchesDataResponse extends ResponseJson {

    private String next;
    /**
     * Starts as an empty list, so the getter returns null only after setClosedBatchSummary(null).
     */
    private ArrayList<CoreClosedBatch> closedBatchSummary = new ArrayList<>();

    public void setClosedBatchSummary(ArrayList<CoreClosedBatch> closedBatchSummary) {
        this.closedBatchSummary = closedBatchSummary;
    }

    public ArrayList<CoreClosedBatch> getClosedBatchSummary() {
        return closedBatchSummary;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

}
