/*
 * Keeps the catalog and cart logic for the item screens in one shared object. It turns catalog
 * items into display cells, with service-area pricing, stock and colors. It reads pages of items
 * and categories in IO coroutines and sets the shared itemsLoading flag. It takes a tapped item
 * through an optional price prompt and the modifier dialog, to buildCartItem and then
 * MPAddOrderManager.addCartItemToCurrentCheck. It also rebuilds the cart rows of each check:
 * filterData calls getCartItemsSortedList, which turns each line into a cell with toCellItem and
 * groups the cells by course.
 */
package com.torsabex.charge.managers

import android.text.SpannableStringBuilder
import androidx.appcompat.app.AppCompatActivity
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.R
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartModAssociation
import com.torsabex.charge.model.cbmodels.CBCartTaxClass
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM
import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPOpenItemDM
import com.torsabex.charge.model.datamodels.MPSelectedModifier
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Catalog reads for the item screens and the path from a tapped item to a cart line.
 */
object MPItemManager {

    /** Items of the last catalog read (categories or the items of one category). */
    var aryItems: ArrayList<CBItem>? = null

    /** True while a catalog page is being read; a second request waits for it to end. */
    var itemsLoading: Boolean = false

    /**
     * The catalog cell of an item: price for the service area of the started order (or the
     * default one), stock shown from the item count or the first stock entry, and colors.
     */
    fun getItemDM(item: CBItem): MPItemDM {
        val dm = MPItemDM()
        dm.itemID = item.itemID
        dm.itemName = item.name.formatName()
        var price = item.price ?: 0.0
        // The default service area is used unless an initiated order has its own. Example: default
        // A, order in B, base price 10.0, B's entry 12.0 and the flag at 1 gives 12.0. With the
        // flag off, or no B entry, the price stays 10.0. A B entry with a null price gives 0.0.
        var serviceAreaID = MPServiceAreaManager.getDefaultServiceArea()?.serviceAreaID
        MPAddOrderManager.getAnyInitiatedOrder()?.serviceAreaID?.let { serviceAreaID = it }
        val serviceArea = MPServiceAreaManager.getAllServiceArea()?.firstOrNull { it.serviceAreaID == serviceAreaID }
        if (MPCommonFunctions.enableServiceAreaBasedItemPrice == 1 && serviceArea != null) {
            item.saPriceList?.firstOrNull { it.serviceAreaID == serviceArea.serviceAreaID }?.let { price = it.price ?: 0.0 }
        }
        dm.itemPrice = price
        dm.itemImage = item.image
        dm.itemDesc = item.desc
        dm.outOfStock = item.markItem86 == 1
        // roundToInt rounds halves upward, so an itemCount of 2.5 shows as 3 and 2.4 as 2.
        dm.itemCount = (item.itemCount ?: 0.0).roundToInt()
        dm.enableItemCount = item.enableItemCount == 1
        dm.enableNegativeQty = item.enableNegativeQty
        dm.trackInventory = item.trackInventory
        dm.stockList = item.stockList
        // The item count wins over tracked inventory. Example: itemCount 3.6 with enableItemCount
        // 1 gives "4". With only trackInventory 1, the first stock entry's qtyInHand is used.
        // Otherwise the text is "0".
        dm.qtyInHand = (if (item.enableItemCount == 1) {
            item.itemCount ?: 0.0
        } else if (item.trackInventory == 1) {
            item.stockList.firstOrNull()?.qtyInHand ?: 0.0
        } else 0.0).roundToInt().toString()
        dm.isCategory = item.isCategory
        dm.isOpenItem = item.isOpenItem()
        // Only a 6-character background value is parsed; anything else gives white. A font value
        // longer than six keeps its last six characters, so an 8-character value drops its first
        // two.
        dm.bgColor = if (item.bgColor.length == 6) MPTheme.getParsedColor(item.bgColor) else MPTheme.whiteColor
        dm.fontColor = if (item.fontColor.length == 6) {
            MPTheme.getParsedColor(item.fontColor)
        } else if (item.fontColor.length > 6) {
            MPTheme.getParsedColor(item.fontColor.drop(item.fontColor.length - 6))
        } else MPTheme.darkColor
        dm.includingModifiers = !item.modifierList.isNullOrEmpty()
        return dm
    }

