/*
 * Lays out the dashboard's payment sheets from a few private building blocks: a header row, a
 * white option card, priced option rows with dividers, and a cancel row. Each row's click goes to
 * an action object built from the caller's sheet callbacks, price state and listener, so these
 * functions hold no payment logic. The cardVisble state shared by a sheet and its actions switches
 * the card between the full list and the two card choices, and also changes the header title.
 * Throughout, amountData.first is the cash price and amountData.second the card price. Both
 * WorldNetView overloads share WorldNetOptions, and both payment-done entry points build their
 * content object and invoke it at once.
 */
package com.torsabex.charge.commonui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope

/**
 * The charge, WorldNet and payment-done sheets of the dashboard. Each row's work is done by the
 * action classes of this package; these functions only lay the rows out.
 */
object MPCommonComposeUI5 {

    /**
     * The payment options of the charge sheet: cash, card (reader or manual entry), QR, QR ACH,
     * card on file, invoice, the favourite user-defined methods and "Other". amountData holds the
     * cash price, the card price and whether cash goes through another gateway.
     */
    @Composable
    fun ChargeButton2ClickView(
        cartListData: SnapshotStateList<MPCartCourseDM>,
        customer: MutableState<CBCustomer?>,
        cardVisble: MutableState<Boolean>,
        modalBottomSheetState: (Boolean) -> Unit,
        worldNetSheetState: (Boolean) -> Unit,
        listener: ChargeButtonListener?,
        chargeButtonListener: ChargeButtonListener,
        mutablePrice: MutableState<String>,
        amountData: Triple<Double, Double, Boolean>
    ) {
        // Favourite user-defined methods get a row each; the others are reached through "Other".
        val favourites = remember {
            // Because remember has no key, the database query runs once when this sheet enters
            // composition. Methods marked favourite later, or a change of locationID, show up only
            // after the sheet leaves and re-enters composition. Only methods whose isFavourite is
            // exactly 1 are kept.
            CouchbaseDBHelper.getUserDefinedPaymentMethod(MPLocationManager.locationID)
                .filter { it.isFavourite == 1 }
                .map { method ->
                    MPPayOptionDM().apply {
                        // Each favourite becomes a pay option carrying the formatted name as its
                        // row label, the user-defined type, and the method itself, so the action
                        // receives the whole method.
                        text = method.name.formatName()
                        type = CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT
                        userDefined = method
                    }
                }
        }
        // The column runs top to bottom as header, option card and cancel row.
        Column(modifier = Modifier.fillMaxWidth()) {
            // While the card choice is open, the title is "Card". Otherwise it shows the card
            // price, so a card price of 10.5 gives "Charge " followed by
            // getAmountWithCurrency(10.5). The initials content is built inside the lambda, so it
            // runs in the header's avatar box.
            SheetHeader(
                title = if (cardVisble.value) "Card" else "Charge " + getAmountWithCurrency(amountData.second),
                initials = { ChargeButtonInitialsContent(customer)() },
                onClose = ChargeButtonCardToggleAction(cardVisble, modalBottomSheetState)
            )
            OptionCard {
                if (cardVisble.value) {
                    // The card choice: the reader, or typing the card in.
                    OptionRow("Card Reader", amountData.second, ChargeButtonReaderCreditAction(modalBottomSheetState, mutablePrice, listener))
                    OptionDivider()
                    OptionRow("Manual Entry", amountData.second, ChargeButtonManualGatewayAction(worldNetSheetState, modalBottomSheetState, cardVisble, mutablePrice, listener))
                } else {
                    // Cash is the one row in the first block priced at amountData.first, the cash
                    // price.
                    OptionRow("Cash", amountData.first, ChargeButtonCashAction(modalBottomSheetState, mutablePrice, listener))
                    OptionDivider()
                    // A null amount makes the row show no price. The action is passed as an
                    // existing instance rather than built from this sheet's state.
                    OptionRow("Tender Amount", null, ChargeButton2ClickAction)
                    OptionDivider()
                    // This row only sets cardVisble. The recomposition that follows swaps the card
                    // to the reader and manual-entry rows and retitles the header.
                    OptionRow("Card", amountData.second) { cardVisble.value = true }
                    OptionDivider()
                    OptionRow("QR Code", amountData.second, ChargeButtonQRAction(modalBottomSheetState, mutablePrice, listener))
                    // QR ACH appears only when enableACHPayment equals 1. Its divider sits inside
                    // the check, so hiding the row leaves no double divider.
                    if (MPCommonFunctions.enableACHPayment == 1) {
                        OptionDivider()
                        OptionRow("QR ACH", amountData.first, ChargeButtonQRACHAction(modalBottomSheetState, mutablePrice, listener))
                    }
                    OptionDivider()
                    // Card on file and invoice generation go to the non-null chargeButtonListener,
                    // while the other rows hand the nullable listener to their actions.
                    OptionRow("Card on File", amountData.second, ChargeButtonCardOnFileAction(chargeButtonListener))
                    OptionDivider()
                    OptionRow("Generate Invoice", null, ChargeButtonGenerateInvoiceAction(chargeButtonListener))
                    // Every favourite is preceded by its own divider. With two favourites the card
                    // ends Generate Invoice, divider, first favourite, divider, second favourite,
                    // divider, Other.
                    for (option in favourites) {
                        OptionDivider()
                        // Favourite methods are shown at the cash price.
                        OptionRow(option.text, amountData.first, ChargeButtonUserDefinedAction(modalBottomSheetState, mutablePrice, option, listener))
                    }
                    OptionDivider()
                    // "Other" gets a freshly built option with default fields instead of one of
                    // the favourites.
                    OptionRow("Other", null, ChargeButtonUserDefinedAction(modalBottomSheetState, mutablePrice, MPPayOptionDM(), listener))
                }
            }
            // Cancel builds the same toggle action as the header's close button and passes 0 for
            // its unused Int argument, so both exits behave alike.
            CancelRow { ChargeButtonCardToggleAction(cardVisble, modalBottomSheetState)(0) }
        }
    }

