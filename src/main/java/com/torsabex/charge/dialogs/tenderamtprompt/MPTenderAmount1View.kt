/*
 * Builds the panel where a cashier picks a tendered amount and reports it to a listener together
 * with the change owed. The views are created and styled when the object is constructed, then
 * positioned by hand through constraint layout params in setFrameOfActivityView. Picking a row
 * from the amount list calls onAmountSelect, which sets tenderedAmount. updateAmounts then works
 * out the change against the balance read at construction, refreshes the amount label and lays the
 * views out again. The Done button and onTenderedAmount both pass changeAmount, tenderedAmount and
 * splitPaymentDividend to the wrapped listener.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.addRippleEffect
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.sale.MPAmountPadView

/**
 * Serves as its own TenderAmountListener and as the amount-list callback, passing itself to the
 * top bar and the adapter while keeping the outer listener to forward events to.
 */
class MPTenderAmount1View(private val title: String, private val ctx: Context, private val listeners: TenderAmountListener) : MPBaseView(ctx), MPAmountPadView.MPAmountViewListener,TenderAmountListener {
    override fun onCloseDialog() {
        listeners.onCloseDialog()
    }

    // Forwards the amounts held by this view, not the ones passed in.
    override fun onTenderedAmount(changeAmount: Double, tenderedAmount: Double, splitPaymentDividend: Int) {
        listeners.onTenderedAmount(this.changeAmount, this.tenderedAmount, this.splitPaymentDividend)
    }

    private lateinit var vwTopBar: MPTenderAmountTopBar
    private lateinit var tvAmtTenderedValue: AppCompatTextView
    private lateinit var tvAmtTenderedTxt: AppCompatTextView
    private lateinit var separator1: View
    private lateinit var btnDone: AppCompatTextView
    private lateinit var tvAmtTenderedTxtHeading: AppCompatTextView

    private lateinit var amountRecycler: RecyclerView
    /**
     * Declared above the init block so it already exists when initializeAllView fills it. Kotlin
     * runs property initializers and init blocks in source order.
     */
    private var list:ArrayList<TenderedAmountDM> = ArrayList()

    private var splitPaymentDividend = 0

    /**
     * Holds digits as a whole number of cents: removePinByOne divides by 100, so "1250" becomes
     * 12.5.
     */
    private val enteredAmountStr = StringBuilder()
    /**
     * Read once when the view is created. A balance change after that is not seen by
     * updateAmounts.
     */
    private var requestedAmount = MPAddOrderManager.currentCheckBalance
    private var tenderedAmount = 0.0
    private var changeAmount = 0.0

    init {
        initializeAllView()
    }

    override fun onAmountSelect(position: Int) {
        super.onAmountSelect(position)
    }

    private fun initializeAllView() {
        vwTopBar = MPTenderAmountTopBar(ctx, this)
        addView(vwTopBar)

        tvAmtTenderedValue = AppCompatTextView(ctx)
        addView(tvAmtTenderedValue)

        amountRecycler = RecyclerView(ctx)
        amountRecycler.setPadding(MPUtility.kDefaultMediumPadding(),MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(),MPUtility.kDefaultMediumPadding())
        amountRecycler.layoutManager = LinearLayoutManager(ctx)
        // Fixed rows for the adapter: four with first argument 0 and values 5, 10, 15 and 20, then
        // one with first argument 1 and value 0.0.
        list.add(TenderedAmountDM(0,5.0,0))
        list.add(TenderedAmountDM(0,10.0,0))
        list.add(TenderedAmountDM(0,15.0,0))
        list.add(TenderedAmountDM(0,20.0,0))
        list.add(TenderedAmountDM(1,0.0,0))
        amountRecycler.adapter = MPAdapterTendered(list,this)

        tvAmtTenderedTxtHeading = AppCompatTextView(ctx)
        addView(tvAmtTenderedTxtHeading)
        addView(amountRecycler)

        tvAmtTenderedTxt = AppCompatTextView(ctx)
        addView(tvAmtTenderedTxt)

        separator1 = View(ctx)
        addView(separator1)

        btnDone = AppCompatTextView(ctx)
        addView(btnDone)


        setBackgroundColor(MPTheme.whiteColor)

        designActivityView()
    }

    private fun designActivityView() {
        vwTopBar.setTitleForHeader(title)
        tvAmtTenderedValue.apply {
            setCustomTextSize(R.dimen._20ssp)
            text = "$0.00"
            typeface = MPTheme.boldFont
            setTextColor(MPTheme.darkColor)
            gravity = Gravity.CENTER
        }

        tvAmtTenderedTxt.apply {
            setCustomTextSize(R.dimen._10ssp)
            text = "Amount"
            typeface = MPTheme.semiBoldFont
            gravity = Gravity.CENTER
            setTextColor(MPTheme.darkGrayColor)
        }

        tvAmtTenderedTxtHeading.apply {
            setCustomTextSize(R.dimen._15ssp)
            text = "Tendered Amount:"
            typeface = MPTheme.semiBoldFont
            gravity = Gravity.CENTER
            setTextColor(MPTheme.darkGrayColor)
        }
        btnDone.apply {
            setCustomTextSize(R.dimen._12ssp)
            text = resources.getString(com.torsabex.charge.R.string.done)
            gravity = Gravity.CENTER
            isAllCaps = false
            typeface = MPTheme.boldFont
            setTextColor(MPTheme.whiteColor)
            setPadding(0,MPUtility.kDefaultInternalMediumPadding(),0,MPUtility.kDefaultInternalMediumPadding())
            addRippleEffect(MPTheme.whiteColor,MPTheme.primaryColor)
            // Reads the fields at click time, so it sends whatever updateAmounts last stored.
            setOnClickListener { listeners.onTenderedAmount(changeAmount,tenderedAmount,splitPaymentDividend) }
        }
    }

