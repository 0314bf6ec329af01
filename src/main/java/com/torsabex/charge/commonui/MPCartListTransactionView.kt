/*
 * Hosts a stack of cart transaction rows, along with a half-transparent icon-font stamp label that
 * shows the current check's pay status. addTransactionInList either updates the row already
 * registered under an id or creates, adds and registers a new one. setFrameOfActivityView then
 * stacks the rows from the top in insertion order and sizes the stamp. The stamp text comes from
 * the order manager's current order and check, and the stamp only becomes a child view once
 * addStampView is called.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.view.View
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.datamodels.MPCartListTransactionViewDM
import com.torsabex.charge.utils.MPTheme

class MPCartListTransactionView(val ctx: Context) : MPBaseView(ctx) {
    var currentCheck: CBCheck? = null
    private var lblStamp: MaterialTextView = MaterialTextView(ctx)
    var isGettingUpdatedOnCart: Boolean = false
    var currentType = CBEnums.MPPaidOrderMark.NONE
    var isHavingSpeicalNote: Boolean = false
    var isSelfOrdering: Boolean = false
    var aryTransactions = ArrayList<MPCartListTransactionViewDM>()
    /**
     * Rows keyed by transaction id; LinkedHashMap keeps insertion order, which is the order the
     * rows are stacked in.
     */
    var dictTransactions = LinkedHashMap<String, MPCartListTransactionItem>()

    init {
        designActivityView()
    }

    fun designActivityView() {
        lblStamp.typeface = MPTheme.fontIcon
        lblStamp.setCustomTextSize(R.dimen._70ssp)
        lblStamp.alpha = 0.5F

        showTransactionStamp()
    }

    fun addStampView() {
        addView(lblStamp)
    }

    fun setFrameOfActivityView(makeMargin: Boolean? = true) {
        // Without a margin the rows span the full phone width; otherwise 15sdp is taken off that
        // width.
        val wid =
            if (makeMargin == false) phoneWidth else phoneWidth - customSizeDimensInt(com.intuit.sdp.R.dimen._15sdp)
        var tTop = MPUtility.kDefaultMediumPadding()
        dictTransactions.forEach { (_, value) ->
            value.layoutParams = MPUtility.getConstraintLayoutParam(0, tTop, wid)
            value.setFrameOfActivityView()

            value.measure(
                MeasureSpec.makeMeasureSpec(wid, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // Each row starts below the previous row's measured height plus one medium padding p,
            // so rows 100 and 80 px tall start at p and 100+2p, and the next would start at
            // 180+3p.
            tTop += value.measuredHeight + MPUtility.kDefaultMediumPadding()
        }

        // The stamp is only laid out while visible; measure(0, 0) lets it take its natural size at
        // the padded top-left corner.
        if(lblStamp.visibility == View.VISIBLE) {
            lblStamp.measure(0, 0)
            lblStamp.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalSmallPadding(),
                lblStamp.measuredWidth,
                lblStamp.measuredHeight
            )
        }
    }

    fun addTransactionInList(obj: MPCartListTransactionViewDM) {
        // Any add or update blanks the stamp, so refreshStampView has to run again to bring it
        // back.
        lblStamp.text = ""

        // A known id replaces its data-list entry and refreshes the existing row in place, so no
        // duplicate row is added.
        if (dictTransactions[obj.id] != null) {
            val vw = dictTransactions[obj.id]

            val index = aryTransactions.indexOfFirst { it.id == obj.id }
            if (index != -1) {
                aryTransactions[index] = obj
            }
            vw?.setDataForItem(obj)
            return
        }

        aryTransactions.add(obj)

        val item = MPCartListTransactionItem(ctx)
        item.isSelfOrdering = isSelfOrdering
        item.setDataForItem(obj)
        addView(item)
        dictTransactions[obj.id] = item
    }

    fun refreshStampView() {
        showTransactionStamp()
    }

    private fun showTransactionStamp() {
        lblStamp.text = ""

        // With no current order, or no check matching the current check id, the stamp stays empty.
        val order = MPAddOrderManager.currentOrder ?: return
        val check =
            MPAddOrderManager.getCheckFromOrder(order, MPAddOrderManager.currentCheckID.orEmpty())
                ?: return
        MPCommonFunctions.getPayStatusForStamp(check, lblStamp)
    }
}