    /**
     * The ways to pay an invoice's balance: cash, card (reader or manual entry), QR, QR ACH, card
     * on file and the favourite user-defined methods. Every choice but cash and card on file first
     * holds the order in progress and makes the invoice's order the current one.
     */
    @Composable
    fun PayFromInvoiceOptionsView(
        order: CBOrder,
        cardVisble: MutableState<Boolean>,
        modalBottomSheetState: (Boolean) -> Unit,
        worldNetSheetState: (Boolean) -> Unit,
        listener: ChargeButtonListener?,
        cashAction: () -> Unit,
        amountData: Triple<Double, Double, Boolean>
    ) {
        // This is the same one-time favourites query as in ChargeButton2ClickView, remembered
        // separately for this sheet.
        val favourites = remember {
            CouchbaseDBHelper.getUserDefinedPaymentMethod(MPLocationManager.locationID)
                .filter { it.isFavourite == 1 }
                .map { method ->
                    MPPayOptionDM().apply {
                        text = method.name.formatName()
                        type = CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT
                        userDefined = method
                    }
                }
        }
        // A single toggle instance is built per composition and shared by the header's close
        // button and the cancel row.
        val close = PayFromInvoiceCardVisibleToggle(cardVisble, modalBottomSheetState)
        Column(modifier = Modifier.fillMaxWidth()) {
            // A null balanceAmount is shown as 0.0, so the title still reads "Pay" with a zero
            // amount.
            SheetHeader(
                title = if (cardVisble.value) "Card" else "Pay " + getAmountWithCurrency(order.balanceAmount ?: 0.0),
                initials = PayFromInvoiceInitialsContent(order).content,
                onClose = close
            )
            OptionCard {
                if (cardVisble.value) {
                    OptionRow("Card Reader", amountData.second, PayFromInvoiceCreditAction(order, modalBottomSheetState, cardVisble, listener))
                    OptionDivider()
                    OptionRow("Manual Entry", amountData.second, PayFromInvoiceManualAction(worldNetSheetState, order, modalBottomSheetState, cardVisble, listener))
                } else {
                    // Cash is handled by the caller's cashAction, not by an action class of this
                    // package.
                    OptionRow("Cash", amountData.first, cashAction)
                    OptionDivider()
                    OptionRow("Card", amountData.second) { cardVisble.value = true }
                    OptionDivider()
                    OptionRow("QR Code", amountData.second, PayFromInvoiceQrAction(order, modalBottomSheetState, listener))
                    if (MPCommonFunctions.enableACHPayment == 1) {
                        OptionDivider()
                        OptionRow("QR ACH", amountData.first, PayFromInvoiceQRACHClick(order, modalBottomSheetState, listener))
                    }
                    OptionDivider()
                    // Unlike the dashboard sheet, card on file here receives the sheet callback
                    // and the nullable listener.
                    OptionRow("Card on File", amountData.second, PayFromInvoiceCardOnFileAction(modalBottomSheetState, listener))
                    for (option in favourites) {
                        OptionDivider()
                        OptionRow(option.text, amountData.first, PayFromInvoiceUserDefinedAction(order, modalBottomSheetState, option, listener))
                    }
                    OptionDivider()
                    OptionRow("Other", null, PayFromInvoiceUserDefinedAction(order, modalBottomSheetState, MPPayOptionDM(), listener))
                }
            }
            // This is the same close action the header uses, called with 0.
            CancelRow { close(0) }
        }
    }

