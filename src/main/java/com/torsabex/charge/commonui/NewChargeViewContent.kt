/*
 * Draws a full-screen charge layout as a Compose column with three parts: a top bar with a menu
 * icon, an amount headline and a customer control; the main charge content; and a Charge button.
 * NewChargeViewContent keeps the screen's state holders and callbacks that its creator passes in.
 * It reads a few of them itself and hands the others on to ChargeViewContent, for the middle area,
 * and to ChargeClickAction, for the button. Because the header reads the same state objects while
 * composing, any write to them recomposes it. The visibleLay value picks the header mode. At 0 the
 * headline shows the typed price and the subtitle shows the order total; at any other value the
 * headline shows the order total. The menu icon calls menuIconClick, which opens the drawer only
 * when the top activity is MPDashScreen.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Only visibleLay, price, cartListData and customer are read by this class. The rest are passed to
 * ChargeViewContent, to ChargeClickAction, or to both. For example, scope goes only to
 * ChargeClickAction, while isCustomerProfile, isChargeButton and modalBottomSheetState go to both.
 */
class NewChargeViewContent(
    private var visibleLay: MutableState<Int>,
    private var price: MutableState<String>,
    private var cartListData: SnapshotStateList<MPCartCourseDM>,
    private var customer: MutableState<CBCustomer?>,
    private var mutableState: MutableState<Int>,
    private var categorySelected: MutableState<TextFieldValue>,
    private var mpItemDMs: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private var onItemClick: OnItemClickListener,
    private var catalogueListener: CatalogueListener,
    private var modalBottomSheetState: (Boolean) -> Unit,
    private var isCustomerProfile: MutableState<Boolean>,
    private var isChargeButton: MutableState<Boolean>,
    private var onItemScroll: (Int) -> Unit,
    private var orderNote: MutableState<String>,
    private var scope: CoroutineScope
) {

    /**
     * The operator invoke lets a caller compose the screen by calling the instance like a
     * function, as in NewChargeViewContent(...)(). Reading the MutableState values and the
     * SnapshotStateList size in here subscribes this composition to them, so changing them redraws
     * the header.
     */
    @Composable
    operator fun invoke() {

        // There are three stacked regions. The top bar takes its natural height, the Surface with
        // weight 1f takes all height that remains, and the Charge button stays at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            //Top Bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This is a fixed square of topBarHeight. The matching square on the right keeps
                // the weighted title column centred between the two, even when the right square
                // draws nothing.
                Box(
                    modifier = Modifier.size(
                        MPCommonComposeUI.topBarHeight
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    //Menu Icon
                    ClickableText(
                        text = AnnotatedString(stringResource(id = R.string.icon_menu)),
                        modifier = Modifier.align(Alignment.CenterStart),
                        style = TextStyle(
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            textAlign = TextAlign.Center
                        ),
                        onClick = ::menuIconClick
                    )
                }
                // weight(1f) gives this column all the width the two squares leave. The row's
                // height is the larger of topBarHeight and this column's text plus 15sdp of
                // padding above and below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp))
                        .align(alignment = Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // This is the headline amount. Mode 0 shows the price being typed, and any
                    // other visibleLay value shows the current order total.
                    Text(
                        text = if (visibleLay.value == 0) {
                            // price holds digits in hundredths, so "1250" becomes 1250.0 / 100 =
                            // 12.5 before formatting. An empty string is shown as 0.0 without
                            // being parsed.
                            if (price.value.isEmpty())
                                getAmountWithCurrency(0.0)
                            else
                                getAmountWithCurrency(
                                    price.value.toDouble() / 100
                                )

                        } else {
                            // The order total is shown only while the cart list has entries. With
                            // an empty cart the headline shows zero, whatever currentOrder still
                            // holds.
                            if (cartListData.size > 0) {

                                // A null currentOrder also falls back to 0.0, so the headline
                                // always has an amount to format.
                                getAmountWithCurrency(
                                    MPAddOrderManager.currentOrder?.total ?: 0.toDouble()
                                )

                            } else {
                                getAmountWithCurrency(0.toDouble())
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._35ssp).sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )

                    // The subtitle complements the headline. In mode 0 it carries the order total
                    // as the localized total label, then ": ", then the formatted amount. In other
                    // modes it shows only the fixed word Total, because the headline already shows
                    // the amount.
                    val titleText = if (visibleLay.value == 0) {

                        // This follows the same empty-cart and null-order rules as the headline's
                        // other branch, so both places show the same order total.
                        val subTotalAmount = if (cartListData.size > 0) {

                            getAmountWithCurrency(
                                MPAddOrderManager.currentOrder?.total ?: 0.toDouble()
                            )

                        } else {
                            getAmountWithCurrency(0.toDouble())
                        }

                        localizedString(R.string.total) + ": " + subTotalAmount

                    } else {
                        "Total"
                    }

                    // This is a smaller, gray, italic line directly under the headline, in the
                    // regular font when MPTheme provides one.
                    Text(
                        text = titleText,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(MPTheme.grayColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).sp,
                        fontStyle = FontStyle.Italic,
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )


                }

                // This is the right square. It shows a customer control only in mode 0; in other
                // modes it stays empty but still keeps its width, so the headline does not shift.
                Box(
                    modifier = Modifier.size(
                        MPCommonComposeUI.topBarHeight
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Initials or add customer
                    if (visibleLay.value == 0) {
                        // A selected customer appears as an initials badge; otherwise an
                        // add-customer icon is shown. The two use different click handlers,
                        // DashCustomerScreenAction and DashCustomerScreenSecondAction.
                        if (customer.value != null) {
                            // The text is the formatted first name, a space and the formatted last
                            // name. Any null name part becomes an empty string through orEmpty
                            // before toNameInitials runs. The background is drawn before the 6sdp
                            // padding, so the circle fills the whole 35sdp square. The text sits
                            // inset within it and is centred vertically by wrapContentHeight.
                            ClickableText(
                                text = AnnotatedString(
                                    (customer.value?.firstName?.formatName().orEmpty() + " " +
                                            customer.value?.lastName?.formatName().orEmpty())
                                        .toNameInitials()
                                ),
                                modifier = Modifier
                                    .size(dimensionResource(id = com.intuit.sdp.R.dimen._35sdp))
                                    .background(
                                        color = Color(MPTheme.primary2Color),
                                        shape = CircleShape
                                    )
                                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._6sdp))
                                    .wrapContentHeight(Alignment.CenterVertically)
                                    .align(alignment = Alignment.CenterEnd),
                                style = TextStyle(
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    textAlign = TextAlign.Center
                                ),
                                onClick = DashCustomerScreenAction
                            )
                        } else {
                            // The add-customer glyph comes from R.string.icon_add_customer and is
                            // drawn in the icon font at 25ssp, larger than the 12ssp menu icon. It
                            // is aligned to the square's end, like the badge it replaces.
                            ClickableText(
                                text = AnnotatedString(stringResource(id = R.string.icon_add_customer)),
                                modifier = Modifier.align(Alignment.CenterEnd),
                                style = TextStyle(
                                    color = Color(MPTheme.selfOrderingAlternate),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._25ssp).sp,
                                    fontFamily = FontFamily(MPTheme.fontIcon)
                                ),
                                onClick = DashCustomerScreenSecondAction
                            )
                        }
                    }
                }
            }

            //Charge content
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = Color.White,
                content = {

                    ChargeViewContent(
                        visibleLay = visibleLay,
                        mutableState = mutableState,
                        price = price,
                        categorySelected = categorySelected,
                        mpItemDMs = mpItemDMs,
                        onItemClick = onItemClick,
                        catalogueListener = catalogueListener,
                        modalBottomSheetState = modalBottomSheetState,
                        isCustomerProfile = isCustomerProfile,
                        isChargeButton = isChargeButton,
                        onItemScroll = onItemScroll,
                        customer = customer,
                        cartListData = cartListData,
                        orderNote = orderNote,
                    ).Content()
                }
            )

            //Charge Button
            ClickableText(
                text = AnnotatedString("Charge"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._20sdp))
                    .background(
                        color = Color(MPTheme.chargeBtnColor),
                        shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                    )
                    .padding(
                        vertical = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)
                    ),
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                ),
                onClick = ChargeClickAction(
                    scope,
                    isCustomerProfile,
                    isChargeButton,
                    modalBottomSheetState
                )
            )
        }
    }
}

/**
 * Opens the dashboard's side menu when the dashboard is the top screen; the character offset is
 * not read.
 */
private fun menuIconClick(offset: Int) {
    (MPUtility.topActivity as? MPDashScreen)?.let { DashboardDrawerOpener(it)() }
}
