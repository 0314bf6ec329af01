/*
 * Builds the new-charge screen as a full-size column with a content surface that fills whatever
 * height is left above a fixed-height bottom bar of tab surfaces. Most parameters go straight into
 * NewChargeViewContent, so the screen's state lives in the caller's MutableState and
 * SnapshotStateList holders. The content and the bar share that state. The bar's surfaces read and
 * write the same visibleLay state, so a click in the bar changes what the content surface
 * receives. The catalog tab appears only when the employee has the showChargeCatalog privilege
 * with a value of exactly 1.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue

import com.intuit.sdp.R
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

import kotlinx.coroutines.CoroutineScope

object MPNewChargeUI {


    /**
     * The opt-in is needed for the clickable Surface overload that the bottom bar uses.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun NewChargeView(visibleLay: MutableState<Int>,
                      customer: MutableState<CBCustomer?>,
                      cartListData: SnapshotStateList<MPCartCourseDM>,
                      scope: CoroutineScope,
                      modalBottomSheetState: (Boolean) -> Unit,
                      mutableState: MutableState<Int>,
                      orderNote: MutableState<String>,
                      price : MutableState<String>,
                      isCustomerProfile: MutableState<Boolean>,
                      isChargeButton: MutableState<Boolean>,
                      categorySelected : MutableState<TextFieldValue>,
                      mpItemDMs : SnapshotStateList<Pair<MPItemDM, CBItem>>,
                      onItemClick: OnItemClickListener,
                      catalogueListener: CatalogueListener,
                      openDrawer:()->Unit,
                      onItemScroll: (Int) -> Unit,
                      ){
            // The column lays out its children from top to bottom: first the weighted content
            // surface, then the fixed bar. This keeps the bar pinned at the bottom.
            Column(
                    Modifier
                            .background(Color(MPTheme.whiteColor))
                            .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                // weight(1f) gives this surface all the height the bar leaves. For example, a
                // 700dp column with a 60dp bar leaves 640dp. NewChargeViewContent returns a
                // composable that is invoked at once by the trailing ().
                Surface(
                        modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        color = Color(MPTheme.lightGrayColor),
                        content = {
                            NewChargeViewContent(
                                    visibleLay,
                                    price,
                                    cartListData,
                                    customer,
                                    mutableState,
                                    categorySelected,
                                    mpItemDMs,
                                    onItemClick,
                                    catalogueListener,
                                    modalBottomSheetState,
                                    isCustomerProfile = isCustomerProfile,
                                    isChargeButton,onItemScroll,orderNote,scope
                            )()
                        }
                )

                // Each child of this row has weight(1f), so the tabs split the bar's width
                // equally. Because shadow comes before background, the shadow is drawn around the
                // bar beneath its white fill.
                Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._60sdp))
                        .shadow(dimensionResource(id = R.dimen._10sdp))
                        .background(color = Color.White),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top){
                    // remember keyed on visibleLay keeps one click handler across recompositions.
                    // It builds a new handler only when a different state object is passed in.
                    Surface(onClick = remember(visibleLay) { ClearVisibleLayAction(visibleLay) },
                            modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f), content = {ChargeRowContent(this@Row, visibleLay)()} )

                    // The privilege is looked up again on every recomposition of the row.
                    val data_value = MPEmployeeManager.findPrivilege("showChargeCatalog")
                    // A missing privilege, or any value other than 1, hides the catalog tab. With
                    // the tab shown, the bar has three tabs of one third width each. Without it,
                    // the bar has two halves.
                    if (data_value != null && data_value.value==1) {//Charge catalog
                        // This writes 1 to visibleLay directly. Every tab's content lambda also
                        // receives visibleLay, so each can react to the new value.
                        Surface(onClick = remember(visibleLay) { { visibleLay.value = 1 } },
                                modifier = Modifier
                                        .fillMaxHeight()
                                        .weight(1f), content = {CatalogItemContent(this@Row, visibleLay)()} )
                    }
                    // Unlike the other tabs, this tab's content also receives cartListData. Its
                    // handler from SetVisibleLayTwo is remembered the same way as the others.
                    Surface(onClick = remember(visibleLay) { SetVisibleLayTwo(visibleLay) },
                            modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f), content = {NewChargeRowContent(this@Row, visibleLay,cartListData)()} )
                }
            }

    }
}
