/*
 * Shows a full-screen dialog that collects gift card details in one of three modes: manual number
 * and PIN, swipe, or digital by OTP or phone number. It checks the fields for the current mode,
 * copies them into the shared MPAddItemModel and, for manual entry, into MPGiftCardManager. It
 * then passes the model to the listener, either at once or after an issue, reload, deactivate or
 * balance request. onCreate turns off the host screen's barcode handling and registers a local
 * broadcast receiver that writes scanned codes into the card number field. onCloseDialog undoes
 * both before dismissing.
 */
package com.torsabex.charge.dialogs.giftcard.giftcardreader

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.FrameLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.base.MPBaseScreen
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.isValidMobile
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPGiftCardManager
import com.torsabex.charge.model.MPAddItemModel

/**
 * The dialog gives itself to its view as a GiftCardListener, so the view calls back into
 * validateFields, sendOTP, onEntryTypeChange and onCloseDialog. The outer listener only receives
 * results through onProcessed.
 */
class MPGiftCardReaderDialog(val ctx: Activity, val type: CBEnums.MPGiftCardOption, val model: MPAddItemModel, val listener: GiftCardListener): MPBaseFullDialog(ctx), GiftCardListener {

    private lateinit var contentView: MPGiftCardReaderDialogView
    private lateinit var mainLayout: FrameLayout
    /**
     * Holds the lowercased raw value of the current mode and selects the branch in validateFields.
     * It starts as the literal "manual" until onEntryTypeChange overwrites it.
     */
    private var entryType = "manual"
    /**
     * Stays empty until the callback in sendOTP stores a code. Digital redeem refuses to continue
     * while it is empty.
     */
    private var otpReceived = ""
    /**
     * Kept in a field so onCloseDialog unregisters the same instance that initBroadCastReceiver
     * registered.
     */
    private var broadcastReceiver: BroadcastReceiver?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ctx as MPBaseScreen).setDisableBarCodeHandle(true)

        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        contentView = MPGiftCardReaderDialogView(ctx, this, model)

        setContentView(mainLayout)
        mainLayout.addView(contentView)
        // Places the content view at (0,0) with mainLayout's measured width and height, then lets
        // the view lay out its own children.
        setFrameOfView()
        // On PAX hardware the dialog starts in swipe mode instead of manual.
        if (MPUtility.isRunningOnPax()) {
            onEntryTypeChange(CBEnums.MPGiftCardActionMode.SWIPE)
        }
        initBroadCastReceiver()
    }

    private fun setFrameOfView() {
        val mainWidth = mainLayout.measuredWidth
        val mainHeight = mainLayout.measuredHeight
        val levelBox = MPUtility.getFrameLayoutParam(0, 0, mainWidth, mainHeight)
        contentView.layoutParams = levelBox
        contentView.setFrameOfActivityView()
    }

    private fun initBroadCastReceiver() {
        broadcastReceiver = object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only a non-null, non-empty "scan_result" extra changes the field, so an empty
                // broadcast leaves any typed number in place.
                val barCodeData: String? = intent?.getStringExtra("scan_result")
                if (barCodeData?.isNotEmpty() == true) {
                    contentView.txtGiftCardNumber.setText(barCodeData)
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("BarCodeScanEventGlobal")
        // Receives only in-process broadcasts with action "BarCodeScanEventGlobal". It stays
        // registered until onCloseDialog runs.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(broadcastReceiver!!, intentFilter)
    }

    /**
     * Branches on entryType. Manual and digital validate their fields and then call
     * processGiftCards. Swipe only sets giftMode and returns without processing.
     */
    override fun validateFields() {
        if (entryType == toLower(CBEnums.MPGiftCardActionMode.MANUAL.rawValue)) {
            if (contentView.txtGiftCardNumber.text.isEmpty()) {
                contentView.txtGiftCardNumber.textInputLayout.error = "Please enter gift card number"
                contentView.txtGiftCardNumber.textInputLayout.requestFocus()
                return
            } else {
                contentView.txtGiftCardNumber.textInputLayout.error = null
            }

            // The PIN is required only when the bypass setting is exactly 0. Any other value lets
            // an empty PIN through.
            if(MPCommonFunctions.getBypassGiftCardPIN() == 0){
                if (contentView.txtPin.text.isEmpty() && entryType == "manual") {
                    contentView.txtPin.textInputLayout.error = "Please enter pin"
                    contentView.txtPin.textInputLayout.requestFocus()
                    return
                }
            }

            // Runs whether or not the PIN check ran, so an error left over from an earlier attempt
            // is cleared.
            contentView.txtPin.textInputLayout.error = null
            model.giftMode = CBEnums.MPGiftCardActionMode.MANUAL

            // Writes the card number and PIN both to MPGiftCardManager and to the model that is
            // later handed to the listener.
            if(entryType == "manual"){
                MPGiftCardManager.setManualCardNumber(contentView.txtGiftCardNumber.text)
                MPGiftCardManager.setManualPin(contentView.txtPin.text)
                model.giftCardPin = contentView.txtPin.text
                model.giftCardNum = contentView.txtGiftCardNumber.text
            }
            processGiftCards()
        } else if (entryType == toLower(CBEnums.MPGiftCardActionMode.SWIPE.rawValue)) {
            model.giftMode = CBEnums.MPGiftCardActionMode.SWIPE
        } else {
            // Covers every mode other than manual and swipe, which is digital. Redeem needs a
            // matching OTP; all other options need a valid phone number.
            if (type == CBEnums.MPGiftCardOption.REDEEM) {
                if (otpReceived.isNotEmpty()) {
                    if (contentView.txtGiftCardNumber.text.isEmpty()) {
                        contentView.txtGiftCardNumber.textInputLayout.error = localizedString(R.string.please_enter_otp)
                        contentView.txtGiftCardNumber.requestFocus()
                        return
                    } else {
                        contentView.txtGiftCardNumber.textInputLayout.error = null
                    }
                    // In this mode the PIN field holds the OTP. For example, a stored "4821" with
                    // "4821" typed continues, while "4812" shows the mismatch toast and stops.
                    if (otpReceived != contentView.txtPin.text.toString()) {
                        QMessage.showToast(localizedString(R.string.otp_does_not_match))
                        return
                    }

                    model.giftCardPin = contentView.txtPin.text
                    model.giftCardNum = contentView.txtGiftCardNumber.text
                    model.giftMode = CBEnums.MPGiftCardActionMode.DIGITAL
                    processGiftCards()
                } else {
                    QMessage.showToast(localizedString(R.string.please_enter_otp))
                }

            } else {
                // A phone number is required and must pass isValidMobile. The customer ID comes
                // from the current order's customer and is null when there is none.
                if (contentView.txtPhoneNo.text.isEmpty()) {
                    contentView.txtPhoneNo.textInputLayout.error = "Please enter phone number"
                    contentView.txtPhoneNo.textInputLayout.requestFocus()
                    return
                } else {
                    contentView.txtPhoneNo.textInputLayout.error = null
                }
                if (!isValidMobile(contentView.txtPhoneNo.text)) {
                    contentView.txtPhoneNo.textInputLayout.error = "Please enter valid phone number"
                    contentView.txtPhoneNo.textInputLayout.requestFocus()
                    return
                } else {
                    contentView.txtPhoneNo.textInputLayout.error = null
                }
                model.giftMode = CBEnums.MPGiftCardActionMode.DIGITAL
                model.giftCardPhone = contentView.txtPhoneNo.text
                model.giftCardCustomerID = MPAddOrderManager.getCurrentCustomer()?.customerID
                model.giftCardDescription = contentView.txtMessage.text
                processGiftCards()
            }
        }

    }

    /**
     * Stores entryType in the manager before dispatching. REDEEM and ONLYREAD close and report the
     * model at once. ISSUE, RELOAD and DEACTIVATE wait for the manager callback. In that callback
     * they close and report the returned model only when status is not -1; otherwise the dialog
     * stays open for another try.
     */
    private fun processGiftCards() {
        MPGiftCardManager.setEntryType(entryType)
        when (type) {
            CBEnums.MPGiftCardOption.REDEEM -> {
                onCloseDialog()
                listener.onProcessed(model)
            }

            CBEnums.MPGiftCardOption.ONLYREAD -> {
                onCloseDialog()
                listener.onProcessed(model)
            }

            CBEnums.MPGiftCardOption.ISSUE -> {
                MPGiftCardManager.issueGiftCard(context, model) { mGift, _model ->
                    hideKeyboard(ctx)
                    QMessage.hideLoader()
                    if (mGift.status != -1) {
                        onCloseDialog()
                        listener.onProcessed(_model)
                    }
                }
            }

            CBEnums.MPGiftCardOption.RELOAD -> {
                MPGiftCardManager.reloadGiftCard(context, model) { mGift, _model ->
                    hideKeyboard(ctx)
                    QMessage.hideLoader()
                    if (mGift.status != -1) {
                        onCloseDialog()
                        listener.onProcessed(_model)
                    }
                }
            }

            CBEnums.MPGiftCardOption.DEACTIVATE -> {
                MPGiftCardManager.deactivateGiftCard(context, model) { mGift, _model ->
                    hideKeyboard(ctx)
                    QMessage.hideLoader()
                    if (mGift.status != -1) {
                        onCloseDialog()
                        listener.onProcessed(_model)
                    }
                }
            }

            // A successful balance check opens a separate balance dialog with an empty listener.
            // This dialog stays open and the outer listener is not called.
            CBEnums.MPGiftCardOption.BALANCE -> {
                MPGiftCardManager.getBalance(context, model) { mGift ->
                    hideKeyboard(ctx)
                    QMessage.hideLoader()
                    if (mGift.status != -1) {
                        MPDialogManager.showGiftCardBalanceDialog(mGift, ctx, object : GiftCardListener {
                        })
                    }
                }
            }

            else -> {}
        }
    }


    /**
     * An empty card number shows a toast and sends no request. On success the code is stored for
     * the comparison in validateFields and the button is relabelled to resend.
     */
    override fun sendOTP(cardNumber: String) {
        if (cardNumber.isNotEmpty()) {
            MPGiftCardManager.requestToGetOTPForNumber(cardNumber) {
                otpReceived = it
                contentView.btnOtp.text = localizedString(R.string.resend_otp)
            }
        } else {
            QMessage.showToast(localizedString(R.string.card_number_is_not_valid))
        }
    }

    /**
     * The parameter shadows the type property. The raw value is lowercased so it matches the
     * lowercased comparisons in validateFields.
     */
    override fun onEntryTypeChange(type: CBEnums.MPGiftCardActionMode) {
        entryType = toLower(type.rawValue)
    }

    /**
     * Called by the view and by processGiftCards. It hides the keyboard, unregisters the receiver,
     * re-enables host barcode handling, and only then dismisses.
     */
    override fun onCloseDialog() {
        hideKeyboard(ctx)
        if(broadcastReceiver != null){
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(broadcastReceiver!!)
        }
        reassignBarCodeCallbackToOrderScreen()

        dismiss()
    }

    /**
     * Uses an as? cast, so a non-MPBaseScreen context is skipped here instead of throwing.
     */
    private fun reassignBarCodeCallbackToOrderScreen() {
        (ctx as? MPBaseScreen)?.setDisableBarCodeHandle(false)
    }
}
