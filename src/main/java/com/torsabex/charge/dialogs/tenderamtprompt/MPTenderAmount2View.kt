/*
 * Runs a cash-tender screen with a top bar, a row of amounts with labels under them, an amount pad
 * and a Done button, each placed by explicit constraint params. At construction the amount due is
 * taken from the current check balance, passed through MPPaymentHelper2 for a CASH payment. Key
 * presses come back through onAmountSelect, build a string of cents, and updateAmounts turns that
 * string into the tendered amount and the change and then lays the screen out again. The host must
 * set width and height in layoutParams before calling setFrameOfActivityView, because it reads
 * them. Done sends the change, tendered amount and split divisor to the TenderAmountListener.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentHelper2
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBPredefinedTips
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.sale.MPAmountPad1View

class MPTenderAmount2View : MPBaseView , MPAmountPad1View.MPAmountViewListener
{
	// requestedAmount must be set before initializeAllView, because designActivityView writes it
	// into the balance and total texts.
	constructor(title: String, ctx: Context,  listeners: TenderAmountListener) : super(ctx) {
		this.title = title
		this.listeners = listeners
		requestedAmount = MPAddOrderManager.getCurrentCheckBalance()
		requestedAmount = MPPaymentHelper2.getNonCreditCardAmountForAmount(
			requestedAmount,
			MPAddOrderManager.getCurrentOrder(),
			MPPaymentManager.paymentObject,
			CBEnums.MPOrderPayType.CASH
		)
		initializeAllView()
	}

	private val title: String

	// Stays 0 unless divideAmount sets it; Done passes it on as it stands.
	private var splitPaymentDividend = 0
	// Holds the keyed digits as cents, so "1250" means 12.50; onAmountEntered stops taking single
	// digits at 12 characters.
	private val enteredAmountStr = StringBuilder()
	private var tenderedAmount = 0.0
	private var requestedAmount = 0.0
	// The amount tendered above requestedAmount, or 0.0 when the tendered amount is equal or less.
	private var changeAmount = 0.0
	private val listeners : TenderAmountListener
	val dataArray = ArrayList<CBPredefinedTips>()

	private lateinit var contentView: MPBaseView
	private lateinit var tvAmtTenderedValue: AppCompatTextView
	private lateinit var tvAmtTenderedTxt: AppCompatTextView
	private lateinit var amountView: MPAmountPad1View

	private lateinit var tvBalValue: AppCompatTextView
	private lateinit var tvBalTxt: AppCompatTextView
	private lateinit var tvChangeAmtValue : AppCompatTextView
	private lateinit var tvChangeAmtTxt : AppCompatTextView
	private lateinit var separator1 : View
	private lateinit var btnDone: AppCompatTextView
	private lateinit var vwTopBar : MPTenderAmount1TopBar

	// Only the top bar goes straight into this view; all other views go into contentView, which is
	// added after them. Sizes and positions come later, from setFrameOfActivityView.
	private fun initializeAllView() {
		contentView = MPBaseView(context)

		vwTopBar = MPTenderAmount1TopBar(context,listeners)
		addView(vwTopBar)

		tvAmtTenderedValue = AppCompatTextView(context)
		contentView.addView(tvAmtTenderedValue)
		amountView = MPAmountPad1View(context, this)
		contentView.addView(amountView)
		tvAmtTenderedTxt = AppCompatTextView(context)
		contentView.addView(tvAmtTenderedTxt)
		separator1 = View(context)
		contentView.addView(separator1)
		tvBalValue = AppCompatTextView(context)
		contentView.addView(tvBalValue)
		tvBalTxt = AppCompatTextView(context)
		contentView.addView(tvBalTxt)
		tvChangeAmtValue = AppCompatTextView(context)
		contentView.addView(tvChangeAmtValue)
		tvChangeAmtTxt = AppCompatTextView(context)
		contentView.addView(tvChangeAmtTxt)
		btnDone = AppCompatTextView(context)
		contentView.addView(btnDone)

		addView(contentView)

		setBackgroundColor(MPTheme.whiteColor)

		designActivityView()
	}

	// Both the header and the tendered value start at zero, while the balance and total values
	// show requestedAmount until a key is pressed.
	private fun designActivityView() {
		vwTopBar.setTitleForHeader(getAmountWithCurrency(0.0))
		tvAmtTenderedValue.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
		tvAmtTenderedValue.setText(getAmountWithCurrency(0.0))
		tvAmtTenderedValue.setTypeface(MPTheme.boldFont)
		tvAmtTenderedValue.setTextColor(MPTheme.darkColor)
		tvAmtTenderedValue.setGravity(Gravity.CENTER)

		tvAmtTenderedTxt.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
		tvAmtTenderedTxt.setText(resources.getString(R.string.amount_tendered))
		tvAmtTenderedTxt.setTypeface(MPTheme.semiBoldFont)
		tvAmtTenderedTxt.setGravity(Gravity.CENTER)
		tvAmtTenderedTxt.setTextColor(MPTheme.darkGrayColor)

		tvBalValue.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
		tvBalValue.setText(getAmountWithCurrency(requestedAmount))
		tvBalValue.setGravity(Gravity.CENTER)
		tvBalValue.setTypeface(MPTheme.boldFont)
		tvBalValue.setTextColor(MPTheme.redColor)

		tvBalTxt.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
		tvBalTxt.setText(resources.getString(R.string.balance_due))
		tvBalTxt.setGravity(Gravity.CENTER)
		tvBalTxt.setTypeface(MPTheme.semiBoldFont)
		tvBalTxt.setTextColor(MPTheme.darkGrayColor)

		tvChangeAmtTxt.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
		tvChangeAmtTxt.setText(resources.getString(R.string.total))
		tvChangeAmtTxt.visibility
		tvChangeAmtTxt.setGravity(Gravity.CENTER)
		tvChangeAmtTxt.setTypeface(MPTheme.semiBoldFont)
		tvChangeAmtTxt.setTextColor(MPTheme.darkGrayColor)

		tvChangeAmtValue.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
		tvChangeAmtValue.setHint("$0.00")
		tvChangeAmtValue.setText(getAmountWithCurrency(requestedAmount))
		tvChangeAmtValue.setGravity(Gravity.CENTER)
		tvChangeAmtValue.setTypeface(MPTheme.boldFont)
		tvChangeAmtValue.setTextColor(MPTheme.darkColor)

		btnDone.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)
		btnDone.setText(resources.getString(R.string.done))
		btnDone.setGravity(Gravity.CENTER)
		btnDone.setAllCaps(false)
		btnDone.setTypeface(MPTheme.boldFont)
		btnDone.setTextColor(MPTheme.whiteColor)
		btnDone.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
		btnDone.addCornerRadius(MPTheme.primaryColor, customSizeDimens(com.intuit.sdp.R.dimen._4sdp))
		// Sends whatever updateAmounts last stored; if no key was pressed, that is 0.0 change and
		// 0.0 tendered.
		btnDone.setOnClickListener{
			listeners.onTenderedAmount(changeAmount, tenderedAmount, splitPaymentDividend)
		}
	}

	// measure(0, 0) uses the UNSPECIFIED spec, so each view reports its natural size; the x
	// positions below depend on those widths.
	fun setFrameOfActivityView(){
		val width: Int = layoutParams.width
		val height: Int = layoutParams.height

		vwTopBar.measure(0, 0)
		tvAmtTenderedTxt.measure(0, 0)
		tvAmtTenderedValue.measure(0, 0)
		btnDone.measure(0, 0)
		tvChangeAmtValue.measure(0, 0)
		tvChangeAmtTxt.measure(0, 0)
		tvBalTxt.measure(0, 0)
		tvBalValue.measure(0, 0)
		amountView.measure(0, 0)

		// root view
		// topbar
		var params = MPUtility.getConstraintLayoutParam(
			0, 0, width
		)
		vwTopBar.measure(0, 0)
		vwTopBar.setLayoutParams(params)
		vwTopBar.setFrameOfView()

		// contentView starts just under the top bar and takes the rest of the height, so the child
		// offsets below are inside contentView.
		contentView.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				0, vwTopBar.getRequiredHeight(), width, height - vwTopBar.getRequiredHeight()
			)
		)

		// row 1 data
		val halfWidth = width / 2
		tvAmtTenderedValue.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				0, 0, halfWidth, tvAmtTenderedValue.getMeasuredHeight()
			)
		)
		// row 1
		val row1Top = tvAmtTenderedValue.getMeasuredHeight()
		tvAmtTenderedValue.measure(0, 0)
		tvAmtTenderedValue.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				MPUtility.kDefaultSidePadding(),
				row1Top,
				tvAmtTenderedValue.getMeasuredWidth(),
				tvAmtTenderedValue.getMeasuredHeight()
			)
		)

		tvBalValue.measure(0, 0)
		// The balance is centred across the full width. The change value is right-aligned: with
		// width 600, a text width of 120 and side padding p, start2 = 480 - p.
		val startH1 = MPUtility.centerOrigin(width, tvBalValue.getMeasuredWidth())
		tvBalValue.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				startH1, row1Top, tvBalValue.getMeasuredWidth(), tvBalValue.getMeasuredHeight()
			)
		)

		tvChangeAmtValue.measure(0, 0)
		val start2 = width - tvChangeAmtValue.getMeasuredWidth() - MPUtility.kDefaultSidePadding()
		tvChangeAmtValue.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				start2, row1Top, tvChangeAmtValue.getMeasuredWidth(), tvChangeAmtValue.getMeasuredHeight()
			)
		)

		// row 2 text
		val row2Top = row1Top + tvAmtTenderedValue.getMeasuredHeight()
		tvAmtTenderedTxt.measure(0, 0)

		// Each label is centred under the value above it, not across the screen.
		val start3 = MPUtility.centerOriginByViewH(tvAmtTenderedValue, tvAmtTenderedTxt)
		tvAmtTenderedTxt.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				start3, row2Top, tvAmtTenderedTxt.getMeasuredWidth(), tvAmtTenderedTxt.getMeasuredHeight()
			)
		)

		tvBalTxt.measure(0, 0)
		val start4 = MPUtility.centerOrigin(width, tvBalTxt.getMeasuredWidth())
		tvBalTxt.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				start4, row2Top, tvBalTxt.getMeasuredWidth(), tvBalTxt.getMeasuredHeight()
			)
		)

		tvChangeAmtTxt.measure(0, 0)
		val start5 = MPUtility.centerOriginByViewH(tvChangeAmtValue, tvChangeAmtTxt)
		tvChangeAmtTxt.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				start5, row2Top, tvChangeAmtTxt.getMeasuredWidth(), tvChangeAmtTxt.getMeasuredHeight()
			)
		)


		val sp10 = customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp)
		// Puts the button 10sdp above the bottom of contentView, with a 10sdp margin on each side.
		// For example, height 800, top bar 100, button 60 and 10sdp = 20 give startV5 = 620.
		val startV5 = (height - btnDone.getMeasuredHeight()) - vwTopBar.getRequiredHeight() - customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp)
		val dbtnWidth = width - (customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp))
		btnDone.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				sp10, startV5, dbtnWidth, btnDone.getMeasuredHeight()
			)
		)

		// The pad fills the gap from under the label row (plus medium padding) down to the button.
		// With row2Top 80, label 30 and padding 10 the top is 120; with 20sdp = 40 the height is
		// 800-120-60-100-40 = 480, so the pad ends at 600, 20 above the button.
		val amountHeight =
			((height - (row2Top + tvChangeAmtTxt.getMeasuredHeight() + MPUtility.kDefaultInternalMediumPadding())) - btnDone.getMeasuredHeight()) - vwTopBar.getRequiredHeight() - customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp)

		amountView.setLayoutParams(
			MPUtility.getConstraintLayoutParam(
				0, row2Top + tvChangeAmtTxt.getMeasuredHeight() + MPUtility.kDefaultInternalMediumPadding(), width, amountHeight
			)
		)
		// Called after the new params are set, so the pad lays out its keys at the new size.
		amountView.setFrameOfView()
		amountView.requestFocus()
	}

	// Positions 1–9 type that digit, 10 types "0", 11 types "00" as two single digits, and 12
	// deletes one digit. For example, 1, 2, 5, 10 gives "1250", which is 12.50.
	override fun onAmountSelect(position: Int) {
		when (position) {
			9 -> onAmountEntered("9")
			8 -> onAmountEntered("8")
			7 -> onAmountEntered("7")
			6 -> onAmountEntered("6")
			5 -> onAmountEntered("5")
			4 -> onAmountEntered("4")
			3 -> onAmountEntered("3")
			1 -> onAmountEntered("1")
			2 -> onAmountEntered("2")
			10 -> onAmountEntered("0")
			11 -> {
				onAmountEntered("0")
				onAmountEntered("0")
			}

			12 -> removePinByOne()
			else -> onAmountEntered(position.toString())
		}
	}

	// Uses the raw check balance, not the cash-adjusted requestedAmount. Balance 25.00 split by 3
	// gives 8.33, which is typed as "833" into a cleared string.
	private fun divideAmount(divideBy : Int){
		val amount = roundTo2Decimal(MPAddOrderManager.getCurrentCheckBalance()/divideBy)
		enteredAmountStr.setLength(0)
		onAmountEntered(Math.round(amount*100).toString())
		updateAmounts()
		splitPaymentDividend = divideBy
	}

	private fun clearTenderAmount() {
		enteredAmountStr.setLength(0)
		tenderedAmount = 0.0
		updateAmounts()
	}

	private fun removePinByOne() {
		if (enteredAmountStr.length > 0) {
			enteredAmountStr.setLength(enteredAmountStr.length - 1)
			if (enteredAmountStr.length > 0) {
				tenderedAmount = (enteredAmountStr.toString().toDouble()) / 100
			} else {
				tenderedAmount = 0.0
			}
			tvAmtTenderedValue.setText(getAmountWithCurrency(tenderedAmount))
			updateAmounts()
		}
	}

	// The length check runs before the append, so once 12 characters are held further single
	// digits are dropped and the string stays at 12.
	private fun onAmountEntered(amount: String) {
		if (enteredAmountStr.length < 12) {
			enteredAmountStr.append(amount)
		} else {
			enteredAmountStr.setLength(12)
		}
		// Leading zeros do no harm: "007" gives 0.07.
		tenderedAmount = (enteredAmountStr.toString().toDouble()) / 100
		updateAmounts()
	}

	// Requested 18.40 and tendered 20.00 give a change of 1.60, which is shown in the header. The
	// full layout runs again because the new text widths move the centred and right-aligned views.
	private fun updateAmounts() {
		changeAmount = 0.0
		if (tenderedAmount > requestedAmount) {
			changeAmount = tenderedAmount - requestedAmount
		}

		vwTopBar.setTitleForHeader(getAmountWithCurrency(changeAmount))

		tvAmtTenderedValue.setText(getAmountWithCurrency(tenderedAmount))
		setFrameOfActivityView()
	}
}
