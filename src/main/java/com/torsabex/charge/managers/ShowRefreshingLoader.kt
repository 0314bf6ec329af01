/*
 * Shows the QMessage loader with fixed text; getAllItemsTask calls it on Main.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

internal fun showRefreshingLoader() {
    QMessage.showLoader("Refreshing items...")
}
