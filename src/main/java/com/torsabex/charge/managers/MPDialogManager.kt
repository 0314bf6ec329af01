/*
 * Builds and shows the app's modal dialogs from one shared object, so screens ask for a dialog
 * through a single call instead of setting up windows themselves. Most methods follow the same
 * steps: make the dialog from the caller's data, drop the title bar, apply the
 * CustomDialogAnimation style, stretch the window to full screen, usually block back-press
 * cancelling, then call show(). Results go back only through the lambdas or listener objects the
 * caller passes in; this object never reads them. The host comes either from a caller-supplied
 * Activity or Context, or from MPUtility.topActivity, and methods that use the latter do nothing
 * when it is null. The two fields hold the most recent small message dialog and the most recent
 * payment link dialog for code elsewhere to reach.
 */
package com.torsabex.charge.managers

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.commonui.dialog.MPCommonListDialog
import com.torsabex.charge.dialogs.achrefundform.MPACHRefundFormDialog
import com.torsabex.charge.dialogs.addnote.MPAddNoteDialog
import com.torsabex.charge.dialogs.amount.MPAmountDialog
import com.torsabex.charge.dialogs.authnet.MPAuthNetPaymentDialog
import com.torsabex.charge.dialogs.authnet.MPAuthNetPaymentDialogView
import com.torsabex.charge.dialogs.cashchange.MPCashChangeDialog
import com.torsabex.charge.dialogs.cashdiscount.MPCashDiscountDialog
import com.torsabex.charge.dialogs.configmodulebased.MPConfigModuleDM
import com.torsabex.charge.dialogs.configmodulebased.MPConfigModuleDialog
import com.torsabex.charge.dialogs.customfields.MPCustomFieldDialog
import com.torsabex.charge.dialogs.disclaimer.MPDisclaimerDialog
import com.torsabex.charge.dialogs.entertext.MPEnterTextDialog
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.dialogs.giftcard.balance.MPGiftCardBalanceDialog
import com.torsabex.charge.dialogs.giftcard.giftcardreader.MPGiftCardReaderDialog
import com.torsabex.charge.dialogs.giftcard.options.MPGiftCardOptionDialog
import com.torsabex.charge.dialogs.managerpin.MPManagerPinDialog
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.dialogs.modifier.dialog.MPModifierDialog
import com.torsabex.charge.dialogs.multimerchant.MPMultiMerchantDialog
import com.torsabex.charge.dialogs.multiselect.MPMultiSelectDialog
import com.torsabex.charge.dialogs.openitem.MPOpenItemDialog
import com.torsabex.charge.dialogs.paymentlink.MPPaymentLinkDialog
import com.torsabex.charge.dialogs.refund.MPRefundDialog
import com.torsabex.charge.dialogs.refund.closeoption.MPRefundCloseOptionDialog
import com.torsabex.charge.dialogs.resale.MPResaleCardCell
import com.torsabex.charge.dialogs.resale.MPResaleCardDialog
import com.torsabex.charge.dialogs.smallcomfirmation.MPSmallConfirmDialog
import com.torsabex.charge.dialogs.smallcomfirmation.MPWebViewConfirmDialog
import com.torsabex.charge.dialogs.smallmessage.MPSMessageDialog
import com.torsabex.charge.dialogs.tax.MPTaxDialog
import com.torsabex.charge.dialogs.tax.TaxListener
import com.torsabex.charge.dialogs.tenderamtprompt.MPTenderAmountDialog
import com.torsabex.charge.dialogs.terminal.MPTerminalDialog
import com.torsabex.charge.dialogs.tipprompt.MPTipPromptDialog
import com.torsabex.charge.dialogs.tsys.MPTsysPaymentDialog
import com.torsabex.charge.dialogs.tsys.MPTsysPaymentDialogView
import com.torsabex.charge.dialogs.userdefined.MPUserDefinedDialog
import com.torsabex.charge.dialogs.userdefined.extrafields.MPUserDefinedExtraFieldDialog
import com.torsabex.charge.dialogs.worldnet.MPWorldNetPaymentDialog
import com.torsabex.charge.dialogs.worldnet.MPWorldNetPaymentDialogView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.deepCopy
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.model.datamodels.MPOpenItemDM
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM
import com.torsabex.charge.views.paymentdone.PaymentDoneDialog

import java.util.Calendar

/**
 * As a Kotlin object there is one instance for the process, so both fields below are shared by
 * every caller and persist between calls.
 */
