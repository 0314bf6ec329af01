/*
 * Describes a change to an existing transaction identified by uniqueRef: a new total, receipt
 * email and mobile, tip, terminal, status, operator and signature. Every shorter constructor
 * except the one-argument form delegates down a chain to the eight-argument one, passing null for
 * each value it does not take, so any field not supplied starts as null. The signature can only be
 * attached afterwards through setSignature.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.TransactionStatus;

import java.math.BigDecimal;

public class CoreUpdate {
    private BigDecimal totalAmount;
    /**
     * Several fields are declared on one line. Every constructor has a uniqueRef parameter, and
     * the others may be left null.
     */
    private String uniqueRef, email, mobile, operator, terminal;
    private CoreTip tip;
    private CoreSignature signature;
    private TransactionStatus status;

    /**
     * Does not chain to the full constructor, but the other fields keep their null defaults, so
     * the result matches a chained call with nulls.
     */
    public CoreUpdate(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    /**
     * Chains to the five-argument form with a null tip and terminal, then to the six-argument form
     * with a null total, then to the eight-argument form with a null status and operator.
     */
    public CoreUpdate(String uniqueRef, String email, String mobile) {
        this(uniqueRef, email, mobile, null, null);
    }

    /**
     * The two four-argument overloads differ only in the type of the last parameter, so a bare
     * null there matches both and will not compile; cast it to CoreTip or String.
     */
    public CoreUpdate(String uniqueRef, String email, String mobile, CoreTip tip) {
        this(null, uniqueRef, email, mobile, tip, null);
    }

    public CoreUpdate(String uniqueRef, String email, String mobile, String terminal) {
        this(uniqueRef, email, mobile, null, terminal);
    }

    public CoreUpdate(String uniqueRef, String email, String mobile, CoreTip tip, String terminal) {
        this(null, uniqueRef, email, mobile, tip, terminal);
    }

    public CoreUpdate(BigDecimal totalAmount, String uniqueRef, String email, String mobile, CoreTip tip, String terminal) {
        this(totalAmount, uniqueRef, email, mobile, tip, terminal, null, null);
    }

    /**
     * Every overload except the one-argument form ends here, so any new field passed in at
     * construction should be assigned in this constructor.
     */
    public CoreUpdate(BigDecimal totalAmount, String uniqueRef, String email, String mobile, CoreTip tip, String terminal, TransactionStatus status, String operator) {
        this.totalAmount = totalAmount;
        this.uniqueRef = uniqueRef;
        this.email = email;
        this.mobile = mobile;
        this.tip = tip;
        this.terminal = terminal;
        this.status = status;
        this.operator = operator;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public String getEmail() {
        return email;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public String getMobile() {
        return mobile;
    }

    public CoreTip getTip() {
        return tip;
    }

    public CoreSignature getSignature() {
        return signature;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    public void setStatus(TransactionStatus status) {
        this.status = status;
    }
}
