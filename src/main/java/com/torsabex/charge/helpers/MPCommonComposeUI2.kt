/*
 * Draws the Compose screens for the cart, customer editing, customer details and transaction
 * history, along with small shared widgets: auto-shrinking text, dropdown fields and tab bars.
 * Every composable sits in one companion object and keeps no state of its own beyond remembered UI
 * flags. Form text, selections, expansion flags and tab positions live in MutableState or
 * SnapshotStateList holders that the caller passes in, so an edit writes straight back into caller
 * state and recomposes every reader. User actions leave through callbacks and listener objects,
 * such as quantity, price, submit, paging and filter, and the caller decides what follows.
 * getCustomerAddresses reads saved addresses through CouchbaseDBHelper during composition and
 * turns them into display strings.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.torsabex.charge.managers.MPAddOrderManager
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.Pair
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import com.intuit.sdp.R.dimen._1sdp
import com.intuit.sdp.R.dimen._10sdp
import com.intuit.sdp.R.dimen._3sdp
import com.intuit.sdp.R.dimen._5sdp
import com.intuit.ssp.R.dimen._11ssp
import com.intuit.ssp.R.dimen._12ssp
import com.intuit.ssp.R.dimen._14ssp
import androidx.compose.foundation.layout.fillMaxHeight
import com.intuit.ssp.R as SspR
import com.torsabex.charge.views.customerdetails.TabSelector
import com.torsabex.charge.commonui.MPCommonComposeUI
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.torsabex.charge.utils.MPTheme.Companion.blackColor2
import com.torsabex.charge.utils.MPTheme.Companion.fontIcon
import com.torsabex.charge.utils.MPTheme.Companion.inputBoxBordersColor
import com.torsabex.charge.utils.MPTheme.Companion.mediumFont
import com.torsabex.charge.utils.MPTheme.Companion.primary2Color
import com.torsabex.charge.utils.MPTheme.Companion.primaryColor
import com.torsabex.charge.utils.MPTheme.Companion.selfOrderingAlternate
import com.torsabex.charge.utils.MPTheme.Companion.semiBoldFont
import com.torsabex.charge.utils.MPTheme.Companion.whiteColor
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBAddress
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.TextField
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.torsabex.charge.model.MPOrderPayment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * MPCommonComposeUI2 has no instance members of its own. Every function is reached through the
 * companion, for example MPCommonComposeUI2.CartItems(...).
 */
class MPCommonComposeUI2 {
    companion object {

        // Lays out the customer summary (or the add-customer icon), then the cart list
        // or the empty-cart placeholder.
        @Composable
        fun CartItems(
            modalBottomSheetState: (Boolean) -> Unit,
            orderNote: MutableState<String>,
            customer: MutableState<CBCustomer?>,
            cartListData: SnapshotStateList<MPCartCourseDM>,
            onItemClick: OnItemClickListener,
            isCustomerProfile: MutableState<Boolean>,
            isChargeButton: MutableState<Boolean>
        ) {
            // The outer Column fills the available space. This lets the empty-cart placeholder
            // further down claim the leftover height with weight(1f).
            Column(modifier = Modifier.fillMaxSize()) {
                // A non-null customer shows the name header, and null shows only the add-customer
                // badge. Reading customer.value here subscribes this composable to the holder, so
                // assigning or clearing a customer redraws the header without any other signal.
                if (customer.value != null) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // Both name parts go through formatName and fall back to empty,
                                // then trim removes the joining space when one part is absent. A
                                // missing last name leaves only the formatted first name with no
                                // trailing space, and both missing give an empty string.
                                val custName =
                                    (customer.value?.firstName?.formatName().orEmpty() + " " + customer.value?.lastName?.formatName().orEmpty()).trim()
                                // Initials badge: toNameInitials runs on the trimmed name.
                                // wrapContentHeight centres the letters vertically inside the
                                // fixed 39sdp circle, after the 4sdp inner padding.
                                Text(
                                    text = custName.toNameInitials(),
                                    modifier = Modifier
                                        .size(dimensionResource(com.intuit.sdp.R.dimen._39sdp))
                                        .background(Color(MPTheme.primary2Color), CircleShape)
                                        .padding(dimensionResource(com.intuit.sdp.R.dimen._4sdp))
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .clickable { },
                                    textAlign = TextAlign.Center,
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._17ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                )
                                // weight(1f) gives the name all the width left by the badge and
                                // the phone number. A long name therefore wraps inside its slot
                                // instead of pushing the phone off the row.
                                Text(
                                    text = custName,
                                    modifier = Modifier
                                        .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                                        .weight(1f),
                                    color = Color(MPTheme.blackColor2),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._12ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                                )
                                // A missing mobile number renders an empty Text, so the row keeps
                                // the same three-part layout either way.
                                Text(
                                    text = customer.value?.mobilePhone ?: "",
                                    color = Color(MPTheme.blackColor2),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._11ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                )
                            }


                        }

                        // A 1sdp light-grey rule separates the header from the cart list. The
                        // no-customer branch ends with the same rule.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                                .background(
                                    Color.LightGray
                                )
                        )
                    }
                } else {
                    // No customer yet: the header shrinks to one icon badge in a 34sdp circle,
                    // slightly smaller than the 39sdp initials badge above.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The string resource is rendered in the icon font set further
                                // down (fontIcon), so it is drawn as a glyph rather than read as
                                // words.
                                val icon = stringResource(R.string.icon_add_customer)

                                Text(
                                    text = icon,
                                    modifier = Modifier
                                        .size(dimensionResource(com.intuit.sdp.R.dimen._34sdp))
                                        .background(Color(MPTheme.primary2Color), CircleShape)
                                        .padding(dimensionResource(com.intuit.sdp.R.dimen._4sdp))
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .clickable { },
                                    textAlign = TextAlign.Center,
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._17ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                                )

                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                                .background(
                                    Color.LightGray
                                )
                        )
                    }
                }
                // The LazyColumn is composed only when the cart has items. cartListContent is
                // built here, and it becomes the LazyColumn content with the callbacks
                // and states passed through.
                if (cartListData.isNotEmpty()) {
                    LazyColumn(
                        content = CartItemsLazyListBuilder(
                            cartListData,
                            onItemClick,
                            isCustomerProfile,
                            isChargeButton,
                            modalBottomSheetState,
                            orderNote
                        ), modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // weight(1f) gives the placeholder all the height below the header. The
                    // centred arrangement and alignment put the image and caption in the middle of
                    // that space.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,

                        horizontalAlignment = Alignment.CenterHorizontally
                    )

                    {
                        // The image is a 100sdp square. Its contentDescription is the literal
                        // "EmptyCart" and is announced by accessibility services.
                        Image(
                            painterResource(R.drawable.emptycart),
                            contentDescription = "EmptyCart",
                            modifier = Modifier.size(dimensionResource(com.intuit.sdp.R.dimen._100sdp))
                        )
                        // The caption is a literal string, not a string resource. It sits 10sdp
                        // below the image in the 12ssp medium font.
                        Text(
                            text = "Add Item to Cart",
                            modifier = Modifier.padding(top = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                            fontSize = dimensionResource(
                                com.intuit.ssp.R.dimen._12ssp
                            ).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                    }
                }
            }
        }




