/*
 * Builds one list item from the shared sheet number, the sheet opener, the fragment, the cart
 * lines and the note. It stacks three sections, each under a thin grey divider. Every action
 * handler is built from these inputs and wrapped in remember keyed on them, so recomposition
 * reuses the same handler until an input changes. The payments table is a classic Android view,
 * made by CartTableCellFactory and refilled from cartListData through the update callback. The
 * note row reads orderNote on each composition and hands it to a dialog action.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsabex.charge.R
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR

/**
 * The closing item of the invoice cart list: the add-item actions (catalog selection opens sheet
 * 1, a quick item sheet 2, a discount sheet 0), the payments already taken on the invoice, and
 * the order note.
 */
internal class InvoiceCartItemsFooter(
    private val mutableState: MutableState<Int>,
    private val setState: (Boolean) -> Unit,
    private val fragment: MPInvoiceAddEditFragment,
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val orderNote: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Dividers are half of one sdp unit thick; for example, if _1sdp resolves to 1dp, each
        // line is 0.5dp.
        val divider = dimensionResource(id = SdpR.dimen._1sdp) / 2
        // Shared style for the underlined text actions. When MPTheme.mediumFont is null,
        // fontFamily is null and the default family applies.
        val actionStyle = TextStyle(
            color = Color(MPTheme.primaryColor),
            fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            textDecoration = TextDecoration.Underline
        )
        // Icons are text glyphs drawn in the icon font, so the icon_* strings render as symbols,
        // larger than the labels at 19ssp.
        val iconStyle = TextStyle(
            color = Color(MPTheme.primaryColor),
            fontSize = dimensionResource(id = SspR.dimen._19ssp).value.sp,
            fontFamily = FontFamily(MPTheme.fontIcon)
        )
        // Sections run top to bottom and fill the width: add actions, discount, payments table,
        // note.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top divider that separates this footer from the cart lines above it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(divider)
                    .background(color = Color.LightGray),
            )
            // Catalog selection: the icon and the label both refresh the catalog and open sheet 1.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                        vertical = dimensionResource(id = SdpR.dimen._8sdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Add-circle glyph. It uses a different handler class from the "Add Items" label
                // next to it, with the same three inputs.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_add_circle)),
                    style = iconStyle,
                    onClick = remember(mutableState, fragment, setState) {
                        // Keyed on all three inputs, so a new fragment or a new sheet-number state
                        // builds a fresh handler instead of keeping the old one.
                        RefreshItemsAndOpenSheetA(mutableState, fragment, setState)
                    }
                )
                // Padded at its start so that it sits a little apart from the icon glyph.
                ClickableText(
                    text = AnnotatedString("Add Items"),
                    modifier = Modifier.padding(start = dimensionResource(id = SdpR.dimen._10sdp)),
                    style = actionStyle,
                    onClick = remember(mutableState, fragment, setState) {
                        // Remembered the same way as the icon handler, so both targets stay in
                        // step whenever their inputs change.
                        RefreshItemsAndOpenSheetB(mutableState, fragment, setState)
                    }
                )
                // The weighted spacer takes the free width and pushes "Quick Item" to the row's
                // far end.
                Spacer(modifier = Modifier.weight(1f))
                // A quick item is typed in by name and price (sheet 2).
                ClickableText(
                    text = AnnotatedString("Quick Item"),
                    style = actionStyle,
                    onClick = remember(mutableState, setState) { SheetStateTwoAndOpen(mutableState, setState) }
                )
            }
            // Divider between the add-item row and the discount row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(divider)
                    .background(color = Color.LightGray),
            )
            // Discount (sheet 0); a partially paid invoice only shows a toast.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                        vertical = dimensionResource(id = SdpR.dimen._8sdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label takes weight 1f, so the glyph after it sits at the right edge. It uses
                // the alternate theme colour with no underline, unlike the other actions.
                ClickableText(
                    text = AnnotatedString("Add Discount"),
                    modifier = Modifier.weight(1f),
                    style = actionStyle.copy(
                        color = Color(MPTheme.selfOrderingAlternate),
                        textDecoration = TextDecoration.None
                    ),
                    onClick = remember(mutableState, setState) { SetSheetStateZeroUnlessPaid(mutableState, setState) }
                )
                // Same handler type and keys as the label, so tapping the glyph or the text opens
                // the same sheet.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_add_circle)),
                    style = iconStyle.copy(color = Color(MPTheme.selfOrderingAlternate)),
                    onClick = remember(mutableState, setState) { SetSheetStateZeroUnlessPaid(mutableState, setState) }
                )
            }
            // Totals and payments of the invoice, drawn by the cart cell view.
            AndroidView(
                factory = CartTableCellFactory,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = SdpR.dimen._15sdp),
                        end = dimensionResource(id = SdpR.dimen._15sdp),
                        bottom = dimensionResource(id = SdpR.dimen._6sdp)
                    ),
                update = remember(cartListData) { CartTransactionsLoader(cartListData) }
            )
            // Divider above the note row. The payments table above it has no divider of its own at
            // the bottom.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(divider)
                    .background(color = Color.LightGray),
            )
            // Order note: an empty note shows "Add Note", otherwise the note itself.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(orderNote) { OrderNoteDialogAction(orderNote) })
                    .padding(dimensionResource(id = SdpR.dimen._10sdp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The glyph switches from add to edit once the note has text.
                Text(
                    text = if (orderNote.value.isEmpty())
                        stringResource(id = R.string.icon_add_circle) else stringResource(id = R.string.icon_edit_n),
                    style = iconStyle
                )
                // Shown at the smaller 11ssp size. It is underlined only while empty, so a saved
                // note reads as plain text, for example "Note: leave at door".
                Text(
                    text = if (orderNote.value.isEmpty()) "Add Note" else "Note: ${orderNote.value}",
                    modifier = Modifier.padding(start = dimensionResource(id = SdpR.dimen._10sdp)),
                    style = actionStyle.copy(
                        fontSize = dimensionResource(id = SspR.dimen._11ssp).value.sp,
                        textDecoration = if (orderNote.value.isEmpty()) TextDecoration.Underline else TextDecoration.None
                    )
                )
            }
        }
    }
}
