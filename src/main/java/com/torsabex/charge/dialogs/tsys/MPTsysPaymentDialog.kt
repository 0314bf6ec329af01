/*
 * Shows a payment web page in a full-screen dialog and sends its outcome to one of two callbacks.
 * onCreate builds a background frame, adds the content view with a completion lambda, sizes it
 * from the frame's measured size, then hands the payment request and URL to the view. Each exit
 * path dismisses the dialog before it notifies the caller.
 */
package com.torsabex.charge.dialogs.tsys

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPPaymentRequestObject

class MPTsysPaymentDialog(
		private val ctx: Context,
		private val webUrl: String,
		private val payRequest: MPPaymentRequestObject,
		private val handler: (MPTsysPaymentDialogView.MPTsysManualCreditWebViewObjectDM) -> Unit,
		private val cancelCallback: () -> Unit
) :
		MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {
  
	private lateinit var mContentView: MPTsysPaymentDialogView
	lateinit var mainLayout: FrameLayout;
  
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
		// On completion the dialog is dismissed first, then the view's result object goes to
		// handler.
		mContentView = MPTsysPaymentDialogView(ctx, this, webUrl, {
			dismiss()
			handler(it)
		})
		
		mainLayout.fitsSystemWindows = true
		setContentView(mainLayout)
		mainLayout.addView(mContentView)
		setFrameOfView()
		mContentView.setRequestLogObject(payRequest, webUrl)
	}
  
	private fun setFrameOfView() {
		val w = mainLayout.measuredWidth
		val h = mainLayout.measuredHeight
		mContentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, w, h)
		mContentView.setFrameOfActivityView()
	}
  
	/**
	 * Top bar close path: it dismisses and calls cancelCallback, never handler.
	 */
	override fun onCloseDialog() {
		dismiss()
		cancelCallback()
	}
}
