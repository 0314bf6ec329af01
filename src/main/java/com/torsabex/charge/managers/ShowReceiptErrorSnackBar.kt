/*
 * Hides the loader first, then shows the failure's exception message in a snack bar.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult

import java.util.HashMap

fun showReceiptErrorSnackBar(result: UseCaseResult<HashMap<String, Any>>) {
    hideReceiptLoader()
    // Precondition: result must be UseCaseResult.Error or the cast throws; a null exception
    // message appears as the text "null".
    QMessage.showSnackBar((result as UseCaseResult.Error).exception.message.toString())
}
