/*
 * Builds a gift-card entry dialog entirely in code and places every child by hand with explicit
 * origins and sizes. Construction creates and styles the views and routes their taps to the
 * GiftCardListener. setFrameOfActivityView needs this view's own layoutParams to be set first; it
 * then stacks the children from top to bottom using the shared currentY cursor. That pass also
 * rebuilds a row of entry-mode buttons. Tapping a mode button highlights it, tells the listener,
 * switches which fields show for that mode and gift action type, and runs the whole layout pass
 * again so positions follow the new visibility.
 */
package com.torsabex.charge.dialogs.giftcard.giftcardreader

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.widget.ScrollView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPTextFieldView
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.dialogs.giftcard.MPGiftCardDialogTopBar
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.utils.MPTheme

/**
 * The card, PIN, phone and message fields and the OTP button are public so code holding this view
 * can read or update them. A null model shows the amount as 0.0 and counts as not a redeem.
 */
class MPGiftCardReaderDialogView(private var ctx: Context,
                                 private val listeners: GiftCardListener,
                                 private val model: MPAddItemModel?)  : MPBaseView(ctx) {

    private lateinit var vwTopBar: MPGiftCardDialogTopBar
    private lateinit var contentView: MPBaseView
    private lateinit var scrollView: ScrollView
    private lateinit var tvTitle: MaterialTextView
    private lateinit var tvAmount: MaterialTextView
    /**
     * A text view rather than an image: it shows a glyph in MPTheme.fontIcon and serves as the tap
     * target for camera scanning.
     */
    private lateinit var ivCameraLogo: MaterialTextView

    lateinit var txtGiftCardNumber: MPTextFieldView
    lateinit var txtPin: MPTextFieldView
    lateinit var txtPhoneNo: MPTextFieldView
    lateinit var txtMessage: MPTextFieldView
    private lateinit var btnDone: MaterialButton
    lateinit var btnOtp: MaterialButton

    /**
     * Mode buttons now in contentView, in the same order as their tag indexes, so a loop index in
     * selectMode matches a button's tag. The list is emptied and refilled on every layout pass.
     */
    private var arryGiftModeBtns: ArrayList<MaterialButton> = ArrayList()
    /**
     * Last mode chosen by a tap; it stays MANUAL until the first tap.
     */
    private var currentEntryType: CBEnums.MPGiftCardActionMode = CBEnums.MPGiftCardActionMode.MANUAL
    /**
     * Index of the highlighted mode button. createOptionsView reads it each time it recreates the
     * buttons, so the highlight survives a relayout.
     */
    private var currentPos = 0

    /**
     * Running top edge for the next child in contentView. It is reset at the start of each
     * setFrameOfActivityView and also advanced inside createOptionsView.
     */
    private var currentY = 0

    init {
        initializeAllView()
        // This can run after initializeAllView because the mode buttons are only built later, in
        // setFrameOfActivityView. There this index picks the button that starts highlighted: the
        // second on a Pax device, the first otherwise.
        currentPos = if(MPUtility.isRunningOnPax()) {
            1
        } else {
            0
        }

    }

    /**
     * Creates every child once, in a fixed order. The top bar goes directly on this view and the
     * rest go on contentView, which sits inside scrollView so the form scrolls below a fixed bar.
     */
    private fun initializeAllView() {
        vwTopBar = MPGiftCardDialogTopBar(ctx, listeners)
        addView(vwTopBar)
        contentView = MPBaseView(ctx)
        scrollView = ScrollView(ctx)

        tvTitle = MaterialTextView(ctx)
        contentView.addView(tvTitle)
        tvAmount = MaterialTextView(ctx)
        contentView.addView(tvAmount)

        txtGiftCardNumber = MPTextFieldView(ctx)
        contentView.addView(txtGiftCardNumber)

        ivCameraLogo = MaterialTextView(ctx)
        contentView.addView(ivCameraLogo)

        txtPin = MPTextFieldView(ctx)
        contentView.addView(txtPin)
        btnDone = MaterialButton(ctx)
        contentView.addView(btnDone)

        txtPhoneNo = MPTextFieldView(ctx)
        contentView.addView(txtPhoneNo)

        txtMessage = MPTextFieldView(ctx)
        contentView.addView(txtMessage)
        btnOtp = MaterialButton(ctx)
        contentView.addView(btnOtp)

        scrollView.addView(contentView)
        // Lets contentView stretch to the viewport height when its children are shorter.
        scrollView.isFillViewport = true
        addView(scrollView)

        // Validation and what follows it are left to the listener; this view only forwards the
        // tap.
        btnDone.setOnClickListener {
            listeners.validateFields()
        }

        ivCameraLogo.setOnClickListener {
            listeners.onScanFromCamera()
        }

        btnOtp.setOnClickListener {
            // Passes the card number text as it stands, empty or not.
            listeners.sendOTP(txtGiftCardNumber.text)
        }

        designActivityView()
    }

    /**
     * Sets only styling, limits and starting visibility; sizes and positions come from
     * setFrameOfActivityView.
     */
    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader(localizedString(R.string.gift_card))

        txtPhoneNo.setTextInputType(195)
        txtPhoneNo.setPlaceholderText(ctx.getString(R.string.phone_number))
        txtPhoneNo.getEditText()
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.mobileNumberValidCount)))
        txtMessage.setPlaceholderText(ctx.getString(R.string.message))
        txtMessage.getEditText().setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(200)))

        // Phone, message and the OTP button start hidden, so the first layout pass takes the
        // card-number and PIN branch.
        hide(txtPhoneNo)
        hide(txtMessage)

        tvAmount.typeface = MPTheme.semiBoldFont
        tvAmount.setTextColor(MPTheme.darkColor)
        tvAmount.text = getAmountWithCurrency(model?.amount ?: 0.0)
        tvAmount.setCustomTextSize(com.intuit.ssp.R.dimen._16ssp)

        tvTitle.typeface = MPTheme.mediumFont
        tvTitle.setTextColor(MPTheme.darkGrayColor)
        tvTitle.gravity = Gravity.CENTER
        tvTitle.text = ctx.getString(R.string.check_card_details)
        tvTitle.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)

        btnOtp.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        btnOtp.setTextColor(MPTheme.primaryColor)
        btnOtp.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        btnOtp.isAllCaps = false
        btnOtp.insetBottom = 0
        btnOtp.insetTop = 0
        btnOtp.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
        btnOtp.text = localizedString(R.string.send_otp)
        hide(btnOtp)

        ivCameraLogo.text = ctx.getString(R.string.icon_camera)
        ivCameraLogo.setTextColor(MPTheme.darkColor)
        ivCameraLogo.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)
        ivCameraLogo.typeface = MPTheme.fontIcon

        txtGiftCardNumber.setPlaceholderText(ctx.getString(R.string.enter_gift_card_number))
        // The appended asterisk marks the PIN as required; the mode taps later replace this
        // placeholder with their own literal text.
        txtPin.setPlaceholderText(ctx.getString(R.string.enter_pin) + "*")

        // The card number is capped at 25 characters and the PIN at 20 by length filters.
        txtGiftCardNumber.getEditText()
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(25)))
        txtPin.getEditText().setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(20)))

        txtGiftCardNumber.setTextInputType(InputType.TYPE_CLASS_NUMBER)
        // The number-password variation masks the PIN digits while keeping a numeric keyboard.
        txtPin.setTextInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)

        txtGiftCardNumber.setTextSize(com.intuit.ssp.R.dimen._9ssp)
        txtPin.setTextSize(com.intuit.ssp.R.dimen._9ssp)

        // Error display is enabled for the card, PIN and phone fields only; txtMessage has none.
        txtGiftCardNumber.getTextInputLayout().isErrorEnabled = true
        txtPin.getTextInputLayout().isErrorEnabled = true
        txtPhoneNo.getTextInputLayout().isErrorEnabled = true

        btnDone.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        btnDone.insetTop = 0
        btnDone.insetBottom = 0
        btnDone.setTextColor(MPTheme.whiteColor)
        btnDone.typeface = MPTheme.boldFont
        btnDone.setPadding(
            0,
            MPUtility.kDefaultInternalMediumPadding(),
            0,
            MPUtility.kDefaultInternalMediumPadding()
        );
        btnDone.text = resources.getString(R.string.done)
        btnDone.cornerRadius = 4
        btnDone.isAllCaps = false
        btnDone.gravity = Gravity.CENTER
        btnDone.setBackgroundColor(MPTheme.primaryColor)

        contentView.setPadding(0,0,0,MPUtility.kDefaultInternalMediumPadding())

        // Lets the root view itself take focus.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Measures each child unconstrained with measure(0,0), then gives it an explicit origin and
     * size. The full pass runs again after every mode tap, so it must tolerate being called
     * repeatedly.
     */
    fun setFrameOfActivityView() {
        val width = layoutParams.width
        val height = layoutParams.height

        vwTopBar.layoutParams =
            (MPUtility.getConstraintLayoutParam(
                0,
                0,
                width,
                vwTopBar.getRequiredHeight()
            ))
        vwTopBar.setFrameOfView()

        // The scroll area starts just below the bar and takes the rest of the height.
        scrollView.layoutParams =
            MPUtility.getConstraintLayoutParam(
                0,
                vwTopBar.getRequiredHeight(),
                width,
                height - vwTopBar.getRequiredHeight()
            )

        // FrameLayout params because contentView's parent is the ScrollView; contentView is sized
        // to the same visible height.
        contentView.layoutParams =
            MPUtility.getFrameLayoutParam(
                0,
                0,
                width,
                height - vwTopBar.getRequiredHeight()
            )

        // Example: with an internal padding of 8 and an amount 40 tall, the amount sits at y 8 and
        // currentY becomes 8 + 40 + 8 = 56 before the mode buttons.
        currentY = MPUtility.kDefaultInternalPadding()

        // Fields span the full width minus one medium padding on each side.
        val innerWidth = width - MPUtility.kDefaultInternalMediumPadding() * 2

        tvAmount.measure(0,0)
        tvAmount.invalidate()

        tvAmount.layoutParams =
            MPUtility.getConstraintLayoutParam(
                MPUtility.centerOrigin(width,tvAmount.measuredWidth),
                MPUtility.kDefaultInternalPadding(),
                tvAmount.measuredWidth,
                tvAmount.measuredHeight
            )
        currentY += tvAmount.measuredHeight + MPUtility.kDefaultInternalPadding()


        // Must run here: it reads currentY as the top of the button grid and advances it, so the
        // title lands below the buttons.
        createOptionsView()

        tvTitle.measure(0,0)
        tvTitle.invalidate()
        tvTitle.layoutParams =
            MPUtility.getConstraintLayoutParam(
                MPUtility.centerOrigin(width,tvTitle.measuredWidth),
                currentY,
                tvTitle.measuredWidth,
                tvTitle.measuredHeight
            )

        currentY += tvTitle.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        // Phone visibility picks the layout: phone and message for a digital non-redeem, card
        // number and PIN otherwise. Fields in the branch not taken keep their earlier params but
        // stay hidden.
        if (txtPhoneNo.visibility == VISIBLE ) {

            txtPhoneNo.measure(0, 0)
            txtPhoneNo.invalidate()
            txtPhoneNo.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                txtPhoneNo.measuredHeight
            )
            txtPhoneNo.setFrameOfView()

            currentY += txtPhoneNo.measuredHeight + MPUtility.kDefaultMediumPadding()

            txtMessage.measure(0, 0)
            txtMessage.invalidate()
            txtMessage.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                txtMessage.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
            )
            txtMessage.setFrameOfView()

            currentY += txtMessage.measuredHeight + MPUtility.kDefaultInternalPadding() +MPUtility.kDefaultInternalMediumPadding()
        }  else {
            txtGiftCardNumber.measure(0, 0)
            txtGiftCardNumber.invalidate()
            txtGiftCardNumber.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                txtGiftCardNumber.measuredHeight
            )
            txtGiftCardNumber.setFrameOfView()

            ivCameraLogo.measure(0, 0)
            ivCameraLogo.invalidate()
            // The icon is right-aligned at innerWidth. Its top comes from centerOriginByViewV
            // applied to the card field and the icon, so it overlays the end of the field.
            ivCameraLogo.layoutParams = MPUtility.getConstraintLayoutParam(
                innerWidth - ivCameraLogo.measuredWidth,
                MPUtility.centerOriginByViewV(txtGiftCardNumber,ivCameraLogo),
                ivCameraLogo.measuredWidth,
                ivCameraLogo.measuredHeight
            )

            // Advances currentY by the field height alone; the icon does not add height.
            currentY += txtGiftCardNumber.measuredHeight + MPUtility.kDefaultMediumPadding()


            txtPin.measure(0, 0)
            txtPin.invalidate()
            txtPin.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                txtPin.measuredHeight
            )
            txtPin.setFrameOfView()
            currentY += txtPin.measuredHeight +  MPUtility.kDefaultInternalPadding()
        }


        // The OTP button takes space only while shown, which the mode taps allow just for a
        // digital redeem.
        if(btnOtp.visibility == VISIBLE) {
            btnOtp.measure(0,0)
            btnOtp.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                btnOtp.measuredHeight
            )
            currentY +=
                btnOtp.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        }

        // Done is always laid out last and does not advance currentY.
        btnDone.measure(0,0)

        btnDone.layoutParams =
            MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                innerWidth,
                btnDone.measuredHeight
            )
    }

    /**
     * Removes the previous pass's buttons before creating fresh ones, so repeated layouts never
     * stack duplicates in contentView.
     */
    private fun createOptionsView() {
        var giftCardModes = MPCommonFunctions.getGiftCardModeButtons()
        if (arryGiftModeBtns.isNotEmpty()) {
            for (btn in arryGiftModeBtns) {
                contentView.removeView(btn)
            }
        }
        arryGiftModeBtns.clear()
        // Three buttons per row with four small gaps, sized from the phone width rather than this
        // view's width. With width 1080 and small padding 12, each is (1080 - 48) / 3 = 344.
        val buttonWidth = (getPhoneWidth() - MPUtility.kDefaultInternalSmallPadding() * 4) / 3

        var tempRightBox = MPUtility.kDefaultInternalSmallPadding()
        var tempDownBox = currentY
        var tempCurrentWidth = MPUtility.kDefaultInternalSmallPadding()

        for((index, gift) in giftCardModes.withIndex()) {
            val count = index + 1
            val button = MaterialButton(ctx)
            button.typeface = MPTheme.mediumFont
            button.text = gift.getRawValue()
            button.gravity = Gravity.CENTER
            button.insetTop = 0
            button.insetBottom = 0
            button.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
            button.setPadding(0, 0, 0, 0)
            // The index is stored in the tag so the click handler can read it back for selectMode.
            button.tag = index

            // adding and placing buttons, three per row
            button.measure(0,0)

            // Every button goes at the current x and row top. Only the third button of each row
            // also moves the row down and advances currentY.
            if (count % 3 != 0) {
                button.layoutParams = MPUtility.getConstraintLayoutParam(
                    tempCurrentWidth,
                    tempDownBox,
                    buttonWidth,
                    button.measuredHeight
                )
            } else {
                button.layoutParams = MPUtility.getConstraintLayoutParam(
                    tempCurrentWidth,
                    tempDownBox,
                    buttonWidth,
                    button.measuredHeight
                )

                // currentY grows once per completed row, by button height plus medium padding,
                // while tempDownBox moves the next row down by the smaller gap.
                currentY += button.measuredHeight + MPUtility.kDefaultInternalMediumPadding()

                tempDownBox += button.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
                tempRightBox = 0

            }
            // Example with width 344 and gap 12: the first button sits at x 12, the second at 12 +
            // 356 = 368, the third at 368 + 356 = 724.
            tempRightBox += buttonWidth + MPUtility.kDefaultInternalSmallPadding()
            tempCurrentWidth = tempRightBox


            button.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)

            button.isAllCaps = false

            // Only the button at currentPos is filled, so a rebuild keeps the earlier selection.
            if (currentPos == index) {
                button.setBackgroundColor(MPTheme.primaryColor)
                button.setTextColor(MPTheme.whiteColor)
            } else {
                button.setBackgroundColor(MPTheme.whiteColor)
                button.setTextColor(MPTheme.primaryColor)
            }

            button.setOnClickListener {
                // Falls back to index 0 if the tag cannot be parsed.
                selectMode(button.tag.toString().toIntOrNull() ?: 0)

                listeners.onEntryTypeChange(gift)
                currentEntryType = gift

                // A null model counts as not a redeem, because null is not equal to REDEEM.
                val isNotRedeem = model?.giftActionType != CBEnums.MPGiftCardOption.REDEEM

                // Digital without redeem asks for phone and message only. Digital redeem asks for
                // the card number plus an OTP in the PIN field and offers the send-OTP button.
                // Every other mode shows the card number and PIN.
                if (isNotRedeem && gift == CBEnums.MPGiftCardActionMode.DIGITAL) {
                    show(txtPhoneNo)
                    show(txtMessage)
                    hide(txtGiftCardNumber)
                    hide(ivCameraLogo)
                    txtPin.setPlaceholderText("Enter PIN*")
                    hide(txtPin)
                    hide(btnOtp)
                } else if (model?.giftActionType == CBEnums.MPGiftCardOption.REDEEM &&
                    gift == CBEnums.MPGiftCardActionMode.DIGITAL) {
                    hide(txtPhoneNo)
                    hide(txtMessage)
                    show(txtGiftCardNumber)
                    show(ivCameraLogo)
                    txtPin.setPlaceholderText("Enter OTP*")
                    show(txtPin)
                    show(btnOtp)
                } else {
                    hide(txtPhoneNo)
                    hide(txtMessage)
                    show(txtGiftCardNumber)
                    show(ivCameraLogo)
                    txtPin.setPlaceholderText("Enter PIN*")
                    show(txtPin)
                    hide(btnOtp)
                }

                // Relays out everything, which also rebuilds the mode buttons. currentPos, just
                // set by selectMode, keeps the tapped button highlighted.
                setFrameOfActivityView()
            }

            arryGiftModeBtns.add(button)
            contentView.addView(button)
        }
    }

    /**
     * Recolors the existing buttons so only the one at pos is filled, and stores pos in
     * currentPos. A pos outside the list leaves every button unfilled and currentPos unchanged.
     */
    private fun selectMode(pos: Int) {
        for (i in arryGiftModeBtns.indices) {
            if (pos == i) {
                arryGiftModeBtns[i].setBackgroundColor(MPTheme.primaryColor)
                arryGiftModeBtns[i].setTextColor(MPTheme.whiteColor)
                currentPos = i
            } else {
                arryGiftModeBtns[i].setBackgroundColor(MPTheme.whiteColor)
                arryGiftModeBtns[i].setTextColor(MPTheme.primaryColor)
            }
        }
    }
}
