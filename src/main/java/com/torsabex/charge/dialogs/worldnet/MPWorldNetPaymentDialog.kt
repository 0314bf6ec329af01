/*
 * Shows a full-screen dialog that hosts MPWorldNetPaymentDialogView, the view that loads the
 * payment page, and passes the first non-null result it reports to the caller's handler. onCreate
 * builds the frame, wraps the handler in a callback the view invokes, sizes the view, then gives
 * it the request and URL. Closing from the top bar dismisses the dialog and calls cancelCallback
 * instead. Either path sets the shared responseReceived flag and then releases the view.
 */
package com.torsabex.charge.dialogs.worldnet

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.worldnet.MPWorldNetPaymentDialogView.MPWorldNetManualCreditWebViewObjectDM
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPPaymentRequestObject

class MPWorldNetPaymentDialog(
    private val ctx: Context,
    private val webUrl: String,
    private val payRequest: MPPaymentRequestObject,
    private val handler: (MPWorldNetManualCreditWebViewObjectDM) -> Unit,
    private val cancelCallback: () -> Unit
) : MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mContentView: MPWorldNetPaymentDialogView

    private var callback: ((MPWorldNetManualCreditWebViewObjectDM?) -> Unit)? = null

    lateinit var mainLayout : FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // responseReceived lives in the companion and is shared by every instance, so it is reset
        // here so that a new dialog accepts a result after an earlier one set the flag.
        responseReceived = false

        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // Only the first response is delivered to the handler
        // A null result (payment not approved) leaves the page open for another try.
        callback = { dm ->
            if(dm != null && !responseReceived){
                responseReceived = true
                dismiss()
                handler(dm)
                onDestroyView()
            }
        }

        mContentView =
            MPWorldNetPaymentDialogView(
                ctx,
                this,
                webUrl,
                callback!!
            )
        mainLayout.setFitsSystemWindows(true)

        setContentView(mainLayout)
        mainLayout.addView(mContentView)

        setFrameOfView()

        mContentView.setRequestLogObject(payRequest, webUrl)

    }

    private fun setFrameOfView(){

        val width = mainLayout.measuredWidth
        val height = mainLayout.measuredHeight

        // The view is placed at offset 0,0 and spans mainLayout's measured size as read at this
        // point.
        mContentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
        mContentView.setFrameOfActivityView()
    }

    override fun onCloseDialog() {
        dismiss()
        // Setting the flag makes the callback ignore any result the view reports after the user
        // closes the dialog.
        responseReceived = true
        cancelCallback()
        onDestroyView()
    }

    private fun onDestroyView(){
        // Clearing the callback drops this dialog's reference to the handler.
        callback = null
        mContentView.onDestroyView()
    }

    companion object {
        private var responseReceived: Boolean = false
    }
}
