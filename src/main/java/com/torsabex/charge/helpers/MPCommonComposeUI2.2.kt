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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

/**
 * The composables live in the companion object, so callers use them through the class name without
 * creating an instance.
 */
class MPCommonComposeUI2 {
      companion object{

// Draws one cart line: either a course header or an item with its quantity stepper and price.
@Composable
fun CartItem(demoData: MPCartCourseDM,onClick: OnItemClickListener,itemH: Dp){
    // Every cart line gets the same fixed height itemH, whether it is a course header or an item.
    Column(
        modifier = Modifier.fillMaxWidth().height(itemH).background(Color.White)
            .padding(horizontal = dimensionResource(R.dimen._5sdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A line that carries a courseDM is drawn only as a course header; none of its itemList
        // fields are read or shown.
        if (demoData?.courseDM !=null){
            Row(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen._10sdp)).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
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
                Column(modifier = Modifier.weight(4f),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Tapping the name reports "open_modifier" with the row's view id. Each
                        // control sends its own action string and view id, so changing either
                        // changes what the listener receives.
                        Text(
                            text = demoData.itemList?.name.orEmpty(),
                            modifier =Modifier.padding(start = dimensionResource(R.dimen._10sdp),end = dimensionResource(R.dimen._3sdp)).clickable { onClick.onItemClicked(demoData,"open_modifier",R.id.rl_recycler_cellitemcartitems)},
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            }
                        )

                        // The edit icon appears only when isQuickItem is exactly 1. Any other
                        // value, or a missing itemList, hides it.
                        if (demoData?.itemList?.isQuickItem == 1) {
                            Text(
                                text = localizedString(R.string.icon_edit_n),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontFamily = MPTheme.fontIcon?.let {
                                    FontFamily(
                                        it
                                    )
                                },
                                modifier = Modifier.clickable {
                                    onClick.onItemClicked(
                                        demoData,
                                        "mp_quick_item",
                                        R.id.img_cartlist_row2_itemdetails
                                    )
                                },

                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp
                            )
                        }
                    }
                    // The modifier line is drawn only when modstringbuilder has text.
                    // modQuantityAttribute is shown beside it in semi-bold.
                    if (!demoData?.itemList?.modstringbuilder.isNullOrEmpty())
                    {
                        Row(
                            modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp)),
                            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                        ) {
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
                    // This stepper row has no weight, so the Row measures it first. The leftover
                    // width is then split 4:2 between the name column and the price row. For
                    // example, 300 of width with 60 taken by the stepper leaves 160 for the name
                    // and 80 for the price.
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
                        // Minus and add both send the row's view id, so only their action strings
                        // tell them apart.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_minus)), modifier = Modifier.wrapContentHeight().padding(horizontal = dimensionResource(
                                R.dimen._5sdp)).align(Alignment.CenterVertically),
                            style = TextStyle (
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = {
                                onClick.onItemClicked(demoData,"minus", R.id.rl_recycler_cellitemcartitems)
                            }
                        )

                        // A missing quantity is formatted as 0.0, so the stepper still shows a
                        // number.
                        val formattedQty = MPUtility.getFormattedQty(demoData?.itemList?.quantity ?:0.0)
                        Text(
                            text = formattedQty.toString(),
                            modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically).padding(horizontal = dimensionResource(
                                R.dimen._3sdp)).background(Color.Transparent).clickable {
                                // Tapping the quantity sends "add_qty_dialog" with the quantity
                                // field's id instead of the row id.
                                onClick.onItemClicked(demoData,"add_qty_dialog", R.id.et_cartqty)
                            },
                            color =Color.Unspecified,
                            fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                            textAlign = TextAlign.Center
                        )

                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_add)), modifier = Modifier.wrapContentHeight().padding(horizontal = dimensionResource(
                                R.dimen._5sdp)).align(Alignment.CenterVertically),
                            style = TextStyle (
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = {
                                onClick.onItemClicked(demoData,"add", R.id.rl_recycler_cellitemcartitems)
                            }
                        )
                    }

                Row(
                    modifier = Modifier.weight(2f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The line total is unit price times quantity, and a missing value counts as
                    // 0.0. For example, a price of 2.5 and a quantity of 3 give 7.5, and no price
                    // gives 0.0.
                    var total =(demoData?.itemList?.itemPrice ?: 0.0) * (demoData?.itemList?.quantity ?: 0.0)
                    // The price edit icon is hidden once the order is partially paid, so the price
                    // cannot be edited from this line after that.
                    if (MPAddOrderManager.isOrderPartiallyPaid.not()) {
                        Text(
                            text = localizedString(R.string.icon_edit_n),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            modifier = Modifier.clickable {
                                onClick.onItemClicked(
                                    demoData,
                                    "mp_edit_price_popup",
                                    R.id.txt_cartlist_row2_price
                                )
                            },

                            fontSize = dimensionResource(id = R.dimen._16ssp).value.sp
                        )
                    }

                // The total is rounded with roundTo2Decimal before the currency is added. It is
                // kept to one line so it fits the narrow weight-2 price row.
                AutoSizeText(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._4sdp),end = dimensionResource(id = R.dimen._5sdp)),
                    text = getAmountWithCurrency(roundTo2Decimal(total)),
                    style = TextStyle(
                        fontFamily = MPTheme.mediumFont?.let {
                            FontFamily(
                                it
                            )
                        },
                    ),
                    color = Color(MPTheme.selfOrderingAlternate),
                    maxLines = 1
                )
                  // The modifier price text is added after the total only when modPriceAttribute
                  // has text.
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


        // A divider half of _1sdp tall closes every line. For items, the weight(1f) row above it
        // fills the remaining height and pushes the divider to the bottom. For a header, the
        // divider sits directly under the header row.
        Spacer(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._1sdp)/2).background(Color(MPTheme.grayColor)))
    }
}



}}
