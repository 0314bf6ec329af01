/*
 * Holds one discount entry on a cart and converts it to and from a string-keyed map.
 * getObjectFromDictonary fills the receiver in place and returns that same instance, so calls can
 * chain. Any field whose key is missing or whose value cannot be read keeps its current value.
 * getHashMapFromObject reads the model passed to it, not the receiver, and writes every field back
 * under the same key names. It leaves out entries whose value is null.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

/**
 * The getter of isCashDiscount is renamed for the JVM because its default name would clash with
 * the explicit isCashDiscount() function below. The commChannel default is read from
 * MPLocationManager each time an instance is built without that argument.
 */
data class CBCartDiscountAssociation(
    var discountType: String = "",
    var discountPrice: Double? = 0.0,
    var discountPercent: Double? = 0.0,
    var discountID: String = "",
    var discountCode: String = "",
    var qrCode: String = "",
    var discountValue : Double? = 0.0,
    var associationType : String = "",
    var reason : String = "",
    var reasonID : String = "",
    var level : String = "",
    var shouldApply : Int = 0,
    var applyType : String = "",
    var dateApplied : Double? = 0.0,
    var name : String = "",
    var commChannel : String = MPLocationManager.commChannel,
    var isPurged : Int = 0,
    var checkSubTotal : Double? = null,
    var taxValue : Double?  = 0.0,
    var employeeID : String = "",
    var roleID : String = "",
    var managerEmpID : String? = null,
    var managerRoleID : String?= null,
    @get:JvmName("isCashDiscountValue") var isCashDiscount : Int? = null,
    var loyaltyPoints : Double? = null,
    var rewardNumber: String? = null
) {
    /**
     * String fields accept only String values, so a number stored under "discountID" is ignored.
     * Numeric fields go through fromAnyToDouble or fromAnyToInt and are set only when the helper
     * returns non-null.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>) : CBCartDiscountAssociation {
        dict["discountType"]?.let { value ->
            if (value is String) {
                this.discountType = value
            }
        }

        // A null result keeps the previous value, so on a fresh instance discountPrice stays 0.0.
        dict["discountPrice"].fromAnyToDouble()?.let {
            this.discountPrice = it
        }

        dict["discountPercent"].fromAnyToDouble()?.let {
            this.discountPercent = it
        }

        // A String here replaces the commChannel captured from MPLocationManager when the instance
        // was built.
        dict["commChannel"]?.let { value ->
            if (value is String) {
                this.commChannel = value
            }
        }

        dict["discountID"]?.let { value ->
            if (value is String) {
                this.discountID = value
            }
        }

        dict["discountCode"]?.let { value ->
            if (value is String) {
                this.discountCode = value
            }
        }

        dict["qrCode"]?.let { value ->
            if (value is String) {
                this.qrCode = value
            }
        }

        dict["discountValue"].fromAnyToDouble()?.let { this.discountValue = it }
        dict["associationType"]?.let { value -> if (value is String) this.associationType = value }
        dict["reason"]?.let { value -> if (value is String) this.reason = value }
        dict["reasonID"]?.let { value -> if (value is String) this.reasonID = value }
        dict["level"]?.let { value -> if (value is String) this.level = value }
        dict["shouldApply"].fromAnyToInt()?.let { this.shouldApply = it }
        dict["applyType"]?.let { value -> if (value is String) this.applyType = value }
        dict["dateApplied"].fromAnyToDouble()?.let { this.dateApplied = it }
        dict["name"]?.let { value -> if (value is String) this.name = value }
        dict["isPurged"].fromAnyToInt()?.let { this.isPurged = it }
        dict["checkSubTotal"].fromAnyToDouble()?.let { this.checkSubTotal = it }
        dict["taxValue"].fromAnyToDouble()?.let { this.taxValue = it }
        dict["loyaltyPoints"].fromAnyToDouble()?.let { this.loyaltyPoints = it }
        dict["employeeID"]?.let { value -> if (value is String) this.employeeID = value }
        dict["roleID"]?.let { value -> if (value is String) this.roleID = value }
        // Absent keys and null values both skip the assignment, so a map cannot reset managerEmpID
        // to null once it is set.
        dict["managerEmpID"]?.let { value -> if (value is String) this.managerEmpID = value }
        dict["managerRoleID"]?.let { value -> if (value is String) this.managerRoleID = value }
        dict["rewardNumber"]?.let { value -> if (value is String) this.rewardNumber = value }
        dict["isCashDiscount"].fromAnyToInt()?.let { this.isCashDiscount = it }
        return this
    }

    /**
     * The result describes the argument, so a.getHashMapFromObject(b) returns b's fields. Non-null
     * fields always appear, including empty strings and zeros.
     */
    fun getHashMapFromObject(model: CBCartDiscountAssociation) : HashMap<String, Any?> {
        val returnDict = hashMapOf<String, Any?>()
        returnDict["discountType"] = model.discountType
        returnDict["discountPrice"] = model.discountPrice
        returnDict["discountPercent"] = model.discountPercent
        returnDict["discountID"] = model.discountID
        returnDict["discountCode"] = model.discountCode
        returnDict["qrCode"] = model.qrCode
        returnDict["discountValue"] = model.discountValue
        returnDict["associationType"] = model.associationType
        returnDict["reason"] = model.reason
        returnDict["reasonID"] = model.reasonID
        returnDict["level"] = model.level
        returnDict["shouldApply"] = model.shouldApply
        returnDict["applyType"] = model.applyType
        returnDict["dateApplied"] = model.dateApplied
        returnDict["name"] = model.name
        returnDict["isPurged"] = model.isPurged
        returnDict["checkSubTotal"] = model.checkSubTotal
        returnDict["taxValue"] = model.taxValue
        returnDict["employeeID"] = model.employeeID
        returnDict["roleID"] = model.roleID
        returnDict["managerEmpID"] = model.managerEmpID
        returnDict["managerRoleID"] = model.managerRoleID
        returnDict["isCashDiscount"] = model.isCashDiscount
        returnDict["commChannel"] = model.commChannel
        returnDict["loyaltyPoints"] = model.loyaltyPoints
        returnDict["rewardNumber"] = model.rewardNumber
        // Removing null from the values view deletes those whole entries. For example, a default
        // checkSubTotal of null leaves no "checkSubTotal" key. Feeding this map back into
        // getObjectFromDictonary then keeps the target's own checkSubTotal.
        returnDict.values.removeAll(sequenceOf(null))
        return returnDict
    }

    /** Call forms the screens use next to the properties. */
    fun isCashDiscount(): Int? = isCashDiscount
}
