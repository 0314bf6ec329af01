/*
 * Builds a full-screen merchant picker with a top bar, a vertical merchant list and a submit
 * button, all placed by explicit frames rather than constraints. Construction creates and styles
 * the children. The caller then supplies data through setRecyclerView and sizes everything through
 * setFrameOfActivityView once this view's layout params are set. On submit, the adapter's selected
 * position drives both the merchant manager update and the shared listener callback.
 */
package com.torsabex.charge.dialogs.multimerchant

import android.content.Context
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPMerchantManager
import com.torsabex.charge.model.datamodels.MPMerchantDM
import com.torsabex.charge.utils.MPTheme

class MPMultiMerchantDialogView(var ctx: Context,
                                private val listeners: CommonListeners,
                                private val listenersTopBar : MPCommonDialogTopBar.MPCommonTopBarDialogListener
): MPBaseView(ctx) {

    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var rvMerchants : RecyclerView
    private lateinit var btnDone : MaterialButton

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        // The top bar is created and added first, because its required height fixes where the list
        // begins.
        vwTopBar = MPCommonDialogTopBar(ctx,listenersTopBar)
        addView(vwTopBar)

        rvMerchants = RecyclerView(ctx)
        btnDone = MaterialButton(ctx)
        addView(rvMerchants)
        addView(btnDone)
        designActivityView()
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader(ctx.getString(R.string.merchants))

        btnDone.setCustomTextSize(SspR.dimen._12ssp)
        btnDone.insetBottom = 0
        btnDone.insetTop = 0
        btnDone.setTextColor(MPTheme.whiteColor)
        btnDone.typeface = MPTheme.boldFont
        btnDone.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnDone.text = resources.getString(R.string.submit)
        btnDone.cornerRadius = 4
        btnDone.isAllCaps = false
        btnDone.gravity = Gravity.CENTER
        btnDone.setBackgroundColor(MPTheme.primaryColor)
        btnDone.setOnClickListener {
            // The selection comes from the adapter's state, so this view keeps no selection of its
            // own.
            val currentSelected = (rvMerchants.adapter as? MPMerchantAdapter)?.selectedPosition
            // With nothing chosen, a message dialog is shown and neither the manager nor the
            // listener is told.
            if (currentSelected==RecyclerView.NO_POSITION){
                MPDialogManager.showSmallMessageDialog("OK", "Merchant", "Please select merchant")
            }else{
                // Set default merchant for transaction.
                if (!MPMerchantManager.localMerchantList.isNullOrEmpty()) {
                    MPMerchantManager.updateLocalMerchants(MPMerchantManager.localMerchantList!![currentSelected ?: 0].merchantNo)
                }
                // The listener receives the chosen index and an empty string.
                listeners.onItemSelect(currentSelected ?: 0,"")
            }
        }

        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setFrameOfActivityView() {
        var layoutParam:ConstraintLayout.LayoutParams
        // This view's layout params must already be assigned before this call, because the sizes
        // are read from them.
        val viewWidth : Int = layoutParams.width
        val viewHeight : Int = layoutParams.height

        layoutParam = MPUtility.getConstraintLayoutParam(0,0,viewWidth,vwTopBar.getRequiredHeight())
        vwTopBar.layoutParams = layoutParam
        vwTopBar.setFrameOfView()

        // A zero measure spec is UNSPECIFIED, so the button takes its natural height, which is
        // then used as measuredHeight.
        btnDone.measure(0,0)

        // For a height of 800, a top bar of 100 and a button of 60, the list sits at 100 with
        // height 640 and the button at 740.
        layoutParam = MPUtility.getConstraintLayoutParam(0,vwTopBar.getRequiredHeight(),viewWidth,viewHeight - vwTopBar.getRequiredHeight() - btnDone.measuredHeight)
        rvMerchants.layoutParams = layoutParam

        layoutParam = MPUtility.getConstraintLayoutParam(0,viewHeight - btnDone.measuredHeight,viewWidth,btnDone.measuredHeight)
        btnDone.layoutParams = layoutParam
    }

    /**
     * Each call installs a new adapter, so any earlier selection held by the adapter is dropped.
     */
    fun setRecyclerView(array:ArrayList<MPMerchantDM>){
        rvMerchants.layoutManager = LinearLayoutManager(ctx)
        rvMerchants.adapter = MPMerchantAdapter(array,listeners)
    }

}
