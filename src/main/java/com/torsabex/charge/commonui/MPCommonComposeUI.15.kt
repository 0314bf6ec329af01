package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.helpers.MPUtility

class MPCommonComposeUI {

    companion object {

        @Composable
        fun getTopBarHeight(): Dp {
            return dimensionResource(id = R.dimen._50sdp)
        }

        @Composable
        fun ForgotPassButtonClickView(
            email: MutableState<String?>, username : MutableState<String?>, usernameRequired: MutableState<Boolean?>, modalBottomSheetState: (Boolean) -> Unit, loginListener: LoginListener?
        ) {
            Column(
                // The Payroc flavor has no top offset above the dialog
                modifier = (if (MPUtility.isPayrocFlavor()) {
                    Modifier
                        .fillMaxSize()
                        .imePadding()
                } else {
                    // Other flavors sit below a top offset of _50sdp, the same value
                    // getTopBarHeight returns.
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
                // The dialog top bar is shown with an empty title.
                DialogTopBar("", modalBottomSheetState)

                // weight(1f) gives the list whatever height the top bar leaves, so the list
                // scrolls inside the column. This relies on the column's fillMaxSize to bound that
                // height.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.White)
                ) {

                    // Here usernameRequired comes before username, unlike this function's own
                    // parameter order.
                    forgotPassButtonContent(email, usernameRequired, username, loginListener)

                }
            }
        }

        @Composable
        fun get5Padding(): Dp {
            return dimensionResource(id = R.dimen._5sdp)
        }

        @Composable
        fun get10Padding(): Dp {
            return dimensionResource(id = R.dimen._10sdp)
        }

    }
}
