/*
 * Shows a full-screen dialog that lets the user pick a gift card option from an option view.
 * Unlike a dialog that handles its view's events itself, this one dismisses itself on close or on
 * a choice and then forwards that event to the caller's listener. Sizing follows the same order:
 * the content view gets the root frame's measured size, either at once or after the first layout
 * pass, and only then lays out its children.
 */
package com.torsabex.charge.dialogs.giftcard.options

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility

class MPGiftCardOptionDialog(
  val ctx: Context,
  val listener: GiftCardListener
) : MPBaseFullDialog(ctx), GiftCardListener {

  lateinit var mainLayout: FrameLayout
  private lateinit var contentView: MPGiftCardOptionDialogView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
    contentView = MPGiftCardOptionDialogView(ctx, object : GiftCardListener {
      // Dismissal is requested before the caller is told, for both close and option events.
      override fun onCloseDialog() {
        dismiss()
        listener.onCloseDialog()
      }

      override fun onGiftCardOption(option: CBEnums.MPGiftCardOption) {
        dismiss()
        listener.onGiftCardOption(option)
      }
    })

    setContentView(mainLayout)
    mainLayout.addView(contentView)

    val view = mainLayout
    // A frame that has not finished layout measures zero, so sizing is deferred to a one-shot
    // layout listener.
    if (view.isLaidOut && !view.isLayoutRequested) {
      setFrameOfView()
    } else {
      view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View?,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // Self-removal keeps later layout changes from sizing the content again.
          view.removeOnLayoutChangeListener(this)
          setFrameOfView()
        }
      })
    }

  }

  /**
   * The content view must get these params before setFrameOfActivityView, which reads width and
   * height from them.
   */
  private fun setFrameOfView() {
    val width = mainLayout.measuredWidth
    val height = mainLayout.measuredHeight
    contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
    contentView.setFrameOfActivityView()
  }

  override fun onCloseDialog() {
    dismiss()
  }
}
