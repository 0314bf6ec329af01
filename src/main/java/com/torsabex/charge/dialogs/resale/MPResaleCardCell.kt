/*
 * A single-line row that shows one card transaction as four side-by-side labels: card type, card
 * number, customer name and reference number, plus a fifth label for the auth code that holds text
 * but stays hidden. The init block builds and styles the labels once. A caller must give the cell
 * layoutParams with a real pixel width before calling setFrameForViews, because that width is
 * divided among the columns. setDataForCellWith copies text from the nested data model, and
 * getRequiredHeight reports the row height the caller should allocate.
 */
package com.torsabex.charge.dialogs.resale

import android.content.Context
import android.text.TextUtils
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.utils.MPTheme

class MPResaleCardCell(ctx : Context) : MPBaseView(ctx){

    private val lblCardType = MaterialTextView(ctx)
    private val lblCardNum = MaterialTextView(ctx)
    private val lblCustName = MaterialTextView(ctx)
    private val lblRefNumber = MaterialTextView(ctx)
    private val lblAuthCode = MaterialTextView(ctx)

    init {
        designViews()
    }


    /**
     * The labels are added as children in a fixed order, and only lblCustName ellipsizes at the
     * end; the other labels are single-line without ellipsis.
     */
    fun designViews() {
        setBackgroundColor(MPTheme.getWhiteColor())
        lblCardType.setTextColor(MPTheme.getDarkColor())
        lblCardType.setSingleLine(true)
        lblCardType.maxLines = 1
        lblCardType.typeface = MPTheme.getRegularFont()
        lblCardType.setCustomTextSize(R.dimen._12ssp)
        addView(lblCardType)

        lblCardNum.setTextColor(MPTheme.getDarkColor())
        lblCardNum.setSingleLine(true)
        lblCardNum.maxLines = 1
        lblCardNum.typeface = MPTheme.getRegularFont()
        lblCardNum.setCustomTextSize(R.dimen._12ssp)
        addView(lblCardNum)

        lblCustName.setTextColor(MPTheme.getDarkColor())
        lblCustName.setSingleLine(true)
        lblCustName.maxLines = 1
        lblCustName.typeface = MPTheme.getRegularFont()
        lblCustName.setCustomTextSize(R.dimen._12ssp)
        lblCustName.maxLines = 1
        lblCustName.ellipsize = TextUtils.TruncateAt.END
        addView(lblCustName)

        lblRefNumber.setTextColor(MPTheme.getDarkColor())
        lblRefNumber.setSingleLine(true)
        lblRefNumber.maxLines = 1
        lblRefNumber.typeface = MPTheme.getRegularFont()
        lblRefNumber.setCustomTextSize(R.dimen._12ssp)
        addView(lblRefNumber)

        lblAuthCode.setTextColor(MPTheme.getDarkColor())
        lblAuthCode.setSingleLine(true)
        lblAuthCode.maxLines = 1
        lblAuthCode.typeface = MPTheme.getRegularFont()
        lblAuthCode.setCustomTextSize(R.dimen._12ssp)
        addView(lblAuthCode)
        // The auth code is kept as data but not shown in the row
        lblAuthCode.hide()
        // The top and bottom padding equal the two padding terms that getRequiredHeight adds
        // around the label height.
        setPadding(0, MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding())
    }

    fun setFrameForViews() {
        val separatorSize = MPUtility.kDefaultInternalSmallPadding()
        // Five padding units are kept out of the width before the columns are split. For example,
        // width 1000 and padding 10 give totalSize 950, so the columns are 285, 190, 285 and 190
        // wide, placed at x = 10, 305, 495 and 780. The last column ends at 970.
        val totalSize = layoutParams.width - (MPUtility.kDefaultInternalSmallPadding() * 5)
        val targetMTypeSize = (totalSize * 0.3).toInt()
        val targetCardNumSize = (totalSize * 0.2).toInt()
        val targetCustNameSize = (totalSize * 0.3).toInt()
        val yAxis = 0
        var xAxis = separatorSize
        // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so measuredHeight is the label's
        // natural single-line height.
        lblCardType.measure(0, 0)
        lblCardType.layoutParams = MPUtility.getConstraintLayoutParam(xAxis, yAxis, targetMTypeSize, lblCardType.measuredHeight)
        xAxis += (targetMTypeSize + MPUtility.kDefaultInternalSmallPadding())

        lblCardNum.measure(0, 0)
        lblCardNum.layoutParams = MPUtility.getConstraintLayoutParam(xAxis, yAxis, targetCardNumSize, lblCardNum.measuredHeight)
        // Unlike the first step, no separator padding is added here, so card number, name and
        // reference sit edge to edge.
        xAxis += targetCardNumSize

        lblCustName.measure(0, 0)
        lblCustName.layoutParams = MPUtility.getConstraintLayoutParam(xAxis, yAxis, targetCustNameSize, lblCustName.measuredHeight)
        xAxis += targetCustNameSize

        lblRefNumber.measure(0, 0)
        // The reference column reuses the card number width, 20% of totalSize.
        lblRefNumber.layoutParams = MPUtility.getConstraintLayoutParam(xAxis, yAxis, targetCardNumSize, lblRefNumber.measuredHeight)
    }


    fun setDataForCellWith(item: MPResaleCardCellDM) {
        lblCardType.text = item.cardType
        lblCardNum.text = item.cardNum
        // Only the customer name is trimmed; the other fields are shown exactly as given.
        lblCustName.text = item.custName.trim()
        lblRefNumber.text = item.refNumber
        lblAuthCode.text = item.authCode
    }

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    fun getRequiredHeight(): Int {
        // Only lblCardType is measured, because all the labels share the same font, size and
        // single-line setting.
        lblCardType.measure(0, 0)
        return MPUtility.kDefaultInternalSmallPadding() + lblCardType.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
    }

    /**
     * Plain holder for one card record; setDataForCellWith reads five of these fields, and the
     * rest travel with the model to whoever receives it.
     */
    class MPResaleCardCellDM {
        var cardDetail : CBCardDetail ?= null
        var transactionID = ""
        var dateCreated = 0.0
        var cardNum = ""
        var cardType = ""
        var custName = ""
        var refNumber = ""
        var authCode = ""
        var token = ""
        var gateWay = ""
        var cardDetailID = ""
        var paymentType = ""
    }

}
