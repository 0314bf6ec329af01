/*
 * Serializable bag of search criteria for querying transactions, built by setting only the fields
 * of interest. Every field except merchantLevelPreAuths and the tip-mode list starts null. The
 * tip-mode list starts empty, and the flag starts false.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.TipMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class CoreTransactionFilter implements Serializable{
@Getter
@Setter
private CoreTransactionState state;

    @Getter
    @Setter
    private Date startDate;

    @Getter
    @Setter
    private Date endDate;

    @Getter
    @Setter
    private String orderId;

    @Getter
    @Setter
    private String next;

    @Getter
    @Setter
    private String uniqueRef;

    @Getter
    @Setter
    private Boolean includeTipAndTax;

    @Getter
    @Setter
    private Date settlementDate;

    /**
     * Boxed, so it stays null when unset rather than defaulting to 0.
     */
    @Getter
    @Setter
    private Integer resultsPerPage;

    @Getter
    @Setter
    private String resourceType;

    @Getter
    @Setter
    private String operator;

    @Getter
    @Setter
    private String customerName;

    @Getter
    @Setter
    private String panFirstSix;

    @Getter
    @Setter
    private String panLastFour;

    @Getter
    @Setter
    private String statusGroup;

    @Getter
    @Setter
    private String tenderType;

    /**
     * A primitive, so it is false unless set. The hand-written getter uses the get prefix rather
     * than is.
     */
    @Setter
    private boolean merchantLevelPreAuths;

    /**
     * Starts as an empty list, so getTipModes returns an empty list until setTipModes replaces it,
     * and that setter also accepts null. The accessors use the plural name while the field is
     * singular.
     */
    private List<TipMode> tipMode = new ArrayList<>();

    public boolean getMerchantLevelPreAuths() {
        return merchantLevelPreAuths;
    }

    public List<TipMode> getTipModes() {
        return tipMode;
    }

    public void setTipModes(List<TipMode> tipMode) {
        this.tipMode = tipMode;
    }
}
