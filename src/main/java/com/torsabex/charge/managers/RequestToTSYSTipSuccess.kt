/*
 * Turns a parsed tip response into one completion call: an approved response yields the inner data
 * map with no error, and any other response yields the whole response plus an error message.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError

internal fun requestToTSYSTipSuccess(result: UseCaseResult.Success<HashMap<String, Any>>, reqLogObject: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {
  val data = result.data
  MPDeviceLogManager.createTransactionResponseLoging(data, reqLogObject)
  val status = data["status"].fromAnyToInt()
  // Approval needs status 1 and an inner map whose responseCode is A0000, so status 1 with any
  // other code still takes the error path.
  if (status != null && status == 1) {
    if ((data["data"] is LinkedTreeMap<*, *>) &&
        (data["data"] as LinkedTreeMap<String, Any>)["responseCode"] == "A0000"
    ) {
      completion(data["data"] as LinkedTreeMap<String, Any>, null)
      return
    }
  }

  // The message is a non-empty msg, else a non-empty name, else the localized unknown error.
  var errorMessage = localizedString(R.string.unknown_error)
  val msg = data["msg"] as? String
  if (!msg.isNullOrEmpty()) {
    errorMessage = msg
  } else {
    val name = data["name"] as? String
    if (!name.isNullOrEmpty()) errorMessage = name
  }
  completion(data, MPError(errorMessage))
}
