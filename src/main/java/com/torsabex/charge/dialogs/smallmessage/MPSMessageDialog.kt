/*
 * A small modal message dialog with a title, a message and one positive button, built in code
 * inside a white rounded frame. It passes itself as the content view's CommonListeners, so button
 * and back events from that view return to its own overrides. Only onPositive forwards anything to
 * the optional external listener. onCreate attaches the frame and view, then sizes the view, and
 * only then fills in the texts.
 */
package com.torsabex.charge.dialogs.smallmessage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.utils.MPTheme

/**
 * By default the button text is the localized ok string, and the title and message are empty.
 */
class MPSMessageDialog(private val positiveTxt: String = localizedString(R.string.ok), private val title: String ="", private val message: String ="", ctx: Context, val listeners: CommonListeners? = null) :
    Dialog(ctx), CommonListeners {

    // UI variables
    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPSMessageDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Passing this, not listeners, lets the dialog dismiss itself before anything is
        // forwarded.
        contentView = MPSMessageDialogView(context, this)
        mainLayout.addBorderWithBg(
            MPTheme.whiteColor,
            MPTheme.whiteColor,
            radius = MPUtility.getDialogCornerRadius1()
        )
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        // Runs after addView so the layout params go to a child that is already attached to
        // mainLayout.
        setFrameOfView()
        contentView.updateUI(positiveTxt, title, message)
    }

    private fun setFrameOfView() {
        // Popup width
        val popWindWidth = customSizeDimens(com.intuit.sdp.R.dimen._120sdp).toInt()
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, popWindWidth)
        (contentView.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        contentView.setFrameOfActivityView()
    }

    override fun onNegative() {
        dismiss()
    }

    /**
     * The dialog dismisses first, then notifies the caller; with no listeners nothing is
     * forwarded.
     */
    override fun onPositive() {
        dismiss()
        listeners?.onPositive()
    }

    /**
     * Back and negative only close the dialog and never reach the external listener.
     */
    override fun onBackClicked() {
        dismiss()
    }
}
