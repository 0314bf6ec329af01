/*
 * Turns coordinates into Android Address objects through the Google Geocoding web service, and
 * turns Places SDK searches into MPGeoAddressDM records. getAddressFromLocation builds the request
 * URL and hands it to getAddress, which makes a blocking call through the shared OkHttp client and
 * maps each JSON result to an Address. The two Places methods are asynchronous: they start a Task
 * and report through completionHandler from its listeners. getGeoAddressFromPlaceID then reverse
 * geocodes the fetched place's coordinates on a background coroutine.
 */
package com.torsabex.charge.utils

import android.content.Context
import android.location.Address
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

object CustomGeocoder {

    /**
     * One client is shared by every geocode request, so its connection and thread pools are reused
     * across calls.
     */
    private val client = OkHttpClient()

    // get address using location
    @Throws(IOException::class)
    public fun getAddressFromLocation(lat: Double, lng: Double, maxResult: Int): List<Address>? {

        // Blocks the calling thread for the whole HTTP round trip, so it must run off the main
        // thread; network errors propagate as IOException, while JSON errors are caught in
        // getAddress.
        val apiKey = "YOUR_GOOGLE_MAPS_API_KEY"
        val language = Locale.US
        // Formatting with Locale.US keeps a decimal point in the coordinates whatever the device
        // locale; %f prints six decimals, so 12.5 becomes 12.500000.
        val urlString =
            String.format(Locale.US,
                "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1\$f,%2\$f&sensor=false&key=$apiKey&language=$language",
                lat, lng)
        return getAddress(urlString,maxResult)
    }

    /**
     * Returns null when the body is not JSON at all, an empty list when status is not OK or there
     * are no results, and otherwise at most maxResult addresses.
     */
    @Throws(IOException::class)
    private fun getAddress(url: String?, maxResult: Int):List<Address>? {
        // The only caller passes a non-null url, and the !! would throw an uncaught
        // NullPointerException otherwise.
        val request = Request.Builder()
            .url(url!!)
            .header("User-Agent", "OkHttp Headers.java")
            .addHeader("Accept", "application/json; q=0.5")
            .build()
        var result: ArrayList<Address>? = null
        try {
            // Runs the call synchronously while letting Firebase Performance Monitoring record it;
            // Android rejects such a network call on the main thread.
            val response = FirebasePerfOkHttpClient.execute(CustomGeocoder.client.newCall(request))
            val responseBody = response.body?.string()
            // A body that is not a JSON object throws JSONException here, before result is
            // assigned, so null is returned.
            val jsonObject = JSONObject(responseBody)

            // check if status is OK
            result = ArrayList<Address>()
            if ("OK".equals(jsonObject.getString("status"), ignoreCase = true)) {
                val resultsArray = jsonObject.getJSONArray("results")
                if (resultsArray.length() > 0) {
                    // A maxResult of zero or below gives an empty list.
                    for (i in 0 until minOf(resultsArray.length(),maxResult)) {
                        val resultArray = resultsArray.getJSONObject(i)
                        // The Address takes the device's default locale even though the request
                        // asks for en_US text.
                        val address = Address(Locale.getDefault())
                        val arrayAddressComponents = resultArray.getJSONArray("address_components")

                        var street_number = ""
                        var route = ""

                        for(j in 0 until arrayAddressComponents.length()){
                            val item = arrayAddressComponents.getJSONObject(j)

                            val types = item.getJSONArray("types")
                            val typesLength = types.length()
                            // A component can list several types, and each matching type is
                            // applied, so one component may fill more than one field.
                            for(k in 0 until typesLength){
                                val type = types.getString(k)

                                when (type) {
                                    "postal_code" -> {
                                        address.postalCode = item.getString("long_name")
                                        // The pattern matches strings such as 12345 or -3.5 (the
                                        // dot matches any character); only a postal code that
                                        // fails it is also copied into adminArea.
                                        if(!"-?\\d+(.\\d+)?".toRegex().matches(item.getString("long_name"))) {
                                            address.adminArea = item.getString("long_name")
                                        }
                                    }
                                    "locality" -> {
                                        address.locality = item.getString("long_name")
                                    }
                                    "country" -> {
                                        address.countryName = item.getString("long_name")
                                    }
                                    "route" -> {
                                        route = item.getString("long_name")
                                    }
                                    "street_number" -> {
                                        street_number = item.getString("long_name")
                                    }
                                    "administrative_area_level_1" -> {
                                        // adminArea ends up with whichever qualifying component
                                        // comes last, since postal_code can set it too.
                                        if(!"-?\\d+(.\\d+)?".toRegex().matches(item.getString("long_name"))) {
                                            address.adminArea = item.getString("long_name")
                                        }
                                    }
                                    else -> {
                                        // unhandled type, only logged
                                        type.showLogs(item.toString())
                                    }
                                }
                            }
                        }

                        // For route Main St and street_number 12 this gives Main St 12; with
                        // neither present the line is a single space.
                        address.setAddressLine(0,"$route $street_number")
                        // If geometry.location is missing, the JSONException ends the loop and the
                        // addresses already added are still returned.
                        address.latitude = resultArray.getJSONObject("geometry").getJSONObject("location").getDouble("lat")
                        address.longitude = resultArray.getJSONObject("geometry").getJSONObject("location").getDouble("lng")
                        result.add(address)
                    }
                }
            }
        } catch (e: JSONException) {
            "CustomGeocoder".showLogs("Error parsing Google geocode webservice response." + e.message)
            e.printStackTrace()
        }
        return result
    }

