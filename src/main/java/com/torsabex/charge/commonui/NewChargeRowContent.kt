/*
 * Draws one cart cell of a row: a cart icon glyph, an optional item-count badge and a label, all
 * in a selected style when the shared visibility state equals 2. NewChargeRowContent keeps the row
 * scope, the shared state and the cart list, and its invoke composable reads them while composing,
 * so changes to that MutableState or SnapshotStateList make the cell recompose. The caller owns
 * both state holders; this class only reads them.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.getTextSdp
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

/**
 * visibleLay equal to 2 marks this cell as selected; any other value gives the gray, regular-font
 * style.
 */
internal class NewChargeRowContent(
    private val rowScope: RowScope,
    private val visibleLay: MutableState<Int>,
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier =
                with(rowScope) {
                    // with(rowScope) brings the RowScope-only align modifier into reach, so this
                    // column can center itself vertically inside the row that supplied the scope.
                    Modifier.fillMaxSize().align(Alignment.CenterVertically)
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The indicator bar is composed only when selected. It takes height above the icon, so
            // the weighted inner column gets slightly less room.
            if (visibleLay.value == 2) {
                // The bar's height is half of the _6sdp dimension. Padding comes before
                // background, so the fill is inset by _20sdp on each side rather than spanning the
                // full width. Only the bottom corners are rounded.
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(
                                dimensionResource(com.intuit.sdp.R.dimen._6sdp)
                                    .div(2),
                            )
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                            )
                            .background(
                                color = Color(MPTheme.highlightColor),
                                shape =
                                    RoundedCornerShape(
                                        bottomStart = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                                        bottomEnd = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                                    ),
                            ),
                )
            }
            // weight(1f) gives this column all the height left after the optional bar, so the icon
            // and label stay centered whether or not the bar is shown.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A fixed-size box lets the badge sit at the box's top-end corner, over the icon.
                Box(
                    modifier =
                        Modifier
                            .size(26.sdp),
                ) {
                    // The icon is a text glyph from a string resource drawn in the theme's icon
                    // font. Its color follows the same selection check as the bar.
                    Text(
                        text = stringResource(R.string.icon_ic_cart),
                        modifier =
                            Modifier.align(alignment = Alignment.Center),
                        color = if (visibleLay.value == 2) Color(MPTheme.highlightColor) else Color.DarkGray,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._16ssp).value.sp,
                        fontFamily = FontFamily(MPTheme.fontIcon),
                        textAlign = TextAlign.Center,
                    )
                    // Cart item count badge
                    if (cartListData.size > 0) {
                        // Shows the list size as text, for example three items gives "3".
                        // HighlightCircleBackground is drawn behind it. If the theme's semibold
                        // font is null, fontFamily is null and the default family is used.
                        Text(
                            text = cartListData.size.toString(),
                            modifier =
                                Modifier
                                    .drawBehind(HighlightCircleBackground)
                                    .padding(0.sdp)
                                    .align(alignment = Alignment.TopEnd),
                            color = Color.White,
                            fontSize = getTextSdp(9),
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // The label's color and font weight follow the selection. As with the badge, a
                // null theme font gives a null fontFamily and the default family.
                Text(
                    text = localizedString(R.string.cart),
                    modifier =
                        Modifier.fillMaxWidth(),
                    color = if (visibleLay.value == 2) Color(MPTheme.blackColor2) else Color.DarkGray,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily =
                        if (visibleLay.value == 2) {
                            MPTheme.semiBoldFont?.let { FontFamily(it) }
                        } else {
                            MPTheme.regularFont?.let {
                                FontFamily(it)
                            }
                        },
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