// Draws one cart line: either a course header or an item with its quantity stepper and price.
@Composable
fun CartItem(demoData: MPCartCourseDM,onClick: OnItemClickListener,itemH: Dp){
    // Every cart line, whether course header or item, gets the same fixed height itemH. Content
    // has to fit inside it, because the Column does not grow past that height.
    Column(
        modifier = Modifier.fillMaxWidth().height(itemH).background(Color.White)
            .padding(horizontal = dimensionResource(R.dimen._5sdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A line that carries courseDM is a course header. Any other line is drawn as an item, and
        // all of its values come from itemList.
        if (demoData?.courseDM !=null){
            // Header row: only the course name, with 10sdp vertical padding. A null name shows as
            // an empty string.
            Row(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen._10sdp)).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the course name take the whole row width and wrap if it is long.
                Text(text =demoData.courseDM?.courseName.orEmpty(),
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._10sdp)).weight(1f),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp, fontFamily = MPTheme.mediumFont?.let {
                        FontFamily(
                            it
                        )
                    }
                )
            }

        }else{
            // row 1
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The item row has three parts: this name column (weight 4), the unweighted
                // quantity stepper, and the price column (weight 2). Name and price share whatever
                // width the stepper leaves in a 4:2 ratio; with 300dp left over, the name gets
                // 200dp and the price 100dp.
                Column(modifier = Modifier.weight(4f),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Tapping the name opens the rename dialog; each control below has its
                        // own action.
                        Text(
                            text = demoData.itemList?.name.orEmpty(),
                            modifier =Modifier.padding(start = dimensionResource(R.dimen._10sdp),end = dimensionResource(R.dimen._3sdp)).clickable(onClick = CartItemEditDialog(demoData)),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            }
                        )

                        // isQuickItem is compared with exactly 1, so a null itemList or any other
                        // value hides the icon. The icon opens the dialog that
                        // CartItemQuickEditDialog builds for this line.
                        if (demoData?.itemList?.isQuickItem == 1) {
                            Text(
                                text = localizedString(R.string.icon_edit_n),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontFamily = MPTheme.fontIcon?.let {
                                    FontFamily(
                                        it
                                    )
                                },
                                modifier = Modifier.clickable(onClick = CartItemQuickEditDialog(demoData)),

                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp
                            )
                        }
                    }
                    // The modifier details row appears only when modstringbuilder is non-empty. A
                    // null itemList counts as empty, so the row is skipped.
                    if (!demoData?.itemList?.modstringbuilder.isNullOrEmpty())
                    {
                        Row(
                            modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp)),
                            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                        ) {
                            // modQuantityAttribute is printed with toString(). A null attribute
                            // therefore shows the text "null" whenever a modifier string exists.
                            Text(
                                text = demoData.itemList?.modQuantityAttribute.toString(),
                                modifier = Modifier,
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._9ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let {
                                    FontFamily(
                                        it
                                    )
                                }
                            )

                            // The modifier text follows the quantity attribute in the same Row at
                            // 9ssp. Long strings wrap inside the weight(4f) name column.
                            Text(
                                text = demoData.itemList?.modstringbuilder.toString(),
                                modifier = Modifier.padding(end = dimensionResource(R.dimen._5sdp)),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._9ssp).value.sp,
                                fontFamily = MPTheme.mediumFont?.let {
                                    FontFamily(
                                        it
                                    )
                                }
                            )
                        }
                    }
                    }
                    // Quantity stepper: a grey rounded pill 24.getSdp() high holding minus, the
                    // quantity and plus. It has no weight, so it keeps its natural width and the
                    // name and price columns share what remains.
                    Row(
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._10sdp))
                            .height(24.getSdp())
                            .background(
                                color = Color(MPTheme.lightGrayColor),
                                shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Minus and add change the quantity unless the order is partially paid.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_minus)), modifier = Modifier.wrapContentHeight().padding(horizontal = dimensionResource(
                                R.dimen._5sdp)).align(Alignment.CenterVertically),
                            style = TextStyle (
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = DecreaseQuantityAction(onClick, demoData)
                        )

                        // The quantity falls back to 0.0 when the item is absent. getFormattedQty
                        // turns the Double into the label text shown between the two buttons.
                        val formattedQty = MPUtility.getFormattedQty(demoData?.itemList?.quantity ?:0.0)
                        // QuantityAmountDialog receives the raw Double quantity, not the formatted
                        // label, together with the listener and the line. Color.Unspecified lets
                        // the colour come from the default text style rather than the theme colour
                        // used elsewhere on the line.
                        Text(
                            text = formattedQty.toString(),
                            modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically).padding(horizontal = dimensionResource(
                                R.dimen._3sdp)).background(Color.Transparent)
                                // Tapping the quantity opens the quantity pad.
                                .clickable(onClick = QuantityAmountDialog(demoData?.itemList?.quantity ?: 0.0, onClick, demoData)),
                            color =Color.Unspecified,
                            fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                            textAlign = TextAlign.Center
                        )

                        // Plus mirrors minus in style and size. Its action is built by
                        // IncreaseQuantityAction from the same listener and line.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_add)), modifier = Modifier.wrapContentHeight().padding(horizontal = dimensionResource(
                                R.dimen._5sdp)).align(Alignment.CenterVertically),
                            style = TextStyle (
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = IncreaseQuantityAction(onClick, demoData)
                        )
                    }

                // Price column: weight(2f) of the row, with its content aligned to the top.
                Row(
                    modifier = Modifier.weight(2f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Line total before display: itemPrice times quantity, using 0.0 for either
                    // value when absent. A price of 2.5 and quantity 3 give 7.5, and a missing
                    // price or quantity gives 0.0. modPriceAttribute is not added in.
                    var total =(demoData?.itemList?.itemPrice ?: 0.0) * (demoData?.itemList?.quantity ?: 0.0)
                    // The price edit icon is hidden while MPAddOrderManager.isOrderPartiallyPaid
                    // is true. The flag is read each time this line composes.
                    if (MPAddOrderManager.isOrderPartiallyPaid.not()) {
                        Text(
                            text = localizedString(R.string.icon_edit_n),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            modifier = Modifier.clickable(onClick = EditPriceAction(onClick, demoData)),

                            fontSize = dimensionResource(id = R.dimen._16ssp).value.sp
                        )
                    }

                // The total passes through roundTo2Decimal and then getAmountWithCurrency before
                // display. With maxLines = 1, any overflow of that one line feeds the shrink loop
                // in AutoSizeText, so a long amount gets a smaller font instead of wrapping.
                AutoSizeText(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._4sdp),end = dimensionResource(id = R.dimen._5sdp)),
                    text = getAmountWithCurrency(roundTo2Decimal(total)),
                    textStyle = TextStyle(
                        fontFamily = MPTheme.mediumFont?.let {
                            FontFamily(
                                it
                            )
                        },
                    ),
                    color = Color(MPTheme.selfOrderingAlternate),
                    maxLines = 1
                )
                  // The modPriceAttribute text shows under the amount only when it is non-empty.
                  // It is display text only and does not change total.
                  if (!demoData?.itemList?.modPriceAttribute.isNullOrEmpty()) {
                    Text(
                        text = demoData?.itemList?.modPriceAttribute.toString(),
                        modifier = Modifier.padding(
                            end = dimensionResource(
                                R.dimen._5sdp
                            )
                        ),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = R.dimen._9ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let {
                            FontFamily(
                                it
                            )
                        }
                    )
                }

                }
            }
        }


        // Divider for both kinds of line, half of 1sdp high. It is drawn inside the fixed itemH,
        // so it takes space from the content above rather than adding height.
        Spacer(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._1sdp)/2).background(Color(MPTheme.grayColor)))
    }
}




        /**
         * Text that shrinks its font size step by step until it fits, and is only drawn
         * once a fitting size has been found.
         */
        @Composable
        fun AutoSizeText(
            modifier: Modifier,
            text: String,
            textStyle: TextStyle,
            color: Color,
            textAlign: TextAlign = TextAlign.Left,
            maxLines: Int = 1
        ) {
            // shouldDraw starts false, so the first layouts are measured but not painted. While
            // the scale is being lowered, the oversized text never appears on screen.
            val shouldDraw = remember { mutableStateOf(false) }
            // resizeText multiplies the 12ssp base size. It starts at 1 and the layout callback
            // only ever lowers it; remember keeps it across recompositions, including ones that
            // pass a new text.
            val resizeText = remember { mutableFloatStateOf(1f) }
            // The base size always comes from the 12ssp resource. Any fontSize already set in
            // textStyle is replaced when the scaled style is built.
            val defaultFontSize = dimensionResource(R.dimen._12ssp).value.sp
            // The draw lambda is remembered, so the modifier keeps the same instance. It reads
            // shouldDraw in the draw phase, so flipping the flag triggers a repaint without a new
            // layout.
            val drawIfReady: ContentDrawScope.() -> Unit = remember {
                {
                    // Until shouldDraw is true, drawContent is skipped. The Text still takes its
                    // measured space but paints nothing.
                    if (shouldDraw.readBoolean()) {
                        drawContent()
                    }
                }
            }
            val finalModifier = modifier.drawWithContent(drawIfReady)
            // Each change to resizeText recomposes with a new style, which lays the text out again
            // and calls the callback. With the base at 12sp, the sizes run about 12, 10.8, 9.6 and
            // so on, down to 2.4sp at the 0.2 floor.
            val scaledTextStyle = textStyle.copy(fontSize = defaultFontSize * resizeText.readFloat())
            // The callback is remembered, so it is the same object on every recomposition. It
            // closes over the two remembered states and not over text, so it keeps working when a
            // different text is passed later.
            val layout = remember {
                { textLayoutResult: TextLayoutResult ->
                    val maxCurrentLineIndex: Int = textLayoutResult.lineCount - 1
                    // hasVisualOverflow means the text runs past its bounds in width or height at
                    // the current scale.
                    if (textLayoutResult.hasVisualOverflow) {
                        // Above the floor, the scale drops by 0.1 and shouldDraw stays false,
                        // which forces another layout at the smaller size. coerceAtLeast stops a
                        // step such as 0.25 minus 0.1 from going below 0.2.
                        if (resizeText.readFloat() > 0.2f) {
                            resizeText.writeFloat((resizeText.readFloat() - 0.1f).coerceAtLeast(0.2f))
                        } else {
                            // At the floor the scale stays at 0.2 and the text is drawn anyway,
                            // even if it still overflows. The loop therefore always ends.
                            resizeText.writeFloat((resizeText.readFloat() - 0.1f).coerceAtLeast(0.2f))
                            shouldDraw.writeBoolean(true)
                        }
                    } else {
                        // With no visual overflow, the text fits at the current scale and is
                        // drawn.
                        if (!textLayoutResult.didOverflowHeight
                            || textLayoutResult.didOverflowWidth
                        ) {
                            shouldDraw.writeBoolean(true)
                        } else if (textLayoutResult.isLineEllipsized(maxCurrentLineIndex)) {
                            if (resizeText.readFloat() > 0.2f) {
                                resizeText.writeFloat((resizeText.readFloat() - 0.1f).coerceAtLeast(0.2f))
                            } else {
                                resizeText.writeFloat((resizeText.readFloat() - 0.1f).coerceAtLeast(0.2f))
                                shouldDraw.writeBoolean(true)
                            }
                        } else {
                            shouldDraw.writeBoolean(true)
                        }
                    }
                }
            }
            // maxLines and textAlign pass straight through. onTextLayout feeds every layout result
            // back into the shrink loop.
            Text(
                text = text,
                modifier = finalModifier,
                color = color,
                maxLines = maxLines,
                textAlign = textAlign,
                onTextLayout = layout,
                style = scaledTextStyle
            )
        }

        /**
         * Writes the Boolean state. Snapshot readers, such as the draw lambda above, are
         * invalidated by the write.
         */
        private fun MutableState<Boolean>.writeBoolean(boolean: Boolean) {
            value = boolean
        }

        /**
         * Reads the Boolean state. A read inside the draw lambda subscribes that draw pass to
         * later writes.
         */
        private fun MutableState<Boolean>.readBoolean(): Boolean {
            return value
        }

        /**
         * Writes through floatValue, the unboxed accessor of MutableFloatState.
         */
        private fun MutableFloatState.writeFloat(value: Float) {
            floatValue = value
        }

        /**
         * Reads through floatValue. A read during composition, as in the scaled style, subscribes
         * the composable to later writes.
         */
        private fun MutableFloatState.readFloat(): Float {
            return floatValue
        }

        /**
         * Read-only outlined field with a dropdown of (MPItemDM, CBItem) pairs. The caller owns
         * the field text and whether the menu is open. The field reports focus and picks through
         * setValue and onItemSelected and never closes the menu by itself.
         */
        @Composable
        public fun TextFieldWithDropdown(
            modifier: Modifier = Modifier,
            value: MutableState<TextFieldValue>,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: Boolean,
            list: List<Pair<MPItemDM, CBItem>>,
            label: String = "",
            enableFocusChange: Boolean = false,
            showRightIcon: Boolean = false,
            rightIcon: Int = 0
        ) {

            // The caller's modifier goes on this Box. The local modifier declared next shadows the
            // parameter name and is used only for the text field.
            Box(modifier, contentAlignment = Alignment.TopStart) {
                // The field's own interaction source, remembered so the focus collector below
                // keeps watching the same stream across recompositions.
                val internalSource = remember { MutableInteractionSource() }
                // Padding is given in the order start, top, end, bottom: 5, 10 and 10sdp, then 0.
                val modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            0.dp
                        )

                // collect if this `TextField` is focused
                if (internalSource != null) {
                    // Keyed on the remembered source, so the collector starts once and is
                    // cancelled when the field leaves composition.
                    LaunchedEffect(internalSource) {

                        // Every focus gain re-sends the current text through setValue, the same
                        // callback that edits and menu picks use. Unfocus and other interactions
                        // are ignored.
                        internalSource.interactions.collect { interaction ->
                            if (interaction is FocusInteraction.Focus) {
                                setValue(value.value.text)
                            }
                        }
                    }
                }

                // readOnly is set, so the visible text changes when the caller writes value. A
                // menu pick only calls setValue and onItemSelected, so the caller must store the
                // picked text in value for it to show.
                OutlinedTextField(
                    value =(value.value),

                    modifier = modifier,
                    onValueChange = {
                        value.value = it
                        setValue(it.text)
                    },

                    readOnly = true,

                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let {
                            FontFamily(
                                it
                            )

                        }
                    ),


                    // placeholder
                    placeholder = {
                        Text(text = label)
                    },

                    // icons
                    trailingIcon =
                    {
                        if (showRightIcon) {
                            // rightIcon is read only when showRightIcon is true. The default 0 is
                            // never looked up while the flag is off.
                            Icon(painter = painterResource(id = rightIcon), contentDescription = null)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    interactionSource = internalSource,
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        backgroundColor = Color.Transparent,
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )


                // The menu is 90% of the available width. More than six entries fix its height at
                // 200sdp and the list scrolls; six or fewer let it wrap its content. The popup is
                // not focusable, so focus stays on the field, and a back press or an outside tap
                // calls onDismissRequest.
                DropdownMenu(
                    expanded = dropDownExpanded,
                    modifier = if (list.size > 6) Modifier.fillMaxWidth(0.9f)
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._200sdp)) else Modifier
                        .fillMaxWidth(0.9f),
                    onDismissRequest = onDismissRequest,
                    properties = PopupProperties(
                        focusable = false,
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true
                    ),
                    content = {
                        list.forEach { item ->
                            DropdownMenuItem(onClick = {
                                setValue(item.first.toString())
                                onItemSelected(item)
                            }) {
                                // Each entry is labelled with item.first.toString(). setValue
                                // receives that same string on a tap, before onItemSelected gets
                                // the whole pair.
                                Text(text = item.first.toString())
                            }
                        }
                    })
            }
        }

        /**
         * Disabled outlined field that acts as a button: a tap calls onClick.onItemClick(). A
         * disabled field sends no edits, so its text changes only when category is written from
         * outside, typically after the caller's picker returns.
         */
        @Composable
        public fun getCategoryTextField(
            category: MutableState<TextFieldValue>,

            onClick: OnItemClickListener
        ) {
            // Padding of start 5, top 10, end 10 and bottom 0sdp matches TextFieldWithDropdown, so
            // the two fields line up when placed in one form.
            OutlinedTextField(
                value = category.value,

                onValueChange = { category.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp

                    )
                    .clickable(onClick = { onClick.onItemClick() }),

                enabled = false,

                label = { Text(text = "Category") },

                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                ),

                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true,

                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    backgroundColor = Color.Transparent,
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2)
                )
            )

        }


      // Title above a clickable field that opens a dropdown of unitOptions.
      @Composable
      fun DropDownList(
         title: String,
         modifier: Modifier,
         unitOptions: SnapshotStateList<String>,
         unitExpanded: MutableState<Boolean>,
         unitSelection: MutableState<String>
      ) {
         // unitExpanded and unitSelection belong to the caller. The field toggles the first, and a
         // menu pick sets both, so the caller reads the choice from unitSelection.
         Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
         ) {
            // The title passes through getTextWithAsterik before display, in the 11ssp semi-bold
            // style.
            Text(
               text = title.getTextWithAsterik(),
               color = Color(MPTheme.selfOrderingAlternate),
               fontSize = dimensionResource(id = _11ssp).value.sp,
               fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
            )
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .padding(
                     top = dimensionResource(id = _3sdp),
                  ),
               contentAlignment = Alignment.TopStart
            ) {
               Text(
                  text = stringResource(id = R.string.icon_calendar),
                  modifier = Modifier
                     .align(Alignment.CenterEnd)
                     .padding(
                        end = 5.getSdp()
                     ),
                  color = Color(MPTheme.darkColor),
                  fontSize = dimensionResource(id = _14ssp).value.sp,
                  fontFamily = FontFamily(MPTheme.fontIcon),
               )

               // Modifier order sets the look. The first padding stays outside the white rounded
               // box and its hairline border, and the last 10sdp padding sits inside it, around
               // the text. The clickable comes last, so the tap area is the text region inside
               // that inner padding.
               Text(
                  modifier = Modifier
                     .fillMaxWidth()
                     .padding(
                        top = dimensionResource(id = _3sdp),
                     )
                     .background(
                        color = Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = _5sdp))
                     )
                     .border(
                        width = dimensionResource(id = _1sdp) / 2,
                        color = Color(MPTheme.extraLightGrayColor),
                        shape = RoundedCornerShape(dimensionResource(id = _5sdp))
                     )
                     .padding(
                        dimensionResource(id = _10sdp)
                     )
                     .clickable {
                        // Each tap flips unitExpanded, so tapping the field again closes an open
                        // menu.
                        unitExpanded.value = !unitExpanded.value
                     },
                  text = if (
                     unitSelection.value.toIntOrNull() == null
                  ) {
                     "Select"
                  } else {
                     // Only a value that parses as an Int reaches this branch. "7" shows "7 Days",
                     // while "", "7.5" or "abc" fall back to "Select".
                     unitSelection.value + " Days"
                  },
                  color = Color.Black,
                  fontSize = dimensionResource(id = _12ssp).value.sp,
                  fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
               )

               // The menu width comes from MPCommonSizes.get30DifferenceHalfScreenWidth(). A back
               // press or an outside tap closes it through onDismissRequest.
               DropdownMenu(
                  modifier = Modifier.width(
                     width = MPCommonSizes.get30DifferenceHalfScreenWidth()
                  ),
                  expanded = unitExpanded.value, onDismissRequest = {
                     unitExpanded.value = false
                  },
                  properties = PopupProperties(
                     focusable = false,
                     dismissOnBackPress = true,
                     dismissOnClickOutside = true
                  )
               ) {
                  // Options are listed in list order, and picking one stores its text and closes
                  // the menu. An option must parse as an Int to show as "N Days" in the field.
                  unitOptions.forEach { option ->
                     DropdownMenuItem(onClick = {
                        unitSelection.value = option
                        unitExpanded.value = false
                     }) {
                        Text(text = option)
                     }
                  }
               }

               Text(
                  text = stringResource(id = R.string.icon_network),
                  modifier = Modifier
                     .align(Alignment.CenterEnd)
                     .padding(
                        end = 5.getSdp()
                     ),
                  color = Color(MPTheme.darkColor),
                  fontSize = dimensionResource(id = _14ssp).value.sp,
                  fontFamily = FontFamily(MPTheme.fontIcon),
               )
            }
         }
      }

        // Row of customer tabs; the tab whose position matches screenPosition is
        // drawn with dark text and a highlighted underline.
        @Composable
        fun CustomerNavigation(arr: SnapshotStateList<TabSelector>, screenPosition:
                               MutableState<Int>, onClick: (Int) -> Unit) {
            // The bold font is built once per composition and shared by every tab label.
            val font = MPTheme.boldFont?.let { FontFamily(it) }
            // Fixed 50sdp bar. Each tab Column takes weight(1f), so n tabs split the width
            // equally; three tabs get a third each.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._50sdp)), verticalAlignment =
            Alignment.Top,
                horizontalArrangement = Arrangement.Start) {

                // Iterating the SnapshotStateList during composition makes the bar recompose when
                // tabs are added, removed or replaced.
                arr.forEach {
                    Column(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(), verticalArrangement =
                    Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // The whole label area above the underline is the tap target. It sends the
                        // tab's position field, not its list index, to onClick, and only the
                        // caller changes screenPosition.
                        Box(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal =
                            dimensionResource(id = R.dimen._10sdp))
                            .clickable { onClick(it.position) }, contentAlignment = Alignment.TopStart) {
                            Text(text = it.name,
                                modifier = Modifier.align(Alignment.Center),
                                color = if (it.position == screenPosition.value) Color(MPTheme.blackColor2)
                                else Color(
                                    MPTheme.grayColor
                                ),
                                fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
                                fontFamily = font, textAlign = TextAlign.Center)
                        }
                        // Selection is decided by position == screenPosition.value. Two tabs with
                        // the same position both show as selected, and a value matching no tab
                        // leaves every underline light grey.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._3sdp))
                            .background(if (it.position == screenPosition.value) Color(MPTheme.highlightColor)
                            else Color(
                                MPTheme.lightGrayColor
                            )))
                    }
                }
            }
        }


