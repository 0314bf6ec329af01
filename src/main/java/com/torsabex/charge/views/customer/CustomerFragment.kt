/*
 * A Fragment that lists customers for picking one into the current order, with an add-customer
 * form, or an update form when editCustomer is set. onViewCreated sets up the Places client and
 * loads the first page, and onCustomerRefresh fetches pages on an IO coroutine and merges them
 * into the Compose lists the sheet shows. Typing in the billing or shipping address asks
 * CustomGeocoder for predictions to fill a dropdown, and picking one fills the address fields.
 * onAddAddress must run before onAddEditCustomer, because the save steps read the deliveryAddress
 * and billingAddress it fills.
 */
package com.torsabex.charge.views.customer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.commonui.MPCommonComposeUI3
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isValidEmail
import com.torsabex.charge.helpers.isValidMobile
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCustomerManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPAddressDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.CustomGeocoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.NoSuchElementException

class CustomerFragment : Fragment(), CustomerListener, AddressListener {

    /**
     * When true, the next billing address change skips the prediction lookup; set by a dropdown
     * pick and reset after each change.
     */
    var isSelected: Boolean = false
    var isSelectedShipping: Boolean = false
    private var placesClient: PlacesClient? = null
    /**
     * The display models shown by the sheet; onCustomerRefresh clears and extends it together with
     * customersCB.
     */
    var customers = mutableStateListOf<MPCustomerDM>()
    /**
     * The stored customers, searched by ID in onCustomerSelect and startAddAddressServer.
     */
    var customersCB = mutableStateListOf<CBCustomer>()
    val dropDownOptions = mutableStateListOf<MPGeoAddressDM>()
    val dropDownOptionsShipping = mutableStateListOf<MPGeoAddressDM>()
    val textFieldValue = mutableStateOf(TextFieldValue())
    val dropDownExpanded = mutableStateOf(false)
    val dropDownExpandedShipping = mutableStateOf(false)
    val sameAsBilling = mutableStateOf(false)
    /**
     * Filter and list size of the last accepted refresh; a new filter clears both lists before its
     * page is added.
     */
    var previousFilter = ""
    var previousOffset = -1
    /** Filter of the most recent refresh request; results for any other filter are not shown. */
    private var requestedFilter = ""
    /**
     * The customer being added, built in onAddEditCustomer and saved in startAddAddressServer.
     */
    private var cbCustomer = CBCustomer()

    val wholeaddress = mutableStateOf(TextFieldValue())
    val wholeaddressShipping = mutableStateOf(TextFieldValue())
    val addressline1 = mutableStateOf(TextFieldValue())
    val line2 = mutableStateOf(TextFieldValue())
    val city = mutableStateOf(TextFieldValue())
    val state = mutableStateOf(TextFieldValue())
    val zipcode = mutableStateOf(TextFieldValue())
    val country = mutableStateOf(TextFieldValue())
    val shippingaddressline1 = mutableStateOf(TextFieldValue())
    val shippingline2 = mutableStateOf(TextFieldValue())
    val shippingcity = mutableStateOf(TextFieldValue())
    val shippingstate = mutableStateOf(TextFieldValue())
    val shippingzipcode = mutableStateOf(TextFieldValue())
    val shippingcountry = mutableStateOf(TextFieldValue())
    val firstname = mutableStateOf(TextFieldValue())
    val lastname = mutableStateOf(TextFieldValue())
    val email = mutableStateOf(TextFieldValue())
    val mobile = mutableStateOf(TextFieldValue())
    val alternateemail = mutableStateOf(TextFieldValue())
    val workphone = mutableStateOf(TextFieldValue())
    /**
     * The stored addresses being edited, set only in updateCustomerView; in the add form they stay
     * null when passed to updateAddress.
     */
    private var cbDeliveryAddress: CBAddress? = null
    private var cbBillingAddress: CBAddress? = null
    val visibleLay = mutableStateOf(0)
    /**
     * Filled by onAddAddress and read when addresses are created or updated on save.
     */
    var deliveryAddress = MPAddressDM()
    var billingAddress = MPAddressDM()