object MPDialogManager {

    /**
     * Holds the dialog made by showSmallMessageDialog. Each call replaces it, and any such
     * dialog's dismissal sets it back to null, so it refers to a showing dialog only until the
     * next dismissal.
     */
    var messageDialog: Dialog? = null
    /**
     * Set by showPaymentLinkDialog on every call and never cleared in this object, so it keeps
     * pointing at the last payment link dialog even after that dialog closes.
     */
    var paymentLinkDialog: MPPaymentLinkDialog? = null

    /**
     * Shows the custom field form on MPUtility.topActivity, handing the list and listener straight
     * to MPCustomFieldDialog. If there is no top activity, the call returns without showing
     * anything or calling the listener.
     */
    fun showCustomFieldForm(aryDat: ArrayList<MPCustomFieldDM>, listener: (ArrayList<MPCustomFieldDM>)->Unit) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog =
                MPCustomFieldDialog(activity, aryDat, listener)
            // Requested before show(), because window features must be requested before the window
            // gets its content, and a Dialog normally sets its content in onCreate during the
            // first show().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Sets the window's enter and exit animation resource, so it takes effect when the
            // dialog appears.
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            // MATCH_PARENT in both directions makes the window fill the screen instead of keeping
            // the theme's default dialog size.
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // With cancelable false, the back key and taps outside do not dismiss the dialog, so
            // it can only close through its own controls.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Offers three choices through three separate lambdas. Each lambda is handed to
     * MPRefundCloseOptionDialog, which decides when to call it.
     */
    fun showRefundCloseOptionDialog(
        listenerCancel: () -> Unit,
        listenerOpenOrder: () -> Unit,
        listenerCloseOrder: () -> Unit
    ) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            // Unlike most methods here, this one builds and shows the dialog inside runOnUiThread.
            // It runs at once when already on the UI thread, and is posted there otherwise, so it
            // can be called from a background thread.
            activity.runOnUiThread {
                val dialog =
                    MPRefundCloseOptionDialog(
                        activity,
                        listenerCancel,
                        listenerOpenOrder,
                        listenerCloseOrder
                    )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                // Keeps the soft keyboard hidden when the window first gets focus, even if the
                // layout contains an editable field.
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }

