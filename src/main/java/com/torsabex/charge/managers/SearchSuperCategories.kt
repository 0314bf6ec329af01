/*
 * Loads the super categories that match a search text for the current location and stores them in
 * MPItemManager.aryItems. It can reorder them by the terminal's category sorting list, which
 * mutates that stored list in place. It then turns each category into an MPItemDM paired with its
 * CBItem. Only the loader and the final callback switch to the main dispatcher.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Appends to returnArray without clearing it, then hands that same list to completionHandler; an
 * empty result still invokes the callback.
 */
suspend fun searchSuperCategories(
    showLoader: Boolean,
    searchTxt: String,
    returnArray: ArrayList<Pair<MPItemDM, CBItem>>,
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit
) {
    if (showLoader) withContext(Dispatchers.Main) { QMessage.showLoader() }
    val list = CouchbaseDBHelper.getAllSuperCategory(MPLocationManager.locationID, searchTxt)
    if (list.isEmpty()) { QMessage.showToast(localizedString(R.string.no_category_found)) }
    MPItemManager.aryItems = list
    val arySortedCategory = ArrayList<CBItem?>()

    // Reorder categories by the terminal's sorting list; unlisted ones go last
    if (MPCommonFunctions.terminalBasedMenuEnabled) {
        // Example: list [A, B, C] with catSorting [C, X, A] becomes [C, A, B]; X matches nothing
        // and is skipped.
        val _sortingOrder = MPTerminalManager.getTerminalObject()?.catSorting
        if (!_sortingOrder.isNullOrEmpty()) {
            val dict = HashMap<String?, CBItem>()
            for (item in list) { dict[item.itemID] = item }
            list.clear()
            for (key in MPTerminalManager.getTerminalObject()?.catSorting!!) {
                if (dict[key] != null) {
                    list.add(dict[key]!!)
                }
                // Removing each key, even one that is not found, keeps a repeated key in
                // catSorting from adding the same category twice.
                dict.remove(key)
            }
            // Leftover categories come from a HashMap, so their relative order is not defined.
            list.addAll(dict.values)
        }
    }

    for (obj in list) {
        val dm = MPItemDM()
        dm.itemID = obj.itemID
        dm.itemName = formatName(obj.name)
        var itemPrice = obj.price ?: 0.0
        // Prices use the initiated order's service area when it has one, else the default area,
        // looked up again for each category.
        var serviceAreaID = MPServiceAreaManager.getDefaultServiceArea()?.serviceAreaID
        val anyInitiatedOrder = MPAddOrderManager.getAnyInitiatedOrder()
        if (anyInitiatedOrder?.serviceAreaID != null) {
            serviceAreaID = anyInitiatedOrder.serviceAreaID ?: ""
        }
        val serviceArea =
            MPServiceAreaManager.getAllServiceArea()?.firstOrNull { it.serviceAreaID == serviceAreaID }
        // The base price is replaced only when this setting is 1, the area exists and saPriceList
        // has an entry for it; e.g. base 5.0 with a matching 4.5 gives 4.5.
        if ((MPCommonFunctions.enableServiceAreaBasedItemPrice == 1) && (serviceArea != null)) {
            if (!obj.saPriceList.isNullOrEmpty()) {
                val saPrice =
                    obj.saPriceList?.firstOrNull { it.serviceAreaID == serviceArea.serviceAreaID }
                if (saPrice != null) {
                    itemPrice = saPrice.price ?: 0.0
                }
            }
        }
        dm.itemPrice = itemPrice
        dm.itemImage = obj.image
        dm.itemDesc = obj.desc
        dm.outOfStock = obj.markItem86 == 1
        dm.itemCount = (obj.itemCount ?: 0.0).roundToInt()
        dm.enableItemCount = obj.enableItemCount == 1
        dm.enableNegativeQty = obj.enableNegativeQty
        dm.trackInventory = obj.trackInventory
        dm.stockList = obj.stockList
        // Stock shown is itemCount when counting is on, else the first stock entry's qtyInHand
        // when tracked, else "0"; e.g. 3.6 gives "4".
        var qtyInHand = "0"
        if (obj.enableItemCount == 1) {
            qtyInHand = (obj.itemCount ?: 0.0).roundToInt().toString()
        } else if (obj.trackInventory == 1) {
            val stockList = obj.stockList
            if (!stockList.isNullOrEmpty()) {
                qtyInHand = (stockList.first()?.qtyInHand ?: 0.0).roundToInt().toString()
            }
        }
        dm.qtyInHand = qtyInHand
        dm.category = obj.isCategory
        // Only an exact six-character color is parsed; any other length falls back to white.
        dm.bgColor = if (obj.bgColor.count() == 6) {
            MPTheme.getParsedColor(obj.bgColor)
        } else {
            MPTheme.whiteColor
        }
        dm.fontColor = if (obj.fontColor.count() == 6) {
            MPTheme.getParsedColor(obj.fontColor)
        } else if (obj.fontColor.count() > 6) {
            // Longer font colors keep their last six characters, e.g. "#1A2B3C" becomes "1A2B3C".
            MPTheme.getParsedColor(obj.fontColor.drop(obj.fontColor.count() - 6))
        } else {
            MPTheme.darkColor
        }
        dm.includingModifiers = !obj.modifierList.isNullOrEmpty()
        returnArray.add(dm to obj)
    }

    withContext(Dispatchers.Main) {
        completionHandler(returnArray)
    }
}
