/*
 * Shows an MPLoaderView with a "Loading..." message, centred in a transparent full-window frame
 * and sized to the view's own required width and height. The dialog registers itself as the view's
 * listener, so a cancel from the view dismisses the dialog before reaching the optional outer
 * listener.
 */
package com.torsabex.charge.dialogs.loader

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.phoneWidth

class MPLoaderDialog(val ctx: Activity, val listener: MPLoaderView.LoaderListener?) : Dialog(ctx), MPLoaderView.LoaderListener {
    private lateinit var contentView: MPLoaderView
    private lateinit var mainLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(phoneWidth, phoneHeight)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // The third argument is true only when an outer listener was supplied.
        contentView = MPLoaderView(ctx, "Loading...", listener != null, this)
        mainLayout.setBackgroundColor(Color.TRANSPARENT)
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
    }

    private fun setFrameOfView() {
        val requiredWidth = contentView.requiredWidth
        // The height is derived from the width, so the width has to be read first.
        val requiredHeight = contentView.getRequiredHeight(requiredWidth)
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, requiredWidth, requiredHeight)
        (contentView.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        contentView.setFrameOfActivityView()
    }

    /**
     * The dialog is dismissed before the outer listener runs, and nothing is forwarded when that
     * listener is null.
     */
    override fun onCancel() {
        this.dismiss()
        if (listener != null) {
            listener.onCancel()
        }
    }

    /**
     * This only works after onCreate has run, because contentView is lateinit until then; the
     * frame is recomputed afterwards for the new message.
     */
    fun updateContent(message: String) {
        contentView.updateContent(message)
        setFrameOfView()
    }
}
