/*
 * Draws one lazy-list item that stacks a discount row, an embedded Android view of the cart lines
 * and an order-note row, separated by thin dividers. The states and the list come in through the
 * constructor. Reads of orderNote.value during composition make the note row recompose when the
 * note changes. The click handlers and the view updater are built from those same objects and
 * cached with remember.
 */
package com.torsabex.charge.helpers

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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsabex.charge.R
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR

/**
 * Works as a composable lambda of LazyItemScope, so an instance can be passed directly as item
 * content; every instance of the same inputs draws the same block.
 */
@Suppress("KotlinConstantConditions")
internal class CartItemsLazyItemContent(
	private val isCustomerProfile: MutableState<Boolean>,
	private val isChargeButton: MutableState<Boolean>,
	private val modalBottomSheetState: (Boolean) -> Unit,
	private val cartListData: SnapshotStateList<MPCartCourseDM>,
	private val orderNote: MutableState<String>,
) :
	@Composable (LazyItemScope) -> Unit {
	/**
	 * Emits its children top to bottom: divider, discount row, cart view, divider and note row.
	 */
	@Composable
	override fun invoke(
		it: LazyItemScope,
	) {
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// The divider is half of the _1sdp dimension tall, filled light gray; the same divider
			// is drawn again before the note row.
			Spacer(
				modifier = Modifier
					.fillMaxWidth()
					.height(dimensionResource(id = SdpR.dimen._1sdp) / 2)
					.background(color = Color.LightGray),
			)
			/*Add discount*/
			Row(
				modifier = Modifier
					.clickable(
						onClick = remember(isCustomerProfile, isChargeButton, modalBottomSheetState) {
							// The handler is keyed on all three inputs, so it is rebuilt only when
							// one of those objects changes, and the clickable modifier gets the
							// same onClick across recompositions.
							OpenBottomSheetUnlessPaid(
								isCustomerProfile,
								isChargeButton,
								modalBottomSheetState
							)
						}
					)
					.padding(
						horizontal = dimensionResource(id = SdpR.dimen._15sdp),
						vertical = dimensionResource(id = SdpR.dimen._10sdp),
					)
					.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top,
			) {
				// weight(1F) lets the label take the leftover width, which pushes the icon to the
				// row's end; a null mediumFont leaves fontFamily null, so the default font is
				// used.
				Text(
					text = "Add Discount",
					modifier = Modifier
						.weight(1F),
					color = Color(MPTheme.selfOrderingAlternate),
					fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
					fontFamily = MPTheme.mediumFont?.let { fontRegular -> FontFamily(fontRegular) },
				)
				// The icon is a glyph string drawn in the icon font; the resolved dimension's
				// numeric value is reused as sp, so a value of 19 gives 19.sp.
				Text(
					text = AnnotatedString(stringResource(id = R.string.icon_add_circle)),
					color = Color(MPTheme.selfOrderingAlternate),
					fontSize = dimensionResource(id = SspR.dimen._19ssp).value.sp,
					fontFamily = MPTheme.fontIcon?.let { fontRegular -> FontFamily(fontRegular) },
					textAlign = TextAlign.Center,
				)
			}
			/*Cart Items*/
			AndroidView(
				factory = CartCellFactory,
				modifier = Modifier
					.fillMaxWidth()
					.padding(
						start = dimensionResource(id = SdpR.dimen._15sdp),
						end = dimensionResource(id = SdpR.dimen._15sdp),
						bottom = dimensionResource(id = SdpR.dimen._6sdp)
					),
				update = remember(cartListData) { LoadTransactionsIfNotEmpty(cartListData) }
			)
			/*Order Note*/
			Spacer(
				modifier = Modifier
					.fillMaxWidth()
					.height(dimensionResource(id = SdpR.dimen._1sdp) / 2)
					.background(color = Color.LightGray),
			)
			// The whole row is the click target, and its handler is rebuilt only when a different
			// orderNote state object is passed in.
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.clickable(onClick = remember(orderNote) { OpenOrderNoteDialogAction(orderNote) })
					.padding(
						dimensionResource(id = SdpR.dimen._10sdp),
					),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// An empty note shows the add glyph and any other note shows the edit glyph.
				Text(
					text = if (orderNote.value.isEmpty())
						AnnotatedString(stringResource(id = R.string.icon_add_circle)) else
						AnnotatedString(stringResource(id = R.string.icon_edit_n)),
					color = Color(MPTheme.primaryColor),
					fontSize = dimensionResource(id = SspR.dimen._19ssp).value.sp,
					fontFamily = MPTheme.fontIcon?.let { fontRegular -> FontFamily(fontRegular) },
				)
				// An empty note shows an underlined "Add Note"; otherwise the text is prefixed and
				// not underlined, so "no onions" shows as "Note: no onions". A note of only spaces
				// counts as non-empty here.
				Text(
					text = if (orderNote.value.isEmpty()) "Add Note" else "Note: ${orderNote.value}",
					modifier = Modifier
						.padding(start = dimensionResource(id = SdpR.dimen._10sdp)),
					color = Color(MPTheme.primaryColor),
					fontSize = dimensionResource(id = SspR.dimen._11ssp).value.sp,
					fontFamily = MPTheme.mediumFont?.let { fontRegular -> FontFamily(fontRegular) },
					textDecoration = if (orderNote.value.isEmpty()) TextDecoration.Underline else TextDecoration.None
				)
			}
		}
	}
}
