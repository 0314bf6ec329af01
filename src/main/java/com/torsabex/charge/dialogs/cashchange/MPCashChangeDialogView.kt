/*
 * Builds a rounded card that shows a change amount, a message, an icon glyph and an OK button,
 * positioning each child from computed offsets. The constructor creates and styles the children.
 * The caller must give the card layoutParams with pixel width and height before
 * setFrameOfActivityView, because every position comes from those sizes. updateUI writes the
 * formatted amount and then lays everything out again, and tapping the button calls
 * listeners.onPositive.
 */
package com.torsabex.charge.dialogs.cashchange

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * The lateinit child fields are filled by init before any public method can run, so later code may
 * use them without checks.
 */
class MPCashChangeDialogView(
    private val ctx: Context,
    private val listeners: CommonListeners
) : CardView(ctx) {

    private lateinit var mContentView: MPBaseView
    private lateinit var tvAmount: AppCompatTextView
    private lateinit var tvMessage: AppCompatTextView
    /**
     * This is a text view, not an image; its icon comes from a string drawn in the icon typeface
     * set below.
     */
    private lateinit var ivLogo: AppCompatTextView
    private lateinit var btnSubmit: MaterialButton

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        mContentView = MPBaseView(ctx)
        tvAmount = AppCompatTextView(ctx)
        tvMessage = AppCompatTextView(ctx)
        mContentView.addView(tvAmount)
        mContentView.addView(tvMessage)

        ivLogo = AppCompatTextView(ctx)
        mContentView.addView(ivLogo)
        btnSubmit = MaterialButton(ctx)
        mContentView.addView(btnSubmit)

        // Only mContentView is a direct child of the card; the four views live inside it, so their
        // layout params are interpreted by it.
        addView(mContentView)

        designActivityView()
    }

    private fun designActivityView() {
        tvAmount.setTextColor(MPTheme.darkColor)
        // The amount stays blank until updateUI supplies a value.
        tvAmount.text = ""
        tvAmount.gravity = Gravity.CENTER
        tvAmount.setCustomTextSize(R.dimen._32ssp)
        tvAmount.typeface = MPTheme.mediumFont
        tvAmount.setPadding(MPUtility.kDefaultInternalMediumPadding(), 0,
            MPUtility.kDefaultInternalMediumPadding(), 0)

        tvMessage.setTextColor(MPTheme.darkColor)
        tvMessage.text = localizedString(com.torsabex.charge.R.string.change_amount)
        tvMessage.gravity = Gravity.CENTER
        tvMessage.setCustomTextSize(R.dimen._7ssp)
        tvMessage.typeface = MPTheme.mediumFont
        tvMessage.setPadding(MPUtility.kDefaultInternalMediumPadding(), 0,
            MPUtility.kDefaultInternalMediumPadding(), 0)

        ivLogo.text = localizedString(com.torsabex.charge.R.string.icon_reports)
        ivLogo.setCustomTextSize(R.dimen._34ssp)
        ivLogo.setTextColor(MPTheme.darkGrayColor)
        ivLogo.typeface = MPTheme.fontIcon

        btnSubmit.setTextColor(MPTheme.whiteColor)
        btnSubmit.typeface = MPTheme.regularFont
        btnSubmit.setCustomTextSize(R.dimen._8ssp)
        btnSubmit.text = localizedString(com.torsabex.charge.R.string.ok)
        btnSubmit.gravity = Gravity.CENTER
        btnSubmit.setPadding(MPUtility.kDefaultLeftSidePadding(),
            MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultLeftSidePadding(),
            MPUtility.kDefaultInternalSmallPadding())
        btnSubmit.backgroundTintList = ColorStateList.valueOf(MPTheme.primaryColor)

        // The view does not dismiss itself on tap; the listener decides what happens next.
        btnSubmit.setOnClickListener {
            listeners.onPositive()
        }

        mContentView.setPadding(0, 0, 0, 0)

        radius = com.intuit.sdp.R.dimen._4sdp.customSizeDimens()
        preventCornerOverlap = false
        // useCompatPadding makes CardView add padding for its shadow, which shrinks the room
        // available to mContentView.
        useCompatPadding = true
    }

    fun setFrameOfActivityView() {
        // layoutParams must already be set with real pixel sizes; a null value throws here.
        val totalWidth = layoutParams.width
        val totalHeight = layoutParams.height

        mContentView.layoutParams = MPUtility.getFrameLayoutParam(
            0,
            0,
            layoutParams.width,
            layoutParams.height
        )

        // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size for the
        // offsets below.
        btnSubmit.measure(0, 0)
        tvAmount.measure(0, 0)
        var top = MPUtility.kDefaultMediumPadding()
        ivLogo.measure(0, 0)
        var left = MPUtility.centerOrigin(totalWidth, ivLogo.measuredWidth)
        ivLogo.layoutParams = MPUtility.getConstraintLayoutParam(
            left,
            top,
            ivLogo.measuredWidth,
            ivLogo.measuredHeight
        )

        // Offsets stack top-down. For example, with a padding of 16 and an icon 60 tall, tvAmount
        // starts at 16 + 60 + 16 = 92.
        top += (ivLogo.measuredHeight + MPUtility.kDefaultMediumPadding())
        // No height is passed, so tvAmount spans the full card width and only its top edge is
        // fixed here.
        tvAmount.layoutParams = MPUtility.getConstraintLayoutParam(0, top, totalWidth)

        top += (tvAmount.measuredHeight + MPUtility.kDefaultExtraSmallMediumPadding())
        tvMessage.layoutParams = MPUtility.getConstraintLayoutParam(0, top, totalWidth)

        top += (tvMessage.measuredHeight + MPUtility.kDefaultSidePadding() + MPUtility.kDefaultInternalMediumPadding())

        // The button is anchored to the bottom of the card
        left = MPUtility.centerOrigin(totalWidth, btnSubmit.measuredWidth)
        // The button ignores the running top value and sits a fixed gap above the bottom edge. For
        // a 400-pixel card, a 48-pixel button and a padding of 8, its top is 344.
        top = totalHeight - btnSubmit.measuredHeight - MPUtility.kDefaultInternalMediumPadding()
        btnSubmit.layoutParams = MPUtility.getConstraintLayoutParam(
            left,
            top,
            btnSubmit.measuredWidth,
            btnSubmit.measuredHeight
        )
    }

    /**
     * The layout runs again after the text changes because a longer amount string can change the
     * measured sizes.
     */
    fun updateUI(changeAmount: Double) {
        tvAmount.text = changeAmount.getAmountWithCurrency()
        setFrameOfActivityView()
    }
}
