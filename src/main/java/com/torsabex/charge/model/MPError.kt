/*
 * Carries an error message, with displayMessage starting as the same text and errorCode empty.
 */
package com.torsabex.charge.model

class MPError(message: String) {

    var errorCode: String                   = ""
    var errorMessage: String                = message
    var errorClass: Any?                    = null
    var displayMessage: String              = message

}
