/*
 * Shows a credit-card surcharge disclaimer made of a heading with a close glyph, a fee message, a
 * debit note, a proceed question and two buttons. Construction builds and styles all seven text
 * views, and wires both cancel controls to listeners.onNegative and the continue button to
 * listeners.onPositive. refreshDataForScreen fills the fee text from the payment managers and
 * transObj, and also writes the credit gateway into transObj. It then calls
 * setFrameOfActivityView, which places every child by hand from this view's own layoutParams, so
 * those params must be assigned before any refresh.
 */
package com.torsabex.charge.dialogs.disclaimer

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge
import com.torsabex.charge.utils.MPTheme

/**
 * The ViewConstructor lint rule is suppressed because this view has no standard constructor and so
 * cannot be inflated from XML; it must be built in code. When data is null, refreshDataForScreen
 * leaves both message labels empty.
 */
@SuppressLint("ViewConstructor")
class MPDisclaimerDialogView(
    private val transObj: MPPaymentRequestObject,
    private val data: CBCreditSurcharge? = null,
    private val ctx: Context,
    val listeners: CommonListeners,
) : MPBaseView(ctx) {
    /**
     * Every lateinit view is assigned in initializeAllView, which runs from init, so the views
     * exist before any public method can be called.
     */
    private lateinit var lblCashReward: AppCompatTextView
    private lateinit var lblNewBalance: AppCompatTextView
    private lateinit var txtHeading: AppCompatTextView
    private lateinit var txtProceed: AppCompatTextView
    private lateinit var btnCancel: AppCompatTextView
    private lateinit var btnContinue: AppCompatTextView
    /**
     * This is a text view, not an image: it draws a cross glyph through the icon font and acts as
     * a second close control.
     */
    private lateinit var ivCancel: AppCompatTextView

    init {
        initializeAllView()
    }

    /**
     * All views must be created and added before designActivityView runs, because that method
     * dereferences every lateinit field.
     */
    private fun initializeAllView() {
        lblCashReward = AppCompatTextView(ctx)
        addView(lblCashReward)

        lblNewBalance = AppCompatTextView(ctx)
        addView(lblNewBalance)

        btnCancel = AppCompatTextView(ctx)
        addView(btnCancel)

        btnContinue = AppCompatTextView(ctx)
        addView(btnContinue)

        txtProceed = AppCompatTextView(ctx)
        addView(txtProceed)

        txtHeading = AppCompatTextView(ctx)
        addView(txtHeading)

        ivCancel = AppCompatTextView(ctx)
        addView(ivCancel)

        setBackgroundColor(MPTheme.whiteColor)

        designActivityView()
    }

    private fun designActivityView() {
        lblCashReward.apply {
            setCustomTextSize(R.dimen._14ssp)
            setTextColor(MPTheme.darkColor)
            typeface = MPTheme.regularFont
            gravity = Gravity.CENTER
            // Stays empty until refreshDataForScreen builds the fee message.
            text = ""
            setPadding(
                MPUtility.kDefaultInternalSmallPadding(),
                0,
                MPUtility.kDefaultInternalSmallPadding(),
                0
            )
        }
        lblNewBalance.apply {
            setCustomTextSize(R.dimen._14ssp)
            setTextColor(MPTheme.darkColor)
            typeface = MPTheme.mediumFont
            // An empty text here makes setFrameOfActivityView skip placing this label.
            text = ""
            gravity = Gravity.CENTER
            setPadding(
                MPUtility.kDefaultInternalSmallPadding(),
                0,
                MPUtility.kDefaultInternalSmallPadding(),
                0
            )
        }
        txtProceed.apply {
            setCustomTextSize(R.dimen._16ssp)
            setTextColor(MPTheme.darkColor)
            typeface = MPTheme.semiBoldFont
            text = "Do you want to proceed?"
        }
        txtHeading.apply {
            setCustomTextSize(R.dimen._16ssp)
            setTextColor(MPTheme.darkColor)
            typeface = MPTheme.semiBoldFont
            text = localizedString(com.torsabex.charge.R.string.disclaimer)
        }
        ivCancel.apply {
            setCustomTextSize(R.dimen._18ssp)
            setTextColor(MPTheme.darkColor)
            typeface = MPTheme.fontIcon
            text = localizedString(com.torsabex.charge.R.string.icon_cross)
        }
        btnCancel.apply {
            setCustomTextSize(R.dimen._15ssp)
            setTextColor(MPTheme.primaryColor)
            typeface = MPTheme.mediumFont
            addBorderWithBg(
                MPTheme.primaryColor,
                MPTheme.whiteColor,
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.dialogCornerRadius1
            )
            this.isAllCaps = false
            gravity = Gravity.CENTER
            text = ctx.getString(com.torsabex.charge.R.string.cancel)
            setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
            )
        }
        btnContinue.apply {
            setCustomTextSize(R.dimen._15ssp)
            setTextColor(MPTheme.whiteColor)
            addBorderWithBg(
                MPTheme.primaryColor,
                MPTheme.primaryColor,
                radius = MPUtility.dialogCornerRadius1
            )
            typeface = MPTheme.mediumFont
            this.isAllCaps = false
            gravity = Gravity.CENTER

            text = "Yes, Proceed"
            setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
            )
        }

        // The cancel button and the cross glyph both report the same negative result, so callers
        // cannot tell them apart.
        btnCancel.setOnClickListener {
            listeners.onNegative()
        }

        ivCancel.setOnClickListener {
            listeners.onNegative()
        }

        btnContinue.setOnClickListener {
            listeners.onPositive()
        }
    }

    /**
     * Lays out absolutely from this view's width and height. The header goes at the top, then the
     * cancel button, continue button and question are stacked upward from the bottom edge. The fee
     * labels go in the space left over between them.
     */
    fun setFrameOfActivityView() {
        // The !! throws if layoutParams has not been assigned yet, so the view must be sized
        // before this method runs.
        val selfWidth = this.layoutParams!!.width
        val selfHeight = this.layoutParams!!.height
        var actualHeight = 0

        // measure(0, 0) is an UNSPECIFIED spec of size 0, which lets each view report its natural
        // content size in measuredWidth and measuredHeight.
        txtHeading.measure(0, 0)
        // actualHeight is still 0 here, so the header row sits one medium padding below the top.
        var btnY = actualHeight + MPUtility.kDefaultMediumPadding()
        txtHeading.setLayoutParams(
            MPUtility.getConstraintLayoutParam(MPUtility.kDefaultMediumPadding(), btnY)
        )
        ivCancel.measure(0, 0)
        // Right-aligns the cross glyph, leaving one medium padding after it, on the same row as
        // the heading.
        ivCancel.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                selfWidth - (ivCancel.measuredWidth + MPUtility.kDefaultMediumPadding()),
                btnY
            )
        )
        // height taken by the header row at the top
        val headerHeight = btnY + (txtHeading.measuredHeight + MPUtility.kDefaultMediumPadding())

        // actualHeight accumulates the height used from the bottom. For example, with height 600,
        // padding 20 and a 50px cancel button, actualHeight becomes 70 and the button's y becomes
        // 530.
        btnCancel.measure(0, 0)
        actualHeight += btnCancel.measuredHeight + MPUtility.kDefaultMediumPadding()
        btnY = (selfHeight - actualHeight)
        btnCancel.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultMediumPadding(),
                btnY,
                selfWidth - (MPUtility.kDefaultMediumPadding() * 2)
            )
        )

        btnContinue.measure(0, 0)
        // Continuing the example, a 50px continue button brings actualHeight to 140 and its y to
        // 460, directly above cancel.
        actualHeight += btnContinue.measuredHeight + MPUtility.kDefaultMediumPadding()
        btnY = (selfHeight - actualHeight)
        btnContinue.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultMediumPadding(),
                btnY,
                selfWidth - (MPUtility.kDefaultMediumPadding() * 2)
            )
        )

        txtProceed.measure(0, 0)
        // A 30px question line brings actualHeight to 190 and places it at y 410.
        actualHeight += txtProceed.measuredHeight + MPUtility.kDefaultMediumPadding()
        btnY = (selfHeight - actualHeight)
        txtProceed.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                MPUtility.centerOrigin(selfWidth, txtProceed.measuredWidth),
                btnY,
                selfWidth - (MPUtility.kDefaultMediumPadding() * 2)
            )
        )

        // Integer division: with a header height of 80, the free space is 600 - (190 + 80) = 330,
        // and 330 / 4 * 2 = 164. That offset is half the free space, counted from the view's top
        // edge.
        btnY = (selfHeight - (actualHeight + headerHeight)) / 4 * 2
        lblCashReward.measure(0, 0)
        lblCashReward.setLayoutParams(
            MPUtility.getConstraintLayoutParam(0, btnY, selfWidth)
        )
        // The second label is placed only when refreshDataForScreen gave it text, which happens
        // only when data is non-null. It goes below the first label with side and medium padding
        // added.
        if(!lblNewBalance.text.isNullOrEmpty()) {
            lblNewBalance.measure(0, 0)
            btnY += lblCashReward.measuredHeight + MPUtility.kDefaultSidePadding()
            lblNewBalance.setLayoutParams(
                MPUtility.getConstraintLayoutParam(
                    0, btnY + MPUtility.kDefaultMediumPadding(), selfWidth
                )
            )
            btnY += lblNewBalance.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        }
    }

    /**
     * Rebuilds both message labels from the current payment state, then re-lays out, because the
     * label texts change which views setFrameOfActivityView places.
     */
    fun refreshDataForScreen() {
        // Clearing first means that a null data leaves both labels blank instead of showing text
        // from an earlier refresh.
        lblCashReward.text = ""
        lblNewBalance.text = ""
        if(data!=null) {
            val surChargeString = SpannableStringBuilder()
            val surChargeAmountStr = SpannableStringBuilder()
            val surChargeTotalStr = SpannableStringBuilder()
            val statusOfCard = SpannableStringBuilder()
            val totalAmountStr = SpannableStringBuilder()

            // The percentage shown in the message comes from this reward object. The amounts come
            // from separate MPCommonFunctions calls, so the two are not derived from each other
            // here.
            val rewardObj = MPPaymentGatewayManager.getRewardObjectForLocation(
                MPPaymentGatewayManager.getCreditPaymentGateway(),
                ""
            )
            surChargeString.append("Credit cards incur a ")
            surChargeString.setSpan(
                ForegroundColorSpan(MPTheme.darkColor),
                0,
                surChargeString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // A null entered amount is treated as 0.0.
            val amount = MPPaymentManager.enteredAmount ?: 0.0
            val tipOriginalCalculatedAmount = amount

            // This must run before the surcharge calls, because they read gatewayID from
            // transObj.gateway. It also changes the shared request object that the caller passed
            // in.
            transObj.gateway = MPPaymentGatewayManager.getCreditPaymentGateway()
            // non-cash payments without tax use the entered amount with tax removed
            val curAmount = if (MPCommonFunctions.isNonCashWithoutTax()) {
                // The !! requires MPAddOrderManager.currentCheck to be set whenever the
                // without-tax branch is taken.
                MPCommonFunctions.getCalculatedAmountWithoutTax(
                    MPAddOrderManager.currentCheck!!,
                    tipOriginalCalculatedAmount
                )
            } else {
                tipOriginalCalculatedAmount
            }

            val ptAmount = transObj.preTipAmount ?: 0.0
            // A surcharge applies only to a SALE action whose tender type is not "ebt"; in every
            // other case both surcharge parts are 0.0.
            val surchargeAmnt = if (transObj.currentAction == CBEnums.MPSaleScreenAction.SALE
                && transObj.tenderType != "ebt"
            ) MPCommonFunctions.getRewardSurchargeAmount(
                curAmount,
                gatewayID = transObj.gateway?.gatewayID
            ) else 0.0
            val surchargePtAmnt = if (transObj.currentAction == CBEnums.MPSaleScreenAction.SALE
                && transObj.tenderType != "ebt"
            ) MPCommonFunctions.getRewardSurchargeTipAmount(
                ptAmount,
                gatewayID = transObj.gateway?.gatewayID
            ) else 0.0
            // The total adds the full entered amount, both surcharges and the pre-tip amount. For
            // example, with amount 100, pre-tip 10 and surcharges of 3 and 0.3, the total is
            // 113.3.
            var totalAmnt = amount + surchargeAmnt + surchargePtAmnt + ptAmount
            val totalSurchargeAmnt = surchargeAmnt + surchargePtAmnt
            val surChargePer = rewardObj?.value ?: 0.0
            surChargeAmountStr.append("${MPUtility.getFormattedQty(surChargePer)}" + "% transaction fee (${totalSurchargeAmnt.getAmountWithCurrency()}).")
            // Each segment gets its spans over its own full range before being appended. Appending
            // a Spanned to a SpannableStringBuilder keeps those spans, so the colours and styles
            // carry into the combined message.
            surChargeAmountStr.setSpan(
                ForegroundColorSpan(MPTheme.greenBtnColor),
                0,
                surChargeAmountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The !! throws if MPTheme.mediumFont is null; only its style flags are used, not the
            // typeface itself.
            surChargeAmountStr.setSpan(
                StyleSpan(MPTheme.mediumFont!!.style),
                0,
                surChargeAmountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            surChargeString.append(surChargeAmountStr)
            surChargeTotalStr.append(" Credit card total amount is ")
            surChargeTotalStr.setSpan(
                ForegroundColorSpan(MPTheme.darkColor),
                0,
                surChargeTotalStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            surChargeString.append(surChargeTotalStr)

            statusOfCard.append("No fee incurred on debit.")
            statusOfCard.setSpan(
                ForegroundColorSpan(MPTheme.darkColor),
                0,
                statusOfCard.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            statusOfCard.setSpan(
                StyleSpan(MPTheme.mediumFont!!.style),
                0,
                statusOfCard.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            totalAmountStr.append("${totalAmnt.getAmountWithCurrency()}.")
            totalAmountStr.setSpan(
                ForegroundColorSpan(MPTheme.greenBtnColor),
                0,
                totalAmountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            totalAmountStr.setSpan(
                StyleSpan(MPTheme.semiBoldFont!!.style),
                0,
                totalAmountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            surChargeString.append(totalAmountStr)
            // The final text reads as one sentence chain: the fee percentage and amount, then the
            // card total.
            lblCashReward.text = surChargeString
            lblNewBalance.text = statusOfCard
        }
        // Re-lays out even when data is null, so the second label is dropped from the layout
        // whenever it is empty.
        setFrameOfActivityView()
    }
}
