package com.torsabex.charge.views.Items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonComposeUI6
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.ui.theme.ChargeTheme

class ItemsFragment() : Fragment(), OnItemClickListener,
    CatalogueListener {
    // The type goes in the arguments, which the fragment manager hands back to the instance it
    // re-creates with no arguments after the activity is recreated.
    constructor(itemsType: Int) : this() {
        arguments = Bundle().apply { putInt(ITEMS_TYPE, itemsType) }
    }

    /**
     * Read from the arguments on every access rather than cached; requireArguments throws if the
     * fragment has no arguments bundle, so this holds only for instances created through the Int
     * constructor or re-created from one.
     */
    private val itemsType get() = requireArguments().getInt(ITEMS_TYPE)
    private var itemsMPItemDM = SnapshotStateList<MPItemDM>()
    private var itemsCBItem = SnapshotStateList<CBItem>()
    /**
     * Pairs from both search paths land here, and it is the list the screen renders as its
     * catalogue.
     */
    private val demoCatalog = mutableStateListOf<Pair<MPItemDM, CBItem>>()

    //========================================================================================
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Each newly created view starts unfiltered, even if an earlier view had a search applied.
        searchTxt = ""
        getAllLists()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    // remember keeps the fragment's own list instances, so items appended later by
                    // the manager callbacks reach the screen through snapshot state without
                    // passing new lists in.
                    val allMPItems = remember { itemsMPItemDM }
                    val allCBItems = remember { itemsCBItem }
                    val catalog = remember { demoCatalog }
                    // The fragment serves as both the click listener and the catalogue listener;
                    // the trailing lambda is the screen's request for another page, given the
                    // offset to load.
                    MPCommonComposeUI6.ItemsScreenView(itemsType,
                        allMPItems,
                        allCBItems,
                        catalog,
                        this@ItemsFragment,
                        this@ItemsFragment,
                        { index ->
                            // Super categories are not paged
                            if (itemsType != 2) getPaginationItems(
                                index
                            )


                        })

                }
            }
        }
    }

    //========================================================================================
    private fun getAllLists() {
        // Clearing first makes a refresh or new search replace the catalogue, while later pages
        // from getPaginationItems append to it without clearing.
        demoCatalog.clear()
        // Mode 2 lists super categories, the other modes load paged items
        if (itemsType == 2)
            MPItemManager.searchSuperCategories(
                searchTxt = searchTxt
            ) { demoCatalog.addAll(it) }
        else
            getPaginationItems(0)

    }

    //=====================================================================================
    fun getPaginationItems(offset: Int) {
        // Only mode 1 maps to 1; every other non-2 mode maps to 0, so modes 0 and 3 request the
        // same kind of items. Results are appended, never replaced.
        MPItemManager.getAllItems(if (itemsType == 1) 1 else 0, offset, searchTxt, isFavItem = false) {
            demoCatalog.addAll(it)
        }
    }

    //=====================================================================================
    override fun onRefreshItems(searchTxt: String) {
        // Stored before reloading so that both the reload and any later page requests use the new
        // filter.
        this.searchTxt = searchTxt
        getAllLists()
    }

    var searchTxt: String = ""


    //=====================================================================================
    override fun onItemClick(item: Pair<MPItemDM, CBItem>) {
        // The pair goes on together with its category flag, read from the first element.
        MPUtility.goToEditItemScreen(item, item.first?.isCategory())
    }

    companion object {
        /**
         * Same key for writing in the constructor and reading in itemsType.
         */
        private const val ITEMS_TYPE = "itemsType"
    }
}
