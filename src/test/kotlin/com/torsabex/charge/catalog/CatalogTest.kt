package com.torsabex.charge.catalog

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.edititem.EditItemFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The item catalog of the drawer: add and edit items and categories of the location. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun hasText(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun addedItemIsSavedPushedAndSoldOnTheChargeScreen() {
        val dash = AppSession.loginToDashboard(compose)
        CatalogScreens.openFromDrawer(compose, dash, "Catalog")
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }
        compose.onNodeWithText("+ Add New").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Item").performClick()
        AppSession.idleUntil { dash.visibleFragment is EditItemFragment }
        compose.waitForIdle()

        val name = "Cold Brew " + UUID.randomUUID().toString().take(6)
        compose.onNodeWithText("Item Name*").performTextReplacement(name)
        compose.onNodeWithText("Price*").performTextReplacement("4.50")
        compose.onNodeWithText("Category*").performScrollTo().performClick()
        AppSession.idleUntil { hasText("Coffee") }
        compose.onNodeWithText("Coffee").performClick()
        AppSession.idle()
        compose.onAllNodesWithText("Add Item").onLast().performClick()
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }

        val item = CouchbaseDBHelper.getAllItems(0, name, "").single()
        assertEquals(4.5, item.price)
        assertEquals("CAT100", item.superCatID)
        assertEquals(listOf("TX100"), item.taxClass)
        AppSession.idleUntil { CatalogScreens.serverDocuments()["item:" + item.itemID]?.get("name") == name }

        CatalogScreens.openFromDrawer(compose, dash, "New Charge")
        AppSession.idleUntil { dash.visibleFragment is NewChargeFragment }
        compose.waitForIdle()
        CatalogScreens.onScreen(compose, "Catalog").performClick()
        AppSession.idleUntil { hasText("Coffee") }
        compose.onNodeWithText("Coffee").performClick()
        AppSession.idleUntil { hasText(name) }
    }
}
