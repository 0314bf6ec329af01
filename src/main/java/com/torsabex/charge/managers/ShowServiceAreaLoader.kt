/*
 * Shows the loader with the localized loading text, a space, the service area name and three dots.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal fun showServiceAreaLoader(serviceAreaName: String) {
    QMessage.showLoader("${localizedString(R.string.loading)} $serviceAreaName...")
}
