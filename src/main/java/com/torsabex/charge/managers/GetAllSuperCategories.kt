/*
 * Loads the categories for the current location, shares that list through MPItemManager.aryItems,
 * and turns each entry into an MPItemDM paired with its database item. When terminal-based menus
 * are on and the terminal defines catSorting, the list is reordered before conversion. Price,
 * stock count, colors and modifier flag are resolved on the IO dispatcher, the pairs are appended
 * to the caller's returnArray, and the completion handler runs on Main without the loader being
 * hidden.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlin.Pair
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Gets all super
categories (categories) available
in DB
 * @param showLoader: Shows loader while the code is running. It doesn't hide the loader
 * @param completionHandler: Executed after code has finished running.
 * Returns an associative collection of item models and cb item objects
 * */
suspend fun getAllSuperCategories(
    showLoader: Boolean,
    returnArray: ArrayList<Pair<MPItemDM, CBItem>>,
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Boolean
) {
    withContext(Dispatchers.IO) {
        if (showLoader) withContext(Dispatchers.Main) { showRefreshingItemsLoader() }
        val aryItems = CouchbaseDBHelper.getCategoryWithCatID("", MPLocationManager.getLocationID())
        if (aryItems.isNullOrEmpty()) {
            QMessage.showToast(
                localizedString(R.string.no_category_found)

            )
        }
        // The list is shared by reference, so MPItemManager.aryItems also sees the in-place
        // reordering below.
        MPItemManager.aryItems = aryItems

        val allCategories = ArrayList<String>()

        if(MPCommonFunctions.getTerminalBasedMenuEnabled()){
            val aryMutableCat = MPTerminalManager.getTerminalObject()?.catSorting
            if(!aryMutableCat.isNullOrEmpty()){
                // Reorders by catSorting: items [a, b, c] with catSorting [c, a, z] become [c, a,
                // b]; unknown ids like z are skipped, a repeated id adds its item once because the
                // first match removes it from the map, and leftovers follow in HashMap order.
                val dicMain = HashMap<String, CBItem>()
                for(item in aryItems){
                    dicMain[item.itemID] = item
                }
                aryItems.clear()
                for (id in MPTerminalManager.getTerminalObject()?.catSorting!!){
                    if (dicMain[id] != null) aryItems.add(dicMain[id]!!)
                    dicMain.remove(id)
                }
                aryItems.addAll(dicMain.values)
            }
        }
        for (menu in aryItems) {
            val itemObject = MPItemDM()
            itemObject.itemID = menu.itemID
            itemObject.itemName = menu.name.formatName()
            var price: Double = menu.price ?: 0.0
            // The default service area is replaced by the service area of an initiated order when
            // that order has one.
            var saID = MPServiceAreaManager.getDefaultServiceArea()?.serviceAreaID
            val anyInitiatedOrder = MPAddOrderManager.getAnyInitiatedOrder()
            if (anyInitiatedOrder?.serviceAreaID != null) {
                saID = anyInitiatedOrder.serviceAreaID ?: ""
            }
            val filteredServiceAreas = MPServiceAreaManager.getAllServiceArea()?.filter {
                it.serviceAreaID == saID
            }
            val serviceArea = filteredServiceAreas?.firstOrNull()

            // Only when the setting equals 1 and the item has an saPriceList entry for the chosen
            // area does that entry replace the base price, e.g. 5.0 becomes 6.5; an entry with a
            // null price gives 0.0.
            if (MPCommonFunctions.getEnableServiceAreaBasedItemPrice() == 1) {
                // Service area based pricing:
                if (serviceArea != null) {
                    val filteredItemSAPrice = menu.saPriceList?.filter {
                        it.serviceAreaID == serviceArea.serviceAreaID
                    }
                    val priceTemp = filteredItemSAPrice?.firstOrNull()
                    if (priceTemp != null) {
                        price = priceTemp.price ?: 0.0
                    }
                }
            }
            itemObject.itemPrice = price
            itemObject.itemImage = menu.image
            itemObject.itemDesc = menu.desc
            itemObject.outOfStock = menu.markItem86 == 1
            itemObject.itemCount = (menu.itemCount ?: 0.0).roundToInt()
            itemObject.enableItemCount = menu.enableItemCount == 1
            itemObject.enableNegativeQty = menu.enableNegativeQty
            itemObject.trackInventory = menu.trackInventory
            itemObject.stockList = menu.stockList

            // Stock comes from itemCount when counting is on, else from the first stock entry when
            // inventory is tracked, else 0; 4.6 rounds to "5".
            itemObject.qtyInHand = (if (menu.enableItemCount == 1) {
                menu.itemCount ?: 0.0
            } else if (menu.trackInventory == 1) {
                if (menu.stockList.isNullOrEmpty()) 0.0
                else menu.stockList?.firstOrNull()?.qtyInHand ?: 0.0
            } else 0.0).roundToInt().toString()
            itemObject.category = menu.isCategory
            // Only colors of exactly six characters are parsed; any other length falls back to
            // white.
            itemObject.bgColor = if (menu.bgColor.length == 6) {
                MPTheme.getParsedColor(menu.bgColor)
            } else MPTheme.whiteColor
            // Longer font colors keep only their last six characters
            itemObject.fontColor = if (menu.fontColor.length == 6) {
                MPTheme.getParsedColor(menu.fontColor)
            } else if (menu.fontColor.length > 6) {
                // For example, an eight-character value drops its first two characters and keeps
                // the last six; shorter values fall back to the dark color.
                MPTheme.getParsedColor(
                    menu.fontColor.drop(menu.fontColor.length - 6)
                )
            } else MPTheme.darkColor
            itemObject.includingModifiers = !(
                    menu.modifierList.isNullOrEmpty())
            // returnArray is never cleared here, so entries the caller passed in stay ahead of the
            // new pairs.
            returnArray.add(Pair(itemObject, menu))
        }

        withContext(Dispatchers.Main) {
            deliverSuperCategories(completionHandler, returnArray)

        }
    }

}
