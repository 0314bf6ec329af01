/*
 * Builds a tender-amount entry screen: a top bar, a row of tendered, balance-due and change-due
 * figures with captions, a numeric amount pad and a Done button, all placed by explicit layout
 * params. Pad presses arrive in onAmountSelect, which appends digits to a cents string, splits the
 * live check balance, opens a split-count dialog, clears or backspaces. Each change recomputes the
 * tendered amount and the change against the balance taken when the view was built. updateAmounts
 * then refreshes the labels and reruns setFrameOfActivityView so the rows fit their new text. Done
 * hands the change, tendered amount and split count to the TenderAmountListener, and
 * setFrameOfActivityView needs this view's layoutParams to be set first because it reads their
 * width and height.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addRippleEffect
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBPredefinedTips
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.sale.MPAmountPadView

/**
 * Acts as both the screen and the amount pad's listener; the same TenderAmountListener is passed
 * to the top bar and also receives the Done result.
 */
class MPTenderAmountView(private val title: String,
                         private val ctx: Context,
                         private val listeners: TenderAmountListener) : MPBaseView(ctx), MPAmountPadView.MPAmountViewListener {

    /**
     * Holds typed digits as whole cents, so "1234" means 12.34; onAmountEntered caps it at 12
     * characters, and clearing or splitting empties it.
     */
    private val enteredAmountStr = StringBuilder()

    private var tenderedAmount: Double = 0.0
    private var changeAmount: Double = 0.0
    /**
     * Read once when the view is built, and the change calculation keeps using it while
     * divideAmount rereads the live balance; it is declared above the init block, so it is already
     * set when designActivityView shows it as the balance due.
     */
    private var requestedAmount: Double = MPAddOrderManager.getCurrentCheckBalance()
    val dataArray = ArrayList<CBPredefinedTips>()
    /**
     * Number of parts the balance was split into for the current amount; 0 means the amount was
     * typed rather than split.
     */
    private var splitPaymentDividend = 0

    private lateinit var vwTopBar: MPTenderAmountTopBar
    private lateinit var contentView: MPBaseView
    private lateinit var tvAmtTenderedTxt: AppCompatTextView
    private lateinit var tvAmtTenderedValue: AppCompatTextView

    private lateinit var amountView: MPAmountPadView

    private lateinit var tvBalValue: AppCompatTextView
    private lateinit var tvBalTxt: AppCompatTextView
    private lateinit var tvChangeAmtTxt: AppCompatTextView
    private lateinit var tvChangeAmtValue: AppCompatTextView
    private lateinit var separator1: View
    private lateinit var btnDone:AppCompatTextView

    /**
     * Runs after the property initializers above, so requestedAmount is ready; it builds and
     * styles the children but leaves positioning to setFrameOfActivityView.
     */
    init {
        initializeAllView()
    }

    //Method use to initialize all view which we used in activity view
    private fun initializeAllView() {
        // Holds every widget below the top bar, so the y positions set in setFrameOfActivityView
        // are relative to the area under the bar.
        contentView = MPBaseView(ctx)
        vwTopBar = MPTenderAmountTopBar(ctx,listeners)
        addView(vwTopBar)

        tvAmtTenderedValue = AppCompatTextView(ctx)
        contentView.addView(tvAmtTenderedValue)

        // Passing this view as the listener routes every pad press to onAmountSelect.
        amountView = MPAmountPadView(ctx,this@MPTenderAmountView)
        contentView.addView(amountView)

        tvAmtTenderedTxt = AppCompatTextView(ctx)
        contentView.addView(tvAmtTenderedTxt)

        separator1 = View(ctx)
        contentView.addView(separator1)

        tvBalValue = AppCompatTextView(ctx)
        contentView.addView(tvBalValue)

        tvBalTxt = AppCompatTextView(ctx)
        contentView.addView(tvBalTxt)

        tvChangeAmtValue = AppCompatTextView(ctx)
        contentView.addView(tvChangeAmtValue)

        tvChangeAmtTxt = AppCompatTextView(ctx)
        contentView.addView(tvChangeAmtTxt)

        btnDone = AppCompatTextView(ctx)
        contentView.addView(btnDone)

        addView(contentView)

        //View Customization;
        setBackgroundColor(MPTheme.whiteColor)

        designActivityView()
    }

    //View Customization;
    private fun designActivityView() {

        vwTopBar.setTitleForHeader(title)

        tvAmtTenderedValue.setCustomTextSize(R.dimen._15ssp)
        tvAmtTenderedValue.text = "$0.00"
        tvAmtTenderedValue.typeface = MPTheme.boldFont
        tvAmtTenderedValue.setTextColor(MPTheme.darkColor)
        tvAmtTenderedValue.gravity = Gravity.CENTER

        tvAmtTenderedTxt.setCustomTextSize(R.dimen._10ssp)
        tvAmtTenderedTxt.text = resources.getString(com.torsabex.charge.R.string.amount_tendered)
        tvAmtTenderedTxt.typeface = MPTheme.semiBoldFont
        tvAmtTenderedTxt.gravity = Gravity.CENTER
        tvAmtTenderedTxt.setTextColor(MPTheme.darkGrayColor)

        tvBalValue.setCustomTextSize(R.dimen._15ssp)
        tvBalValue.text = getAmountWithCurrency(requestedAmount)
        tvBalValue.gravity = Gravity.CENTER
        tvBalValue.typeface = MPTheme.boldFont
        tvBalValue.setTextColor(MPTheme.redColor)

        tvBalTxt.setCustomTextSize(R.dimen._10ssp)
        tvBalTxt.text = resources.getString(com.torsabex.charge.R.string.balance_due)
        tvBalTxt.gravity = Gravity.CENTER
        tvBalTxt.typeface = MPTheme.semiBoldFont
        tvBalTxt.setTextColor(MPTheme.darkGrayColor)

        tvChangeAmtTxt.setCustomTextSize(R.dimen._10ssp)
        tvChangeAmtTxt.text = resources.getString(com.torsabex.charge.R.string.change_due)
        tvChangeAmtTxt.gravity = Gravity.CENTER
        tvChangeAmtTxt.typeface = MPTheme.semiBoldFont
        tvChangeAmtTxt.setTextColor(MPTheme.darkGrayColor)

        tvChangeAmtValue.setCustomTextSize(R.dimen._15ssp)
        // A hint rather than text, so the placeholder shows until updateAmounts writes the first
        // real change value.
        tvChangeAmtValue.hint = "$0.00"
        tvChangeAmtValue.gravity = Gravity.CENTER
        tvChangeAmtValue.typeface = MPTheme.boldFont
        tvChangeAmtValue.setTextColor(MPTheme.darkColor)

        btnDone.setCustomTextSize(R.dimen._10ssp)
        btnDone.text = resources.getString(com.torsabex.charge.R.string.done)
        btnDone.gravity = Gravity.CENTER
        btnDone.isAllCaps = false
        btnDone.typeface = MPTheme.boldFont
        btnDone.setTextColor(MPTheme.whiteColor)
        btnDone.setPadding(0,MPUtility.kDefaultInternalMediumPadding(),0,MPUtility.kDefaultInternalMediumPadding())
        btnDone.addRippleEffect(MPTheme.whiteColor,MPTheme.primaryColor)
        // Reports the last computed values; with nothing entered this sends 0.0, 0.0 and a split
        // count of 0.
        btnDone.setOnClickListener {

            listeners.onTenderedAmount(changeAmount,tenderedAmount,splitPaymentDividend)
        }

    }

    fun setFrameOfActivityView(){
        // The caller must set layoutParams before this runs; their width and height are the space
        // the whole screen is fitted into.
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height

        // measure(0,0) passes UNSPECIFIED specs, so each child reports its natural size for its
        // current text.
        vwTopBar.measure(0,0)
        tvAmtTenderedTxt.measure(0,0)
        tvAmtTenderedValue.measure(0,0)
        btnDone.measure(0,0)
        tvChangeAmtValue.measure(0,0)
        tvChangeAmtTxt.measure(0,0)
        tvBalTxt.measure(0,0)
        tvBalValue.measure(0,0)

        amountView.measure(0,0)

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0 ,0,viewWidth ,vwTopBar.getRequiredHeight())
        vwTopBar.setFrameOfView()
        // contentView takes the full width and all of the height below the top bar.
        contentView.layoutParams = MPUtility.getConstraintLayoutParam(0 ,vwTopBar.getRequiredHeight(),viewWidth , viewHeight - vwTopBar.getRequiredHeight())
        tvAmtTenderedValue.layoutParams = MPUtility.getConstraintLayoutParam(0 , 0,viewWidth / 2 , tvAmtTenderedValue.measuredHeight)

        // The value row starts one value height below the top of contentView; this running y is
        // then moved past the value row and the caption row to find where the pad begins.
        var separatorYPosition = tvAmtTenderedValue.measuredHeight
        tvAmtTenderedValue.measure(0,0)

        // The tendered value sits at the left side padding, the balance is centred across the
        // width, and the change is right-aligned with the same padding.
        tvAmtTenderedValue.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultSidePadding() , separatorYPosition,tvAmtTenderedValue.measuredWidth , tvAmtTenderedValue.measuredHeight)

        tvBalValue.measure(0,0)
        tvBalValue.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(viewWidth,tvBalValue.measuredWidth) , separatorYPosition,tvBalValue.measuredWidth , tvBalValue.measuredHeight)

        tvChangeAmtValue.measure(0,0)
        tvChangeAmtValue.layoutParams = MPUtility.getConstraintLayoutParam(viewWidth - tvChangeAmtValue.measuredWidth - MPUtility.kDefaultSidePadding() , separatorYPosition,tvChangeAmtValue.measuredWidth ,tvChangeAmtValue.measuredHeight)

        separatorYPosition += tvAmtTenderedValue.measuredHeight

        tvAmtTenderedTxt.measure(0,0)
        // Each caption sits on the row below its value; the tendered and change captions are
        // placed relative to their value labels through centerOriginByViewH.
        tvAmtTenderedTxt.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOriginByViewH(tvAmtTenderedValue , tvAmtTenderedTxt) , separatorYPosition,tvAmtTenderedTxt.measuredWidth ,tvAmtTenderedTxt.measuredHeight)

        tvBalTxt.measure(0,0)
        tvBalTxt.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(viewWidth,tvBalTxt.measuredWidth) , separatorYPosition,tvBalTxt.measuredWidth , tvBalTxt.measuredHeight)

        tvChangeAmtTxt.measure(0,0)
        tvChangeAmtTxt.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOriginByViewH(tvChangeAmtValue , tvChangeAmtTxt) , separatorYPosition,tvChangeAmtTxt.measuredWidth ,tvChangeAmtTxt.measuredHeight)

        // Subtracting the top bar height converts to contentView coordinates, so the button's
        // bottom meets the bottom of the screen; for example, height 800, bar 100 and button 60
        // put it at y 640 in a contentView 700 high.
        btnDone.layoutParams = MPUtility.getConstraintLayoutParam(0 , (viewHeight - btnDone.measuredHeight) - vwTopBar.getRequiredHeight(),viewWidth,btnDone.measuredHeight)

        separatorYPosition += tvChangeAmtTxt.measuredHeight + MPUtility.kDefaultInternalMediumPadding()

        // The pad fills the gap between the captions and the button; with a value height of 50,
        // captions of 30 and padding of 10, y is 50+50+30+10 = 140 and the height is 800 - 140 -
        // 60 - 100 = 500.
        amountView.layoutParams = MPUtility.getConstraintLayoutParam(0 ,separatorYPosition,viewWidth ,(viewHeight - separatorYPosition) - btnDone.measuredHeight  - vwTopBar.getRequiredHeight())
        amountView.setFrameOfView()
        amountView.requestFocus()
    }

    // Maps amount pad key positions to digits and split/clear/backspace actions
    override fun onAmountSelect(position: Int) {
        // Positions 5 to 7 give digits 4 to 6, 9 to 11 give 7 to 9, 13 gives 0, 14 gives 00, and
        // any other unlisted position is used as its own digit; 4 and 8 split the balance by two
        // and three.
        when(position){
            4 ->{
               divideAmount(2)
            }
            in 5..7 ->{
                onAmountEntered((position - 1).toString())
            }
            8 ->{
                divideAmount(3)
            }
            in 9..11 ->{
                onAmountEntered((position - 2).toString())
            }
            12 ->{
               // Asks for a custom split count on a number pad; a count of 0 or less is ignored,
               // so divideAmount never divides by zero from here.
               MPDialogManager.showAmountEnterDialog(null, MPGlobalCache.getGlobalContext().getString(com.torsabex.charge.R.string.enter_split_count),object : AmountListener {
                   override fun onAmountEnter(amount: Int) {
                       if (amount > 0) {
                           divideAmount(amount)
                       }
                   }
               }, CBEnums.MPAmountPadType.NUMBER)
            }
            13 ->{
                onAmountEntered("0")
            }
            14 ->{
                // Appends the two zeros as two separate entries, so at 11 characters only the
                // first one fits.
                onAmountEntered("0")
                onAmountEntered("0")
            }
            15 ->{
                //Clear Button.
                clearTenderAmount()
            }
            16 ->{
                //Remove One digit;
                removePinByOne()
            }
            else ->{
                onAmountEntered(position.toString())
            }
        }

    }

    private fun divideAmount(i: Int) {
        // Example: if the rounded share is 33.33, Math.round turns 33.33 * 100 into 3333 even when
        // the double product is a hair under it, giving the cent string "3333".
        val currentCheckBalance:Double = roundTo2Decimal(MPAddOrderManager.getCurrentCheckBalance()/ i)
        // Replaces any typed digits rather than appending the share to them.
        enteredAmountStr.setLength(0)
        onAmountEntered(Math.round(currentCheckBalance * 100).toString())
        updateAmounts()
        // The dividend is only set here; clearing, backspacing or typing more digits reset it
        // to 0, and it stays 0 when no split was chosen.
        splitPaymentDividend = i
    }

    private fun clearTenderAmount() {
        enteredAmountStr.setLength(0)
        splitPaymentDividend = 0
        tenderedAmount = 0.0
        // With nothing tendered the change is 0, so both figures show the zero amount.
        updateAmounts()
    }

    private fun removePinByOne() {
        // Backspace on an empty string does nothing, leaving the amounts and the split count as
        // they were.
        if(enteredAmountStr.isNotEmpty()){
            enteredAmountStr.setLength(enteredAmountStr.length - 1)
            splitPaymentDividend = 0
            // Example: "1234" becomes "123", which gives 1.23; removing the last digit gives 0.0
            // instead of parsing an empty string.
            tenderedAmount = if(enteredAmountStr.isNotEmpty())
                enteredAmountStr.toString().toDouble() / 100
            else
                0.0

            tvAmtTenderedValue.text = getAmountWithCurrency(tenderedAmount)
            updateAmounts()
        }
    }

    private fun onAmountEntered(seletedItem: String) {
        // At 12 characters further digits are dropped; the else branch leaves the string as it is,
        // but the amount is still recomputed and the split count still reset.
        if (enteredAmountStr.length < 12) {
            enteredAmountStr.append(seletedItem)
        }else{
            enteredAmountStr.setLength(12)
        }

        splitPaymentDividend = 0
        // The digits are cents, so "500" gives 5.00.
        tenderedAmount = enteredAmountStr.toString().toDouble() / 100
        updateAmounts()
    }

    private fun updateAmounts() {
        // Change is above zero only when more than the stored balance is tendered: tendering 30.00
        // against 25.00 gives 5.00 in red, and tendering 20.00 gives 0.0 in gray.
        if (tenderedAmount > requestedAmount) {
            changeAmount = tenderedAmount - requestedAmount
            tvChangeAmtValue.setTextColor(MPTheme.redColor)
        } else {
            tvChangeAmtValue.setTextColor(MPTheme.grayColor)
            changeAmount = 0.0
        }
        tvChangeAmtValue.text = getAmountWithCurrency(changeAmount)
        tvAmtTenderedValue.text = getAmountWithCurrency(tenderedAmount)

        // Re-lays out the whole screen because the labels are sized and placed by their measured
        // width, which changes with their text.
        setFrameOfActivityView()
    }

}
