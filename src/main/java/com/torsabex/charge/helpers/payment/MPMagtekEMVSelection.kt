/*
 * Lists user-selection outcomes, each carrying a one-byte raw code.
 */
package com.torsabex.charge.helpers.payment

enum class MPMagtekEMVSelection(val rawValue: Byte) {
    completed(0x0),
    abortedByUser(0x1),
    abortedByTimeout(0x2)
}
