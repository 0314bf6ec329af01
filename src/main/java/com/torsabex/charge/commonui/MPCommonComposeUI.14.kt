package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {
    companion object {

        @Composable
        fun CartDiscountButtonClickView(
            modalBottomSheetState: (Boolean) -> Unit,
            discountAmt: MutableState<TextFieldValue>,
            discountPrct: MutableState<TextFieldValue>,
            discountReason: MutableState<TextFieldValue>,
            preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            existingDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            discountListener: DiscountListener
        ) {
            // the fragment's pre-applied discounts take the place of the given ones when present
            var discountItemList = existingDiscount
            // The same list is passed to both the list and the Apply click, so what is shown is
            // what gets applied.
            getNewChargeFragment()?.preAppliedDiscounts?.let {
                discountItemList = it
            }
            // These values are remembered across recompositions and kept here, not in the list.
            // The Apply click reads the discountName the list last set.
            var discountName by remember { mutableStateOf(TextFieldValue()) }
            // The first entry is selected until the list reports another index.
            var selectedIndex by remember { mutableStateOf(0) }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .then(
                        if (MPUtility.isPayrocFlavor()) {
                            // The Payroc flavor gets no top inset. Every other flavor starts 50sdp
                            // lower.
                            Modifier
                        } else {
                            Modifier.padding(
                                top = dimensionResource(
                                    com.intuit.sdp.R.dimen._50sdp
                                )
                            )
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DialogTopBar("Discount", modalBottomSheetState, false, true)
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.White)
                ) {
                    cartDiscountList(
                        this,
                        discountItemList,
                        preDiscount,
                        discountListener,
                        discountPrct,
                        discountAmt,
                        selectedIndex,
                        { updatedCurrentSelectedIndex ->
                            selectedIndex = updatedCurrentSelectedIndex
                        },
                        discountName,
                        { discountItemName ->
                            discountName = discountItemName
                        },
                        discountReason
                    )
                }
                // Modifier order matters here. The first padding leaves a 10sdp white margin, the
                // rounded primary-colour fill sits inside it, and the 15sdp vertical padding falls
                // within that fill.
                ClickableText(
                    AnnotatedString("Apply"), modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color(MPTheme.primaryColor),
                            RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp)
                        ), style = TextStyle(
                        color = Color(MPTheme.whiteColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                ) {
                    applyDiscountClick(
                        discountItemList,
                        preDiscount,
                        discountName,
                        modalBottomSheetState,
                        discountListener
                    )
                }
            }
        }

        /**
         * A percentage (visibleLay 0) passes only at 100 or below, and an amount (visibleLay 1)
         * only up to the current order's balance. Any other visibleLay always fails. A value that
         * parses to null counts as 0, so it passes either check.
         */
        fun checkValue(visibleLay: Int, value: String): Boolean {
            if (visibleLay == 0) {
                if ((fromAnyToInt(value) ?: 0) <= 100) {
                    return true
                }
            }
            if (visibleLay == 1) {
                // With no current order the limit is 0.0, so any positive amount is refused. For
                // example, 5.00 against a balance of 12.50 passes, but 15.00 does not.
                if ((fromAnyToDouble(value) ?: 0.0) <=
                    (MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0)
                ) {
                    return true
                }
            }
            return false
        }
    }
}