    /**
     * Expects layoutParams.width and height to be set before it is called. It stacks views from
     * the top with lastViewBottom, pins Done to the bottom and gives the list the space left over.
     * Example: height 800, top bar 100, value 60, label 30, internal padding 10, heading 40,
     * medium padding 20 gives lastViewBottom 260 and hh 540. With a 50-pixel Done button, the list
     * is 490 tall.
     */
    fun setFrameOfActivityView() {
        val activityWidth = layoutParams.width
        val activityHeight = layoutParams.height

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(
            0, 0, activityWidth, vwTopBar.requiredHeight
        )
        vwTopBar.setFrameOfView()

        var lastViewBottom = vwTopBar.requiredHeight
        // A measure spec of 0 is UNSPECIFIED, so measuredWidth and measuredHeight come out as the
        // text's natural size.
        tvAmtTenderedValue.measure(0, 0)
        // Right-aligned: x is the width minus the text width minus one medium padding, so the
        // position depends on how long the current amount text is.
        tvAmtTenderedValue.layoutParams = MPUtility.getConstraintLayoutParam(
            activityWidth - (tvAmtTenderedValue.measuredWidth + MPUtility.kDefaultMediumPadding()),
            lastViewBottom, tvAmtTenderedValue.measuredWidth, tvAmtTenderedValue.measuredHeight
        )

        lastViewBottom += tvAmtTenderedValue.measuredHeight
        tvAmtTenderedTxt.measure(0, 0)
        tvAmtTenderedTxt.layoutParams = MPUtility.getConstraintLayoutParam(
            activityWidth - (tvAmtTenderedTxt.measuredWidth + MPUtility.kDefaultMediumPadding()),
            lastViewBottom
        )
        btnDone.measure(0, 0)

        // Uses only activityHeight, so Done's position does not depend on where lastViewBottom
        // stands at this point.
        var lastView= activityHeight - btnDone.measuredHeight

        btnDone.layoutParams = MPUtility.getConstraintLayoutParam(
            0,
            lastView,
            activityWidth,
            btnDone.measuredHeight
        )

        lastViewBottom += tvAmtTenderedTxt.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        tvAmtTenderedTxtHeading.measure(0, 0)
        tvAmtTenderedTxtHeading.layoutParams = MPUtility.getConstraintLayoutParam(
            0, lastViewBottom, activityWidth,tvAmtTenderedTxtHeading.measuredHeight
        )

        lastViewBottom += tvAmtTenderedTxtHeading.measuredHeight + MPUtility.kDefaultMediumPadding()
        var hh=activityHeight - lastViewBottom
        amountRecycler.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                lastViewBottom,
                activityWidth,
                (hh-btnDone.measuredHeight)
        )

    }

    override fun onAmountSelect(amount: Double) {
        // Goes through the string form, e.g. 20.0 becomes "20.0" and is parsed back to 20.0 in
        // onAmountEntered.
        onAmountEntered(amount.toString())
    }

    private fun divideAmount(divideBy: Int) {
        val splitPaymentAmount = roundTo2Decimal(MPAddOrderManager.currentCheckBalance / divideBy)
            .times(100).let { Math.round(it) }
        enteredAmountStr.setLength(0)
        onAmountEntered(splitPaymentAmount.toString())
        updateAmounts()
        splitPaymentDividend = divideBy
    }

    private fun clearTenderAmount() {
        enteredAmountStr.setLength(0)
        tenderedAmount = 0.0
        updateAmounts()
    }

    private fun removePinByOne() = if (enteredAmountStr.isEmpty()) {
    } else {
        enteredAmountStr.setLength(enteredAmountStr.length - 1)
        tenderedAmount = if (!enteredAmountStr.isEmpty()) {
            enteredAmountStr.toString().toDouble() / 100
        } else {
            0.0
        }
        tvAmtTenderedValue.text = getAmountWithCurrency(tenderedAmount)
        updateAmounts()
    }

    private fun onAmountEntered(enteredNumber: String) {
        tenderedAmount = enteredNumber.toDouble()
        updateAmounts()
    }

    private fun updateAmounts() {
        // Change is never negative. With requestedAmount 12.50, tendering 20.0 gives 7.50, while
        // tendering 10.0 or 12.50 gives 0.0.
        changeAmount = if (tenderedAmount > requestedAmount) {
            tenderedAmount - requestedAmount
        } else {
            0.0
        }
        tvAmtTenderedValue.text = getAmountWithCurrency(tenderedAmount)
        // Lays everything out again because the amount label's width, and so its right-aligned x,
        // changes with the new text. This relies on layoutParams width and height already being
        // set.
        setFrameOfActivityView()
    }
}
