/*
 * Fills the available space with a Material Surface and renders the transaction details inside it.
 * Every argument except the padding values is handed unchanged to TransactionDetailsContent, in
 * the same order. Each recomposition builds a new content instance, which is then invoked.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TransactionDetailsSurface(
    it: PaddingValues,
    popupControl: MutableState<Boolean>,
    order: MPOrderPayment,
    isBySms: MutableState<Boolean>,
    onSendButtonClick: (String) -> Unit,
    checks: SnapshotStateList<MPCartCourseDM>,
    orderDetails: Triple<Pair<Boolean, String>, Pair<String, Int>, String>,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState,
    listener: CatalogueListener
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // The trailing () invokes the value that TransactionDetailsContent returns. Without it,
        // nothing would be composed inside the Surface.
        TransactionDetailsContent(
            popupControl,
            order,
            isBySms,
            onSendButtonClick,
            checks,
            orderDetails,
            coroutineScope,
            modalBottomSheetState,
            listener
        )()
    }
}