// The companion object holds the composable that draws the detail screen's top bar.

        @Composable
        fun DetailsTopBar(title:String,screenPosition : MutableState<Int>, onRightIconClicked : (Int) -> Unit) {
            // The Box stacks three parts at the start, centre and end of a bar
            // MPCommonComposeUI.topBarHeight high, with 13sdp padding on each side.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(MPCommonComposeUI.topBarHeight)
                .padding(
                    start = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                    end = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                )
                .background(Color(MPTheme.whiteColor))) {
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_back)),
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = { }
                )

                // The title is centred over the whole bar width, not in the space between the side
                // controls.
                Text(
                    text = title,
                    modifier =  Modifier.align(Alignment.Center),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    color = Color(MPTheme.selfOrderingAlternate),
                    textAlign = TextAlign.Center
                )
                Row(modifier = Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically){
                    // The plus icon appears only at position 1. Like the text button next to it,
                    // it reports that position through onRightIconClicked.
                    if(screenPosition.value == 1) {
                        ClickableText(
                            text = AnnotatedString(stringResource(id = R.string.icon_add)),
                            modifier = Modifier.padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon!!)
                            ),
                            onClick = { onRightIconClicked(screenPosition.value) }
                        )
                    }
                    // Label by position: 0 gives "Edit", 1 gives "New", and any other position an
                    // empty string. A tap sends the current position, so the caller tells the
                    // actions apart by that number.
                    ClickableText(
                        text = when (screenPosition.value) {
                            0 -> {
                                AnnotatedString("Edit")
                            }
                            1 -> {
                                AnnotatedString("New")
                            }
                            else -> {
                                AnnotatedString("")
                            }
                        },
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),
                        onClick = { onRightIconClicked(screenPosition.value) }
                    )
                }
            }

        }

    // Builds the customer address bottom sheet.
    @Composable
    fun UpdateCustomerAddressSheetView(
      listener: CustomerListener, addressListener: AddressListener,
      dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
      dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>, setValue: (String) -> Unit,
      setValueShipping: (String) -> Unit,
      onItemSelected: (String, String) -> Unit,
      onItemSelectedShipping: (String, String) -> Unit, onDismissRequest: () -> Unit,
      onDismissRequestShipping: () -> Unit, dropDownExpanded: MutableState<Boolean>,
      dropDownExpandedShipping: MutableState<Boolean>,
      wholeaddress: MutableState<TextFieldValue>,
      wholeaddressShipping: MutableState<TextFieldValue>, addressline1: MutableState<TextFieldValue>,
      line2: MutableState<TextFieldValue>, city: MutableState<TextFieldValue>,
      state: MutableState<TextFieldValue>, zipcode: MutableState<TextFieldValue>,
      shippingAddressline1: MutableState<TextFieldValue>,
      shippingLine2: MutableState<TextFieldValue>, shippingCity: MutableState<TextFieldValue>,
      shippingState: MutableState<TextFieldValue>, shippingZipcode: MutableState<TextFieldValue>,
      sameAsBilling: MutableState<Boolean>, firstname: MutableState<TextFieldValue>,
      lastname: MutableState<TextFieldValue>, email: MutableState<TextFieldValue>,
      alternateemail: MutableState<TextFieldValue>, mobile: MutableState<TextFieldValue>,
      workphone: MutableState<TextFieldValue>
    ) {
      // The scaffold state is remembered here and shared with both the sheet content and the page
      // body. Either side can therefore expand or collapse the same sheet.
      val scaffoldState = rememberBottomSheetScaffoldState()
      // Scope tied to this composable and passed to both sides, so suspend sheet calls can be
      // launched from click handlers. Its jobs are cancelled when the view leaves composition.
      val coroutineScope = rememberCoroutineScope()
      // Keyed on the sheet's settled value, so the effect restarts each time the sheet settles in
      // a new state. It runs the block that SheetStateLogger returns inside the effect's coroutine
      // scope.
      LaunchedEffect(key1 = scaffoldState.bottomSheetState.currentValue) {
        SheetStateLogger(scaffoldState)(this)
      }
      val sdp = 0.sdp

      // The sheet content gets the billing and shipping holders, each set with its own options,
      // expanded flag and callbacks, plus both whole-address values and the address listener. The
      // body gets only wholeaddress, for display beside the customer fields. Zero elevation and a
      // transparent background leave the sheet's look to its content.
      BottomSheetScaffold(
        sheetContent = {
          CustomerAddressSheetContent(
            coroutineScope, scaffoldState, dropDownExpanded, addressline1,
            setValue, onItemSelected, onDismissRequest, dropDownOptions, line2, city, state, zipcode,
            sameAsBilling,
            dropDownExpandedShipping, shippingAddressline1, setValueShipping, onItemSelectedShipping,
            onDismissRequestShipping, dropDownOptionsShipping,
            shippingLine2, shippingCity, shippingState, shippingZipcode, wholeaddress,
            wholeaddressShipping, addressListener
          )(this)
        },
        scaffoldState = scaffoldState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        sheetPeekHeight = sdp,
        content = {
          CustomerAddressSheetBodyContent(
            wholeaddress, listener, firstname, lastname, email,
            alternateemail, mobile, workphone, coroutineScope, scaffoldState
          )(it)
        }
      )
    }


        // Customer Update Start
        // "Update Customer" screen: a top bar, a thin divider and the customer form.
        @Composable
        fun CustomerView(
                modalBottomSheetState: (Boolean) -> Unit,
                address: MutableState<TextFieldValue>,
                listener: CustomerListener,
                firstname: MutableState<TextFieldValue>,
                lastname: MutableState<TextFieldValue>,
                email: MutableState<TextFieldValue>,
                alternateemail: MutableState<TextFieldValue>,
                mobile: MutableState<TextFieldValue>,
                workphone: MutableState<TextFieldValue>
        ) {
            // imePadding on the outer Column moves the content up by the keyboard height while the
            // keyboard is open.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The title is a literal string, drawn by MPCommonComposeUI.TopBar.
                MPCommonComposeUI.TopBar("Update Customer")

                // Hairline under the top bar: 10sdp top padding, then a line half of 1sdp high.
                Spacer(
                    Modifier
                        .padding(top = dimensionResource(R.dimen._10sdp))
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )

                // Passes every holder through unchanged. UpdateNewCustomer writes edits into them
                // and submits from them.
                UpdateNewCustomer(
                    modalBottomSheetState, address, listener, firstname,
                    lastname, email, alternateemail, mobile, workphone
                )

            }

        }
        // Customer Update End


