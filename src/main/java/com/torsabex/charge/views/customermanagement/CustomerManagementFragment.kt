/*
 * Drives a Compose screen that lists customers and adds a new customer with billing and shipping
 * addresses. All form input lives in Compose state held by this fragment, which passes that state
 * to AddCustomerAddressSheetView and registers itself as both the customer and the address
 * listener. Typed addresses go to Places autocomplete, and the predictions fill the dropdown
 * lists. Picking a prediction fetches the place's details and fills in the address fields. A save
 * copies the addresses in onAddAddress, then validates and creates the customer in
 * onAddEditCustomer, stores the addresses and the customer, clears the form and reloads the list.
 * The list loads page by page on an IO coroutine, and results for a filter that is no longer
 * current are dropped.
 */
package com.torsabex.charge.views.customermanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.commonui.MPCommonComposeUI3
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isValidEmail
import com.torsabex.charge.helpers.isValidMobile
import com.torsabex.charge.managers.MPCustomerManager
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

class CustomerManagementFragment(private val openDrawer: () -> Unit) : MPBaseFragment(), CustomerListener,
    AddressListener {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)


    /**
     * Stays null until onViewCreated creates it, so any address lookup or place selection made
     * before then is skipped by the ?.let guards.
     */
    private var placesClient: PlacesClient? = null
    /**
     * Every clear and append touches both this list and customersCB, so the two keep the same
     * length; a callback's pairs are added in the order they arrive.
     */
    var customers: SnapshotStateList<MPCustomerDM> = mutableStateListOf()
    var customersCB: SnapshotStateList<CBCustomer> = mutableStateListOf()

    /**
     * Autocomplete predictions for the billing address; dropDownExpanded is set true only when
     * this list has been filled with at least one entry.
     */
    val dropDownOptions: SnapshotStateList<MPGeoAddressDM> = mutableStateListOf()
    val dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM> = mutableStateListOf()
    val textFieldValue = mutableStateOf(TextFieldValue())
    val dropDownExpanded = mutableStateOf(false)
    val dropDownExpandedShipping = mutableStateOf(false)
    val sameAsBilling = mutableStateOf(false)

    /**
     * Filter of the list on screen; the reloads after a save or a details screen ask for it again,
     * so the current search stays in place.
     */
    var previousFilter: String = ""
    /**
     * Number of rows held after the last accepted page; a page whose offset is below this is
     * ignored.
     */
    var previousOffset = -1
    /** Filter of the most recent refresh request; results for any other filter are not shown. */
    private var requestedFilter = ""

    /**
     * Customer being saved; onAddEditCustomer replaces it and startAddAddressServer links address
     * IDs to it before storing it.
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
    /**
     * Passed to the sheet view and set back to 0 once a save has finished.
     */
    val visibleLay = mutableStateOf(0)
    val alternateemail = mutableStateOf(TextFieldValue())
    val workphone = mutableStateOf(TextFieldValue())

    /**
     * Set true when a prediction is picked, so the next onValueChanged call does not start a
     * lookup; the flag is then cleared again.
     */
    var isSelected = false
    var isSelectedShipping = false
    private var cbBillingAddress: CBAddress? = null
    private var cbDeliveryAddress: CBAddress? = null

    /**
     * Filled by onAddAddress and read by startAddAddressServer, so a save uses whatever addresses
     * the last onAddAddress call copied in.
     */
    var deliveryAddress = MPAddressDM()
    var billingAddress = MPAddressDM()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment is passed as both listeners, and its state objects go to the view. Wrapping
        // them in remember keeps the same objects across recompositions.
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    MPCommonComposeUI3.AddCustomerAddressSheetView(
                        remember { customers },
                        this@CustomerManagementFragment,
                        this@CustomerManagementFragment,
                        dropDownOptions,
                        dropDownOptionsShipping,
                        this@CustomerManagementFragment::onValueChanged,
                        this@CustomerManagementFragment::onValueChangedShipping,
                        this@CustomerManagementFragment::onGeoAddressSelect,
                        this@CustomerManagementFragment::onGeoAddressSelectShipping,
                        this@CustomerManagementFragment::onDropdownDismissRequest,
                        this@CustomerManagementFragment::onDropdownDismissRequestShipping,
                        dropDownExpanded,
                        dropDownExpandedShipping,
                        wholeaddress, wholeaddressShipping,
                        remember { addressline1 }, remember { line2 }, remember { city }, remember { state },
                        remember { zipcode },
                        remember { shippingaddressline1 }, remember { shippingline2 }, remember { shippingcity },
                        remember { shippingstate }, remember { shippingzipcode },
                        sameAsBilling,
                        remember { firstname }, remember { lastname }, remember { email },
                        remember { alternateemail }, remember { mobile }, remember { workphone },
                        visibleLay, openDrawer
                    )

                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MPUtility.setEnableSideMenuClick(true)
        // Places must be initialized with the key from resources before createClient is called.
        Places.initialize(
            requireContext(), requireContext().resources.getString(R.string.google_maps_key)
        )
        placesClient = Places.createClient(requireContext())

        // Loads the first page in the background, using the listener's default filter.
        onCustomerRefresh(0, background = true)
    }


    /**
     * Checks run in order and only the first failure shows a toast. With a first name of "Ann" and
     * both mobile and email empty, the second check fails. With the mobile empty and a valid
     * email, every check passes. Optional fields are checked only when they are not empty.
     */
    fun validateCustomerFields(customer: CBCustomer): Boolean {
        if (customer.firstName.isEmpty()) {
            QMessage.showToast("Enter First Name")
            return false
        }

        if (customer.mobilePhone.isEmpty() && customer.email1.isEmpty()) {
            QMessage.showToast("Enter phone number or email address")
            return false
        }

        if (customer.mobilePhone.isNotEmpty() && !isValidMobile(customer.mobilePhone)) {
            QMessage.showToast("Enter valid phone number")
            return false
        }

        if (customer.email1.isNotEmpty() && !isValidEmail(customer.email1)) {
            QMessage.showToast("Enter valid email address")
            return false
        }

        if (customer.email2.isNotEmpty() && !isValidEmail(customer.email2)) {
            QMessage.showToast("Enter valid alternate email address")
            return false
        }

        if (customer.workPhone.isNotEmpty() && !isValidMobile(customer.workPhone)) {
            QMessage.showToast("Enter valid work phone number")
            return false
        }
        return true
    }

    fun onDropdownDismissRequest() {
        dropDownExpanded.value = false
    }

    fun onDropdownDismissRequestShipping() {
        dropDownExpandedShipping.value = false
    }


    /**
     * Text changes from the billing address field start an autocomplete lookup.
     */
    fun onValueChanged(value: String) {
        onAddressEntered(value)
    }

    fun onValueChangedShipping(value: String) {
        onAddressEnteredShipping(value)
    }

    /**
     * Nothing is created or saved unless validation passes. On success the customer is rebuilt
     * from the entered contact fields, and the addresses last copied by onAddAddress are saved
     * with it.
     */
    override fun onAddEditCustomer(openAddress: Boolean, customer: CBCustomer) {
        if (validateCustomerFields(customer)) {
            cbCustomer = MPCustomerManager.createNewCustomer(
                customer.firstName,
                customer.lastName,
                customer.email1,
                customer.mobilePhone,
                customer.email2,
                customer.workPhone
            )
            startAddAddressServer()
        }
    }

    /**
     * Skips one lookup right after a selection, then clears the flag. When the predictions arrive,
     * updateList replaces the options.
     */
    private fun onAddressEntered(address: String) {
        if (!isSelected) {
            placesClient?.let {
                CustomGeocoder.findAutocompletePredictions(address, it) { token ->
                    updateList(token.second)
                }
            }
        }
        isSelected = false
    }

    private fun onAddressEnteredShipping(address: String) {
        if (!isSelectedShipping) {
            placesClient?.let {
                CustomGeocoder.findAutocompletePredictions(address, it) { token ->
                    updateListShipping(token.second)
                }
            }
        }
        isSelectedShipping = false

    }

    /**
     * A non-empty result replaces the options and opens the dropdown. For example, three
     * predictions give three options and the dropdown expands. An empty result clears the options
     * and closes the dropdown.
     */
    fun updateList(list: ArrayList<MPGeoAddressDM>) {
        if (list.isNotEmpty()) {
            dropDownOptions.clear()
            dropDownOptions.addAll(list)
            if (dropDownOptions.size > 0) {
                dropDownExpanded.value = true
            } else {
                dropDownExpanded.value = false
            }
        } else {
            dropDownOptions.clear()
            dropDownExpanded.value = false
        }
    }

    private fun updateListShipping(list: ArrayList<MPGeoAddressDM>) {
        if (list.isNotEmpty()) {
            dropDownOptionsShipping.clear()
            dropDownOptionsShipping.addAll(list)
            if (dropDownOptionsShipping.size > 0) {
                dropDownExpandedShipping.value = true
            } else {
                dropDownExpandedShipping.value = false
            }
        } else {
            dropDownOptionsShipping.clear()
            dropDownExpandedShipping.value = false
        }
    }

    fun onGeoAddressSelect(placeID: String, fullAddress: String) {
        updateAddressLine(fullAddress)
        placesClient?.let {
            CustomGeocoder.getGeoAddressFromPlaceID(requireContext(), placeID, it) { geoAddress ->
                if (geoAddress.addressLine1.isEmpty()) {
                    geoAddress.addressLine1 = fullAddress
                }
                updateAddressFields(geoAddress)
            }
        }
    }

    fun onGeoAddressSelectShipping(placeID: String, fullAddress: String) {
        updateAddressLineShipping(fullAddress)
        placesClient?.let {
            CustomGeocoder.getGeoAddressFromPlaceID(requireContext(), placeID, it) { geoAddress ->
                if (geoAddress.addressLine1.isEmpty()) {
                    geoAddress.addressLine1 = fullAddress
                }
                updateAddressFieldsShipping(geoAddress)
            }
        }
    }

    /**
     * The flag is raised before the text is set, so the change this write causes does not start a
     * new lookup.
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
     * Closes and empties the dropdown and raises the flag again, so writing the looked-up fields
     * does not start a lookup.
     */
    fun updateAddressFields(address: MPGeoAddressDM) {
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

    /**
     * Shipping counterpart of updateAddressFields, with its own flag and dropdown.
     */
    fun updateAddressFieldsShipping(address: MPGeoAddressDM) {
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
     * Copies the shipping address into deliveryAddress and the billing address into
     * billingAddress, field by field. No data is saved here; the later startAddAddressServer call
     * does the saving.
     */
    override fun onAddAddress(
        isForBoth: Boolean,
        address: CBAddress,
        addressShipping: CBAddress
    ) {

        // The billing country is taken from the country text field rather than from the passed
        // address.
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

        // An empty address list is replaced by a fresh ArrayList before IDs are added to it.
        if (cbCustomer.addressList.isEmpty()) {
            cbCustomer.addressList = ArrayList<String>()
        }
    }


    // Saves the delivery/billing addresses, links their IDs to the customer and stores the customer.
    private fun startAddAddressServer() {
        // A customer with no linked addresses gets newly created addresses. Otherwise the existing
        // ones are updated. Either way, the pair holds the delivery result first and the billing
        // result second.
        val savedAddresses = if (cbCustomer.addressList == null || cbCustomer.addressList?.isEmpty() == true) {
            MPCustomerManager.createNewAddress(deliveryAddress, billingAddress)
        } else {
            MPCustomerManager.updateAddress(deliveryAddress, billingAddress, cbDeliveryAddress, cbBillingAddress)
        }

        // Adds only IDs that are not null and not already linked. For example, an empty list and
        // new IDs d1 and b1 give [d1, b1]. Updating, when the same IDs come back, leaves the list
        // unchanged.
        cbCustomer.addressList?.let { list ->
            if (!list.contains(savedAddresses.first?.addressID)) {
                savedAddresses.first?.addressID?.let { id ->
                    cbCustomer.addressList.add(id)
                }
            }

            if (!list.contains(savedAddresses.second?.addressID)) {
                savedAddresses.second?.addressID?.let { id ->
                    cbCustomer.addressList.add(id)
                }
            }
        }
        // The customer document is stored after its address IDs are linked, then the form is reset
        // and the list reloaded.
        CouchbaseDBHelper.saveCustomerDocument(cbCustomer)
        onAddressUpdated()
        visibleLay.value = 0
    }


    /**
     * Clears the billing address and contact inputs. It also empties both lists before reloading.
     * The reload uses the same filter, so its callback does not clear anything itself. With the
     * lists empty, previousOffset becomes 0, and the offset 0 page is appended instead of being
     * ignored.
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

        customers.clear()
        customersCB.clear()
        onCustomerRefresh(
            0, previousFilter, true
        )
    }

    /**
     * The filter is recorded before the request starts, so any result still in flight for an older
     * filter is dropped. The loader is still hidden for such a result when the request was not a
     * background one.
     */
    override fun onCustomerRefresh(offSet: Int, filterStr: String, background: Boolean?) {
        requestedFilter = filterStr
        CoroutineScope(Dispatchers.IO).launch {
            MPCustomerManager.getAllCustomers(offSet, filterStr, { it ->
                if (filterStr != requestedFilter) {
                    if (background != true) QMessage.hideLoader()
                    return@getAllCustomers
                }
                // A new filter starts the list again; pages of the same filter are appended.
                if (previousFilter != filterStr) {
                    customers.clear()
                    customersCB.clear()
                }
                // For example, with 20 rows for "ab", a page at offset 20 is appended and
                // previousOffset becomes 20 plus the page size. A late page at offset 0 is skipped
                // because 0 is less than 20. A new filter "abc" at offset 0 clears the lists first
                // and then appends.
                previousOffset = customers.size
                previousFilter = filterStr
                if (offSet >= previousOffset) {
                    previousOffset += it.first.size
                    customers.addAll(it.first)
                    customersCB.addAll(it.second)
                }
                if (background != true) {
                    QMessage.hideLoader()
                }
            }, background)
        }
    }

    /**
     * Loads the saved customer from Couchbase and opens its details screen. When that screen calls
     * back, the list is emptied and page 0 of the same filter is reloaded in the background.
     */
    override fun onCustomerSelect(customerID: String) {
        val customer: CBCustomer = CouchbaseDBHelper.getCustomerIfSaved(customerID)
        MPUtility.goToCustomerDetailsScreen(customer, {
            customers.clear()
            customersCB.clear()
            onCustomerRefresh(
                0,
                previousFilter, true
            )
        })
    }
}
