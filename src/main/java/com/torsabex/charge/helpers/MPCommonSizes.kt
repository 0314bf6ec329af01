/*
 * Supplies Compose corner shapes and dp sizes built from sdp dimension resources, which
 * dimensionResource resolves inside composition. It also derives widths from the pixel width that
 * getPhoneWidth() returns.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.intuit.sdp.R

object MPCommonSizes {

    @Composable
    fun getRoundedCornerShape10(): RoundedCornerShape {
        return RoundedCornerShape(dimensionResource(R.dimen._10sdp))
    }

    @Composable
    fun getRoundedCornerShapeTopStartEnd10(): RoundedCornerShape {
        // RoundedCornerShape takes top-start, top-end, bottom-end and bottom-start in that order,
        // so only the two top corners are rounded.
        return RoundedCornerShape(dimensionResource(R.dimen._10sdp), dimensionResource(R.dimen._10sdp), 0.dp, 0.dp)
    }

    @Composable
    fun getRoundedCornerShapeBottomStartEnd5(): RoundedCornerShape {
        // Only the two bottom corners get the 5sdp radius.
        return RoundedCornerShape(0.dp, 0.dp, dimensionResource(R.dimen._5sdp), dimensionResource(R.dimen._5sdp))
    }

    @Composable
    fun getRoundedCornerShape5(): RoundedCornerShape {
        return RoundedCornerShape(dimensionResource(R.dimen._5sdp))
    }

    @Composable
    fun getRoundedCornerShape2(): RoundedCornerShape {
        return RoundedCornerShape(dimensionResource(R.dimen._2sdp))
    }

    @Composable
    fun getRoundedCornerShape8(): RoundedCornerShape {
        return RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    }

    @Composable
    fun getRoundedCornerShape3(): RoundedCornerShape {
        return RoundedCornerShape(dimensionResource(R.dimen._3sdp))
    }

    /**
     * It must be read from composition, like the function it wraps. The JvmName keeps its JVM
     * getter apart from the explicit getBorderWidth().
     */
    val borderWidth: Dp
        @Composable @JvmName("borderWidth") get() = getBorderWidth()

    @Composable
    fun getBorderWidth(): Dp {
        return dimensionResource(R.dimen._1sdp) / 2
    }

    @Composable
    fun get30DifferenceScreenWidth(): Dp {
        // The pixel width is turned into dp with the current density before 30sdp is taken off.
        // The half-width variant halves that same difference.
        return fromIntToDp(getPhoneWidth()) - dimensionResource(R.dimen._30sdp)
    }

    @Composable
    fun get30DifferenceHalfScreenWidth(): Dp {
        return (fromIntToDp(getPhoneWidth()) - dimensionResource(R.dimen._30sdp)) / 2
    }

    fun getCustomSwitchDefaultRadius(): Int {
        return 50
    }
}
