package com.torsabex.charge.helpers

import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.datamodels.MPGeoAddressDM

import androidx.compose.runtime.snapshots.SnapshotStateList

class MPCommonComposeUI2 {
  companion object {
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
      // Remembered across recompositions. The sheet content and the main content share this one
      // state, so either side can open or close the same sheet.
      val scaffoldState = rememberBottomSheetScaffoldState()
      // Tied to this composition and cancelled when it leaves. Both content lambdas receive it,
      // since expanding or collapsing the sheet is a suspend call.
      val coroutineScope = rememberCoroutineScope()
      // Keyed on the sheet's settled value, so the effect restarts each time the sheet reaches a
      // new state, and the previous run is cancelled.
      LaunchedEffect(key1 = scaffoldState.bottomSheetState.currentValue) {
        observeBottomSheetState(scaffoldState)
      }
      // Used as the sheet's peek height, the part left visible when collapsed.
      val sdp = 0.sdp

      // No elevation and a transparent background, so the sheet casts no shadow and only its own
      // content is drawn.
      BottomSheetScaffold(
        sheetContent = {
          customerAddressSheetContent(
            coroutineScope, scaffoldState, dropDownExpanded, addressline1,
            setValue, onItemSelected, onDismissRequest, dropDownOptions, line2, city, state, zipcode,
            sameAsBilling,
            dropDownExpandedShipping, shippingAddressline1, setValueShipping, onItemSelectedShipping,
            onDismissRequestShipping, dropDownOptionsShipping,
            shippingLine2, shippingCity, shippingState, shippingZipcode, wholeaddress,
            wholeaddressShipping, addressListener
          )
        },
        scaffoldState = scaffoldState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        sheetPeekHeight = sdp,
        content = {
          customerAddressContent(
            wholeaddress, listener, firstname, lastname, email,
            alternateemail, mobile, workphone, coroutineScope, scaffoldState
          )
        }
      )
    }
  }
}
