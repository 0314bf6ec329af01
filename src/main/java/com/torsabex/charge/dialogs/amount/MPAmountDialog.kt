/*
 * Shows a full-screen dialog that hosts an MPAmountView for entering an amount, and passes the
 * results on to the caller's AmountListener. The dialog gives itself to the view as its listener,
 * so every view callback comes through here first. Amount entries dismiss the dialog before they
 * are forwarded, single number entries are forwarded while it stays open, and a close request
 * notifies the caller and then dismisses. onCreate must create the layout and the view before
 * sizing and key wiring run, because both read the lateinit fields. With a hardware keypad, key
 * presses become the same pad codes the on-screen buttons send.
 */
package com.torsabex.charge.dialogs.amount

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility

class MPAmountDialog(
    private val btnTitle: String,
    private val title: String,
    private val type: CBEnums.MPAmountPadType,
    private val preTxt: String = "",
    private val maxLimit: Double? = null,
    ctx: Context,
    val listener: AmountListener
) : MPBaseFullDialog(ctx), AmountListener {

    /**
     * Read once at construction, and checkForKeyPad uses it to decide whether hardware keys are
     * wired to the pad.
     */
    protected val isHavingKeyPad: Boolean = MPUtility.isHavingKeypad()
    lateinit var mainLayout: FrameLayout

    private lateinit var amountView: MPAmountView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        amountView = MPAmountView(
            btnTitle,
            title,
            type,
            preTxt,
            maxLimit,
            context,
            this
        )

        // The frame layout becomes the content first and the amount view is then added into it, so
        // setFrameOfView can size the view against that layout.
        setContentView(mainLayout)
        mainLayout.addView(amountView)
        setFrameOfView()
        checkForKeyPad()
    }

    //--------------------------------------------------------------------------------
    // Call back
    override fun onAmountEnter(amount: Double) {
        // Dismissing before forwarding means the caller's callback runs with this dialog already
        // closing, the same as in the Int overload.
        dismiss()
        listener.onAmountEnter(amount)
    }

    override fun onAmountEnter(amount: Int) {
        dismiss()
        listener.onAmountEnter(amount)
    }

    /**
     * No dismiss here, so single digits keep the dialog open.
     */
    override fun onNumberEntered(number: Int) {
        listener.onNumberEntered(number)
    }

    //--------------------------------------------------------------------------------
    // To set frame
    private fun setFrameOfView() {
        // Uses whatever size the layout has measured at this point, gives the amount view that
        // full frame at origin 0,0, and then lets the view lay out its own children.
        val fW: Int = mainLayout.measuredWidth
        val fH: Int = mainLayout.measuredHeight
        amountView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, fW, fH)
        amountView.setFrameOfActivityView()
    }

    // Routes hardware key presses to the amount pad
    private fun checkForKeyPad() {
        if (isHavingKeyPad) {
            // The view must be focusable and hold focus so key events reach the dialog's key
            // listener.
            amountView.isFocusableInTouchMode = true
            amountView.requestFocus()
            setOnKeyListener { dialogInterface, keyCode, event ->
                if(event.action == KeyEvent.ACTION_DOWN) {
                    // Keys map to pad codes. Digits 1 to 9 keep their value, 0 becomes 11, CLEAR
                    // becomes 10, and BACK and DEL both become 12, so BACK is consumed on key down
                    // just like DEL. For example, pressing 0 calls onAmountSelect(11).
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> amountView.onAmountSelect(12)
                        KeyEvent.KEYCODE_CLEAR -> amountView.onAmountSelect(10)
                        KeyEvent.KEYCODE_0 -> amountView.onAmountSelect(11)
                        KeyEvent.KEYCODE_1 -> amountView.onAmountSelect(1)
                        KeyEvent.KEYCODE_2 -> amountView.onAmountSelect(2)
                        KeyEvent.KEYCODE_3 -> amountView.onAmountSelect(3)
                        KeyEvent.KEYCODE_4 -> amountView.onAmountSelect(4)
                        KeyEvent.KEYCODE_5 -> amountView.onAmountSelect(5)
                        KeyEvent.KEYCODE_6 -> amountView.onAmountSelect(6)
                        KeyEvent.KEYCODE_7 -> amountView.onAmountSelect(7)
                        KeyEvent.KEYCODE_8 -> amountView.onAmountSelect(8)
                        KeyEvent.KEYCODE_9 -> amountView.onAmountSelect(9)
                        KeyEvent.KEYCODE_DEL -> amountView.onAmountSelect(12)
                        KeyEvent.KEYCODE_ENTER -> {
                            amountView.onEnterClicked()
                        }
                        else -> {
                            // Unmapped keys are returned unconsumed so default handling still
                            // applies.
                            return@setOnKeyListener false
                        }
                    }
                    return@setOnKeyListener true
                }
                // Every event that is not a key down, including the key up of a mapped key, is
                // left unconsumed.
                return@setOnKeyListener false
            }
            MPUtility.showKeyBoardForTesting(amountView)
        }
    }

    //--------------------------------------------------------------------------------
    // ON UI Button Click

    override fun onCloseDialog() {
        // Tells the caller the dialog closed with no amount, then dismisses.
        listener.onCloseDialogWithoutAnyTask()
        dismiss()
    }
}
