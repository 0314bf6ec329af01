/*
 * Groups order payments under a name and order-status filter, in a snapshot list that Compose
 * observes for changes.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.model.MPOrderPayment

data class DemoSuperInvoiceItemData(
    var name:String? = "",
    var filterType:CBEnums.MPOrderStatusType,
    var subitems: SnapshotStateList<MPOrderPayment> = mutableStateListOf()
)
