/*
 * Hides the loader, then runs the completion callback with no data.
 */
package com.torsabex.charge.views.addcategory

import com.torsabex.charge.helpers.QMessage

internal fun addCategoryImageUploadNoResult(completion: () -> Unit) {
    QMessage.hideLoader()
    completion.invoke()
}
