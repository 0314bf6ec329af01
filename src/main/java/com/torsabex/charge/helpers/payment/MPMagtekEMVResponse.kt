/*
 * Maps each EMV prompt case to its raw display-text string.
 */
package com.torsabex.charge.helpers.payment

enum class MPMagtekEMVResponse(val rawValue: String) {
    insert("PRESENT CARD"),
    wait("PLEASE WAIT"),
    approved("APPOVED"),
    processingError("PROCESSING ERROR"),
    declined("DECLINED")
}
