package com.torsabex.charge.dialogs.giftcard

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPAddItemModel

/**
 * listener for gift card(s)
 */
interface GiftCardListener {
    /**
     * when the gift card has been processed
     * @param model selected model item
     */
    fun onProcessed(model: MPAddItemModel) {}

    /**
     * validate fields
     */
    fun validateFields() {}

    /**
     * send otp for given card number
     */
    fun sendOTP(cardNumber: String) {}

    /**
     * close dialog
     */
    fun onCloseDialog() {}

    /**
     * on gift option selected
     */
    fun onGiftCardOption(type: CBEnums.MPGiftCardOption) {}

    /**
     * on reload request
     */
    fun onReload(mpGiftCardPrintObject: MPGiftCardPrintObject) {}

    /**
     * on print request
     */
    fun onPrint() {}

    /**
     * on entry type changed
     */
    fun onEntryTypeChange(type: CBEnums.MPGiftCardActionMode) {}

    /**
     * when scan from camera tap
     */
    fun onScanFromCamera() {}

    /**
     * when gift card has been read
     */
    fun onGiftCardRead() {

    }
}
