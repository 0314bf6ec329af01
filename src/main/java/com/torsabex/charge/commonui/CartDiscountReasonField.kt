/*
 * Draws one full-width outlined text field, on a white column, as a lazy list item where a
 * discount reason is typed. The field shows the shared discountReason state. Each edit goes to a
 * CartDiscountReasonHandler built from that same state and the listener, so the text on screen is
 * whatever that handler leaves in the state. Sizes come from sdp and ssp dimension resources, and
 * colors and font come from MPTheme.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.utils.MPTheme

import kotlin.jvm.functions.Function3

class CartDiscountReasonField(private val discountReason: MutableState<TextFieldValue>, private val discountListener: DiscountListener): @Composable (LazyItemScope) -> Unit {

    /**
     * Written as an extension on LazyItemScope so that invoke can run it with the scope the lazy
     * list supplies; the body itself uses nothing from the scope.
     */
    private val content: @Composable LazyItemScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            // Height is applied before padding, so the padding sits inside the 70sdp box: with
            // 10sdp top padding the field gets about 60sdp of height. A null MPTheme.regularFont
            // leaves the default font family. Focused indicator and label use the input border
            // color, and unfocused ones use blackColor2. The transparent background lets the
            // column's white show through.
            OutlinedTextField(
                value = discountReason.value,
                onValueChange = CartDiscountReasonHandler(discountReason, discountListener),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(com.intuit.sdp.R.dimen._70sdp))
                    .padding(
                        start = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                        top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                    ),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Start
                ),
                label = {
                    Text(
                        text = stringResource(com.torsabex.charge.R.string.reason),
                        color = Color(MPTheme.blackColor2),
                    )
                },
                isError = false,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text
                ),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                ),
            )
        }
    }

    /**
     * Called by the lazy list for this item, and only forwards the given scope to content.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.content()
    }
}
