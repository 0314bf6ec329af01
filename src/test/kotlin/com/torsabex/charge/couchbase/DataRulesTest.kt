/*
 * Checks CouchbaseDBHelper's storage and queries against a fresh Couchbase Lite database for each
 * test. The database is put in place by reflection on CouchbaseHelper's private localDataBase
 * field, with location L1 and channel CH1 set on MPLocationManager, so setUp must run before any
 * helper call. put writes raw documents with status 1, L1 and CH1 unless a pair overrides them, so
 * each document states only what differs.
 */
package com.torsabex.charge.couchbase

import com.couchbase.lite.Database
import com.couchbase.lite.MutableDocument
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.saveOrderDocument
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data rules of CouchbaseDBHelper on the Couchbase Lite stand-in, in a database of the test's own. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    private lateinit var db: Database

    @Before
    fun setUp() {
        // A random name keeps each test's documents apart from those of any other test in the run.
        db = Database("data-rules-" + UUID.randomUUID())
        // CouchbaseHelper is an object, so it is also the receiver here; renaming the field breaks
        // this line at run time.
        CouchbaseHelper::class.java.getDeclaredField("localDataBase").apply { isAccessible = true }.set(CouchbaseHelper, db)
        MPLocationManager.locationID = "L1"
        MPLocationManager.commChannel = "CH1"
    }

    private fun put(id: String, vararg props: Pair<String, Any>) {
        val doc = MutableDocument(id)
        // In plus, later pairs win, so a status 0, location L2 or channel CH2 passed in replaces
        // the default.
        mapOf("status" to 1, "locationID" to "L1", "commChannel" to "CH1").plus(props).forEach { (k, v) -> doc.setValue(k, v) }
        db.save(doc)
    }

    @Test
    fun aSplitOrderIsStoredAsSeparateDocumentsAndReadBackJoined() {
        val order = CBOrder(orderID = "O1", locationID = "L1", commChannel = "CH1").apply {
            checkList = arrayListOf(1, 2).map { n ->
                CBCheck(checkID = "CH-$n", locationID = "L1", commChannel = "CH1", dateCreated = n.toDouble()).apply {
                    cartList = arrayListOf(CBCart(cartID = "CT-$n-a", name = "Item $n a", locationID = "L1", commChannel = "CH1", dateCreated = 1.0),
                        CBCart(cartID = "CT-$n-b", name = "Item $n b", locationID = "L1", commChannel = "CH1", dateCreated = 2.0))
                }
            }.let { ArrayList(it) }
        }
        CouchbaseDBHelper.saveOrderDocument(order)

        // On save the order is split: the order and check documents drop their child lists, and
        // each cart records its check.
        assertFalse(db.getDocument("order:O1")!!.toMap().containsKey("checkList"))
        assertFalse(db.getDocument("check:CH-2")!!.toMap().containsKey("cartList"))
        assertEquals("CH-2", db.getDocument("cart:CT-2-b")!!.toMap()["checkID"])

        val read = CouchbaseDBHelper.getOrderByOrderID("O1", "L1")!!
        // Read back, the checks come in dateCreated order and each check gets its own carts again.
        assertEquals(listOf("CH-1", "CH-2"), read.checkList!!.map { it.checkID })
        assertEquals(listOf("Item 2 a", "Item 2 b"), read.checkList!![1].cartList!!.map { it.name })
        // The same order ID under another location reads as null.
        assertNull(CouchbaseDBHelper.getOrderByOrderID("O1", "L2"))
    }

    @Test
    fun itemsAndCategoriesAreReadByLocationInTheirOrder() {
        put("item:C1", "docType" to "item", "itemID" to "C1", "name" to "Drinks", "isCategory" to 1, "sortingOrder" to 1)
        // An empty superCatID counts as top level, just as a missing one does.
        put("item:C2", "docType" to "item", "itemID" to "C2", "name" to "Food", "isCategory" to 1, "sortingOrder" to 2, "superCatID" to "")
        put("item:CX", "docType" to "item", "itemID" to "CX", "name" to "Elsewhere", "isCategory" to 1, "locationID" to "L2")
        put("item:I1", "docType" to "item", "itemID" to "I1", "name" to "Tea", "superCatID" to "C1", "sortingOrder" to 2)
        put("item:I2", "docType" to "item", "itemID" to "I2", "name" to "Juice", "superCatID" to "C1", "sortingOrder" to 1)
        put("item:I3", "docType" to "item", "itemID" to "I3", "name" to "Old tea", "superCatID" to "C1", "isPurged" to 1)
        put("item:I4", "docType" to "item", "itemID" to "I4", "name" to "Off tea", "superCatID" to "C1", "status" to 0)

        // The search is case-insensitive, so fo finds Food, and the L2 category CX never shows for
        // L1.
        assertEquals(listOf("C1", "C2"), CouchbaseDBHelper.getAllSuperCategory("L1", "").map { it.itemID })
        assertEquals(listOf("C2"), CouchbaseDBHelper.getAllSuperCategory("L1", "fo").map { it.itemID })
        assertEquals(listOf("CX"), CouchbaseDBHelper.getCategoryWithCatID("", "L2").map { it.itemID })
        // I3 (isPurged 1) and I4 (status 0) are left out, and the rest sort by sortingOrder, 1
        // before 2.
        assertEquals(listOf("I2", "I1"), CouchbaseDBHelper.getAllItems(0, "", "C1").map { it.itemID })
        // TEA matches Tea but not Old tea or Off tea, which are excluded as above.
        assertEquals(listOf("I1"), CouchbaseDBHelper.getAllItems(0, "TEA", "").map { it.itemID })
    }

    @Test
    fun customerSearchMatchesNameEmailOrPhoneOnTheLocationsChannel() {
        put("customer:A", "docType" to "customer", "customerID" to "A", "firstName" to "Alice", "lastName" to "Moss", "email1" to "am@x.example", "mobilePhone" to "5551234")
        put("customer:B", "docType" to "customer", "customerID" to "B", "firstName" to "Bob", "lastName" to "Alison", "email1" to "b@x.example", "mobilePhone" to "5559876")
        put("customer:C", "docType" to "customer", "customerID" to "C", "firstName" to "Carl", "lastName" to "Ng", "email1" to "carl@y.example", "mobilePhone" to "5550000")
        put("customer:D", "docType" to "customer", "customerID" to "D", "firstName" to "Alina", "lastName" to "Far", "commChannel" to "CH2")

        // ALI matches Alice by first name and Alison by last name; Alina also matches but is left
        // out because customer D is on channel CH2.
        assertEquals(listOf("A", "B"), CouchbaseDBHelper.getAllCustomers(10, 0, "ALI", "L1").map { it.customerID })
        assertEquals(listOf("C"), CouchbaseDBHelper.getAllCustomers(10, 0, "y.example", "L1").map { it.customerID })
        assertEquals(listOf("B"), CouchbaseDBHelper.getAllCustomers(10, 0, "9876", "L1").map { it.customerID })
        // With an empty search, skipping one and taking two gives B and C, so the three CH1
        // customers come back in the order A, B, C.
        assertEquals(listOf("B", "C"), CouchbaseDBHelper.getAllCustomers(2, 1, "", "L1").map { it.customerID })
    }
}
