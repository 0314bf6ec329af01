/*
 * Converts location-detail records between a string-keyed map and this mutable data class, using
 * each property's name as its map key. getObjectFromDictonary copies values from a map onto the
 * receiver, and getHashMapFromObject builds a map from the model it is given. Nested values are
 * passed to the converters of CBCreditSurcharge, CBSocketCred and CBChildItemDefaultFields. A map
 * built by getHashMapFromObject can be read back by getObjectFromDictonary because both use the
 * same keys. Keys that are left out of the map leave the target's fields at their current values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The default for commChannel is read from MPLocationManager.commChannel each time an instance is
 * built without that argument, so two instances made at different times can start with different
 * channels.
 */
data class CBLocationDetail (
    var locationDetailID: String = "", var msgReservation: String = "", var status: Int = 1, var dateCreated: Double? = 0.0, var createdBy: String = "", var dateModified: Double? = 0.0
    , var modifiedBy: String = "", var docType: String = CBModelObjects.CB_DocType_LocationDetail
    , var commChannel: String = MPLocationManager.commChannel, var isPurged: Int = 0, var socketCred: CBSocketCred? = null, var msgWaitApprove: String? = null, var msgWaitDecline: String? = null
    , var placesAPIKey: String? = null, var transResultRetention: Int? = null, var onlineOrderRetention: Int? = null, var surCharge: CBCreditSurcharge? = null, var rewardObject: CBCreditSurcharge? = null, var childItemFields: ArrayList<CBChildItemDefaultFields>? = null, var masterEditableFields: ArrayList<CBChildItemDefaultFields>? = null, var dLogModule: HashMap<String, Any?>? = null, var orderLock: Int? = null
) {

    /**
     * Merges into the receiver instead of building a new object and returns this, so
     * CBLocationDetail().getObjectFromDictonary(map) fills a fresh instance. A key that is missing
     * or holds the wrong type keeps the existing value, such as status 1 on a fresh instance.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBLocationDetail {
        (dict[CBLocationDetail::locationDetailID.name] as? String)?.let { locationDetailID = it }
        (dict[CBLocationDetail::msgReservation.name] as? String)?.let { msgReservation = it }
        // Integer fields go through fromAnyToInt, and the value is assigned only when the result
        // is not null.
        dict[CBLocationDetail::status.name].fromAnyToInt()?.also { status = it }
        dict[CBLocationDetail::transResultRetention.name].fromAnyToInt()?.also { transResultRetention = it }
        dict[CBLocationDetail::onlineOrderRetention.name].fromAnyToInt()?.also { onlineOrderRetention = it }
        // dateCreated goes through fromAnyToDouble for any stored type
        dict[CBLocationDetail::dateCreated.name].fromAnyToDouble()?.also { dateCreated = it }
        // Like dateCreated, dateModified goes through fromAnyToDouble for any stored type. A
        // null result keeps the old value.
        dict[CBLocationDetail::dateModified.name].fromAnyToDouble()?.also { dateModified = it }
        (dict[CBLocationDetail::createdBy.name] as? String)?.also { createdBy = it }
        (dict[CBLocationDetail::modifiedBy.name] as? String)?.also { modifiedBy = it }
        (dict[CBLocationDetail::docType.name] as? String)?.also { docType = it }
        (dict[CBLocationDetail::commChannel.name] as? String)?.also { commChannel = it }
        (dict[CBLocationDetail::msgWaitApprove.name] as? String)?.also { msgWaitApprove = it }
        (dict[CBLocationDetail::msgWaitDecline.name] as? String)?.also { msgWaitDecline = it }
        (dict[CBLocationDetail::placesAPIKey.name] as? String)?.also { placesAPIKey = it }
        dict[CBLocationDetail::isPurged.name].fromAnyToInt()?.also { isPurged = it }
        dict[CBLocationDetail::orderLock.name].fromAnyToInt()?.also { orderLock = it }
        // Only a Map value is converted into a new CBCreditSurcharge. Any other type fails the
        // cast and keeps the current surCharge. Key and value types inside the map are not checked
        // by the cast.
        dict[CBLocationDetail::surCharge.name]?.let {
            val surDict = it as? Map<String, Any?>
            surDict?.let {
                surCharge = CBCreditSurcharge().getObjectFromDictonary(surDict)
            }
        }
        dict[CBLocationDetail::rewardObject.name]?.let {
            val rewardDict = it as? Map<String, Any?>
            rewardDict?.let {
                rewardObject = CBCreditSurcharge().getObjectFromDictonary(it)
            }
        }
        // The cast needs an ArrayList, so another List type fails it and keeps the current
        // childItemFields. A list that passes the cast replaces the old list instead of being
        // merged with it, and an empty list gives an empty childItemFields.
        val childItemDicts = dict[CBLocationDetail::childItemFields.name] as? ArrayList<Map<String, Any>>
        if (childItemDicts!=null) {
            childItemFields = ArrayList()
            for (itemDict in childItemDicts) {
                childItemFields?.add(
                    CBChildItemDefaultFields().getObjectFromDictonary(
                    itemDict
                ))
            }
        }
        // This follows the same rules as childItemFields: the value must be an ArrayList, and the
        // old list is replaced as a whole.
        val editableFieldDicts = dict[CBLocationDetail::masterEditableFields.name] as? ArrayList<Map<String, Any>>
        if (editableFieldDicts!=null) {
            masterEditableFields = ArrayList()
            for (itemDict in editableFieldDicts) {
                masterEditableFields?.add(CBChildItemDefaultFields().getObjectFromDictonary(
                    itemDict
                ))
            }
        }
        // The socket converter's method is spelled getObjectFromDictionary, unlike the other
        // nested converters.
        dict[CBLocationDetail::socketCred.name]?.let {
            val socetDict = it as? Map<String, Any?>
            socetDict?.let {
                socketCred = CBSocketCred().getObjectFromDictionary(socetDict)
            }
        }
        dict[CBLocationDetail::dLogModule.name]?.let {
            val dLogModuleDict = it as? Map<String, Any?>
            dLogModuleDict?.let {
                // Copying into a new HashMap means later changes to the source map's top-level
                // entries do not reach dLogModule. Nested values are still shared.
                dLogModule = HashMap(dLogModuleDict)
            }
        }
        return this
    }

    /**
     * Reads every value from the model parameter, never from the receiver, so any instance can
     * serialize another.
     */
    fun getHashMapFromObject(model: CBLocationDetail): HashMap<String, Any?> {
        val locationDetailHash: HashMap<String, Any?> = HashMap()
        locationDetailHash[CBLocationDetail::locationDetailID.name] = model.locationDetailID
        locationDetailHash[CBLocationDetail::msgReservation.name] = model.msgReservation
        locationDetailHash[CBLocationDetail::status.name] = model.status
        locationDetailHash[CBLocationDetail::dateCreated.name] = model.dateCreated
        locationDetailHash[CBLocationDetail::createdBy.name] = model.createdBy
        locationDetailHash[CBLocationDetail::dateModified.name] = model.dateModified
        locationDetailHash[CBLocationDetail::docType.name] = model.docType
        locationDetailHash[CBLocationDetail::modifiedBy.name] = model.modifiedBy
        locationDetailHash[CBLocationDetail::commChannel.name] = model.commChannel
        locationDetailHash[CBLocationDetail::isPurged.name] = model.isPurged
        locationDetailHash[CBLocationDetail::orderLock.name] = model.orderLock
        // surCharge and rewardObject, like socketCred and the item lists, are converted to nested
        // maps.
        locationDetailHash[CBLocationDetail::surCharge.name] = model.surCharge?.let { CBCreditSurcharge().getHashMapFromObject(it) }
        locationDetailHash[CBLocationDetail::rewardObject.name] = model.rewardObject?.let { CBCreditSurcharge().getHashMapFromObject(it) }
        locationDetailHash[CBLocationDetail::msgWaitApprove.name] = model.msgWaitApprove
        locationDetailHash[CBLocationDetail::msgWaitDecline.name] = model.msgWaitDecline
        locationDetailHash[CBLocationDetail::placesAPIKey.name] = model.placesAPIKey
        locationDetailHash[CBLocationDetail::transResultRetention.name] = model.transResultRetention
        locationDetailHash[CBLocationDetail::onlineOrderRetention.name] = model.onlineOrderRetention
        // socketCred, dLogModule and the two item lists are put only when they are non-null, while
        // the other fields are put first and filtered out at the end.
        model.socketCred?.let {
            locationDetailHash[CBLocationDetail::socketCred.name] = CBSocketCred().getHashMapFromObject(it)
        }
        model.dLogModule?.let {
            // The model's own dLogModule map is stored here without a copy, so changes through the
            // returned map reach the model.
            locationDetailHash[CBLocationDetail::dLogModule.name] = it
        }
        model.childItemFields?.let { it ->
            val itemsArray: ArrayList<Map<String, Any?>?> = ArrayList()
            for (item in it) {
                itemsArray.add(CBChildItemDefaultFields().getHashMapFromObject(item))
            }
            locationDetailHash[CBLocationDetail::childItemFields.name] = itemsArray
        }
        model.masterEditableFields?.let { it ->
            val itemsArray: ArrayList<Map<String, Any?>?> = ArrayList()
            for (item in it) {
                itemsArray.add(CBChildItemDefaultFields().getHashMapFromObject(item))
            }
            locationDetailHash[CBLocationDetail::masterEditableFields.name] = itemsArray
        }

        // Removes every top-level entry whose value is null. For example, a null placesAPIKey
        // leaves no key at all, and reading the map back then keeps the target's existing value.
        // Null elements inside the item lists are not removed.
        locationDetailHash.values.removeAll(sequenceOf(null))

        return locationDetailHash
    }


}
