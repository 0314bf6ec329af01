package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.utils.MPTheme

/**
 * Holds shared composables in the companion object so callers use them without creating an
 * instance.
 */
class MPCommonComposeUI {


    companion object {

        /*****************customer button with edit click function ******************************/


        @Composable
        fun CatalogNameButtonClickView(
            customers: SnapshotStateList<MPCustomerDM?>, listener: CustomerListener,
            customer: MutableState<CBCustomer?>,
            modalBottomSheetState: (Boolean) -> Unit
        ) {

            rememberLazyListState()

            // The 50sdp top inset applies only above the top bar; the other edges stay flush.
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

                // Receives the same callback that the Edit text calls with true.
                DialogTopBar(
                    "Customer",
                    modalBottomSheetState,
                    false,
                    true,
                    true
                )

                // Fills the rest of the space with white even when no customer is set, so the area
                // under the top bar shows blank rather than empty.
                Column(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.White),
                ) {
                    // col-> {row-> {'circle btn','col-> {user label and edit btn}', 'phone label'} }
                    if (customer.value != null) {
                        // Reading customer.value here makes the block recompose when that
                        // MutableState changes, and hides the row while it is null.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // centered stack contents
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(
                                    horizontal = dimensionResource(id = R.dimen._10sdp),
                                    vertical = dimensionResource(id = R.dimen._5sdp)
                                ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Builds the initials from the same first and last name string
                                // shown beside it, so the two always match. The background comes
                                // before the padding so the circle covers the full 37sdp square.
                                // wrapContentHeight then centres the text vertically inside that
                                // fixed size.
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
                                // weight(1f) takes all width left after the avatar and phone,
                                // which pushes the phone number to the end of the row.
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
                                    Text(

                                        text = "Edit",
                                        modifier = Modifier.padding(
                                            horizontal = dimensionResource(id = R.dimen._10sdp),
                                            vertical = 0.dp
                                        ).clickable {
                                            // Only ever passes true, so tapping Edit can open the
                                            // sheet but never closes it.
                                            modalBottomSheetState(true)

                                        },
                                        color = Color(MPTheme.blueColor),
                                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                    )
                                }
                                // Shows an empty string when mobilePhone is null, so the row keeps
                                // its layout.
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

    }
}
