/*
 * Builds the content of a filter bottom sheet: a top bar, a scrollable body with a status radio
 * group and a date radio group, and an apply button held at the bottom. The class is itself a
 * composable function that takes a ColumnScope, so an instance can be passed in as the sheet's
 * content. Every callback, state holder and current selection comes in through the constructor and
 * is only passed on. The radio groups report picks through the setters and change callbacks. The
 * top bar and the apply button get handler objects built from those callbacks, the previous-filter
 * boxes, the filters counter and the sheet state.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.commonui.ModalSheetToggle
import com.torsabex.charge.commonui.RadioGroupCompose
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.utils.MPTheme

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

/**
 * The Ref boxes are mutable holders, so every handler given the same box reads and writes one
 * shared value. The selected, selectedDate, selectionPos and selectionDatePos values are vals and
 * stay fixed for this instance, so showing new selections needs a new instance.
 */
class CustomerDetailsBottomSheetContent(
    private val setSelected: (String) -> Unit,
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val setSelectedDate: (String) -> Unit,
    private val onDateSelectionChange: (Int) -> Boolean,
    private val onApplyFilters: () -> Boolean,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val previousFilter: Ref.ObjectRef<String>,
    private val previousFilterPos: Ref.ObjectRef<CBEnums.MPOrderStatusType>,
    private val previousFilterDate: Ref.ObjectRef<String>,
    private val previousFilterDatePos: Ref.IntRef,
    private val filters: MutableState<Int>,
    private val selected: String,
    private val selectedDate: String,
    private val selectionPos: CBEnums.MPOrderStatusType,
    private val selectionDatePos: Int
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The top bar gets the title, a toggle built from the coroutine scope and sheet state,
            // the clear label and two handlers. The restore handler is rebuilt on every
            // recomposition, with each setter paired with its previous-value box.
            MPCommonComposeUI.Dialog3TopBar(
                "Filter",
                ModalSheetToggle(scope, modalBottomSheetState),
                "Clear Filters",
                RestorePreviousFilters(
                    setSelected,
                    previousFilter,
                    onSelectionChange,
                    previousFilterPos,
                    setSelectedDate,
                    previousFilterDate,
                    onDateSelectionChange,
                    previousFilterDatePos
                ),
                remember(setSelected, onSelectionChange, setSelectedDate, onDateSelectionChange, onApplyFilters) {
                    // Remembered, so the same reset handler survives recompositions and is rebuilt
                    // only when one of the five callback keys changes identity.
                    ResetFilters(
                        setSelected,
                        onSelectionChange,
                        setSelectedDate,
                        onDateSelectionChange,
                        onApplyFilters,
                        filters
                    )
                }
            )
            // weight(1f) gives this body all the height left after the top bar and the apply
            // button, and verticalScroll lets the options scroll inside that space instead of
            // pushing the button off screen.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f)
                    .verticalScroll(state = rememberScrollState())
                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
            ) {
                // When MPTheme has no bold font the family is null, so Text uses its default
                // family.
                Text(
                    text = "Filter by",
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = (dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value).sp,
                    fontFamily = if(MPTheme.boldFont == null) null else FontFamily(MPTheme.boldFont!!),
                    textAlign = TextAlign.Center
                )

                // Order matters: the labels come from rawValue in this order, and the reported
                // position indexes back into this list, so position 2 maps to Paid.
                val radioOptions = listOf(
                    CBEnums.MPOrderStatusType.Pending,
                    CBEnums.MPOrderStatusType.Overdue,
                    CBEnums.MPOrderStatusType.Paid,
                    CBEnums.MPOrderStatusType.PartiallyPaid
                )

                // selected is a raw label string matching the kinds list, while the outer
                // onSelectionChange receives the enum looked up from the position, not the index.
                RadioGroupCompose.KindRadioGroupUsage(
                    kinds = radioOptions.map{it.rawValue},
                    selected = selected,
                    setSelected = { setSelected(it) },
                    onSelectionChange = { position ->
                        onSelectionChange(radioOptions[position])
                    }
                )

                // Acts as a divider: padding comes before height and background, so the light grey
                // line is half of 1sdp thick and sits 10sdp below the status options.
                Spacer(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color.LightGray)
                )

                Text(
                    text = "Filter by date",
                    modifier = Modifier
                        .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = (dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value).sp,
                    fontFamily = if(MPTheme.boldFont == null) null else FontFamily(MPTheme.boldFont!!),
                    textAlign = TextAlign.Center
                )

                // Unlike the status group, the position goes straight to onDateSelectionChange, so
                // 0 means This Week, 1 Last Week and 2 This Month; reordering these labels changes
                // that meaning.
                val dateFilterRadioOptions = listOf("This Week (Mon-Sun)","Last Week (Mon-Sun)", "This Month")
                RadioGroupCompose.KindRadioGroupUsage(
                    kinds = dateFilterRadioOptions,
                    selected = selectedDate,
                    setSelected = setSelectedDate,
                    onSelectionChange = { onDateSelectionChange(it) }
                )
            }
            // The first padding insets the rounded background by 10sdp on every side, and the
            // second adds 10sdp above and below the text inside it. The click handler pairs each
            // previous box with this instance's current selection and also gets filters,
            // onApplyFilters and the sheet state.
            ClickableText(
                text = AnnotatedString("Apply Filter"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                    .background(
                        Color(MPTheme.primaryColor),
                        RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                    )
                    .padding(
                        top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                    ),
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = (dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value).sp,
                    fontFamily = if(MPTheme.semiBoldFont == null) null else FontFamily(MPTheme.semiBoldFont!!),
                    textAlign = TextAlign.Center
                ),
                onClick = ApplySelectedFilters(
                    scope,
                    previousFilter,
                    selected,
                    previousFilterDate,
                    selectedDate,
                    previousFilterPos,
                    selectionPos,
                    previousFilterDatePos,
                    selectionDatePos,
                    filters,
                    onApplyFilters,
                    modalBottomSheetState
                )
            )
        }
    }
}