    /** The saved customer the form edits (MPUtility.goToCustomerEditScreen); null for the add form. */
    var editCustomer: CBCustomer? = null


    /**
     * Copies both sheet addresses into the data models, taking the billing country from the
     * country field rather than from the passed address.
     */
    override fun onAddAddress(isForBoth: Boolean, address: CBAddress, addressShipping: CBAddress) {
        address.country = country.value.text
        deliveryAddress.address1 = addressShipping.address1
        deliveryAddress.address2 = addressShipping.address2
        deliveryAddress.state = addressShipping.state
        deliveryAddress.city = addressShipping.city
        deliveryAddress.zipcode = addressShipping.zip
        deliveryAddress.country = addressShipping.country

        billingAddress.address1 = address.address1
        billingAddress.address2 = address.address2
        billingAddress.state = address.state
        billingAddress.city = address.city
        billingAddress.zipcode = address.zip
        billingAddress.country = address.country

        if (cbCustomer.addressList.isEmpty())
            cbCustomer.addressList = ArrayList()
    }


    /**
     * Fails with a toast if validation fails. In edit mode it updates the existing customer and
     * returns. Otherwise it builds a new customer from the entered fields and saves it with its
     * addresses.
     */
    override fun onAddEditCustomer(openAddress: Boolean, customer: CBCustomer) {
        if (validateCustomerFields(customer)) {
            editCustomer?.let { saveEditedCustomer(it, customer); return }
            val firstName = customer.firstName
            val lastName = customer.lastName
            val email1 = customer.email1
            val mobilePhone = customer.mobilePhone
            val email2 = customer.email2
            val workPhone = customer.workPhone
            cbCustomer = MPCustomerManager.createNewCustomer(firstName, lastName, email1, mobilePhone, email2, workPhone)
            startAddAddressServer()
        }
    }

    /**
     * Clears the form, then reloads page 0 for the current filter after 300 ms on the main thread.
     */
    override fun onAddressUpdated() {
        wholeaddress.value = TextFieldValue("")
        addressline1.value = TextFieldValue("")
        line2.value = TextFieldValue("")
        city.value = TextFieldValue("")
        state.value = TextFieldValue("")
        zipcode.value = TextFieldValue("")
        firstname.value = TextFieldValue("")
        lastname.value = TextFieldValue("")
        email.value = TextFieldValue("")
        alternateemail.value = TextFieldValue("")
        mobile.value = TextFieldValue("")
        workphone.value = TextFieldValue("")

        // Emptying the lists here matters because the filter has not changed, so the refresh will
        // not clear them itself. With 20 rows loaded, offset 0 would fail the offset >= size
        // check. After clearing, the size is 0, so 0 >= 0 passes and the page is added.
        customers.clear()
        customersCB.clear()
        Handler(Looper.getMainLooper()).postDelayed({
            onCustomerRefresh(0, previousFilter, true)
        }, 300)
    }

    /**
     * On results, the lists are cleared first when the filter changed, so filtered results replace
     * the list rather than extend it. A page is appended only when its offset is at least the
     * current list size. Example: with 20 loaded, offset 20 appends 20 more and
     * previousOffset becomes 40; an unfiltered request at offset 0 is dropped.
     */
    override fun onCustomerRefresh(offSet: Int, filterStr: String, background: Boolean?) {
        requestedFilter = filterStr
        CoroutineScope(Dispatchers.IO).launch {
            MPCustomerManager.getAllCustomers(offSet, filterStr, { res ->
                if (filterStr != requestedFilter) {
                    if (background != true) QMessage.hideLoader()
                    return@getAllCustomers
                }
                // A new filter starts the list again; pages of the same filter are appended.
                if (previousFilter != filterStr) {
                    customers.clear()
                    customersCB.clear()
                }

                // The offset check runs against the list size after any clear. For a new filter
                // the size is 0, so its first page is always accepted.
                previousOffset = customers.size
                previousFilter = filterStr

                if (offSet >= previousOffset) {
                    previousOffset += res.first.size
                    customers.addAll(res.first)
                    customersCB.addAll(res.second)
                }

                // Background loads, such as the first load and the one after an address update, do
                // not hide the loader.
                if (background != true) {
                    QMessage.hideLoader()
                }
            }, background)
        }
    }

