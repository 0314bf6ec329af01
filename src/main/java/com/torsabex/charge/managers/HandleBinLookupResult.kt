/*
 * Turns a lookup result into a boolean for completion, then hides the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult

internal fun handleBinLookupResult(result: UseCaseResult<HashMap<String, Any>>, completion: (Boolean) -> Unit) {
       // Any non-Success result makes this cast throw; a true "debit" gives false, while false,
       // missing or non-Boolean gives true.
       val debit =  (result as  UseCaseResult.Success).data["debit"] as? Boolean
        val isNotValidCard = debit == true
        if (isNotValidCard) {
            completion(false)
        } else {
            completion(true)
        }
        QMessage.hideLoader()
    }
