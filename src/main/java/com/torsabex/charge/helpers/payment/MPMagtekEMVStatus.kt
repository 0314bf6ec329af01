/*
 * Lists transaction-start statuses; startEMV matches reader return codes against rawValue.
 */
package com.torsabex.charge.helpers.payment

enum class MPMagtekEMVStatus(val rawValue: Int) {
    success(0),
    error(9),
    busy(15)
}