    /**
     * A page of items (and categories) matching the search; filterCheck picks items only (1) or
     * all (0/null).
     */
    fun getAllItems(
        filterCheck: Int?,
        offset: Int,
        searchTxt: String?,
        isFavItem: Boolean = false,
        fetchOnlyItems: Boolean = false,
        completion: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit
    ) {
        // The flag is set before the launch, so callers see it at once. The read runs on an IO
        // coroutine, so this method returns before any page is delivered.
        itemsLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            // The qualified name calls the package-level function, not this overload. offset 0
            // marks a first page, and fetchOnlyItems and isFavItem collapse into one flag.
            com.torsabex.charge.managers.getAllItems(offset == 0, offset, searchTxt ?: "", fetchOnlyItems || isFavItem, filterCheck ?: 0) {
                finishItemsLoad(completion, it)
            }
        }
    }

    /** A page of the items of one category (itemID); an empty ID reads the top level. */
    fun getAllItems(offset: Int, itemID: String, completion: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit) {
        itemsLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            // This overload hands completion straight to getAllItemsTask, not through
            // finishItemsLoad. It passes an empty search text and a fresh list to fill.
            com.torsabex.charge.managers.getAllItemsTask(offset == 0, offset, "", itemID, ArrayList(), completion)
        }
    }

    /**
     * Starts the package-level read with false and an empty list. Unlike the item reads, it leaves
     * itemsLoading untouched.
     */
    fun getAllSuperCategories(completion: (ArrayList<Pair<MPItemDM, CBItem>>) -> Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            com.torsabex.charge.managers.getAllSuperCategories(false, ArrayList(), completion)
        }
    }

    /**
     * Same shape as the read above; the default search text is empty.
     */
    fun searchSuperCategories(searchTxt: String = "", completion: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            com.torsabex.charge.managers.searchSuperCategories(false, searchTxt, ArrayList(), completion)
        }
    }

    // ------------------------------------------------------------------
    // Adding an item
    // ------------------------------------------------------------------

    /**
     * An open item asks for its price first; an item with modifiers opens the modifier dialog;
     * any other item goes to the cart at once.
     */
    /** note: the scanned or typed code that found the item (a weight-embedded UPC), else empty; dm: a prepared MPAddItemModel. */
    fun startClickOfItemToAddItem(item: CBItem, note: String, dm: Any? = null) {
        // A passed MPAddItemModel is filled in place; null or any other type gets a new model. The
        // price comes from getItemDM, so service-area pricing applies, and checkID is empty when
        // no check is current.
        val searchedUPC = note
        val model = (dm as? MPAddItemModel) ?: MPAddItemModel()
        model.currentItem = item
        model.itemName = item.name
        model.itemPrice = getItemDM(item).itemPrice
        model.checkID = MPAddOrderManager.currentCheckID ?: ""
        // The scanned code is kept only for weight-based UPC items.
        if (searchedUPC.isNotEmpty() && item.isWeightBasedUPC == 1) {
            model.weightUPC = searchedUPC
            model.isWeightBasedUPC = 1
        }
        // With no top AppCompatActivity, both dialogs are skipped. The item then goes straight to
        // the cart at its catalog price.
        val activity = MPUtility.getTopActivity() as? AppCompatActivity
        if (item.isOpenItem() == 1 && activity != null) {
            val openItem = MPOpenItemDM()
            openItem.productName = item.name
            openItem.updatedProductName = item.name
            openItem.autoFilledAmount = model.itemPrice ?: 0.0
            // A cleared updated name falls back to productName, and the entered amount replaces
            // the price. The return below keeps the item from being added before the dialog
            // answers.
            MPDialogManager.showOpenItemDialog(openItem, activity, object : CatalogueListener {
                override fun onOpenItemUpdate(newObj: MPOpenItemDM) {
                    model.itemName = newObj.updatedProductName.ifEmpty { newObj.productName }
                    model.itemPrice = newObj.autoFilledAmount
                    addWithModifiersIfAny(model, activity)
                }
            })
            return
        }
        addWithModifiersIfAny(model, activity)
    }

    private fun addWithModifiersIfAny(model: MPAddItemModel, activity: AppCompatActivity?) {
        val item = model.currentItem
        // The Couchbase association query runs only when the item's own modifier list is null or
        // empty, because the || stops early.
        val hasModifiers = item != null && (!item.modifierList.isNullOrEmpty() ||
            CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_ItemModAssociation, "itemID" to item.itemID).isNotEmpty())
        if (hasModifiers && activity != null) {
            // Only the dialog's done callback adds the line. If the dialog is never confirmed,
            // nothing is added here.
            MPDialogManager.showModifierDialog(model, false, object : CatalogueListener {
                override fun clickDelegateToSmallModifierDone(addItem: MPAddItemModel) {
                    createModelToAddItemInToCart(addItem)
                }
            }, activity)
        } else {
            createModelToAddItemInToCart(model)
        }
    }

    /** Puts the item of the model on the current check (a new order starts when there is none). */
    fun createModelToAddItemInToCart(m: MPAddItemModel) {
        val cart = buildCartItem(m)
        // The model is stored before the line is added; the Magensa payment callbacks later read
        // its isQuickCharge.
        MPAddOrderManager.addItemModel = m
        MPAddOrderManager.addCartItemToCurrentCheck(cart)
    }

    /** The cart line of an add-item model, priced with its modifiers and taxed by its tax class. */
    internal fun buildCartItem(m: MPAddItemModel): CBCart {
        val item = m.currentItem
        val cart = CBCart()
        // Each call makes a new cartID, so building twice from one model gives two separate lines.
        cart.cartID = MPUtility.getUniqueUuid()
        cart.itemID = item?.itemID ?: ""
        cart.name = m.itemName ?: item?.name ?: ""
        // The model's price, set from an open-item prompt or getItemDM, wins over the item's
        // catalog price; 0.0 is the last fallback.
        cart.itemPrice = (m.itemPrice ?: item?.price ?: 0.0)
        cart.quantity = m.quantity
        cart.itemType = m.itemType
        cart.itemNote = m.note
        cart.createdBy = MPEmployeeManager.currentEmployeeID
        cart.dateCreated = MPUtility.getCurrentMilliSecond()
        cart.isForToGo = m.isForToGo
        if (m.enableWeight == 1) {
            cart.enableWeight = 1
            cart.itemWeight = m.itemWeight
        }
        if (m.giftCardNum.isNotEmpty()) {
            cart.giftCardNumber = m.giftCardNum
            cart.giftCardPhone = m.giftCardPhone
        }
        // modifierList is preferred over aryModifiers. modifierPrice is per unit of the item;
        // toCellItem multiplies it by the line quantity.
        val modifiers = m.modifierList ?: m.aryModifiers
        if (!modifiers.isNullOrEmpty()) {
            cart.modifierList = ArrayList(modifiers.map { toCartModifier(it) })
            cart.modifierPrice = modifiers.sumOf { modifierTotal(it) }.roundTo2Decimal()
        }
        // The item's tax classes, else the location's default one.
        val itemTaxes = item?.taxClass?.let { MPCacheManager.getTaxClassFromIDList(it) } ?: arrayListOf()
        // An explicit cbTax is used alone. Otherwise the item's tax classes are used, and only
        // when they are empty, the cached classes with isDefault == 1.
        val taxes = m.cbTax?.let { arrayListOf(it) } ?: itemTaxes.ifEmpty { MPCacheManager.aryTaxClass?.filter { it.isDefault == 1 } ?: emptyList() }
        // Any non-null taxExempt, or having no taxes, leaves taxPercent 0.0 and no taxList.
        // Example: classes of 5.0 and 2.5 give taxPercent 7.5. taxInclusive comes from the item,
        // else from the first class.
        if (m.taxExempt == null && taxes.isNotEmpty()) {
            cart.taxPercent = taxes.sumOf { it.taxValue ?: 0.0 }
            cart.taxInclusive = item?.taxInclusive ?: taxes.first().taxInclusive
            cart.taxList = ArrayList(taxes.map { tax ->
                CBCartTaxClass().apply {
                    taxClassID = tax.taxClassID
                    taxClassName = tax.taxClassName
                    taxPercent = tax.taxValue
                    taxInclusive = tax.taxInclusive
                }
            })
        } else {
            cart.taxPercent = 0.0
        }
        return cart
    }

    private fun modifierTotal(mod: MPSelectedModifier): Double {
        // Sub-modifiers are summed recursively at any depth and are not multiplied by the parent's
        // quantity. Example: 2.0×3 with a sub-modifier 0.5×2 gives 6.0 + 1.0 = 7.0.
        return mod.price * mod.quantity + (mod.arySubMods?.sumOf { modifierTotal(it) } ?: 0.0)
    }

    /** A selected modifier as stored on the line: "modID##name##price##quantity". */
    private fun toCartModifier(mod: MPSelectedModifier): CBCartModAssociation {
        val assoc = CBCartModAssociation()
        // toCellItem later reads field 1, the name, back out of this string.
        assoc.parent = listOf(mod.modID, mod.name, mod.price.toString(), mod.quantity.toString()).joinToString("##")
        // A prePost modifier without a fixed price is stored with 0.0.
        assoc.parentPrePost = mod.prePostMod?.let { "${it.name}##${it.fixedPrice ?: 0.0}" }
        if (!mod.arySubMods.isNullOrEmpty()) {
            assoc.child = ArrayList(mod.arySubMods!!.map { toCartModifier(it) })
        }
        return assoc
    }

    fun addOrderNote(note: String) {
        // If there is no current order, a check is created and the order read again. If it is
        // still null, the note is dropped; otherwise the order is saved before the cart UI
        // refreshes.
        val order = MPAddOrderManager.currentOrder ?: run {
            MPAddOrderManager.getOrCreateCurrentCheck()
            MPAddOrderManager.currentOrder
        } ?: return
        order.orderNote = note
        MPAddOrderManager.saveCurrentOrder()
        MPAddOrderManager.refreshCartUI()
    }

    /**
     * Drops the lines added for the modifier view of an item that was not confirmed.
     */
    fun removeProductModifierView() {
        // The keys are copied before the map is cleared, and the map is cleared before removal, so
        // toCellItem no longer marks these lines as temporary.
        val temp = MPCacheManager.dictTempCartItem ?: return
        val checkID = MPAddOrderManager.currentCheckID ?: ""
        val ids = ArrayList(temp.keys)
        MPCacheManager.dictTempCartItem = null
        if (ids.isNotEmpty()) {
            MPAddOrderManager.removeCartItemListFromOrder(ids, checkID)
        }
    }

    // ------------------------------------------------------------------
    // Cart rows
    // ------------------------------------------------------------------

    /** Rows of the cart: for each check, course headers followed by their lines, oldest first. */
    fun filterData(checks: ArrayList<CBCheck>): List<MPCartCourseDM> {
        val rows = ArrayList<MPCartCourseDM>()
        // Checks are concatenated in the given order; the course cells of each check are
        // discarded.
        checks.forEach { rows.addAll(getCartItemsSortedList(it).first) }
        return rows
    }

    /** Rows of one check and the course cells they are grouped in. */
    fun getCartItemsSortedList(c: CBCheck): Pair<List<MPCartCourseDM>, ArrayList<CBCartTableCellCourseDM>> {
        // The insertion order of the LinkedHashMap follows this sorted order. So firstCreated is
        // the date of a course's first sorted cell, and lastCreated the date of its last.
        val items = (c.cartList ?: arrayListOf()).map { toCellItem(it) }.sortedWith(CartItemDateCreatedComparator())
        val courses = LinkedHashMap<String, CBCartTableCellCourseDM>()
        items.forEach { cell ->
            val course = courses.getOrPut(cell.courseID) {
                CBCartTableCellCourseDM().apply {
                    courseID = cell.courseID
                    courseName = MPCacheManager.aryCourse?.get(cell.courseID)?.name ?: ""
                    aryItems = arrayListOf()
                    firstCreated = cell.dateCreated
                }
            }
            // The initializer above always sets aryItems, so the !! holds.
            course.aryItems!!.add(cell)
            course.lastCreated = cell.dateCreated
        }
        val sortedCourses = ArrayList(courses.values.sortedWith(CartCourseFirstCreatedComparator()))
        val rows = ArrayList<MPCartCourseDM>()
        sortedCourses.forEach { course ->
            // Lines without a course are listed without a header.
            if (course.courseID.isNotEmpty()) {
                rows.add(MPCartCourseDM().apply {
                    courseDM = course
                    courseName = course.courseName
                })
            }
            course.aryItems?.forEach { cell ->
                rows.add(MPCartCourseDM().apply {
                    itemList = cell
                    cartItemDM = cell
                    courseName = course.courseName
                })
            }
        }
        return Pair(rows, sortedCourses)
    }

    private fun toCellItem(cart: CBCart): CBCartTableCellItemDM {
        val cell = CBCartTableCellItemDM()
        cell.cartID = cart.cartID
        cell.itemID = cart.itemID
        cell.itemType = cart.itemType ?: 0
        cell.itemName = cart.name
        cell.name = cart.name
        cell.aryModifiers = cart.modifierList
        // Field 1 of each parent string is joined with ", ". A parent with fewer fields adds an
        // empty name.
        cell.modifierName = cart.modifierList?.joinToString(", ") { it.parent.split("##").getOrElse(1) { "" } } ?: ""
        // The cart row shows the modifier names under the line and their price after its total.
        if (cell.modifierName.isNotEmpty()) {
            cell.modstringbuilder = SpannableStringBuilder(cell.modifierName)
            cell.modQuantityAttribute = SpannableStringBuilder("")
            // Example: a per-unit modifierPrice of 3.25 on a quantity of 2 shows "+" and 6.50 in
            // currency. A null quantity counts as 1.
            cell.modPriceAttribute = SpannableStringBuilder("+" + ((cart.modifierPrice ?: 0.0) * (cart.quantity ?: 1.0)).getAmountWithCurrency())
        }
        cell.quantity = cart.quantity
        cell.itemPrice = cart.itemPrice ?: 0.0
        // price and subTotal both come from the line's subTotal; price falls back to 0.0.
        cell.price = cart.subTotal ?: 0.0
        cell.subTotal = cart.subTotal
        cell.modifierPrice = cart.modifierPrice
        cell.dateCreated = cart.dateCreated ?: 0.0
        cell.totalTax = cart.tax ?: 0.0
        cell.isForToGo = cart.isForToGo ?: 0
        cell.returnedCount = cart.returnedCount
        cell.returnInProcess = cart.returnInProcess
        // Discounts split by level; a level other than "item" or "order" lands in neither list. A
        // null discount list leaves both null.
        cell.itemDiscountList = cart.discountList?.filter { it.level == "item" }?.let { ArrayList(it) }
        cell.orderDiscountList = cart.discountList?.filter { it.level == "order" }?.let { ArrayList(it) }
        cell.discount = cart.totalDiscount
        cell.comp = cart.comp
        cell.note = cart.itemNote
        cell.closeType = cart.closeType ?: ""
        cell.itemWeight = cart.itemWeight
        cell.enableWeight = cart.enableWeight
        cell.unitID = cart.unitID
        cell.taxInclusive = cart.taxInclusive
        // An empty itemID never counts as the quick-sale item.
        cell.isQuickItem = if (cart.itemID.isNotEmpty() && cart.itemID == MPCacheManager.quickSaleItem?.itemID) 1 else 0
        cell.arySNList = cart.serialNum
        // Lines stay marked as temporary until removeProductModifierView clears the map.
        cell.isTempItem = if (MPCacheManager.dictTempCartItem?.containsKey(cart.cartID) == true) 1 else 0
        // Only the line whose cartID matches the item passed to setInventoryErrorMessageForItem
        // gets the out-of-stock text; the Magensa callbacks set that item when validation fails.
        if (MPAddOrderManager.inventoryErrorMessageForItem?.cartID == cart.cartID) {
            cell.inventoryError = localizedString(R.string.this_item_is_out_of_stock)
        }
        return cell
    }
}
