package com.torsabex.charge.helpers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** Rounding and formatting of amounts and quantities, as the cart, payments and receipts use them. */
@RunWith(RobolectricTestRunner::class)
class AmountFormatTest {

    @Test
    fun amountsRoundHalfUpOnTheDecimalShown() {
        // Binary doubles just below the half (1.005 is 1.00499...) still round up, negative ones away from zero.
        assertEquals(1.01, roundTo2Decimal(1.005), 0.0)
        assertEquals(2.68, 2.675.roundTo2Decimal(), 0.0)
        assertEquals(-1.01, roundTo2Decimal(-1.005), 0.0)
        assertEquals(0.3, roundTo2Decimal(0.1 + 0.2), 0.0)
        assertTrue(roundTo2Decimal(Double.NaN).isNaN())
        // Within half a cent of zero counts as nothing left to pay.
        assertTrue(isNilOrZero(0.004))
        assertTrue(isNilOrZero(null as Double?))
        assertEquals(false, isNilOrZero(0.005))
    }

    @Test
    fun amountsPrintWithTwoDecimalsAndTheLocationCurrency() {
        val saved = CBConstants.mpDateLocale
        try {
            CBConstants.mpDateLocale = Locale.US
            assertEquals("$1,234.50", 1234.5.getAmountWithCurrency())
            assertEquals("-$5.00", getAmountWithCurrency(-5.0))
            // The country's locale of the location picks the symbol and separators.
            CBConstants.mpDateLocale = Locale("en", "GB")
            assertEquals("£0.99", getAmountWithCurrency(0.99))
        } finally {
            CBConstants.mpDateLocale = saved
        }
        assertEquals("0.00", getAmountDoubleDigitDecimal(-0.0))
        assertEquals("2.50", 2.5.getAmountDoubleDigitDecimal())
        // Amounts typed or stored as text, numbers of any kind, or nothing at all.
        assertEquals(12.5, fromAnyToDouble("12.5")!!, 0.0)
        assertEquals(3.0, fromAnyToDouble(3)!!, 0.0)
        assertNull(fromAnyToDouble(""))
        assertNull(fromAnyToDouble(null))
    }

    @Test
    fun quantitiesPrintWithoutNeedlessFractions() {
        assertEquals("2", MPUtility.getFormattedQty(2.0))
        assertEquals("0.33", MPUtility.getFormattedQty(1.0 / 3))
        assertEquals("1 1/2", MPUtility.getFormattedQtyString(1.5))
        assertEquals("1/3", MPUtility.getFormattedQtyString(1.0 / 3))
        assertEquals("-3/4", MPUtility.getFormattedQtyString(-0.75))
        // A fraction no receipt would print as such stays decimal.
        assertEquals("0.01", MPUtility.getFormattedQtyString(0.01))
        // The cart asks the denominator to tell a decimal quantity from a whole one.
        assertEquals(4.0, MPUtility.rationalApproximationOf(-1.25).second, 0.0)
        assertEquals(1.0, MPUtility.rationalApproximationOf(3.0).second, 0.0)
    }
}
