/*
 * Builds the dialog body: a top bar showing the title, with a RecyclerView of the strings below
 * it. The views are created and styled during construction. setFrameOfActivityView must be called
 * after layoutParams is assigned, because it reads this view's own width and height, places the
 * bar at the top at its required height, and gives the list the height that is left. It then
 * attaches a new adapter that carries the preselected position. Row taps go to listeners, and
 * top-bar events go to listenersTopBar.
 */
package com.torsabex.charge.commonui.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPCommonListDialogView(
    private val list: List<String>,
    private val title: String,
    private val selectedItemPosition: Int = -1,
    private val ctx: Context,
    private val listeners: CommonListeners,
    private val listenersTopBar: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) : MPBaseView(ctx) {
    init {
        initializeAllView()
    }

    private lateinit var rvList: RecyclerView
    private lateinit var vwTopBar: MPCommonDialogTopBar

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, listenersTopBar)
        addView(vwTopBar)

        rvList = RecyclerView(ctx)
        addView(rvList)

        designActivityView()
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader(title)

        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setFrameOfActivityView() {
        // These values come from the layoutParams the caller assigned, which must be set before
        // this call.
        val mainWidth = layoutParams.width
        val mainHeight = layoutParams.height

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(
            0, 0,
            mainWidth, vwTopBar.requiredHeight
        )
        vwTopBar.setFrameOfView()

        // For example, with a height of 2000 and a bar height of 150, the list starts at y 150 and
        // is 1850 tall.
        rvList.layoutParams = MPUtility.getConstraintLayoutParam(
            0, vwTopBar.requiredHeight,
            mainWidth, mainHeight - vwTopBar.requiredHeight
        )
        setRecyclerView()
    }

    private fun setRecyclerView() {
        // Each call creates a new layout manager and adapter, so framing the view again resets the
        // list and its selection to the constructor's selectedItemPosition.
        rvList.layoutManager = LinearLayoutManager(ctx)

        val adapter = MPAdapterCommonList(list, listeners)
        // This is copied before the adapter is attached so that the first bind already checks the
        // preselected row; -1 checks none.
        adapter.selectedItemPosition = this.selectedItemPosition
        rvList.adapter = adapter
    }

}
