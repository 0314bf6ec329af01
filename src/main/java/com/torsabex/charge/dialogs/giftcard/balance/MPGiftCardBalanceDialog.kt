/*
 * Shows a full-screen dialog that hosts a gift card view built from the given print object. The
 * view's close and print events are handled by an inner listener. A print event dismisses the
 * dialog and then asks MPGiftCardManager to print a receipt for the same print object. The content
 * view is sized to the root frame only once that frame has a measured size, either at once or
 * after the first layout pass.
 */
package com.torsabex.charge.dialogs.giftcard.balance

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPGiftCardManager

class MPGiftCardBalanceDialog(
  private val mpGiftCardPrintObject: MPGiftCardPrintObject,
  private val ctx: Context,
  val listener: GiftCardListener
) : MPBaseFullDialog(ctx), GiftCardListener
{

  // Root frame set as the dialog's content; its measured width and height become the content
  // view's frame.
  private lateinit var mainLayout: FrameLayout
  private lateinit var contentView: MPGiftCardDialogView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
    // The view's events go to this anonymous listener, which acts on this dialog directly.
    contentView = MPGiftCardDialogView(mpGiftCardPrintObject, ctx, object : GiftCardListener {

      override fun onCloseDialog() {
        this@MPGiftCardBalanceDialog.dismiss()
      }

      override fun onGiftCardOption(type: CBEnums.MPGiftCardOption) {

      }

      override fun onPrint() {
        // Dismissal is requested before the print call, so the print request is issued with the
        // dialog already closing.
        this@MPGiftCardBalanceDialog.dismiss()
        MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
      }
    })

    // The root frame must be the dialog's content before the child is added and measured within
    // it.
    setContentView(mainLayout)
    mainLayout.addView(contentView)

    val view = mainLayout
    // Before a finished layout the measured size would be zero, so sizing waits for a layout pass
    // unless one has completed with no new request pending.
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
          // Removing the listener first makes sizing run once, not on every later layout change.
          view.removeOnLayoutChangeListener(this)
          setFrameOfView()
        }
      })
    }

  }

  // Layout params are assigned before setFrameOfActivityView because the view reads its own size
  // from them.
  private fun setFrameOfView() {
    val width = mainLayout.measuredWidth
    val height = mainLayout.measuredHeight
    contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
    contentView.setFrameOfActivityView()
  }

  // Closing through this dialog's own listener role only dismisses it.
  override fun onCloseDialog() {
    dismiss()
  }
}
