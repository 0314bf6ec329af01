/*
 * Builds the multi-select dialog content. A top bar carries the title, a list sits in the middle,
 * and a primary-coloured done button is pinned to the bottom. The children are created and styled
 * at construction but only get positions in setFrameOfActivityView, which needs this view's
 * layoutParams to be set beforehand, as the dialog does after measuring. The done button hands
 * listeners.onMultiItemSelect the same list instance whose isSelected values the adapter toggles.
 */
package com.torsabex.charge.dialogs.multiselect

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.utils.MPTheme

class MPMultiSelectDialogView(
    val list: ArrayList<MPMultiSelectDM>,
    val title: String,
    val titleBtn: String,
    var ctx: Context,
    private val listeners: CommonListeners,
    private val listenersTopBar: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) :
    MPBaseView(ctx) {
    private lateinit var rvList: RecyclerView
    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var btnDone: MaterialTextView

    init {
        // Children exist from here on but stay unsized until setFrameOfActivityView runs.
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, listenersTopBar)
        addView(vwTopBar)

        rvList = RecyclerView(ctx)
        addView(rvList)

        btnDone = MaterialTextView(ctx)
        addView(btnDone)

        designActivityView()
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)
        // Text size comes from a scalable ssp dimension resource.
        btnDone.setCustomTextSize(R.dimen._9ssp)
        btnDone.gravity = Gravity.CENTER
        btnDone.text = titleBtn
        btnDone.setTextColor(MPTheme.whiteColor)
        btnDone.typeface = MPTheme.semiBoldFont
        btnDone.setBackgroundColor(MPTheme.primaryColor)
        btnDone.setPadding(
            MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )

        vwTopBar.setTitleForHeader(title)


        isFocusable = true
        isFocusableInTouchMode = true

        btnDone.setOnClickListener(View.OnClickListener {
            // Sends the whole list, selected or not; callers read isSelected to find the picks.
            listeners.onMultiItemSelect(list)
        })
    }

    fun setFrameOfActivityView() {
        // Reads width and height from this view's own layoutParams, which must already be
        // assigned.
        layoutParams.width.let { width ->
            layoutParams.height.let { height ->

                vwTopBar.layoutParams =
                    MPUtility.getConstraintLayoutParam(
                        0,
                        0,
                        width,
                        vwTopBar.requiredHeight
                    )
                vwTopBar.setFrameOfView()
                // measure(0, 0) asks for an unspecified size in both directions, so measuredHeight
                // is the natural text-plus-padding height used below.
                btnDone.measure(0, 0)
                btnDone.layoutParams =
                    MPUtility.getConstraintLayoutParam(
                        0,
                        height - btnDone.measuredHeight,
                        width,
                        btnDone.measuredHeight
                    )

                // The list fills the gap between bar and button. For example, height 1000, bar 120
                // and button 90 put the button at y 910 and give the list y 120 with height 790.
                rvList.layoutParams =
                    MPUtility.getConstraintLayoutParam(
                        0,
                        vwTopBar.requiredHeight,
                        width,
                        height - vwTopBar.requiredHeight - btnDone.measuredHeight
                    )

                // Each framing call builds a fresh adapter, so the list rebinds from scratch.
                setRecyclerView()
            }
        }
    }

    fun setRecyclerView(){
        rvList.layoutManager = LinearLayoutManager(ctx)
        // The adapter shares this list instance, so its toggles are what the done button sends.
        rvList.adapter = MPAdapterMultiSelect(list,listeners)
    }
}
