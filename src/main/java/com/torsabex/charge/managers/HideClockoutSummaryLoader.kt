package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/**
 * Hides the shared QMessage loader every time this property is read.
 */
val hideClockoutSummaryLoader: Unit
    get() {
        QMessage.hideLoader()
    }
