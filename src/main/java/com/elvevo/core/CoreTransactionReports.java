/*
 * Holds one settlement day's report for one criterion: the criterion's type and value, the count
 * of balance inquiries, and a list of per-account summaries. Fields are set and read directly,
 * with no parsing or checks.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import java.util.ArrayList;
import java.util.Date;

/**
 * EBT settlement report of a day for one criterion (e.g. terminal or merchant).
 */
public class CoreTransactionReports extends ResponseJson {
    /**
     * Date is mutable and is stored by reference, so changing the passed Date later also changes
     * this report's settlement date.
     */
    private Date settlementDate;
    private String criterionType;
    private String criterionValue;
    private Integer balanceInquiryCount;
    /**
     * The list is stored and returned as the same object, so adding to the returned list changes
     * this report; it is null until set.
     */
    private ArrayList<CoreTransactionReportSummary> transactionSummary;

    public CoreTransactionReports() {
    }

    public Date getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(Date settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getCriterionType() {
        return criterionType;
    }

    public void setCriterionType(String criterionType) {
        this.criterionType = criterionType;
    }

    public String getCriterionValue() {
        return criterionValue;
    }

    public void setCriterionValue(String criterionValue) {
        this.criterionValue = criterionValue;
    }

    public Integer getBalanceInquiryCount() {
        return balanceInquiryCount;
    }

    public void setBalanceInquiryCount(Integer balanceInquiryCount) {
        this.balanceInquiryCount = balanceInquiryCount;
    }

    public ArrayList<CoreTransactionReportSummary> getTransactionSummary() {
        return transactionSummary;
    }

    public void setTransactionSummary(ArrayList<CoreTransactionReportSummary> transactionSummary) {
        this.transactionSummary = transactionSummary;
    }
}
