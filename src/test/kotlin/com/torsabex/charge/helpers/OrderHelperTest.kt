/*
 * Checks MPOrderHelper on orders built in memory, with no sign-in or database: the tax lines and
 * overall tax rate of checks, whether a paid amount closes an order or one check, and whether a
 * check was sold at the cash price. Each test calls order() for a fresh order, so what one test
 * changes on it does not reach another.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order rules the cart, payment and refund screens read: tax lines, tax rate, closing, cash discount. */
@RunWith(RobolectricTestRunner::class)
class OrderHelperTest {

    /**
     * Each line's tax is (subTotal - discount) * taxPercent / 100, rounded to two places: 40 with
     * 10 off at 8.25 % gives 30 * 0.0825 = 2.475, which the tests expect as 2.48.
     */
    private fun line(subTotal: Double, discount: Double, taxPercent: Double, closeType: String? = null) = CBCart(
        cartID = MPUtility.getUniqueUuid(), subTotal = subTotal, totalDiscount = discount, taxPercent = taxPercent,
        tax = ((subTotal - discount) * taxPercent / 100).roundTo2Decimal(), closeType = closeType
    )

    /** Two checks: 8.25 % on a discounted line and 5 % on another, a voided line, an untaxed line. */
    private fun order(): CBOrder {
        // Taxed lines of 30 at 8.25 % and 15 at 5 %, plus a voided 99 line whose tax must not
        // count; the balance is set directly, not derived from the lines.
        val first = CBCheck(checkID = "C1", balanceAmount = 54.07, cartList = arrayListOf(
            line(40.0, 10.0, 8.25), line(15.0, 0.0, 5.0), line(99.0, 0.0, 8.25, CBEnums.MPPaidOrderMark.VOIDED.rawValue)
        ))
        // A single untaxed line of 10, so this check has only a zero rate.
        val second = CBCheck(checkID = "C2", balanceAmount = 10.01, cartList = arrayListOf(line(10.0, 0.0, 0.0)))
        // The order balance 64.08 is the two checks' balances added, 54.07 + 10.01.
        return CBOrder(orderID = "O1", balanceAmount = 64.08, checkList = arrayListOf(first, second))
    }

    @Test
    fun taxLinesAndRateLeaveOutVoidedLinesAndCountDiscounts() {
        val lines = MPOrderHelper.getTaxCartTransactionDisplay(order().checkList!![0], false)
        assertEquals(listOf("Tax (5%)", "Tax (8.25%)"), lines.map { it.prefixText })
        assertEquals(listOf(0.75, 2.48), lines.map { it.amount })
        // A rate that comes to nothing is listed only when asked for.
        assertEquals(0, MPOrderHelper.getTaxCartTransactionDisplay(order().checkList!![1], false).size)
        assertEquals(listOf(0.0), MPOrderHelper.getTaxCartTransactionDisplay(order().checkList!![1], true).map { it.amount })
        // A null check gives no lines even when zero rates are asked for.
        assertEquals(0, MPOrderHelper.getTaxCartTransactionDisplay(null, true).size)

        // Tax 3.23 on the taxed 30 + 15 + 10 after the 10.00 discount.
        assertEquals(3.23 * 100 / 55.0, MPOrderHelper.getTotalTaxPercent(order()), 1e-9)
        assertEquals(0.0, MPOrderHelper.getTotalTaxPercent(null), 0.0)
        // An order whose only check has no lines also gives 0.0.
        assertEquals(0.0, MPOrderHelper.getTotalTaxPercent(CBOrder(checkList = arrayListOf(CBCheck()))), 0.0)
    }

    @Test
    fun aPaymentClosesTheOrderWhenItCoversTheBalanceToTheCent() {
        val order = order()
        // 64.075 reaches 64.08 to the cent and closes the order; 64.07 is a cent short.
        assertTrue(MPOrderHelper.isOrderGoingToClose(order, 64.075, null, "cash"))
        assertFalse(MPOrderHelper.isOrderGoingToClose(order, 64.07, null, "cash"))
        // One check's balance is enough for that check.
        assertTrue(MPOrderHelper.isOrderGoingToClose(order, 10.01, "C2", "creditCard"))
        // The same 10.01 paid on C1 is far below that check's 54.07.
        assertFalse(MPOrderHelper.isOrderGoingToClose(order, 10.01, "C1", "creditCard"))
        // Without an order balance the checks' balances add up.
        order.balanceAmount = null
        // The checks' 54.07 + 10.01 = 64.08 becomes the target, so 54.07 falls short.
        assertFalse(MPOrderHelper.isOrderGoingToClose(order, 54.07, null, "cash"))
    }

    @Test
    fun refundsKnowWhetherACheckWasSoldAtTheCashPrice() {
        val check = order().checkList!![0]
        assertFalse(MPOrderHelper.isCashDiscountApplied(check))
        assertFalse(MPOrderHelper.isCashDiscountApplied(null))
        check.cartList!![1].discountList = arrayListOf(CBCartDiscountAssociation(discountID = "d", isCashDiscount = 0))
        // A discount with isCashDiscount 0 does not count; only the one marked 1 below does.
        assertFalse(MPOrderHelper.isCashDiscountApplied(check))
        check.cartList!![0].discountList = arrayListOf(CBCartDiscountAssociation(discountID = "cashDiscount", isCashDiscount = 1))
        assertTrue(MPOrderHelper.isCashDiscountApplied(check))
    }
}
