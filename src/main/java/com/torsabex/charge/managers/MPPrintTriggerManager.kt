/*
 * Builds a fixed-width plain-text customer receipt from an order and one transaction. It then
 * wraps the text in ESC/POS bytes and writes it over a raw TCP socket to the terminal's receipt
 * printer. startPrintingSignatureReceipt picks the transaction, buildReceiptText lays out the rows
 * with line, center and money, and printText runs printer lookup and sending on an IO coroutine.
 * The chosen printer is cached in MPPrinterManager.receiptPrinter: receiptPrinter fills that cache
 * and a failed send clears it, so the next print queries the peripheral documents again.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.model.cbmodels.CBTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale

/**
 * Receipts on the terminal's network receipt printer: plain text (ESC/POS framing) sent raw to
 * port 9100 of the printer's IP. The printer is the "peripheral" document of the location whose
 * type is a receipt printer and that lists this terminal (or lists no terminal).
 */
object MPPrintTriggerManager {

    /** Raw-print port of network receipt printers. */
    const val PRINTER_PORT = 9100

    /**
     * Characters per printed row; line, center and the dashed rules all lay out to this width, so
     * changing it changes every row of the receipt.
     */
    private const val WIDTH = 42

    /**
     * Public entry point; passes every argument unchanged to the internal printer path.
     */
    fun startPrintingSignatureReceipt(
        ctx: Context,
        order: CBOrder,
        paymentObj: CBPayment?,
        forceStopCashDrawer: Boolean = false,
        checkID: String = "",
        customTrans: CBTransaction?
    ) {
        startPrintingSignatureReceiptInternalPrinter(ctx, order, paymentObj, forceStopCashDrawer, checkID, customTrans)
    }

    private fun startPrintingSignatureReceiptInternalPrinter(
        ctx: Context,
        order: CBOrder,
        paymentObj: CBPayment?,
        forceStopCashDrawer: Boolean = false,
        checkID: String = "",
        customTrans: CBTransaction?
    ) {
        // Transaction to print: an explicit customTrans wins, otherwise the last entry of the
        // payment's transaction list, otherwise none, which leaves the tender block off the
        // receipt.
        val tanObject = if (customTrans != null) {
            customTrans
        } else if (paymentObj != null) {
            paymentObj.transactionList?.lastOrNull()
        } else {
            null
        }
        // The drawer flag below compares the payment type with the CASH raw value, ignoring case;
        // with no transaction the comparison is false, so no drawer kick is sent.
        val text = buildReceiptText(order, tanObject, checkID)
        // A cash tender opens the drawer (when the printer drives one).
        printText(text, openDrawer = tanObject?.paymentType.equals(com.torsabex.charge.helpers.CBEnums.MPOrderPayType.CASH.rawValue, true))
    }

    // ------------------------------------------------------------------
    // Receipt text
    // ------------------------------------------------------------------

