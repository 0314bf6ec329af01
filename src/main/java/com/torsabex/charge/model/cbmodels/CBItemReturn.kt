/*
 * Holds one item return record and converts it to and from a loosely typed string-keyed map.
 * getObjectFromDictonary fills the receiver in place and returns it, while getHashMapFromObject
 * builds a map from whichever model it is given. Entries of associatedItemList go through
 * CBCartAssociatedItem's matching methods, so nested data takes the same path in both directions.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * commChannel's default is read from MPLocationManager each time an instance is built without one.
 * status starts at 1, and itemType, receipeID, serialNum and associatedItemList start as null.
 */
data class CBItemReturn(var returnID: String = "",
                        var commChannel: String = MPLocationManager.commChannel,
                        var isPurged: Int = 0,
                        var dateCreated: Double? = 0.0,
                        var docType: String = CBModelObjects.CB_DocType_ItemReturn,
                        var locationID: String = "",
                        var itemID: String = "",
                        var reasonID: String = "",
                        var returnQuantity: Double? = 0.0,
                        var price: Double? = 0.0,
                        var tax: Double? = 0.0,
                        var upc: String = "",
                        var reasonText: String = "",
                        var customerID: String = "",
                        var returnInventory: Int = 0,
                        var trackInventory: Int = 0,
                        var itemType: Int? = null,
                        var status: Int = 1,
                        var orderID: String = "",
                        var cartID: String = "",
                        var stockID: String = "",
                        var serialNum: ArrayList<String>? = null,
                        var receipeID: String? = null,
                        var associatedItemList: ArrayList<CBCartAssociatedItem>? = null) {


        /**
         * Overwrites only the fields whose key is present with a value of the expected kind; any
         * other field keeps its current value. It returns this, so
         * CBItemReturn().getObjectFromDictonary(dict) builds and fills a record in one expression.
         */
        fun getObjectFromDictonary(dict: Map<String, Any?>): CBItemReturn {
        (dict["returnID"] as? String)?.let {
            returnID = it
        }
        // Numeric fields go through the conversion helpers rather than a cast; when a helper gives
        // null, the field is left unchanged.
        dict["isPurged"].fromAnyToInt()?.let {
            isPurged = it.toInt()
        }
        dict["itemType"].fromAnyToInt()?.let {
            itemType = it.toInt()
        }
        // dateCreated is stored as a Double, the same kind as the money and quantity fields below.
        dict["dateCreated"].fromAnyToDouble()?.let {
            dateCreated = it.toDouble()
        }
        (dict["docType"] as? String)?.let {
            docType = it
        }
        (dict["locationID"] as? String)?.let {
            locationID = it
        }
        (dict["itemID"] as? String)?.let {
            itemID = it
        }
        (dict["commChannel"] as? String)?.let {
            commChannel = it
        }
        (dict["reasonID"] as? String)?.let {
            reasonID = it
        }
        dict["returnQuantity"].fromAnyToDouble()?.let {
            returnQuantity = it.toDouble()
        }
        dict["price"].fromAnyToDouble()?.let {
            price = it.toDouble()
        }
        dict["tax"].fromAnyToDouble()?.let {
            tax = it.toDouble()
        }
        (dict["upc"] as? String)?.let {
            upc = it
        }
        (dict["reasonText"] as? String)?.let {
            reasonText = it
        }
        (dict["customerID"] as? String)?.let {
            customerID = it
        }
        dict["returnInventory"].fromAnyToInt()?.let {
            returnInventory = it.toInt()
        }
        dict["trackInventory"].fromAnyToInt()?.let {
            trackInventory = it.toInt()
        }
        dict["status"].fromAnyToInt()?.let {
            status = it.toInt()
        }
        (dict["orderID"] as? String)?.let {
            orderID = it
        }
        (dict["cartID"] as? String)?.let {
            cartID = it
        }
        (dict["stockID"] as? String)?.let {
            stockID = it
        }
        (dict["receipeID"] as? String)?.let {
            receipeID = it
        }
        (dict["serialNum"] as? ArrayList<String>)?.let {
            serialNum = it
        }
        (dict["associatedItemList"] as? ArrayList<Map<String, Any?>?>)?.let {
            associatedItemList = ArrayList()
            for(itemDict in it) {
                associatedItemList?.add(CBCartAssociatedItem().getObjectFromDictonary(itemDict!!))
            }
        }

        return this
    }

    /**
     * Reads from the model argument, not from the receiver, so any instance can serialize another
     * one.
     */
    fun getHashMapFromObject(model: CBItemReturn): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["returnID"] = model.returnID
        map["isPurged"] = model.isPurged
        map["dateCreated"] = model.dateCreated
        map["docType"] = model.docType
        map["locationID"] = model.locationID
        map["itemID"] = model.itemID
        map["reasonID"] = model.reasonID
        map["returnQuantity"] = model.returnQuantity
        map["price"] = model.price
        map["tax"] = model.tax
        map["upc"] = model.upc
        map["reasonText"] = model.reasonText
        map["customerID"] = model.customerID
        map["returnInventory"] = model.returnInventory
        map["trackInventory"] = model.trackInventory
        map["status"] = model.status
        map["orderID"] = model.orderID
        map["cartID"] = model.cartID
        map["stockID"] = model.stockID
        map["receipeID"] = model.receipeID
        map["serialNum"] = model.serialNum
        map["commChannel"] = model.commChannel
        map["itemType"] = model.itemType
        // The associatedItemList key is written only when the list is non-null, and each item
        // becomes its own nested map.
        model.associatedItemList?.let {
            val array = ArrayList<Any?>()
            for(item in it) {
                array.add(CBCartAssociatedItem().getHashMapFromObject(item))
            }
            map["associatedItemList"] = array
        }
        // drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // After the null removal, a model whose receipeID, serialNum, itemType and dateCreated are
        // null yields a map with no such keys. Reading that map back with getObjectFromDictonary
        // then leaves those fields at whatever the target already holds.
        return map
    }
}
