/*
 * Hosts an MPAuthNetPaymentDialogView that loads webUrl and reports a result object back to the
 * caller. onCreate builds a common background frame and adds the content view. It then sizes the
 * view from the frame's measured size and the default dialog ratios, and only after that hands the
 * payment request and URL to the view. The view's completion lambda closes the dialog and then
 * calls handler. The top bar's close action closes it and then calls cancelCallback, so each
 * closing path reaches one of the two callbacks.
 */
package com.torsabex.charge.dialogs.authnet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPPaymentRequestObject

class MPAuthNetPaymentDialog(
    private val ctx: Context,
    private val webUrl: String,
    private val payRequest: MPPaymentRequestObject,
    private val handler: (MPAuthNetPaymentDialogView.MPAuthNetManualCreditWebViewObjectDM) -> Unit,
    private val cancelCallback: () -> Unit
) : Dialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mContentView: MPAuthNetPaymentDialogView
    lateinit var mainLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // This lambda receives the view's result object; because dismiss runs first, handler is
        // called with the dialog already closed.
        mContentView = MPAuthNetPaymentDialogView(ctx, this@MPAuthNetPaymentDialog, webUrl) {
            dismiss()
            handler(it)
        }
        mainLayout.fitsSystemWindows = true
        setContentView(mainLayout)
        mainLayout.addView(mContentView)
        setFrameOfView()
        // The request and URL reach the view only after it has been attached to mainLayout and
        // given its layout params.
        mContentView.setRequestLogObject(payRequest,webUrl)
    }

    private fun setFrameOfView() {
        val dpWidth = mainLayout.measuredWidth
        val dpHeight = mainLayout.measuredHeight

        // Each side is the frame's measured size times a ratio; for example, 1000 px at a ratio of
        // 0.9 would give a width of 900.
        val width = (dpWidth * MPUtility.kDefaultWidthRatioForDialog()).toInt()
        val height = (dpHeight * MPUtility.kDefaultHeightRatioForDialog()).toInt()

        mContentView.layoutParams =
            MPUtility.getFrameLayoutParam(0, 0, width, height)
        mContentView.setFrameOfActivityView()
    }

    /**
     * This is the cancel path, separate from the completion lambda, so handler is not called here.
     */
    override fun onCloseDialog() {
        dismiss()
        cancelCallback()
    }
}