    /**
     * The WorldNet choice on the dashboard: card entry (1) at the card price or ACH (2) at the
     * cash price.
     */
    @Composable
    fun WorldNetView(
        cardVisble: MutableState<Boolean>,
        modalBottomSheetState: (Boolean) -> Unit,
        worldNetSheetState: (Boolean) -> Unit,
        listener: ChargeButtonListener?,
        mutablePrice: MutableState<String>,
        amountData: Triple<Double, Double, Boolean>
    ) {
        // The dashboard variant hands mutablePrice to both choices, and the first choice also gets
        // cardVisble and the charge sheet callback.
        WorldNetOptions(
            amountData,
            first = WorldNetView3FirstAction(worldNetSheetState, modalBottomSheetState, cardVisble, mutablePrice, listener),
            second = WorldNetView3SecondAction(worldNetSheetState, cardVisble, modalBottomSheetState, mutablePrice, listener),
            dismiss = WorldNetView3DismissAction(worldNetSheetState)
        )
    }

    /**
     * The WorldNet choice for an invoice: the invoice's order becomes the current one before the
     * payment starts.
     */
    @Composable
    fun WorldNetView(
        order: CBOrder,
        cardVisble: MutableState<Boolean>,
        modalBottomSheetState: (Boolean) -> Unit,
        worldNetSheetState: (Boolean) -> Unit,
        listener: ChargeButtonListener?,
        amountData: Triple<Double, Double, Boolean>
    ) {
        // This overload is chosen by its leading CBOrder argument. It passes the order to both
        // choices in place of a price state.
        WorldNetOptions(
            amountData,
            first = WorldNetSelectFirstAction(worldNetSheetState, cardVisble, order, modalBottomSheetState, listener),
            second = WorldNetSelectSecondAction(worldNetSheetState, cardVisble, order, modalBottomSheetState, listener),
            dismiss = WorldNetDismissAction(worldNetSheetState)
        )
    }

    /**
     * The payment-done screen: amounts, result and the follow-up buttons; the share sheet is
     * toggled through modalBottomSheetState.
     */
    @Composable
    fun PaymentDoneView(
        transaction: CBTransaction?,
        model: MPTransactionObject?,
        isFromCard: Boolean,
        ctx: Context,
        order: CBOrder?,
        payment: CBPayment?,
        tenderedAmount: Double,
        changeAmount: Double,
        scope: CoroutineScope,
        modalBottomSheetState: (Boolean) -> Unit,
        dashboardBottomSheetViewNo: MutableIntState,
        popupControl: MutableState<Boolean>,
        isBySMS: MutableState<Boolean>,
        onSendButtonClick: (String) -> Unit
    ) {
        // The content object is built and invoked at once. Its arguments are positional, so their
        // order must match PaymentDoneViewContent's parameter list.
        PaymentDoneViewContent(
            popupControl,
            order,
            isBySMS,
            onSendButtonClick,
            payment,
            tenderedAmount,
            transaction,
            model,
            modalBottomSheetState
        )()
    }

    /**
     * The payment-done dialog for the order MPAddOrderManager holds. dialogControl is the dialog's
     * own visibility flag, owned by whoever shows it.
     */
    @Composable
    fun PaymentDoneDialog(
        modalBottomSheetState: (Boolean) -> Unit,
        dashboardBottomSheetViewNo: MutableState<Int>,
        popupControl: MutableState<Boolean>,
        dialogControl: MutableState<Boolean>
    ) {
        // FullSize is built from the popup flag, the sheet number and the sheet callback, then
        // invoked immediately.
        PaymentDoneDialogBody.FullSize(popupControl, dashboardBottomSheetViewNo, modalBottomSheetState)()
    }