// Companion composable that lays out the customer form fields, the address
// picker row and the update button.
        /**
         * Lays out the editable customer fields. The caller owns every MutableState and reads the
         * result from them. This function only writes each edit back into its state, opens the
         * address sheet through modalBottomSheetState(true), and hands all holders to
         * the submit action (UpdateCustomerSubmitAction) on tap.
         */
        @Composable
        fun UpdateNewCustomer(
            modalBottomSheetState: (Boolean) -> Unit,
            address:MutableState<TextFieldValue>,
            listener: CustomerListener,
            firstname:MutableState<TextFieldValue>,
            lastname:MutableState<TextFieldValue>,
            email:MutableState<TextFieldValue>,
            alternateemail:MutableState<TextFieldValue>,
            mobile:MutableState<TextFieldValue>,
            workphone:MutableState<TextFieldValue>
        ) {

            // The scrolling form takes weight(1f) and the submit bar below keeps its natural
            // height. The bar stays at the bottom while the fields scroll above it.
            Column(modifier = Modifier
                .background(Color(whiteColor))
                .fillMaxSize()
                .imePadding()) {
                // The form fills the height the button leaves and scrolls inside it when the
                // fields are taller. The second positional padding argument sets vertical padding
                // to 0.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), 0.dp)) {
                    // First and last name share one row at equal weights. Side padding of 10/5 and
                    // 5/10sdp leaves a 10sdp gap between them and matches the outer margins of the
                    // full-width fields.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Every first-name edit passes through capitalizeLetters. copy keeps the
                        // field's own selection and composition range with the new text.
                        OutlinedTextField(modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                            value = firstname.value,
                            singleLine = true,
                            onValueChange = {
                                firstname.value = it.copy(text = capitalizeLetters(it.text))
                                            },
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    // When mediumFont is null the style gets a null family, which
                                    // means the default font. The same check repeats for every
                                    // field below.
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            ),
                            label = { Text(text = "First Name") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text),
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color(inputBoxBordersColor),
                                unfocusedIndicatorColor = Color(blackColor2),
                                focusedLabelColor = Color(inputBoxBordersColor),
                                unfocusedLabelColor = Color(blackColor2)
                            ))
                        // The last name gets the same word capitalization as the first name.
                        OutlinedTextField(modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                            value = lastname.value,
                            singleLine = true,
                            onValueChange ={
                                lastname.value = it.copy(text = capitalizeLetters(it.text))
                            },
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            ),
                            label = { Text(text = "Last Name") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text),
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color(inputBoxBordersColor),
                                unfocusedIndicatorColor = Color(blackColor2),
                                focusedLabelColor = Color(inputBoxBordersColor),
                                unfocusedLabelColor = Color(blackColor2)
                            ))
                    }
                    // Email is stored exactly as typed, with the email keyboard. No format check
                    // happens in this form.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = email.value,
                        singleLine = true,
                        onValueChange ={
                            email.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Email") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Mobile uses the number keyboard, which is only a hint to the input method.
                    // Any text still reaches mobile.value unfiltered.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = mobile.value,
                        singleLine = true,
                        onValueChange ={
                            mobile.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Mobile") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // The alternate email sits below mobile on screen and is stored as typed, like
                    // the main email.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = alternateemail.value,
                        singleLine = true,
                        onValueChange ={
                            alternateemail.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Alternate Email") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Work phone uses the number keyboard with no filtering, like mobile.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = workphone.value,
                        singleLine = true,
                        onValueChange ={
                            workphone.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Work Phone") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Address picker: outer padding, a white rounded background and a 1sdp
                    // primary2Color border, then inner padding. The clickable is last, so taps
                    // register on the inner area holding the icon and text.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp),
                            bottom = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)
                        )
                        .background(
                            Color(whiteColor),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                        )
                        .border(
                            dimensionResource(id = com.intuit.sdp.R.dimen._1sdp),
                            Color(primary2Color),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp),
                            bottom = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)
                        )
                        .clickable {
                            // The callback only asks the caller to show the sheet. The address
                            // text below changes only when the caller writes address.
                            modalBottomSheetState(true)
                        }) {
                        // Location glyph drawn in the icon font, to the left of the label column.
                        Text(text = stringResource(id = R.string.icon_location),
                            color = Color(primary2Color),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = FontFamily(fontIcon))
                        Column(modifier = Modifier
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                            .fillMaxWidth()) {
                            Text(text = "Address",
                                modifier = Modifier.fillMaxWidth(),
                                color = Color(primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            )
                            // The current address appears under the label only when its text is
                            // non-empty. An empty holder shows just the "Address" label.
                            if (address.value.text.length>0){
                                Text(text = address.value.text,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = Color(selfOrderingAlternate),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                                    fontFamily = if (mediumFont!=null){
                                        FontFamily(mediumFont!!)
                                    } else {
                                        null
                                    }
                                )
                            }
                        }
                    }
                }
                // The submit bar sits outside the scrolling Column, so it stays in view.
                // fillMaxWidth with centred text spreads the label across the whole primaryColor
                // bar.
                ClickableText(modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                    .background(
                        Color(primaryColor),
                        RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                    )
                    .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp),
                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp)),
                    text = AnnotatedString("Update Customer"),
                    style = TextStyle(
                        color = Color(whiteColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = if (semiBoldFont!=null){
                            FontFamily(semiBoldFont!!)
                        } else {
                            null
                        },
                        textAlign = TextAlign.Center)
                ) {
                    // The MutableState holders are passed rather than their values, so
                    // the submit action sees the text as it is at the moment of the tap. The
                    // character offset that ClickableText supplies is ignored, so a tap anywhere
                    // on the text submits.
                    UpdateCustomerSubmitAction(
                        firstname,
                        lastname,
                        email,
                        alternateemail,
                        mobile,
                        workphone,
                        listener
                    )(it)
                }
            }

        }


        // Collapsible sections with customer details, customer info, saved cards and addresses.
        @Composable
        fun CustomerDetailsView(customer: CBCustomer? , cardDetails : SnapshotStateList<CBCardDetail>){

            // Only the details card starts open; the other three start closed. remember keeps the
            // flags across recompositions but resets them when the view leaves composition.
            var detailsExpanded by remember { mutableStateOf(true) }
            var infoExpanded by remember { mutableStateOf(false) }
            var savedCardsExpanded by remember { mutableStateOf(false) }
            var addressExpanded by remember { mutableStateOf(false) }
            // The whole view scrolls vertically. The cards are stacked without weights, so each
            // takes its natural height.
            Column(modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The name parts are formatted separately and joined with one space for the header
                // and initials.
                val customerFirstName = customer?.firstName?.formatName()
                val customerLastName = customer?.lastName?.formatName()
                val customerName = "$customerFirstName $customerLastName"
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen._10sdp),
                            vertical = dimensionResource(id = R.dimen._15sdp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Initials circle, 37sdp, built by toNameInitials from the joined name.
                    Text(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen._37sdp))
                            .background(
                                Color(MPTheme.primary2Color),
                                shape = CircleShape
                            )
                            .padding(dimensionResource(id = R.dimen._3sdp))
                            .wrapContentHeight(Alignment.CenterVertically),
                        text = customerName.toNameInitials(),
                        fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        color = Color(MPTheme.whiteColor),
                        textAlign = TextAlign.Center,

                        )
                    Column(modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        Text(modifier = Modifier
                            .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            text = customerName,
                            fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(MPTheme.blackColor2)
                        )
                        // Last Modified comes from getDateTimeByFormat with the pattern " MM-dd-yy
                        // hh:mm a", leading space included, and is then upper-cased. A missing
                        // dateModified passes 0.0.
                        Text(modifier = Modifier
                            .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            text = "Last Modified: ${MPUtility.getDateTimeByFormat(customer?.dateModified?: 0.0, " MM-dd-yy hh:mm a").toUpper() }",
                            fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            color = Color(MPTheme.grayColor))
                    }
                }
                // Card shell: a 10sdp outer margin, then a shadow and a rounded white background.
                // All four cards repeat this shell with their own expansion flag.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // The whole header row toggles detailsExpanded. clickable comes before
                    // padding, so the padding is part of the tap area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { detailsExpanded = !detailsExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The header text and arrow turn primaryColor while the card is open and
                        // blackColor2 while it is closed.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = localizedString(R.string.customer_detail),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (detailsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (detailsExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (detailsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    // Collapsed sections are not composed at all, so their rows cost nothing until
                    // opened.
                    if (detailsExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Rows alternate extraLightGray and white backgrounds, separated by
                            // 1sdp light-grey spacers. The same pattern runs through every card.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.first_name),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // A null first name shows "-" passed through formatName. The last
                                // name uses the same fallback.
                                Text(
                                    text = (customer?.firstName ?: "-").formatName(),
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.last_name),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = (customer?.lastName ?: "-").formatName(),
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor))
                            }

                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.email_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // Email, alternate email and mobile show the stored text, or "-"
                                // when null. An empty string shows blank, not "-".
                                Text(
                                    text = customer?.email1?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.alternate_email_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = customer?.email2?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.mobile_number),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = customer?.mobilePhone?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }

                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))


                        }
                    }

                }

                // Customer Info card: creation and modification dates, closed at start.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { infoExpanded = !infoExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Customer Info",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (infoExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (infoExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (infoExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    if (infoExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = "Joined On",
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // Uses the same date pattern as the header, with dateCreated
                                // defaulting to 0.0 when absent.
                                Text(
                                    text = MPUtility.getDateTimeByFormat(customer?.dateCreated ?: 0.0, " MM-dd-yy hh:mm a").toUpper()?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = "Last Modified",
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = MPUtility.getDateTimeByFormat(customer?.dateModified ?: 0.0, " MM-dd-yy hh:mm a").toUpper()?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor))
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                        }
                    }

                }


                // Saved Cards card: one striped row per card that has a token.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { savedCardsExpanded = !savedCardsExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Saved Cards",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (savedCardsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (savedCardsExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (savedCardsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    // The body appears only when the card is open and cardDetails has entries. An
                    // open card with an empty list shows just the header.
                    if (savedCardsExpanded && cardDetails.size > 0) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Walks the list by index because the index picks the stripe colour.
                            // The index counts skipped cards too, so two visible rows can share a
                            // colour when a card between them is skipped.
                            for (i in cardDetails.indices) {
                                val cc = cardDetails[i]
                                // Cards with a null or empty token are left out entirely, both row
                                // and divider.
                                if (cc?.token.isNullOrEmpty())
                                    continue
                                var expiryDate = ""
                                // Expiry is shown only when expiryYear is non-empty, as month/year
                                // with an absent month left empty. Month "04" and year "27" give
                                // "04/27", and a missing month gives "/27".
                                if (!cc?.expiryYear.isNullOrEmpty()) {
                                    expiryDate = "${cc?.expiryMonth ?: ""}/${cc?.expiryYear ?: ""}"
                                }
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Color(if (i % 2 == 0) MPTheme.extraLightGrayColor else MPTheme.whiteColor))
                                        .padding(dimensionResource(id = R.dimen._10sdp)),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The label is the type and last four joined by a space.
                                    // cardType wins, and type is used only when cardType is null
                                    // or empty.
                                    var type = cc?.cardType ?: ""
                                    val lastDigits = cc?.lastFour ?: ""
                                    if (type.isEmpty())
                                        type = cc?.type ?: ""

                                    Text(
                                        text = type + " " + lastDigits,
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        color = Color(MPTheme.blackColor2)
                                    )

                                    Text(
                                        text = expiryDate,
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        color = Color(MPTheme.grayColor)
                                    )
                                }

                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(dimensionResource(id = R.dimen._1sdp))
                                        .background(Color(MPTheme.lightGrayColor))
                                )
                            }

                        }
                    }
                }

                // Address Information card: billing and shipping lines built by
                // getCustomerAddresses.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { addressExpanded = !addressExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Address Information",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (addressExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (addressExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (addressExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }

                    // getCustomerAddresses runs on every composition of this card, open or closed,
                    // because it sits outside the if. Each run performs one database lookup per
                    // address ID.
                    val addresses = getCustomerAddresses(customer)
                    if (addressExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.billing_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // addresses.first is the billing string and addresses.second the
                                // delivery string shown under the shipping label. Either can be
                                // empty.
                                Text(
                                    text = addresses.first,
                                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.shipping_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = addresses.second,
                                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                        }
                    }

                }


            }
        }


