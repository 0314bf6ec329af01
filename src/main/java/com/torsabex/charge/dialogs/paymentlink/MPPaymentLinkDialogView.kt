/*
 * Builds a payment dialog that shows a QR code bitmap, the payable amount for the current order
 * and a phone number field, and on Send passes the entered email and phone to a callback.
 * Construction creates and styles every child view. It computes the amount from the order, payment
 * and gateway managers, and attaches text watchers that colour the tick icons. Positions are set
 * in a separate step: setFrameOfActivityView must be called after this view's layoutParams hold
 * its pixel size, because every frame is derived from that width and height. Tapping Send runs
 * validateFields, which checks the text itself and invokes the handler only when the check passes.
 */
package com.torsabex.charge.dialogs.paymentlink

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialog1TopBar
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPTextFieldView
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.isValidEmail
import com.torsabex.charge.helpers.isValidMobile
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.MPUtility.centerOrigin
import com.torsabex.charge.helpers.MPUtility.centerOriginByViewV
import com.torsabex.charge.helpers.MPUtility.getConstraintLayoutParam
import com.torsabex.charge.helpers.MPUtility.getFrameLayoutParam
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalSmallPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultSidePadding
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentHelper2
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

/**
 * isACH selects the non-credit-card amount, priced as a CASH pay type, instead of the credit card
 * amount. The handler is called from validateFields with the email and phone text only after
 * validation succeeds.
 */
