/*
 * Holds one weekly entry (day, start and end time, an amount with its type and operator sign, and
 * a priority) and converts it to and from a string-keyed map. getObjectFromDictonary overwrites
 * fields of this instance from the map and accepts two spellings of the modifier key.
 * getHashMapFromObject builds a new map from the model that is passed in.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBEventWeek(
    var affectModifer: Int = 0,
    var amount: Double? = 0.0,
    var amountType: String = "",
    var day: Int = 0,
    var endTime: Int = 0,
    var operatorSign: String = "",
    var priority: Int = 0,
    var startTime: Int = 0,
) {

    // Updates this object in place; keys that are missing or of the wrong type leave the current value.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBEventWeek {
        val cbEventWeek: CBEventWeek = this;
        // A null result sends the lookup to the other spelling; if both keys convert, the legacy
        // one wins, so {"affectModifer": 1, "affectModifier": 2} keeps 1.
        val affectModifer = fromAnyToInt(dict.get("affectModifer"));

        // Falls back to the correctly spelled key when the legacy one is absent
        if(affectModifer != null){
            cbEventWeek.affectModifer = affectModifer;
        } else {
            fromAnyToInt(dict.get("affectModifier"))?.let { cbEventWeek.affectModifer = it };
        }

        fromAnyToDouble(dict.get("amount"))?.let { cbEventWeek.amount = it };
        (dict.get("amountType") as? String)
            ?.let { cbEventWeek.amountType = it };
        fromAnyToInt(dict.get("day"))?.let { cbEventWeek.day = it };
        fromAnyToInt(dict.get("endTime"))?.let { cbEventWeek.endTime = it };
        (dict.get("operatorSign") as? String)
            ?.let { cbEventWeek.operatorSign = it };
        fromAnyToInt(dict.get("priority"))?.let { cbEventWeek.priority = it };
        fromAnyToInt(dict.get("startTime"))?.let { cbEventWeek.startTime = it };
        return cbEventWeek;
    }

    /**
     * Uses the model argument, not this, as the source of every value.
     */
    fun getHashMapFromObject(model: CBEventWeek): HashMap<String, Any?> {
        val eventWeekDictionary: HashMap<String, Any?> = HashMap<String, Any?>()

        // Written only under the legacy spelling, which getObjectFromDictonary checks first, so
        // the value survives a round trip through both methods.
        eventWeekDictionary.put("affectModifer", model.affectModifer);
        // The map can hold a null value here, because amount is nullable.
        eventWeekDictionary.put("amount", model.amount);
        eventWeekDictionary.put("amountType", model.amountType);
        eventWeekDictionary.put("day", model.day);
        eventWeekDictionary.put("endTime", model.endTime);
        eventWeekDictionary.put("operatorSign", model.operatorSign);
        eventWeekDictionary.put("priority", model.priority);
        eventWeekDictionary.put("startTime", model.startTime);
        return eventWeekDictionary;
    }

}
