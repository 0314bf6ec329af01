/*
 * Builds the invoice filter bottom sheet: a top bar with Close and Clear Filters, a scrolling body
 * with a status radio group and a date radio group, and an Apply Filter button pinned at the
 * bottom. Radio choices go out through the setter and selection-change callbacks; the new values
 * only show here once the caller recomposes it with fresh selected, selectedDate, selectionPos and
 * selectionDatePos. ApplyFilters is built from the values captured at this composition, so a tap
 * applies whatever the latest composition passed in.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.intuit.sdp.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the filter bottom sheet. The Ref cells hold the last applied filter and are shared
 * with the caller, so Close can roll back choices that were never applied. The other values are
 * the current pending choices.
 */
internal class InvoiceFilterSheetContent(
    private val setSelected: (String) -> Unit,
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val setSelectedDate: (String) -> Unit,
    private val onDateSelectionChange: (Int) -> Boolean,
    private val onApplyFilters: () -> Boolean,
    private val previousFilter: Ref.ObjectRef<String>,
    private val previousFilterPos: Ref.ObjectRef<CBEnums.MPOrderStatusType>,
    private val previousFilterDate: Ref.ObjectRef<String>,
    private val previousFilterDatePos: Ref.IntRef,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val filters: MutableIntState,
    private val selected: String,
    private val selectedDate: String,
    private val selectionPos: CBEnums.MPOrderStatusType,
    private val selectionDatePos: Int
) {
    /**
     * Declared as an extension on ColumnScope, so it can only be called where a ColumnScope
     * receiver is in scope, such as a sheet content lambda; the body does not use the receiver.
     */
    @Composable
    fun ColumnScope.invoke() {
        // Children stack top to bottom: top bar, body, then button. The white background covers
        // the full sheet even when the body is short.
        Column(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {

            // Close restores the last applied filter from the Refs without applying it. Clear
            // Filters resets every choice and applies at once, but leaves the sheet open.
            MPCommonComposeUI.Dialog3TopBarCommon(
                "Filter",
                "Clear Filters",
                DismissFilterSheet(setSelected, previousFilter, onSelectionChange, previousFilterPos, setSelectedDate, previousFilterDate, onDateSelectionChange, previousFilterDatePos, scope, modalBottomSheetState),
                ClearFilters(setSelected, onSelectionChange, setSelectedDate, onDateSelectionChange, onApplyFilters, filters)
            )

            // weight(1f) gives the body only the height left after the top bar and the Apply
            // button, so the button stays on screen. verticalScroll lets long content scroll
            // within that height, and the padding comes after it, so it sits inside the scrolled
            // area.
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(dimensionResource(id = R.dimen._10sdp))) {

                // Heading for the status group, in the theme's alternate colour and bold font; a
                // null bold font leaves the default family.
                Text(
                    text = "Filter by",
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                // This order must match the labels, because the radio group reports an index into
                // this list.
                val kinds = listOf(CBEnums.MPOrderStatusType.Pending, CBEnums.MPOrderStatusType.Overdue, CBEnums.MPOrderStatusType.Paid, CBEnums.MPOrderStatusType.PartiallyPaid)
                // Labels are the rawValue strings of kinds, and selected marks which one is
                // checked. A tapped label goes to setSelected, and its index is mapped back
                // through kinds, so index 2 becomes Paid. The Boolean returned by
                // onSelectionChange is dropped.
                RadioGroupCompose.KindRadioGroupUsage(
                    kinds.map { it.rawValue },
                    selected,
                    { setSelected(it) },
                    { index ->
                        onSelectionChange(kinds[index])
                    }
                )

                // Padding comes before height and background, so the 10sdp gap above stays clear
                // and only a gray line half of 1sdp tall is drawn.
                Spacer(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen._10sdp))
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen._1sdp).div(2))
                        .background(Color.LightGray)
                )

                // Heading for the date group; its top padding separates it from the divider above.
                Text(
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen._10sdp)),
                    text = "Filter by date",
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                // The index passed on is 0 to 2, in this order.
                val dateStringList = listOf("This Week (Mon-Sun)", "Last Week (Mon-Sun)", "This Month")
                // setSelectedDate is passed straight through. The index is forwarded unchanged, so
                // tapping "Last Week (Mon-Sun)" sends 1.
                RadioGroupCompose.KindRadioGroupUsage(
                    dateStringList,
                    selectedDate,
                    setSelectedDate,
                    { index ->
                        onDateSelectionChange(index)
                        }
                )

            }

            // Modifier order sets the look: an outer 10sdp margin, then the rounded primary-colour
            // fill, then 15sdp of vertical padding inside the fill. ClickableText calls onClick
            // with the tapped character offset, and ApplyFilters receives both the Ref cells and
            // the current choices.
            ClickableText(
                text = AnnotatedString("Apply Filter"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.primaryColor),
                        RoundedCornerShape(MPUtility.buttonCommonRadius)
                    )
                    .padding(vertical = dimensionResource(id = R.dimen._15sdp)),
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                ),
                onClick = ApplyFilters(scope, previousFilter, selected, previousFilterDate, selectedDate, previousFilterPos, selectionPos, previousFilterDatePos, selectionDatePos, filters, onApplyFilters, modalBottomSheetState)
            )
        }
    }
}
