/*
 * Builds a 3-by-4 keypad of twelve text buttons inside vwBG and reports each tap to the listener
 * as that button's 1-based position. Buttons are created during construction: position 10 shows
 * clear, clock-in or QR depending on showClockBtn, 11 shows "0" and 12 a back icon. setFrameOfView
 * must run after this view's layoutParams are set; it sizes the buttons from that size and places
 * them row by row. That pass also changes the values getPinViewWidth and pinViewHeight return.
 */
package com.torsabex.charge.dialogs.managerpin

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPPinPadView(
    private val ctx: Context,
    private val listener: MPPinViewListener,
    private val showClockBtn: MPBottomButtonType = MPBottomButtonType.CLEAR,
    private val pinPadBgColor: Int = MPTheme.whiteColor
) :
    MPBaseView(ctx) {
    private var vwBG = MPBaseView(ctx)
    enum class MPBottomButtonType {
        CLOCKIN, QRLOGIN, CLEAR
    }

    /**
     * These are starting values only, taken from a tenth of the phone height; setFrameOfView
     * overwrites all three from the view's own size.
     */
    private var trackMaterialButtonHite = (phoneHeight * 0.1).toInt()

    private var trackMaterialButtonWidth: Int = trackMaterialButtonHite

    private var materialButtonPadding = trackMaterialButtonHite / 33

    private var aryMaterialButtons: ArrayList<AppCompatTextView> = ArrayList()

    /**
     * Must stay below vwBG and aryMaterialButtons, because Kotlin runs initializers in order and
     * createPinMaterialButtons uses both.
     */
    init {
        initializeAllViews()
    }

    fun initializeAllViews() {
        addView(vwBG)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
    }

    fun setTitleForHeader() {

    }

    fun setDataForView() {
        createPinMaterialButtons()
    }

    /**
     * layoutParams must already hold this view's size, because width and height are read from it.
     * Example: 600x800 gives 192x194 buttons with a gap of 200 / 33 = 6.
     */
    fun setFrameOfView() {
        val w = this.layoutParams.width
        val h = this.layoutParams.height

        // The gap comes from a provisional height of h / 4, so the final button size can then
        // subtract four gaps from each dimension.
        trackMaterialButtonHite = h / 4
        materialButtonPadding = trackMaterialButtonHite / 33
        trackMaterialButtonWidth = (w - 4 * materialButtonPadding) / 3
        trackMaterialButtonHite = (h - 4 * materialButtonPadding) / 4

        var x = materialButtonPadding
        var y = materialButtonPadding

        vwBG.invalidate()
        vwBG.layoutParams = MPUtility.getConstraintLayoutParam(
            x = 0, y = 0, width = w, height = h
        )

        for (btn in aryMaterialButtons) {
            btn.invalidate()
            btn.layoutParams = MPUtility.getConstraintLayoutParam(
                x = x,
                y = y,
                width = trackMaterialButtonWidth,
                height = trackMaterialButtonHite
            )
            // indexOf + 1 equals the pinIndex the button was created with, because buttons are
            // appended in order. Positions 10 and 12 pass 0 as the last border argument, and every
            // other button passes 1.
            if (aryMaterialButtons.indexOf(btn) + 1 == 10 || aryMaterialButtons.indexOf(btn) + 1 == 12) {
                // Bottom Button
                addBorderWithBg(btn, MPTheme.lightGrayColor, pinPadBgColor, 0, 0, 0, 0)
            } else {
                addBorderWithBg(btn, MPTheme.lightGrayColor, pinPadBgColor, 0, 0, 0, 1)
            }
            // New Line
            if ((aryMaterialButtons.indexOf(btn) + 1) % 3 == 0) {
                x = materialButtonPadding
                y += trackMaterialButtonHite + materialButtonPadding
            } else {
                x += materialButtonPadding + trackMaterialButtonWidth
            }
        }
    }

    private fun createPinMaterialButtons() {

        // Removing and clearing the previous buttons first keeps repeated calls from stacking a
        // second set.
        for (btn in aryMaterialButtons) {
            vwBG.removeView(btn)
        }
        aryMaterialButtons.clear()

        // The loop index doubles as the value sent to onPinSelect, so the "0" key reports 11, the
        // bottom-left key 10 and back 12.
        for (pinIndex in 1..12) {
            val txtVwBtn = AppCompatTextView(ctx)
            when (pinIndex) {
                10 -> {
                    // Clear, clock-in or QR login button
                    txtVwBtn.setTextColor(MPTheme.getColorState(
                        colorHex = MPTheme.primaryColor, colorSelectHex = MPTheme.whiteColor
                    ))
                    when (showClockBtn) {
                        MPBottomButtonType.CLOCKIN -> {
                            txtVwBtn.text = ctx.getString(R.string.icon_clock_in)
                            txtVwBtn.typeface = MPTheme.getFontIcon()
                            txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._27ssp)
                            // Measuring with unspecified specs gives the text's natural height
                            // before any layout, and half of that height becomes the corner
                            // radius.
                            txtVwBtn.measure(0, 0)
                            addCornerRadius(
                                txtVwBtn,
                                MPTheme.getCellButtonColor(),
                                txtVwBtn.measuredHeight / 2f
                            )
                        }
                        MPBottomButtonType.QRLOGIN -> {
                            txtVwBtn.text = ctx.getString(R.string.icon_qr)
                            txtVwBtn.typeface = MPTheme.getFontIcon()
                            txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._27ssp)
                            txtVwBtn.measure(0, 0)
                            addCornerRadius(
                                txtVwBtn,
                                MPTheme.getCellButtonColor(),
                                txtVwBtn.measuredHeight / 2f
                            )
                        }
                        MPBottomButtonType.CLEAR -> {
                            txtVwBtn.text = ctx.getString(R.string.clear)
                            txtVwBtn.typeface = MPTheme.getSemiBoldFont()
                            txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._18ssp)
                        }
                    }
                }
                11 -> {
                    // 0
                    txtVwBtn.setTextColor(MPTheme.getColorState(
                        colorHex = MPTheme.darkColor, colorSelectHex = MPTheme.whiteColor
                    ))
                    txtVwBtn.text = "0"
                    txtVwBtn.typeface = MPTheme.getSemiBoldFont()
                    txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                }
                12 -> {
                    // BACK Arrow
                    txtVwBtn.setTextColor(MPTheme.getColorState(
                        colorHex = MPTheme.primaryColor, colorSelectHex = MPTheme.whiteColor
                    ))
                    txtVwBtn.text = ctx.getString(R.string.icon_back_pin_pad)
                    txtVwBtn.typeface = MPTheme.getFontIcon()
                    txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._25ssp)
                }
                else -> {
                    txtVwBtn.setTextColor(MPTheme.getColorState(
                        colorHex = MPTheme.darkColor, colorSelectHex = MPTheme.whiteColor
                    ))
                    txtVwBtn.text = pinIndex.toString()
                    txtVwBtn.typeface = MPTheme.getSemiBoldFont()
                    txtVwBtn.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                }
            }
            txtVwBtn.elevation = 0f
            // Any exception raised while turning off all-caps is ignored, so the button is still
            // styled and added.
            try {
                txtVwBtn.isAllCaps = false
            } catch (e: Exception) {}
            txtVwBtn.gravity = Gravity.CENTER
            // Each lambda captures its own pinIndex, so every button always reports a fixed
            // position.
            txtVwBtn.setOnClickListener {
                listener.onPinSelect(pinIndex)
            }
            vwBG.addView(txtVwBtn)
            aryMaterialButtons.add(txtVwBtn)
        }
    }

    fun getPinViewWidth(): Int {
        // Three button widths plus one gap plus twice the internal padding; with the 600x800
        // example this is 582 + 2 * kDefaultInternalPadding().
        return (trackMaterialButtonWidth * 3) + (materialButtonPadding * 1) + (MPUtility.kDefaultInternalPadding() * 2)
    }

    val pinViewHeight: Int get() {
        // Same pattern vertically: in the example, 4 * 194 + 6 = 782, plus twice the internal
        // padding.
        return (trackMaterialButtonHite * 4) + (materialButtonPadding * 1) + (MPUtility.kDefaultInternalPadding() * 2)
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * uses; these views call onPinSelect and enteredPinValueCompleted.
     */
    interface MPPinViewListener {
        fun onPinSelect(position: Int) {}
        fun enteredPinValueCompleted(pin: String) {}
        fun onBackClicked() {}
        fun validateEmployee(pin: String) {}
        fun onCloseDialog() {}
        fun clickDelegateToCode(pin: String) {}
        fun onRestartApp() {}
        fun onRightIconClicked() {}
    }
}
