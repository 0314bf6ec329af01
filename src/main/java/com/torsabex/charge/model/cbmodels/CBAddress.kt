/*
 * Holds one address record in mutable fields and converts it to and from a map with string keys.
 * getObjectFromDictonary copies recognized keys from a map into the receiver and returns that same
 * instance. getHashMapFromObject works the other way: it writes every field of a given model under
 * the same 23 keys and then drops entries whose value is null. Keys that are absent or rejected on
 * input leave the constructor defaults in place. The commChannel default is read from
 * MPLocationManager.commChannel each time an instance is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults form the starting state for map parsing: every status starts at 1, isPurged and
 * isDefault start at 0, and docType starts at the address document-type constant. Only landMark,
 * dateCreated and dateModified are nullable.
 */
data class CBAddress(var address1 : String = "",
                     var address2 : String = "",
                     var landMark : String? = null,
                     var addressID : String = "",
                     var city : String = "",
                     var commChannel : String = MPLocationManager.commChannel,
                     var isPurged : Int = 0,
                     var country : String = "",
                     var createdBy : String = "",
                     var dateCreated : Double? = 0.0,
                     var dateModified : Double? = 0.0,
                     var docType : String = CBModelObjects.CB_DoctType_Address,
                     var isDefault : Int = 0,
                     var label : String = "",
                     var latitude : String = "",
                     var locationID : String = "",
                     var longitude : String = "",
                     var modifiedBy : String = "",
                     var state : String = "",
                     var status : Int = 1,
                     var timeZone : String = "",
                     var type : String = "",
                     var zip : String = ""){

    /**
     * Mutates the receiver in place, so call it on a fresh CBAddress() to get a new object. A key
     * that is missing, null or of the wrong type leaves its field unchanged. For example, "city"
     * mapped to 5 fails the String cast and city stays "". A null landMark never clears an
     * existing one.
     */
    fun getObjectFromDictonary(dict: Map<String,Any?>) : CBAddress{
        (dict["address1"] as? String)?.let { address1 ->
            this.address1 = address1
        }
        (dict["address2"] as? String)?.let { address2 ->
            this.address2 = address2
        }
        (dict["landMark"] as? String)?.let { landMark ->
            this.landMark = landMark
        }
        (dict["addressID"] as? String)?.let { addressID ->
            this.addressID = addressID
        }
        (dict["city"] as? String)?.let { city ->
            this.city = city
        }
        // Numeric fields go through fromAnyToInt rather than a cast. A null result keeps the
        // current value.
        dict["isPurged"]?.fromAnyToInt()?.let { isPurged ->
            this.isPurged = isPurged
        }
        (dict["country"] as? String)?.let { country ->
            this.country = country
        }
        (dict["createdBy"] as? String)?.let { createdBy ->
            this.createdBy = createdBy
        }
        // dateCreated is nullable, but this path can only assign a non-null converted value. It
        // cannot reset the field to null.
        dict["dateCreated"]?.fromAnyToDouble()?.let { dateCreated ->
            this.dateCreated = dateCreated
        }
        dict["dateModified"]?.fromAnyToDouble()?.let { dateModified ->
            this.dateModified = dateModified
        }
        (dict["docType"] as? String)?.let { docType ->
            this.docType = docType
        }
        dict["isDefault"]?.fromAnyToInt()?.let { isDefault ->
            this.isDefault = isDefault
        }
        (dict["label"] as? String)?.let { label ->
            this.label = label
        }
        (dict["latitude"] as? String)?.let { latitude ->
            this.latitude = latitude
        }
        (dict["longitude"] as? String)?.let { longitude ->
            this.longitude = longitude
        }
        (dict["modifiedBy"] as? String)?.let { modifiedBy ->
            this.modifiedBy = modifiedBy
        }
        (dict["state"] as? String)?.let { state ->
            this.state = state
        }
        // status is converted the same way as the other integer flags, so an unconvertible value
        // keeps the default of 1.
        dict["status"]?.fromAnyToInt()?.let { status ->
            this.status = status
        }
        (dict["timeZone"] as? String)?.let { timeZone ->
            this.timeZone = timeZone
        }
        (dict["type"] as? String)?.let { type ->
            this.type = type
        }
        (dict["zip"] as? String)?.let { zip ->
            this.zip = zip
        }
        (dict["commChannel"] as? String)?.let { commChannel ->
            this.commChannel = commChannel
        }
        (dict["locationID"] as? String)?.let { locationID ->
            this.locationID = locationID
        }
        return this
    }
    
    
    /**
     * Reads from the model argument, not from this, so the receiver's own fields play no part in
     * the result.
     */
    fun getHashMapFromObject(model : CBAddress) : HashMap<String,Any?>{
        val hashMap = HashMap<String,Any?>()
        with(hashMap) {
            this["address1"] = model.address1
            this["address2"] = model.address2
            this["landMark"] = model.landMark
            this["addressID"] = model.addressID
            this["city"] = model.city
            this["isPurged"] = model.isPurged
            this["country"] = model.country
            this["createdBy"] = model.createdBy
            this["dateCreated"] = model.dateCreated
            this["dateModified"] = model.dateModified
            this["docType"] = model.docType
            this["isDefault"] = model.isDefault
            this["label"] = model.label
            this["latitude"] = model.latitude
            this["locationID"] = model.locationID
            this["longitude"] = model.longitude
            this["modifiedBy"] = model.modifiedBy
            this["state"] = model.state
            this["status"] = model.status
            this["timeZone"] = model.timeZone
            this["type"] = model.type
            this["zip"] = model.zip
            this["commChannel"] = model.commChannel
        }
        // Drop entries whose value is null
        hashMap.values.removeAll(sequenceOf(null))
        // Only the three nullable fields can be missing from the returned map. For example, a
        // default CBAddress() yields no "landMark" key, but "dateCreated" is present with 0.0.
        return hashMap
    }
    
    
    
}
