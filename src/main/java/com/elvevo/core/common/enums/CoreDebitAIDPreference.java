package com.elvevo.core.common.enums;

public enum CoreDebitAIDPreference {
    /**
     * Each constant carries a string code, "0" to "2", which getDebitAIDPreference returns.
     */
    APPLICATION_SELECTION("0"),
    PREFER_US_COMMON_DEBIT_AID("1"),
    PREFER_GLOBAL_DEBIT_AID("2");

    private String debitAIDPreference;
    /**
     * Sets the DebitAIDPreference to be returned when required.
     * @param debitAidPreference - the value representing the chosen AID preference.
     */
    CoreDebitAIDPreference(final String debitAidPreference){
        this.debitAIDPreference = debitAidPreference;
    }

    /**
     * Returns the string representation of the DebitAIDPreference.
     * @return debitAIDPreference - string representation of this object.
     */
    public String getDebitAIDPreference() {
        return debitAIDPreference;
    }

    /**
     * Returns the constant name, for example "PREFER_GLOBAL_DEBIT_AID", not its code;
     * getDebitAIDPreference gives "2".
     */
    public String value() {
        return name();
    }
}
