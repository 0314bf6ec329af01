/*
 * Serializable holder for surcharge configuration: a percentage plus enable, allowBypass and
 * discloseFee flags, all three defaulting to false. CoreSettings.isSurchargeSettingsEnabled reads
 * enable.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

public class CoreSurchargeSettings implements Serializable {
    @Getter@Setter
    private BigDecimal percentage;
    @Setter@Getter
    private Boolean enable=false;
    @Setter@Getter
    private Boolean allowBypass=false;
    @Setter@Getter
    private Boolean discloseFee=false;

    public CoreSurchargeSettings(){

    }
    /**
     * Parameter order (allowBypass, enable, discloseFee, percentage) differs from the field order,
     * so positional calls must follow this signature. Passing null replaces the false defaults
     * with null.
     */
    public CoreSurchargeSettings(Boolean allowBypass,Boolean enable,Boolean discloseFee,BigDecimal percentage){
        this.allowBypass=allowBypass;
        this.enable=enable;
        this.discloseFee=discloseFee;
        this.percentage=percentage;
    }

}
