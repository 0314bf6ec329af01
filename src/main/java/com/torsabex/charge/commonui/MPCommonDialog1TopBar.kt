/*
 * Builds a dialog header bar in code with a close glyph, a bold centred title, an optional right
 * icon, an optional action button with a tick glyph drawn over its left edge, and a thin bottom
 * separator. Construction adds the children, styles them, then routes their clicks to the
 * listener's close, right-icon and save callbacks. Callers pick content and visibility through one
 * of the setTitle methods. They then give the bar pixel layoutParams and call setFrameOfView,
 * which places only the children left visible.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * Children are absolutely placed through constraint layout params built in setFrameOfView, so
 * nothing appears in position until that method runs.
 */
class MPCommonDialog1TopBar(private val ctx: Context, private val listeners: MPCommonDialogTopBar.MPCommonTopBarDialogListener) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var btnApply: MaterialButton
    private lateinit var lblTitle: AppCompatTextView
    /**
     * A text view that shows an icon-font glyph, laid over the apply button rather than inside it.
     */
    private lateinit var ivCheck: AppCompatTextView
    private lateinit var btnRightIcon: AppCompatTextView

    private lateinit var vwSeparator: MPBaseView

    init {
       initializeAllViews(ctx)
    }

    /**
     * Runs from init, so every lateinit child exists before designScreenUI and setDataForView
     * touch them. Changing this order would throw an uninitialised-property error.
     */
    fun initializeAllViews(cntxt: Context) {
        // Menu Button
        btnMenu = AppCompatTextView(ctx)
        this.addView(btnMenu)

        // Apply Button
        btnApply = MaterialButton(ctx)
        this.addView(btnApply)

        // Title
        lblTitle = AppCompatTextView(cntxt)
        this.addView(lblTitle)

        ivCheck = AppCompatTextView(cntxt)
        this.addView(ivCheck)

        // Right Icon Button
        btnRightIcon = AppCompatTextView(cntxt)
        this.addView(btnRightIcon)

        // Separator
        vwSeparator = MPBaseView(cntxt)
        this.addView(vwSeparator)

        this.designScreenUI()
        this.setDataForView()
    }

    fun designScreenUI() {
        // Menu Button
        btnMenu.setTextColor(MPTheme.darkGrayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(com.intuit.ssp.R.dimen._16ssp)
        btnMenu.isAllCaps = false

        ivCheck.setTextColor(MPTheme.whiteColor)
        ivCheck.typeface = MPTheme.fontIcon
        ivCheck.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        ivCheck.text = localizedString(R.string.icon_tick)
        // The high elevation draws the tick above the MaterialButton, which shares its parent and
        // has its own elevation.
        ivCheck.elevation = customSizeDimens(com.intuit.sdp.R.dimen._20sdp)

        // Right Button
        btnRightIcon.setTextColor(MPTheme.grayColor)
        btnRightIcon.typeface = MPTheme.fontIcon
        btnRightIcon.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
        btnRightIcon.isAllCaps = false
        btnRightIcon.setPadding(MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding())
        // Stays hidden until setTitleWithRightIconForHeader shows it. Its visibility later decides
        // whether setFrameOfView reserves space for it.
        btnRightIcon.hide()

        // Label
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont
        lblTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        lblTitle.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)

        btnApply.text = localizedString(R.string.apply)
        btnApply.typeface = MPTheme.regularFont
        btnApply.isAllCaps = false
        btnApply.setTextColor(MPTheme.whiteColor)
        // Zero insets let the button's background fill the height set in setFrameOfView.
        btnApply.insetBottom = 0
        btnApply.insetTop = 0
        btnApply.gravity = Gravity.CENTER
        btnApply.setCustomTextSize(com.intuit.ssp.R.dimen._7ssp)
        btnApply.addCornerRadius(MPTheme.commonButtonColor, customSizeDimens(com.intuit.sdp.R.dimen._2sdp))
        btnApply.backgroundTintList = ColorStateList.valueOf(MPTheme.commonButtonColor)

        // Separator
        vwSeparator.setBackgroundColor(MPTheme.borderGrayColor2)
    }

    fun setDataForView() {
        // Menu Button
        btnMenu.text = ctx.getString(R.string.icon_cross)
        // Clicks go through the debounce helper, so listener callbacks are not fired for every
        // rapid tap.
        btnMenu.setClickWithDebounce { listeners.onCloseDialog() }

        btnRightIcon.setClickWithDebounce {
            this.listeners.onRightIconClicked()
        }

        btnApply.setClickWithDebounce {
            listeners.onSaveClicked()
        }
    }

    /**
     * An empty btnName hides both the button and the tick. Otherwise the left padding equals the
     * tick width plus two small paddings, keeping the text clear of the tick placed one small
     * padding in. For example, a tick width of 20 and padding of 8 give a left padding of 36, so
     * the tick spans 8 to 28.
     */
    fun setTitleForHeader(titl: String, btnName: String = "") {
        lblTitle.text = titl
        if (btnName.isNotEmpty()) {
            btnApply.text = btnName

            // measure(0, 0) is an unspecified measure spec, which yields the glyph's natural width
            // for the padding.
            ivCheck.measure(0, 0)

            btnApply.setPadding(ivCheck.measuredWidth + MPUtility.kDefaultInternalSmallPadding() * 2,
                    0, MPUtility.kDefaultInternalSmallPadding(), 0)
            btnApply.show()
            ivCheck.show()
        } else {
            btnApply.hide()
            ivCheck.hide()
        }
    }

    fun setTitleTextColor(mColor: Int){
        lblTitle.setTextColor(mColor)
    }

    /**
     * Shows the right icon as well. No method in this class hides it again.
     */
    fun setTitleWithRightIconForHeader(titl: String, icon: String, btnName: String = "") {
        lblTitle.text = titl
        btnRightIcon.text = icon
        btnRightIcon.show()
        if (btnName.isNotEmpty()) {
            btnApply.text = btnName
            ivCheck.measure(0, 0)
            btnApply.setPadding(ivCheck.measuredWidth + MPUtility.kDefaultInternalSmallPadding() * 2,
                    0, MPUtility.kDefaultInternalSmallPadding(), 0)
            btnApply.show()
            ivCheck.show()
        } else {
            btnApply.hide()
            ivCheck.hide()
        }
    }

    /**
     * The tick glyph is replaced before measuring, so the padding fits the new glyph. iconTxt is
     * stored even when the button ends up hidden.
     */
    fun setTitleWithRightIconBtnForHeader(titl: String, btnName: String, iconTxt: String) {
        lblTitle.text = titl
        ivCheck.text = iconTxt
        if (btnName.isNotEmpty()) {
            btnApply.text = btnName

            ivCheck.measure(0, 0)

            btnApply.setPadding(ivCheck.measuredWidth + MPUtility.kDefaultInternalSmallPadding() * 2,
                    0, MPUtility.kDefaultInternalSmallPadding(), 0)
            btnApply.text = btnName
            btnApply.show()
            ivCheck.show()
        } else {
            btnApply.hide()
            ivCheck.hide()
        }
    }

    /**
     * Reads width and height from this view's own layoutParams, so those must already hold pixel
     * sizes.
     */
    fun setFrameOfView() {
        val mWidth = this.layoutParams.width
        val mHeight = this.layoutParams.height

        // Menu Button
        btnMenu.measure(0,0)
        // The close glyph sits at the right edge, inset by 13sdp, and is vertically centred.
        btnMenu.setLayoutParams(MPUtility.getConstraintLayoutParam(mWidth - (btnMenu.measuredWidth + customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)),
                MPUtility.centerOrigin( mHeight, btnMenu.measuredHeight), btnMenu.measuredWidth, btnMenu.measuredHeight))

        // Right Icon Button
        var xPosForTitle = MPUtility.kDefaultInternalSmallPadding() + btnMenu.measuredWidth
        // Walks leftward from the right edge, subtracting the right icon's and button's widths.
        // The result becomes the apply button's x.
        var xPosForRightBtn = mWidth - MPUtility.kDefaultInternalSmallPadding()
        if (btnRightIcon.visibility == View.VISIBLE) {
            btnRightIcon.measure(0, 0)
            xPosForRightBtn -= btnRightIcon.measuredWidth
            // Placed at the right edge minus its width and one small padding, which equals the
            // running xPosForRightBtn.
            btnRightIcon.setLayoutParams(MPUtility.getConstraintLayoutParam(mWidth - btnRightIcon.measuredWidth - MPUtility.kDefaultInternalSmallPadding(),
                    MPUtility.centerOrigin( mHeight, btnRightIcon.measuredHeight), btnRightIcon.measuredWidth, btnRightIcon.measuredHeight))
        }

        if (btnApply.visibility == View.VISIBLE) {
            // Measured here only to reserve width. It is measured again before it is placed.
            btnApply.measure(0, 0)
            xPosForRightBtn -= btnApply.measuredWidth
        }

        // Same as xPosForRightBtn - xPosForTitle. E.g. width 400, padding 8, menu 40, icon 30 →
        // 362 - 48 = 314; with the icon and button hidden, 392 - 48 = 344.
        val xPosForWidth = mWidth - xPosForTitle - (mWidth - xPosForRightBtn)

        // Title
        lblTitle.measure(0,0)
        // The title starts at the medium padding, not at xPosForTitle, and takes the width
        // computed above.
        lblTitle.setLayoutParams(MPUtility.getConstraintLayoutParam(MPUtility.kDefaultMediumPadding(),
                MPUtility.centerOrigin( mHeight, lblTitle.measuredHeight), xPosForWidth, lblTitle.measuredHeight))

        if (btnApply.visibility == View.VISIBLE) {
            btnApply.measure(0, 0)
            val xPos = xPosForRightBtn
            // The button spans 80% of the bar's height, so a bar of 100 gives a button height of
            // 80.
            val hgt = (mHeight * 0.8).toInt()
            btnApply.setLayoutParams(MPUtility.getConstraintLayoutParam(xPos, MPUtility.centerOrigin( mHeight, hgt), btnApply.measuredWidth, hgt))

            ivCheck.measure(0, 0)
            // Offset by one small padding from the button's x, matching the left padding set by
            // the title methods.
            ivCheck.setLayoutParams(MPUtility.getConstraintLayoutParam(xPos + MPUtility.kDefaultInternalSmallPadding(),
                    MPUtility.centerOrigin( mHeight, ivCheck.measuredHeight), ivCheck.measuredWidth, ivCheck.measuredHeight))
        }

        // Half of 1sdp is computed as a float, then truncated. The separator occupies the last
        // rows of the bar's height.
        vwSeparator.setLayoutParams(MPUtility.getConstraintLayoutParam(0,this.layoutParams.height - (customSizeDimens(com.intuit.sdp.R.dimen._1sdp) / 2).toInt(), mWidth, (customSizeDimens(com.intuit.sdp.R.dimen._1sdp) / 2).toInt()))
    }

    fun hideCrossBtn(){
        btnMenu.hide()
    }

    fun getRequiredHeight(): Int {
        // This fixed 40sdp is the height callers use for the bar. setFrameOfView centres its
        // children against whatever height the bar is given.
        return customSizeDimensInt(com.intuit.sdp.R.dimen._40sdp)
    }
}
