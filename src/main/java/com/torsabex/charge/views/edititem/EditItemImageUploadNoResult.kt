/*
 * Hides the loader, then runs the completion callback, with nothing else.
 */
package com.torsabex.charge.views.edititem

import com.torsabex.charge.helpers.QMessage

class EditItemImageUploadNoResult(private val completion: () -> Unit) {

    fun handleResult() {
        QMessage.hideLoader()
        completion()
    }
}