    /** The customer receipt of an order (one check when checkID is given) and its last payment. */
    fun buildReceiptText(order: CBOrder, transaction: CBTransaction?, checkID: String = ""): String {
        val sb = StringBuilder()
        // Header: centered location name, order and reference numbers on one row, the creation
        // date (the current time when missing), and the customer name only when it is not blank.
        center(sb, MPLocationManager.locationName)
        sb.append('\n')
        line(sb, "Order #" + (order.orderNumber ?: ""), "Ref " + (order.refNumber ?: ""))
        sb.append(MPUtility.getDateTimeByFormat(order.dateCreated ?: MPUtility.getCurrentMilliSecond(), "MM/dd/yyyy hh:mm a", null)).append('\n')
        order.customerName?.takeIf { it.isNotBlank() }?.let { sb.append("Customer: ").append(it).append('\n') }
        sb.append("-".repeat(WIDTH)).append('\n')
        // An empty checkID keeps every check; otherwise only checks with that ID are kept, so an
        // unknown ID prints no item rows.
        val checks = order.checkList.orEmpty().filter { checkID.isEmpty() || it.checkID == checkID }
        for (check in checks) {
            for (cart in check.cartList.orEmpty()) {
                // Cart lines with any closeType set are left off the receipt.
                if (!cart.closeType.isNullOrEmpty()) continue
                val qty = cart.quantity ?: 1.0
                // Uses the stored subTotal when present, else price times quantity: itemPrice 2.50
                // and quantity 3 with no subTotal prints 7.50. A missing quantity counts as 1.
                val amount = cart.subTotal ?: ((cart.itemPrice ?: 0.0) * qty)
                line(sb, MPUtility.getFormattedQty(qty) + " x " + cart.name, money(amount))
            }
        }
        sb.append("-".repeat(WIDTH)).append('\n')
        // Per-check totals apply only when a checkID was given and exactly one check matched; with
        // no match or several matches, the order-level totals are printed.
        val single = checks.singleOrNull()?.takeIf { checkID.isNotEmpty() }
        line(sb, "Subtotal", money(single?.subTotal ?: order.subTotal ?: 0.0))
        val discount = single?.totalDiscount ?: order.totalDiscount ?: 0.0
        // The discount row appears only when non-zero and is printed with a leading minus.
        if (discount != 0.0) line(sb, "Discount", "-" + money(discount))
        line(sb, "Tax", money(single?.tax ?: order.tax ?: 0.0))
        (order.totalSurcharge ?: 0.0).takeIf { it != 0.0 }?.let { line(sb, "Surcharge", money(it)) }
        (order.totalTip ?: 0.0).takeIf { it != 0.0 }?.let { line(sb, "Tip", money(it)) }
        // The surcharge and tip rows above always come from the order, even when per-check totals
        // are used for the other rows.
        line(sb, "TOTAL", money(single?.total ?: order.total ?: 0.0))
        transaction?.let { t ->
            sb.append('\n')
            // The tender label is the payment type name, or the raw payment type when the name is
            // empty, uppercased with Locale.US so the output does not depend on the device
            // language.
            val tender = t.paymentTypeName.ifEmpty { t.paymentType }.uppercase(Locale.US)
            line(sb, tender, money(t.paidAmount ?: 0.0))
            // Only the last four characters of the card number are printed, after a fixed XXXX.
            if (t.cardNumber.isNotEmpty()) line(sb, t.cardType, "XXXX" + t.cardNumber.takeLast(4))
            t.authCode?.takeIf { it.isNotEmpty() }?.let { line(sb, "Auth", it) }
            (t.changeAmount ?: 0.0).takeIf { it > 0.0 }?.let { line(sb, "Change", money(it)) }
        }
        // Balance prints with or without a transaction, taken from the single check when one
        // applies.
        line(sb, "Balance", money(single?.balanceAmount ?: order.balanceAmount ?: 0.0))
        sb.append('\n')
        center(sb, "Thank you")
        return sb.toString()
    }

    /**
     * Locale.US fixes a dot as the decimal separator and two places, so 12.5 prints as the
     * currency symbol followed by 12.50.
     */
    private fun money(amount: Double): String =
        MPLocationManager.currencySymbol + String.format(Locale.US, "%.2f", amount)

    private fun line(sb: StringBuilder, left: String, right: String) {
        // room keeps at least one space before the right text. For example, left Subtotal (8) and
        // right $12.50 (6) get 28 spaces and fill all 42 columns. Left text longer than room is
        // cut, and when the right text alone takes 41 or more characters the left text is dropped
        // entirely.
        val room = WIDTH - right.length - 1
        val l = if (left.length > room) left.take(room.coerceAtLeast(0)) else left
        sb.append(l).append(" ".repeat((WIDTH - l.length - right.length).coerceAtLeast(1))).append(right).append('\n')
    }

    private fun center(sb: StringBuilder, text: String) {
        // Integer halving rounds the left padding down, so Thank you (9 characters) gets 16
        // spaces. Text wider than 42 characters gets no padding and is not cut.
        val pad = ((WIDTH - text.length) / 2).coerceAtLeast(0)
        sb.append(" ".repeat(pad)).append(text).append('\n')
    }

