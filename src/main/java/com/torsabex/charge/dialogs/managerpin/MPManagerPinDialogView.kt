/*
 * Hosts the manager PIN dialog: a top bar, a PIN display, and an on-screen pin pad that is created
 * only when the device reports no hardware keypad. It listens to the pad itself, collects digits
 * in enteredPin and mirrors them to the display, while close taps and completed PINs go to the
 * outer listener. The owner must set layoutParams before calling setFrameOfActivityView, which
 * stacks the children top to bottom.
 */
package com.torsabex.charge.dialogs.managerpin

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.utils.MPTheme

class MPManagerPinDialogView(private val ctx: Context,private val listeners: MPPinPadView.MPPinViewListener)
    :MPBaseView(ctx), MPPinPadView.MPPinViewListener {

    private lateinit var vwTopBar : MPManagerPinDialogTopBar
    private lateinit var enterPinView: MPPinEnteredView
    private var pinPadView: MPPinPadView? = null

    /**
     * Read once at construction; it decides whether pinPadView exists, and every later
     * pinPadView!! is guarded by this same flag.
     */
    private val isHavingKeyPad =  MPUtility.isHavingKeypad()

    private val enteredPin = StringBuilder()


    init {
        initializeAllView()
    }

    private fun initializeAllView(){
        vwTopBar = MPManagerPinDialogTopBar(ctx, listeners)
        this.addView(vwTopBar)

        if (!isHavingKeyPad) {
            pinPadView = MPPinPadView(ctx, this, MPPinPadView.MPBottomButtonType.QRLOGIN)
            this.addView(pinPadView)
        }

        enterPinView = MPPinEnteredView(ctx, this)
        this.addView(enterPinView)
        designActivityView()
    }

    private fun designActivityView(){
        this.setBackgroundColor(MPTheme.offWhiteColor)
        vwTopBar.setTitleForHeader(localizedString(R.string.enter_manager_pin))

    }

    fun setFrameOfActivityView() {
        val width= this.layoutParams.width
        val height = this.layoutParams.height

        vwTopBar.measure(0,0)
        enterPinView.measure(0,0)

        val topBarFrame = MPUtility.getConstraintLayoutParam(0, 0, width, vwTopBar.getRequiredHeight())
        vwTopBar.layoutParams = topBarFrame

        // Must follow the assignment above, because the top bar places its children from its own
        // layoutParams.
        vwTopBar.setFrameOfView()

        var topValue = vwTopBar.getRequiredHeight()
            .plus(MPUtility.kDefaultInternalPadding())


        val formFrame = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width, enterPinView.enteredPinViewWidth),
            topValue,
            enterPinView.enteredPinViewWidth,
            enterPinView.enteredPinViewHeight
        )
        enterPinView.layoutParams = formFrame

        enterPinView.setFrameOfView()


        //pin box height and its top location both

        if (!isHavingKeyPad) {
            // Moves below the PIN display plus one padding, so the pad starts at top bar height +
            // two paddings + display height.
            topValue += enterPinView.enteredPinViewHeight
                .plus(MPUtility.kDefaultInternalPadding())


            pinPadView?.measure(0, 0)
            val pinPadFrame = MPUtility.getConstraintLayoutParam(0, topValue, width, pinPadView!!.pinViewHeight)
            pinPadView?.layoutParams = pinPadFrame

            pinPadView?.setFrameOfView()
        }
        else {
            val btnPadding = MPUtility.kDefaultInternalPadding()
            // Without a pad the dialog ends at the PIN display, so only bottom padding is added.
            this.setPadding(0,0,0,btnPadding)
        }



    }

    fun getCalHeight():Int{
        // Uses the medium and side paddings rather than the internal padding used in
        // setFrameOfActivityView, so the result need not equal the laid-out bottom edge.
        var contentHeight = vwTopBar.getRequiredHeight()
            .plus(MPUtility.kDefaultInternalMediumPadding())


        contentHeight += enterPinView.enteredPinViewHeight
            .plus(MPUtility.kDefaultSidePadding())

        if (!isHavingKeyPad){
            contentHeight += pinPadView!!.pinViewHeight
        }


        return contentHeight
    }

    /// Remove single Pin
    private fun removePinByOne() {
        if (enteredPin.isNotEmpty())
            enteredPin.setLength(enteredPin.length - 1)
        // Refreshes even when nothing was removed, redrawing the display as empty.
        enterPinView.setFilledColorForText(enteredPin.toString())

    }

    /// Clear Pin
    fun clearPin() {
        enteredPin.clear()
        enterPinView.setFilledColorForText("")
    }

    override fun enteredPinValueCompleted(pin: String) {
        listeners.validateEmployee(pin)
    }

    private fun onPinEntered(pin:String){
        val pinSize = enteredPin.length
        // stay within the pin length limit
        if (pinSize < enterPinView.valueLimit)
        {   // append newly typed value
            enteredPin.append(pin)
            enterPinView.setFilledColorForText(enteredPin.toString())
        }
        else
        {   // limit already reached, start over
            // A key pressed at the limit is discarded along with the buffer: with a limit of 4 and
            // "1234" entered, pressing 5 leaves "" rather than "5".
            clearPin()
        }

    }


    private fun clickDelegateToPinScanBottom(){

    }

    override fun onPinSelect(position: Int) {
        // 11 types zero, 12 deletes one digit, 10 reaches a handler that does nothing, and any
        // other position is appended as its decimal text, so 1 to 9 type their own digit.
        when (position) {
            10 -> clickDelegateToPinScanBottom()
            11 -> {
                onPinEntered("0")
            }
            12 -> {
                removePinByOne()

            }
            else -> {
                onPinEntered(position.toString())
            }
        }
    }
}
