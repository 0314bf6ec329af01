/*
 * Callbacks shared by the tax dialogs; each method has an empty default, so implementers override
 * only what they handle.
 */
package com.torsabex.charge.dialogs.tax

import com.torsabex.charge.model.cbmodels.CBTaxClass

interface TaxListener {

    fun onOpenTaxAddDialog(){}

    fun onTaxSelect(cbTaxClass:CBTaxClass?){}

    fun onSetDefaultTax(taxClassID:String){}

    fun onDeleteTax(taxClassID:String){}

    fun onCloseDialog(){}

    fun onTaxAdd(taxClassName:String, taxRate:Double){}

    fun onNewTaxAdded(){}

}
