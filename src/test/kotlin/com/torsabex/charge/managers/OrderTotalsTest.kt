/*
 * Unit tests that build a CBCheck from CBCart lines, run MPAddOrderManager.calculateCheck on it in
 * place, and read back the totals it fills in. Each expected value is traced from the line prices,
 * tax percents and discounts set in that test.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCheck
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Check totals: line subtotals, tax (added and inclusive), percent and amount discounts, gratuity, paid and balance. */
@RunWith(RobolectricTestRunner::class)
class OrderTotalsTest {

    /**
     * inclusive = 0 means the tax is added on top of the price; 1 means it is already inside the
     * price.
     */
    private fun line(price: Double, qty: Double, taxPercent: Double, inclusive: Int = 0) = CBCart().apply {
        cartID = UUID.randomUUID().toString()
        itemPrice = price
        quantity = qty
        this.taxPercent = taxPercent
        taxInclusive = inclusive
    }

    private fun check(vararg lines: CBCart) = CBCheck().apply {
        checkID = "C1"
        cartList = arrayListOf(*lines)
    }

    @Test
    fun taxIsAddedPerLine() {
        // 10 × 2 = 20 taxed at 10 % gives 2.0 tax, and the 5.0 line is untaxed. The subtotal is 25
        // and the total 27. Nothing is paid, so the balance equals the total.
        val c = check(line(10.0, 2.0, 10.0), line(5.0, 1.0, 0.0))
        MPAddOrderManager.calculateCheck(c)
        assertEquals(25.0, c.subTotal, 0.001)
        assertEquals(2.0, c.tax!!, 0.001)
        assertEquals(27.0, c.total, 0.001)
        assertEquals(27.0, c.balanceAmount!!, 0.001)
    }

    @Test
    fun percentDiscountLowersTheTaxableAmount() {
        val c = check(line(10.0, 2.0, 10.0), line(5.0, 1.0, 0.0))
        // 10 % of 25 is a 2.5 discount. The taxed line drops from 20 to 18, so its tax is 1.8, and
        // the total is 25 − 2.5 + 1.8 = 24.3.
        c.cartList!!.forEach { it.discountList = arrayListOf(CBCartDiscountAssociation().apply { discountID = "D1"; discountType = "PCT"; discountPercent = 10.0; level = "order" }) }
        MPAddOrderManager.calculateCheck(c)
        assertEquals(2.5, c.totalDiscount!!, 0.001)
        assertEquals(1.8, c.tax!!, 0.001)
        assertEquals(24.3, c.total, 0.001)
    }

    @Test
    fun amountDiscountIsSharedByTheLines() {
        val c = check(line(30.0, 1.0, 0.0), line(10.0, 1.0, 0.0))
        // The 8.00 is split by each line's share of the 40 subtotal: 30/40 × 8 = 6 and 10/40 × 8 =
        // 2, which leaves a total of 32.
        c.cartList!!.forEach { it.discountList = arrayListOf(CBCartDiscountAssociation().apply { discountID = "D2"; discountType = "AMT"; discountPrice = 8.0; level = "order" }) }
        MPAddOrderManager.calculateCheck(c)
        assertEquals(6.0, c.cartList!![0].totalDiscount!!, 0.001)
        assertEquals(2.0, c.cartList!![1].totalDiscount!!, 0.001)
        assertEquals(32.0, c.total, 0.001)
    }

    @Test
    fun inclusiveTaxIsInsideThePrice() {
        // 11 with 10 % inside is 10 net plus 1 tax, so the total stays 11.
        val c = check(line(11.0, 1.0, 10.0, inclusive = 1))
        MPAddOrderManager.calculateCheck(c)
        assertEquals(1.0, c.tax!!, 0.001)
        assertEquals(11.0, c.total, 0.001)
    }

    @Test
    fun gratuityAndPaidAmountGiveTheBalance() {
        val c = check(line(20.0, 1.0, 0.0), line(5.0, 1.0, 0.0))
        // 18 % of the 25 subtotal is 4.5 gratuity, making 29.5; minus the 10 paid, the balance is
        // 19.5.
        c.gratuityType = "percent"
        c.gratuityVal = 18.0
        c.paidAmount = 10.0
        MPAddOrderManager.calculateCheck(c)
        assertEquals(4.5, c.gratuityAmount!!, 0.001)
        assertEquals(29.5, c.total, 0.001)
        assertEquals(19.5, c.balanceAmount!!, 0.001)
    }
}
