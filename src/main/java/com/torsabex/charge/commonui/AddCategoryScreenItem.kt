/*
 * Renders the top block of an item-editing form as a lazy-list item: an image tile, an optional
 * super-category dropdown, an item-name field and an optional tax field. AddCategoryScreenItem
 * keeps no state of its own. Every value it shows lives in MutableState holders and callbacks
 * passed in by the caller, so changes made by those callbacks show up on the next recomposition.
 * The tile takes its content from itemBitmap first, then itemImage, then the name's initials, then
 * an add-image placeholder, and a tap hands modalBottomSheetState to EditItemScreenOpenItemSheet.
 * A fromScreen of 1 or null adds the category dropdown and a read-only tax field whose tap goes
 * through EditItemScreenOpenTaxSheet.
 */
package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import com.intuit.sdp.R
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

internal class AddCategoryScreenItem(
        private val modalBottomSheetState : (Boolean) -> Unit,
        private val fromScreen : Int?, private val dropDownExpanded: MutableState<Boolean>,
        private val category : MutableState<TextFieldValue>, private val setValue:(String) -> Unit,
        private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit, private val onDismissRequest: () -> Unit,
        private val dropDownOptions : SnapshotStateList<Pair<MPItemDM, CBItem>>, private val itemname:MutableState<TextFieldValue>,
        private val tax:MutableState<TextFieldValue>, private val taxSheetState: (Boolean) -> Unit,
        private val itemBitmap: MutableState<Bitmap?>, private val itemImage : MutableState<String>) : @Composable
