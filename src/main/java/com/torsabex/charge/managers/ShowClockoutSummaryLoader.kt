package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/**
 * Shows the QMessage loader with a fixed reports message each time this property is read.
 */
val showClockoutSummaryLoader: Unit
    get() {
        QMessage.showLoader("Fetching reports...")
    }
