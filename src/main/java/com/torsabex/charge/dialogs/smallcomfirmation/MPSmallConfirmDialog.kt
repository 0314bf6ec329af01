/*
 * Shows a centred confirmation card inside a full-screen dialog window, using the yes, no and
 * confirm strings as default texts. The dialog passes itself as the listener to
 * MPSConfirmDialogView and relays its callbacks. Positive and negative first dismiss and then
 * notify the caller's listeners, while back only dismisses and tells the caller nothing.
 */
package com.torsabex.charge.dialogs.smallcomfirmation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseSmallDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.utils.MPTheme

class MPSmallConfirmDialog(
    private val positiveTxt: String = localizedString(id = R.string.yes),
    private val negativeTxt: String = localizedString(id = R.string.no),
    private val message: String = localizedString(id = R.string.confirm),
    private val title: String = "",
    private val ctx: Context,
    val listeners: CommonListeners
) : MPBaseSmallDialog(ctx), CommonListeners {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPSConfirmDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(getPhoneWidth(), getPhoneHeight())
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView = MPSConfirmDialogView(ctx, this)
        // The outer frame gets a white fill and border, using the shared dialog corner radius.
        mainLayout.addBorderWithBg(
            MPTheme.whiteColor,
            MPTheme.whiteColor,
            radius = MPUtility.getDialogCornerRadius1()
        )
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
        contentView.updateUI(positiveTxt, negativeTxt, title, message)
    }

    private fun setFrameOfView() {
        // The card is 230sdp wide, converted to pixels and truncated by toInt. Gravity CENTER on
        // the FrameLayout params centres it in the full-screen frame, and the safe cast skips the
        // gravity if the helper returns another params type.
        val wi = customSizeDimens(com.intuit.sdp.R.dimen._230sdp).toInt()
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, wi)
        (contentView.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        contentView.setFrameOfActivityView()
    }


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
