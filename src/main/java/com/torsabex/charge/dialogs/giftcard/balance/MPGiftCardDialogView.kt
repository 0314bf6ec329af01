/*
 * Builds a full-page gift card balance screen in code: a top bar, the balance amount, a caption, a
 * card-digits line and a print button with a printer glyph. The constructor creates and adds every
 * child, then styles them from the print object's balance and last digits and from MPTheme.
 * Nothing is positioned until setFrameOfActivityView runs, and that method needs this view's
 * layoutParams width and height to be set first. The balance is centred in the view; the caption
 * sits above it, the card line below it, and the button and glyph at the bottom. Taps on the print
 * button go to the listener's onPrint.
 */
package com.torsabex.charge.dialogs.giftcard.balance

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.dialogs.giftcard.MPGiftCardDialogTopBar
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.changePartialColor
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * ctx is used to build every child and to look up the button text; the listener is shared with the
 * top bar.
 */
class MPGiftCardDialogView(
    private val mpGiftCardPrintObject: MPGiftCardPrintObject,
    var ctx: Context,
    private val listener: GiftCardListener
) : MPBaseView(ctx) {

    /**
     * All lateinit fields are assigned in init before any styling or layout reads them.
     */
    private lateinit var vwTopBar: MPGiftCardDialogTopBar
    private lateinit var btnPrint: MaterialButton
    private lateinit var tvBalanceValue: AppCompatTextView
    private lateinit var tvMessage: AppCompatTextView
    private lateinit var tvCardNumber: AppCompatTextView
    /**
     * Although named like an image, this is a text view; the printer shape comes from an icon-font
     * string set later.
     */
    private lateinit var ivPrintLogo: AppCompatTextView

    init {
        initializeEntityGiftCardDialogView()
    }

    private fun initializeEntityGiftCardDialogView() {
        vwTopBar = MPGiftCardDialogTopBar(ctx, listener)
        addView(vwTopBar)

        tvBalanceValue = AppCompatTextView(ctx)
        addView(tvBalanceValue)

        tvMessage = AppCompatTextView(ctx)
        addView(tvMessage)

        tvCardNumber = AppCompatTextView(ctx)
        addView(tvCardNumber)

        btnPrint = MaterialButton(ctx)
        addView(btnPrint)



        // Added after the button and given a higher elevation, so the glyph draws over the button.
        ivPrintLogo = AppCompatTextView(ctx)
        addView(ivPrintLogo)



        setBackgroundColor(MPTheme.whiteColor)

        designActivityView()
    }

    private fun designActivityView() {
        vwTopBar.setTitleForHeader("")

        tvCardNumber.setCustomTextSize(R.dimen._7ssp)
        // The text is set before changePartialColor so the digits it is given are already in the
        // string.
        tvCardNumber.text = "On card number: " + mpGiftCardPrintObject.cardLastDigit
        tvCardNumber.changePartialColor(mpGiftCardPrintObject.cardLastDigit , MPTheme.primaryColor)
        tvCardNumber.typeface = MPTheme.mediumFont
        tvCardNumber.setTextColor(MPTheme.darkColor)
        tvCardNumber.setCustomTextSize(R.dimen._25ssp)


        tvBalanceValue.text = getAmountWithCurrency(mpGiftCardPrintObject.balanceValue)
        tvBalanceValue.typeface = MPTheme.semiBoldFont
        tvBalanceValue.setTextColor(MPTheme.darkColor)
        tvBalanceValue.gravity = Gravity.CENTER


        tvMessage.setCustomTextSize(R.dimen._7ssp)
        tvMessage.text = resources.getString(com.torsabex.charge.R.string.your_available_gift_card_balance_is)
        tvMessage.typeface = MPTheme.mediumFont
        tvMessage.gravity = Gravity.CENTER
        tvMessage.setTextColor(MPTheme.darkColor)

        btnPrint.setCustomTextSize(R.dimen._10ssp)
        btnPrint.text = ctx.getString(com.torsabex.charge.R.string.print_receipt)
        btnPrint.isAllCaps = false
        // Corner radius and stroke width are raw pixel values, not dp.
        btnPrint.cornerRadius = 4
        btnPrint.strokeWidth = 2
        btnPrint.elevation = 1f
        btnPrint.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
        // A white fill with a primary stroke and primary text gives the button an outlined look.
        btnPrint.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        btnPrint.typeface = MPTheme.semiBoldFont
        btnPrint.setTextColor(MPTheme.primaryColor)
        btnPrint.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0 , MPUtility.kDefaultInternalMediumPadding())


        ivPrintLogo.setCustomTextSize(R.dimen._10ssp)
        ivPrintLogo.text = resources.getString(com.torsabex.charge.R.string.icon_printer)
        ivPrintLogo.typeface = MPTheme.fontIcon
        ivPrintLogo.setTextColor(MPTheme.primaryColor)
        ivPrintLogo.elevation = 10f


        // Printing is not offered on A60 devices
        if (MPUtility.isRunningOnA60())
        {
            ivPrintLogo.hide()
            btnPrint.hide()
        }else
        {
            ivPrintLogo.show()
            btnPrint.show()
        }



        btnPrint.setOnClickListener {
           listener.onPrint()

        }

    }


    fun setFrameOfActivityView() {
        // These must be exact pixel sizes. Constants such as MATCH_PARENT are negative and would
        // give wrong positions.
        val w = layoutParams.width
        val h = layoutParams.height



        // A spec of 0 means UNSPECIFIED, so each child reports its natural content size. The
        // measured sizes are used below.
        vwTopBar.measure(0, 0)
        btnPrint.measure(0, 0)
        tvBalanceValue.measure(0, 0)
        tvMessage.measure(0, 0)
        tvCardNumber.measure(0, 0)
        ivPrintLogo.measure(0, 0)





        // The top bar spans the full width at the origin with its own requiredHeight.
        // setFrameOfView then lays out its contents.
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0 , 0 , w,  vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()


        // The button sits one padding above the bottom edge and is inset by one padding on each
        // side. With h 800, a button height of 100 and padding 20, y is 680. With w 600, the width
        // is 560.
        var btnPrintY = h - btnPrint.measuredHeight - MPUtility.kDefaultInternalMediumPadding()
        btnPrint.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding() , btnPrintY , w - MPUtility.kDefaultInternalMediumPadding() *2 , btnPrint.measuredHeight)

        // The glyph x is two paddings, one padding inside the button's left edge. Its y comes from
        // centerOriginByViewV, given the button and the glyph.
        ivPrintLogo.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding() * 2 , MPUtility.centerOriginByViewV(btnPrint , ivPrintLogo) , ivPrintLogo.measuredWidth , ivPrintLogo.measuredHeight)

        // The balance is centred on both axes, and the caption and card line are placed relative
        // to its top margin.
        tvBalanceValue.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(w , tvBalanceValue.measuredWidth), MPUtility.centerOrigin(h , tvBalanceValue.measuredHeight) , tvBalanceValue.measuredWidth , tvBalanceValue.measuredHeight)


        // message

        var messageY = ((tvBalanceValue.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - tvMessage.measuredHeight - MPUtility.kDefaultInternalMediumPadding()

        // The message y comes from tvBalanceValue's topMargin, so the balance must be placed
        // first. With a top of 300, a message height of 40 and padding 20, y is 240.
        tvMessage.layoutParams =
            MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(w , tvMessage.measuredWidth) , messageY , tvMessage.measuredWidth , tvMessage.measuredHeight)




        //card
        var cardNumberY = ((tvBalanceValue.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + tvBalanceValue.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
        // With a balance top of 300, a balance height of 80 and a small padding of 10, the card
        // line's y is 390.
        tvCardNumber.layoutParams =
            MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(w, tvCardNumber
                    .measuredWidth) , cardNumberY , tvCardNumber.measuredWidth , tvCardNumber.measuredHeight)

        tvCardNumber.measuredHeight
        MPUtility.kDefaultInternalSmallPadding()


    }

}