    /**
     * Uses the Activity passed in rather than the top activity, so there is no null check and the
     * dialog always attaches to ctx.
     */
    fun showGiftCardReaderDialog(
        ctx: Activity,
        type: CBEnums.MPGiftCardOption,
        model: MPAddItemModel,
        listener: GiftCardListener
    ) {
        val dialog = MPGiftCardReaderDialog(ctx, type, model, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shows the refund dialog on the given Activity. The handler receives an MPTransactionObject
     * from the dialog.
     */
    fun showRefundDialog(ctx: Activity, handler: (MPTransactionObject) -> Unit) {
        val dialog = MPRefundDialog(ctx, handler)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Unlike its neighbours, this takes a general Context instead of an Activity, and passes it to
     * MPGiftCardBalanceDialog unchanged.
     */
    fun showGiftCardBalanceDialog(
        mGiftCardObject: MPGiftCardPrintObject,
        ctx: Context,
        callback: GiftCardListener
    ) {
        val dialog = MPGiftCardBalanceDialog(mGiftCardObject, ctx, callback)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }


    /**
     * Shows the gift card option dialog on ctx and passes the GiftCardListener through to it
     * unchanged.
     */
    fun showGiftCardOptionDialog(ctx: Activity, callback: GiftCardListener) {
        val dialog = MPGiftCardOptionDialog(ctx, callback)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The parameter order differs from the constructor's: the activity is last here but first in
     * MPModifierDialog(ctx, model, isEdit, listener).
     */
    fun showModifierDialog(
        model: MPAddItemModel,
        isEdit: Boolean,
        listener: CatalogueListener,
        ctx: AppCompatActivity
    ) {
        val dialog = MPModifierDialog(ctx, model, isEdit, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shows the open item dialog for the given MPOpenItemDM. Catalogue results reach the caller
     * through the CatalogueListener.
     */
    fun showOpenItemDialog(model: MPOpenItemDM, ctx: Activity, listener: CatalogueListener) {
        val dialog = MPOpenItemDialog(model, ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * gatewayID and the payment request are only passed through to MPTipPromptDialog. Tip results
     * go back through the TipPromptListener.
     */
    fun showTipPromptDialog(
        payReqObj: MPPaymentRequestObject,
        ctx: Activity,
        gatewayID: String,
        listener: TipPromptListener
    ) {
        val dialog = MPTipPromptDialog(payReqObj, ctx, gatewayID, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * tenderedAmount may be null and is passed to MPCashDiscountDialog as is. The Boolean listener
     * is whatever the dialog reports back.
     */
    fun showCashDiscountDialog(
        tenderedAmount: Double?,
        listener: (role: Boolean) -> Unit
    ) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPCashDiscountDialog(tenderedAmount,activity, listener)
            // The animation style is set here before requestWindowFeature, but both happen before
            // show(), which is the point at which they must be in place.
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * preText is handed to MPAddNoteDialog together with the listener, which receives a String
     * back from the dialog.
     */
    fun showAddOrderNoteDialog(preText: String, listener: (role: String) -> Unit) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPAddNoteDialog(activity, preText, listener)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * The listener receives three Strings in this order: bank routing number, account number,
     * driver's licence state. Callers must read them by position.
     */
    fun showACHRefundForm(listener: (bankRoutNum: String, accountNum: String, driLicState: String) -> Unit) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPACHRefundFormDialog(activity, listener)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * preText defaults to an empty string and isLongText defaults to true. Because title follows
     * the defaulted preText, callers usually pass title by name.
     */
    fun showEnterTextDialog(
        inputType: Int,
        positiveTxt: String,
        hint: String,
        preText: String = "",
        title: String,
        listeners: CommonListeners,
        isLongText: Boolean = true
    ) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            // The constructor takes title before hint, the reverse of this method's parameter
            // order, so the two must stay swapped when editing either signature.
            val dialog = MPEnterTextDialog(
                inputType,
                positiveTxt,
                title,
                hint,
                preText,
                isLongText,
                activity,
                listeners
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            // A transparent window background leaves only the dialog layout's own drawing visible
            // over the full-screen window.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // setCancelable is not called here, so this dialog keeps the Dialog default, where the
            // back key can cancel it.
            dialog.show()
        }
    }

    /**
     * Asks for a date range with two chained pickers and reports it as Pair(startMillis,
     * endMillis), both as Doubles. Choosing a "From" date opens the "To" picker, and only a date
     * set on the second picker calls callback. The "Clear Filter" button on either picker calls
     * callbackClearFilter instead.
     */
    fun showTransactionDatePicker(
        ctx: Context,
        callback: (startEndDate: Pair<Double, Double>) -> Unit,
        callbackClearFilter: () -> Unit
    ) {
        // Today's year, month and day are read once here. They set the starting position of both
        // pickers, and this calendar's time is the upper limit for both.
        val calendar = MPUtility.localCalender
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            ctx,
            { view, year, monthOfYear, dayOfMonth ->
                val calendarInner = MPUtility.localCalender
                calendarInner[Calendar.YEAR] = year
                calendarInner[Calendar.MONTH] = monthOfYear
                calendarInner[Calendar.DAY_OF_MONTH] =
                    dayOfMonth
                // Only year, month and day are replaced, so the time of day comes from whatever
                // MPUtility.localCalender returned. startDate is that instant in epoch
                // milliseconds, converted to Double.
                val startDate = calendarInner.timeInMillis.toDouble()
                // The second picker is created only after a start date is chosen. It captures
                // startDate, so the final Pair always carries the first picker's result.
                val datePickerDialog = DatePickerDialog(
                    ctx,
                    { view, year, monthOfYear, dayOfMonth ->
                        val calendarInner2 =  MPUtility.localCalender
                        calendarInner2[Calendar.YEAR] = year
                        calendarInner2[Calendar.MONTH] = monthOfYear
                        calendarInner2[Calendar.DAY_OF_MONTH] =
                            dayOfMonth
                        val endDate = calendarInner2.timeInMillis.toDouble()
                        // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored without
                        // adjustment. For example, the third month arrives as 2 and is written
                        // back as 2.
                        callback.invoke(Pair(startDate, endDate))
                    },
                    calendar[Calendar.YEAR],
                    month,
                    day
                )
                // Dates after the moment captured in calendar cannot be chosen in the "To" picker.
                datePickerDialog.datePicker.maxDate =
                    calendar.timeInMillis
                datePickerDialog.setTitle("To Date")
                // Replaces the negative button, normally Cancel, with "Clear Filter". Clicking it
                // calls callbackClearFilter, and AlertDialog then dismisses the picker.
                datePickerDialog.setButton(
                    DatePickerDialog.BUTTON_NEGATIVE,
                    "Clear Filter",
                    { dialog, which -> callbackClearFilter.invoke() })
                // Cancelable, so the back key closes a picker without calling either callback. On
                // the first picker that leaves the range unchanged.
                datePickerDialog.setCancelable(true)
                datePickerDialog.show()
            },
            year,
            month,
            day
        )
        // Limits the "From" picker to dates up to now, using the same captured instant as the "To"
        // picker.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        datePickerDialog.setTitle("From Date")
        // Clearing from the first picker calls callbackClearFilter and never opens the second
        // picker.
        datePickerDialog.setButton(
            DatePickerDialog.BUTTON_NEGATIVE,
            "Clear Filter",
            { dialog, which -> callbackClearFilter.invoke() })
        datePickerDialog.setCancelable(true)
        datePickerDialog.show()
    }

    /**
     * Shows a single date picker that opens on today and sets no upper or lower limit. The
     * callback receives both a formatted date string and the Calendar it came from.
     */
    fun showDatePickerPrevious(ctx: Context, callback: (String, Calendar) -> Unit) {
        val calendar = MPUtility.localCalender
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog =
            DatePickerDialog(ctx, { view, year, monthOfYear, dayOfMonth ->
                val calendarInner = MPUtility.localCalender
                calendarInner[Calendar.YEAR] = year
                calendarInner[Calendar.MONTH] = monthOfYear
                calendarInner[Calendar.DAY_OF_MONTH] = dayOfMonth
                // The string comes from MPUtility.getDateOnly, using the picked instant and the
                // timezone of MPLocationManager.locationObject. When locationObject is null, a
                // null timezone is passed.
                callback.invoke(
                    MPUtility.getDateOnly(
                        calendarInner.timeInMillis.toDouble(),
                        MPLocationManager.locationObject?.timezone
                    ), calendarInner
                )
            }, year, month, day)
        datePickerDialog.show()
    }


    /**
     * Shows the resale card dialog on the top activity. The callback's argument type is nullable,
     * so the dialog may report null.
     */
    fun showResaleDialog(
        callback: (MPResaleCardCell.MPResaleCardCellDM?) -> Unit
    ) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPResaleCardDialog(activity,callback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Shows a time picker that opens at the current hour and minute. The callback gets three
     * values: a display string, a compact "HHmmss" string, and the Calendar set to the picked
     * time.
     */
    fun showTimePicker(ctx: Context, callback: (String,String, Calendar) -> Unit) {
        val calendar = MPUtility.localCalender
        val timePickerDialog = TimePickerDialog(
            ctx, { view, hourOfDay, minute ->
            if (view.isShown) {
                val calendarInner =  MPUtility.localCalender
                calendarInner[Calendar.HOUR_OF_DAY] = hourOfDay
                calendarInner[Calendar.MINUTE] = minute
                // The display form comes from MPUtility.getHourMinuteTime with the location
                // timezone, null if no location object is set, and is passed through unchanged.
                val hour_minute_time =
                    MPUtility.getHourMinuteTime(
                        calendarInner.timeInMillis.toDouble(),
                        MPLocationManager.locationObject?.timezone
                    )
                // Each part is zero-padded to two digits and the seconds are always "00". Picking
                // 9:05 gives "090500", and 2:30 PM gives "143000", because hourOfDay is 0 to 23
                // even in a 12-hour picker.
                val hour = String.format("%02d", hourOfDay)
                val minute = String.format("%02d", minute)
                val second = String.format("%02d", 0)
                // The minute name inside the lambda now refers to the padded String, which shadows
                // the Int parameter used when the calendar was set above.
                callback.invoke(hour_minute_time,hour+minute+second, calendarInner)
            }
        }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false)
        // An empty title keeps the dialog from showing a default heading.
        timePickerDialog.setTitle("")
        timePickerDialog.show()
    }

    /**
     * Shows the terminal dialog on the top activity. The no-argument listener is called by the
     * dialog, not by this method.
     */
    fun showTerminalDialog(listener: () -> Unit) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPTerminalDialog(activity, listener)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Shows a multi-select list with a title and a button label. Selections go back through
     * CommonListeners.
     */
    fun showCommonMultiSelectListDialog(
        list: ArrayList<MPMultiSelectDM>, title: String,
        titleBtn: String, ctx: Context,
        listener: CommonListeners
    ) {
        val dialog = MPMultiSelectDialog(list, title, titleBtn, ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * selectedItemPosition is passed unchanged to MPCommonListDialog, which decides how it marks
     * the current item.
     */
    fun showCommonListDialog(
        list: List<String>,
        title: String,
        selectedItemPosition: Int,
        ctx: Activity,
        listener: CommonListeners
    ) {
        val dialog = MPCommonListDialog(list, title, selectedItemPosition, ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * priv and type are passed through to MPManagerPinDialog unread. The outcome of the PIN entry
     * reaches the caller only through ManagerPinListener.
     */
    fun showManagerPinPadDialog(priv: String, type: Int, listener: ManagerPinListener) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPManagerPinDialog(priv, type, activity, listener)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * changeAmount is given to MPCashChangeDialog as is. callback is called by the dialog, and
     * this method never calls it.
     */
    fun showChangeDueDialog(changeAmount: Double, callback: () -> Unit) {
        val activity = MPUtility.topActivity
        if (activity != null) {
            val dialog = MPCashChangeDialog(changeAmount, activity, callback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Centres the window through its attributes. With MATCH_PARENT in both directions the
            // window fills the screen anyway, so centring matters only for content the layout does
            // not stretch.
            val wmlp = dialog.window?.attributes
            wmlp?.gravity = Gravity.CENTER
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Shows a short message with one button, or a toast when no usable activity exists. Null
     * positiveTxt or title become the localized "ok" and an empty string, and the defaults are
     * evaluated at each call.
     */
    fun showSmallMessageDialog(
        positiveTxt: String? = localizedString(R.string.ok),
        title: String? = "",
        message: String,
        listeners: CommonListeners? = null,
        ctx: Context? = null
    ) {
        try {
            // A context passed by the caller takes priority, and the top activity is used only
            // when ctx is null.
            val context = ctx ?: MPUtility.topActivity
            // Only an Activity that is not finishing counts as ready. A non-Activity Context, even
            // if passed in, always falls through to the toast branch.
            val isContextReady = if (context is Activity) !context.isFinishing else false
            if (context != null && isContextReady) {
                // Stored in the shared field before setup, so messageDialog is already non-null
                // while the window is being configured.
                messageDialog = MPSMessageDialog(positiveTxt ?: localizedString(R.string.ok), title ?: "", message, context, listeners)
                messageDialog?.let { dialog ->
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                    )
                    dialog.window?.setGravity(Gravity.CENTER)
                    dialog.setCancelable(false)
                    dialog.show()
                    // The dismiss listener is attached after show(). It clears the field whichever
                    // dialog is stored there at that moment.
                    dialog.setOnDismissListener {
                        // Release the reference when dialog is dismissed
                        messageDialog = null
                    }
                }
            } else {
                // With no ready activity, the message still reaches the user as a toast. Title,
                // button and listeners are dropped, so no listener callback happens on this path.
                QMessage.showToast(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Shows the payment completion dialog on the top activity, with the receipt options, IDs and
     * order and payment objects. dismissHandler, if given, runs whenever the dialog is dismissed.
     */
    fun showOrderSuccessDialog(
        receiptOptionObject: MPPrintReceiptDM,
        order: CBOrder?,
        payment: CBPayment?,
        orderID:String,
        checkID: String,
        transID: String,
        dismissHandler: (() -> Unit)? = null
    ) {
        showLogs("onCashPayment", "end")
        showLogs("showOrderSuccessDialog", "1")
        // The results of deepCopy are cast with as?, so a null input or a result of another type
        // becomes null rather than throwing, and the dialog then receives null.
        val mOrder = order?.deepCopy() as? CBOrder
        val mPayment = payment?.deepCopy() as? CBPayment
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog = PaymentDoneDialog(
                receiptOptionObject,
                topActivity,
                mOrder,
                mPayment,
                orderID,
                checkID,
                transID
            )
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            // Runs on every dismissal, whatever closed the dialog. A null dismissHandler makes
            // this a no-op.
            dialog.setOnDismissListener {
                dismissHandler?.invoke()
            }
            dialog.show()
        }
    }

    /**
     * Shows a yes/no confirmation. Null button texts become the localized "yes" and "no". The work
     * is posted to the main looper, so it may be called from any thread, and it shows nothing if
     * no top activity exists when the post runs.
     */
    fun showSmallConfirmationDialog(
        positiveTxt: String? = localizedString(R.string.yes),
        negativeTxt: String? = localizedString(R.string.no),
        message: String,
        title: String,
        listeners: CommonListeners
    ) {
        // A top activity present now gets a 10 ms delay. Otherwise it waits 100 ms, giving an
        // activity time to become the top activity before the check below.
        val delay: Long = if (MPUtility.topActivity != null) 10 else 100
        Handler(Looper.getMainLooper()).postDelayed({
            // The top activity is read again inside the posted block, because the value seen at
            // call time may have changed during the delay.
            val topActivity = MPUtility.topActivity
            if (topActivity != null) {
                val dialog = MPSmallConfirmDialog(
                    positiveTxt ?: localizedString(R.string.yes),
                    negativeTxt ?: localizedString(R.string.no),
                    message,
                    title,
                    topActivity,
                    listeners
                )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.setCancelable(false)
                dialog.show()
            }
        }, delay)
    }

    /**
     * Uses the same delayed main-thread pattern as showSmallConfirmationDialog. The surcharge data
     * may be null and is passed through with the payment request.
     */
    fun showDisclaimerDialog(
        transObj: MPPaymentRequestObject,
        data: CBCreditSurcharge?,
        listeners: CommonListeners
    ) {
        val delay: Long = if (MPUtility.topActivity != null) 10 else 100
        Handler(Looper.getMainLooper()).postDelayed({
            val topActivity = MPUtility.topActivity
            if (topActivity != null) {
                val dialog = MPDisclaimerDialog(transObj, data, topActivity, listeners)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.setCancelable(false)
                dialog.show()
            }
        }, delay)
    }

    /**
     * Shows the configuration module list for the given settings model, on the Context passed in.
     */
    fun showConfigModuleSettingDialog(
        list: ArrayList<MPConfigModuleDM?>,
        model: MPSettingsConfigDM,
        ctx: Context,
        listener: CommonListeners
    ) {
        // filterNotNull drops null entries and ArrayList turns the result back into the list type
        // the dialog needs. For example, [a, null, b] becomes [a, b], and an all-null list becomes
        // empty.
        val dialog = MPConfigModuleDialog(model, ArrayList(list.filterNotNull()), ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same delayed flow as the small confirmation, but the button texts are non-null Strings.
     * Callers cannot pass null to fall back to the defaults, and the dialog used is
     * MPWebViewConfirmDialog.
     */
    fun showFullConfirmationDialog(
        positiveTxt: String = localizedString(R.string.yes),
        negativeTxt: String = localizedString(R.string.no),
        message: String,
        title: String,
        listeners: CommonListeners
    ) {
        val delay: Long = if (MPUtility.topActivity != null) 10 else 100
        Handler(Looper.getMainLooper()).postDelayed({
            val topActivity = MPUtility.topActivity
            if (topActivity != null) {
                val dialog = MPWebViewConfirmDialog(
                    positiveTxt,
                    negativeTxt,
                    message,
                    title,
                    topActivity,
                    listeners
                )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.setCancelable(false)
                dialog.show()
            }
        }, delay)
    }

    /**
     * MPAddOrderManager.startLocalOrderUpdating() runs before the dialog is built, on every call,
     * whether or not the dialog later shows.
     */
    fun showPaymentLinkDialog(
        isACH: Boolean,
        qrBitmap: Bitmap,
        ctx: Activity
    ) {
        MPAddOrderManager.startLocalOrderUpdating()
        // Each call replaces the stored reference. A previous payment link dialog that is still
        // open is not dismissed here.
        paymentLinkDialog = MPPaymentLinkDialog(isACH,qrBitmap,ctx)
        paymentLinkDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        paymentLinkDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        paymentLinkDialog?.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        paymentLinkDialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        paymentLinkDialog?.setCancelable(false)
        paymentLinkDialog?.show()
    }



    /**
     * Shows the merchant list dialog on the given Context. The choice comes back through
     * CommonListeners.
     */
    fun showMerchantListDialog(
        ctx: Context,
        listener: CommonListeners
    ) {
        val dialog = MPMultiMerchantDialog(ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.show()
    }



    /**
     * Shows the Worldnet payment dialog with the given URL and payment request on the top
     * activity. The listener receives the dialog's result object and cancelCallback is handed over
     * for the cancel path, and neither is called when there is no top activity.
     */
    fun showWorldnetPaymentDialog(
        webUrl: String,
        payRequest: MPPaymentRequestObject,
        listener: (MPWorldNetPaymentDialogView.MPWorldNetManualCreditWebViewObjectDM)->Unit,
        cancelCallback: () -> Unit
    ) {
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog =
                MPWorldNetPaymentDialog(topActivity, webUrl, payRequest, listener, cancelCallback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window is centred and its background made transparent, as in the AuthNet and
            // Tsys versions below.
            val wmlp = dialog.window?.attributes
            wmlp?.gravity = Gravity.CENTER
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Same setup as the Worldnet method, but with MPAuthNetPaymentDialog and its own result type.
     */
    fun showAuthNetPaymentDialog(
        webUrl: String,
        payRequest: MPPaymentRequestObject,
        listener: (MPAuthNetPaymentDialogView.MPAuthNetManualCreditWebViewObjectDM)->Unit,
        cancelCallback: () -> Unit
    ) {
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog =
                MPAuthNetPaymentDialog(topActivity, webUrl, payRequest, listener, cancelCallback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wmlp = dialog.window?.attributes
            wmlp?.gravity = Gravity.CENTER
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Same setup as the Worldnet method, but with MPTsysPaymentDialog and its result type. The
     * three gateway methods differ only in dialog class and listener type.
     */
    fun showTsysPaymentDialog(
        webUrl: String,
        payRequest: MPPaymentRequestObject,
        listener: (MPTsysPaymentDialogView.MPTsysManualCreditWebViewObjectDM)->Unit,
        cancelCallback: () -> Unit
    ) {
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog =
                MPTsysPaymentDialog(topActivity, webUrl, payRequest, listener, cancelCallback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wmlp = dialog.window?.attributes
            wmlp?.gravity = Gravity.CENTER
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Takes an AppCompatActivity directly and passes paymentType to MPTaxDialog after the
     * activity. Tax results reach the caller through TaxListener.
     */
    fun showTaxDialog(paymentType: CBEnums.MPOrderPayType, ctx: AppCompatActivity, listener: TaxListener) {
        val dialog = MPTaxDialog(ctx,paymentType, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        );
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Opens an amount pad on the top activity. Null btnTitle and preTxt fall back to the "done"
     * string from MPGlobalCache.globalContext and an empty string, and a null maxLimit is passed
     * on as null.
     */
    fun showAmountEnterDialog(
        btnTitle: String? = MPGlobalCache.globalContext.getString(R.string.done),
        title: String,
        listener: AmountListener,
        padType: CBEnums.MPAmountPadType,
        preTxt: String? = "",
        maxLimit: Double? = null
    ) {
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog = MPAmountDialog(
                btnTitle ?: MPGlobalCache.globalContext.getString(R.string.done),
                title,
                padType,
                preTxt ?: "",
                maxLimit,
                topActivity,
                listener
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Shows a tender amount prompt on the given Activity. The entered amount comes back through
     * TenderAmountListener.
     */
    fun showTenderAmountDialog(title: String, ctx: Activity, listener: TenderAmountListener) {
        val dialog = MPTenderAmountDialog(title, ctx, listener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        );
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Edits the extra fields of one user-defined payment. disSaveCallback receives a
     * CBUserDefinedPayment from the dialog, and nothing is shown without a top activity.
     */
    fun showUserDefinedExtraFieldPaymentDialog(
        selectedPayment: CBUserDefinedPayment,
        disSaveCallback: (data: CBUserDefinedPayment) -> Unit
    ) {
        val topActivity = MPUtility.topActivity
        if (topActivity != null) {
            val dialog = MPUserDefinedExtraFieldDialog(topActivity, selectedPayment, disSaveCallback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Lists user-defined payments with separate select and save callbacks, both passed unchanged
     * to MPUserDefinedDialog.
     */
    fun showUserDefinedPaymentDialog(
        disSelectCallback: (data: CBUserDefinedPayment) -> Unit,
        disSaveCallback: (data: CBUserDefinedPayment) -> Unit
    ) {
        val topActivity = MPUtility.topActivity
        if(topActivity != null) {
            val dialog = MPUserDefinedDialog(topActivity,disSelectCallback,disSaveCallback)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    fun showCameraScanDialog(
        ctx: Context,
        listener: (String) -> Unit,
        dismissHandler: (() -> Unit)? = null
    ) {
    }

}
