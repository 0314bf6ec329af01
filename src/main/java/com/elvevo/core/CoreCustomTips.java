package com.elvevo.core;

import java.util.List;

/**
 * Tip choices a device offers instead of the terminal's predefined tips: up to three percentages
 * and three amounts.
 */
public class CoreCustomTips {
    private List<CoreTip> percentages;
    private List<CoreTip> amounts;

    public CoreCustomTips() {
    }

    public List<CoreTip> getPercentages() {
        return percentages;
    }

    public void setPercentages(List<CoreTip> percentages) {
        this.percentages = percentages;
    }

    public List<CoreTip> getAmounts() {
        return amounts;
    }

    public void setAmounts(List<CoreTip> amounts) {
        this.amounts = amounts;
    }
}
