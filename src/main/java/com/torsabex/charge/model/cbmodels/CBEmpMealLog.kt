/*
 * Converts an employee meal log record between a string-keyed map and an object.
 * getObjectFromDictonary lays map values over this instance and returns it, so fields absent from
 * the map keep their defaults or earlier values. getHashMapFromObject reads the passed model, not
 * this one, and writes all seventeen fields under the same keys that reading uses.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBEmpMealLog (
    var empMealID: String           = "",
    var empID: String               = "",
    var locationID: String          = "",
    var status: Int                 = 1,
    var dateCreated: Double?        = 0.0,
    var createdBy: String           = "",
    var docType: String             = CBModelObjects.CB_DocType_EmployeeMealLog,
    var quantity: Double?           = 0.0,
    var commChannel: String         = MPLocationManager.commChannel,
    var isPurged : Int              = 0,
    var itemID          : String    = "",
    var categoryID      : String    = "",
    var superCatID      : String    = "",
    var itemPrice       : Double?   = 0.0,
    var orderID         : String    = "",
    var checkID         : String    = "",
    var cartID          : String    = ""
    ) {
    /**
     * A key that is missing, null or not convertible leaves the field as it was. For example, a
     * map without "status" keeps status at 1.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBEmpMealLog {
        (dict["empMealID"] as? String).also       { if (it != null) empMealID     = it     }
        (dict["empID"] as? String).also           { if (it != null) empID         = it     }
        (dict["locationID"] as? String).also      { if (it != null) locationID    = it     }
        dict["status"].fromAnyToInt().also    { if (it != null) status        = it        }
        // dateCreated, quantity and itemPrice are nullable, but this method never sets them to
        // null, because null results are skipped.
        dict["dateCreated"].fromAnyToDouble().also  { if (it != null) dateCreated = it }
        (dict["createdBy"] as? String).also       { if (it != null) createdBy     = it     }
        (dict["docType"] as? String).also         { if (it != null) docType       = it     }
        (dict["commChannel"] as? String).also     { if (it != null) commChannel   = it     }
        dict["quantity"].fromAnyToDouble().also  { if (it != null) quantity = it }
        dict["isPurged"].fromAnyToInt().also  { if (it != null) isPurged = it        }
        (dict["itemID"] as? String).also          { if (it != null) itemID        = it     }
        (dict["categoryID"] as? String).also      { if (it != null) categoryID    = it     }
        (dict["superCatID"] as? String).also      { if (it != null) superCatID    = it     }
        dict["itemPrice"].fromAnyToDouble().also  { if (it != null) itemPrice     = it }
        (dict["orderID"] as? String).also         { if (it != null) orderID       = it     }
        (dict["checkID"] as? String).also         { if (it != null) checkID       = it     }
        (dict["cartID"] as? String).also          { if (it != null) cartID        = it     }
        return this
    }
    /**
     * Unlike CBEmpBreak, null values are kept, so a null dateCreated, quantity or itemPrice still
     * appears as a key.
     */
    fun getHashMapFromObject(model: CBEmpMealLog): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        map["empMealID"]    = model.empMealID
        map["empID"]        = model.empID
        map["locationID"]   = model.locationID
        map["status"]       = model.status
        map["dateCreated"]  = model.dateCreated
        map["createdBy"]    = model.createdBy
        map["docType"]      = model.docType
        map["quantity"]     = model.quantity
        map["isPurged"]     = model.isPurged
        map["itemID"]       = model.itemID
        map["categoryID"]   = model.categoryID
        map["superCatID"]   = model.superCatID
        map["itemPrice"]    = model.itemPrice
        map["orderID"]      = model.orderID
        map["checkID"]      = model.checkID
        map["cartID"]       = model.cartID
        map["commChannel"]  = model.commChannel
        return map
    }
}