    // for get address from auto complete
    public fun findAutocompletePredictions(query: String?, placesClient: PlacesClient, completionHandler: ((Pair<ArrayList<AutocompletePrediction>,ArrayList<MPGeoAddressDM>>) -> Unit)) {

        // build the autocomplete request restricted to the current country
        val builder = FindAutocompletePredictionsRequest.builder().setQuery(query).setCountry(MPCommonFunctions.country)

        // The Task returns at once; the lists below are filled only when a listener runs.
        val response = placesClient.findAutocompletePredictions(builder.build())

        // create local array hold value
        val resultArray = ArrayList<AutocompletePrediction>()
        val geoManager = ArrayList<MPGeoAddressDM>()

        // add success and failure handler
        response.addOnSuccessListener {
            "data".showLogs(it.toString())
            resultArray.addAll(it.autocompletePredictions)

            // create geo address array.
            for (i in it.autocompletePredictions) {
                val geoAddress = MPGeoAddressDM()
                geoAddress.placeID = i.placeId
                // Null applies no character style to the matched parts of the text.
                geoAddress.fullAddress = i.getFullText(null).toString()
                geoManager.add(geoAddress)
            }

            // run completion handler
            completionHandler((Pair(resultArray,geoManager)))
        }.addOnFailureListener {
            // handle error
            it.printStackTrace()
            // The handler also runs on failure, with both lists empty, so the caller gets a
            // callback either way.
            completionHandler((Pair(resultArray,geoManager)))
        }.addOnCompleteListener {
        }
    }

    // get geo address using place ID only
    public fun getGeoAddressFromPlaceID(ctx: Context, placeId: String, placesClient: PlacesClient, completionHandler: ((MPGeoAddressDM) -> Unit)) {

        // These fields decide what the fetched Place holds; only its LAT_LNG is read below.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME,Place.Field.ADDRESS,Place.Field.ADDRESS_COMPONENTS,Place.Field.LAT_LNG)

        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(placeId, placeFields)

        // Nothing reaches completionHandler when the fetch fails, when the place has no
        // coordinates, or when getAddressFromLatLng returns null.
        val response = placesClient.fetchPlace(request)

        response.addOnSuccessListener { response ->

            // convert response to place object.
            val place = response.place

            // reverse geocode the place location in the background, deliver the result on the main thread
            place.latLng?.let { latlong ->
                CoroutineScope(Dispatchers.IO).launch {
                    val address = MPUtility.getAddressFromLatLng(latlong.latitude, latlong.longitude)
                    address?.let {
                        val geoAddress = MPGeoAddressDM()
                        // Missing parts become empty strings, so these fields of the record are
                        // not null.
                        geoAddress.city = it.locality ?: ""
                        geoAddress.state = it.adminArea ?: ""
                        geoAddress.country = it.countryName ?: ""
                        geoAddress.zipCode = it.postalCode ?: ""
                        geoAddress.addressLine2 = it.subLocality ?: ""
                        geoAddress.addressLine1 = it.thoroughfare ?: ""

                        // The handler is switched to the main thread, so it may touch views.
                        withContext(Dispatchers.Main){
                            completionHandler(geoAddress)
                        }
                    }
                }
            }
        }.addOnFailureListener {
            // handle error
            it.printStackTrace()

            if(it is ApiException) {
                "CustomGeocoder".showLogs(it.message.toString())
            }
        }
    }
}
