/*
 * Holds one tax class record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies into this instance only the entries that are present and convert
 * to the field's type, and getHashMapFromObject builds a map from the model it is passed. The
 * explicit accessor methods at the end work beside the properties because the JvmName annotations
 * rename the generated getters and setters.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBTaxClass (
	var commChannel: String = MPLocationManager.commChannel,
	var isPurged: Int = 0,
	var docType: String = CBModelObjects.CB_DocType_Tax,
	var taxClassID: String = "",
	var taxClassName: String = "",
	@get:JvmName("taxValueProperty") var taxValue: Double? = 0.0,
	var locationID: String = "",
	@get:JvmName("isDefaultValue") @set:JvmName("setIsDefault") var isDefault: Int = 0,
	var status: Int = 1,
	var createdBy: String = "",
	var dateCreated: Double? = 0.0,
	var dateModified: Double? = 0.0,
	var modifiedBy: String = "",
	var taxType: String? = null,
	var isSmartTax: Int? = null,
	var taxInclusive: Int? = null,
) {
	/**
	 * Mutates and returns this same instance, so absent or mistyped keys keep their current
	 * values. For example, a map without "taxType", or with a number under "taxClassName", leaves
	 * those fields unchanged. String fields use a safe cast, and numeric fields go through
	 * fromAnyToInt or fromAnyToDouble.
	 */
	fun getObjectFromDictonary(dict: Map<String,Any>): CBTaxClass {
		dict["isPurged"].fromAnyToInt()?.let {
			isPurged = it.toInt()
		}
		(dict["docType"] as? String)?.let {
			docType = it
		}
		(dict["taxClassID"] as? String)?.let {
			taxClassID = it
		}
		(dict["taxClassName"] as? String)?.let {
			taxClassName = it
		}
		dict["taxValue"].fromAnyToDouble()?.let {
			taxValue = it.toDouble()
		}
		(dict["locationID"] as? String)?.let {
			locationID = it
		}
		(dict["commChannel"] as? String)?.let {
			commChannel = it
		}
		dict["isDefault"].fromAnyToInt()?.let {
			isDefault = it.toInt()
		}
		dict["status"].fromAnyToInt()?.let {
			status = it.toInt()
		}
		(dict["createdBy"] as? String)?.let {
			createdBy = it
		}
		dict["dateCreated"].fromAnyToDouble()?.let {
			dateCreated = it.toDouble()
		}
		dict["dateModified"].fromAnyToDouble()?.let {
			dateModified = it.toDouble()
		}
		(dict["modifiedBy"] as? String)?.let {
			modifiedBy = it
		}
		(dict["taxType"] as? String)?.let {
			taxType = it
		}
		dict["isSmartTax"].fromAnyToInt()?.let {
			isSmartTax = it.toInt()
		}
		dict["taxInclusive"].fromAnyToInt()?.let {
			taxInclusive = it.toInt()
		}
		return this
	}
    /**
     * Reads from the given model, not from this instance. A null taxType, isSmartTax or
     * taxInclusive leaves no key at all, so reading the map back keeps whatever those fields
     * already held.
     */
    fun getHashMapFromObject(model:CBTaxClass): HashMap<String, Any?>{
		return hashMapOf<String, Any?>(
			"isPurged" to model.isPurged,
			"docType" to model.docType,
			"taxClassID" to model.taxClassID,
			"taxClassName" to model.taxClassName,
			"taxValue" to model.taxValue,
			"locationID" to model.locationID,
			"isDefault" to model.isDefault,
			"status" to model.status,
			"createdBy" to model.createdBy,
			"dateCreated" to model.dateCreated,
			"dateModified" to model.dateModified,
			"modifiedBy" to model.modifiedBy,
			"isSmartTax" to model.isSmartTax,
			"commChannel" to model.commChannel,
			"taxType" to model.taxType,
			"taxInclusive" to model.taxInclusive,
		// drop entries whose value is null
		).apply{values.removeAll(sequenceOf(null))}
	}

    /** Call forms used by the tax screens and cache. */
    fun getTaxValue(): Double? = taxValue
    /**
     * Without the JvmName renames, isDefault() and setDefault would clash on the JVM with the
     * property's own isDefault accessors. getTaxValue() would likewise clash with the taxValue
     * getter.
     */
    fun isDefault(): Int = isDefault
    fun setDefault(value: Int) {
        isDefault = value
    }
}