class MPPaymentLinkDialogView(
    private val ctx: Context,
    private var qrBitmap: Bitmap,
    private var isACH: Boolean,
    private val topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    private val handler: ((email: String, phone: String) -> Unit)
    ) : MPBaseView(ctx) {

    private lateinit var vwTopBar: MPCommonDialog1TopBar
    private lateinit var scrollView: ScrollView
    private lateinit var contentView: MPBaseView
    private lateinit var ivQrCodeCard: CardView
    private lateinit var ivQrCode: AppCompatImageView
    private lateinit var ivQrCodeAmount: MaterialTextView
    private lateinit var ivQrCodeLay: MPBaseView
    private lateinit var ivLogoValidatePhone: AppCompatTextView
    private lateinit var ivLogoValidateEmail: AppCompatTextView
    private lateinit var ivQrQuanticLogo: MaterialTextView
    private lateinit var txtPhoneNo: MPTextFieldView
    lateinit var txtEmail: MPTextFieldView
    private lateinit var btnApply: MaterialTextView
    /**
     * These flags are rewritten by the text watchers after each edit. validateFields does not read
     * them and uses isValidEmail and isValidMobile instead.
     */
    private var isPhoneValid = false
    private var isEmailValid = false
    lateinit var tvTitle: MaterialTextView


    /**
     * Every view is created and styled here, so setFrameOfActivityView can run any time after
     * construction.
     */
    init {
        initializeAllView()
    }

    /**
     * The top bar, button and scroll view are direct children. contentView sits inside the scroll
     * view. The card holds ivQrCodeLay, which in turn holds the QR image, the optional logo and
     * the amount label.
     */
    private fun initializeAllView() {
        vwTopBar = MPCommonDialog1TopBar(ctx, topBarListener);
        addView(vwTopBar)


        contentView = MPBaseView(ctx);
        scrollView = ScrollView(ctx);
        scrollView.addView(contentView);



        ivLogoValidateEmail = AppCompatTextView(ctx);
        ivLogoValidatePhone = AppCompatTextView(ctx);
        contentView.addView(ivLogoValidatePhone);

        tvTitle = MaterialTextView(ctx);
        contentView.addView(tvTitle);

        txtEmail = MPTextFieldView(ctx);
        txtPhoneNo = MPTextFieldView(ctx);
        contentView.addView(txtPhoneNo);

        ivQrCodeLay = MPBaseView(ctx);
        // The vertical padding on the QR layout gives the image and amount room above and below
        // inside the card.
        ivQrCodeLay.setPadding(
            0,
            MPUtility.kDefaultMediumPadding(),
            0,
            MPUtility.kDefaultMediumPadding()
        );
        ivQrCodeAmount = MaterialTextView(ctx);

        ivQrQuanticLogo = MaterialTextView(ctx);

        ivQrCodeCard = CardView(ctx);
        // Compat padding makes CardView reserve space for its shadow on every API level, so the
        // card's content is inset from its edges.
        ivQrCodeCard.setUseCompatPadding(true);
        ivQrCodeCard.setRadius(MPUtility.dialogCornerRadius1);
        ivQrCode = AppCompatImageView(ctx);
        ivQrCodeCard.addView(ivQrCodeLay);
        ivQrCodeLay.addView(ivQrCode);
        // The logo is attached only outside the Payroc flavor. setFrameOfActivityView still
        // assigns it layout params either way.
        if (!MPUtility.isPayrocFlavor()) {
            ivQrCodeLay.addView(ivQrQuanticLogo);
        }
        ivQrCodeLay.addView(ivQrCodeAmount);
        contentView.addView(ivQrCodeCard);

        btnApply = MaterialTextView(ctx);
        addView(btnApply);

        scrollView.isFillViewport = true
        addView(scrollView)

        // The click only validates. The handler fires from validateFields when both fields pass.
        btnApply.setOnClickListener {
            validateFields()
        }

        // Styling has to follow creation, since designActivityView dereferences every lateinit
        // view built above.
        designActivityView();
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.lightGrayColor);
        vwTopBar.setTitleForHeader(localizedString(R.string.scan_code_to_pay));

        ivQrCodeLay.setBackgroundColor(MPTheme.whiteColor);

        ivQrCodeCard.setCardBackgroundColor(MPTheme.whiteColor);

        ivLogoValidateEmail.setCustomTextSize(com.intuit.ssp.R.dimen._25ssp);
        ivLogoValidateEmail.setTextColor(MPTheme.grayColor);
        ivLogoValidateEmail.setTypeface(MPTheme.fontIcon);
        ivLogoValidateEmail.text = localizedString(R.string.icon_circle_tick);
        ivLogoValidateEmail.gravity = Gravity.CENTER;

        ivLogoValidatePhone.setCustomTextSize(com.intuit.ssp.R.dimen._25ssp);
        ivLogoValidatePhone.setTextColor(MPTheme.grayColor);
        ivLogoValidatePhone.setTypeface(MPTheme.fontIcon);
        ivLogoValidatePhone.gravity = Gravity.CENTER;
        ivLogoValidatePhone.text = localizedString(R.string.icon_circle_tick);

        // The length filter caps typing at Constants.mobileNumberValidCount characters. Because of
        // that cap, the watcher's length rule can only fail on input that is too short.
        txtPhoneNo.getEditText().filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.mobileNumberValidCount))
        txtPhoneNo.setTextInputType(195)
        txtPhoneNo.setPlaceholderText(ctx.getString(R.string.phone_number));
        // Enabling errors up front reserves room for the messages validateFields sets, so the
        // field does not jump when an error appears.
        txtPhoneNo.getTextInputLayout().isErrorEnabled = true;
        txtPhoneNo.setBoxBackgroundColor(MPTheme.whiteColor);

        txtEmail.setTextInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        txtEmail.setPlaceholderText(ctx.getString(R.string.email));
        txtEmail.getTextInputLayout().isErrorEnabled = true;
        txtEmail.setBoxBackgroundColor(MPTheme.whiteColor);

        btnApply.setBackgroundColor(MPTheme.primaryColor)
        btnApply.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        btnApply.setTextColor(MPTheme.whiteColor)
        btnApply.setTypeface(MPTheme.semiBoldFont)
        btnApply.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnApply.text = localizedString(R.string.send)
        btnApply.gravity = Gravity.CENTER
        btnApply.addBorderWithBg(MPTheme.primaryColor, MPTheme.primaryColor, radius = MPUtility.buttonCommonRadius);


        // The payable amount starts from the pay screen amount rounded to two decimals. It is then
        // adjusted by the current order and its stored payment document, looked up by location ID
        // and order ID.
        val currentOrder = MPAddOrderManager.getCurrentOrder()
        val amount = MPPaymentManager.getPayScreenTopViewAmount()
        val gatewayID =
            MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)


        val locationID = MPLocationManager.getLocationID()
        // With no current order the lookup uses an empty order ID.
        val orderID = currentOrder?.orderID ?: ""

        val paymentData = CouchbaseDBHelper.getPaymentDocumentByLocationID(locationID, orderID)

        // The credit path passes the current online CREDIT gateway's ID, which is null when no
        // such gateway is found. The ACH path ignores the gateway entirely.
        val payableAmount = if(!isACH){
            MPPaymentHelper2.getCreditCardAmountForAmount(amount.roundTo2Decimal(),
                gatewayID?.gatewayID,currentOrder,paymentData)
        }else{
            MPPaymentHelper2.getNonCreditCardAmountForAmount(amount.roundTo2Decimal(),
                currentOrder, paymentData, CBEnums.MPOrderPayType.CASH)
        }

        tvTitle.text = "Enter phone number below to send link"
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvTitle.setTypeface(MPTheme.semiBoldFont)

        ivQrQuanticLogo.text = localizedString(R.string.icon_q_logo)
        ivQrQuanticLogo.setTextColor(MPTheme.primaryColor)
        ivQrQuanticLogo.setCustomTextSize(com.intuit.sdp.R.dimen._12sdp)
        ivQrQuanticLogo.setTypeface(MPTheme.fontIcon)
        ivQrQuanticLogo.addBorderWithBg(MPTheme.whiteColor,MPTheme.whiteColor,radius = customSizeDimens(com.intuit.sdp.R.dimen._15sdp))
        ivQrQuanticLogo.setPadding(MPUtility.kDefaultExtraSmallMediumPadding(), MPUtility.kDefaultExtraSmallMediumPadding(),MPUtility.kDefaultExtraSmallMediumPadding(), MPUtility.kDefaultExtraSmallMediumPadding())
        ivQrQuanticLogo.gravity = Gravity.CENTER
        // The label reads the localized word for amount, then ": ", then the payable amount
        // formatted with its currency.
        ivQrCodeAmount.text = localizedString(R.string.amount)+ ": "+ payableAmount.getAmountWithCurrency()
        ivQrCodeAmount.setTextColor(MPTheme.darkColor)
        ivQrCodeAmount.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
        ivQrCodeAmount.setTypeface(MPTheme.semiBoldFont)

        ivQrCode.setImageBitmap(qrBitmap)

        contentView.setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())

        // Making the root focusable lets it take focus in touch mode instead of a text field
        // grabbing it when the dialog opens.
        isFocusable = true;
        isFocusableInTouchMode = true;

        // Watchers are attached before the phone is prefilled below, so the prefilled number
        // immediately runs the watcher and sets the tick colour.
        setTextChangeListeners();

        // The field is prefilled with the order's customer phone, or left empty when there is no
        // order or number.
        val phoneNumber = currentOrder?.custPhoneNum ?: ""
        txtPhoneNo.setText(phoneNumber)
    }

    private fun setTextChangeListeners() {
        txtPhoneNo.getEditText().addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @Override
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @Override
            override fun afterTextChanged(editable: Editable) {
                // The phone counts as valid only when the trimmed text matches Patterns.PHONE and
                // its length equals Constants.mobileNumberValidCount. A number one character short
                // stays gray even if the pattern matches.
                var isValid = true;
                val strInput = txtPhoneNo.getEditText().getText().toString().trim()

                if (Patterns.PHONE.matcher(strInput).matches() == false
                    || strInput.length != Constants.mobileNumberValidCount
                ) {
                    isValid = false
                }

                if (isValid) {
                    ivLogoValidatePhone.setTextColor(MPTheme.colorGreen);
                } else {
                    ivLogoValidatePhone.setTextColor(MPTheme.grayColor);
                }
                isPhoneValid = isValid;
            }


        });

        txtEmail.getEditText().addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @Override
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @Override
            override fun afterTextChanged(editable: Editable) {
                // The email needs only a Patterns.EMAIL_ADDRESS match, with no length rule. Empty
                // input fails, so the tick stays gray.
                val strInput = txtEmail.getEditText().getText().toString().trim()

                val isValid = Patterns.EMAIL_ADDRESS.matcher(strInput).matches()

                if (isValid) {
                    ivLogoValidateEmail.setTextColor(MPTheme.colorGreen);
                } else {
                    ivLogoValidateEmail.setTextColor(MPTheme.grayColor);
                }
                isEmailValid = isValid;
            }


        });
    }

    /**
     * This method expects layoutParams to be set with concrete pixel sizes, because all frames
     * below are computed from that width and height. It positions children absolutely, top to
     * bottom, then pins the button to the bottom edge.
     */
    fun setFrameOfActivityView() {

        val width = layoutParams.width;
        val height = layoutParams.height;

        vwTopBar.setLayoutParams(
            getConstraintLayoutParam(
                0,
                0,
                width,
                vwTopBar.getRequiredHeight()
            )
        );
        vwTopBar.setFrameOfView();


        // SET HEIGHT OF BTN FOR FRAME
        btnApply.measure(0, 0)
        // measure(0, 0) measures with UNSPECIFIED specs, which yields the button's natural height.
        var buttonTop = btnApply.measuredHeight


        // SET FRAME OF SCROLL CONTENT PART
        var contentHeight =
            height - vwTopBar.getRequiredHeight() - (buttonTop+
                    MPUtility.kDefaultInternalSmallPadding())
        scrollView.setLayoutParams(
            getConstraintLayoutParam(
                0,
                vwTopBar.getRequiredHeight(),
                width,
                contentHeight
            )
        );

        // CONTENT VIEW INSIDE SCROLLVIEW
        contentHeight =
            height - vwTopBar.getRequiredHeight() - (buttonTop+
                    MPUtility.kDefaultInternalSmallPadding())
        contentView.setLayoutParams(getFrameLayoutParam(0, 0, width, contentHeight));

        // SET FRAME OF INNER COMPONENTS
        val qrTopPading: Int = MPUtility.kDefaultMediumPadding() * 3

        // The QR image takes 55% of the width and its container 65%. At width 1000 that gives 550
        // and 650. If the 65% conversion returns null, the container width becomes 0.
        var qrWidth = (width.toDouble() * 0.55).roundToInt()
        var qrContainerWidth = (width.toDouble() * 0.65).fromAnyToInt() ?: 0

        // FRAME OF QR CODE CARD CONTAINER

        ivQrCodeCard.measure(0, 0)
        // Only x, y and width are given, so the card is horizontally centred across the dialog
        // width, 3 medium paddings from the top.
        ivQrCodeCard.setLayoutParams(
            getConstraintLayoutParam(
                centerOrigin(width, qrContainerWidth), qrTopPading, qrContainerWidth
            )
        );

        // FRAME OF QR CODE CONTAINER
        ivQrCodeLay.measure(0, 0)
        // The -1 passed as width is the Android MATCH_PARENT value, so the QR layout spans the
        // card.
        ivQrCodeLay.setLayoutParams(getFrameLayoutParam(0, 0, -1));

        // FRAME OF QR CODE IMAGE
        ivQrCode.setLayoutParams(
            getConstraintLayoutParam(
                centerOrigin(qrContainerWidth, qrWidth),
                0,
                qrWidth,
                qrWidth
            )
        );

        // FRAME OF QR CODE AMOUNT
        ivQrCodeAmount.measure(0, 0)
        // The amount sits below the square image, qrWidth plus 20sdp from the layout's top, and is
        // centred on its measured width.
        ivQrCodeAmount.setLayoutParams(
            getConstraintLayoutParam(
                centerOrigin(
                    qrContainerWidth,
                    ivQrCodeAmount.getMeasuredWidth()
                ),
                qrWidth + customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp)
            )
        );

        // FRAME OF QUANTIC LOGO
        ivQrQuanticLogo.measure(0, 0)
        // The logo is centred over the QR image in both directions: across the container width and
        // down the image height.
        ivQrQuanticLogo.setLayoutParams(
            getConstraintLayoutParam(
                centerOrigin(
                    qrContainerWidth,
                    ivQrQuanticLogo.measuredWidth
                ),
                centerOrigin(
                    qrWidth,
                    ivQrQuanticLogo.measuredHeight
                )
            )
        );

        // The title's top stacks below the card. It adds the QR top offset, the image size, twice
        // the medium padding, 30sdp, the amount height and one internal medium padding.
        var tvTop =
            qrTopPading + (qrWidth + (kDefaultMediumPadding()*2)+
                    customSizeDimensInt(com.intuit.sdp.R.dimen._30sdp) + ivQrCodeAmount.measuredHeight +
                    kDefaultInternalMediumPadding())

        // The title is measured twice. The second measure bounds its width with AT_MOST so wrapped
        // text reports its real height for the next row.
        tvTitle.measure(0, 0);
        tvTitle.setLayoutParams(
            getConstraintLayoutParam(
                kDefaultInternalMediumPadding(), tvTop, width - (2 * kDefaultInternalMediumPadding())
            )
        );

        tvTitle.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - (2 * kDefaultInternalMediumPadding()), View.MeasureSpec.AT_MOST
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // The phone row starts below the title's wrapped height plus a small gap.
        tvTop = tvTop + tvTitle.measuredHeight + kDefaultInternalSmallPadding();
        txtPhoneNo.measure(0, 0)
        ivLogoValidatePhone.measure(0, 0)
        // The phone field's width leaves room on the right for the tick icon, the side padding and
        // the inner padding.
        var txtPhoneW =
            (width - ivLogoValidatePhone.measuredWidth - kDefaultSidePadding() - kDefaultInternalMediumPadding())
        txtPhoneNo.setLayoutParams(
            getConstraintLayoutParam(
                kDefaultInternalMediumPadding(),
                tvTop,
                txtPhoneW,
                txtPhoneNo.getMeasuredHeight()
            )
        );
        // The field's inner frames are laid out only after its own params are set, since they
        // depend on its size.
        txtPhoneNo.setFrameOfView();

        ivLogoValidatePhone.measure(0, 0)
        // The tick is right-aligned with the inner padding and vertically centred against the
        // phone field, then raised by the small padding.
        var ivValidateLeft =
            (width - ivLogoValidatePhone.measuredWidth - kDefaultInternalMediumPadding())
        var ivValidateTop =
            centerOriginByViewV(txtPhoneNo, ivLogoValidatePhone) - kDefaultInternalSmallPadding()

        ivLogoValidatePhone.setLayoutParams(
            getConstraintLayoutParam(
                ivValidateLeft,
                ivValidateTop,
                ivLogoValidatePhone.measuredWidth,
                ivLogoValidatePhone.measuredHeight
            )
        );

        kDefaultInternalMediumPadding()

        btnApply.measure(0, 0)
        // The button is pinned to the bottom with a small padding below it and on each side. With
        // height 1000, button 80 and padding 10, its top is 910.
        buttonTop = (height - btnApply.measuredHeight
                - kDefaultInternalSmallPadding())
        var buttonWidth = width - (2 * kDefaultInternalSmallPadding())
        btnApply.setLayoutParams(
            getConstraintLayoutParam(
                kDefaultInternalSmallPadding(), buttonTop, buttonWidth, btnApply.measuredHeight
            )
        );
    }

    /**
     * At least one of email or phone is required. When both are empty, the error shows on the
     * phone field. Each field is checked only when it is non-empty, and the first failure stops
     * with focus on that field.
     */
    private fun validateFields() {
        // The empty check compares length with 0, so input of only spaces counts as filled and
        // goes on to the format checks.
        if (txtEmail.text.length == 0 && txtPhoneNo.text.length == 0) {
            txtPhoneNo.getTextInputLayout().error = "Please enter phone number"
            txtPhoneNo.getTextInputLayout().requestFocus();
            return
        } else if (txtEmail.text.length > 0 && isValidEmail(txtEmail.text) == false) {
            txtEmail.getTextInputLayout().setError("Please enter valid email");
            txtEmail.getTextInputLayout().requestFocus();
            return
        } else {
            // A previous email error is cleared only after the email passes or is empty. A failing
            // phone check below still leaves the email error cleared.
            txtEmail.getTextInputLayout().error = null
        }

        // The phone is checked independently of the email. For example, a valid email with a
        // malformed phone still stops here with focus on the phone field.
        if (txtPhoneNo.text.length > 0 && isValidMobile(txtPhoneNo.text) == false) {
            txtPhoneNo.getTextInputLayout().setError("Please enter valid phone number");
            txtPhoneNo.getTextInputLayout().requestFocus();
            return;
        } else {
            txtPhoneNo.getTextInputLayout().error = null
        }

        // Either string may be empty here, because only one of the two fields is required.
        handler.invoke(txtEmail.text, txtPhoneNo.text)
    }

}
