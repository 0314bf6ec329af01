package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

/** Shows the loader while the token sale request runs. */
internal fun showRequestLoader() {
    // Appends "..." to the localized processing-resale text; the caller runs this on Main.
    QMessage.showLoader("${localizedString(R.string.processing_resale)}...")
}
