package com.torsabex.charge.commonui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupProperties
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoInvoiceItemsData
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.fromAnyToLong
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBUnit
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPTheme
import kotlin.jvm.internal.Ref
import com.torsabex.charge.views.newcharge.NewChargeFragment
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The class body declares nothing outside its companion object, so an instance carries no state
 * and every entry point is reached through the class name.
 */
class MPCommonComposeUI {


    /**
     * Fields in the companion are static in effect: one copy exists for the whole process and is
     * shared by every screen that uses these composables.
     */
    companion object {
        /**
         * Both filters start at 0 and keep whatever a caller last wrote to them until the process
         * ends, because nothing in the companion resets them.
         */
        var InvoiceStatusFilter = 0
        var InvoiceDateFilter = 0

        /**
         * This is the custom switch
         */

        @Composable
        fun CustomSwitch(
            width: Dp = 45.sdp,
            height: Dp = 28.sdp,
            checkedTrackColor: Color = Color(0xff35898F),
            uncheckedTrackColor: Color = Color(0xffE0E0E0),
            gapBetweenThumbAndTrackEdge: Dp = dimensionResource(id = com.intuit.sdp.R.dimen._2sdp),
            cornerSize: Int = 50,
            iconInnerPadding: Dp = dimensionResource(id = com.intuit.sdp.R.dimen._1sdp),
            thumbSize: Dp = dimensionResource(id = com.intuit.sdp.R.dimen._25sdp),
            switchOn: MutableState<Boolean>? = remember { mutableStateOf(value = false) },
            onInteraction: ((Boolean) -> Boolean)? = null
        ) {

            // Remembered so the same interaction source survives recompositions; it is handed to
            // clickable so that, together with indication = null, taps give no visual feedback.
            val interactionSource = remember { MutableInteractionSource() }

            // A null switchOn counts as off. The target bias is -1 for off and 1 for on, and the
            // animated BiasAlignment moves the thumb between the two track ends, so a tap slides
            // it instead of jumping.
            val alignment by (switchOn?.value ?: false).let { isOn ->
                animateAlignmentAsState(if (isOn) 1f else -1f)
            }

            // The track colour follows switchOn directly, with no animation, so the colour changes
            // at once while the thumb is still sliding. The corner size 50 is a percentage, which
            // makes the default track a pill shape.
            Box(
                modifier = Modifier
                    .size(width, height)
                    .background(
                        color = if (switchOn?.value ?: false) checkedTrackColor else uncheckedTrackColor,
                        shape = RoundedCornerShape(cornerSize)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // this is to disable the ripple effect

                        onClick = remember(
                            key1 = switchOn,
                            key2 = onInteraction
                        ) {
                            {
                                // onInteraction is asked before the state changes and receives the
                                // value the switch would take. Returning true, or passing no
                                // onInteraction (the call then yields null), flips switchOn.
                                // Returning false keeps the current value; for example, a switch
                                // that is off and whose handler returns false stays off. When
                                // switchOn itself is null, the assignment does nothing.
                                when (onInteraction?.invoke(!(switchOn?.value ?: false))) {
                                    // check the condition before the emission of the value to display the UI.
                                    true, null -> switchOn?.value = !(switchOn?.value ?: false)
                                    else -> Unit
                                }
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The start and end padding keep the thumb gapBetweenThumbAndTrackEdge away from
                // the track ends, so bias -1 and 1 place it inside the track and not flush against
                // its edge.
                Box(
                    modifier = Modifier
                        .padding(
                            start = gapBetweenThumbAndTrackEdge,
                            end = gapBetweenThumbAndTrackEdge
                        )
                        .fillMaxSize(),
                    contentAlignment = alignment,
                ) {
                    // The thumb is a white circle of thumbSize, inset by iconInnerPadding, that
                    // shows a check mark when on and a cross when off. Its content description
                    // changes to match, so screen readers announce the current state.
                    Icon(
                        modifier = Modifier
                            .size(thumbSize)
                            .background(
                                color = Color(MPTheme.whiteColor),
                                shape = CircleShape
                            )
                            .padding(iconInnerPadding),
                        imageVector = if (switchOn?.value ?: false) {
                            Icons.Filled.Done
                        } else Icons.Filled.Close,
                        contentDescription = if (switchOn?.value ?: false) {
                            // on below line specifying content description for switch as on.
                            "Enabled"
                        } else {
                            // on below line specifying
                            // content description for switch as off
                            "Disabled"
                        },
                        tint = Color.White
                    )
                }
            }

        }

        /**
         * Turns a target bias into an animated State of BiasAlignment. Only the horizontal bias
         * moves; the vertical bias stays 0, so the thumb is always centred vertically.
         */
        @Composable
        private fun animateAlignmentAsState(
            targetBiasValue: Float
        ): State<BiasAlignment> {
            // animateFloatAsState animates toward each new target with its default spec, so
            // flipping the switch mid-animation reverses from the current position.
            val bias by animateFloatAsState(targetBiasValue)
            // derivedStateOf re-creates the BiasAlignment whenever the animated bias changes, so
            // readers of the returned State recompose on every animation frame.
            return derivedStateOf { BiasAlignment(horizontalBias = bias, verticalBias = 0f) }
        }

        /**
         * Full-screen splash image with no other content.
         */
        @Composable
        fun SplashView() {
            // ContentScale.Crop scales the drawable until it covers the whole screen and cuts off
            // whatever overflows. The null content description makes accessibility services skip
            // it.
            Image(
                painter = painterResource(id = (com.torsabex.charge.R.drawable.splash_back)),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        /**
         * Computed on every read, never cached. It returns the fragment only when the top activity
         * is an MPDashScreen whose visibleFragment is a NewChargeFragment; in every other case it
         * returns null.
         */
        val newChargeFragment: NewChargeFragment?
            get() {
                var newChargeFragment: NewChargeFragment? = null
                // MPUtility.topActivity is read fresh on each access, so the answer follows
                // whatever activity is on top at that moment.
                val topActivity = MPUtility.topActivity
                if (topActivity is MPDashScreen) {
                    val dashScreen: MPDashScreen = topActivity
                    // The type check and the cast both read visibleFragment. The cast relies on
                    // that property returning the same fragment on both reads.
                    if (dashScreen.visibleFragment is NewChargeFragment) newChargeFragment =
                        dashScreen.visibleFragment as NewChargeFragment
                }
                return newChargeFragment
            }

        /**
         * Maps a drawer position to its screen. Positions 0 to 6 each have a screen, and any other
         * index, such as 7 or -1, falls back to NewCharge instead of failing.
         */
        fun getScreenBasedOnIndex(index: Int) : ChargeEnums.DrawerAppScreen {
            return when (index) {
                0 -> ChargeEnums.DrawerAppScreen.NewCharge
                1 -> ChargeEnums.DrawerAppScreen.CustomerManagement
                2 -> ChargeEnums.DrawerAppScreen.PendingOrders
                3 -> ChargeEnums.DrawerAppScreen.Reports
                4 -> ChargeEnums.DrawerAppScreen.TransactionHistory
                5 -> ChargeEnums.DrawerAppScreen.ItemCatalog
                6 -> ChargeEnums.DrawerAppScreen.Invoice
                else -> ChargeEnums.DrawerAppScreen.NewCharge
            }
        }

        
        /**
         * Placeholder settings screen: a white full-size column that holds only the menu top bar.
         */
        @Composable
        fun SettingsView(openDrawer: () -> Unit) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color(MPTheme.whiteColor)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // newbutton keeps its default of false, so the bar shows only the menu icon and
                // the title, and the icon calls openDrawer.
                MenuTopBar(title = "Settings", openDrawer = openDrawer)
            }
        }

        /**
         * Invoice Super Item View
         * */
        @Composable
        fun InvoiceSuperItem(
            demoData: DemoSuperInvoiceItemData,
            onClick: OnItemClickListener,
            demoInvoice: List<DemoInvoiceItemsData>
        ) {
            Surface(Modifier.fillMaxWidth().wrapContentHeight()) {

            }
        }


        // One invoice entry: reference, customer, amount, dates and a payment status badge.
        @Composable
        fun InvoiceItem(demoData: MPOrderPayment,
                        callBack : ((it : Boolean) -> Unit)? = null,fromCustomer : Boolean = false) {
            // 82.getSdp() fixes the height of the row, so every invoice row in a list has the same
            // height whatever its content.
            val invHeight = 82.getSdp()
            // A null transaction amount is shown as 0.0 in the currency format. The same string is
            // reused by both branches of the fromCustomer layout.
            val amount = (demoData.transAmount ?: 0.0).getAmountWithCurrency()
            // The whole row is the click target: it opens the invoice, and callBack hears when
            // the invoice screen reports back.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(invHeight)
                    .clickable(
                        onClick = InvoiceItemOnClick(demoData, callBack ?: {})
                    )
                    .padding(
                        top = 0.dp,
                        bottom = 0.dp,
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 5sdp top padding spaces the text block from the row above; the outer column
                // already supplies the 10sdp side padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The reference takes weight(1f), so the amount, when present, is pushed to
                    // the right edge and keeps its natural width.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {
                        // dimensionResource(...).sp uses the Dp.sp extension at the end of this
                        // file, which reads the dimension's number as sp. This matches the
                        // .value.sp form used elsewhere.
                        Text(
                            text = "#".plus(
                                demoData.order.refNumber
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            color = Color(
                                MPTheme.highlightColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                        // When the row appears inside a customer's own list, the customer name row
                        // is dropped and the amount moves up beside the reference.
                        if(fromCustomer) {
                            Text(
                                text = amount,
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // In the general list the customer name is shown with the amount on its right;
                    // a null name is shown as an empty string.
                    if(!fromCustomer) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The name takes the remaining width with a 10sdp gap before the
                            // amount, so long names are squeezed before the amount is.
                            Text(
                                text = demoData.order.customerName ?: "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                    ),
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                            )
                            Text(
                                text = amount,
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The creation date is formatted dd-MM-yyyy and upper-cased. A missing
                        // dateCreated is formatted from 0.0.
                        Text(
                            text = "Date: ".plus(
                                MPUtility.getDateTimeByFormat(
                                    demoData.order.dateCreated?:0.0,
                                    "dd-MM-yyyy"
                                ).toUpper()
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            color = Color(
                                MPTheme.grayColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                        // Due date is the creation date shifted by the order's net term in days.
                        val calender: Calendar = MPUtility.getLocalCalender()
                        // The Double creation time is converted to a Long in milliseconds; any
                        // fraction of a millisecond is dropped.
                        calender.timeInMillis = (demoData.order.dateCreated ?: 0.0).toLong()
                        // Adds netTerm calendar days. For example, netTerm 30 moves the due date
                        // 30 days past creation, and a null netTerm leaves it on the creation day.
                        // The due date is based on dateCreated only, while the status check below
                        // starts from invoiceDate when present.
                        calender.add(Calendar.DAY_OF_MONTH,demoData.order.netTerm ?: 0)
                        Text(
                            text = "Due Date: ".plus(
                                MPUtility.getDateTimeByFormat(
                                    calender.timeInMillis.toLong(),
                                    "dd-MM-yyyy"
                                ).toUpper()
                            ),
                            color = Color(
                                MPTheme.grayColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                    }

                    // The badge defaults to the pending colour. Only the closed-with-tag, overdue
                    // and deposit branches replace it.
                    var backColor = MPTheme.pendingBackColor
                    var status: String
                    // A closed order shows its payment tag upper-cased on the primary colour when
                    // the tag is non-empty; otherwise it shows PAID on the default pending colour.
                    if (demoData.order.isClosed == 1) {
                        if (!demoData.paymentTag.isNullOrEmpty()) {
                            status = demoData.paymentTag!!.toUpper()
                            backColor = MPTheme.primaryColor
                        } else {
                            status = "PAID"
                        }
                    } else {
                        // Net terms are measured from invoiceDate, or from dateCreated when there
                        // is no invoice date. If neither converts to a Long, 0L is used.
                        val netTerms = MPUtility.getNetTermsTime(
                            (demoData.order.invoiceDate ?: demoData.order.dateCreated).fromAnyToLong() ?: 0L,
                            demoData.order.netTerm
                        )
                        // A false first value is treated as past the terms. The second value is
                        // appended as a whole number with its fraction dropped, so 3.7 gives
                        // "OVERDUE +3".
                        if (!netTerms.first) {
                            status = "OVERDUE +".plus(netTerms.second.toInt())
                            backColor = MPTheme.overdueBackColor
                            // An overdue order is shown as PARTIALLY PAID only when it is partly
                            // paid and the list is filtered to PartiallyPaid. Under any other
                            // filter, the overdue badge wins.
                            if(MPAddOrderManager.isCurrentCheckPartiallyPaid(demoData.order) &&
                                demoData.filterType == CBEnums.MPOrderStatusType.PartiallyPaid){
                                status = "PARTIALLY PAID"
                                backColor = MPTheme.pendingBackColor
                            }
                        } else {
                            // Within terms, a partly paid order always reads PARTIALLY PAID,
                            // whatever filter is applied.
                            if (MPAddOrderManager.isCurrentCheckPartiallyPaid(demoData.order)) {
                                status = "PARTIALLY PAID"
                                backColor = MPTheme.pendingBackColor
                            }
                            else{
                                // A requested deposit shows DEPOSIT REQUESTED on its own colour,
                                // except under the Overdue filter, where the order falls through
                                // to PENDING. The if expression both picks the text and sets
                                // backColor as a side effect.
                                status = if(demoData.order.isRequestDeposit == 1 && demoData.filterType != CBEnums.MPOrderStatusType.Overdue){
                                    backColor = MPTheme.partiallyPaidBackColor
                                    "DEPOSIT REQUESTED"
                                }else{
                                    backColor = MPTheme.pendingBackColor
                                    "PENDING"
                                }
                            }
                        }
                    }

                    // The badge corners are rounder (5sdp) in the isPayrocFlavor() build and
                    // sharper (2sdp) in others.
                    val radius = if(MPUtility.isPayrocFlavor()) {
                        dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                    } else{
                        dimensionResource(com.intuit.sdp.R.dimen._2sdp)
                    }

                    // The badge's padding is applied before its background, so the first padding
                    // acts as a margin above the badge; the second padding, applied after the
                    // background, pads the text inside the coloured area.
                    Text(
                        text = status,
                        modifier = Modifier
                            .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                color = Color(
                                    backColor
                                ),
                                shape = RoundedCornerShape(radius)
                            )
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._4sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._4sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._2sdp),
                                bottom = dimensionResource(com.intuit.sdp.R.dimen._2sdp)
                            ),
                        color = Color(
                            MPTheme.whiteColor
                        ),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                }
                // A hairline divider half of 1sdp tall, set 5sdp below the content, separates this
                // row from the next.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.getSdp())
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(
                            color = Color(
                                MPTheme.lightGrayColor
                            )
                        )
                )
            }
        }


        /**
         * composable discount item
         * */
        @Composable
        fun DiscountItem(discount: MPPredefinedDiscountItemDM, onClick: DiscountListener) {
            // Modifier order matters here. The first padding is an outer margin of 13sdp, then the
            // background or border is drawn, then the vertical padding sits inside it. A selected
            // discount is filled with 10sdp inner padding, and an unselected one is outlined with
            // a hairline border and 7sdp, so the selected chip is slightly taller.
            val itemModifier =
                if (discount.isSelected == true)
                    Modifier
                        .fillMaxWidth()
                        .padding(all = dimensionResource(id = R.dimen._13sdp))
                        .background(
                            color = Color(MPTheme.selfOrderingAlternate),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(id = R.dimen._10sdp)
                        )
                else Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = R.dimen._13sdp))
                    .border(
                        width = dimensionResource(id = R.dimen._1sdp) / 2,
                        color = Color(MPTheme.selfOrderingAlternate),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                    )
                    .padding(
                        vertical = dimensionResource(id = R.dimen._7sdp)
                    )

            // The whole chip is one ClickableText. The character offset it passes is ignored, and
            // any tap asks the listener to select this predefined discount. The text colour flips
            // to white on the filled selected state.
            ClickableText(
                text = AnnotatedString(discount.name),
                modifier = itemModifier,
                style = TextStyle(
                    color = Color(
                        if (discount.isSelected == true) MPTheme.whiteColor
                        else MPTheme.selfOrderingAlternate
                    ),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                ),
                onClick = {
                    onClick.onPreDiscountSelect(discount)
                }
            )
        }

        /**
         * composable applied discount item
         * */
        @Composable
        fun AppliedDiscountItem(discount: MPPredefinedDiscountItemDM, onClick: DiscountListener) {
            // The outer padding is applied before the light background, so it becomes a margin
            // around the tinted row, and the inner 5sdp pads the content inside the tint.
            val itemModifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen._10sdp), vertical = dimensionResource(id = R.dimen._5sdp))
                .background(color = Color(MPTheme.lightPrimaryColor))
                .fillMaxWidth()
                .padding(all = dimensionResource(id = R.dimen._5sdp))

            // The name takes the free width and the remove label sits at the right edge with its
            // natural width.
            Row(
                modifier = itemModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = AnnotatedString(discount.name),
                    modifier = Modifier
                        .weight(1f),
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                )

                // Only this label is clickable; it asks the listener to remove this discount.
                Text(
                    text = localizedString(com.torsabex.charge.R.string.remove).toUpper(),
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                onClick.onRemoveDiscount(
                                    discount
                                )
                            },
                        ),
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                )
            }
        }


        /**
         * Digit keypad laid out as four equal-height rows of three equal-width keys, separated by
         * hairline lines. Keys edit price.value as a plain string and never parse it.
         */
        @Composable
        fun ChargeViewDash(price: MutableState<String>, listener: () -> Unit) {
            // Each row gets weight(1f), so the four rows split the available height evenly,
            // whatever size the caller gives the keypad.
            Column(Modifier.fillMaxSize()) {
                // Each key is a Box with weight(1f), so every key in a row takes a third of the
                // width minus the hairline separators.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    // A digit key appends its character to the end of price.value. Tapping 1, 2
                    // and 0 in turn changes "" into "120", and nothing here limits the length or
                    // inserts a decimal point.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "1" })
                    {
                        Text(
                            text = "1",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    // Vertical hairline between keys, half of 1sdp wide and in the light grey
                    // theme colour.
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "2" })
                    {
                        Text(
                            text = "2",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "3" })
                    {
                        Text(
                            text = "3",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Horizontal hairline between rows of keys.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "4" })
                    {
                        Text(
                            text = "4",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "5" })
                    {
                        Text(
                            text = "5",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "6" })
                    {
                        Text(
                            text = "6",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }

                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "7" })
                    {
                        Text(
                            text = "7",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "8" })
                    {
                        Text(
                            text = "8",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "9" })
                    {
                        Text(
                            text = "9",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }

                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    // The bottom-left key shows an icon-font glyph instead of a digit and does not
                    // touch price.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable {
                                // listener is called with no arguments; what the key triggers is
                                // up to the caller.
                                listener()
                            })
                    {
                        Text(
                            text = stringResource(id = R.string.icon_add),
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._25ssp).value.sp,
                            fontFamily = FontFamily(
                                MPTheme.fontIcon
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    // The zero key sits in the middle of the last row and appends "0" like the
                    // other digits, so leading zeros are kept, for example "007".
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "0" })
                    {
                        Text(
                            text = "0",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    // Backspace removes the last character. dropLast(1) on an empty string returns
                    // an empty string, so tapping it on an empty price changes nothing.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value = price.value.dropLast(1) })
                    {
                        Text(
                            text = stringResource(id = R.string.icon_back_pin_pad),
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._25ssp).value.sp,
                            fontFamily = FontFamily(
                                MPTheme.fontIcon
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }




        /**
         * Delegates to MPAddOrderManager.updateCurrentQuickItemPrice with totalAmount as the
         * price, null and false for the second and third arguments, quantity 1 and the given
         * action. With no action given, SALE is used.
         */
        fun updateTenderedAmount(totalAmount:Double, currentAction: CBEnums.MPSaleScreenAction= CBEnums.MPSaleScreenAction.SALE) {
            // Always passes a quantity of 1, so totalAmount is treated as the price of a single
            // quick item.
            MPAddOrderManager.updateCurrentQuickItemPrice(totalAmount,null,false ,currentAction = currentAction,quantity = 1)
        }


        /**
         * Thin wrapper over the cart list composable of MPCommonComposeUI2.
         */
        @Composable
        fun CartViewDash(
            customer:MutableState<CBCustomer?>,
            cartListData: SnapshotStateList<MPCartCourseDM>,
            modalBottomSheetState: (Boolean) -> Unit,
            orderNote:MutableState<String>,
            onItemClick: OnItemClickListener,
            isCustomerProfile:MutableState<Boolean> ,
            isChargeButton:MutableState<Boolean>,
        ){
            // The argument order differs from this function's parameter order: the sheet callback
            // and the note come first, then the customer, the cart list, the click listener and
            // the two flags. Keep the order in step with CartItems when either signature changes.
            MPCommonComposeUI2.CartItems(modalBottomSheetState,orderNote,customer,cartListData,onItemClick,isCustomerProfile,isChargeButton)
        }




/**
 * Holds shared composables reached through the companion, so callers need no instance.
 */
        // Bottom sheet panel with the cash, card, payment gateway, invoice and cancel choices
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun ChargeButton1ClickView(
            scope: CoroutineScope,
            modalBottomSheetState: ModalBottomSheetState,
            listener: ChargeButtonListener?,
            mutablePrice: MutableState<String>,
            amountData: Triple<Double, Double, Boolean>,
        ) {
            // The outer column stacks a white rounded card of payment choices above a separate
            // Cancel button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The side and top padding are applied before the white background, so they act as
                // a margin around the rounded card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = R.dimen._10sdp),
                            top = dimensionResource(id = R.dimen._10sdp),
                            end = dimensionResource(id = R.dimen._10sdp)
                        )
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    //region Cash
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable(onClick = CashChargeAction(scope, mutablePrice, listener, modalBottomSheetState)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Small badge naming the method. Its padding comes after the background,
                        // so the green fills the padded area.
                        Text(
                            "Cash",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.cashGreenColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                        // The cash amount comes from amountData.first and takes all the width left
                        // between the two labels.
                        Text(
                            text = getAmountWithCurrency(amountData.first),
                            modifier = Modifier
                                .weight(1f),
                            color = Color(MPTheme.cashGreenColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                        // A copy of the label drawn white on white. It is invisible against the
                        // card but takes the same width as the visible badge, so the weighted
                        // amount text sits centred in the row.
                        Text(
                            "Cash",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                    }
                    //endregion
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    //region Card
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable(onClick = CreditChargeAction(scope, mutablePrice, listener, modalBottomSheetState)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Card",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.cardBackColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                        Text(
                            text = getAmountWithCurrency(amountData.second),
                            modifier = Modifier
                                .weight(1f),
                            color = Color(MPTheme.cardBackColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                        Text(
                            "Card",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                    }
                    //endregion
                    for (item in MPPaymentManager.userDefinedPaymentGateway) {
                        // One divider and one row are added for each entry in
                        // MPPaymentManager.userDefinedPaymentGateway, in list order. With no
                        // entries, the card shows only Cash, Card and Generate Invoice.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                        // The padding comes before clickable, so the tappable area is the row
                        // without its 10sdp padding. The same holds for the Cash, Card and invoice
                        // rows.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp))
                                .clickable(onClick = UserDefinedChargeAction(scope, mutablePrice, item, listener, modalBottomSheetState)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.text,
                                modifier = Modifier
                                    .weight(1f),
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                                fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Divider before the Generate Invoice row. It is drawn whether or not any
                    // user-defined gateway rows were added.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    //region Generate Invoice
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable(onClick = ChargeButtonGenerateClick(scope, modalBottomSheetState, mutablePrice, listener)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Generate Invoice",
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.primary2Color),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                    }
                    //endregion
                }
                //region Cancel
                ClickableText(
                    text = AnnotatedString("Cancel"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(id = R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                        )
                        .padding(dimensionResource(id = R.dimen._10sdp)),
                    onClick = {
                        scope.launch {
                            // hide() is a suspend function, so it has to run inside scope.launch
                            // instead of in the click callback directly.
                            modalBottomSheetState.hide()
                        }
                    },
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                )
                //endregion
            }
        }

// The companion object holds the composable that draws the pay-from-invoice view
// with cash and card amounts.
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PayFromInvoiceClickView(
            order: CBOrder,
            scope: CoroutineScope,
            modalBottomSheetState: ModalBottomSheetState,
            listener: ChargeButtonListener?,
            amountData: Triple<Double, Double, Boolean>
        ) {
            // Two-row variant of the charge panel for an existing order. It has no user-defined
            // gateways and no invoice row, and each row's handler receives the order.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._10sdp),
                            top = dimensionResource(R.dimen._10sdp),
                            end = dimensionResource(R.dimen._10sdp)
                        )
                        .background(Color.White, RoundedCornerShape(MPUtility.buttonCommonRadius)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The handler returned by PayFromInvoiceCashLauncher is built from scope, the
                    // order, the sheet state and the listener; the row's padding is outside its
                    // tap area.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._8sdp))
                        .clickable(
                            onClick = PayFromInvoiceCashLauncher(
                                scope,
                                order,
                                modalBottomSheetState,
                                listener
                            )
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {


                        // Badge with a very small font (5ssp), styled in the cash colour, left of
                        // the amount.
                        Text(
                            text = "Cash",
                            modifier = Modifier
                                .background(
                                    color = Color(MPTheme.cashGreenColor),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen._3sdp),
                                    vertical = dimensionResource(R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            } // Set custom font
                        )

                        // amountData.first is formatted through the getAmountWithCurrency
                        // extension and centred in the space left after the badge.
                        Text(
                            text = amountData.first.getAmountWithCurrency(),
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.cashGreenColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let {
                                FontFamily(
                                    it
                                )
                            }, // Set custom font
                            textAlign = TextAlign.Center
                        )


                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen._1sdp) / 2)
                            .background(
                                color = Color(MPTheme.lightGrayColor)
                            )
                    )

                    // Card row, built the same way as the cash row, with
                    // PayFromInvoiceCreditLauncher as its handler.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._8sdp))
                        .clickable(
                            onClick = PayFromInvoiceCreditLauncher(
                                scope,
                                order,
                                modalBottomSheetState,
                                listener
                            )
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {


                        Text(
                            text = "Card",
                            modifier = Modifier
                                .background(
                                    color = Color(MPTheme.cardBackColor),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen._3sdp),
                                    vertical = dimensionResource(R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            } // Set custom font
                        )
                        // The card amount uses the dark text colour, unlike the cash amount, which
                        // uses the cash green.
                        Text(
                            text = amountData.second.getAmountWithCurrency(),
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let {
                                FontFamily(
                                    it
                                )
                            }, // Set custom font
                            textAlign = TextAlign.Center
                        )


                    }
                }

                // Label text of the cancel button under the card.
                val noThanks = AnnotatedString("Cancel")

                // The first padding is an outer margin, then the white rounded background, then a
                // 10sdp inner padding. The click closes the sheet through the handler built by
                // HideBottomSheetOnIndex.
                ClickableText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._10sdp))
                        .then(
                            Modifier
                                .background(
                                    Color.White,
                                    RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(dimensionResource(R.dimen._10sdp))
                        ),
                    text = noThanks, onClick = HideBottomSheetOnIndex(
                        scope,
                        modalBottomSheetState
                    ), style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let {
                            FontFamily(
                                it
                            )
                        }, // Set custom font
                        textAlign = TextAlign.Center
                    )
                )
            }
        }



        // Share-receipt options: the email and SMS receipt rows and the cancel
        // action. Also starts a one-shot push sync for the order's documents.
        @Composable
        fun ShareRecieptButtonClickView(order: CBOrder?, modalBottomSheetState: ((Boolean) -> Unit), popupControl : MutableState<Boolean>, isBySMS : MutableState<Boolean>){

            // A throwaway transaction object is built only to derive the document ID of the
            // order's transaction.
            val transactionObject = MPTransactionObject()
            // The given order, possibly null, is set as the current order of that object before
            // the ID is read.
            transactionObject.setCurrentOrder(order)
            // The ID comes from MPOrderHelper, which reads it off the transaction object set up
            // above.
            val transactionalDocID = MPOrderHelper.getTransactionalDocIDFromTransObject(transactionObject)
            // Starts a one-shot "push" sync for that one document through CouchbaseHelper. These
            // calls sit in the composable body, not in an effect, so they run each time this
            // function is composed or recomposed.
            CouchbaseHelper.startOneShotForDocumentID(transactionalDocID, "push")
            // The column holds the option list and, below it, a Cancel button; both change layout
            // when isPayrocFlavor() is true.
            Column (
                modifier = Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // In the isPayrocFlavor() build the options fill the width with no card; other
                // builds draw a padded white rounded card.
                Column(
                    modifier = if(MPUtility.isPayrocFlavor()) Modifier
                    .fillMaxWidth()  else Modifier
                    .fillMaxWidth()
                        .padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Remembered with its three inputs as keys, so the same lambda is reused until
                    // one of them changes. It chooses email mode, closes the sheet and then opens
                    // the receipt popup, so the popup already sees isBySMS set to false when it
                    // appears.
                    val onEmailClick = remember(isBySMS, modalBottomSheetState, popupControl) {
                        {
                            isBySMS.value = false
                            modalBottomSheetState.invoke(false)
                            popupControl.value = true
                        }
                    }

                    // The 15sdp padding is applied before clickable, so taps on the padding do not
                    // select email.
                    Row(modifier = Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onEmailClick),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){


                        // Only the isPayrocFlavor() build shows an icon-font glyph before the
                        // label.
                        if(MPUtility.isPayrocFlavor()) {
                            Text(
                                text = localizedString(com.torsabex.charge.R.string.icon_email_new),
                                modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)).align(Alignment.CenterVertically),
                                color = Color(MPTheme.primaryColor),

                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                            )
                        }

                        Text(
                            text = AnnotatedString("Email Receipt"),
                            modifier =  Modifier .align(Alignment.CenterVertically),
                            color =  if(MPUtility.isPayrocFlavor())Color(MPTheme.blackColor2) else Color(MPTheme.primaryColor),

                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            textAlign = if(MPUtility.isPayrocFlavor())TextAlign.Start else TextAlign.Center
                        )
                    }


                    // Non-isPayrocFlavor() builds separate the two options with a divider; the
                    // isPayrocFlavor() build instead draws one after the SMS row.
                    if(! MPUtility.isPayrocFlavor()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }

                    // Mirror of the email handler with isBySMS set to true. The flag is written
                    // before popupControl, in the same order as the email handler.
                    val onSMSClick = remember(isBySMS, modalBottomSheetState,popupControl){
                        {
                            isBySMS.value = true
                            modalBottomSheetState.invoke(false)
                            popupControl.value = true

                        }
                    }

                    // SMS row with the same padding and tap-area rule as the email row.
                    Row(modifier = Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onSMSClick),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){

                        // Icon glyph shown only in the isPayrocFlavor() build, as for email.
                        if(MPUtility.isPayrocFlavor()) {
                            Text(
                                text = localizedString(com.torsabex.charge.R.string.icon_sms),
                                modifier =  Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)).align(Alignment.CenterVertically),
                                color = Color(MPTheme.primaryColor),

                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                            )
                        }

                        Text(
                            text = "SMS Receipt",
                            modifier =  Modifier .align(Alignment.CenterVertically),
                            color =   if(MPUtility.isPayrocFlavor())Color(MPTheme.blackColor2) else Color(MPTheme.primaryColor),

                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            textAlign = if(MPUtility.isPayrocFlavor())TextAlign.Start else TextAlign.Center
                        )

                    }

                    // The divider under SMS appears only in the isPayrocFlavor() build, closing
                    // off the flat list.
                    if(MPUtility.isPayrocFlavor()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }

                }


                // Cancel only closes the sheet; it leaves isBySMS and popupControl as they were.
                val onCancelClick = remember(modalBottomSheetState){
                    {
                        modalBottomSheetState.invoke(false)

                    }
                }

                // In both layouts clickable is the last modifier, so only the innermost text area,
                // inside all the padding, responds to taps.
                Text(
                    text = AnnotatedString("Cancel"),
                    modifier = if(MPUtility.isPayrocFlavor()) Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onCancelClick) else Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        )
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onCancelClick),
                    color = if(MPUtility.isPayrocFlavor()) Color(MPTheme.primaryColor) else Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
            }
        }



        /**
         * Address text field with a suggestion dropdown. The caller owns the text state and the
         * expanded flag, and decides through its callbacks when the list appears or closes.
         */
        @Composable
        @OptIn(ExperimentalMaterialApi::class)

        fun TextFieldWithDropdown(
            modifier: Modifier = Modifier,
            value: MutableState<TextFieldValue>,
            setValue: (String) -> Unit,
            onItemSelected: (String, String) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: Boolean,
            list:List<MPGeoAddressDM>,
            label: String = ""
        ) {
            // The Box lets the dropdown anchor to the field; the caller's modifier sizes the whole
            // control.
            Box(
                modifier = modifier
            ) {


                // Each edit stores the full TextFieldValue, keeping the cursor and selection, and
                // passes only the plain text to setValue, where a caller can for example start
                // fetching suggestions.
                OutlinedTextField(
                    value = value.value,
                    onValueChange = {
                        value.value = it
                        setValue(it.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen._10sdp), start = dimensionResource(id = R.dimen._10sdp), end = dimensionResource(id = R.dimen._10sdp)),
                    textStyle = TextStyle(color = Color.Black, fontSize = dimensionResource(id = R.dimen._12ssp).value.sp, fontFamily = (MPTheme.regularFont?.let {
                        FontFamily(
                            it
                        )
                    })),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    ),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text
                    ),
                    placeholder = {
                        Text(text = label) // Placeholder text
                    }
                )


                // focusable = false keeps focus, and with it the keyboard, on the text field while
                // the menu is open. Back press and outside taps call onDismissRequest; the menu
                // does not close itself, because expanded is read from the parameter.
                DropdownMenu(
                    expanded = dropDownExpanded,
                    onDismissRequest = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth(0.9f),
                    properties = PopupProperties(
                        focusable = false,
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true),
                )
                {
                    // One menu item per address in list order. An empty list gives an open menu
                    // with no items.
                    list.forEach { temp ->
                        DropdownMenuItem(
                            modifier=Modifier.onFocusChanged {
                                // When an item gains focus, for example through keyboard
                                // navigation, its full address is pushed to setValue before
                                // anything is selected.
                                if (it.isFocused) {
                                    // Put the focused item's text into the field
                                    setValue(temp.fullAddress)
                                }
                            }.padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            onClick = {
                                onItemSelected(temp.placeID,temp.fullAddress)
                            })
                        {
                            // Long addresses are cut to two lines and end with an ellipsis.
                            Text(
                                text = temp.fullAddress,
                                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                                fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                modifier = Modifier.fillMaxWidth(),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }

        }
        /**
         * Shows the email or SMS receipt dialog. Setting mutableState to false closes it; the
         * dialog's own dismissals do that as well.
         */
        @OptIn(ExperimentalMaterialApi::class)

        @Composable
        fun sendMailPopup(mutableState: MutableState<Boolean>, order: CBOrder? = null, isBySms: MutableState<Boolean> = mutableStateOf(false), onSendButtonClick: ((String) -> Unit)? =null ) {

                // Dismissing by back press or by tapping outside writes false to mutableState. A
                // null onSendButtonClick is replaced with an empty lambda, so the content always
                // has a handler to call.
                Dialog(onDismissRequest = { mutableState.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true
                    )
                ) {
                    // The card holds the title, the prefilled address or number field and the
                    // Cancel and Send buttons; both buttons close the dialog.
                    SendMailPopupContent(isBySms, order, mutableState, onSendButtonClick ?: {}).Content()
                }

        }





        /*****************customer button with edit click function ******************************/


        @Composable
        fun CatalogNameButtonClickView(
            customers: SnapshotStateList<MPCustomerDM>, listener: CustomerListener,
            customer: MutableState<CBCustomer?>,
            modalBottomSheetState: (Boolean) -> Unit
        ) {

            // Creates and remembers a list state, but the result is not kept in a variable.
            rememberLazyListState()

            // The 50sdp top padding leaves a strip above the sheet content uncovered.
            Column(
                modifier = Modifier
                    .fillMaxWidth().padding(
                        start = 0.dp,
                        top = dimensionResource(id = R.dimen._50sdp),
                        end = 0.dp,
                        bottom = 0.dp
                    )
            )
            {

                // Arguments: title "Customer", no title below the bar, title in the bar, and
                // rounded top corners.
                DialogTopBar(
                    "Customer",
                    modalBottomSheetState,
                    false,
                    true,
                    true
                )

                Column(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.White),
                ) {
                    // col-> {row-> {'circle btn','col-> {user label and edit btn}', 'phone label'} }
                    if (customer.value != null) {
                        // The customer block is drawn only when a customer is set; with none, the
                        // sheet shows just the top bar over a white area.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // centered stack contents
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(
                                    horizontal = dimensionResource(id = R.dimen._10sdp),
                                    vertical = dimensionResource(id = R.dimen._5sdp)
                                ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The same "first last" string shown beside it is reduced by
                                // toNameInitials and drawn in a 37sdp primary-coloured circle.
                                // wrapContentHeight centres the text vertically inside the fixed
                                // circle.
                                Text(
                                    text =   StringBuilder().append(customer.value?.firstName?.formatName()).append(" ").append(customer.value?.lastName?.formatName()).toString().toNameInitials(),
                                    modifier = Modifier
                                        .size(dimensionResource(id = R.dimen._37sdp))
                                        .background(
                                            Color(MPTheme.primary2Color),
                                            shape = CircleShape
                                        )
                                        .padding(dimensionResource(id = R.dimen._3sdp))
                                        .wrapContentHeight(Alignment.CenterVertically),
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                                    fontFamily =
                                    MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    textAlign = TextAlign.Center
                                )
                                // Name and Edit take the width between the avatar and the phone
                                // number.
                                Column(modifier = Modifier.weight(1f)) {

                                    Text(
                                        text = StringBuilder().append(customer.value?.firstName?.formatName()).append(" ").append(customer.value?.lastName?.formatName()).toString(),
                                        modifier = Modifier.padding(
                                            horizontal = dimensionResource(id = R.dimen._10sdp),
                                            vertical = 0.dp
                                        ),
                                        color = Color(MPTheme.blackColor2),
                                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },

                                        )
                                    // The padding is applied before clickable, so only the text
                                    // itself, not its 10sdp margin, opens the editor.
                                    Text(

                                        text = "Edit",
                                        modifier = Modifier.padding(
                                            horizontal = dimensionResource(id = R.dimen._10sdp),
                                            vertical = 0.dp
                                        ).clickable {
                                            // Calls the sheet callback with true; the caller
                                            // decides what true opens.
                                            modalBottomSheetState(true)

                                        },
                                        color = Color(MPTheme.blueColor),
                                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                    )
                                }
                                // A missing mobile phone is shown as an empty string, so the row
                                // keeps its layout.
                                Text(
                                    text = customer.value?.mobilePhone?:"",
                                    color = Color(MPTheme.blackColor2),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                    fontFamily =
                                    MPTheme.boldFont?.let { FontFamily(it) },

                                    )
                            }
                        }
                    }
                }

            }

        }


    /**
     * The composables live in the companion object, so they are called as
     * MPCommonComposeUI.EditItemScreen without creating an instance.
     */
        // Screen for adding a new item or editing an existing one (when pair is set)
        @Composable
        fun EditItemScreen(
            fromScreen: Int?,
            modalBottomSheetState: (Boolean) -> Unit,
            taxSheetState: (Boolean) -> Unit,
            itemImage: MutableState<String>,
            itemBitmap: MutableState<Bitmap?>,
            pair: Pair<MPItemDM, CBItem>?,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            fetchUnits: () -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: MutableState<Boolean>,
            dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            unitOptions: SnapshotStateList<CBUnit>,
            itemname: MutableState<TextFieldValue>,
            category: MutableState<TextFieldValue>,
            tax: MutableState<TextFieldValue>,
            price: MutableState<TextFieldValue>,
            weightItem: MutableState<Boolean>,
            timeItem: MutableState<Boolean>,
            lengthItem: MutableState<Boolean>,
            unitExpanded: MutableState<Boolean>,
            unitSelection: MutableState<CBUnit?>,
            onClick: OnItemClickListener,
            backPressed: (String) -> Unit
        )
        {
            // imePadding shrinks the column when the keyboard is up, so the weighted list gives up
            // height and the bottom buttons stay visible above the keyboard.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The title says "Edit Item" when an item pair is given and "Add Item" when it is
                // null. The bar background is white in the isPayrocFlavor() build and light grey
                // otherwise.
                CancelTopBar(title = if (pair!=null) "Edit Item" else "Add Item", Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor))

                // weight(1f) gives the form all the height not taken by the bar and the bottom
                // buttons.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    content = remember(
                        modalBottomSheetState,
                        itemBitmap,
                        itemImage,
                        itemname,
                        price,
                        tax,
                        taxSheetState,
                        dropDownExpanded,
                        category,
                        setValue,
                        onItemSelected,
                        onDismissRequest,
                        dropDownOptions
                    ) {
                        // The remember keys are exactly the thirteen arguments handed to
                        // EditItemScreenLazyColumn, so the list content is rebuilt only when one
                        // of them changes identity. Changes to a MutableState's value reach the
                        // list through snapshot reads, not through these keys. Add a key whenever
                        // you pass a new argument here.
                        EditItemScreenLazyColumn(
                            modalBottomSheetState,
                            itemname,
                            tax,
                            taxSheetState,
                            dropDownExpanded,
                            category,
                            setValue,
                            onItemSelected,
                            onDismissRequest,
                            dropDownOptions,
                            itemBitmap,
                            itemImage,
                            price
                        )
                    })

                // The shadow lifts the button area above the scrolling form.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = dimensionResource(id = R.dimen._10sdp)
                        )
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Open and quick items cannot be deleted
                    if (pair!=null && pair.first?.isOpenItem()!=1 && pair.first?.isQuickItem()!=1) {
                        // Delete goes through the confirmation handler built by
                        // ShowDeleteConfirmation for this pair.
                        ClickableText(modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = R.dimen._20sdp),
                                end = dimensionResource(id = R.dimen._20sdp),
                                top = dimensionResource(id = R.dimen._10sdp)
                            )
                                      .background(
                                          Color(MPTheme.lightPrimaryColor),
                                          RoundedCornerShape(MPUtility.buttonCommonRadius)
                                      )
                            .padding(
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._10sdp)
                            ), text = AnnotatedString("Delete Item"), style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),
                            onClick = ShowDeleteConfirmation(pair)
                        )
                    }

                        // The same button adds or updates, depending on whether pair is null. Its
                        // handler gets the pair, the name field, the origin screen, the back
                        // callback and the listener.
                        ClickableText(modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = R.dimen._20sdp),
                                end = dimensionResource(id = R.dimen._20sdp),
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._20sdp)
                            )

                            .background(
                                Color(MPTheme.primaryColor),
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .padding(
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._10sdp)
                            ),
                            text = AnnotatedString(if (pair!=null) "Update Item" else "Add Item"), style = TextStyle(
                                color = Color(MPTheme.whiteColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = EditItemScreenResultHandler(pair, itemname,fromScreen,backPressed, onClick)
                        )
                }
            }
        }



        // region AddCategoryScreen ========================================================================================

        // fromScreen 1 edits a category, any other value a super category; item is null when adding a new one
        @Composable
        fun AddCategoryScreen(
            modalBottomSheetState: (Boolean) -> Unit,
            itemImage: MutableState<String>,
            itemBitmap: MutableState<Bitmap?>,
            item: Pair<MPItemDM, CBItem>?,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: MutableState<Boolean>,
            dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            fromScreen: Int?,
            itemname: MutableState<TextFieldValue>,
            category: MutableState<TextFieldValue>,
            onClick: OnItemClickListener,
            taxSheetState: (Boolean) -> Unit,
            tax: MutableState<TextFieldValue>,
            arry: SnapshotStateList<MPMultiSelectDM>,
            backPressed: (String) -> Unit
        ) {
            // Layout mirrors the item editor: top bar, a weighted form that gives way to the
            // keyboard, then a shadowed button area.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null fromScreen counts as 1, so a missing value gives the category wording;
                // any other number, for example 2, gives the super-category wording.
                CancelTopBar(
                    title = if ((fromScreen ?: 1) == 1) {
                        if (item != null) "Edit Category" else "Add Category"
                    } else {
                        if (item != null) "Edit Super Category" else "Add Super Category"
                    },
                    Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor)
                )

                // Keys and arguments match one for one, as in the item editor: thirteen values,
                // passed in the same order to AddCategoryLazyContent.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    content = remember(
                        modalBottomSheetState, fromScreen, dropDownExpanded, category, setValue, onItemSelected,
                        onDismissRequest, dropDownOptions, itemname, tax, taxSheetState, itemBitmap, itemImage
                    ) {
                        // fromScreen is both a remember key and an argument, so switching between
                        // category and super category rebuilds the form.
                        AddCategoryLazyContent(
                            modalBottomSheetState,
                            fromScreen,
                            dropDownExpanded,
                            category,
                            setValue,
                            onItemSelected,
                            onDismissRequest,
                            dropDownOptions,
                            itemname,
                            tax,
                            taxSheetState,
                            itemBitmap,
                            itemImage
                        )
                    })

                // Shadowed bottom area with the optional Delete button and the Save button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Quick items cannot be deleted
                    if (item != null && item.first?.isQuickItem() != 1) {
                        // The label follows the same fromScreen rule as the title, and the delete
                        // handler is the same factory the item editor uses.
                        ClickableText(
                            text = AnnotatedString(if ((fromScreen ?: 1) == 1) "Delete Category" else "Delete Super Category"),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    end = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.lightPrimaryColor),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),

                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),

                            onClick = ShowDeleteConfirmation(item)
                        )
                    }

                    // Four labels result: Add or Update, each for Category or Super Category,
                    // chosen by item null-ness and fromScreen with null counting as 1.
                    ClickableText(
                        text = AnnotatedString(
                            if ((fromScreen ?: 1) == 1) {
                                if (item == null) "Add Category" else "Update Category"
                            } else {
                                if (item == null) "Add Super Category" else "Update Super Category"
                            }
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                bottom = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                            )
                            .background(
                                Color(MPTheme.primaryColor),
                                shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .padding(
                                vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                            ),
                        style = TextStyle(
                            color = Color(MPTheme.whiteColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),

                        onClick = SaveCategoryAction(item, itemname, fromScreen, backPressed, onClick, arry)
                    )

                }


            }
        }

        // endregion ======================================================================================================



        @Composable
        fun CartDiscountButtonClickView(
            modalBottomSheetState: (Boolean) -> Unit,
            discountAmt: MutableState<TextFieldValue>,
            discountPrct: MutableState<TextFieldValue>,
            discountReason: MutableState<TextFieldValue>,
            preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            existingDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            discountListener: DiscountListener
        ) {
            // the fragment's pre-applied discounts take the place of the given ones when present
            val discountItemList = Ref.ObjectRef<SnapshotStateList<MPPredefinedDiscountItemDM>>()
            // The holder starts with the caller's list. Handing the holder, not the list, to the
            // content and the submit action lets both see the replacement made on the next line.
            discountItemList.element = existingDiscount
            // When the top screen is the new-charge fragment and it returns pre-applied discounts,
            // that list replaces the given one. If not, existingDiscount stays.
            newChargeFragment?.getPreAppliedDiscounts()?.let {
                discountItemList.element = it
            }
            // 0 enters a percentage and 1 an amount; the typed value is kept here until Apply.
            val visibleLay = remember { mutableStateOf(0) }
            // Remembered, so typed text survives recomposition while the sheet stays in the
            // composition.
            val discount = remember { mutableStateOf(TextFieldValue()) }
            // The top padding of 50sdp is used only outside the isPayrocFlavor() build; imePadding
            // keeps the Apply button above the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .then(
                        if (MPUtility.isPayrocFlavor()) {
                            Modifier
                        } else {
                            Modifier.padding(
                                top = dimensionResource(
                                    com.intuit.sdp.R.dimen._50sdp
                                )
                            )
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title "Discount" shown in the bar, with the corners left square.
                DialogTopBar("Discount", modalBottomSheetState, false, true)
                // The list content is built from the shared holder, both discount lists, the
                // listener, the percent and amount fields, the mode flag, the working value and
                // the reason.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.White),
                    content = CartDiscountListContent(
                        discountItemList,
                        preDiscount,
                        discountListener,
                        discountPrct,
                        discountAmt,
                        visibleLay,
                        discount,
                        discountReason
                    )
                )
                // Apply runs the handler built by CartDiscountSubmitAction over the same holder,
                // predefined list and working value, plus the sheet callback for closing.
                ClickableText(
                    AnnotatedString("Apply"), modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color(MPTheme.primaryColor),
                            RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp)
                        ), style = TextStyle(
                        color = Color(MPTheme.whiteColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    ),
                    onClick = CartDiscountSubmitAction(
                        discountItemList,
                        preDiscount,
                        discount,
                        modalBottomSheetState,
                        discountListener
                    )
                )
            }
        }

        /**
         * Checks a typed discount against an upper limit only; no lower bound is applied.
         */
        fun checkValue(visibleLay: Int, value: String): Boolean {
            // Mode 0 is a percentage and allows up to 100. "100" passes and "101" fails. If
            // fromAnyToInt gives null, the value counts as 0 and passes.
            if (visibleLay == 0) {
                // The comparison includes the limit, so exactly 100 is accepted.
                if ((fromAnyToInt(value) ?: 0) <= 100) {
                    return true
                }
            }
            // Mode 1 is an amount and may not exceed the current order's balance. With a balance
            // of 50.0, "49.99" and "50" pass and "50.01" fails. With no current order or no
            // balance, the limit is 0.0, so only 0 or less passes.
            if (visibleLay == 1) {
                if ((fromAnyToDouble(value) ?: 0.0) <=
                    (MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0)
                ) {
                    return true
                }
            }
            // Any other mode value, and any value over its limit, is rejected.
            return false
        }


        /**
         * The height shared by every top bar here, 50sdp from the sdp dimension set.
         */
        @Composable
        fun getTopBarHeight(): Dp {
            return dimensionResource(id = R.dimen._50sdp)
        }

        /** getTopBarHeight() read as a property. */
        val topBarHeight: Dp
            @Composable @JvmName("topBarHeight") get() = getTopBarHeight()

        /**
         * Forgot-password sheet: a top bar with no title above a list whose content builder
         * receives the email, username, required flag and listener.
         */
        @Composable
        fun ForgotPassButtonClickView(
            email: MutableState<String>, username : MutableState<String>, usernameRequired: MutableState<Boolean>, modalBottomSheetState: (Boolean) -> Unit, loginListener: LoginListener?
        ) {
            Column(
                // The Payroc flavor has no top offset above the dialog
                modifier = (if (MPUtility.isPayrocFlavor()) {
                    Modifier
                        .fillMaxSize()
                        .imePadding()
                } else {
                    Modifier
                        .fillMaxSize()
                        .padding(
                            top = dimensionResource(id = R.dimen._50sdp)
                        )
                        .imePadding()
                }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Empty title with every flag left at its default, so the bar shows only its close
                // or cancel control.
                DialogTopBar("", modalBottomSheetState)

                // The content builder takes its arguments in a different order from this
                // function's parameters: email, usernameRequired, username, then the listener.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.White),
                    content = ForgotPassButtonLazyListContent(email, usernameRequired, username, loginListener)
                )
            }
        }

        /**
         * 5sdp padding read from resources; composable because dimensionResource needs the current
         * context.
         */
        @Composable
        fun get5Padding(): Dp {
            return dimensionResource(id = R.dimen._5sdp)
        }

        /**
         * 10sdp counterpart of get5Padding.
         */
        @Composable
        fun get10Padding(): Dp {
            return dimensionResource(id = R.dimen._10sdp)
        }



        // Top bar with a back icon, a centred title and an optional new-button row.
        @Composable
        fun TopBar(
            title: String,
            color: Color? = Color.White,
            newBtn: Boolean? = false,
            onNewClick: (() -> Unit)? = null,
            onBackPressed: (() -> Unit)? = null,
            visibleLay: Int? = null
        ) {
            // A null color falls back to white. The 13sdp side padding insets all three children
            // from the bar edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(color ?: Color.White)
                    .padding(
                        start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                        end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)
                    )
            ) {
                // The back glyph comes from the icon font. Tapping it calls onBackPressed when one
                // is given and does nothing when it is null.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_back)),
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = { onBackPressed?.invoke() }
                )

                // Centred in the whole Box, not between the back icon and the NEW button, so the
                // title stays centred whether or not the button shows.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                // A missing visibleLay counts as the first layout.
                if (newBtn == true && (visibleLay ?: 0) == 0) {
                    // Right-aligned pair of add glyph and NEW label, shown only when newBtn is
                    // true and the layout is the first one.
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The glyph and the label each call onNewClick, so the pair works as one
                        // target whichever part is tapped.
                        ClickableText(
                            text = AnnotatedString(stringResource(id = R.string.icon_add)),
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                            ),
                            onClick = { onNewClick?.invoke() }
                        )

                        // Same callback as the glyph; a null onNewClick makes both taps do
                        // nothing.
                        ClickableText(
                            text = AnnotatedString("NEW"),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = { onNewClick?.invoke() }
                        )

                    }
                }

            }
        }


  /**
   * Editor top bar with a dismiss control and a title. Its dismiss actions are fixed values, so
   * the caller passes no callback.
   */
  @SuppressLint("SuspiciousIndentation")
  @Composable
  fun CancelTopBar(
   title: String,
   backgroundColor: Color? = Color.White
  ) {
         // The height comes from getTopBarHeight, and a null backgroundColor falls back to white.
         Box(
             modifier = Modifier
           .fillMaxWidth()
                 .height(getTopBarHeight())
           .background(backgroundColor ?: Color.White)
                 .padding(
                     start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                     top = 0.dp,
                     end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                     bottom = 0.dp
                 )) {

             // Payroc shows a cross icon on the right, other flavors a "Cancel" text on the left
             if (MPUtility.isPayrocFlavor()) {
               // Icon-font cross used as the close control in the isPayrocFlavor() build.
               val annotatedString1 = AnnotatedString(
                 stringResource(id = R.string.icon_cross),
               )
          // Aligned to the right edge, and its handler is CancelTopBarCrossBack, used as a value.
          ClickableText(
           text = annotatedString1,
           modifier = Modifier
                         .align(Alignment.CenterEnd),
           style = TextStyle(
                           color = Color(MPTheme.selfOrderingAlternate),
                           fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._16ssp).value.sp,
                           fontFamily = FontFamily(MPTheme.fontIcon),
             textAlign = TextAlign.Center
           ),
           onClick = CancelTopBarCrossBack
                 )
             }else {
               // Text label used in place of the icon in other builds.
               val annotatedString1 = AnnotatedString(
                 "Cancel",
               )
               // Sits at the left edge with the primary colour and uses the CancelTopBarCancelBack
               // handler.
               ClickableText(
                   text = annotatedString1,
                   modifier = Modifier
                       .align(Alignment.CenterStart),
                   style = TextStyle(
                       color = Color(MPTheme.primaryColor),
                       fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                       fontFamily = MPTheme.mediumFont?.let {
                         FontFamily(it)
                       },
                   ),
                   onClick = CancelTopBarCancelBack
               )
             }

             // The title moves to the left edge in the isPayrocFlavor() build, where the control
             // is on the right, and is centred otherwise.
             Text(
               text = title,
               modifier = Modifier
                 .align(if(MPUtility.isPayrocFlavor()) Alignment.CenterStart else Alignment.Center),
               color = Color(MPTheme.selfOrderingAlternate),
               fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
               fontFamily = MPTheme.boldFont?.let {
                 FontFamily(it)
               },
               textAlign = TextAlign.Center
             )
       }
  }

  /**
   * Order detail header: back glyph, then reference and creation date stacked in the remaining
   * width.
   */
  @SuppressLint("SuspiciousIndentation")
  @Composable
  fun DetailsTopBar(  order : CBOrder) {
      // The background is white in the isPayrocFlavor() build and transparent in others, so there
      // the header shows whatever lies beneath it.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .height(getTopBarHeight())
          .background(
            Color( if(MPUtility.isPayrocFlavor())MPTheme.whiteColor
            else MPTheme.transparentColor)
          )
          .padding(
            start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
            top = 0.dp,
            end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
            bottom = 0.dp
          ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        // Back glyph from the icon font; its click goes to DetailsTopBarBack.
        val annotatedString1 = AnnotatedString(
          text = stringResource(id = R.string.icon_back)
        )
        ClickableText(
          text = annotatedString1,
          style = TextStyle(
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = MPTheme.fontIcon?.let {
              FontFamily(it)
            }
          ),
          onClick = DetailsTopBarBack
        )


        // weight(1f) gives the text column all width after the back glyph; the texts are centred
        // within that width, not within the full bar.
        Column(
          modifier = Modifier
            .weight(1f),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // The reference is prefixed with "Ref# " by plain string concatenation.
          val refNumber = "Ref# "+ order.refNumber
          Text(
            text = refNumber,
            modifier = Modifier
              .fillMaxWidth(),
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily =  MPTheme.boldFont?.let {
              FontFamily(it)
            },
            textAlign = TextAlign.Center
          )
          // The pattern gives day-month-year with a 12-hour clock and an AM/PM marker. A missing
          // creation time is formatted from 0.0.
          Text(
            text = MPUtility.getDateTimeByFormat(order.dateCreated ?: 0.00,"dd-MM-yyyy hh:mm a"),
            modifier = Modifier
              .fillMaxWidth(),
            color = Color(MPTheme.grayColor),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let {
              FontFamily(it)
            },
            textAlign = TextAlign.Center
          )
        }

      }
    }



