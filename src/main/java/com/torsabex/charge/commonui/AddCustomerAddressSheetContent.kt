/*
 * Shows the customer form by passing every field, the customer list and both listeners straight
 * through to MPCommonComposeUI4.CustomerView.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.datamodels.MPCustomerDM
import kotlinx.coroutines.CoroutineScope

@Composable
fun AddCustomerAddressSheetContent(
    it: PaddingValues,
    scope: CoroutineScope,
    wholeaddress: MutableState<TextFieldValue>,
    customers: SnapshotStateList<MPCustomerDM>,
    listener: CustomerListener,
    addressListener: AddressListener,
    firstname: MutableState<TextFieldValue>,
    lastname: MutableState<TextFieldValue>,
    email: MutableState<TextFieldValue>,
    alternateemail: MutableState<TextFieldValue>,
    mobile: MutableState<TextFieldValue>,
    workphone: MutableState<TextFieldValue>,
    visibleLay: MutableState<Int>,
    openDrawer: (() -> Unit)?,
    modalBottomSheetState: BottomSheetScaffoldState
) {
    // The first argument wraps the coroutine scope and the scaffold state in an
    // AddressSheetToggle, so CustomerView gets that wrapper rather than the raw sheet state. Every
    // MutableState and the list stay owned by the caller, so edits made inside the view land in
    // the caller's state.
    MPCommonComposeUI4.CustomerView(
        AddressSheetToggle(scope, modalBottomSheetState),
        scope,
        wholeaddress,
        customers,
        listener,
        addressListener,
        firstname,
        lastname,
        email,
        alternateemail,
        mobile,
        workphone,
        visibleLay,
        openDrawer
    )
}