(LazyItemScope) -> Unit {
    // Builds the whole block each time the lazy list composes this item. itemScope is not used, so
    // the layout does not depend on list position. Reading .value on the state holders here is
    // what makes this item recompose when the caller or a sheet changes them.
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The outer column stacks the tile and the fields top to bottom, left-aligned, with a
        // 10sdp inset on every side.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(id = R.dimen._10sdp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters on this tile. The first 10sdp padding sits outside the
            // background and acts as a margin within the 100x105sdp box. The border goes around
            // the background, and the second padding insets the content, so the clickable applied
            // last only covers the area inside that inner padding. The border is half of 1sdp
            // wide. remember keyed on modalBottomSheetState reuses one EditItemScreenOpenItemSheet
            // across recompositions and builds a new one only when that callback changes.
            Column(
                    modifier = Modifier
                            .size(
                                    dimensionResource(id = R.dimen._100sdp),
                                    dimensionResource(id = R.dimen._105sdp)
                            )
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .background(
                                    Color(if (MPUtility.isPayrocFlavor()) {
                                        // The Payroc flavor gets a white tile; every other flavor
                                        // falls through to light gray.
                                        MPTheme.whiteColor
                                    } else {
                                        MPTheme.lightGrayColor
                                    }),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._2sdp))
                            )
                            .border(
                                    dimensionResource(id = R.dimen._1sdp)       //Border width
                                            .div(2f),                                      //Border stroke width
                                    Color(MPTheme.grayColor),           //Border color
                                    RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                            )
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable(
                                    onClick = remember(modalBottomSheetState) { EditItemScreenOpenItemSheet(modalBottomSheetState) }),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {

                    // Content is chosen in priority order: a bitmap in memory wins over the stored
                    // image string, which wins over the name's initials. The placeholder shows
                    // only when all three are absent, so an empty itemImage with a non-empty name
                    // goes to the initials branch.
                    if (itemBitmap.value != null) {
                            // Glide draws the in-memory bitmap. Crop fills the tile and trims any
                            // overflow, and clip rounds the corners with the same 5sdp radius as
                            // the border.
                            GlideImage(itemBitmap.value, contentDescription = null, modifier = Modifier
                                    .fillMaxSize()
                                    .clip(
                                            RoundedCornerShape(
                                                    CornerSize(
                                                            dimensionResource(id = R.dimen._5sdp)
                                                    )
                                            )
                                    ),
                                    contentScale = ContentScale.Crop
                            )
                    } else if (!itemImage.value.isNullOrEmpty()) {
                            // An empty string counts as no image, so it never reaches Glide, and
                            // control moves on to the initials or the placeholder.
                            GlideImage(itemImage.value, contentDescription = null, modifier = Modifier
                                    .fillMaxSize()
                                    .clip(
                                            RoundedCornerShape(
                                                    CornerSize(
                                                            dimensionResource(id = R.dimen._5sdp)
                                                    )
                                            )
                                    ),
                                    contentScale = ContentScale.Crop
                            )
                    } else if (itemname.value.text.isNotEmpty()){
                            // weight(1f) gives the box all tile height left in the column, so the
                            // initials are centred both vertically and horizontally.
                            Box(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(1f)

                            ) {
                                    // The initials come from toNameInitials on the current name
                                    // and are drawn in the icon font. The sp size reuses the float
                                    // value of the _40ssp dimension.
                                    Text(
                                            modifier = Modifier
                                                    .align(Alignment.Center),
                                            text = itemname.value.text.toNameInitials(),
                                            color = Color(MPTheme.primary2Color),
                                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._40ssp).value.sp,
                                            fontFamily = FontFamily(MPTheme.fontIcon)
                                    )
                            }
                    } else {
                            // In the placeholder the box again takes the leftover height, this
                            // time above the divider and caption that follow, so the icon centres
                            // in the space they leave.
                            Box(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(1f)

                            ) {
                                    // The glyph is the icon_add_image string drawn in the icon
                                    // font, in gray and at a smaller size than the initials.
                                    Text(
                                            modifier = Modifier
                                                    .align(Alignment.Center),
                                            text = stringResource(com.torsabex.charge.R.string.icon_add_image),
                                            color = Color(MPTheme.grayColor),
                                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                                            fontFamily = FontFamily(MPTheme.fontIcon)
                                    )
                            }
                            // Only the Payroc flavor draws a gray line, half of 1sdp high, between
                            // the icon and the caption. In that flavor both the tile and the
                            // caption are white, so this line is what separates them.
                            if (MPUtility.isPayrocFlavor()) {
                                    Spacer(
                                            modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(
                                                            dimensionResource(
                                                                    id = R.dimen._1sdp
                                                            )
                                                                    .div(2f)
                                                    )
                                                    .background(color = Color(MPTheme.grayColor))
                                    )
                            }
                            // The caption spans the tile width with only its bottom corners
                            // rounded, so it follows the tile's lower edge. A null regularFont
                            // leaves the default font family.
                            Text(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .background(
                                                    color = Color(
                                                            if (MPUtility.isPayrocFlavor()) {
                                                                    MPTheme.whiteColor
                                                            } else {
                                                                    MPTheme.extraLightGrayColor
                                                            }
                                                    ),

                                                    shape = RoundedCornerShape(
                                                            bottomStart = dimensionResource(
                                                                    id = R.dimen._5sdp
                                                            ),
                                                            bottomEnd = dimensionResource(
                                                                    id = R.dimen._5sdp
                                                            )
                                                    )
                                            )
                                            .padding(vertical = dimensionResource(id = R.dimen._5sdp)),
                                    text = "Add Image",
                                    color = Color(MPTheme.primaryColor),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                                    textAlign = TextAlign.Center
                            )
                    }
            }
            // A missing fromScreen is treated as screen 1
            if((fromScreen ?: 1) == 1){
                    // The dropdown gets the category holder and setValue for typing,
                    // onItemSelected and onDismissRequest for picking or closing, and the current
                    // dropDownExpanded flag. Because the flag is read here, a change to it
                    // recomposes this item and passes the new value down.
                    MPCommonComposeUI2.TextFieldWithDropdown(
                            Modifier.fillMaxWidth(),
                            category, setValue,
                            onItemSelected, onDismissRequest,
                            dropDownExpanded.value,
                            dropDownOptions, "Super Category*", true, true, com.torsabex.charge.R.drawable.sort
                    )
            }

            // The name field shows on every screen. Each keystroke goes to EditItemNameChange,
            // which is remembered per itemname holder so one handler is reused across
            // recompositions. The tile also reads this name, so for an item with no image, typing
            // updates the initials as they go. The label is whatever FromScreenLabel builds for
            // fromScreen, invoked in place.
            OutlinedTextField(
                    value = itemname.value, onValueChange = remember(itemname) { EditItemNameChange(itemname) },
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                    start = dimensionResource(id = R.dimen._5sdp),
                                    top = dimensionResource(id = R.dimen._10sdp),
                                    end = dimensionResource(id = R.dimen._10sdp)
                            ),
                    label = { FromScreenLabel(fromScreen = fromScreen)() },
                    singleLine = true,
                    textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                    ),
                    keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2),
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2)
                    )
            )

            // Uses the same null-as-1 rule as the dropdown, so the category and tax fields always
            // appear or disappear together.
            if((fromScreen ?: 1) == 1) {
                    // The tax field is always disabled, so the keyboard never feeds its
                    // onValueChange handler. A tap falls through to the clickable modifier, which
                    // passes taxSheetState to EditItemScreenOpenTaxSheet. Because the field is
                    // never enabled, the disabled text, border and label colors are the ones
                    // actually shown.
                    OutlinedTextField(
                            value = tax.value, onValueChange = remember(tax) { EditItemTaxChange(tax) },
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                            start = dimensionResource(id = R.dimen._5sdp),
                                            top = dimensionResource(id = R.dimen._10sdp),
                                            end = dimensionResource(id = R.dimen._10sdp)
                                    ).clickable(
                                            onClick = remember(taxSheetState) { EditItemScreenOpenTaxSheet(taxSheetState) }),
                            label = { Text("Item Tax") }, singleLine = true,
                            textStyle = TextStyle(
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                            ),
                            enabled = false,
                            keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Text
                            ), colors = TextFieldDefaults.outlinedTextFieldColors(
                                    backgroundColor = Color.Transparent,
                                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                                    disabledTextColor = Color(MPTheme.blackColor2),
                                    disabledBorderColor = Color(MPTheme.blackColor2),
                                    disabledLabelColor = Color(MPTheme.blackColor2)
                            )
                    )
            }
        }
    }
}
