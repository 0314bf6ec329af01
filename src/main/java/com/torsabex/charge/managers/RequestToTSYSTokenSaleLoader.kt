/*
 * Shows the processing-resale loader with a trailing ellipsis; it sends no request itself.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal fun requestToTSYSTokenSaleLoader() {
  QMessage.showLoader("${localizedString(R.string.processing_resale)}...")
}
