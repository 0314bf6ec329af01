/*
 * Draws the full-width header label of a super invoice item in a lazy list, in two near-identical
 * forms: a composable extension on the item scope, and a class that holds the item and is called
 * as a composable. Both pass the item's name through checkForCurrentMonth. Both paint a light gray
 * band with 10sdp horizontal and 5sdp vertical padding and draw a 12ssp label in the alternate
 * theme colour.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.torsabex.charge.helpers.DemoDataProvider
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.utils.MPTheme

/**
 * Padding comes after the background in the modifier chain, so the gray also fills the padded area
 * around the text.
 */
@Composable
fun LazyItemScope.SuperInvoiceItemLabel(superItem: DemoSuperInvoiceItemData) {

    // The name is asserted non-null with !!, so an item without a name throws a
    // NullPointerException during composition.
    Text(
        text = DemoDataProvider.checkForCurrentMonth(superItem.name!!),
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(MPTheme.lightGrayColor))
            .padding(
                horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                vertical = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)
            ),
        color = Color(MPTheme.selfOrderingAlternate),
        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).sp,
        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
    )

}

/**
 * Holds the item from construction onward, so the label can be kept as a value and drawn later by
 * calling it.
 */
class SuperInvoiceItemLabel(private val superItem: DemoSuperInvoiceItemData) {

    // Header row content for a super invoice item inside the lazy list
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val title = DemoDataProvider.checkForCurrentMonth(superItem.name!!)
        // When no semibold font is configured, the family is null and Text uses its default font.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(MPTheme.lightGrayColor))
                .padding(
                    horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                    vertical = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                ),
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = if (MPTheme.semiBoldFont != null) FontFamily(MPTheme.semiBoldFont!!) else null,
        )
    }
}
