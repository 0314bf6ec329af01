/*
 * Plain mutable data holders for a printer list: an outer entry with an integer view type, plus
 * either an optional group record or an optional printer item record carrying IDs, address, and
 * online and drawer flags.
 */
package com.torsabex.charge.model.datamodels

/**
 * viewType defaults to 1 and both nested records default to null, so readers of printGroupDM or
 * printItemDM must handle null.
 */
data class MPPrinterDM(var viewType: Int = 1,var printGroupDM : MPPrinterGroupDM? = null,var printItemDM : MPPrinterItemDM? = null) {
    data class MPPrinterGroupDM(var groupName : String = "")
    data class MPPrinterItemDM(var name : String = "",
                               var peripheralID : String = "",
                               var cashDrawerID : String = "",
                               var terminalName : String = "",
                               var ip : String = "",
                               var isOnline : Boolean = false,
                               var enableDrawer : Boolean = false,
                               var isOnlineChecked : Boolean = false)
}
