package com.torsabex.charge.managers

/**
 * Returns Unit and does nothing, for use as an empty step.
 */
internal fun noOpLoadStep() = Unit
