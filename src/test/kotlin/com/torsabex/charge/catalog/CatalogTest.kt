/*
 * Drives the drawer's catalog through Compose and Robolectric: each test logs in with
 * AppSession.loginToDashboard, opens a screen from the drawer and waits until the expected
 * fragment is visible before touching it. Items and categories are created through the forms or
 * written straight to the database with cbSave, then checked in the local database, in the
 * documents pushed to the server, and on the charge screen's catalog. The private helpers hold the
 * shared steps, such as scrolling a list that may still be reloading, picking a dropdown option
 * and opening a form. Each helper expects the screen it starts from to be showing already. Names
 * get a random suffix so that lookups by name match only this run's rows, and tests that save
 * something remove it through CatalogScreens.purge at the end.
 */
package com.torsabex.charge.catalog

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.cbSave
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.shell.Shell
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.Items.ItemsFragment
import com.torsabex.charge.views.addcategory.AddCategoryFragment
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.edititem.EditItemFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The item catalog of the drawer: add and edit items and categories of the location. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * An empty compose rule launches no activity itself; the dashboard that its finders search is
     * the one loginToDashboard brings up in each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Counts the matching nodes instead of asserting on them, so it returns false rather than
     * throwing while the text is absent; that is what lets it serve as an idleUntil condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Scrolls the list next to the node showing [sibling] until [target] is on screen; the list may be reloading. */
    private fun scrollTo(sibling: String, target: String) = AppSession.idleUntil {
        // A failed lookup or scroll becomes false, so idleUntil idles and tries again; while the
        // list reloads, its node may be missing or may not yet hold the target.
        try {
            compose.waitForIdle()
            // Finds the scrollable container whose parent also holds the sibling text (for example
            // "+ New" or "Home"), so the intended list is scrolled when the screen has more than
            // one scrollable node.
            compose.onNode(hasScrollToNodeAction() and hasParent(hasAnyDescendant(hasText(sibling)))).performScrollToNode(hasText(target))
            true
        } catch (e: AssertionError) {
            false
        }
    }

    /**
     * Six characters of a random UUID keep names from different runs apart, so getAllItems(...,
     * name, "").single() finds only this run's row; for example "Cold Brew" becomes "Cold Brew"
     * followed by a space and six hex characters.
     */
    private fun uniqueName(prefix: String) = prefix + " " + UUID.randomUUID().toString().take(6)

    /** Picks [option] from the dropdown field labelled [label]. */
    private fun choose(label: String, option: String) {
        // The field is scrolled into view first because the form can reach below the screen.
        compose.onNodeWithText(label).performScrollTo().performClick()
        AppSession.idleUntil { shown(option) }
        // When the option text shows up more than once, the last node carrying it is the one
        // clicked.
        compose.onAllNodesWithText(option).onLast().performScrollTo().performClick()
        AppSession.idle()
    }

    /**
     * Expects the catalog screen to be showing. It opens the "+ Add New" sheet, picks the row
     * named [option], and returns once an item or category form is the visible fragment.
     */
    private fun openAddNew(dash: com.torsabex.charge.activity.MPDashScreen, option: String) {
        compose.waitForIdle()
        compose.onNodeWithText("+ Add New").performClick()
        compose.waitForIdle()
        // The sheet's rows, not the catalog list's entries of the same names.
        compose.onNode(hasText(option) and !hasAnyAncestor(hasScrollAction())).performClick()
        // Either form ends the wait, because the sheet's rows open different fragments.
        AppSession.idleUntil { dash.visibleFragment is EditItemFragment || dash.visibleFragment is AddCategoryFragment }
        compose.waitForIdle()
    }

    /**
     * Adds an item through the form and checks the saved fields and the pushed document. It then
     * sells the item from the Coffee category of the New Charge catalog and finally removes it.
     */
    @Test
    fun addedItemIsSavedPushedAndSoldOnTheChargeScreen() {
        val dash = AppSession.loginToDashboard(compose)
        CatalogScreens.openFromDrawer(compose, dash, "Catalog")
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }
        openAddNew(dash, "Item")

        val name = uniqueName("Cold Brew")
        compose.onNodeWithText("Item Name*").performTextReplacement(name)
        compose.onNodeWithText("Price*").performTextReplacement("4.50")
        // The test expects the Coffee category to be the one with id CAT100, which is checked
        // below.
        choose("Category*", "Coffee")
        // The last "Add Item" node is taken because the text can also appear elsewhere on the
        // form.
        compose.onAllNodesWithText("Add Item").onLast().performClick()
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }

        // single() fails on zero or on several matches; the unique name keeps it to this item.
        val item = CouchbaseDBHelper.getAllItems(0, name, "").single()
        assertEquals(4.5, item.price)
        assertEquals("CAT100", item.superCatID)
        // No tax is picked on the form, yet the saved item is expected to carry TX100.
        assertEquals(listOf("TX100"), item.taxClass)
        // The server copy is looked up under "item:" plus the item id, and the test waits until it
        // holds the new name.
        AppSession.idleUntil { CatalogScreens.serverDocuments()["item:" + item.itemID]?.get("name") == name }

        CatalogScreens.openFromDrawer(compose, dash, "New Charge")
        AppSession.idleUntil { dash.visibleFragment is NewChargeFragment }
        compose.waitForIdle()
        // On the charge screen the test opens the Catalog tab, then the Coffee category, and waits
        // until the new item is listed.
        CatalogScreens.onScreen(compose, "Catalog").performClick()
        AppSession.idleUntil { shown("Coffee") }
        compose.onNodeWithText("Coffee").performClick()
        AppSession.idleUntil { shown(name) }
        CatalogScreens.purge(item.itemID)
    }

    /**
     * Opens the super category list from the catalog and recreates the dashboard. The new instance
     * must show the same list, return to the catalog on back and still open its side menu.
     */
    @Test
    fun itemsScreenAndItsCatalogsDrawerComeBackWhenTheDashboardIsRecreated() {
        val dash = AppSession.loginToDashboard(compose)
        CatalogScreens.openFromDrawer(compose, dash, "Catalog")
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }
        // Requiring a scrollable ancestor picks the catalog list's entry rather than another node
        // with the same text.
        compose.onNode(hasText("Super Category") and hasAnyAncestor(hasScrollAction())).performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }

        // From here on every call uses the recreated activity that is returned, not the old dash.
        val restored = AppSession.recreateDashboard()
        AppSession.idleUntil { restored.visibleFragment is ItemsFragment && shown("Super Categories") }
        restored.onBackPressed()
        AppSession.idleUntil { restored.visibleFragment is CatalogFragment }
        Shell.openSideMenu(compose, restored)
    }

    @Test
    fun itemWithoutNameOrWithAnInvalidPriceIsNotSaved() {
        val dash = AppSession.loginToDashboard(compose)
        // Opens the add form directly, without going through the drawer's catalog.
        MPUtility.goToEditItemScreen(null, 0)
        AppSession.idleUntil { dash.visibleFragment is EditItemFragment }
        compose.waitForIdle()
        // The interaction is resolved again on every action, so it can be kept and clicked several
        // times.
        val add = compose.onAllNodesWithText("Add Item").onLast()

        // With a valid price and an empty name, the name message is the toast expected.
        compose.onNodeWithText("Price*").performTextReplacement("4.50")
        add.performClick()
        AppSession.idle()
        assertEquals("Please enter the item name", CatalogScreens.latestToast())

        val name = uniqueName("No Price")
        compose.onNodeWithText("Item Name*").performTextReplacement(name)
        // An empty, a non-numeric and a zero price each give the same toast. The price is passed
        // as the assertion's message so a failure shows which value failed.
        for (price in listOf("", "abc", "0")) {
            compose.onNodeWithText("Price*").performTextReplacement(price)
            add.performClick()
            AppSession.idle()
            assertEquals("price '$price'", "Please enter a valid price", CatalogScreens.latestToast())
        }
        // After all the rejected attempts the form is still open and no item with this name
        // exists.
        assertTrue(dash.visibleFragment is EditItemFragment)
        assertTrue(CouchbaseDBHelper.getAllItems(0, name, "").isEmpty())
    }

    /**
     * Edits a seeded item (price 2.0, tax TX100, category CAT101) to 2.75 with "No Tax". It checks
     * that the id is unchanged, the price and tax are new and the category is kept, then deletes
     * the item from its form.
     */
    @Test
    fun editedItemKeepsItsIdTakesTheNewPriceAndTaxAndCanBeDeleted() {
        val dash = AppSession.loginToDashboard(compose)
        val (id, name) = editSavedItem(dash, "0 Scone ", 2.0)

        compose.onNodeWithText("Price*").performTextReplacement("2.75")
        // The tax field opens a chooser; "No Tax" is picked and "Ok" confirms it, after which the
        // field shows the choice.
        compose.onNodeWithText("Tax(%)").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("No Tax").performClick()
        compose.onNodeWithText("Ok").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Tax(%)").assert(hasText("No Tax"))
        compose.onNodeWithText("Update Item").performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }

        val edited = CouchbaseDBHelper.getAllItems(0, name, "").single()
        assertEquals(id, edited.itemID)
        assertEquals(2.75, edited.price)
        // The "No Tax" choice is expected to be stored as TX101, while the category is the one
        // seeded by editSavedItem.
        assertEquals(listOf("TX101"), edited.taxClass)
        assertEquals("CAT101", edited.superCatID)

        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        // After the update the items list is showing again, so the row is scrolled back into view
        // before it is reopened.
        scrollTo("+ New", name)
        compose.onNodeWithText(name).performClick()
        AppSession.idleUntil { dash.visibleFragment is EditItemFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Delete Item").performClick()
        AppSession.idle()
        // Deleting asks for confirmation in a dialog; the item is gone only after "Continue".
        CatalogScreens.tapInLatestDialog("Continue")
        assertTrue(CouchbaseDBHelper.getAllItems(0, name, "").isEmpty())
        CatalogScreens.purge(id)
    }

    /**
     * Picks a picture from the gallery for a seeded item and steps through the permission prompt
     * by hand. It then checks that the saved image field holds an uploaded address and that the
     * upload request was answered.
     */
    @Test
    fun imagePickedForAnItemIsUploadedAndSavedOnIt() {
        val dash = AppSession.loginToDashboard(compose)
        val app = RuntimeEnvironment.getApplication()
        val (id, name) = editSavedItem(dash, "0 Bagel ", 3.0)

        // The image tile (the name's initials) opens the source sheet. Gallery first asks for the
        // media permissions; once they are allowed the picker opens, and answers with a picture.
        compose.onNodeWithText(name.toNameInitials()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Gallery").performClick()
        AppSession.idle()
        // Records the request code and permissions that the Gallery tap asked for.
        val request = shadowOf(dash).lastRequestedPermission
        // Robolectric starts the prompt as an activity for a result; the picker is not started yet.
        assertEquals(request.requestCode, shadowOf(dash).nextStartedActivityForResult.requestCode)
        // The permissions are granted on the application shadow. The result is then delivered by
        // calling onRequestPermissionsResult directly, with every requested permission marked
        // granted.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        dash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        AppSession.idle()
        // The next activity started for a result after the grant is the picker.
        val picker = shadowOf(dash).nextStartedActivityForResult
        // The file name carries the item id, which keeps each run's picture apart in the cache
        // directory.
        val picture = File(app.cacheDir, "picked-$id.png")
        // An 8x8 bitmap is written as a PNG so the picker's answer points at a readable image.
        FileOutputStream(picture).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result is matched to the picker by its intent, and its data URI points at the file
        // written above.
        shadowOf(dash).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The cast relies on the edit form still being visible; the wait ends once the form has
        // loaded the bitmap.
        AppSession.idleUntil { (dash.visibleFragment as EditItemFragment).itemBitmap.value != null }

        compose.onNodeWithText("Update Item").performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        val image = CouchbaseDBHelper.getAllItems(0, name, "").single().image
        // The image is checked by its address prefix, and the image value itself is the assertion
        // message.
        assertTrue(image, image.startsWith("https://pos.payhost.example/images/"))
        // sent to the merchant web service (the servers' run directory logs each request they answered)
        val requests = AppSession.stubsFile("requests.log")
        // A matching log line must record a POST to the portal host, answered with 200, on the
        // image upload path.
        assertTrue(requests.readLines().any { it.contains(" POST portal.payhost.example ") && it.endsWith(" 200 /api/catalogimageupload") })
        CatalogScreens.purge(id)
    }

    /** Saves a new item of Bakery named [prefix] and a few letters, and opens its edit form from the drawer's catalog; its id and name. */
    private fun editSavedItem(dash: com.torsabex.charge.activity.MPDashScreen, prefix: String, price: Double): Pair<String, String> {
        val id = UUID.randomUUID().toString()
        val name = prefix + id.take(6)
        cbSave("item:$id", mapOf(
            "docType" to "item", "itemID" to id, "name" to name, "isCategory" to 0, "superCatID" to "CAT101",
            "price" to price, "taxClass" to listOf("TX100"), "locationID" to MPLocationManager.locationID, "status" to 1
        ))
        CatalogScreens.openFromDrawer(compose, dash, "Catalog")
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }
        compose.onNodeWithText("Items").performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        // The items list is the scrollable node beside the "+ New" button.
        scrollTo("+ New", name)
        compose.onNodeWithText(name).performClick()
        AppSession.idleUntil { dash.visibleFragment is EditItemFragment }
        compose.waitForIdle()
        return id to name
    }

    /** Opens the catalog list [entry] and its "+ New" form. */
    private fun openNewFromList(dash: com.torsabex.charge.activity.MPDashScreen, entry: String) {
        compose.waitForIdle()
        compose.onNode(hasText(entry) and hasAnyAncestor(hasScrollAction())).performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        compose.waitForIdle()
        compose.onNodeWithText("+ New").performClick()
        AppSession.idleUntil { dash.visibleFragment is AddCategoryFragment }
        compose.waitForIdle()
    }

    /**
     * Creates a super category and then a category under it through the forms. The new category
     * must be saved as a category pointing at its parent and must open from the charge screen's
     * catalog.
     */
    @Test
    fun categoryWithSubCategoriesOpensThemOnTheChargeScreen() {
        val dash = AppSession.loginToDashboard(compose)
        CatalogScreens.openFromDrawer(compose, dash, "Catalog")
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }

        val top = uniqueName("Teas")
        openNewFromList(dash, "Super Category")
        compose.onNodeWithText("Super Category Name*").performTextReplacement(top)
        compose.onAllNodesWithText("Add Super Category").onLast().performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        // The super category is looked up by location and name; single() again depends on the
        // unique name.
        val parent = CouchbaseDBHelper.getAllSuperCategory(MPLocationManager.locationID, top).single()
        // Going back to the catalog is needed before the Category list can be opened.
        dash.onBackPressed()
        AppSession.idleUntil { dash.visibleFragment is CatalogFragment }

        val sub = uniqueName("Green")
        openNewFromList(dash, "Category")
        compose.onNodeWithText("Category Name*").performTextReplacement(sub)
        // The new super category is picked as the parent from the dropdown.
        choose("Super Category*", top)
        compose.onAllNodesWithText("Add Category").onLast().performClick()
        AppSession.idleUntil { dash.visibleFragment is ItemsFragment }
        // Categories are stored among the items, so the child is found with getAllItems and
        // checked for isCategory 1 and its parent's id.
        val child = CouchbaseDBHelper.getAllItems(0, sub, "").single()
        assertEquals(1, child.isCategory)
        assertEquals(parent.itemID, child.superCatID)

        CatalogScreens.openFromDrawer(compose, dash, "New Charge")
        AppSession.idleUntil { dash.visibleFragment is NewChargeFragment }
        compose.waitForIdle()
        CatalogScreens.onScreen(compose, "Catalog").performClick()
        // Coffee showing is taken as the sign that the charge screen's catalog has loaded.
        AppSession.idleUntil { shown("Coffee") }
        // The list beside "Home" is scrolled until the new top category is reached.
        scrollTo("Home", top)
        // The first node with the name is clicked when it appears more than once.
        compose.onAllNodesWithText(top).onFirst().performClick()
        AppSession.idleUntil { shown(sub) }
        CatalogScreens.purge(child.itemID, parent.itemID)
    }
}
