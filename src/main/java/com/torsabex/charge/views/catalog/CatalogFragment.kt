/*
 * Shows the catalog as a Compose screen built from a snapshot list of three fixed entries, each a
 * label and a number. CatalogBottomSheetsView draws that list, gets this fragment as its click
 * listener and calls the drawer callback. Clicks are forwarded to MPUtility.goToItemsScreen.
 * getAllLists refills the three item lists from MPItemManager. Each of its callbacks resets the
 * snapshot list, and Compose redraws whatever is on screen from that list.
 */
package com.torsabex.charge.views.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.commonui.MPCommonComposeUI6
import com.torsabex.charge.helpers.DemoCatalogItemData
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.ui.theme.ChargeTheme

class CatalogFragment : MPBaseFragment, OnItemClickListener {

    /**
     * Passed straight to the composable, which decides when to call it.
     */
    val openDrawer: () -> Unit

    constructor(openDrawer: () -> Unit) : super() {
        this.openDrawer = openDrawer
    }

    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)


    /**
     * These three lists are filled only by getAllLists and its callbacks.
     */
    private var superCategoriesMPItemDM: ArrayList<Pair<MPItemDM, CBItem>> = ArrayList()
    private var categoriesMPItemDM: ArrayList<Pair<MPItemDM, CBItem>> = ArrayList()
    private var itemsMPItemDM: ArrayList<Pair<MPItemDM, CBItem>> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The list is filled before composition, so the first frame already has the three entries.
        setSuperCatalog()

        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    // remember keeps this same SnapshotStateList instance across recompositions,
                    // and setSuperCatalog changes it in place, so Compose sees every clear and
                    // add.
                    val list = remember { catalog }
                    MPCommonComposeUI6.CatalogBottomSheetsView(
                        list, this@CatalogFragment, openDrawer
                    )
                }
            }
        }
    }


    override fun onCatalogItemClicked(itemClicked: Int) {
        MPUtility.goToItemsScreen(itemClicked)
    }


    @JvmField
    var catalog = SnapshotStateList<DemoCatalogItemData>()


    private fun setSuperCatalog() {
        // Clearing first keeps the list at exactly three entries, however often this runs.
        catalog.clear()

        catalog.add(DemoCatalogItemData("Super Category", 2))
        catalog.add(DemoCatalogItemData("Category", 1))
        catalog.add(DemoCatalogItemData("Items", 0))


    }


    /**
     * The two requests report back in any order, and each callback calls setSuperCatalog on its
     * own.
     */
    fun getAllLists() {
        superCategoriesMPItemDM.clear()
        categoriesMPItemDM.clear()
        itemsMPItemDM.clear()

        MPItemManager.searchSuperCategories {
            superCategoriesMPItemDM.addAll(it)
            setSuperCatalog()
        }

        // Offset 0 asks for the first page.
        getPaginationItems(0)
    }


    private fun getPaginationItems(offset: Int) {
        MPItemManager.getAllItems(null, offset, null, false, false) { allItemsList ->

            categoriesMPItemDM.addAll(allItemsList.filter { it.first.isCategory() == 1 })
            itemsMPItemDM.addAll(allItemsList.filter { it.first.isCategory() == 0 })

            setSuperCatalog()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MPUtility.setEnableSideMenuClick(true)
    }


}
