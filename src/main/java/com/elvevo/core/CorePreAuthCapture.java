/*
 * Holds the data for a pre-authorization capture: a unique reference, an amount, and an optional
 * operator, tip, tax and terminal. Every constructor forwards to the six-argument one, and only
 * that one assigns fields, so any value a shorter overload omits is left null. After construction,
 * each field can be replaced through its setter.
 */
package com.elvevo.core;

import java.math.BigDecimal;

public class CorePreAuthCapture {
    private String uniqueRef;
    private BigDecimal amount;
    private String operator;
    private CoreTip tip;
    private CoreTax tax;
    private String terminal;

    /**
     * Leaves tip, tax and terminal null. A call whose third argument is a bare null literal does
     * not compile, because it matches both this and the CoreTip overload, so cast the null to
     * choose one.
     */
    public CorePreAuthCapture(String uniqueRef, BigDecimal amount, String operator) {
        this(uniqueRef, amount, null, operator, null);
    }

    public CorePreAuthCapture(String uniqueRef, BigDecimal amount, CoreTip tip) {
        this(uniqueRef, amount, tip, null, null);
    }

    /**
     * Leaves tip and tax null. A bare null third argument is ambiguous here too, against the
     * four-argument overload that takes a CoreTip.
     */
    public CorePreAuthCapture(String uniqueRef, BigDecimal amount, String operator, String terminal) {
        this(uniqueRef, amount, null, operator, terminal);
    }

    public CorePreAuthCapture(String uniqueRef,
                              BigDecimal amount,
                              CoreTip tip,
                              String operator) {
        this(uniqueRef, amount, tip, operator, null);
    }

    /**
     * Passes tax as null. Only the six-argument form or setTax can attach a tax.
     */
    public CorePreAuthCapture(String uniqueRef,
                              BigDecimal amount,
                              CoreTip tip,
                              String operator,
                              String terminal) {
        this(uniqueRef, amount, tip, null, operator, terminal);
    }

    /**
     * The sole constructor that writes fields. Tax sits before operator in this parameter list,
     * while every shorter overload leaves it out.
     */
    public CorePreAuthCapture(String uniqueRef,
                              BigDecimal amount,
                              CoreTip tip,
                              CoreTax tax,
                              String operator,
                              String terminal) {
        this.uniqueRef = uniqueRef;
        this.amount = amount;
        this.operator = operator;
        this.tip = tip;
        this.tax = tax;
        this.terminal = terminal;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public CoreTip getTip() {
        return tip;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    public void setTax(CoreTax tax) {
        this.tax = tax;
    }

    public CoreTax getTax() {
        return tax;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }
}
