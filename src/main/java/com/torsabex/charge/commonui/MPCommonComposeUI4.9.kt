package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.ui.theme.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MPCommonComposeUI4 {

    @OptIn(ExperimentalMaterialApi::class)
    /**
     * Transaction details view
     */
    @Composable
    fun TransactionDetailsView(isBySms: MutableState<Boolean>,checks: SnapshotStateList<MPCartCourseDM>,order: MPOrderPayment, listener: CatalogueListener, onSendButtonClick: (String)->Unit) {
        val isSenting = remember { mutableStateOf(false) }
        // This database lookup is not remembered, so it runs again on every recomposition. A
        // missing order leaves check null, and that null goes to getPayStatusForStamp.
        val orderDocument = CouchbaseDBHelper.getOrderByOrderID(order.order.orderID,order.order.locationID)
        // Only the first check of the order decides the stamp.
        val check = orderDocument?.checkList?.firstOrNull()
        val stamp = MPCommonFunctions.getPayStatusForStamp(check)

        val scaffoldState = rememberBottomSheetScaffoldState()
        val scope = rememberCoroutineScope()
        // Keyed on the sheet value, so this runs on each change between collapsed and expanded.
        // The keyboard is hidden whenever the sheet is not collapsed. A null MainActivityContext
        // throws here.
        LaunchedEffect(scaffoldState.bottomSheetState.currentValue){
            val kmxDefault= scaffoldState.bottomSheetState.currentValue== BottomSheetValue.Collapsed
            if (!kmxDefault){
                MPCommonFunctions.hideKeyboard(Global.MainActivityContext!!)
            }
        }
        // With a zero peek height the sheet is fully hidden while collapsed. Its content is 70% of
        // Global.ScreenHeight, which must be set before this composes.
        BottomSheetScaffold(
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.sdp,
            sheetContent = {
                Column(
                    modifier = Modifier.fillMaxHeight().height(Global.ScreenHeight!!.dp * 0.7F).background(
                        Color.BkColor),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    // The sheet's own callback only ever closes the sheet.
                    TransactionSendSheet(order, isSenting, isBySms) {
                        scope.launch {
                            if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded) {
                                scaffoldState.bottomSheetState.collapse()
                            }
                        }
                    }
                }
            }
            )
        {
            Column {
                TransactionDetailsHeader(checks,scaffoldState.bottomSheetState,scope)
                TransactionDetails(checks,scaffoldState.bottomSheetState)
                MPCommonComposeUI.BottomSheetContent(
                    isBySms,
                    {//First button
                        scope.launch {
                            scaffoldState.bottomSheetState.collapse()
                        }
                        // onPay runs on the IO dispatcher in a scope not tied to this composition.
                        // It keeps running after the screen leaves, so the listener must not touch
                        // UI state directly.
                        CoroutineScope(Dispatchers.IO).launch {
                            listener.onPay(isBySms.value)

                        }
                    },
                    {
                        // Toggles the sheet, closing it when open and opening it when closed.
                        scope.launch {
                            if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded) {
                                scaffoldState.bottomSheetState.collapse()
                            } else if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed) {
                                scaffoldState.bottomSheetState.expand()

                            }
                        }
                    },{//Send Button Click
                        // isSenting blocks repeat sends until the final callback passed to
                        // BottomSheetContent resets it to false. If that callback never fires,
                        // sending stays blocked for the rest of this composition.
                        if (!isSenting.value){
                            isSenting.value = true
                          MPCommonFunctions.hideKeyboard(Global.MainActivityContext!!)
                          onSendButtonClick(it)
                          scope.launch {
                              if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded) {
                                  scaffoldState.bottomSheetState.collapse()
                              } else if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed) {
                                  scaffoldState.bottomSheetState.expand()

                              }
                          }
                      }

                    },
                    stamp,
                    order,{type->
                        isSenting.value = false
                    }
                )
            }
        }
    }


}
