/*
 * Holds the signed-in user's current location as process-wide singleton state, and derives
 * formatting, locale, timezone and distance rules from it. refreshLocationDocument is the entry
 * point. It looks up the location document by the SSO username and fills the location fields. It
 * then sets the default timezone and loads the detail, merchants and address. Last,
 * loadCountryDocument applies the country's locale and phone settings. Both
 * setTimezoneFromLocation and loadCountryDocument read locationObject, so they only take effect
 * after it is assigned.
 */
package com.torsabex.charge.managers

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.htmlDecoded
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBLocation
import com.torsabex.charge.model.cbmodels.CBLocationDetail
import java.util.Locale
import java.util.TimeZone

object MPLocationManager {
    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getLocationID function below; the other renamed getters work the same way.
     */
    @get:JvmName("locationIDValue")
    var locationID = ""
    var locationName = ""
        set(value) {
            // Every assignment, including the one in refreshLocationDocument, is stored through
            // formatName, so the field never holds the raw name.
            field = value.formatName()
        }
    @get:JvmName("commChannelValue")
    var commChannel = ""
    /**
     * Fallback coordinate returned by getPOSDeviceCoordinate when the address has no usable
     * latitude and longitude.
     */
    var prefs: LatLng? = null
    @get:JvmName("currencySymbolValue")
    var currencySymbol = "$"
        set(value) {
            // Stored HTML-decoded, so an encoded currency entity from the document is kept as its
            // display character.
            field = value.htmlDecoded()
        }
    @get:JvmName("locationObjectValue")
    var locationObject: CBLocation? = null

    fun getLocationID(): String = locationID
    fun getCommChannel(): String = commChannel
    fun getCurrencySymbol(): String = currencySymbol
    fun getLocationObject(): CBLocation? = locationObject
    var locationAddress: CBAddress? = null
    /**
     * Builds a display address from only the non-empty parts, for example "12 Main St,\nSuite
     * 4,\nAustin, TX 78701"; a null address or all-empty parts gives an empty string.
     */
    fun getLocationAddress_2(): String {
        var addressString = ""
        if (!locationAddress?.address1.isNullOrEmpty())
            addressString = "${addressString}${locationAddress?.address1},\n"
        if (!locationAddress?.address2.isNullOrEmpty())
            addressString = "${addressString}${locationAddress?.address2},\n"
        if (!locationAddress?.city.isNullOrEmpty())
            addressString = "$addressString${locationAddress?.city}, "
        if (!locationAddress?.state.isNullOrEmpty())
            addressString = "$addressString${locationAddress?.state} "
        if (!locationAddress?.zip.isNullOrEmpty())
            addressString = "${addressString}${locationAddress?.zip}"

        return addressString
    }

    /**
     * "pos" is matched as a case-sensitive substring, so a productType such as "pos,online"
     * enables POS while "POS" alone does not.
     */
    fun isPOSEnabled(): Boolean {
        // If locationObject or productType is null/empty, POS is available
        if (locationObject?.productType.isNullOrEmpty()) return true
        // Otherwise, check if productType contains "pos"
        return locationObject?.let {
            it.productType?.contains("pos") ?: false
        } ?: false
    }

    var locationDetail: CBLocationDetail? = null
    fun refreshLocationDocument() {
        // Nothing changes when there is no SSO username or no matching location document; the
        // previous values stay in place.
        val email = MPSSOManager.getSSOAuthObject()?.username
        if (!email.isNullOrEmpty()) {
            CouchbaseDBHelper.getLocationDocumentFromEmailID(email).firstOrNull()?.let {
                locationID = it.locationID
                locationName = it.name
                commChannel = it.commChannel
                currencySymbol = it.currency
                locationObject = it
                // Called after locationObject is assigned because it reads the timezone from it.
                setTimezoneFromLocation()
                locationDetail =
                    CouchbaseDBHelper.getLocationDetailByID(it.locationID)
                // The merchant list is fetched only when multiMID is exactly 1.
                if (it.multiMID==1)
                    MPMerchantManager.getMerchantList()
                // With no addressID, the previously loaded locationAddress is kept rather than
                // cleared.
                if (!it.addressID.isNullOrEmpty()) {
                    locationAddress = CouchbaseDBHelper.getLocationAddressFromAddressID(
                        it.locationID, it.addressID ?: ""
                    )
                }
                // Runs last because it needs locationObject set, and it applies the country's
                // locale and phone format globally.
                loadCountryDocument()
            }
        }
    }


