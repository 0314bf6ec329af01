/*
 * Builds a twelve-key amount pad as text views in a three-by-four grid inside one background
 * container, and reports each tap to a listener as the key's position from 1 to 12. The keys are
 * created in the constructor, but their frames are computed only in setFrameOfView, which reads
 * this view's layoutParams, so those must be set first. Key 10 shows a bullet for the EXTDECIMAL
 * type or a localized clear label otherwise, key 11 shows zero and key 12 an icon-font back glyph.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addBorder
import com.torsabex.charge.helpers.addRippleEffect
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import java.util.ArrayList

class MPNormalAmountPadView(private val ctx: Context,private val type: CBEnums.MPAmountPadType,private val listener: MPAmountViewListener) : MPBaseView(ctx) {

    /**
     * Receives the key's position, not the digit shown: 1 to 9 for those digits, 10 for the bullet
     * or clear key, 11 for zero and 12 for the back key.
     */
    interface MPAmountViewListener {
        fun onAmountSelect(position: Int)
    }
    private var vwBG: MPBaseView = MPBaseView(ctx)
    /**
     * These starting sizes come from 8% of the phone height and hold until setFrameOfView
     * recomputes them, so getPinViewWidth and getPinViewHeight called earlier use them.
     */
    private var trackMaterialButtonHite: Int = (0.08 * getPhoneHeight()).toInt()
    private var trackMaterialButtonWidth: Int = (0.08 * getPhoneHeight()).toInt()
    private var materialButtonPadding: Int = trackMaterialButtonHite / 33
    /**
     * When true, taps still fire the click listeners but are not passed on to onAmountSelect.
     */
    var disableKeys: Boolean = false
    private var aryMaterialButtons: ArrayList<AppCompatTextView> = arrayListOf()

    init {
        initializeAllViews()
    }

    fun initializeAllViews() {
        addView(vwBG)
        designScreenUI()
        setDataForView()
    }

    fun setDataForView() {
        createPinMaterialButtons()
    }


    fun setTitleForHeader() {
       forceLayout()
    }

    fun designScreenUI() {
    }


    fun setFrameOfView() {
        val width: Int = layoutParams.width
        val height: Int = layoutParams.height

        // For example, a 300x400 pad gives 96x97 keys with a 3px gap.
        trackMaterialButtonHite = height/4
        // The gap is a quarter of the height divided by 33 with integer truncation; key sizes then
        // subtract four gaps per axis before dividing.
        materialButtonPadding = 1*(trackMaterialButtonHite/33)
        trackMaterialButtonWidth = (width - 4*materialButtonPadding)/3
        trackMaterialButtonHite = (height - 4*materialButtonPadding)/4
        vwBG.layoutParams = MPUtility.getConstraintLayoutParam(0, 0,width, height)

        //Track Materialbutton Frames ----------------

        var xPosition: Int = materialButtonPadding
        var yPosition: Int = materialButtonPadding
        // Keys are placed left to right, top to bottom in creation order: with 96x97 keys and a
        // 3px gap, x runs 3, 102, 201 and rows start at y 3, 103, 203 and 303.
        for ((i, button) in aryMaterialButtons.withIndex()) {
            button.layoutParams = MPUtility.getConstraintLayoutParam(
                xPosition,yPosition,trackMaterialButtonWidth, trackMaterialButtonHite)
            // Indices 9 and 11 are the tenth and twelfth keys; they differ from the rest only in
            // the last addBorder argument, 0 instead of 1.
            if(i == 9 || i == 11){
                button.addBorder(MPTheme.lightGrayColor, 0,0,0,
                    0)
            }else{
                button.addBorder(MPTheme.lightGrayColor, 0,0,0,
                    1)
            }


            // If it's the 3rd button, update Y position and reset X position for the next row
            if ((i + 1) % 3 == 0) {
                xPosition = materialButtonPadding
                yPosition += trackMaterialButtonHite + materialButtonPadding
            } else {
                // For other buttons, just update X position
                xPosition += trackMaterialButtonWidth + materialButtonPadding
            }
        }
    }

    /**
     * Removing the old keys and clearing the list first keeps repeated calls from stacking a
     * second set of twelve views.
     */
    private fun createPinMaterialButtons() {
        for (subView in aryMaterialButtons) {
            vwBG.removeView(subView)
        }
        aryMaterialButtons.clear()

        // The range yields positions 1 to 12, and each click listener captures its own i, which is
        // what onAmountSelect receives.
        for (i in 1 until 13) {
            // Instantiate the key view
            val currentView = AppCompatTextView(ctx).apply {
                when (i) {
                    10 -> {
                        if (type == CBEnums.MPAmountPadType.EXTDECIMAL) {
                            setTextColor(MPTheme.getColorState(colorHex = MPTheme.blackColor2, colorSelectHex = MPTheme.whiteColor))
                            text = "•"
                            typeface = MPTheme.boldFont
                            setCustomTextSize(R.dimen._30ssp)
                        } else {
                            setTextColor(MPTheme.getColorState(colorHex = MPTheme.primaryColor, colorSelectHex = MPTheme.whiteColor))
                            typeface = MPTheme.semiBoldFont
                            text =
                                localizedString(com.torsabex.charge.R.string.clear)
                            setCustomTextSize(R.dimen._18ssp)
                        }
                    }

                    11 -> {
                        setTextColor(MPTheme.getColorState(colorHex = MPTheme.blackColor2, colorSelectHex = MPTheme.whiteColor))
                        text = "0"
                        typeface = MPTheme.semiBoldFont
                        setCustomTextSize(R.dimen._30ssp)
                    }

                    12 -> {
                        setTextColor(MPTheme.getColorState(colorHex = MPTheme.primaryColor, colorSelectHex = MPTheme.whiteColor))
                        text = ctx.getString(com.torsabex.charge.R.string.icon_back_pin_pad)
                        typeface = MPTheme.fontIcon
                        setCustomTextSize(R.dimen._25ssp)
                    }

                    else -> {
                        setTextColor(MPTheme.getColorState(colorHex = MPTheme.blackColor2, colorSelectHex = MPTheme.whiteColor))
                        text = "$i"
                        typeface = MPTheme.semiBoldFont
                        setCustomTextSize(R.dimen._30ssp)
                    }
                }

                elevation = 0f
                stateListAnimator = null
                isAllCaps = false
                gravity = Gravity.CENTER
                addRippleEffect(rippleColor = MPTheme.whiteColor, bgColor = MPTheme.whiteColor)
                setOnClickListener {
                    if(!disableKeys){
                        listener.onAmountSelect(i)
                    }
                }
            }

            vwBG.addView(currentView)
            aryMaterialButtons.add(currentView)
        }
    }

    /**
     * Stacks a solid borderColor layer under a white ripple layer; the insets on layer 1 shrink
     * the ripple so the border color shows only in those margins, e.g. bottom 1 and others 0
     * leaves a one-pixel bottom line.
     */
    fun getBgWithBottomStroke(borderColor: Int, left: Int, top: Int, right: Int, bottom: Int): LayerDrawable {
        val strokeColor = ColorDrawable(borderColor)
        val backgroundColor = ColorDrawable(Color.WHITE)
        val background = LayerDrawable(arrayOf(strokeColor, RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), backgroundColor, backgroundColor)))
        background.setLayerInset(1, left, top, right, bottom)
        return background
    }

    /**
     * Three key widths plus one gap and two default internal paddings; with 96-pixel keys and a
     * 3-pixel gap that is 291 plus the padding.
     */
    fun getPinViewWidth(): Int {
        return trackMaterialButtonWidth*3 + materialButtonPadding*1 + MPUtility.kDefaultInternalPadding()*2
    }

    /**
     * Four key heights plus one gap and two default internal paddings; with 97-pixel keys and a
     * 3-pixel gap that is 391 plus the padding.
     */
    fun getPinViewHeight(): Int {
        return trackMaterialButtonHite*4 + materialButtonPadding*1 + MPUtility.kDefaultInternalPadding()*2
    }

}
