/*
 * Builds a four-part dialog (title, message and two buttons) and reports the user's choice through
 * the listener. The init block adds and styles the views and wires the buttons.
 * refreshDataForScreen fills in the message from the amount. setFrameOfActivityView then stacks
 * the views, and it needs layoutParams to be set with a width and height first. Calling
 * refreshDataForScreen before it means the message is measured with its real text.
 */
package com.torsabex.charge.dialogs.cashdiscount

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPTheme

/**
 * Asks whether to take the cash-discounted price for the tendered amount (or, with none, the
 * current check's balance). Apply reports true, No Thanks false.
 */
class MPCashDiscountDialogView(
    private val ctx: Context,
    private val tenderedAmount: Double?,
    private val listener: (Boolean) -> Unit
) : MPBaseView(ctx) {

    private val lblTitle = AppCompatTextView(ctx)
    private val lblMessage = AppCompatTextView(ctx)
    private val btnApply = MaterialTextView(ctx)
    private val btnCancel = MaterialTextView(ctx)

    init {
        addView(lblTitle)
        addView(lblMessage)
        addView(btnApply)
        addView(btnCancel)
        setBackgroundColor(MPTheme.whiteColor)
        lblTitle.text = "Cash Discount"
        lblTitle.typeface = MPTheme.boldFont
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        lblTitle.gravity = Gravity.CENTER
        lblMessage.typeface = MPTheme.regularFont
        lblMessage.setTextColor(MPTheme.darkColor)
        lblMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        lblMessage.gravity = Gravity.CENTER
        styleButton(btnApply, "Apply", MPTheme.primaryColor, MPTheme.whiteColor)
        styleButton(btnCancel, "No Thanks", MPTheme.whiteColor, MPTheme.primaryColor)
        // Every tap calls the listener again, and nothing here closes the dialog or blocks a
        // second tap.
        btnApply.setOnClickListener { listener(true) }
        btnCancel.setOnClickListener { listener(false) }
    }

    private fun styleButton(button: MaterialTextView, label: String, background: Int, textColor: Int) {
        button.text = label
        button.gravity = Gravity.CENTER
        button.typeface = MPTheme.semiBoldFont
        button.setTextColor(textColor)
        button.setBackgroundColor(background)
        // Only vertical padding is set, because each button's width comes from
        // setFrameOfActivityView.
        val padding = MPUtility.kDefaultInternalMediumPadding()
        button.setPadding(0, padding, 0, padding)
    }

    /** Shows the amount and its cash-discounted price as they are now. */
    fun refreshDataForScreen() {
        // A null tenderedAmount falls back to the check balance read at call time, so calling this
        // again after the balance changes shows the new figures.
        val amount = tenderedAmount ?: MPAddOrderManager.currentCheckBalance
        val cashPrice = MPCommonFunctions.getCashDiscountPriceFromAmount(amount)
        lblMessage.text = "Pay " + getAmountWithCurrency(cashPrice) + " instead of " + getAmountWithCurrency(amount) + " with the cash discount?"
    }

    /**
     * Lays the views out from top to bottom, starting a third of the way down. Each view is as
     * wide as this view less the padding on both sides, and as tall as its measured height, with
     * padding between views. For example, a width of 600 and a padding of 20 give every view a
     * width of 560.
     */
    fun setFrameOfActivityView() {
        val w = layoutParams.width
        val h = layoutParams.height
        val padding = MPUtility.kDefaultMediumPadding()
        val innerW = w - padding * 2
        var y = h / 3
        for (view in listOf(lblTitle, lblMessage, btnApply, btnCancel)) {
            view.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            view.layoutParams = MPUtility.getConstraintLayoutParam(padding, y, innerW, view.measuredHeight)
            y += view.measuredHeight + padding
        }
    }
}