    /**
     * Attaches the matching stored customer to the order and leaves the screen.
     */
    override fun onCustomerSelect(customerID: String) {

        // Only customersCB is searched. An ID that is not in it reaches the throw below, so
        // callers must pass an ID already in the list.
        for (customerCB in customersCB) {
            if (customerCB.customerID == customerID) {
                MPAddOrderManager.attachCustomerToOrder(customerCB)
                (requireActivity() as MPDashScreen).onBackPressed()
                return
            }

        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Builds the Compose view. editCustomer must be set before the view is created, or the add
     * form is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        editCustomer?.let { return updateCustomerView(it) }
        // Initialize the Compose view
        val composeView = ComposeView(requireContext())

        // Set the content using Jetpack Compose
        composeView.setContent {
            ChargeTheme {
                // These remembered values are the fragment's own state holders. Changes written by
                // fragment methods, such as updateAddressFields, therefore show up in the sheet.
                val customerList = remember { customers }
                val addressline1State = remember {
                    addressline1
                }
                val line2State = remember {
                    line2
                }
                val cityState = remember {
                    city
                }
                val stateState = remember {
                    state
                }
                val zipcodeState = remember {
                    zipcode
                }

                val shippingaddressline1State = remember {
                    shippingaddressline1
                }
                val shippingline2State = remember {
                    shippingline2
                }
                val shippingcityState = remember {
                    shippingcity
                }
                val shippingstateState = remember {
                    shippingstate
                }
                val shippingzipcodeState = remember {
                    shippingzipcode
                }

                val firstnameState = remember {
                    firstname
                }
                val lastnameState = remember {
                    lastname
                }
                val emailState = remember {
                    email
                }
                val mobileState = remember {
                    mobile
                }
                val alternateemailState = remember {
                    alternateemail
                }
                val workphoneState = remember {
                    workphone
                }
                MPCommonComposeUI3.AddCustomerAddressSheetView(
                    customerList, this, this,
                    dropDownOptions, dropDownOptionsShipping,
                    ::onValueChanged,
                    ::onValueChangedShipping,
                    ::onGeoAddressSelect,
                    ::onGeoAddressSelectShipping,
                    ::onDropdownDismissRequest,
                    ::onDropdownDismissRequestShipping,
                    dropDownExpanded, dropDownExpandedShipping, wholeaddress, wholeaddressShipping, addressline1State, line2State,
                    cityState, stateState, zipcodeState, shippingaddressline1State, shippingline2State, shippingcityState, shippingstateState,
                    shippingzipcodeState, sameAsBilling, firstnameState, lastnameState, emailState, alternateemailState, mobileState, workphoneState, visibleLay)
            }
        }
        return composeView // Return the ComposeView to be added to the Fragment's view hierarchy
    }

    /**
     * The "Update Customer" form for [customer]: the fields and the billing and shipping addresses
     * start with its saved values; the address sheet and its lookups work as on the add form.
     */
    private fun updateCustomerView(customer: CBCustomer): View {
        firstname.value = TextFieldValue(customer.firstName)
        lastname.value = TextFieldValue(customer.lastName)
        email.value = TextFieldValue(customer.email1)
        alternateemail.value = TextFieldValue(customer.email2)
        mobile.value = TextFieldValue(customer.mobilePhone)
        workphone.value = TextFieldValue(customer.workPhone)
        // Loads each saved address ID for the current location. IDs with no stored address are
        // dropped.
        val saved = customer.addressList.mapNotNull { CouchbaseDBHelper.getAddressByAddressID(it, MPLocationManager.locationID) }
        // The first billing-typed address fills the billing fields and is kept, so saving updates
        // it instead of adding a duplicate. If there is none, the fields keep their values and
        // cbBillingAddress is null.
        cbBillingAddress = saved.firstOrNull { it.type == "billing" }?.also {
            addressline1.value = TextFieldValue(it.address1)
            line2.value = TextFieldValue(it.address2)
            city.value = TextFieldValue(it.city)
            state.value = TextFieldValue(it.state)
            zipcode.value = TextFieldValue(it.zip)
            country.value = TextFieldValue(it.country)
        }
        cbDeliveryAddress = saved.firstOrNull { it.type == "delivery" }?.also {
            shippingaddressline1.value = TextFieldValue(it.address1)
            shippingline2.value = TextFieldValue(it.address2)
            shippingcity.value = TextFieldValue(it.city)
            shippingstate.value = TextFieldValue(it.state)
            shippingzipcode.value = TextFieldValue(it.zip)
            shippingcountry.value = TextFieldValue(it.country)
        }
        // The combined one-line billing and shipping texts come from MPCommonComposeUI2, not from
        // the fields filled above.
        val (billing, shipping) = MPCommonComposeUI2.getCustomerAddresses(customer)
        wholeaddress.value = TextFieldValue(billing)
        wholeaddressShipping.value = TextFieldValue(shipping)
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    // The fragment is passed as both listeners, so the sheet's save and address
                    // actions return to onAddEditCustomer and onAddAddress.
                    MPCommonComposeUI2.UpdateCustomerAddressSheetView(
                        this@CustomerFragment, this@CustomerFragment, dropDownOptions, dropDownOptionsShipping,
                        ::onValueChanged, ::onValueChangedShipping, ::onGeoAddressSelect, ::onGeoAddressSelectShipping,
                        ::onDropdownDismissRequest, ::onDropdownDismissRequestShipping, dropDownExpanded, dropDownExpandedShipping,
                        wholeaddress, wholeaddressShipping, addressline1, line2, city, state, zipcode,
                        shippingaddressline1, shippingline2, shippingcity, shippingstate, shippingzipcode,
                        sameAsBilling, firstname, lastname, email, alternateemail, mobile, workphone
                    )
                }
            }
        }
    }

    /**
     * Writes the form's fields to the edited customer and its typed addresses over the stored ones
     * (a new one joins its address list), then closes the form.
     */
    private fun saveEditedCustomer(saved: CBCustomer, customer: CBCustomer) {
        // Works on a copy, so the saved customer's list is not changed if the write below does not
        // happen.
        val addressList = ArrayList(saved.addressList)
        val cbAddresses = MPCustomerManager.updateAddress(deliveryAddress, billingAddress, cbDeliveryAddress, cbBillingAddress)
        // Only new non-null IDs are added. For example, with saved list [A], update results of
        // delivery A and billing B give [A, B].
        listOfNotNull(cbAddresses.first?.addressID, cbAddresses.second?.addressID).filter { it !in addressList }.forEach { addressList.add(it) }
        // Only the listed keys are written: trimmed names, emails and phones, the address list,
        // and the editing employee and time.
        CouchbaseDBHelper.updateCustomerWithPartialData(saved.customerID, hashMapOf(
            "firstName" to customer.firstName.trim(), "lastName" to customer.lastName.trim(),
            "email1" to customer.email1.trim(), "email2" to customer.email2.trim(),
            "mobilePhone" to customer.mobilePhone.trim(), "workPhone" to customer.workPhone.trim(),
            "addressList" to addressList,
            "modifiedBy" to MPEmployeeManager.currentEmployeeID, "dateModified" to MPUtility.getCurrentMilliSecond()
        ))
        (requireActivity() as MPDashScreen).onBackPressed()
    }

    /**
     * The Places client exists only from here on. Earlier address changes find placesClient null
     * and skip lookups.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize Google Places SDK
        Places.initialize(requireContext(), requireContext().resources.getString(R.string.google_maps_key))
        placesClient = Places.createClient(requireContext())

        // Loads the first page in the background, so no loader is hidden when it returns.
        onCustomerRefresh(0, background = true)
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. First
     * name is required, plus either a mobile phone or a primary email. The alternate email and
     * work phone are checked only when filled in. For example, an empty first name reports only
     * "Enter First Name", even if the other fields are also invalid.
     */
    fun validateCustomerFields(customer: CBCustomer): Boolean {

        if (customer.firstName.isEmpty()) {
            QMessage.showToast("Enter First Name")
            return false
        }
        if(customer.mobilePhone.isEmpty() && customer.email1.isEmpty()) {
            QMessage.showToast("Enter phone number or email address")
            return false
        }
        if (!customer.mobilePhone.isEmpty() && !isValidMobile(customer.mobilePhone)) {
            QMessage.showToast("Enter valid phone number")
            return false
        }

        if (!customer.email1.isEmpty() && !isValidEmail(customer.email1)) {
            QMessage.showToast("Enter valid email address")
            return false
        }

        if (!customer.email2.isEmpty() && !isValidEmail(customer.email2)) {
            QMessage.showToast("Enter valid alternate email address")
            return false
        }

        if (!customer.workPhone.isEmpty() && !isValidMobile(customer.workPhone)) {
            QMessage.showToast("Enter valid work phone number")
            return false
        }

        return true
    }

    private fun onDropdownDismissRequest() {
        dropDownExpanded.value = false
    }

    private fun onDropdownDismissRequestShipping() {
        dropDownExpandedShipping.value = false
    }

    private fun onValueChanged(value: String) {
        onAddressEntered(value)
    }

    private fun onValueChangedShipping(value: String) {
        onAddressEnteredShipping(value)
    }

    /**
     * Skips the lookup once after a selection, so writing the picked address into the field does
     * not reopen the dropdown. The flag is cleared either way, so the next typed change queries
     * again.
     */
    private fun onAddressEntered(newValue: String) {
        if (!isSelected) {
            placesClient?.let {
                // The predictions are in the second element of the result. The callback replaces
                // the billing dropdown options.
                CustomGeocoder.findAutocompletePredictions(newValue, it) { result ->
                    updateList(result.second)
                }
            }
        }
        isSelected = false
    }

    private fun onAddressEnteredShipping(newValue: String) {
        if (!isSelectedShipping) {
            placesClient?.let {
                CustomGeocoder.findAutocompletePredictions(newValue, it) { result ->
                    updateListShipping(result.second)
                }
            }
        }
        isSelectedShipping = false
    }

    /**
     * A non-empty list replaces the options and opens the dropdown. An empty one clears the
     * options and closes it.
     */
    fun updateList(list: ArrayList<MPGeoAddressDM>) {
        if (list.isNotEmpty()) {
            dropDownOptions.clear()
            dropDownOptions.addAll(list)
            dropDownExpanded.value = dropDownOptions.size > 0
        } else {
            dropDownOptions.clear()
            dropDownExpanded.value = false
        }
    }

    private fun updateListShipping(list: ArrayList<MPGeoAddressDM>) {
        if (list.isNotEmpty()) {
            dropDownOptionsShipping.clear()
            dropDownOptionsShipping.addAll(list)
            dropDownExpandedShipping.value = dropDownOptionsShipping.size > 0
        } else {
            dropDownOptionsShipping.clear()
            dropDownExpandedShipping.value = false
        }
    }

    private fun onGeoAddressSelect(placeID: String, fullAddress: String) {
        updateAddressLine(fullAddress)
        placesClient?.let {
            CustomGeocoder.getGeoAddressFromPlaceID(
                requireContext(), placeID, it
            ) { address ->
                // Update the TextField with the selected full address and other fields
                if (address.addressLine1.isEmpty()) {
                    address.addressLine1 = fullAddress
                }
                updateAddressFields(address)
            }
        }
    }

    /**
     * Shipping version of onGeoAddressSelect, writing only the shipping fields.
     */
    private fun onGeoAddressSelectShipping(placeID: String, fullAddress: String) {
        updateAddressLineShipping(fullAddress)
        placesClient?.let {
            CustomGeocoder.getGeoAddressFromPlaceID(
                requireContext(), placeID, it
            ) { address ->
                // Update the TextField with the selected full address and other fields
                if (address.addressLine1.isEmpty()) {
                    address.addressLine1 = fullAddress
                }
                updateAddressFieldsShipping(address)
            }
        }
    }

    /**
     * Setting the flag before writing the field keeps this write from starting another lookup.
     */
    private fun updateAddressLine(fullAddress: String) {
        isSelected = true
        addressline1.value = TextFieldValue(fullAddress)
    }

    private fun updateAddressLineShipping(fullAddress: String) {
        isSelectedShipping = true
        shippingaddressline1.value = TextFieldValue(fullAddress)
    }

    /**
     * Sets the flag again, because the geocoder reply comes after the first write. It also closes
     * the dropdown before filling every billing field, including country.
     */
    private fun updateAddressFields(address: MPGeoAddressDM) {
        isSelected = true
        dropDownOptions.clear()
        dropDownExpanded.value = false
        addressline1.value = TextFieldValue(address.addressLine1)
        line2.value = TextFieldValue(address.addressLine2)
        state.value = TextFieldValue(address.state)
        city.value = TextFieldValue(address.city)
        country.value = TextFieldValue(address.country)
        zipcode.value = TextFieldValue(address.zipCode)
    }

    private fun updateAddressFieldsShipping(address: MPGeoAddressDM) {
        isSelectedShipping = true
        dropDownOptionsShipping.clear()
        dropDownExpandedShipping.value = false
        shippingaddressline1.value = TextFieldValue(address.addressLine1)
        shippingline2.value = TextFieldValue(address.addressLine2)
        shippingstate.value = TextFieldValue(address.state)
        shippingcity.value = TextFieldValue(address.city)
        shippingcountry.value = TextFieldValue(address.country)
        shippingzipcode.value = TextFieldValue(address.zipCode)
    }

    /**
     * A customer with no address IDs gets new address documents; otherwise the existing ones are
     * updated. Each returned ID is added to the customer's list if it is not null and not already
     * there, and then the customer document is saved.
     */
    private fun startAddAddressServer(){
        val cbAddresses = if (cbCustomer.addressList.isNullOrEmpty()) {
            MPCustomerManager.createNewAddress(deliveryAddress, billingAddress)
        } else {
            MPCustomerManager.updateAddress(deliveryAddress, billingAddress, cbDeliveryAddress, cbBillingAddress)
        }

        // Skips a null ID or one already listed, so a repeated save does not add duplicate
        // entries.
        if (!(cbAddresses.first?.addressID in cbCustomer.addressList) && cbAddresses.first?.addressID != null) {
            cbCustomer.addressList.add(cbAddresses.first?.addressID!!)
        }

        if (!(cbAddresses.second?.addressID in cbCustomer.addressList) && cbAddresses.second?.addressID != null) {
            cbCustomer.addressList.add(cbAddresses.second?.addressID!!)
        }

        CouchbaseDBHelper.saveCustomerDocument(cbCustomer)
        // A customer already in the loaded list is not added again.
        var isCustExists = customersCB.any{ it.customerID == cbCustomer.customerID }

        // A new customer is added to the list and selected; a known one becomes the current order's customer
        if (!isCustExists) {
            // It is added first so that onCustomerSelect finds it and does not throw.
            customersCB.add(cbCustomer)
            onCustomerSelect(cbCustomer.customerID)
        } else {
            // A known customer is set as the order's customer directly. This happens only when the
            // dashboard is the top activity; otherwise nothing is attached and the screen stays
            // open.
            val topActivity = MPUtility.getTopActivity()
            if (topActivity is MPDashScreen) {
                MPAddOrderManager.currentCustomer = cbCustomer
                topActivity.onBackPressed()
            }
        }
    }
}
