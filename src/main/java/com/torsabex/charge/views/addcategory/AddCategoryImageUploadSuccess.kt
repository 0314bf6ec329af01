/*
 * Reads an upload response map and, when its status is 1, saves the three returned image fields
 * onto the item through a partial update. The loader is hidden and completion runs whatever the
 * status is.
 */
package com.torsabex.charge.views.addcategory

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult

internal fun addCategoryImageUploadSuccess(it: UseCaseResult<out HashMap<String, Any?>>, itemId : String, completion: () -> Unit)  {
    val dataMap = (it as UseCaseResult.Success).data
    if (dataMap.containsKey("status") && dataMap["status"] != null) {
        // Gson parses JSON numbers as Double, so 1.0 becomes 1 here before the comparison.
        val status = (dataMap["status"] as Double).toInt()
        // On a successful upload, store the returned image URLs on the item
        if (status == 1) {
            val imageData = dataMap["data"] as LinkedTreeMap<String, Any?>
            val fieldsAry = hashMapOf<String, Any?>()
            fieldsAry["image"] = imageData["image"] as String
            fieldsAry["thumbImage"] = imageData["thumbImage"] as String
            fieldsAry["smallThumbImage"] = imageData["smallThumbImage"] as String
            CouchbaseDBHelper.updateCBItemWithPartialData(itemId, fieldsAry)
        }
    }
    QMessage.hideLoader()
    completion.invoke()
}
