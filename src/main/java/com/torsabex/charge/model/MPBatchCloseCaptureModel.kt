/*
 * Holds one capture record for a batch close, and only isCaptured can change after it is built.
 */
package com.torsabex.charge.model

data class MPBatchCloseCaptureModel(val amountDouble: Double, val surcharge: Double? = null, val orgRef: String? = null, val ecrRefNo: String? = null, val tenderType: Int, var isCaptured: Boolean = false)
