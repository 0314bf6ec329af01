/*
 * Holds the figures for one sales report row: amounts, tax, tip and surcharge totals with their
 * refund totals, a transaction count and a sort position. It also holds text fields and a nested
 * data class for one user-defined payment line. It has no logic, and every field starts at zero or
 * an empty string.
 */
package com.torsabex.charge.model.datamodels

class MPSalesReportDM {

    var netSaleAmount: Double = 0.0
    var refundTaxSurcharge = 0.0

    var sortingOrder: Int = 0

    var totalAmount: Double = 0.0
    var totalRefund: Double = 0.0
    var totalSurcharge: Double = 0.0
    var totalSurchargeRefund: Double = 0.0
    var totalTax: Double = 0.0
    var totalTaxRefund: Double = 0.0
    /**
     * Has no declared type and is inferred as Double from 0.0, like refundTaxSurcharge.
     */
    var totalTaxSurcharge = 0.0
    var totalTip: Double = 0.0
    var totalTipRefund: Double = 0.0
    var totalTipSurcharge: Double = 0.0
    var totalTipSurchargeRefund: Double = 0.0
    var transactionCount: Int = 0

    var typeID: String = ""

    var transactionID = ""
    var payType = ""
    var gateWay = ""
    var transType = ""
    var name = ""

    /**
     * As a data class it gets equals, hashCode, copy and toString over all eight fields, while the
     * outer class compares by identity.
     */
    data class MPUserDefinedDM(var name: String = "",
                               var paymentType: String = "",
                               var userDefinedPayID: String = "",
                               var gateway: String = "",
                               var amount: Double = 0.0,
                               var netSale: Double = 0.0,
                               var totalTax: Double = 0.0,
                               var totalRefund: Double = 0.0)
}