    /** Text of an HTML page (tags dropped, block ends become new lines). */
    fun htmlToText(html: String): String =
        html.replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), "")
            .replace(Regex("(?i)<br\\s*/?>|</p>|</tr>|</div>|</h[1-6]>"), "\n")
            .replace(Regex("(?i)</t[dh]>"), "  ")
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .lines().joinToString("\n") { it.trim() }
            .replace(Regex("\n{3,}"), "\n\n")
            .trim()

    // ------------------------------------------------------------------
    // Printer
    // ------------------------------------------------------------------

    /** The receipt printer of this terminal, read from the location's peripheral documents once. */
    fun receiptPrinter(): CBPeripheral? {
        // A cached printer returns at once; a cached null does not stop a fresh query.
        MPPrinterManager.receiptPrinter?.let { return it }
        val terminalID = MPTerminalManager.terminalID
        // Keeps this location's peripheral documents with status 1, not purged and with an IP.
        // Each must also have a peripheral type mentioning printer or a type mentioning receipt,
        // both ignoring case.
        val printers = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_Peripherals, "locationID" to MPLocationManager.locationID)
            .map { props -> CBPeripheral().getObjectFromDictonary(props.withoutNulls()) }
            .filter { it.status == 1 && it.isPurged != 1 && it.ip.isNotEmpty() }
            .filter { it.peripheralType.contains("printer", true) || it.type.contains("receipt", true) }
        // Preference order: a receipt-type printer listing this terminal, then any printer listing
        // it, then one listing no terminals. The first match in query order wins at each step, and
        // the result is null when none match.
        val printer = printers.firstOrNull { it.type.contains("receipt", true) && it.terminalIDList.contains(terminalID) }
            ?: printers.firstOrNull { it.terminalIDList.contains(terminalID) }
            ?: printers.firstOrNull { it.terminalIDList.isEmpty() }
        // Caches the result, including null.
        MPPrinterManager.receiptPrinter = printer
        return printer
    }

    /** Sends the text to the receipt printer in the background (no printer: nothing is sent). */
    fun printText(text: String, openDrawer: Boolean = false) {
        // The database query and socket work run on an IO coroutine, and printText returns before
        // anything is sent.
        CoroutineScope(Dispatchers.IO).launch {
            // A lookup exception is treated the same as having no printer.
            val printer = try { receiptPrinter() } catch (e: Exception) { null }
            if (printer == null) {
                showLogs("MPPrintTriggerManager", "no receipt printer for terminal ${MPTerminalManager.terminalID}")
                return@launch
            }
            // A drawer kick needs both the caller's request and enableDrawer equal to 1 on the
            // printer.
            val ok = sendToPrinter(printer.ip, PRINTER_PORT, escPos(text, openDrawer && printer.enableDrawer == 1), printer.connectTimeout)
            // Clearing the cache after a failed send makes the next print re-read the peripheral
            // documents.
            if (!ok) MPPrinterManager.receiptPrinter = null
        }
    }

    /** ESC/POS framing: initialise, the text, feed, cut, and the drawer kick when asked. */
    fun escPos(text: String, openDrawer: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x1B, 0x40))
        out.write(text.toByteArray(Charsets.UTF_8))
        out.write("\n\n\n\n".toByteArray())
        out.write(byteArrayOf(0x1D, 0x56, 0x42, 0x00))
        if (openDrawer) out.write(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()))
        return out.toByteArray()
    }

    /**
     * Connects with timeoutMs, falling back to 3000 when it is zero or negative, and use closes
     * the socket after writing. Any exception, such as a connect timeout or an unreachable host,
     * is logged and returns false.
     */
    fun sendToPrinter(ip: String, port: Int, data: ByteArray, timeoutMs: Int = 3000): Boolean = try {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(ip, port), if (timeoutMs > 0) timeoutMs else 3000)
            socket.getOutputStream().apply { write(data); flush() }
        }
        true
    } catch (e: Exception) {
        showLogs("MPPrintTriggerManager", "printer $ip:$port: ${e.message}")
        false
    }
}
