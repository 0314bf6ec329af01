/*
 * Converts a location-to-module association record between a loosely typed map and this data
 * class, in both directions. getObjectFromDictonary copies values onto the receiver only when the
 * map holds the expected class, so absent or differently typed keys keep their current values. The
 * nested associatedModules and setupModule lists go element by element through
 * CBAssociatedModule's own converters. getHashMapFromObject builds the reverse map and then drops
 * every null value.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBModuleAssociation (
    var locModuleAssocID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = null,
    var docType: String = CBModelObjects.CB_DocType_Loc_Module_Association,
    var locationID: String = "",
    var moduleList: ArrayList<String>? = null,
    var configList: ArrayList<String>? = null,
    var associatedModules: ArrayList<CBAssociatedModule>? = null,
    var setupModule: ArrayList<CBAssociatedModule>? = null
) {

    /**
     * Mutates and returns the receiver rather than a new object, so calling it on an existing
     * instance merges the map into that instance.
     */
    fun getObjectFromDictonary (dict: Map<String, Any?>): CBModuleAssociation{

        with(dict) {
            if (this["locModuleAssocID"] as? String != null)
                locModuleAssocID = this["locModuleAssocID"] as String

            if (this["commChannel"] as? String != null)
                commChannel = this["commChannel"] as String

             // A date is replaced only when fromAnyToDouble gives a non-null result, so a null in
             // the map never clears an existing date.
             fromAnyToDouble(this["dateCreated"])?.let { dateCreated = it }

             fromAnyToDouble(this["dateModified"])?.let { dateModified = it }

            if (this["docType"] as? String != null)
                docType = this["docType"] as String

            if (this["locationID"] as? String != null)
                locationID = this["locationID"] as String


            // The as? check sees only the ArrayList class, because generic element types are
            // erased at runtime; the String contents themselves are not checked.
            if (this["moduleList"] as? ArrayList<String> != null)
                moduleList = this["moduleList"] as ArrayList<String>

            if (this["configList"] as? ArrayList<String> != null)
                configList = this["configList"] as ArrayList<String>

            // A present list replaces any existing associatedModules entirely; each map element
            // becomes a new CBAssociatedModule.
            if (this["associatedModules"] as? ArrayList<Map<String, Any?>> != null) {
                val cm = this["associatedModules"] as ArrayList<Map<String, Any?>>?
               associatedModules = arrayListOf<CBAssociatedModule>()

                cm?.forEach {
                    val c = CBAssociatedModule().getObjectFromDictonary(it)
                    associatedModules!!.add(c)
                }

            }

            if (this["setupModule"] as? ArrayList<Map<String, Any?>> != null) {
                val setupM = this["setupModule"] as ArrayList<Map<String, Any?>>?
                setupModule = arrayListOf<CBAssociatedModule>()

                setupM?.forEach {
                    val c = CBAssociatedModule().getObjectFromDictonary(it)
                    setupModule!!.add(c)
                }

            }
        }
        return this
    }

    /**
     * Reads from the model argument, not from the receiver.
     */
    fun getHashMapFromObject (model: CBModuleAssociation): HashMap<String, Any?> {
        val mHashMap: HashMap<String, Any?> = hashMapOf (
            "locModuleAssocID" to model.locModuleAssocID,
            "commChannel" to model.commChannel,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "docType" to model.docType,
            "locationID" to model.locationID,
            "moduleList" to model.moduleList,
            "configList" to model.configList
        )

        // A null or empty list leaves out the key, so an empty associatedModules list does not
        // survive a round trip and comes back as null.
        if (!model.associatedModules.isNullOrEmpty()) {

            val ls: ArrayList<Any> = arrayListOf<Any>()
            model.associatedModules!!.forEach {
                val c = CBAssociatedModule().getHashMapFromObject(it)
                ls.add(c)
            }

            mHashMap["associatedModules"] = ls
        }

        if (!model.setupModule.isNullOrEmpty()) {

            val ls: ArrayList<Any> = arrayListOf<Any>()
            model.setupModule!!.forEach {
                val c = CBAssociatedModule().getHashMapFromObject(it)
                ls.add(c)
            }

            mHashMap["setupModule"] = ls
        }


        // Drop entries whose value is null
        mHashMap.values.removeAll { it == null }
        return mHashMap
    }
}