    /**
     * The handlers take an Int, but OptionRow passes no argument, so each is called with 0. Credit
     * card is priced at the card price and ACH at the cash price.
     */
    @Composable
    private fun WorldNetOptions(
        amountData: Triple<Double, Double, Boolean>,
        first: (Int) -> Unit,
        second: (Int) -> Unit,
        dismiss: (Int) -> Unit
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            OptionCard {
                OptionRow("Credit Card", amountData.second) { first(0) }
                OptionDivider()
                OptionRow("ACH", amountData.first) { second(0) }
            }
            CancelRow { dismiss(0) }
        }
    }

    /**
     * The initials box and the close button are both 35sdp wide, so the weighted title between
     * them stays centred in the row.
     */
    @Composable
    private fun SheetHeader(title: String, initials: @Composable () -> Unit, onClose: (Int) -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(dimensionResource(com.intuit.sdp.R.dimen._35sdp))) {
                initials()
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color(MPTheme.selfOrderingAlternate),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center
            )
            // ClickableText reports the tapped character offset as an Int, which is why onClose
            // takes an Int.
            ClickableText(
                text = AnnotatedString(com.torsabex.charge.helpers.localizedString(com.torsabex.charge.R.string.icon_cross)),
                modifier = Modifier.size(dimensionResource(com.intuit.sdp.R.dimen._35sdp)),
                style = TextStyle(
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon),
                    textAlign = TextAlign.Center
                ),
                onClick = onClose
            )
        }
    }

    /**
     * The padding comes before the background, so the white rounded card is inset by 10sdp at both
     * the start and the end.
     */
    @Composable
    private fun OptionCard(content: @Composable () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                )
                .background(Color.White, shape = RoundedCornerShape(MPUtility.buttonCommonRadius))
        ) {
            content()
        }
    }

    /** One option: its label, the price it charges (none for a plain action) and its action. */
    @Composable
    private fun OptionRow(label: String, amount: Double?, onClick: () -> Unit) {
        // The clickable comes before the inner padding, so the padded area is part of the touch
        // target too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(dimensionResource(com.intuit.sdp.R.dimen._13sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = Color(MPTheme.primaryColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
            )
            // The label's weight pushes the price to the end of the row. A null amount leaves the
            // label alone in the row.
            if (amount != null) {
                Text(
                    text = getAmountWithCurrency(amount),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.End
                )
            }
        }
    }

    @Composable
    private fun OptionDivider() {
        // The divider is half of 1sdp tall, so where 1sdp resolves to 1dp it is 0.5dp.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                .background(Color(MPTheme.lightGrayColor))
        )
    }

    @Composable
    private fun CancelRow(onClick: () -> Unit) {
        // The modifier order matters. The outer 10sdp padding is a margin, the white background
        // and the click area cover only the box inside it, and the 13sdp padding then insets the
        // text.
        Text(
            text = "Cancel",
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                .background(Color.White, shape = RoundedCornerShape(MPUtility.buttonCommonRadius))
                .clickable(onClick = onClick)
                .padding(dimensionResource(com.intuit.sdp.R.dimen._13sdp)),
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Body of the payment-done dialog: the summary and buttons of PaymentDoneViewContent for the
 * order and payment the managers hold now; mutableState is the dialog's sheet number.
 */
@Composable
internal fun paymentDoneDialogContent(
    popupControl: MutableState<Boolean>,
    mutableState: MutableState<Int>,
    modalBottomSheetState: (Boolean) -> Unit
) {
    // The dialog has no caller-provided SMS flag, so it keeps its own, starting at false each time
    // it enters composition.
    val isBySms = remember { mutableStateOf(false) }
    // The order, payment and tendered amount are read from the managers when this composes. The
    // empty send callback makes the send button do nothing here, and no transaction or transaction
    // model is given.
    PaymentDoneViewContent(
        popupControl,
        MPAddOrderManager.currentOrder,
        isBySms,
        {},
        MPPaymentManager.paymentObject,
        MPUtility.tempDoneTenderedAmount.value,
        null,
        null,
        // Opening the share sheet first resets the dialog's sheet number.
        { open: Boolean ->
            if (open) PaymentDoneDialogDismissAction(mutableState, modalBottomSheetState)(0)
            else modalBottomSheetState(false)
        }
    )()
}
