/*
 * Hides the loader and shows an Error result's exception message in a snackbar; any other result
 * variant makes the cast throw.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult

internal fun LoginFragment.showForgotPasswordError(
    result: UseCaseResult<out HashMap<String, Any>>
) {
    QMessage.hideLoader()
    QMessage.showSnackBar(
        (result as UseCaseResult.Error).exception.message.toString()
    )
}
