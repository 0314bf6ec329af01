/*
 * Builds one cart through the screen and checks it twice: once by the text shown, once by the
 * order read back from the database. The steps follow the cart's growth: Espresso, then Latte with
 * its forced Oat modifier, Espresso raised to 2, the line's new name, the note and a 1.00
 * discount. That order is why the stored lines sort by creation time into Espresso, Latte.
 */
package com.torsabex.charge.charge

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.addnote.MPAddNoteDialog
import com.torsabex.charge.dialogs.entertext.MPEnterTextDialog
import com.torsabex.charge.dialogs.modifier.dialog.MPModifierDialog
import com.torsabex.charge.managers.MPAddOrderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A new charge from the synced catalog: items from a category, a forced modifier, a quantity,
 * the line's own name and the order's note, an amount discount; sales tax 8.25 % on the rest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class NewChargeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun catalogItemsWithModifierQuantityNotesAndDiscountMakeTheCartTotal() {
        val screen = ChargeScreen(compose).start()
        screen.addFromCatalog("Coffee", "Espresso")
        // Latte is in the Coffee category that is still open, and it opens the modifier dialog
        // before it reaches the cart.
        screen.tap("Latte")
        val modifiers = screen.dialog(MPModifierDialog::class.java)
        screen.tapIn(modifiers, "Oat", "Add")

        screen.cart()
        // This is the first add control; the later quantity of 2 on the Espresso line ties it to
        // that row.
        screen.tap("add", index = 0)
        screen.tap("Espresso")
        val rename = screen.dialog(MPEnterTextDialog::class.java)
        screen.typeIn(rename, "Espresso, no sugar")
        screen.tapIn(rename, "UPDATE")
        screen.tap("Add Note")
        val note = screen.dialog(MPAddNoteDialog::class.java)
        screen.typeIn(note, "Table by the window")
        screen.tapIn(note, "Done")
        screen.settle()
        screen.tap("Add Discount")
        screen.tap("Amount $")
        screen.typeDiscount("1")
        screen.tap("Apply")

        // (2 x 2.50 + 3.75 + 0.60 - 1.00) x 1.0825 = 9.04
        assertTrue(screen.shows("$9.04"))
        assertTrue(screen.shows("Oat") && screen.shows("+$0.60"))
        assertTrue(screen.shows("Note: Table by the window"))
        val current = MPAddOrderManager.currentOrder!!
        val order = CouchbaseDBHelper.getOrderByOrderID(current.orderID, current.locationID)!!
        assertEquals("Table by the window", order.orderNote)
        // single() fails unless the order has exactly one check.
        val lines = order.checkList!!.single().cartList!!.sortedBy { it.dateCreated }
        assertEquals(listOf("Espresso, no sugar", "Latte"), lines.map { it.name })
        assertEquals(2.0, lines[0].quantity!!, 0.0)
        assertEquals(0.60, lines[1].modifierPrice!!, 0.001)
        assertEquals(1.00, order.totalDiscount!!, 0.001)
        // 8.35 after the discount × 0.0825 = 0.688875, which rounds to 0.69; then 8.35 + 0.69 =
        // 9.04.
        assertEquals(0.69, order.tax!!, 0.001)
        assertEquals(9.04, order.total!!, 0.001)
    }
}
