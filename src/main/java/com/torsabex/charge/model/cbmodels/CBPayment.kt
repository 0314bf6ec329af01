/*
 * Models a payment record that is converted to and from untyped string-keyed maps, with nested
 * transactions, extra charges, deposits and a reward. getObjectFromDictonary fills an instance
 * from such a map and overwrites only the fields whose key is present with a usable value. It
 * hands each nested entry to that type's own getObjectFromDictonary. getHashMapFromObject goes the
 * other way: it builds a map from a given payment and its nested objects, then drops every
 * null-valued entry. The keys written match the keys read, so a map produced by one method can be
 * fed back into the other.
 */
package com.torsabex.charge.model.cbmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * When commChannel and versionCode are omitted, their defaults are read from MPLocationManager and
 * MPDeviceSettingManager at the moment the instance is built. They therefore reflect the managers'
 * values at construction, not at serialization. Nullable fields that stay null are left out of the
 * map by getHashMapFromObject.
 */
data class CBPayment(
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var discountAmount: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_Payment,
    var commChannel: String = MPLocationManager.commChannel,
    @JsonProperty var isPurged: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var orderID: String = "",
    var checkID: String = "",
    var orderNumber: String = "",
    var refNumber: String = "",
    var paymentID: String = "",
    var roleID: String = "",
    var transType: String? = "",
    var splitCount: Int = 0,
    var taxAmount: Double? = 0.0,
    var totalAmount: Double? = 0.0,
    var versionCode: Int = MPDeviceSettingManager.versionCode,
    var totalPaidAmount: Double? = 0.0,
    var actualPaidAmount: Double? = 0.0,
    var tipAmount: Double? = 0.0,
    var transactionList: ArrayList<CBTransaction>? = null,
    var empName: String = "",
    var terminalID: String = "",
    var checkName: String = "",
    var batchClosed: Int = 0,
    var buildNumber: String = "",

    var appType: String = "",
    var gratuityAmount: Double? = 0.0,
    var driverID: String? = null,
    var tipReceivingEmp: String = "",
    var saleReceivingEmp: String = "",
    var extraChargeList: ArrayList<CBCheckExtraCharge>? = null,
    var reward: CBTransactionReward? = null,

    var depositList: ArrayList<CBCheckDeposit>? = null,
    var totalDepositAmount: Double? = null,

    @JsonProperty var isInvoiced: Int? = null,
    var masterLocationID: String? = null,
    var masterCommChannel: String? = null,

    var customerID: String? = null,
    var totalSurcharge: Double? = null,

    var dateClosed: Double? = null,

    var isClosed: Int? = null,
    @JsonProperty var isHousePay: Int? = null,
    var totalRoundDiff: Double? = null
) {
    // Mutates this instance in place and returns it via apply, so calls like
    // CBPayment().getObjectFromDictonary(dict) chain. A key that is absent or maps to null leaves
    // the field at its current value, so defaults survive a partial map.
    fun getObjectFromDictonary(dict: Map<String, Any?>) = apply {
        // String fields accept only an actual String; for example, {"createdBy": 5} leaves
        // createdBy as "".
        dict["createdBy"]?.let { if (it is String) createdBy = it }
        // Numeric fields go through fromAnyToDouble or fromAnyToInt, and a null result from those
        // helpers leaves the field unchanged.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        fromAnyToDouble(dict["discountAmount"])?.let { discountAmount = it }
        dict["docType"]?.let { if (it is String) docType = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        dict["locationID"]?.let { if (it is String) locationID = it }
        dict["modifiedBy"]?.let { if (it is String) modifiedBy = it }
        dict["orderID"]?.let { if (it is String) orderID = it }
        dict["checkID"]?.let { if (it is String) checkID = it }
        dict["orderNumber"]?.let { if (it is String) orderNumber = it }
        dict["refNumber"]?.let { if (it is String) refNumber = it }
        dict["paymentID"]?.let { if (it is String) paymentID = it }
        dict["roleID"]?.let { if (it is String) roleID = it }
        fromAnyToInt(dict["splitCount"])?.let { splitCount = it }
        fromAnyToDouble(dict["taxAmount"])?.let { taxAmount = it }
        fromAnyToDouble(dict["totalAmount"])?.let { totalAmount = it }
        fromAnyToDouble(dict["totalPaidAmount"])?.let { totalPaidAmount = it }
        fromAnyToDouble(dict["actualPaidAmount"])?.let { actualPaidAmount = it }
        fromAnyToDouble(dict["tipAmount"])?.let { tipAmount = it }
        (dict["transactionList"] as? ArrayList<Map<String, Any?>>)?.let { transList ->
            transactionList = ArrayList()
            // A fresh list replaces any existing transactionList, so reading twice does not
            // append, and CBTransaction builds each element from its own map. Only a value held as
            // an ArrayList passes the as? cast; any other value leaves transactionList as it was.
            transList.forEach { transDict ->
                transactionList?.add(CBTransaction().getObjectFromDictonary(transDict))
            }
        }
        dict["empName"]?.let { if (it is String) empName = it }
        dict["terminalID"]?.let { if (it is String) terminalID = it }
        dict["checkName"]?.let { if (it is String) checkName = it }
        fromAnyToInt(dict["batchClosed"])?.let { batchClosed = it }
        dict["buildNumber"]?.let { if (it is String) buildNumber = it }
        dict["appType"]?.let { if (it is String) appType = it }
        fromAnyToDouble(dict["gratuityAmount"])?.let { gratuityAmount = it }
        dict["driverID"]?.let { if (it is String) driverID = it }
        dict["tipReceivingEmp"]?.let { if (it is String) tipReceivingEmp = it }
        dict["saleReceivingEmp"]?.let { if (it is String) saleReceivingEmp = it }
        (dict["extraChargeList"] as? ArrayList<Map<String, Any?>>)?.let { extraChargeDict ->
            extraChargeList = ArrayList()
            // Same replace-then-fill pattern as transactionList, with CBCheckExtraCharge building
            // each element.
            extraChargeDict.forEach { itemDict ->
                extraChargeList?.add(CBCheckExtraCharge().getObjectFromDictonary(itemDict))
            }
        }

        (dict["reward"] as? Map<String, Any?>)?.let { rewardDict ->
            reward = CBTransactionReward().getObjectFromDictonary(rewardDict)
        }

        (dict["depositList"] as? ArrayList<Map<String, Any?>>)?.let { depositListDict ->
            depositList = ArrayList()
            // Same pattern again for deposits via CBCheckDeposit, whereas the reward above is
            // built once from a single map rather than a list.
            depositListDict.forEach { itemDict ->
                depositList?.add(CBCheckDeposit().getObjectFromDictonary(itemDict))
            }
        }
        fromAnyToDouble(dict["totalDepositAmount"])?.let { totalDepositAmount = it }

        fromAnyToInt(dict["isInvoiced"])?.let { isInvoiced = it }
        dict["masterLocationID"]?.let { if (it is String) masterLocationID = it }
        // commChannel overrides the manager-derived default only when the map carries a String for
        // it.
        dict["commChannel"]?.let { if (it is String) commChannel = it }
        fromAnyToDouble(dict["totalSurcharge"])?.let { totalSurcharge = it }
        dict["masterLocationID"]?.let { if (it is String) masterLocationID = it }
        dict["masterCommChannel"]?.let { if (it is String) masterCommChannel = it }
        dict["customerID"]?.let { if (it is String) customerID = it }
        dict["transType"]?.let { if (it is String) transType = it }
        fromAnyToDouble(dict["dateClosed"])?.let { dateClosed = it }
        fromAnyToInt(dict["isClosed"])?.let { isClosed = it }

        fromAnyToInt(dict["isHousePay"])?.let { isHousePay = it }
        fromAnyToDouble(dict["totalRoundDiff"])?.let { totalRoundDiff = it }
        // versionCode likewise replaces the value taken from MPDeviceSettingManager at
        // construction, but only when the helper yields a non-null Int.
        fromAnyToInt(dict["versionCode"])?.let { versionCode = it }
    }

    // Reads everything from the model argument, not from this, so any instance can serialize any
    // payment. Nested lists are converted element by element through a fresh instance of each
    // nested type.
    fun getHashMapFromObject(model: CBPayment): HashMap<String, Any?> {
        // After the map is built, every entry whose value is null is removed, so null fields are
        // omitted rather than stored as null. For example, with driverID null and createdBy "",
        // the map has "createdBy" to "" but no "driverID" key, and reading that map back leaves
        // driverID at its default null.
        return hashMapOf<String, Any?>(
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "discountAmount" to model.discountAmount,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "locationID" to model.locationID,
            "modifiedBy" to model.modifiedBy,
            "isPurged" to model.isPurged,
            "orderID" to model.orderID,
            "checkID" to model.checkID,
            "orderNumber" to model.orderNumber,
            "refNumber" to model.refNumber,
            "paymentID" to model.paymentID,
            "roleID" to model.roleID,
            "splitCount" to model.splitCount,
            "taxAmount" to model.taxAmount,
            "totalAmount" to model.totalAmount,
            "totalPaidAmount" to model.totalPaidAmount,
            "actualPaidAmount" to model.actualPaidAmount,
            "tipAmount" to model.tipAmount,
            "transactionList" to model.transactionList?.let { pmodel ->
                ArrayList<HashMap<String, Any?>>().apply {
                    // A null transactionList yields a null entry that the final removal drops,
                    // while an empty list yields an empty ArrayList that is kept.
                    pmodel.forEach { paymodel ->
                        add(CBTransaction().getHashMapFromObject(paymodel))
                    }
                }
            },
            "empName" to model.empName,
            "terminalID" to model.terminalID,
            "checkName" to model.checkName,
            "batchClosed" to model.batchClosed,
            "buildNumber" to model.buildNumber,
            "appType" to model.appType,
            "gratuityAmount" to model.gratuityAmount,
            "driverID" to model.driverID,
            "tipReceivingEmp" to model.tipReceivingEmp,
            "saleReceivingEmp" to model.saleReceivingEmp,
            "extraChargeList" to model.extraChargeList?.let { pmodel ->
                ArrayList<HashMap<String, Any?>>().apply {
                    // Extra charges are serialized the same way through CBCheckExtraCharge, so a
                    // null list disappears from the map and an empty one stays.
                    pmodel.forEach { paymodel ->
                        add(CBCheckExtraCharge().getHashMapFromObject(paymodel))
                    }
                }
            },
            "depositList" to model.depositList?.let { pmodel ->
                ArrayList<HashMap<String, Any?>>().apply {
                    // Deposits follow the same rule through CBCheckDeposit; the result is an
                    // ArrayList, which the as? cast in getObjectFromDictonary accepts on the way
                    // back.
                    pmodel.forEach { paymodel ->
                        add(CBCheckDeposit().getHashMapFromObject(paymodel))
                    }
                }
            },
            "reward" to model.reward?.let { CBTransactionReward().getHashMapFromObject(it) },
            "totalDepositAmount" to model.totalDepositAmount,
            "isInvoiced" to model.isInvoiced,
            "masterLocationID" to model.masterLocationID,
            "masterCommChannel" to model.masterCommChannel,
            "customerID" to model.customerID,
            "totalSurcharge" to model.totalSurcharge,
            "dateClosed" to model.dateClosed,
            "isClosed" to model.isClosed,
            "totalRoundDiff" to model.totalRoundDiff,
            "commChannel" to model.commChannel,
            "versionCode" to model.versionCode,
            "transType" to model.transType,
            "isHousePay" to model.isHousePay
        ).apply { values.removeAll(sequenceOf(null)) }
    }

}
