/*
 * Presents the same confirmation card as the small dialog, but is built on MPBaseFullDialog and
 * sits over a transparent frame instead of a white bordered one. Positive and negative taps
 * dismiss the dialog and then forward to the caller's listeners, while back only dismisses.
 */
package com.torsabex.charge.dialogs.smallcomfirmation

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.localizedString

class MPWebViewConfirmDialog(
    private val positiveTxt: String = localizedString(id = R.string.yes),
    private val negativeTxt: String = localizedString(id = R.string.no),
    private val message: String = localizedString(id = R.string.confirm),
    private val title: String = "",
    private val ctx: Context,
    val listeners: CommonListeners
) : MPBaseFullDialog(ctx), CommonListeners {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPSConfirmDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(getPhoneWidth(), getPhoneHeight())
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView = MPSConfirmDialogView(ctx, this)
        // The transparent colour replaces whatever background the common frame view set, so the
        // area around the card has no fill of its own.
        mainLayout.setBackgroundColor(Color.TRANSPARENT)
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
        contentView.updateUI(positiveTxt, negativeTxt, title, message)
    }

    private fun setFrameOfView() {
        // The width is 230sdp in pixels, truncated by toInt. The card is centred through
        // FrameLayout gravity, which is skipped if the params are not FrameLayout.LayoutParams.
        val wi = customSizeDimens(com.intuit.sdp.R.dimen._230sdp).toInt()
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, wi)
        (contentView.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        contentView.setFrameOfActivityView()
    }


    /**
     * Dismissing before notifying means the dialog is already closed when the caller's handler
     * runs, for example if that handler opens another dialog.
     */
    override fun onNegative() {
        dismiss()
        listeners.onNegative()
    }

    override fun onPositive() {
        dismiss()
        listeners.onPositive()
    }

    override fun onBackClicked() {
        dismiss()
    }

}
