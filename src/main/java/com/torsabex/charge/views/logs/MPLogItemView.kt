/*
 * A bordered row view that shows one sync log entry's file name, with an icon-font delete glyph
 * pinned to its right edge. setDataForView stores the entry, sets the title, then sizes and places
 * both children from this view's own layoutParams width, so those params must be assigned before
 * it is called. A tap on the glyph passes the stored entry to the listener given at construction.
 */
package com.torsabex.charge.views.logs

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPLogItemView(private val ctx: Context, private val listener: (MPCBSyncLogDM) -> Unit) : MPBaseView(ctx) {

    private val tvTitle = AppCompatTextView(ctx)
    private val tvDelete = AppCompatTextView(ctx)

    /**
     * Stays null until setDataForView runs, so taps before then do nothing.
     */
    private var currentObject: MPCBSyncLogDM? = null

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        addView(tvTitle)
        addView(tvDelete)
        designActivityView()
    }

    fun designActivityView() {
        tvTitle.setCustomTextSize(R.dimen._8ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.typeface = MPTheme.regularFont
        tvTitle.gravity = Gravity.CENTER_VERTICAL
        tvTitle.setPadding(MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding())
        tvDelete.setCustomTextSize(R.dimen._10ssp)
        tvDelete.setTextColor(MPTheme.darkColor)
        tvDelete.typeface = MPTheme.fontIcon
        tvDelete.text = localizedString(com.torsabex.charge.R.string.icon_delete)
        // Hands the shown log item to the delete listener
        tvDelete.setOnClickListener {
            if (null != currentObject) {
                listener(currentObject!!)
            }
        }
        val borderWidth = MPUtility.kDefaultBorderWidth()
        this.addBorderWithBg(MPTheme.borderGrayColor2, MPTheme.whiteColor, borderWidth, borderWidth, borderWidth, borderWidth)
    }

    fun setFrameOfActivityView() {
        // Needs layoutParams already set, with a concrete pixel width.
        val vWidth = this.layoutParams.width

        tvTitle.measure(0, 0)
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, vWidth)
        // Width is capped at vWidth with free height, so a long file name wraps rather than
        // widening the row.
        tvTitle.measure(View.MeasureSpec.makeMeasureSpec(vWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // A spec of 0 means UNSPECIFIED, so measuredWidth is the glyph's natural size; for
        // example, with vWidth 400, glyph 30 and padding 16, its left edge lands at 354.
        tvDelete.measure(0, 0)
        tvDelete.layoutParams = MPUtility.getConstraintLayoutParam(vWidth - tvDelete.measuredWidth - MPUtility.kDefaultInternalMediumPadding(), MPUtility.centerOriginByViewV(tvTitle, tvDelete), tvDelete.measuredHeight)
    }

    fun setDataForView(item: MPCBSyncLogDM) {
        tvTitle.text = item.fileName
        currentObject = item
        // Runs after the new text is set so the measurements reflect this file name.
        setFrameOfActivityView()
    }

    /**
     * Only fileName is read by this view; the fields start empty, zero and NONE.
     */
    class MPCBSyncLogDM {
        var dateCreated: Long = 0L
        var fileName = ""
        var filePath = ""
        var logType = CBEnums.MPLogType.NONE
    }
}
