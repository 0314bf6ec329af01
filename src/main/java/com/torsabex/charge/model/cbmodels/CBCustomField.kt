/*
 * Converts custom-field records between loosely typed string-keyed maps and a mutable data class,
 * including a nested list of dropdown options handled by CBCustomFieldOptions.
 * getObjectFromDictionary fills an existing instance and returns it, as in
 * CBCustomField().getObjectFromDictionary(map). getHashMapFromObject goes the other way and drops
 * every null-valued key. String fields are copied only when the map holds a String, and numeric
 * fields go through fromAnyToInt.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

/**
 * Every property defaults to null, so the no-argument constructor gives an empty record to fill.
 * The isRequired getter is renamed to isRequiredValue on the JVM because its default name would
 * clash with the isRequired() function below.
 */
data class CBCustomField (
      var dataType : String?=null
    , var displayLabel : String?=null
    , var fieldName : String?=null
    , var value : String?=null
    , @get:JvmName("isRequiredValue") var isRequired : Int?=null
    , var maxDigits : Int?=null
    ,var docType:String?=null
    ,var commChannel:String?=null
    ,var locationID:String?=null
    ,var isPurged : Int?=null
    ,var status : Int?=null
    ,var cfType : String?=null
    ,var dropDownList: ArrayList<CBCustomFieldOptions>? = null
    , var customFieldID : String?=null
) {
    /**
     * Only values of the expected type are applied; missing or mistyped keys leave the current
     * property untouched, so a second call merges its map over the first.
     */
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBCustomField {

        val modelObject = dict["docType"]
        if(modelObject is String){
            docType = modelObject
        }
        val modelObject2 = dict["commChannel"]
        if(modelObject2 is String){
            commChannel = modelObject2
        }
        val modelObject3 = dict["locationID"]
        if(modelObject3 is String){
            locationID = modelObject3
        }
        val modelObject4 = dict["dataType"]
        if(modelObject4 is String){
            dataType = modelObject4
        }
        val modelObject5 = dict["displayLabel"]
        if(modelObject5 is String){
            displayLabel = modelObject5
        }
        val modelObject6 = dict["fieldName"]
        if(modelObject6 is String){
            fieldName = modelObject6
        }
        val modelObject7= dict["value"]
        if(modelObject7 is String){
            value = modelObject7
        }
        val modelObject12= dict["cfType"]
        if(modelObject12 is String){
            cfType = modelObject12
        }
        val modelObject14 = dict["customFieldID"]
        if(modelObject14 is String){
            customFieldID = modelObject14
        }
        val modelObject8= dict["isRequired"]
        // A null result from fromAnyToInt keeps any existing isRequired value, and the three
        // numeric fields below follow the same rule.
        val isRequiredValue = fromAnyToInt(modelObject8)
        if(isRequiredValue!= null){
            isRequired = isRequiredValue
        }
        val modelObject9= dict["maxDigits"]
        val maxDigitsValue = fromAnyToInt(modelObject9)
        if(maxDigitsValue!= null){
            maxDigits =  maxDigitsValue
        }
        val modelObject10= dict["isPurged"]
        val isPurgedValue = fromAnyToInt(modelObject10)
        if(isPurgedValue!= null){
            isPurged =  isPurgedValue
        }
        val modelObject11= dict["status"]
        val statusValue = fromAnyToInt(modelObject11)
        if(statusValue!= null){
            status =  statusValue
        }

        val modelObject13 = dict["dropDownList"]
        // The safe cast checks only that the value is an ArrayList, so any other type, including
        // other List implementations, leaves dropDownList as it was.
        val subListArray = modelObject13 as? ArrayList<Map<String, Any?>?>

        if (subListArray != null) {
            // A fresh list replaces any earlier one, so options are not appended across calls.
            dropDownList = ArrayList()
            for (dict in subListArray) {
                dropDownList?.add(CBCustomFieldOptions().getObjectFromDictionary(dict!!))
            }
        }

         return this
    }

    /**
     * Reads from the model argument rather than the receiver, so any instance can serialize
     * another.
     */
    fun getHashMapFromObject(model :CBCustomField): HashMap<String,Any?>{
        val returnObject = HashMap<String,Any?>()
        returnObject["dataType"]= model.dataType
        returnObject["displayLabel"]= model.displayLabel
        returnObject["fieldName"]=model.fieldName
        returnObject["value"]=model.value
        returnObject["isRequired"]=model.isRequired
        returnObject["maxDigits"]=model.maxDigits
        returnObject["docType"]=model.docType
        returnObject["commChannel"]=model.commChannel
        returnObject["locationID"]=model.locationID
        returnObject["isPurged"]=model.isPurged
        returnObject["status"]=model.status
        returnObject["cfType"]=model.cfType

        // A null or empty option list writes no dropDownList key at all.
        if (!model.dropDownList.isNullOrEmpty()){
            val dropdown = ArrayList<HashMap<String,Any?>?>()
            model.dropDownList!!.forEach { subModel->
                dropdown.add(CBCustomFieldOptions().getHashMapFromObject(subModel))
            }
            returnObject["dropDownList"]=dropdown
        }

        returnObject["customFieldID"]=model.customFieldID

        // Removing null values through the values view deletes their keys too; for example, a
        // model with only fieldName set yields a one-entry map.
        returnObject.values.removeAll(sequenceOf(null))
        return returnObject
    }

    /** Call form used by the invoice form. */
    fun isRequired(): Int? = isRequired
}
