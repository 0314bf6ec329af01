/*
 * Maps a single dropdown option to and from a string-keyed map, and CBCustomField uses it for each
 * entry of its dropDownList.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBCustomFieldOptions (
    var optionID : String?=null
    ,var displayName : String?= null
    ,var value : String?=null
    ,var sortingOrder : Int?=null
    ,var uniqueID : String?=null
) {
    /**
     * Overwrites a property only when its key holds a String, or for sortingOrder a non-null
     * fromAnyToInt result, then returns this for chaining.
     */
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBCustomFieldOptions {

        val optionIDVal = dict["optionID"]
        if(optionIDVal is String){
            optionID = optionIDVal
        }

        val displayNameVal = dict["displayName"]
        if(displayNameVal is String){
            displayName = displayNameVal
        }

        val valueVal = dict["value"]
        if(valueVal is String){
            value = valueVal
        }

        val uniqueIDVal = dict["uniqueID"]
        if(uniqueIDVal is String){
            uniqueID = uniqueIDVal
        }

        val sortingOrderStr= dict["sortingOrder"]
        val sortingOrderVal = fromAnyToInt(sortingOrderStr)
        if(sortingOrderVal!= null){
            sortingOrder =  sortingOrderVal
        }

        return this
    }

    /**
     * Builds the map from the model argument, not the receiver.
     */
    fun getHashMapFromObject(model :CBCustomFieldOptions): HashMap<String,Any?>{
        val returnObject = HashMap<String,Any?>()
        returnObject["optionID"]= model.optionID
        returnObject["displayName"]= model.displayName
        returnObject["value"]=model.value
        returnObject["sortingOrder"]=model.sortingOrder
        returnObject["uniqueID"]=model.uniqueID

        // Null-valued entries are dropped, so an option with only displayName set becomes a
        // one-key map.
        returnObject.values.removeAll(sequenceOf(null))
        return returnObject
    }

}
