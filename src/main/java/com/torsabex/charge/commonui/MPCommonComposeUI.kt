package com.torsabex.charge.commonui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.newcharge.NewChargeFragment

class MPCommonComposeUI {


    /**
     * These filters live in the companion object, so one value is shared by every caller for the
     * life of the process. Each starts at 0.
     */
    companion object {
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

            // Remembered so the same interaction source is kept across recompositions.
            val interactionSource = remember { MutableInteractionSource() }

            // Off targets a bias of -1 (thumb at the start edge) and on targets 1 (the end edge).
            // Changing switchOn animates the thumb between them instead of jumping.
            val alignment by (switchOn?.value ?: false).let { isOn ->
                animateAlignmentAsState(if (isOn) 1f else -1f)
            }

            // RoundedCornerShape with an Int takes a percentage, so the default of 50 gives the
            // track fully rounded ends.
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
                                // The callback gets the value the switch would change to and can
                                // veto it: returning false leaves the state as is, while true or a
                                // missing callback flips it. The flip happens only after the
                                // callback has returned. If switchOn is null, the callback always
                                // receives true and nothing is toggled.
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
                // The thumb is aligned inside this padded box, so at either end it stays
                // gapBetweenThumbAndTrackEdge away from the track edge.
                Box(
                    modifier = Modifier
                        .padding(
                            start = gapBetweenThumbAndTrackEdge,
                            end = gapBetweenThumbAndTrackEdge
                        )
                        .fillMaxSize(),
                    contentAlignment = alignment,
                ) {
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

        @Composable
        private fun animateAlignmentAsState(
            targetBiasValue: Float
        ): State<BiasAlignment> {
            val bias by animateFloatAsState(targetBiasValue)
            // Rebuilds the alignment only when the animated bias changes, so the thumb moves
            // smoothly from -1 through 0 (centre) to 1.
            return derivedStateOf { BiasAlignment(horizontalBias = bias, verticalBias = 0f) }
        }

        @Composable
        fun SplashView() {
            // Crop fills the whole screen and cuts off any overflow, so there are no empty bands.
            Image(
                painter = painterResource(id = (com.torsabex.charge.R.drawable.splash_back)),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        /**
         * Recomputed on every read. This is non-null only while the top activity is MPDashScreen
         * and its visible fragment is a NewChargeFragment.
         */
        val newChargeFragment: NewChargeFragment?
            get() {
                var newChargeFragment: NewChargeFragment? = null
                val topActivity = MPUtility.topActivity
                if (topActivity is MPDashScreen) {
                    val dashScreen: MPDashScreen = topActivity
                    if (dashScreen.visibleFragment is NewChargeFragment) newChargeFragment =
                        dashScreen.visibleFragment as NewChargeFragment
                }
                return newChargeFragment
            }

        /**
         * Any index outside 0..6, including a negative one, falls back to NewCharge.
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
    }
}
