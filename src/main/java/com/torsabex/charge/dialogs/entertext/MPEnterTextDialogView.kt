/*
 * Builds a dialog body with an optional title bar, a bordered text field and a submit button,
 * positioned by hand from top to bottom. Construction adds and styles the three children. updateUI
 * then sets the input type, title, hint, prefilled text and long-text mode, and calls
 * setFrameOfActivityView, which stacks the children by adding up a running top offset. Layout
 * reads this view's own layoutParams.width, so those params must already be set with a concrete
 * pixel width before either method runs.
 */
package com.torsabex.charge.dialogs.entertext

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonEditText
import com.torsabex.charge.dialogs.smallmessage.MPConfirmTopBar
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderBottomRadiusWithBg
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.addSimpleBorderWithRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.utils.MPTheme

class MPEnterTextDialogView(var ctx: Context, private val listeners: CommonListeners) :
    MPBaseView(ctx) {
    private lateinit var vwTopBar: MPConfirmTopBar
    private lateinit var etText: MPCommonEditText
    private lateinit var btnSubmit: AppCompatTextView
    /**
     * Set only by updateUI and read in the next layout pass to give the field a taller minimum
     * height.
     */
    private var isLongText = false

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPConfirmTopBar(ctx, listeners)
        addView(vwTopBar)
        etText = MPCommonEditText(ctx)
        addView(etText)
        btnSubmit = AppCompatTextView(ctx)
        addView(btnSubmit)
        addBorderWithBg(MPTheme.whiteColor, MPTheme.whiteColor, 0, 0, 0, 0, MPUtility.dialogCornerRadius1)
        designActivityView()
    }

    private fun designActivityView() {
        vwTopBar.setTitleForHeader("")
        etText.setTextColor(MPTheme.darkColor)
        etText.gravity = Gravity.CENTER
        etText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        etText.typeface = MPTheme.mediumFont
        etText.setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )
        etText.addSimpleBorderWithRadius(
            MPTheme.borderGrayColor2,
            MPTheme.whiteColor,
            MPUtility.kDefaultBorderWidth(),
            customSizeDimens(R.dimen._4sdp).toFloat()
        )
        etText.setHintTextColor(MPTheme.hintGrayColor)
        // Provisional value; updateUI replaces this input type before any layout happens.
        etText.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        btnSubmit.setTextColor(MPTheme.whiteColor)
        btnSubmit.typeface = MPTheme.semiBoldFont
        btnSubmit.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        btnSubmit.addBorderBottomRadiusWithBg(
            MPTheme.primaryColor,
            MPTheme.primaryColor,
            0,
            0,
            0,
            0,
            MPUtility.dialogCornerRadius1
        )
        btnSubmit.text = ctx.getString(com.torsabex.charge.R.string.submit)
        btnSubmit.gravity = Gravity.CENTER
        btnSubmit.setPadding(0, MPUtility.kDefaultMediumPadding(), 0, MPUtility.kDefaultMediumPadding())
        // Sends index 0 and the field's current text to the shared listeners; the top bar also
        // receives the same listeners object.
        btnSubmit.setOnClickListener { listeners.onItemSelect(0, etText.text.toString()) }
    }

    fun setFrameOfActivityView() {
        var paddedWidth = layoutParams.width
        var marginFromTop = 0
        // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size; the
        // button's measured height is reused below.
        vwTopBar.measure(0, 0)
        btnSubmit.measure(0, 0)
        etText.measure(0, 0)
        // Only a visible bar reserves its own height, so a bar that was hidden for an empty title
        // leaves just one padding gap at the top.
        if (vwTopBar.visibility == VISIBLE) {
            var layoutParams = MPUtility.getConstraintLayoutParam(0, 0, paddedWidth, vwTopBar.requiredHeight)
            vwTopBar.layoutParams = layoutParams
            vwTopBar.setFrameOfView()
            marginFromTop += vwTopBar.requiredHeight
            marginFromTop += MPUtility.kDefaultInternalMediumPadding()
        } else {
            marginFromTop += MPUtility.kDefaultInternalMediumPadding()
        }

        // Insets the field by the medium padding on both sides; e.g. with a 300 px width and 16 px
        // padding the field is 268 px wide, placed at x 16.
        var layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(), marginFromTop,
            paddedWidth - MPUtility.kDefaultInternalMediumPadding() * 2
        )
        etText.layoutParams = layoutParams
        // The minimum height must be set before the re-measure below, or the measured height would
        // ignore it.
        if (isLongText) etText.minimumHeight = customSizeDimens(R.dimen._100sdp).toInt()
        // Width is capped AT_MOST the inset width and height is left open, so multi-line text can
        // grow the field.
        etText.measure(
            View.MeasureSpec.makeMeasureSpec(paddedWidth - MPUtility.kDefaultInternalMediumPadding() * 2, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        marginFromTop += etText.measuredHeight
        marginFromTop += MPUtility.kDefaultInternalMediumPadding()
        // The button spans the full width directly under the field plus one padding gap; e.g. bar
        // 40, padding 16, field 60 puts it at y 132.
        layoutParams = MPUtility.getConstraintLayoutParam(0, marginFromTop, paddedWidth, btnSubmit.measuredHeight)
        btnSubmit.layoutParams = layoutParams
    }

    fun updateUI(
        inputType : Int = InputType.TYPE_CLASS_TEXT,
        positiveTxt : String = "",
        title : String = "",
        preText : String = "",
        hint : String = "",
        isLongText : Boolean = true
    ) {
        // Long text aligns to the start and adds a rounded off-white background, and this field is
        // kept for the next layout pass.
        if (isLongText) {
            etText.gravity = Gravity.START
            etText.addCornerRadius(MPTheme.offWhiteColor, sizeInDP(ctx, 4f))
        }
        this.isLongText = isLongText
        etText.inputType = inputType
        // An empty title hides the bar instead of showing a blank header.
        if (title.isEmpty()) vwTopBar.hide() else vwTopBar.setTitleForHeader(title)
        btnSubmit.text = positiveTxt
        etText.hint = hint
        etText.setText(preText)
        // Relayouts last, after the new text and hint are set, so that the field's measured height
        // reflects its content.
        setFrameOfActivityView()
    }
}
