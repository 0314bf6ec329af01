/*
 * Draws a row of round dots, one per allowed PIN digit, and fills the first ones to match how many
 * characters have been entered. Setting enteredValue, or calling setFilledColorForText, repaints
 * the dots and, once the count reaches valueLimit, hands the text to the listener. The dots are
 * created inside vwBG during construction but get no size or position until setFrameOfView runs.
 */
package com.torsabex.charge.dialogs.managerpin

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.utils.MPTheme

class MPPinEnteredView(
    var ctx: Context,
    val listener: MPPinPadView.MPPinViewListener
) : MPBaseView(ctx) {
    private val arrPoints: java.util.ArrayList<View> = ArrayList()
    private val pointPadding: Int = customSizeDimens(R.dimen._15sdp).toInt()
    private val pointHeight: Int = customSizeDimens(R.dimen._17sdp).toInt()
    private var bgColor: Int = MPTheme.whiteColor
        set(value) {
            // changeBGColors replaces each dot's round drawable with a flat bgColor fill.
            changeBGColors()
        }
    /**
     * Read once at construction from the "loginPinLength" setting, falling back to 4; it fixes
     * both how many dots exist and when completion fires.
     */
    val valueLimit: Int = MPConfigurationManager.getConfigurationIntValueForKey("loginPinLength", 4)
    var fillColor: Int = MPTheme.primaryColor

    var enteredValue: String = ""
        set(value) {
            setFilledColorForText(value)
        }

    private var vwBG = MPBaseView(ctx)

    /**
     * Kotlin runs initializers top to bottom, so this block must stay below vwBG and the dimension
     * fields that designScreenUI and the drawables read.
     */
    init {
        initializeAllViews()
    }

    private fun initializeAllViews() {
        this.addView(vwBG)
        designScreenUI()
    }

    private fun designScreenUI() {
        for (vw in arrPoints) {
            this.vwBG.removeView(vw)
        }
        for (createView in 1..valueLimit) {
            val vw = View(ctx)
            vw.background = getRoundUnFilledView()
            vw.tag = createView
            this.vwBG.addView(vw)
            arrPoints.add(vw)
        }
    }

    /**
     * With valueLimit 4, "12" fills dots 1-2, empties 3-4 and sends no callback, while "1234"
     * fills all four and calls enteredPinValueCompleted. Longer text fills every dot but never
     * matches the limit, so it sends no callback.
     */
    fun setFilledColorForText(text: String) {
        for (createView in 1..arrPoints.size) {
            val myView = arrPoints[createView - 1]
            if (createView <= text.length) {
                myView.background = getRoundFilledView()
            } else {
                myView.background = getRoundUnFilledView()
            }
        }
        if (text.length == valueLimit) {
            listener.enteredPinValueCompleted(text)
        }
    }

    val enteredPinViewWidth: Int get() {
        // With pointHeight 17, pointPadding 15 and four dots, this gives 4 * 17 + 3 * 15 = 113.
        return pointHeight * arrPoints.size + pointPadding * (valueLimit - 1)
    }

    val enteredPinViewHeight: Int get() {
        return pointHeight
    }

    private fun changeBGColors() {
        for (createView in 1..arrPoints.size) {
            val myView = arrPoints[createView - 1]
            myView.setBackgroundColor(bgColor)
        }
    }

    fun setFrameOfView() {
        vwBG.layoutParams = MPUtility.getConstraintLayoutParam(
            x = 0, y = 0, width = enteredPinViewWidth, height = enteredPinViewHeight
        )
        var xPos: Int = 0
        for (createView in 1..arrPoints.size) {
            val myView = arrPoints[createView - 1]
            myView.layoutParams = MPUtility.getConstraintLayoutParam(
                x = xPos, y = 0, width = pointHeight, height = pointHeight
            )
            xPos += pointPadding + pointHeight
        }
    }

    private fun getRoundUnFilledView(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(ColorStateList.valueOf(MPTheme.whiteColor))
        // Half the side of a square pointHeight view gives a circle; fillColor is read now, so a
        // later change only shows on dots redrawn afterwards.
        drawable.cornerRadius = (pointHeight / 2).toFloat()
        drawable.setStroke(2, fillColor)
        return drawable
    }

    private fun getRoundFilledView(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(ColorStateList.valueOf(fillColor))
        drawable.cornerRadius = (pointHeight / 2).toFloat()
        drawable.setStroke(1, fillColor)
        return drawable
    }
}
