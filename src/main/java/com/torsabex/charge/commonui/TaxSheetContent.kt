package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.datamodels.MPMultiSelectDM

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.TaxSheetContent(
    arry: SnapshotStateList<MPMultiSelectDM>,
    taxscope: CoroutineScope,
    taxSheetState: BottomSheetScaffoldState,
    onClick: OnItemClickListener
)
{
    // multiSelect is always false here. A new launcher and callback are built on each
    // recomposition, so they never compare equal to the previous ones.
    MPCommonDialogUI.TaxButtonSheet(
        arry = arry,
        multiSelect = false,
        taxSheetState = TaxSheetToggleLauncher(
                scope = taxscope,
                sheetState = taxSheetState
            ),
        onOkClicked = TaxClickCallback(onClick)
    )
}
