/*
 * Handles an image upload result. When the response status is 1, it copies the three returned
 * image paths into the stored item, then hides the loader and runs the completion in either case.
 */
package com.torsabex.charge.views.edititem

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult

class EditItemImageUploadSuccess(private val result: UseCaseResult<HashMap<String, Any>>, private val itemID: String, private val completion:()->Unit) {

    fun handleResult() {

        // This is an unchecked cast: callers must pass a Success or it throws ClassCastException.
        val resultData = (result as UseCaseResult.Success<HashMap<String, Any>>).data

        // Gson parses JSON numbers as Double, so a status of 1.0 becomes 1 after toInt.
        if (resultData.containsKey("status") && resultData["status"] != null && ((resultData["status"] as Double).toInt() == 1)) {

            val data = resultData["data"] as LinkedTreeMap<String, Any?>

            val dict = HashMap<String, Any>()
            dict["image"] = data["image"] as String
            dict["thumbImage"] = data["thumbImage"] as String
            dict["smallThumbImage"] = data["smallThumbImage"] as String

            CouchbaseDBHelper.updateCBItemWithPartialData(
                itemID,
                dict
            )
        }

        QMessage.hideLoader()
        completion()
    }
}
