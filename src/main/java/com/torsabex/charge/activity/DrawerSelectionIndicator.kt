/*
 * Draws a vertical bar at the left edge of a drawer item. The bar uses the highlight color when
 * the item's screen is selected and is transparent otherwise, so every item draws the same line.
 */
package com.torsabex.charge.activity

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPTheme

internal class DrawerSelectionIndicator(
    private val currentScreenSelected: MutableState<ChargeEnums.DrawerAppScreen>,
    private val screen: ChargeEnums.DrawerAppScreen
) : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.let {
            // The bar covers 70% of the item height, starting 15% from the top. For a height of
            // 100 it runs from y=15 to y=85, leaving 15 at each end.
            val productHeight = it.size.height * 0.7
            val productTopPadding = it.size.height * 0.15
            // This value is the bar's ending y coordinate, the top offset plus the bar height, not
            // a padding.
            val bottomPadding = productHeight + productTopPadding
            it.drawLine(
                color = Color(
                    if (currentScreenSelected.value == screen)
                        MPTheme.highlightColor
                    else
                        MPTheme.transparentColor
                ),
                start = Offset(0f, productTopPadding.toFloat()),
                end = Offset(0f, bottomPadding.toFloat()),
                strokeWidth = customSizeDimens(com.intuit.sdp.R.dimen._10sdp)
            )
        }
    }
}
