/*
 * Builds an amount-entry screen that stacks a title bar, a centred amount readout, a keypad and an
 * Enter button from top to bottom. Keypad presses come back through onAmountSelect, which maps
 * each key position to a digit, a decimal point, clear-all or backspace. Typed characters collect
 * in enteredAmountStr, and every change recomputes currentAmount and the readout. The pad type
 * decides whether that value is a Double scaled down by 100, a free-form decimal String or an Int.
 * Enter hands the value to the AmountListener, and the owner must assign layoutParams and then
 * call setFrameOfActivityView to place the children.
 */
package com.torsabex.charge.dialogs.amount

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.commonui.MPNormalAmountPadView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.getAmountDoubleDigitDecimal
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

/**
 * type decides how typed keys become a value, preTxt is an optional preset amount, and a null
 * maxLimit turns off the limit check.
 */
class MPAmountView(private val btnTitle: String,
                   private val title: String,
                   private val type: CBEnums.MPAmountPadType,
                   private val preTxt: String,
                   private val maxLimit:Double?,
                   private val ctx: Context,
                   private val listeners: AmountListener) : MPBaseView(ctx), MPNormalAmountPadView.MPAmountViewListener {

    private lateinit var vwTopBar: MPAmountTopBar
    private lateinit var tvAmount: AppCompatTextView
    private lateinit var btnEnter: AppCompatTextView
    private lateinit var amountPadView: MPNormalAmountPadView

    /**
     * Holds the raw keys typed since the view opened or was last cleared; for NUMBERDECIMAL it
     * holds digits only, so "1234" stands for 12.34.
     */
    private val enteredAmountStr = StringBuilder()
    /**
     * Typed as Any because it holds a Double for NUMBERDECIMAL, a String for EXTDECIMAL and an Int
     * for the other types; Enter converts it through toString.
     */
    private var currentAmount: Any = 0.0

    /**
     * Set only when a preset is shown, so the first backspace can blank the preset text.
     */
    private var numberPadClickedFirstTime = false

    init {
        currentAmount = 0.0
        // The children are lateinit, so they must be created before designActivityView styles
        // them; the field initializers above have already run when this block executes.
        initializeAllView()
    }

    private fun initializeAllView(){
        // initialize Top bar obj
        vwTopBar = MPAmountTopBar(ctx, listeners)
        addView(vwTopBar)

        // initialize Amount field
        tvAmount = AppCompatTextView(ctx)
        addView(tvAmount)

        // initialize Enter button
        btnEnter = AppCompatTextView(ctx)
        addView(btnEnter)

        // initialize Amount Pad view
        amountPadView = MPNormalAmountPadView(ctx, type,this)
        addView(amountPadView)

        setBackgroundColor(MPTheme.whiteColor)
        designActivityView()
    }

    private fun designActivityView(){
        setBackgroundColor(MPTheme.whiteColor)

        // top bar view
        vwTopBar.setTitleForHeader(title)

        // Amount label
        tvAmount.setTextColor(MPTheme.darkColor)
        tvAmount.setBackgroundColor(MPTheme.offWhiteColor)
        tvAmount.typeface = MPTheme.semiBoldFont
        tvAmount.setCustomTextSize(com.intuit.sdp.R.dimen._30sdp)
        // A preset amount is what Enter reports until a key is typed. enteredAmountStr starts
        // empty, so the first key starts a new amount instead of extending it.
        if(preTxt.isEmpty()){
            currentAmount = if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) 0.0 else 0
            tvAmount.text = if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) "0.00" else "0"
        } else {
            // An EXTDECIMAL preset is kept as the raw string, while a NUMBERDECIMAL or
            // whole-number preset that fails to parse falls back to zero.
            currentAmount = if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) (preTxt.toDoubleOrNull() ?: 0.00) else if(type == CBEnums.MPAmountPadType.EXTDECIMAL) preTxt else (preTxt.toIntOrNull() ?: 0)
            numberPadClickedFirstTime = true
            tvAmount.text = preTxt
        }
        tvAmount.gravity = Gravity.CENTER
        tvAmount.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())

        // Enter button
        btnEnter.setTextColor(MPTheme.whiteColor)
        btnEnter.setBackgroundColor(MPTheme.primaryColor)
        btnEnter.typeface = MPTheme.semiBoldFont
        btnEnter.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        btnEnter.text = ctx.getString(R.string.done)
        btnEnter.gravity = Gravity.CENTER
        btnEnter.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        if(btnTitle.isNotEmpty()){
            btnEnter.text = btnTitle
        } else {
            btnEnter.text = localizedString(R.string.done)
        }
        btnEnter.setClickWithDebounce {
            // report the entered amount
            if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL || type == CBEnums.MPAmountPadType.EXTDECIMAL){
                // Goes through a string, so 1.23 becomes "1.23" and then 1.23, and an EXTDECIMAL
                // buffer holding only "." gives 0.0.
                listeners.onAmountEnter(currentAmount.toString().toDoubleOrNull() ?: 0.0)
            } else {
                // Gives 0 if the value does not parse as an Int.
                listeners.onAmountEnter(currentAmount.toString().toIntOrNull() ?: 0)
            }
        }
    }

    fun setFrameOfActivityView(){
        // Reads the size from layoutParams, so the owner must assign concrete width and height
        // before calling.
        val width = layoutParams.width
        val height = layoutParams.height

        // measure views
        vwTopBar.measure(0, 0)
        tvAmount.measure(0, 0)
        amountPadView.measure(0, 0)
        btnEnter.measure(0, 0)

        // top bar
        var yTop = 0
        var requiredHeight = vwTopBar.requiredHeight
        var requiredWidth = width
        var gParam = MPUtility.getConstraintLayoutParam(0, yTop, requiredWidth, requiredHeight)
        vwTopBar.layoutParams = gParam
        // The top bar lays out its own children only after it receives its params.
        vwTopBar.setFrameOfView()

        // amount label
        yTop += vwTopBar.requiredHeight
        requiredHeight = tvAmount.measuredHeight
        requiredWidth = width
        gParam = MPUtility.getConstraintLayoutParam(0, yTop, requiredWidth, requiredHeight)
        tvAmount.layoutParams = gParam

        // amount pad fills the space left above the Enter button
        yTop += tvAmount.measuredHeight
        // Subtracts the readout height, any top margin on the readout and the button height from
        // the full height; for example, 1000 - 120 - 0 - 100 leaves 780 for the pad.
        requiredHeight = height - tvAmount.measuredHeight - ((tvAmount.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - btnEnter.measuredHeight
        requiredWidth = width
        gParam = MPUtility.getConstraintLayoutParam(0, yTop, requiredWidth, requiredHeight)
        amountPadView.layoutParams = gParam
        amountPadView.setFrameOfView()

        // Enter button
        yTop += requiredHeight
        requiredHeight = btnEnter.measuredHeight
        requiredWidth = width
        gParam = MPUtility.getConstraintLayoutParam(0, yTop, requiredWidth, requiredHeight)
        btnEnter.layoutParams = gParam
    }

    override fun onAmountSelect(position: Int) {
        when (position) {
            // Positions 10, 11 and 12 are special keys; every other position number is used as the
            // digit itself.
            12 -> { // clear one number
                removePinByOne()
            }
            11 -> { // zero
                onAmountEntered("0")
            }
            10 -> { // decimal point for EXTDECIMAL, otherwise clear all
                if(type == CBEnums.MPAmountPadType.EXTDECIMAL){
                    onAmountEntered(".")
                } else {
                    // reset amount
                    tvAmount.text = if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) "0.00" else "0"
                    currentAmount = if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) 0.0 else 0
                    // With the buffer empty, the next key starts a fresh amount.
                    enteredAmountStr.clear()
                }
            }
            else -> {  // 1-9
                onAmountEntered("$position")
            }
        }
    }

    private fun removePinByOne(){
        // After a preset, the first backspace blanks the readout and leaves the preset value in
        // currentAmount unless typed keys remain to trim.
        if (numberPadClickedFirstTime){
            tvAmount.text = ""
            numberPadClickedFirstTime = false
        }

        // remove number by one
        if(enteredAmountStr.isNotEmpty()){
            enteredAmountStr.setLength(enteredAmountStr.length - 1)

            // Recomputes the value from the shortened buffer; for NUMBERDECIMAL, "123" becomes
            // "12", which gives 0.12.
            currentAmount =     if(enteredAmountStr.isNotEmpty()){
                when (type) {
                    CBEnums.MPAmountPadType.NUMBERDECIMAL -> (enteredAmountStr.toString().toDouble() / 100)
                    CBEnums.MPAmountPadType.EXTDECIMAL -> enteredAmountStr.toString()
                    else -> enteredAmountStr.toString().toInt()
                }
            } else {
                if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) 0.0 else 0
            }

            // show amount
            if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) {
                tvAmount.text = currentAmount.fromAnyToDouble()?.getAmountDoubleDigitDecimal()

            } else {
                tvAmount.text = currentAmount.toString()
            }
        }
    }

    private fun onAmountEntered(pin: String){
        // allow one decimal point and at most two digits after it
        if (pin == "." && enteredAmountStr.contains(".")) return
        if(type == CBEnums.MPAmountPadType.EXTDECIMAL && enteredAmountStr.toString().contains(".")){
            val lastAfterDec = enteredAmountStr.toString().substringAfter(".")
            // Once two digits follow the point, every further key is dropped, for example after
            // "4.25".
            if(lastAfterDec.length == 2) return
        }
        // A whole number that would no longer fit an Int is ignored like a key over the limit.
        if(type == CBEnums.MPAmountPadType.NUMBER && (enteredAmountStr.toString() + pin).toIntOrNull() == null) return
        // The decimal point is exempt because it does not raise the value.
        if(maxLimit != null && pin != ".") {
            val newAmountStr = enteredAmountStr.toString() + pin
            val exceedsLimit = if (type == CBEnums.MPAmountPadType.NUMBERDECIMAL) {
                // With maxLimit 10.0, buffer "100" plus "1" gives 1001 / 100 = 10.01, so a toast
                // is shown and the key is dropped; "1000" (10.00) is accepted.
                newAmountStr.toDouble() / 100 > maxLimit
            } else if (type == CBEnums.MPAmountPadType.EXTDECIMAL) {
                newAmountStr.toDouble() > maxLimit
            } else {
                newAmountStr.toInt() > maxLimit
            }
            if (exceedsLimit) {
                QMessage.showToast(localizedString(R.string.cannot_enter_more_than) + " " + if (type == CBEnums.MPAmountPadType.NUMBERDECIMAL) maxLimit.getAmountDoubleDigitDecimal() else maxLimit.toString())
                return
            }
        }

        // append the digit, capped at 12 characters
        if(enteredAmountStr.length < 12) enteredAmountStr.append(pin) else enteredAmountStr.setLength(12)

        currentAmount = when (type) {
            // Each key shifts the amount one place to the left, so "5" gives 0.05 and "50" gives
            // 0.5; the readout is formatted by getAmountDoubleDigitDecimal.
            CBEnums.MPAmountPadType.NUMBERDECIMAL -> (enteredAmountStr.toString().toDouble() / 100)
            CBEnums.MPAmountPadType.EXTDECIMAL -> enteredAmountStr.toString()
            else -> enteredAmountStr.toString().toInt()
        }

        // show amount in proper format
        if(type == CBEnums.MPAmountPadType.NUMBERDECIMAL) {
            tvAmount.text = currentAmount.fromAnyToDouble()?.getAmountDoubleDigitDecimal()

        } else {
            tvAmount.text = currentAmount.toString()
        }
    }

    fun onEnterClicked(){
        // Runs the click handler set on btnEnter, so the amount is reported exactly as it is for a
        // tap.
        btnEnter.callOnClick()
    }
}
