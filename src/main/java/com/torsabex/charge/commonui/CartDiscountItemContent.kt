/*
 * Draws the top item of a cart discount list as a Column: a two-option selection bar, then a
 * bordered row with an icon glyph and a number-keyboard text field, then a title that appears only
 * when pre-defined discounts exist. The class keeps no state of its own; every value it shows or
 * changes lives in state objects handed in by the caller. The bar gets visibleLay.value as its
 * selected position and a CartDiscountTypeChange handler, while field edits go to a
 * CartDiscountValueChange handler built from the same states and the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.MPTheme

import kotlin.Pair

// Header item of the cart discount list: discount type selector, value field and pre-defined discount title.
class CartDiscountItemContent(
    private val discountPrct: MutableState<TextFieldValue>,
    private val discountAmt: MutableState<TextFieldValue>,
    private val preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
    private val visibleLay: MutableState<Int>,
    private val discount: MutableState<TextFieldValue>,
    private val discountListener: DiscountListener
) {
    /**
     * As an operator, invoke lets an instance be called like a composable function from a lazy
     * list item block.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The indices 0 and 1 in these pairs are the positions the selection bar works with,
            // and visibleLay.value is passed to it as the selected one.
            val names = arrayListOf(Pair(0, "Discount %"), Pair(1, "Amount $"))

            // The bar's elevation is 0.dp when isPayrocFlavor() is true; otherwise it uses the
            // _13sdp dimension.
            val elevation = if (MPUtility.isPayrocFlavor()) 0.dp else dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)
            // Reading visibleLay.value during composition makes this item recompose whenever the
            // selected type changes.
            val selectedPos = visibleLay.value
            // Only discountPrct and discountAmt are keys, so the handler is rebuilt only when one
            // of those state objects is replaced; discount and visibleLay stay as captured at
            // creation.
            val selectionChange = remember(discountPrct, discountAmt) { CartDiscountTypeChange(discount, discountPrct, discountAmt, visibleLay) }
            MPCommonComposeUI2.commonTopSelectionBar(names, elevation, false, selectedPos, selectionChange)
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp), vertical = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                    .background(Color(MPTheme.whiteColor), shape = RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp)))
                    .border(width = dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2, color = Color.Black, shape = RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The glyph comes from a string resource drawn in MPTheme.fontIcon; if that font
                // is null, the let gives null and Text falls back to its default font family.
                Text(
                    text = stringResource(com.torsabex.charge.R.string.icon_discount_new),
                    modifier = Modifier.padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                    color = Color(color = MPTheme.grayColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) })
                // A new CartDiscountValueChange is built on every recomposition, unlike the
                // remembered type-change handler above. The Number keyboard type only picks the
                // soft keyboard and does not limit what text reaches onValueChange.
                TextField(
                    value = discount.value,
                    onValueChange = CartDiscountValueChange(discountPrct, discountAmt, discount, discountListener, visibleLay),
                    modifier = Modifier.fillMaxWidth().padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                    enabled = true,
                    readOnly = false,
                    textStyle = TextStyle(color = Color(MPTheme.grayColor), fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp, fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }),
                    placeholder = {  },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = TextFieldDefaults.textFieldColors(textColor = Color.Gray, disabledTextColor = Color.Transparent, backgroundColor = Color.White,
                        focusedIndicatorColor = Color.Transparent, //hide the indicator
                        unfocusedIndicatorColor = Color.Transparent, disabledIndicatorColor = Color.Transparent)
                )
            }
            // An empty preDiscount list shows no title. Since it is a SnapshotStateList, reading
            // its size here makes this item recompose when items are added or removed. The
            // discount entries themselves are not drawn in this item.
            if(preDiscount.size > 0) {
                Text(
                    text = "Pre-Defined Discount",
                    modifier = Modifier.padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp), vertical = 0.dp),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._9ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