// This file shows part of the class MPCommonComposeUI: the companion's top bar menu composable,
// which lays out a menu icon, a centred title and optional add and new buttons.
// Member used here, declared in other parts:
//   @Composable fun getTopBarHeight(): Dp

        // -------------------------------------------------------------------------
        @Composable
        fun MenuTopBar(
            title: String,
            newbutton: Boolean = false,
            openDrawer: () -> Unit,
            onClick: OnItemClickListener? = null
        ) {



            // ***************************************************************************************
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Main-screen top bar: menu glyph at the start, centred title, and an optional
                // add/NEW pair at the end, over a background that is white in the isPayrocFlavor()
                // build and light grey otherwise.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Color(
                                if(MPUtility.isPayrocFlavor())
                                    MPTheme.whiteColor
                                else
                                    MPTheme.lightGrayColor
                            )
                        )
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {



                    // ***************************************************************************
                    ClickableText(
                        text = AnnotatedString(stringResource(com.torsabex.charge.R.string.icon_menu)),
                        modifier=Modifier.align(Alignment.CenterStart),
                        style = TextStyle(
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon)
                        ),
                        onClick = remember(openDrawer) { { _: Int -> openDrawer() } }
                    )



                    // ***************************************************************************
                    Text(
                        text = title,
                        modifier=Modifier.align(Alignment.Center),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )



                    // ***************************************************************************
                    if (newbutton) {
                        // *******************************************************************
                        Row(
                            Modifier.align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Add glyph whose handler is built by MenuTopBarNewClickOne from the
                            // optional listener.
                            ClickableText(
                                text = AnnotatedString(stringResource(com.torsabex.charge.R.string.icon_add)),
                                modifier = Modifier.padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                                style = TextStyle(
                                    color = Color(MPTheme.primaryColor),
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                                ),
                                onClick = MenuTopBarNewClickOne(onClick)
                            )


                            // NEW label with its own handler from MenuTopBarNewClickTwo, built
                            // from the same listener.
                            ClickableText(
                                text = AnnotatedString("NEW"),
                                style = TextStyle(
                                    color = Color(MPTheme.primaryColor),
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    textAlign = TextAlign.Center
                                ),
                                onClick = MenuTopBarNewClickTwo(onClick)
                            )
                        }
                    }
                }

                // 1sdp divider meant to sit under the bar.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                        .background(Color(MPTheme.lightGrayColor))
                )
            }
        }



        /**
         * Top bar of a dialog or bottom sheet. The Payroc flavour shows a close icon with an optional
         * title beside it or below it; other flavours show a row with a cancel action and a centred title.
         */
        @Composable
        fun DialogTopBar(
            title: String,
            modalBottomSheetState: (Boolean) -> Unit,
            btmTitle: Boolean = false,
            topBarTitle: Boolean = false,
            topBarCurve: Boolean = false
        ) {
            // Round the top corners only when a curved top bar is asked for
            val columnModifier = if (topBarCurve) Modifier
                .fillMaxWidth()
                .background(
                    color = Color(MPTheme.whiteColor),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = SdpR.dimen._10sdp),
                        topEnd = dimensionResource(id = SdpR.dimen._10sdp)
                    )
                )
            else Modifier .fillMaxWidth()
                .background(color = Color(MPTheme.whiteColor))
            // The isPayrocFlavor() build uses the column, which can have rounded top corners, with
            // a title inside the bar and/or below it. If both btmTitle and topBarTitle are true,
            // the title appears twice.
            if (MPUtility.isPayrocFlavor()) {
                Column(
                    modifier = columnModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The bar box has the standard top-bar height and 10sdp padding; the title and
                    // the close glyph align within that padded area.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getTopBarHeight())
                            .padding(dimensionResource(SdpR.dimen._10sdp)),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // The in-bar title is drawn only on request, and left-aligned so it does
                        // not collide with the close glyph on the right.
                        if(topBarTitle){
                            Text(
                                text = title,
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(SspR.dimen._15ssp).value.sp,
                                fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                        // The cross closes by calling the sheet callback with false.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_cross)),
                            modifier = Modifier.align(Alignment.CenterEnd),
                            style = TextStyle(
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(SspR.dimen._16ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = {
                                modalBottomSheetState.invoke(false)
                            }
                        )


                    }

                    // Optional title under the bar, inset 10sdp from each side.
                    if (btmTitle) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(horizontal = dimensionResource(SdpR.dimen._10sdp)),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(SspR.dimen._15ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    }

                }
            } else {
                // Other builds always draw a light grey row with rounded top corners, whatever
                // topBarCurve says, and always show the title.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getTopBarHeight())
                        .background(
                            color = Color(MPTheme.lightGrayColor),
                            shape = RoundedCornerShape(
                                topStart = dimensionResource(SdpR.dimen._10sdp),
                                topEnd = dimensionResource(SdpR.dimen._10sdp)
                            )
                        )
                        .padding(dimensionResource(SdpR.dimen._10sdp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The visible Cancel at the start closes with false, like the cross above.
                    ClickableText(
                        text = AnnotatedString("Cancel"),
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(SspR.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        ),
                        onClick = {
                            modalBottomSheetState.invoke(false)
                        }
                    )
                    // Weighted, so it fills the space between the two Cancel labels and its
                    // centred text lines up with the bar's centre.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(SspR.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                    // Same-size text in the background colour keeps the title centred
                    ClickableText(
                        text = AnnotatedString("Cancel"),
                        style = TextStyle(
                            color = Color(MPTheme.lightGrayColor),
                            fontSize = dimensionResource(SspR.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                        ),
                        onClick = {}
                    )
                }
            }


        }


        /**
         * Top bar of a dialog with a back action, a centred title and a right-hand action.
         */
        @Composable
        fun Dialog3TopBar(
            title: String, modalBottomSheetState: (Boolean) -> Unit, rightTitle: String? = "Cancel",
            onBackPressed: () -> Boolean, onClearFilter: () -> Boolean
        ) {
            // Back glyph, centred title and a right-hand text action. Both actions report through
            // lambdas that return Boolean.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor),
                        RoundedCornerShape(
                            topStart = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            topEnd = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        )
                    )
                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {
                //Back Button Handling.
                val backText = AnnotatedString(stringResource(id = R.string.icon_back))
                val backTextStyle = TextStyle(
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(
                        id = com.intuit.ssp.R.dimen._12ssp
                    ).value.sp,
                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) })

                // Remembered with its two inputs as keys. A tap calls onBackPressed and passes its
                // result straight to the sheet callback, so a handler that returns false closes
                // the sheet and one that returns true calls it with true.
                val onPaginationClickAction: (Int) -> Unit = remember(onBackPressed, modalBottomSheetState) {
                    { _: Int -> modalBottomSheetState(onBackPressed()) }
                }
                // Aligned to the start of the padded bar.
                ClickableText(
                    text = backText, style = backTextStyle, onClick = onPaginationClickAction,
                    modifier = Modifier.align(Alignment.CenterStart)
                )

                //TOP Title
                Text(
                    title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                //Right Button
                val rg = AnnotatedString(rightTitle ?: "Cancel")
                val rbTextStyle = TextStyle(
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(
                        id = com.intuit.ssp.R.dimen._13ssp
                    ).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) })

                // The Boolean that onClearFilter returns is discarded; only the call matters.
                val onRefreshFilter: (Int) -> Unit = remember(onClearFilter) {
                    { _: Int -> onClearFilter() }
                }
                ClickableText(
                    text = rg, style = rbTextStyle, onClick = onRefreshFilter,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        }

        /**
         * Same bar as Dialog3TopBar without the sheet callback: results from both handlers are
         * discarded, so closing anything is left to the handlers themselves.
         */
        @Composable
        fun Dialog3TopBarCommon(
            title: String,
            rightTitle: String? = "Cancel",
            onBackPressed: () -> Boolean,
            onClearFilter: () -> Boolean
        ) {
            // Background is white in the isPayrocFlavor() build and light grey otherwise, with
            // rounded top corners in both.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(
                        color = Color(
                            if (MPUtility.isPayrocFlavor()) {
                                MPTheme.whiteColor
                            } else {
                                MPTheme.lightGrayColor
                            }
                        ),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            topEnd = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        )
                    )
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The remembered wrapper turns onBackPressed into the (Int) -> Unit that
                // ClickableText expects; the click offset is ignored.
                ClickableText(
                    text = AnnotatedString(
                        stringResource(R.string.icon_back)
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = remember(onBackPressed){
                        { onBackPressed() }
                    }
                )
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = title,
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
                // A null rightTitle shows "Cancel", the same as the default.
                ClickableText(
                    text = AnnotatedString(
                        rightTitle ?: "Cancel"
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        color = Color(MPTheme.primaryColor),
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                    ),
                    onClick = remember(onClearFilter){
                        { onClearFilter() }
                    }
                )
            }
        }

        /**
         * Back bar for a Material bottom sheet, which it hides on its own.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun Dialog2TopBar(
            title: String,
            modalBottomSheetState: ModalBottomSheetState,
            scope: CoroutineScope,
            color: Color? = Color.White,
            onBackPressed: () -> Boolean
        ) {
            // A null color falls back to white, and the row takes the standard top-bar height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(color ?: Color.White)
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back tap calls onBackPressed first and then always hides the sheet; the
                // Boolean it returns does not stop the hide. hide() is a suspend function, so it
                // runs in scope.launch.
                ClickableText(
                    text = AnnotatedString(
                        stringResource(R.string.icon_back)
                    ),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontFamily = FontFamily(MPTheme.fontIcon)
                    ),
                    onClick = {
                        onBackPressed()
                        scope.launch { modalBottomSheetState.hide() }
                    }
                )
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = title,
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
            }
        }


        /**
         * Moves from the cart to the charge step only when the current order has items in its
         * first check; otherwise it shows a toast.
         */
        fun doCodeToCharge(
            scope: CoroutineScope,
            isCustomerProfile: MutableState<Boolean>,
            isChargeButton: MutableState<Boolean>,
            modalBottomSheetState: (Boolean) -> Unit,
        ) {

            // With no current order, control falls through to the toast.
            if (MPAddOrderManager.currentOrder != null) {
                // Only the first check is inspected. A missing check list, an empty one or a null
                // cart all give false; for example, an order whose first check has an empty cart
                // is refused even if a later check has items.
                val isCartHasOrder = MPAddOrderManager.currentOrder
                    ?.checkList
                    ?.firstOrNull()
                    ?.cartList?.isNotEmpty() ?: false

                // The state writes run inside scope.launch, so they take effect when the scope's
                // dispatcher runs them, not within this call.
                if (isCartHasOrder) {
                    // Switch from the customer profile to the charge step and open the sheet
                    scope.launch {
                        // Leaves the customer profile before flagging the charge button, then asks
                        // the sheet callback to open with true, in that order.
                        isCustomerProfile.value = false
                        isChargeButton.value = true
                        modalBottomSheetState(true)
                    }
                    return
                }
            }

            // Reached only when there is no current order or its first check's cart is empty.
            QMessage.showToast("Add Item to Cart")
        }


        /**
         * Unwraps an alignment state to its current value; reading value here records a snapshot
         * read for whatever calls it.
         */
        private fun customSwitchAlignment(state: State<BiasAlignment>): BiasAlignment {
            return state.value
        }

        /**
         * Unwraps a Float state to its current value, in the same way as customSwitchAlignment.
         */
        internal fun animatedFloatValue(
            state: State<Float>,
        ): Float {
            return state.value
        }
    }
}

/**
 * A dimension's number read as sp, as the font sizes here take it from ssp dimensions; the user's
 * font scale then applies on top.
 */
internal val Dp.sp: TextUnit
    get() = value.sp
