/*
 * Holds one reward program record and converts it to and from a loosely typed string-keyed map.
 * getObjectFromDictonary fills the receiver from a map, converting numbers through the
 * fromAnyToDouble and fromAnyToInt helpers and accepting strings only by cast.
 * getHashMapFromObject writes a given instance back out under the same keys and leaves out null
 * values, so a map read in and written back out keeps the same key names.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.CBModelObjects

data class CBRewardProgram(

    var accrualRate: Double? = null,
    var accrualTarget: Double? = null,
    var commChannel : String = MPSSOManager.getCommChannelForDocType(CBModelObjects.CB_DocType_RewardProgram),
    var isPurged: Int = 0,
    var conversionRate: Double? = null,
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_RewardProgram,
    var locationID: String = "",
    var modifiedBy: String = "",
    var rewardName: String = "",
    var rewardProgramID: String = "",
    var signupBonus: Double? = null,
    var expireAfter: Int? = null,
    var maxLimit: Int? = null


    ) {
    /**
     * Mutates and returns the receiver. A missing key, or a value the helper or cast turns into
     * null, leaves that field's current value in place, so the result is a partial update on top
     * of whatever values the instance already holds.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBRewardProgram {
        (dict.getOrElse("accrualRate") { null }.fromAnyToDouble())?.run {
            accrualRate = this
        }
        (dict.getOrElse("accrualTarget") { null }.fromAnyToDouble())?.run {
            accrualTarget = this
        }
        (dict.getOrElse("isPurged") { null }.fromAnyToInt())?.run {
            isPurged = this
        }
        (dict.getOrElse("expireAfter") { null }.fromAnyToInt())?.run {
            expireAfter = this
        }
        (dict.getOrElse("maxLimit") { null }.fromAnyToInt())?.run {
            maxLimit = this
        }
        (dict.getOrElse("conversionRate") { null }.fromAnyToDouble())?.run {
            conversionRate = this
        }
        (dict.getOrElse("createdBy") { null } as? String)?.run {
            createdBy = this
        }
        (dict.getOrElse("dateCreated") { null }.fromAnyToDouble())?.run {
            dateCreated = this
        }
        (dict.getOrElse("dateModified") { null }.fromAnyToDouble())?.run {
            dateModified = this
        }
        (dict.getOrElse("docType") { null } as? String)?.run {
            docType = this
        }
        (dict.getOrElse("commChannel") { null } as? String)?.run {
            commChannel = this
        }
        (dict.getOrElse("locationID") { null } as? String)?.run {
            locationID = this
        }
        (dict.getOrElse("modifiedBy") { null } as? String)?.run {
            modifiedBy = this
        }
        (dict.getOrElse("rewardName") { null } as? String)?.run {
            rewardName = this
        }
        (dict.getOrElse("rewardProgramID") { null } as? String)?.run {
            rewardProgramID = this
        }
        (dict.getOrElse("signupBonus") { null }.fromAnyToDouble())?.run {
            signupBonus = this
        }

        return this
    }

    /**
     * Reads only from the model argument and never from the receiver.
     */
    fun getHashMapFromObject(model: CBRewardProgram): HashMap<String, Any?> {
        val localDict: HashMap<String, Any?> = HashMap()

        localDict["accrualRate"] = model.accrualRate
        localDict["accrualTarget"] = model.accrualTarget
        localDict["isPurged"] = model.isPurged
        localDict["conversionRate"] = model.conversionRate
        localDict["createdBy"] = model.createdBy
        localDict["dateCreated"] = model.dateCreated
        localDict["dateModified"] = model.dateModified
        localDict["docType"] = model.docType
        localDict["locationID"] = model.locationID
        localDict["modifiedBy"] = model.modifiedBy
        localDict["rewardName"] = model.rewardName
        localDict["rewardProgramID"] = model.rewardProgramID
        localDict["signupBonus"] = model.signupBonus
        localDict["commChannel"] = model.commChannel
        localDict["expireAfter"] = model.expireAfter
        localDict["maxLimit"] = model.maxLimit

        // drop entries whose value is null
        localDict.values.removeAll(listOf(null,null))
        // For a default CBRewardProgram(), the keys accrualRate, accrualTarget, conversionRate,
        // signupBonus, expireAfter and maxLimit are absent, while isPurged 0 and dateCreated 0.0
        // remain.
        return localDict
    }
}
