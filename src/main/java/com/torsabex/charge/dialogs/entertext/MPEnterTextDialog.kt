/*
 * Shows a full-screen, title-less dialog that holds one MPEnterTextDialogView in a transparent
 * frame and configures the view from the constructor values. The dialog passes itself to the view
 * as its CommonListeners, so the view's select, close and back events come back here. Each of
 * these handlers hides the keyboard for the view and dismisses the dialog. Only onItemSelect then
 * passes the entered text on to the caller's listeners.
 */
package com.torsabex.charge.dialogs.entertext

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseSmallDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.getPhoneWidth

class MPEnterTextDialog(private val inputType: Int = InputType.TYPE_CLASS_TEXT,
                        private val positiveTxt: String = "Submit",
                        private val title: String = "",
                        private val hint: String = "Enter here",
                        private val preText: String = "",
                        private val isLongText: Boolean = false,
                        ctx: Context,
                        val listeners: CommonListeners) : MPBaseSmallDialog(ctx), CommonListeners {

    private var confirmView: MPEnterTextDialogView? = null
    private lateinit var mainLayout: FrameLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(getPhoneWidth(), getPhoneHeight())
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        confirmView = MPEnterTextDialogView(context, this@MPEnterTextDialog)
        mainLayout.setBackgroundColor(Color.TRANSPARENT)
        setContentView(mainLayout )
        mainLayout.addView(confirmView)
        // The view gets its settings only after it is attached to the frame, so it is already
        // inside the hierarchy when it builds its content.
        confirmView?.updateUI(inputType, positiveTxt, title, preText, hint, isLongText)
        setFrameOfView()
    }

    private fun setFrameOfView() {
        // The view is narrower than the frame by one medium padding on each side, for example 1080
        // - 2 * 16 = 1048 when the padding is 16.
        val confirmWidth = mainLayout.measuredWidth - (MPUtility.kDefaultInternalMediumPadding() * 2)
        confirmView?.layoutParams = MPUtility.getFrameLayoutParam(0, 0, confirmWidth)
        (confirmView?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        confirmView?.setFrameOfActivityView()
    }


    override fun onItemSelect(position: Int, text: String) {
        confirmView?.let { MPUtility.hideKeyboard(it) }
        dismiss()
        // The dialog is dismissed before the listener is called, and the view's position is
        // dropped: 0 is always sent.
        listeners.onItemSelect(0, text)
    }

    override fun onCloseDialog() {
        confirmView?.let { MPUtility.hideKeyboard(it) }
        dismiss()
    }

    override fun onBackClicked() {
        confirmView?.let { MPUtility.hideKeyboard(it) }
        dismiss()
    }
}
