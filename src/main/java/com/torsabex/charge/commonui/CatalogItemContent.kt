/*
 * Draws one catalog cell inside a row: a column centred vertically in the row, with an optional
 * highlight bar on top, then an icon glyph and a "Catalog" label. The shared visibleLay state
 * picks the style. A value of 1 shows the bar, highlight colours and the semi-bold font, and any
 * other value gives grey text in the regular font. The state is read during composition, so
 * changing it elsewhere redraws the cell. The instance is itself a composable lambda, so it can be
 * passed directly as content.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

/**
 * rowScope is kept so that align(Alignment.CenterVertically), which only RowScope provides, can be
 * used inside invoke.
 */
internal class CatalogItemContent(
    private val rowScope: RowScope,
    private val visibleLay: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = with(rowScope) { Modifier
                .fillMaxSize()
                .align(Alignment.CenterVertically) },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only a value of exactly 1 adds the bar. Any other value, such as 2, leaves it out.
            if (visibleLay.value == 1)
                // The padding comes before the background, so the coloured bar is inset by _20sdp
                // on each side. Its height is half of _6sdp, and only its bottom corners are
                // rounded.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._6sdp) / 2)
                        .padding(
                            dimensionResource(id = com.intuit.sdp.R.dimen._20sdp),
                            0.dp,
                            dimensionResource(id = com.intuit.sdp.R.dimen._20sdp),
                            0.dp
                        )
                        .background(
                            color = Color(MPTheme.highlightColor), shape = RoundedCornerShape(
                                bottomEnd = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                bottomStart = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                topStart = 0.dp,
                                topEnd = 0.dp
                            )
                        )
                )

            // weight(1f) gives this column all the height left after the optional bar, which keeps
            // the icon and label centred in that space.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The string resource is drawn in the theme icon font, so it shows as a glyph.
                Text(
                    text = stringResource(id = R.string.icon_catalog),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (visibleLay.value == 1) Color(MPTheme.highlightColor) else Color.DarkGray,
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._16ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon),
                    textAlign = TextAlign.Center
                )

                Text(
                    text = "Catalog",
                    modifier = Modifier.fillMaxWidth(),
                    color = if (visibleLay.value == 1) Color(MPTheme.blackColor2) else Color.DarkGray,
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily = if (visibleLay.value == 1) MPTheme.semiBoldFont?.let {
                        // If semiBoldFont is null, fontFamily is null and the default font is
                        // used.
                        FontFamily(it)
                    } else {
                        // If regularFont is null, the default font is used here as well.
                        MPTheme.regularFont?.let {
                            FontFamily(it)
                        }
                    },
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
