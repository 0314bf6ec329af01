package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of transactions: the summaries and the cursor of the next page (null on the last page).
 */
public class CoreTransactions extends ResponseJson {
    private ArrayList<CoreTransactionSummary> transactions;
    private String next;

    /**
     * Reads "transactions" and "next" from the event data of a transaction list.
     */
    @SuppressWarnings("unchecked")
    public CoreTransactions(HashMap<String, Object> eventData) {
        if (eventData != null) {
            this.transactions = (ArrayList<CoreTransactionSummary>) eventData.get("transactions");
            this.next = (String) eventData.get("next");
        }
    }

    public ArrayList<CoreTransactionSummary> getTransactions() {
        return transactions;
    }

    public String getNext() {
        return next;
    }
}
