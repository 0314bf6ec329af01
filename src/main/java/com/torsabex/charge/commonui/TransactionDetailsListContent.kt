/*
 * Builds the lazy list of an order's transaction details, in this order: an optional customer row,
 * one row per cart course entry, an optional note row, and an amounts summary. Calling the
 * list-builder class with a LazyListScope appends these items. All the rows share one private
 * layout that puts a label and a value on one line.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPTheme

/**
 * Holds the order and its course entries, so an instance can be passed where LazyColumn expects a
 * content lambda.
 */
internal class TransactionDetailsListContent(
    private val order: MPOrderPayment,
    private val checks: SnapshotStateList<MPCartCourseDM>
) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val list: SnapshotStateList<MPCartCourseDM> = checks
        // The check is on customerID, but the row shows customerName, which shows as an empty
        // string when null.
        if (!order.order.customerID.isNullOrEmpty()) {
            lazyListScope.item {
                TransactionDetailsCustomerRow(order)
            }
        }
        // count is read once per invocation. With a null key, rows are identified by position, so
        // inserting or removing a course shifts the state of the rows after it.
        lazyListScope.items(
            count = list.size,
            key = null,
            contentType = ItemContentTypeAt(
                DefaultContentType,
                list
            )
        ) { index ->
            // One row per course or item; the rows are not clickable.
            MPCommonComposeUI4.TransactionDetailItem(list[index], object : OnItemClickListener {})
        }
        // The note row appears only when orderNote is neither null nor empty, so its empty-string
        // fallback is not shown here.
        if (!order.order.orderNote.isNullOrEmpty()) {
            lazyListScope.item {
                TransactionDetailsNoteRow(order)
            }
        }
        // The summary is always the last item, even when the order has no course rows.
        lazyListScope.item {
            TransactionDetailsSummaryRow(checks)
        }
    }
}

/** The customer row: the order's customer name. */
@Composable
internal fun TransactionDetailsCustomerRow(order: MPOrderPayment) {
    TransactionDetailsLine(localizedString(R.string.customer), order.order.customerName ?: "")
}

/** The order note row. */
@Composable
internal fun TransactionDetailsNoteRow(order: MPOrderPayment) {
    TransactionDetailsLine(localizedString(R.string.note), order.order.orderNote ?: "")
}

/**
 * The summary row under the items: subtotal, discount, tax and total of the order being shown,
 * which the details screen makes the current one.
 */
@Composable
internal fun TransactionDetailsSummaryRow(checks: SnapshotStateList<MPCartCourseDM>) {
    // The amounts come from the manager's current order, not from the parameter. When that order
    // is null, every line shows the formatted 0.0.
    val order = MPAddOrderManager.currentOrder
    Column(modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(com.intuit.sdp.R.dimen._10sdp))) {
        TransactionDetailsLine(localizedString(R.string.subtotal), getAmountWithCurrency(order?.subTotal ?: 0.0))
        // A null or zero discount hides the line. For a totalDiscount of 2.5, the line reads "-"
        // followed by the formatted 2.5.
        if ((order?.totalDiscount ?: 0.0) > 0) {
            TransactionDetailsLine(localizedString(R.string.discount), "-" + getAmountWithCurrency(order?.totalDiscount ?: 0.0))
        }
        // Tax and total are always shown, even when they are zero.
        TransactionDetailsLine(localizedString(R.string.tax), getAmountWithCurrency(order?.tax ?: 0.0))
        TransactionDetailsLine(localizedString(R.string.total), getAmountWithCurrency(order?.total ?: 0.0))
    }
}

/**
 * The row is full width, with horizontal and vertical padding taken from sdp dimensions.
 */
@Composable
private fun TransactionDetailsLine(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                vertical = dimensionResource(com.intuit.sdp.R.dimen._5sdp)
            )
    ) {
        // weight(1f) lets the label take the remaining width, which pushes the value to the row's
        // end. A null theme font leaves fontFamily null, so the default family is used.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = Color(MPTheme.grayColor),
            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
        )
        // The value takes only the width of its text, and both texts share the same ssp size.
        Text(
            text = value,
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
            textAlign = TextAlign.End
        )
    }
}