// Companion helpers that build the billing and delivery address strings for a customer.

        fun getCustomerAddresses(customer: CBCustomer?) : Pair<String ,String>{
            // Each ID in the customer's addressList is looked up with the current location ID from
            // MPLocationManager. Results keep list order, and null lookups stay in the list as
            // null entries. A null customer or list leaves the list empty.
            val address = ArrayList<CBAddress?>()

            customer?.addressList?.forEach {
                address.add(CouchbaseDBHelper.getAddressByAddressID(it, MPLocationManager.getLocationID()))
            }

            // find takes the first address whose type is exactly "billing", so case matters. Null
            // entries never match, and with no match the billing string stays empty.
            val billingAddress = address?.find { it?.type == "billing" }
            // Same rule for "delivery". This address feeds the shipping label in
            // CustomerDetailsView.
            val deliveryAddress = address?.find { it?.type == "delivery" }

            // Parts are appended only when non-empty; the elvis binds before >, so a null part
            // counts as length 0. address1, address2 and city each end with ", ", the state has no
            // separator, and the zip is prefixed with "-".
            var billingAddressString = java.lang.StringBuilder()
            if (billingAddress?.address1?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.address1}, ")
            }
            if (billingAddress?.address2?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.address2}, ")
            }
            if (billingAddress?.city?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.city}, ")
            }
            if (billingAddress?.state?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.state}")
            }
            // Example: address1 "a1", city "c", state "s" and zip "z" give "a1, c, s-z". With no
            // state the same parts give "a1, c, -z", and a zip alone gives "-z".
            if (billingAddress?.zip?.length ?: 0 > 0) {
                billingAddressString.append("-${billingAddress?.zip}")
            }

            // The delivery string is built by the same rules as the billing one, from the delivery
            // address.
            var deliveryAddressString = java.lang.StringBuilder()
            if (deliveryAddress?.address1?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.address1}, ")
            }
            if (deliveryAddress?.address2?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.address2}, ")
            }
            if (deliveryAddress?.city?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.city}, ")
            }
            if (deliveryAddress?.state?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.state}")
            }
            if (deliveryAddress?.zip?.length ?: 0 > 0) {
                deliveryAddressString.append("-${deliveryAddress?.zip}")
            }

            // Billing comes first and delivery second. With no matching address, either string is
            // empty, never null.
            return Pair(billingAddressString.toString(), deliveryAddressString.toString())
        }        


        // Customer transaction history: the transaction list, a search field and a filter button.
        @Composable
        fun CustomerTransactionHistoryView(
            demoTransaction: SnapshotStateList<MPOrderPayment>,
            filters: MutableState<Int>,
            onTransactionsRefresh: (Pair<String, Int>) -> Unit,
            onFilterClicked: () -> Unit
        ) {
            // The search text lives here, not with the caller. It survives recomposition but
            // resets when the view leaves composition, and the caller sees it only through
            // onTransactionsRefresh.
            val textFieldValue = remember {
                mutableStateOf(TextFieldValue())
            }
            // The list state is shared by the LazyColumn and the scroll connection, which reads
            // its visible items.
            val listState = rememberLazyListState()
            // Remembered once, so the object keeps the listState, textFieldValue and
            // demoTransaction from the first composition. Reads through them see current contents,
            // but a different list object passed later is not seen.
            val nestedScrollConnection = remember {
                object : NestedScrollConnection {
                    /**
                     * onPostScroll runs after the list has used its share of each scroll delta.
                     * Returning Offset.Zero claims none of what is left for outer scrollers.
                     */
                    override fun onPostScroll(
                        consumed: Offset,
                        available: Offset,
                        source: NestedScrollSource
                    ): Offset {
                        // Ask for more transactions once the last row is visible
                        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                        // The request repeats on every post-scroll pass while the last row is
                        // visible, so the caller must tolerate the same pair arriving several
                        // times. With 20 rows, a last visible index of 19 sends the query with 20
                        // as the second value.
                        if (lastVisibleIndex != null && lastVisibleIndex >= demoTransaction.size - 1) {
                            onTransactionsRefresh(Pair(textFieldValue.value.text, demoTransaction.size))
                        }
                        return Offset.Zero
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxSize().imePadding()
            ) {
                // An empty list shows only the no-orders text. No LazyColumn exists then, so
                // paging cannot fire until the caller adds rows, for example through a search.
                if (demoTransaction.isEmpty()) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.fillMaxWidth().fillMaxHeight().weight(1f)
                    ) {
                        Text(
                            text = AnnotatedString(stringResource(R.string.no_orders_found)),
                            modifier = Modifier
                                .padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                                .align(Alignment.CenterVertically),
                            style = TextStyle(
                                color = Color(MPTheme.grayColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                } else {
                    // nestedScroll sits on the LazyColumn's own modifier, so its post-scroll
                    // events reach the connection. contentPadding adds 8sdp above the first row
                    // and below the last.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier
                            .nestedScroll(nestedScrollConnection)
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(vertical = dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)),
                        // One closed-order row per payment; a tap opens that order's details.
                        content = TransactionListContent(demoTransaction)
                    )
                }
                /* Transaction Search view */
                // This container modifier is built but not applied to any layout.
                if (MPUtility.isPayrocFlavor()) {
                    Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp))
                        .shadow(
                            dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                        )
                        .background(Color(MPTheme.whiteColor),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)))
                        .wrapContentHeight(Alignment.CenterVertically)
                } else {
                    Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp))
                        .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                        .background(Color(MPTheme.lightGrayColor), CircleShape)
                        .border(MPCommonSizes.borderWidth, Color(MPTheme.primary2Color), CircleShape)
                        .wrapContentHeight(Alignment.CenterVertically)
                }
                // The search box and the filter button share one row with 10sdp padding. The box
                // takes weight(1f), and the button keeps its natural size.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                ) {
                    // MPUtility's flavor check picks the box style. True gives a white box with
                    // rounded corners (5sdp shadow, 8sdp background); false gives a grey pill with
                    // a primary2Color border.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = if (MPUtility.isPayrocFlavor()) {
                            Modifier.weight(1f)
                                .shadow(
                                    dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                    RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                                )
                                .background(Color(MPTheme.whiteColor),
                                    RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)))
                                .wrapContentHeight(Alignment.CenterVertically)
                        } else {
                            Modifier.weight(1f)
                                .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                                .background(Color(MPTheme.lightGrayColor), CircleShape)
                                .border(MPCommonSizes.borderWidth,
                                    Color(MPTheme.primary2Color),
                                    CircleShape)
                                .wrapContentHeight(Alignment.CenterVertically)
                        }
                    ) {
                        // Every keystroke stores the text and calls onTransactionsRefresh with 0
                        // as the second value, so each change restarts the results from the top.
                        // Nothing here delays or batches these calls.
                        TextField(
                            value = textFieldValue.value,
                            onValueChange = {
                                textFieldValue.value = it
                                onTransactionsRefresh(Pair(it.text, 0))
                            },
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                                ),
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                            ),
                            placeholder = {
                                CustomerTransactionPlaceholder()
                            },
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedLabelColor = Color.Transparent
                            )
                        )
                        // The search glyph is decoration only and has no click handler.
                        Text(
                            text = AnnotatedString(stringResource(R.string.icon_search)),
                            modifier = Modifier
                                .padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._27ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    /* Transaction Filter icon view */
                    Box {
                        // The filter button only calls onFilterClicked. filters changes only when
                        // the caller writes it.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_calendar)),
                            modifier = Modifier
                                .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                                .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                                .background(
                                    Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor),
                                    CircleShape
                                )
                                .border(MPCommonSizes.borderWidth, Color(MPTheme.primary2Color), CircleShape)
                                .padding(dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = { onFilterClicked() }
                        )
                        // A small primaryColor dot on the top-end corner appears only when
                        // filters.value is exactly 1. Any other value, higher counts included,
                        // shows no dot.
                        if (filters.value == 1)
                            Text(
                                text = "",
                                modifier = Modifier
                                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp))
                                    .size(dimensionResource(id = com.intuit.sdp.R.dimen._13sdp))
                                    .background(
                                        Color(MPTheme.primaryColor),
                                        CircleShape
                                    )
                                    .align(Alignment.TopEnd),
                                textAlign = TextAlign.Center,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._5ssp).value.sp,
                                color = Color.White,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                            )
                    }
                }
            }
        }


        /**
         * Top selection bar: a row of clickable labels, one per entry of [arr].
         * The entry whose key equals [visibleLay] is shown as selected; clicking
         * a label passes its key to [onClick].
         */
        @Composable
        fun commonTopSelectionBar(
            arr: ArrayList<Pair<Int, String>>,
            sideMargin: Dp,
            showBottomLine: Boolean,
            visibleLay: Int,
            onClick: (Int) -> Unit
        ) {

            // The flavor check picks between an underline tab bar (true) and a grey segmented bar
            // (false). showBottomLine is used only by the segmented bar.
            if (MPUtility.isPayrocFlavor()) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // A leading spacer, sideMargin wide, extends the grey 3sdp underline into
                        // the side margin. A matching spacer closes the row at the end.
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen._3sdp))
                                .width(sideMargin)
                                .background(Color(MPTheme.lightGrayColor))
                                .align(alignment = Alignment.Bottom)
                        )

                        // Each label Column takes weight(1f), so the labels split the width
                        // between the two side spacers equally.
                        for (pair in arr) {

                            val text = AnnotatedString(pair.second)
                            Column(
                                modifier = Modifier.weight(1f),
                            ) {

                                // ClickableText passes a character offset, which is ignored. Any
                                // tap on the label sends pair.first.
                                ClickableText(
                                    onClick = { onClick(pair.first) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = dimensionResource(id = R.dimen._10sdp)),
                                    text = text,
                                    style = TextStyle(
                                        color = if (visibleLay == pair.first) Color(MPTheme.blackColor2) else Color(MPTheme.grayColor),
                                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        textAlign = TextAlign.Center,
                                    )
                                )

                                // The selected tab gets a highlightColor underline and the others
                                // lightGray, the same grey as the side spacers.
                                val color1 = Color(if (visibleLay == pair.first) MPTheme.highlightColor else MPTheme.lightGrayColor)
                                Spacer(
                                    modifier = Modifier
                                        .height(dimensionResource(id = R.dimen._3sdp))
                                        .fillMaxWidth()
                                        .background(color1)
                                )
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen._3sdp))
                                .width(sideMargin)
                                .background(Color(MPTheme.lightGrayColor))
                                .align(alignment = Alignment.Bottom)
                        )
                    }
                }
            } else {
                // Segmented bar: sideMargin padding outside a grey rounded track, then 5sdp of
                // padding inside it.
                Column(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .padding(
                                start = sideMargin,
                                top = dimensionResource(id = R.dimen._10sdp),
                                end = sideMargin
                            )
                            .fillMaxWidth()
                            .background(
                                Color(MPTheme.lightGrayColor), RoundedCornerShape(dimensionResource(R.dimen._3sdp))
                            )
                            .padding(dimensionResource(id = R.dimen._5sdp)),
                        horizontalArrangement = Arrangement.Start
                    ) {

                        for (pair in arr) {
                            val text = AnnotatedString(pair.second)
                            // The selected segment gets a white rounded background and 7sdp
                            // vertical padding, against 5sdp for the others, so it stands 4sdp
                            // taller. If no key equals visibleLay, the whole track is 4sdp lower;
                            // the text colour is the same either way.
                            ClickableText(onClick = { onClick(pair.first) }, modifier = if (visibleLay == pair.first) {
                                Modifier
                                    .weight(1f)
                                    .background(
                                        Color.White,
                                        RoundedCornerShape(dimensionResource(R.dimen._3sdp))
                                    )
                                    .padding(vertical = dimensionResource(id = R.dimen._7sdp))
                            } else {
                                Modifier
                                    .weight(1f)
                                    .background(Color.Transparent)
                                    .padding(vertical = dimensionResource(id = R.dimen._5sdp))

                            }, text = text, style = TextStyle(
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ))
                        }
                    }

                    // The divider under the bar is drawn only when showBottomLine is true, 10sdp
                    // below the track.
                    if (showBottomLine) {
                        Spacer(
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen._10sdp))
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }
                }
            }
        }

        // Upper-cases the first letter of every word and keeps the rest as typed ("john mcDonald"
        // gives "John McDonald"); the length stays the same, so the selection stays valid.
        fun capitalizeLetters(text: String): String =
            text.split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(java.util.Locale.getDefault()) } }

        // Hint of the customer transaction search field.
        @Composable
        fun CustomerTransactionPlaceholder() {
            // Hint text in placeHolderColor, which TextField shows only while the search field is
            // empty.
            Text(
                text = localizedString(R.string.search),
                color = Color(MPTheme.placeHolderColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
            )
        }
    }
}
