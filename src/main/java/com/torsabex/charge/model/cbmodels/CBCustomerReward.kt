/*
 * Holds a reward record and converts it to and from a string-keyed map. getObjectFromDictonary
 * fills this instance in place and returns it, while getHashMapFromObject builds a new map from
 * the model passed in and leaves out any null field.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBCustomerReward (var rewardHistoryID: String? = null,
                             var availablePoints: Double? = null,
                             var expDate: Double? = null) {
    /**
     * A key that is missing, or whose value does not convert, leaves that field at its current
     * value.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCustomerReward  {
        val rewardHistoryID = dict["rewardHistoryID"] as? String  ; if (rewardHistoryID != null ) this.rewardHistoryID = rewardHistoryID
        val availablePoints = fromAnyToDouble(dict["availablePoints"]); if (availablePoints != null ) this.availablePoints = availablePoints
        val expDate = fromAnyToDouble(dict["expDate"]); if (expDate != null ) this.expDate = expDate
        return this
    }
    fun getHashMapFromObject(model: CBCustomerReward): HashMap<String, Any?>  {
        val map = hashMapOf<String, Any?>(
                "rewardHistoryID" to model.rewardHistoryID,
                "availablePoints" to model.availablePoints,
                "expDate" to model.expDate
        )
        // drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // For example, rewardHistoryID "r1", availablePoints null and expDate 5.0 give a map with
        // only the rewardHistoryID and expDate keys.
        return map
    }
}
