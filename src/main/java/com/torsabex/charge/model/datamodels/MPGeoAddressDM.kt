/*
 * Holds an address split into parts plus a full form, with latitude and longitude stored as
 * strings rather than numbers; every field starts empty.
 */
package com.torsabex.charge.model.datamodels

class MPGeoAddressDM {
    var placeID : String = ""
    var addressLine1 : String = ""
    var addressLine2 : String = ""
    var city : String = ""
    var state : String = ""
    var country : String = ""
    var zipCode : String = ""
    var fullAddress : String = ""
    var subLocality : String = ""
    var latitude : String = ""
    var longitude : String = ""
}
