/*
 * Printer and cash drawer setup callbacks covering scanning, adding, editing and deleting
 * peripherals and the detail form's field events. Every method has an empty default body, so
 * implementers override only the events their screen raises.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.model.datamodels.MPPrinterDM
import com.torsabex.charge.model.datamodels.MPPrinterDetailCellDM
import com.torsabex.charge.model.datamodels.MPPrinterScanDM

import java.util.ArrayList

interface MPPrinterListener {

    fun onScanClicked() {}
    fun onAddGroupClick() {}
    fun onPrinterModelSelect(type: CBEnums.MPPrinterType, networkType: CBEnums.NetworkType) {}
    fun onNewPrinterAdded() {}
    fun onPrinterItemClicked(item: MPPrinterDM.MPPrinterItemDM?) {}
    fun onCloseDialog() {}
    fun onPrinterUpdated() {}
    /**
     * Receives a non-null item, while the delete callback below accepts null.
     */
    fun onCashDrawerStatusChanged(status: Boolean, item: MPPrinterDM.MPPrinterItemDM) {
    }

    fun onBackClicked() {}
    fun onCashDrawerDeleteClicked(item: MPPrinterDM.MPPrinterItemDM?) {
    }

    fun onSaveNewPeripheral(item: CBPeripheral?){}

    fun onAddPrinterClicked(item: MPPrinterScanDM?){}

    fun onAddUSBPrinterClicked(){}

    fun onEditTextClicked(model: MPPrinterDetailCellDM){}

    fun onDropDownSelect(position: Int, model: MPPrinterDetailCellDM) {}

    /**
     * Takes java.util.ArrayList, imported explicitly, so callers must pass that type rather than a
     * read-only Kotlin List.
     */
    fun onMultipleListSave(aryModel: ArrayList<MPMultiSelectDM>) {}

    fun onMultipleListPopupClicked(model: MPPrinterDetailCellDM) {}

    fun onCheckedChanged(isChecked: Boolean, model: MPPrinterDetailCellDM) {}

}
