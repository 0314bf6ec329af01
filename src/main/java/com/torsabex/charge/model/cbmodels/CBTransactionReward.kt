/*
 * Mutable record of a reward applied to a transaction, with a two-way conversion to and from a
 * string-keyed map. getObjectFromDictonary fills the receiver in place from a map, and
 * getHashMapFromObject builds a fresh map from whichever instance is passed in, leaving out null
 * values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import java.util.HashMap

data class CBTransactionReward(
    var redeemPoints: Double? = 0.0,
    var discountAmount: Double? = 0.0,
    var rewardNumber: String = "",
    var applyType: String = "",
    var dateApplied: Double? = 0.0,
    var name: String = "",
    var taxValue: Double? = 0.0,
    var empoyeeID: String = "",
    var roleID: String = ""
){
    /**
     * Overwrites a field only when its key yields a usable value: strings must cast to String, and
     * numbers must give a non-null result from fromAnyToDouble. Missing or mismatched keys keep
     * the current value. Returns this so calls can chain.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTransactionReward {
        dict["redeemPoints"].fromAnyToDouble()?.let {
            redeemPoints = it
        }
        dict["discountAmount"].fromAnyToDouble()?.let {
            discountAmount = it
        }
        (dict["rewardNumber"] as? String)?.let {
            rewardNumber = it
        }
        (dict["applyType"] as? String)?.let {
            applyType = it
        }
        dict["dateApplied"].fromAnyToDouble()?.let {
            dateApplied = it
        }
        (dict["name"] as? String)?.let {
            name = it
        }
        dict["taxValue"].fromAnyToDouble()?.let {
            taxValue = it
        }
        (dict["empoyeeID"] as? String)?.let {
            empoyeeID = it
        }
        (dict["roleID"] as? String)?.let {
            roleID = it
        }
        return this
    }

    /**
     * Reads from the model argument, not from this, so any instance can serialize another.
     */
    fun getHashMapFromObject(model: CBTransactionReward): HashMap<String, Any?> {
        val hm = HashMap<String, Any?>()
        hm["redeemPoints"] = model.redeemPoints
        hm["discountAmount"] = model.discountAmount
        hm["rewardNumber"] = model.rewardNumber
        hm["applyType"] = model.applyType
        hm["dateApplied"] = model.dateApplied
        hm["name"] = model.name
        hm["taxValue"] = model.taxValue
        hm["empoyeeID"] = model.empoyeeID
        hm["roleID"] = model.roleID

        // Removing null from the values view deletes the whole entry, so a null taxValue leaves no
        // "taxValue" key at all. String fields are non-null and always stay.
        hm.values.removeAll(sequenceOf(null))
        return hm
    }
}
