/*
 * Displays the QMessage loader with the localized processing-resale text followed by three dots.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

/** Shows the processing-resale loader. */
internal fun showProcessingLoader() {
    QMessage.showLoader("${localizedString(R.string.processing_resale)}...")
}
