package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/** Shows loader while refreshing
 * items*/
fun showRefreshingItemsLoader() =
    QMessage.showLoader("Refreshing items...")
