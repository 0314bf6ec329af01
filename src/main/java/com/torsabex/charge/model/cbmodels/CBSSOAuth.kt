/*
 * Maps one account authentication record to and from a string-keyed map, so it can be read from
 * and written back to a loosely typed document. getObjectFromDictonary fills the receiver in place
 * from such a map and turns nested maps into CBSocketCred, CBAppAuth and CBSSOLocation objects.
 * getHashMapFromObject works the other way: it builds a map from whichever instance is passed in
 * and drops every null value. Because missing keys are skipped on input and null fields are left
 * out on output, a field that was never set does not appear as a key at all.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.CBModelObjects

/**
 * Every property is nullable, and all default to null except docType, which starts as
 * CBModelObjects.CB_DocType_SSOAuth, so a record built with no arguments already carries its
 * document type.
 */
data class CBSSOAuth(
        var apiKey: String? = null,
        var appType: String? = null,
        var bucketName: String? = null,
        var codeGeneratedAt: Double? = null,
        var docType: String? = CBModelObjects.CB_DocType_SSOAuth,
        var emailID: String? = null,
        var enableVerification: Int? = null,
        var env: String? = null,
        var expDate: Double? = null,
        var isDeleted: Int? = null,
        var lock: Int? = null,
        var password: String? = null,
        var portalURL: String? = null,
        var registrationCode: String? = null,
        var fcmServerKey: String? = null,
        var retryCount: Int? = null,
        var retryLimit: Int? = null,
        var socketCred: CBSocketCred? = null,
        var secretIDList: ArrayList<String>? = null,
        var ssoAuthID: String? = null,
        var status: Int? = null,
        var bypassSyncing: Int? = null,
        var isMigrated: Int? = null,
        var syncURL: String? = null,
        var localSyncURL: String? = null,
        var userType: String? = null,
        var username: String? = null,
        var posApiURL: String? = null,
        var customPortalURL: String? = null,
        var servicesURL: String? = null,
        var appAuth: CBAppAuth? = null,
        var commonChannel: String? = null,
        var datetime: String? = null,
        var commonAccount:String? = null,
        var shaKey:String? = null,
        var commonDocList: ArrayList<String>? = null,
        var portalVersion: String? = null,
        var locationList: ArrayList<CBSSOLocation>? = null,
        var ssoFrequency: Int? = null,
        var nodeSSOURL: String? = null,
        var nodeCURL: String? = null,
        var serviceURL: String? = null
) {

    // Overwrites a field only when its key is present with a value of the expected type. A missing
    // key, a null or a mismatched type (for example a number under "apiKey") makes `as?` yield
    // null, so the current value stays; docType keeps its default if the map has no "docType".
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBSSOAuth {

        (dict["apiKey"] as? String?)?.let { apiKey = it }
        (dict["appType"] as? String?)?.let { appType = it }
        (dict["bucketName"] as? String?)?.let { bucketName = it }
        // The helper returns a nullable Double; when it returns null the `let` is skipped and
        // codeGeneratedAt keeps its value.
        fromAnyToDouble(dict["codeGeneratedAt"])?.let { codeGeneratedAt = it }
        (dict["emailID"] as? String?)?.let { emailID = it }
        (dict["docType"] as? String?)?.let { docType = it }
        // Integer flags go through fromAnyToInt, and its nullable result is only assigned when
        // non-null.
        fromAnyToInt(dict["enableVerification"])?.let { enableVerification = it }
        (dict["env"] as? String?)?.let { env = it }
        fromAnyToDouble(dict["expDate"])?.let { expDate = it }
        fromAnyToInt(dict["isDeleted"])?.let { isDeleted = it }
        fromAnyToInt(dict["lock"])?.let { lock = it }
        (dict["password"] as? String?)?.let { password = it }
        (dict["portalURL"] as? String?)?.let { portalURL = it }
        (dict["registrationCode"] as? String?)?.let { registrationCode = it }
        (dict["fcmServerKey"] as? String?)?.let { fcmServerKey = it }
        fromAnyToInt(dict["retryCount"])?.let { retryCount = it }
        fromAnyToInt(dict["retryLimit"])?.let { retryLimit = it }
        (dict["secretIDList"] as? ArrayList<String>?)?.let { secretIDList = it }
        (dict["ssoAuthID"] as? String?)?.let { ssoAuthID = it }
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["bypassSyncing"])?.let { bypassSyncing = it }
        fromAnyToInt(dict["isMigrated"])?.let { isMigrated = it }
        fromAnyToInt(dict["ssoFrequency"])?.let { ssoFrequency = it }
        (dict["ssoAuthID"] as? String?)?.let { ssoAuthID = it }
        (dict["syncURL"] as? String?)?.let { syncURL = it }
        (dict["localSyncURL"] as? String?)?.let { localSyncURL = it }
        (dict["userType"] as? String?)?.let { userType = it }
        (dict["username"] as? String?)?.let { username = it }
        (dict["servicesURL"] as? String?)?.let { servicesURL = it }
        (dict["posApiURL"] as? String?)?.let { posApiURL = it }
        (dict["customPortalURL"] as? String?)?.let { customPortalURL = it }
        (dict["portalVersion"] as? String?)?.let { portalVersion = it }
        (dict["nodeSSOURL"] as? String?)?.let { nodeSSOURL = it }
        (dict["nodeCURL"] as? String?)?.let { nodeCURL = it }
        (dict["serviceURL"] as? String?)?.let { serviceURL = it }


        (dict["socketCred"] as? Map<String, Any?>?)?.let { socketCred = CBSocketCred().getObjectFromDictionary(it) }

        (dict["appAuth"] as? Map<String, Any>?)?.let { appAuth = CBAppAuth().getObjectFromDictionary(it) }
        (dict["commonChannel"] as? String?)?.let { commonChannel = it }
        (dict["datetime"] as? String?)?.let { datetime = it }
        (dict["commonAccount"] as? String?)?.let { commonAccount = it }
        (dict["shaKey"] as? String?)?.let { shaKey = it }
        (dict["commonDocList"] as? ArrayList<String>?)?.let { commonDocList = it }
        (dict["locationList"] as? ArrayList<Map<String, Any>>?)?.let { _locationList->
            locationList = ArrayList()

            // A fresh list replaces any earlier locationList, and each element map becomes a new
            // CBSSOLocation. The casts check only that the value is a java.util.ArrayList, not its
            // element types, and a List of any other class skips the whole field.
            _locationList.forEach { map ->
                locationList?.add(CBSSOLocation().getObjectFromDictionary(map))
            }
        }
        // Returns the same instance it filled, so a call can be chained right after a constructor,
        // as CBSocketCred().getObjectFromDictionary is used above.
        return this;
    }

    // Reads only from the model argument and never from the receiver, so any instance can
    // serialize any other.
    fun getHashMapFromObject(model: CBSSOAuth): HashMap<String, Any?> {
        val myDict: HashMap<String, Any?>
        myDict = hashMapOf(
                "apiKey" to model.apiKey,
                "appType" to model.appType,
                "bucketName" to model.bucketName,
                "codeGeneratedAt" to model.codeGeneratedAt,
                "emailID" to model.emailID,
                "docType" to model.docType,
                "enableVerification" to model.enableVerification,
                "env" to model.env,
                "expDate" to model.expDate,
                "isDeleted" to model.isDeleted,
                "lock" to model.lock,
                "password" to model.password,
                "portalURL" to model.portalURL,
                "registrationCode" to model.registrationCode,
                "retryCount" to model.retryCount,
                "retryLimit" to model.retryLimit,
                "secretIDList" to model.secretIDList,
                "ssoAuthID" to model.ssoAuthID,
                "syncURL" to model.syncURL,
                "localSyncURL" to model.localSyncURL,
                "userType" to model.userType,
                "username" to model.username,
                "servicesURL" to model.servicesURL,
                "posApiURL" to model.posApiURL,
                "customPortalURL" to model.customPortalURL,
                "portalVersion" to model.portalVersion
        )

        // Nested objects are written as their own maps by throwaway instances, and the key is set
        // only when the object is non-null.
        model.socketCred?.let { myDict["socketCred"] = CBSocketCred().getHashMapFromObject(it) }

        model.appAuth?.let { myDict["appAuth"] = CBAppAuth().getHashMapFromObject(it) }
        // These keys are added after the initial map literal, so a null here still creates an
        // entry until the cleanup at the end.
        myDict["fcmServerKey"] = model.fcmServerKey
        myDict["isMigrated"] = model.isMigrated
        myDict["ssoFrequency"] = model.ssoFrequency
        myDict["commonDocList"] = model.commonDocList
        myDict["commonChannel"] = model.commonChannel
        myDict["commonAccount"] = model.commonAccount
        myDict["bypassSyncing"] = model.bypassSyncing
        myDict["datetime"] = model.datetime
        myDict["status"] = model.status
        myDict["shaKey"] = model.shaKey
        myDict["nodeSSOURL"] = model.nodeSSOURL
        myDict["nodeCURL"] = model.nodeCURL
        myDict["serviceURL"] = model.serviceURL

        // Written as a List of maps, one per location. `map` produces a List, not an ArrayList,
        // and an ArrayList is what getObjectFromDictonary expects when it reads this key back.
        model.locationList?.let { _locationList ->
            myDict["locationList"] = _locationList.map { value ->
                CBSSOLocation().getHashMapFromObject(value)
            }
        }

        // Removes every entry whose value is null through the values view. For example, if
        // fcmServerKey is null, the key "fcmServerKey" is absent from the result instead of
        // mapping to null.
        myDict.values.removeAll(listOf(null));
        return myDict

    }

}
