/*
 * A fixed-height header strip for small dialogs that holds one title label. Construction builds
 * the label, adds it as a child and applies the theme colour, semi-bold font and left padding.
 * Callers set the text with setTitleForHeader. They must call setFrameOfView only after this view
 * has layoutParams, because it reads their width and height to size and place the label.
 */
package com.torsabex.charge.dialogs.smallmessage

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPConfirmTopBar(ctx: Context, private val listeners: CommonListeners) : MPBaseView(ctx) {
    // UI Variables
    private lateinit var lblTitle: AppCompatTextView
    var ctx = ctx

    /**
     * Runs during construction, so lblTitle exists before any setter or sizing method can touch
     * it.
     */
    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        lblTitle = AppCompatTextView(cntxt).apply {
            setCustomTextSize(R.dimen._12ssp)
        }
        addView(lblTitle)

        // Finally design the UI
        designScreenUI()
        // set Data functionality
        setDataForView()
    }

    fun designScreenUI() {
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.semiBoldFont
        // Only the left edge is padded, so the text sits indented from the start of the bar.
        lblTitle.setPadding(customSizeDimensInt(com.intuit.sdp.R.dimen._11sdp), 0, 0, 0)
    }

    fun setDataForView() {
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // Text changes can alter the label's measured size, so the view is flagged for a new
        // layout pass.
        forceLayout()
    }

    fun setFrameOfView() {
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height
        // Inset on both sides, e.g. a width of 300 with padding 10 gives a label 280 wide.
        val labelWidth = viewWidth - (MPUtility.kDefaultExtraSmallMediumPadding() * 2)
        // Zero specs are UNSPECIFIED, so measuredHeight becomes the label's natural height for the
        // current text and size.
        lblTitle.measure(0, 0)
        val labelY =
            MPUtility.centerOrigin(viewHeight, lblTitle.measuredHeight)
        // The label spans the inset width at x 0, with its own measured height and the y offset
        // computed above.
        lblTitle.layoutParams =
            MPUtility.getConstraintLayoutParam(0, labelY, labelWidth, lblTitle.measuredHeight)
    }

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * Comes from MPUtility alone and does not depend on the title text.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarSmallDialogHeight()
    }
}
