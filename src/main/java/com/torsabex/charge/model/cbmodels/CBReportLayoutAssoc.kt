/*
 * Holds one report layout association record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies recognised keys from an incoming map onto the current instance.
 * getHashMapFromObject builds a map from a given instance using the same key names, so its output
 * can be fed back to the first method. Integer flags are read through fromAnyToInt and text fields
 * through safe casts, so values of the wrong kind are skipped instead of throwing.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults apply to any field a source map does not supply. commChannel is read from
 * MPLocationManager each time an instance is created without it. showDateRange and status start at
 * 1, while the other flags start at 0 or null.
 */
data class CBReportLayoutAssoc (
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var docType: String = CBModelObjects.CB_DocType_ReportLayoutAssoc,
    var enablePOS: Int = 0,
    var locationID: String = "",
    var printOpenOrder: Int = 0,
    var isTerminalWise: Int = 0,
    var isEmployeeWise: Int? = null,
    var isForDeclareTip: Int? = null,
    var reportLabel: String = "",
    var reportLayoutAssocID: String = "",
    var reportLayoutID: String = "",
    var showDateRange: Int = 1,
    var sortingOrder: Int = 0,
    var reportURL: String = "",
    var status: Int = 1,
    var askManagerPin: Int? = null,
    var privilegeName: String? = null,
    var showClockInEmp: Int? = null,
    var privilegeClockInEmp: String? = null,
    var clockOutAllEmp: Int? = null,
    var continueOpenOrder: Int? = null,
    var reportType: String? = null,
    var isStatic: Int? = null,
    var openOrderPrivilege: String? = null
    ) {

    /**
     * Mutates and returns this instance rather than a new copy. A field keeps its current value
     * when its key is missing, holds null, or cannot be converted.
     */
    fun getObjectFromDictonary(dict:Map<String,Any?>) :CBReportLayoutAssoc {
        dict["isPurged"].fromAnyToInt()?.let { this.isPurged = it  }
        (dict["docType"] as? String)?.let { this.docType = it  }
        dict["enablePOS"].fromAnyToInt()?.let { this.enablePOS = it  }
        (dict["locationID"] as? String)?.let { this.locationID = it  }
        (dict["commChannel"] as? String)?.let { this.commChannel = it  }
        dict["printOpenOrder"].fromAnyToInt()?.let { this.printOpenOrder = it  }
        dict["isTerminalWise"].fromAnyToInt()?.let { this.isTerminalWise = it  }
        // For nullable flags a missing key leaves the field null, which later keeps that key out
        // of the map built by getHashMapFromObject.
        dict["isEmployeeWise"].fromAnyToInt()?.let { this.isEmployeeWise = it  }
        dict["isForDeclareTip"].fromAnyToInt()?.let { this.isForDeclareTip = it  }
        (dict["reportLabel"] as? String)?.let { this.reportLabel = it  }
        (dict["reportLayoutAssocID"] as? String)?.let { this.reportLayoutAssocID = it  }
        (dict["reportLayoutID"] as? String)?.let { this.reportLayoutID = it  }
        // Overwritten only when the map supplies a convertible value; otherwise it stays at its
        // default of 1.
        dict["showDateRange"].fromAnyToInt()?.let { this.showDateRange = it  }
        dict["sortingOrder"].fromAnyToInt()?.let { this.sortingOrder = it  }
        (dict["reportURL"] as? String)?.let { this.reportURL = it  }
        dict["status"].fromAnyToInt()?.let { this.status = it  }
        dict["askManagerPin"].fromAnyToInt()?.let { this.askManagerPin = it  }
        (dict["privilegeName"] as? String)?.let { this.privilegeName = it  }
        dict["showClockInEmp"].fromAnyToInt()?.let { this.showClockInEmp = it  }
        (dict["privilegeClockInEmp"] as? String)?.let { this.privilegeClockInEmp = it  }
        dict["clockOutAllEmp"].fromAnyToInt()?.let { this.clockOutAllEmp = it  }
        dict["continueOpenOrder"].fromAnyToInt()?.let { this.continueOpenOrder = it  }
        (dict["reportType"] as? String)?.let { this.reportType = it  }
        dict["isStatic"].fromAnyToInt()?.let { this.isStatic = it  }
        (dict["openOrderPrivilege"] as? String)?.let { this.openOrderPrivilege = it  }

        return this
    }

    /**
     * Serialises the argument, not this instance. Every field is written under the key
     * getObjectFromDictonary reads, giving 25 entries before nulls are dropped.
     */
    fun getHashMapFromObject(model:CBReportLayoutAssoc):HashMap<String, Any?> {
        var args = HashMap<String, Any?> ()
        args.put("isPurged", model.isPurged)
        args.put("docType", model.docType)
        args.put("enablePOS", model.enablePOS)
        args.put("locationID", model.locationID)
        args.put("printOpenOrder", model.printOpenOrder)
        args.put("isTerminalWise", model.isTerminalWise)
        args.put("isEmployeeWise", model.isEmployeeWise)
        args.put("reportLabel", model.reportLabel)
        args.put("reportLayoutAssocID", model.reportLayoutAssocID)
        args.put("reportLayoutID", model.reportLayoutID)
        args.put("showDateRange", model.showDateRange)
        args.put("sortingOrder", model.sortingOrder)
        args.put("reportURL", model.reportURL)
        args.put("status", model.status)
        args.put("askManagerPin", model.askManagerPin)
        args.put("privilegeName", model.privilegeName)
        args.put("showClockInEmp", model.showClockInEmp)
        args.put("privilegeClockInEmp", model.privilegeClockInEmp)
        args.put("clockOutAllEmp", model.clockOutAllEmp)
        args.put("continueOpenOrder", model.continueOpenOrder)
        args.put("reportType", model.reportType)
        args.put("isStatic", model.isStatic)
        args.put("openOrderPrivilege", model.openOrderPrivilege)
        args.put("commChannel", model.commChannel)
        args.put("isForDeclareTip",model.isForDeclareTip)

        // drop entries whose value is null
        args.values.removeAll(sequenceOf(null))

        // For a default instance the 11 nullable fields are null and removed, leaving 14 entries;
        // a reader of this map must treat a missing key as null.
        return args
    }

}
