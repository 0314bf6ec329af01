/*
 * Supplies a bottom sheet scaffold's content as a composable that takes PaddingValues and passes
 * its constructor values unchanged into MPCommonComposeUI5.PaymentDoneView. The coroutine scope
 * and sheet state are wrapped in a PaymentDoneShareSheetToggle, so the done view receives a single
 * Boolean callback instead of the sheet state itself. The mutable state holders are shared with
 * whoever created them.
 */
package com.torsabex.charge.commonui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import kotlinx.coroutines.CoroutineScope

/**
 * Holds nothing but its captured arguments; the MutableIntState and MutableState fields are
 * references, so any change made through them is seen by the caller.
 */
internal class PaymentDoneBottomSheetsViewContent(
    private val transaction: CBTransaction?,
    private val model: MPTransactionObject?,
    private val isFromCard: Boolean,
    private val ctx: Context,
    private val order: CBOrder?,
    private val payment: CBPayment?,
    private val tenderedAmount: Double,
    private val changeAmount: Double,
    private val scope: CoroutineScope,
    private val dashboardBottomSheetViewNo: MutableIntState,
    private val popupControl: MutableState<Boolean>,
    private val isBySMS: MutableState<Boolean>,
    private val onSendButtonClick: (String) -> Unit,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // A new PaymentDoneShareSheetToggle is built on each recomposition, so its Boolean callback always drives this
        // modalBottomSheetState on this scope.
        MPCommonComposeUI5.PaymentDoneView(
            transaction,
            model,
            isFromCard,
            ctx,
            order,
            payment,
            tenderedAmount,
            changeAmount,
            scope,
            PaymentDoneShareSheetToggle(
                scope,
                modalBottomSheetState
            ),
            dashboardBottomSheetViewNo,
            popupControl,
            isBySMS,
            onSendButtonClick
        )
    }
}
