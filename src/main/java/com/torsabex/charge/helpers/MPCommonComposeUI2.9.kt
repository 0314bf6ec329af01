package com.torsabex.charge.helpers

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI2 {
    companion object {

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
            // imePadding shrinks the column by the soft keyboard's height while it is open, so the
            // form's lower fields are not hidden behind it.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                MPCommonComposeUI.TopBar("Update Customer")

                // Acts as a divider. Padding comes before background in the modifier chain, so the
                // 10sdp gap above stays white and only the half-sdp strip is drawn gray.
                Spacer(
                    Modifier
                        .padding(top = dimensionResource(R.dimen._10sdp))
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )

                // Arguments are positional, so their order must match UpdateNewCustomer's
                // parameter order. The same state holders are passed on, not copies.
                UpdateNewCustomer(
                    modalBottomSheetState, address, listener, firstname,
                    lastname, email, alternateemail, mobile, workphone
                )

            }

        }
        // Customer Update End

    }
}
