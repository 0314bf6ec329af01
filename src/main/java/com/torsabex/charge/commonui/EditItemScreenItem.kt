/*
 * Builds the top section of an item edit form as Compose UI: an image tile, name, price and tax
 * fields, and a category dropdown. The class holds no state of its own. The caller passes the
 * MutableState holders that the fields read and write, plus callbacks that open the image and tax
 * sheets and drive the dropdown. Each recomposition reads these holders again, so a change the
 * caller makes, such as a new bitmap or a new tax value, is drawn on the next frame. The content
 * can only be emitted from inside a LazyItemScope, for example from a lazy list item block.
 */
package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

/**
 * The text fields write directly into the item name, price and tax holders, while the dropdown
 * writes through setValue and onItemSelected. itemBitmap and itemImage are only read here; the
 * image tile just calls modalBottomSheetState(true), so any new picture has to be written into
 * those holders by the caller.
 */
internal class EditItemScreenItem(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val itemname: MutableState<TextFieldValue>,
    private val tax: MutableState<TextFieldValue>,
    private val taxSheetState: (Boolean) -> Unit,
    private val dropDownExpanded: MutableState<Boolean>,
    private val category: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val itemBitmap: MutableState<Bitmap?>,
    private val itemImage: MutableState<String>,
    private val price: MutableState<TextFieldValue>
) {
    /**
     * Declared as an extension on LazyItemScope, so a call needs both this instance and a lazy
     * item scope as receivers. The opt-in is needed because GlideImage is marked experimental in
     * Glide's Compose integration.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun LazyItemScope.invoke() {
        // The outer column stacks the image tile, the name field, the price row, the tax field and
        // the category dropdown in that order, with a 10sdp inset on all sides.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(SdpR.dimen._10sdp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order decides the drawn area. The size of 100x105sdp is applied first and
            // the 10sdp padding after it, so the background, border and click target cover only
            // the inner 80x85sdp. The outer 10sdp ring is neither drawn nor clickable. The border
            // width is half of the 1sdp dimension, and both the fill colour and the border share
            // 5sdp rounded corners.
            Column(
                modifier = Modifier
                    .size(dimensionResource(SdpR.dimen._100sdp), dimensionResource(SdpR.dimen._105sdp))
                    .padding(dimensionResource(SdpR.dimen._10sdp))
                    .background(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor),
                        RoundedCornerShape(dimensionResource(SdpR.dimen._5sdp))
                    )
                    .border(
                        dimensionResource(SdpR.dimen._1sdp) / 2,
                        color = Color(MPTheme.grayColor),
                        RoundedCornerShape(dimensionResource(SdpR.dimen._5sdp))
                    )
                    .clickable(
                        onClick = {
                            modalBottomSheetState(true)
                        }
                    ),
                Arrangement.Top,
                Alignment.Start
            ) {
                // Picked bitmap first, then the stored image, then the name's initials, else an add-image placeholder
                if (itemBitmap.value != null) {
                    // A non-null bitmap takes precedence over itemImage, so a freshly picked
                    // picture replaces a stored one even while itemImage still holds a value. The
                    // image is cropped to fill the tile and clipped to the same 5sdp corners as
                    // the background.
                    GlideImage(
                        model = itemBitmap.value,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(CornerSize(dimensionResource(SdpR.dimen._5sdp)))),
                        contentScale = ContentScale.Crop
                    )
                } else if (!itemImage.value.isNullOrEmpty()) {
                    // This branch is reached only when no bitmap is set and itemImage is
                    // non-empty; an empty string skips to the initials.
                    GlideImage(
                        model = itemImage.value,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(CornerSize(dimensionResource(SdpR.dimen._5sdp)))),
                        contentScale = ContentScale.Crop
                    )
                } else if (itemname.value.text.isNotEmpty()) {
                    // weight(1f) lets the box take the whole remaining height of the tile.
                    // Although the box content alignment is TopStart, the Text aligns itself to
                    // Center, so the initials end up centred in the tile. They are produced by
                    // toNameInitials from the current name text and redraw as the user types.
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                        Text(
                            text = itemname.value.text.toNameInitials(),
                            modifier = Modifier
                                .align(alignment = Alignment.Center),
                            color = Color(MPTheme.primary2Color),
                            fontSize = dimensionResource(SspR.dimen._40ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                        )
                    }
                } else {
                    // In a Column, weighted children are measured after the unweighted ones. The
                    // optional separator and the Add Image label therefore keep their natural
                    // heights, and this icon box takes whatever height is left.
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                        Text(
                            text = stringResource(R.string.icon_add_image),
                            modifier = Modifier
                                .align(alignment = Alignment.Center),
                            color = Color(MPTheme.grayColor),
                            fontSize = dimensionResource(SspR.dimen._30ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                        )
                    }
                    // The one-pixel-style separator line is shown only when MPUtility's flavor
                    // check returns true, the same check that switches the tile and label fill to
                    // white.
                    if (MPUtility.isPayrocFlavor()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(SdpR.dimen._1sdp) / 2)
                                .background(Color(MPTheme.grayColor))
                        )
                    }
                    // Only the bottom corners are rounded, with the same 5sdp radius as the tile,
                    // so the label's fill sits flush against the tile's lower edge.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.extraLightGrayColor),
                                shape = RoundedCornerShape(
                                    bottomStart = dimensionResource(SdpR.dimen._5sdp),
                                    bottomEnd = dimensionResource(SdpR.dimen._5sdp)
                                )
                            )
                            .padding(vertical = dimensionResource(SdpR.dimen._5sdp)),
                        text = "Add Image",
                        color = Color(MPTheme.primaryColor),
                        fontSize = dimensionResource(SspR.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                }
            }

            // One style object is shared by the name, price and tax fields, so a change to font
            // size or family here affects all three together.
            val textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(SspR.dimen._12ssp).value.sp,
                fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
            )
            // Each keystroke replaces the whole TextFieldValue in itemname, which keeps the cursor
            // and selection with the text. The tile above reads the same holder, so the initials
            // update as the user types.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(SdpR.dimen._5sdp),
                        top = dimensionResource(SdpR.dimen._10sdp),
                        end = dimensionResource(SdpR.dimen._10sdp)
                    ),
                value = itemname.value,
                onValueChange = { itemname.value = it },
                label = { Text("Item Name*") },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2)
                ),
                textStyle = textStyle,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            )
            // The row uses the same start, top and end padding as the name field, so the price
            // field lines up with the fields above and below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(SdpR.dimen._5sdp),
                        top = dimensionResource(SdpR.dimen._10sdp),
                        end = dimensionResource(SdpR.dimen._10sdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val focusRequester = remember { FocusRequester() }
                // The field and the trailing Spacer both have weight(1f), so the price field gets
                // half of the row width. For example, in a 300dp row it is 150dp wide.
                // KeyboardType.Number only chooses which keyboard is shown, and the raw text is
                // stored in price without being parsed here.
                OutlinedTextField(
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    value = price.value,
                    onValueChange = { price.value = it },
                    label = { Text("Price*") },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2),
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2)
                    ),
                    textStyle = textStyle,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // This empty weighted spacer is what limits the price field to half the width;
                // removing it would let the field stretch across the whole row.
                Spacer(modifier = Modifier.weight(1f))
            }

            // Because the field is disabled, it never takes focus or keyboard input, and taps fall
            // through to the clickable modifier, which calls taxSheetState(true). The displayed
            // text is whatever the tax holder contains. The disabled colour entries are set so the
            // field does not look greyed out.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(SdpR.dimen._5sdp),
                        top = dimensionResource(SdpR.dimen._10sdp),
                        end = dimensionResource(SdpR.dimen._10sdp)
                    )
                    .clickable(onClick = { taxSheetState(true) }),
                value = tax.value,
                onValueChange = { tax.value = it },
                enabled = false,
                label = { Text("Tax(%)") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    disabledTextColor = Color(MPTheme.blackColor2),
                    disabledBorderColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                    disabledLabelColor = Color(MPTheme.blackColor2)
                ),
                textStyle = textStyle,
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text
                )
            )

            // The expanded flag is passed as its current value, so opening or closing the dropdown
            // is done by the caller changing dropDownExpanded. Because dropDownOptions is a
            // SnapshotStateList, adding or removing options recomposes the dropdown. setValue and
            // onItemSelected are passed positionally, so they must stay in the order the helper's
            // parameter list expects.
            MPCommonComposeUI2.TextFieldWithDropdown(
                modifier = Modifier.fillMaxWidth(),
                value = category,
                setValue,
                onItemSelected,
                onDismissRequest = onDismissRequest,
                dropDownExpanded = dropDownExpanded.value,
                list = dropDownOptions,
                label = "Category*",
                enableFocusChange = true,
                showRightIcon = true,
                rightIcon = R.drawable.sort,
            )
        }
    }
}