    /**
     * Address coordinates are used only when both strings are non-empty and both convert to
     * doubles; otherwise prefs is returned, which may be null.
     */
    fun getPOSDeviceCoordinate(): LatLng? {
        val latitude = locationAddress?.latitude
        val longitude = locationAddress?.longitude
        val lat = latitude?.fromAnyToDouble()
        val lng = longitude?.fromAnyToDouble()
        if (latitude != null && longitude != null && latitude.isNotEmpty() && longitude.isNotEmpty() && lat != null && lng != null) {
            return LatLng(lat, lng)
        }
        if (prefs != null){
            return prefs
        }
        return null
    }

    /**
     * Invokes completion synchronously, exactly once. A distance equal to the radius counts as
     * inside, and the zone ID is passed back unchanged either way.
     */
    fun validateDeliveryInMiles(
        currntCoordinte: LatLng,
        destinationCoordi: LatLng,
        radius: Double,
        zoneID: String,
        completion: (isValid: Boolean, zoneID: String, msg: String?) -> Unit
    ) {
        val locationA = Location("locationA")
        locationA.latitude = currntCoordinte.latitude
        locationA.longitude = currntCoordinte.longitude

        val locationB = Location("locationA")
        locationB.latitude = destinationCoordi.latitude
        locationB.longitude = destinationCoordi.longitude

        val distanceInMiles = getDistanceBetween(locationA, locationB)

        if (distanceInMiles > radius) {
            completion(
                false,
                zoneID,
                "Entered address is not in delivery radius. Do you still want to continue?"
            )
        } else {
            completion(true, zoneID, null)
        }
    }

    // Distance between two locations in miles
    fun getDistanceBetween(fromLocation: Location, toLocation: Location): Double {
        // distanceTo gives meters, so 1609 m / 1000 * 0.62137 comes to about 1.0 mile.
        val miles =
            (fromLocation.distanceTo(toLocation) / 1000 * 0.62137)
        return miles
    }


    private fun removeLocationUpdates() {
    }

    fun onLocationUpdate(latitude: Double, longitude: Double) {
    }

    fun loadCountryDocument() {
        locationObject?.let {
            CouchbaseDBHelper.countryListDocument?.let { countryList ->
                val businessCountry = it.businessCountry
                if (businessCountry != null && businessCountry.isNotEmpty()) {
                    // The first country whose code equals businessCountry is used; no match leaves
                    // the current country, locale and phone settings unchanged.
                    countryList.firstOrNull { it1 -> it1.countryCode == businessCountry }?.let { country ->
                        MPCacheManager.currentCountry = country
                        country.localeCode.let { x ->
                            if (!x.isNullOrEmpty()) {
                                // Set locale from country locale code
                                val localeParts = x.split("_")
                                // "en_US" splits into two parts and gives Locale("en", "US").
                                // "fr-FR" yields one underscore part, so the hyphen split is
                                // tried. Any other shape leaves mpDateLocale unchanged.
                                if (localeParts.size == 2) {
                                    CBConstants.mpDateLocale =
                                        Locale(localeParts.first() ?: "en", localeParts.last() ?: "US")
                                } else {
                                    val hyphenLocaleParts = x.split("-")
                                    if (hyphenLocaleParts.size == 2) {
                                        CBConstants.mpDateLocale =
                                            Locale(hyphenLocaleParts.first() ?: "en", hyphenLocaleParts.last() ?: "US")
                                    }
                                }
                            }
                        }
                        country.phoneFormat.let { x ->
                            if (!x.isNullOrEmpty()) {
                                var str = x ?: ""
                                // For "xxx xxx xxxx" the count is 10 and the pattern becomes
                                // "###-###-####".
                                val filteredStr = str.filter { it == 'x' }
                                val numberOfXX = filteredStr.length
                                Constants.mobileNumberValidCount = numberOfXX
                                str = str.replace(" ", "-")
                                str = str.replace("x", "#")
                                Constants.phoneNumberPattern = str
                            }
                        }
                    }
                }
            }
        }
    }


    fun setTimezoneFromLocation() {
        try {
            // Get the timezone string from locationObject
            val timezoneStr = locationObject?.timezone
            if (!timezoneStr.isNullOrEmpty()) {
                // Set the default TimeZone for the app
                val timeZone = TimeZone.getTimeZone(timezoneStr)
                // Changes the default timezone for the whole process, so later date handling
                // everywhere uses the location's zone; Java maps an unknown ID to GMT rather than
                // failing.
                TimeZone.setDefault(timeZone)
            } else {
                // Fallback: use system default
                TimeZone.setDefault(TimeZone.getDefault())
            }
        }
        catch (_: Exception){

        }
    }
}
