/*
 * Holds one batch report as a plain mutable record: batch and terminal identifiers, per-card-type
 * amounts and counts, overall totals, optional gateway and terminal objects, an optional date
 * range, and success flags. Every property has a default, so an empty report can be built first
 * and filled in field by field.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTerminal

/**
 * Because this is a data class of vars, equals and hashCode cover every property, including the
 * gateway and terminal objects, so mutating an instance changes its hash. hostBatch and hostStat
 * default to "" but accept null, so a caller can tell an unset value from an explicit empty one.
 */
data class MPBatchReportDM(
    var batchCloseTime: Double = 0.0,
    var batchNum: String = "",
    var hostBatch: String? = "",
    var hostStat: String? = "",
    var terminalID: String = "",
    var batchDisplayTxt: String = "",
    var creditAmount: Double = 0.0,
    var creditCount: Int = 0,
    var creditPurchaseCount:Int =0,
    var debitAmount: Double = 0.0,
    var debitCount: Int = 0,
    var ebtAmount: Double = 0.0,
    var ebtCount: Int = 0,
    var giftAmount: Double = 0.0,
    var giftCount: Int = 0,
    var refundCount: Int = 0,
    var voidCount: Int = 0,
    var tipCount: Int = 0,
    var batchMode: Int = 0,
    var tipSurcharge: Double = 0.0,
    var totalAmount: Double = 0.0,
    var totalCreditDeposit: Double = 0.0,
    var totalNetDeposit: Double = 0.0,
    var chargeTotal: Double = 0.0,
    var totalRefund: Double = 0.0,
    var refundTotal: Double = 0.0,
    var totalVoid: Double = 0.0,
    var voidTotal: Double = 0.0,
    var totalSales: Double = 0.0,
    var totalSurcharge: Double = 0.0,
    var totalTip: Double = 0.0,
    var totalBlindRefund: Double = 0.0,
    var totalTransactions: Int = 0,
    var mid: String = "",
    var message: String = "",
    var gatewayObj: CBPaymentGateway? = null,
    var terminalObj: CBTerminal? = null,
    var fromDateString: String? = null,
    var toDateString: String? = null,
    var isProcessed: Boolean = false,
    var isSuccess: Boolean = false
)
