/*
 * Builds the invoice screen as Compose content inside a Fragment, working on the order held by
 * MPAddOrderManager rather than a copy of its own. After changes, refreshData copies that order
 * into snapshot state (cart lines, shown totals, note, date, net terms, existing discounts), and
 * the composables read only that state. Most handlers that change the order end by calling
 * refreshData; changeQuantity leaves totals to MPAddOrderManager.refreshAllCalculation.
 * onCreateView loads the invoice fields once. onResume reloads the cart and the discount catalog,
 * and may send at once after a customer pick. onDestroyView may remove the current order,
 * depending on two global flags.
 */
package com.torsabex.charge.views.newinvoice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.userdefined.extrafields.MPUserDefinedExtraFieldCell
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPTableManager
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.MPCBCustomFieldModel
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCustomFieldOptions
import com.torsabex.charge.model.cbmodels.CBDiscount
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * New or edited invoice: the current order's lines with quantity, price, name and delete, the
 * customer, net terms and the location's invoice fields, an order note, cart discounts, items
 * picked from the catalog or typed as quick items, and "send invoice", which hands the order to
 * MPPaymentManager.performInvoiceValidation.
 */
class MPInvoiceAddEditFragment : Fragment(), OnItemClickListener, CatalogueListener, DiscountListener {

    /** Opened from a customer's screen: the customer is fixed. */
    var fromCustomer: Boolean = false

    /** Catalog entries offered by the "select items" sheet. */
    val itemsList = SnapshotStateList<Pair<MPItemDM, CBItem>>()
    /**
     * Entries ticked on the select-items sheet. onAddItemSave adds each one, then clears the ticks
     * in itemsList and empties this list.
     */
    val selectedItemsList = SnapshotStateList<Pair<MPItemDM, CBItem>>()

    /** Lines of the current order as the cart shows them. */
    val cartData = SnapshotStateList<MPCartCourseDM>()

    /** The current order as last refreshed; its totals show what it holds now. */
    private val shownOrder = mutableStateOf<CBOrder?>(null, neverEqualPolicy())

    /** Net terms (first entry) and the location's invoice fields. */
    var aryDisplayCustomData: SnapshotStateList<MPCustomFieldDM>? = SnapshotStateList()

    /**
     * The location's predefined discounts as the sheet lists them, in the same order as
     * aryDiscounts. isSelected marks the single pick.
     */
    val aryDisplayPreDiscount = SnapshotStateList<MPPredefinedDiscountItemDM>()
    /**
     * Order-level discounts already on the current order, relabelled by addExistingDiscounts on
     * every refreshData.
     */
    val aryDisplayExistsDiscount = SnapshotStateList<MPPredefinedDiscountItemDM>()
    /**
     * Typed manual discount amount. onSaveClicked uses it only when no predefined discount is
     * picked.
     */
    val txtDiscountAmt = mutableStateOf(TextFieldValue(""))
    /**
     * Typed percent, used only when there is no pick and the amount does not parse as a number.
     */
    val txtDiscountPercent = mutableStateOf(TextFieldValue(""))
    /**
     * Reason text saved on any discount kind. All three inputs are cleared once the discount has
     * been added.
     */
    val txtReason = mutableStateOf(TextFieldValue(""))

    /**
     * Net-term days as text. refreshData sets it only when the order has a netTerm, so an order
     * without one keeps the previous text.
     */
    internal val netTerms = mutableStateOf("")
    /**
     * Invoice date as MM/dd/yyyy text, today's date when the order has none.
     */
    internal val invoiceDate = mutableStateOf("")
    /**
     * Note text: refreshData loads it from the order, and sendInvoice writes it back before
     * validation.
     */
    internal val orderNote = mutableStateOf("")
    /**
     * Open state of the custom-field dropdown menu; CustomFieldDropdownClick sets it false after a
     * pick.
     */
    internal val unitExpanded = mutableStateOf(false)

    /** Sheet shown: 0 cart discount, 1 select items, 2 quick item. */
    internal val invoiceBottomSheetViewNo = mutableStateOf(0)

    /**
     * Last catalog search text, kept so that later pages from getPaginationItems use the same
     * filter as page 0.
     */
    private var searchTxt = ""
    /**
     * Full CBDiscount records behind aryDisplayPreDiscount, looked up by id when a pick is made.
     */
    private val aryDiscounts = ArrayList<CBDiscount>()
    /**
     * Predefined discount picked on the sheet, or null. onSaveClicked prefers it over typed
     * values.
     */
    private var currentDiscount: CBDiscount? = null

    /**
     * Marks the active invoice screen and loads the fields before composing, so the first frame
     * already has net terms and invoice fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.NEW_INVOICE.rawValue
        loadInvoiceFields()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    OnCreateViewBottomSheets(this@MPInvoiceAddEditFragment).invoke()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made to the shared order while another screen was on
        // top show up here.
        refreshData()
        getAllDiscounts()
        // Needs both the send-after-customer flag and a current customer. The flag is cleared
        // before sending, so a later resume does not send again.
        if (MPUtility.generateInvoiveAfterCustSelect && MPAddOrderManager.currentCustomer != null) {
            MPUtility.generateInvoiveAfterCustSelect = false
            sendInvoice()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // An invoice left without sending does not stay the current order of the charge screen; one
        // that left for the customer pick (sent once a customer is picked) stays.
        if (MPAddOrderManager.restoreEmptyOrder && !MPUtility.generateInvoiveAfterCustSelect) {
            // The flag is reset first, so the order is removed only once even if more views are
            // destroyed.
            MPAddOrderManager.restoreEmptyOrder = false
            MPAddOrderManager.removeCurrentOrder()
        }
    }

    // ------------------------------------------------------------------
    // Cart
    // ------------------------------------------------------------------

    /** Rebuilds the lines, note, dates and discounts from the current order. */
    fun refreshData() {
        val order = MPAddOrderManager.currentOrder
        // shownOrder uses neverEqualPolicy, so assigning the same order object again still
        // recomposes the totals.
        shownOrder.value = order
        cartData.clear()
        // The order's checks become display lines through filterData; a missing checkList gives an
        // empty cart.
        cartData.addAll(MPItemManager.filterData(order?.checkList ?: ArrayList()))
        orderNote.value = order?.orderNote ?: ""
        invoiceDate.value = MPUtility.getDateTimeByFormat(order?.invoiceDate ?: MPUtility.getCurrentMilliSecond(), "MM/dd/yyyy", null)
        // A null netTerm leaves netTerms as it was, rather than blanking it.
        order?.netTerm?.let { netTerms.value = it.toString() }
        addExistingDiscounts()
    }

    /**
     * In each check, the first line with this cartID gets the new display, kitchen and receipt
     * names. An unknown id changes nothing but still refreshes.
     */
    fun updateCartItemName(cartID: String, name: String) {
        MPAddOrderManager.currentOrder?.checkList?.forEach { check ->
            check.cartList?.firstOrNull { it.cartID == cartID }?.let {
                it.name = name
                it.kitchenName = name
                it.receiptName = name
            }
        }
        refreshData()
    }

    override fun onItemIncreased(demoCartData: MPCartCourseDM) {
        // Adds one through the same checks as any other quantity change.
        changeQuantity(demoCartData, 1.0)
    }

    override fun onItemDecreased(demoCartData: MPCartCourseDM) {
        // A quantity of 1 or less (null counts as 0) is never lowered here; removing the line goes
        // through delete.
        if ((demoCartData.itemList?.quantity ?: 0.0) <= 1.0) return
        changeQuantity(demoCartData, -1.0)
    }

    override fun onChangeQuantity(qty: Double, demoCartData: MPCartCourseDM) {
        val current = demoCartData.itemList?.quantity ?: 0.0
        // Only a positive, changed quantity is applied, and it is sent as a delta; for example,
        // current 3 and new 5 gives +2.
        if (qty > 0.0 && qty != current) changeQuantity(demoCartData, qty - current)
    }

    private fun changeQuantity(dm: MPCartCourseDM, delta: Double) {
        val line = dm.itemList ?: return
        // Gift card, deposit, house account and weighed lines keep their quantity, with a toast
        // explaining why.
        if (line.itemType == MPAddOrderManager.ITEM_TYPE_GIFT_CARD || line.itemType == MPAddOrderManager.ITEM_TYPE_DEPOSIT || line.itemType == MPAddOrderManager.ITEM_TYPE_HOUSE_ACCOUNT || line.enableWeight == 1) {
            QMessage.showToast(localizedString(R.string.quantity_cannot_be_increased_for_this_item))
            return
        }
        if (!MPAddOrderManager.canAddItemInCheck()) {
            QMessage.showToast(localizedString(R.string.order_can_not_be_modified_after_payment))
            return
        }
        // The delta goes to the line in the current check (an empty id when there is none), then
        // all totals are recalculated.
        MPAddOrderManager.markItemReorder(arrayListOf(line.cartID), MPAddOrderManager.currentCheckID ?: "", delta)
        MPAddOrderManager.refreshAllCalculation()
    }

    override fun clickToOpenEditPrice(itemDM: MPCartCourseDM?) {
        val line = itemDM?.itemList ?: return
        // The dialog is prefilled with the line total: price times quantity to two decimals, with
        // null quantity counted as 1. For example, 2.5 × 3 shows "7.50".
        MPDialogManager.showAmountEnterDialog(
            localizedString(R.string.apply), localizedString(R.string.enter_amount),
            ClickToOpenEditPriceListener(itemDM), CBEnums.MPAmountPadType.NUMBERDECIMAL,
            String.format(Locale.US, "%.2f", line.itemPrice * (line.quantity ?: 1.0))
        )
    }

    /** A line swiped to its delete action. */
    @OptIn(ExperimentalFoundationApi::class)
    fun setCourseDeleteAction(scope: CoroutineScope, state: AnchoredDraggableState<CBEnums.HorizontalDragValue>, dm: MPCartCourseDM) {
        // The swipe action receives the drag state, so it can move the row as well as delete it.
        SwipeDeleteAction(scope, this, dm, state).invoke()
    }

    override fun onItemDelete(item: MPCartCourseDM) {
        val line = item.itemList ?: return
        // A closed check blocks deletion entirely.
        if (MPAddOrderManager.currentCheck?.isClosed() == 1) {
            QMessage.showToast(localizedString(R.string.order_is_in_transaction_mode))
            return
        }
        val qty = line.quantity ?: 0.0
        // Whole quantities above 1 ask how many to delete, prefilled with the full count (3.0
        // opens with "3"). Fractional and single quantities are removed outright.
        if (qty > 1.0 && qty == Math.floor(qty)) {
            MPDialogManager.showAmountEnterDialog(
                localizedString(R.string.delete), localizedString(R.string.enter_quantity_delete),
                DeleteItemQuantityListener(line, this), CBEnums.MPAmountPadType.NUMBER, qty.toInt().toString(), qty
            )
            return
        }
        // A line still held in the temporary cart cache only closes the modifier view and is not
        // removed from the order.
        if (MPCacheManager.dictTempCartItem?.get(line.cartID) != null) {
            MPItemManager.removeProductModifierView()
            return
        }
        // After removal, the table lock is released when valid, and the empty-order check runs.
        MPAddOrderManager.removeCartItemListFromOrder(arrayListOf(line.cartID), MPAddOrderManager.currentCheckID ?: "")
        MPTableManager.unlockTableIfValid()
        deleteTabAfterLastItemDelete()
    }

    /** The last line is gone: the empty invoice order can be deleted. */
    fun deleteTabAfterLastItemDelete() {
        // Refreshes first, so the emptiness check below sees the order as it is now.
        refreshData()
        val order = MPAddOrderManager.currentOrder ?: return
        // Only an empty cart with nothing paid offers deletion; a paid amount of 0.01 keeps the
        // order.
        if (!MPAddOrderManager.isCartEmpty(order) || (order.paidAmount ?: 0.0) > 0.0) return
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            localizedString(R.string.there_is_no_items_in_cart_so_do_you_want_to_delete_order),
            localizedString(R.string.delete_order),
            object : CommonListeners {
                override fun onPositive() {
                    // Deletes the order, then refreshes so the screen shows whatever order is
                    // current afterwards.
                    DeleteTabAfterLastItemOnPositive.invoke(true)
                    refreshData()
                }
            })
    }

    // ------------------------------------------------------------------
    // Adding items
    // ------------------------------------------------------------------

    override fun onRefreshItems(searchTxt: String) {
        // A new search always restarts at page 0.
        this.searchTxt = searchTxt
        getPaginationItems(0)
    }

    fun getPaginationItems(page: Int) {
        // Results for this page come back through GetPaginationItemsCallback, which is given the
        // page number and this fragment.
        MPItemManager.getAllItems(null, page, searchTxt, false, true, GetPaginationItemsCallback(page, this))
    }

    override fun onAddItemSave() {
        // Each ticked entry passes addCatalogItem's checks on its own, so a blocked item shows its
        // toast while the rest are still added. The loop runs over a copy of the list.
        selectedItemsList.toList().forEach { addCatalogItem(it.second) }
        itemsList.forEach { it.first.isSelected = false }
        selectedItemsList.clear()
        refreshData()
    }

    override fun onAddItemSave(item: Pair<MPItemDM, CBItem>) {
        addCatalogItem(item.second)
        refreshData()
    }

    override fun onItemClick(item: Pair<MPItemDM, CBItem>) {
        addCatalogItem(item.second)
        refreshData()
    }

    private fun addCatalogItem(item: CBItem) {
        // The checks run in this order: categories are skipped silently, then paid orders, locked
        // checks and 86'd items, then the manager PIN for open items, then stock.
        if (item.isCategory() == 1) return
        if (MPAddOrderManager.isOrderPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_cannot_be_modified))
            return
        }
        if (!MPAddOrderManager.canAddItemInCheck()) {
            QMessage.showToast(localizedString(R.string.items_can_not_be_added_now))
            return
        }
        if (item.markItem86 == 1) {
            QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
            return
        }
        if (item.isOpenItem() == 1 && MPCommonFunctions.disableAddingOpenItem == 1) {
            MPDialogManager.showManagerPinPadDialog("disableAddingOpenItemInCart", 0, AddOpenItemManagerPinListener(this, item))
            return
        }
        // Blocked only when inventory is tracked, negative stock is off and the location setting
        // is on. An item with no stock record counts as 0 in hand and is blocked.
        if (item.trackInventory == 1 && item.enableNegativeQty == 0 && MPCommonFunctions.disableItemOnZeroStock == 1 &&
            (item.stockList.firstOrNull()?.qtyInHand ?: 0.0) <= 0.0) {
            QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
            return
        }
        validateAddItemCart(item, null)
    }

    /** Adds the item, asking for a manager PIN when the employee lacks the item's privilege. */
    fun validateAddItemCart(item: CBItem, note: String?) {
        val privilege = item.addCartPrivilege
        // A non-empty privilege key whose employee value is non-zero goes to the manager-PIN
        // dialog instead of being added.
        if (!privilege.isNullOrEmpty() && MPEmployeeManager.getIntValueForKey(privilege) != 0) {
            MPDialogManager.showSmallConfirmationDialog(
                localizedString(R.string.manager_pin), localizedString(R.string.ok),
                localizedString(R.string.you_are_not_authorized_to_add_item), localizedString(R.string.open_item),
                AddItemManagerPinScenario(privilege, item)
            )
            return
        }
        // A null note is passed as an empty string.
        MPItemManager.startClickOfItemToAddItem(item, note ?: "", null)
        refreshData()
    }

    /** A quick item typed on the "add item" sheet becomes a line of its own. */
    override fun onQuickItemAdd(itemName: String, price: Double, quantity: Double) {
        val quickItem = MPCacheManager.quickSaleItem
        // The cached quick-sale item is the template for every quick line; without it, nothing can
        // be added.
        if (quickItem == null) {
            QMessage.showToast(localizedString(R.string.items_can_not_be_added_now))
            return
        }
        val model = MPAddItemModel()
        model.currentItem = quickItem
        model.itemName = itemName
        // Quantity is truncated to a whole number of at least 1; for example, 2.7 gives 2 and 0.4
        // gives 1.
        MPAddOrderManager.updateCurrentQuickItemPrice(price, model, true, CBEnums.MPSaleScreenAction.SALE, quantity.toInt().coerceAtLeast(1))
        refreshData()
    }

    // ------------------------------------------------------------------
    // Customer, invoice fields, sending
    // ------------------------------------------------------------------

    override fun onSelectCustomer() {
        // When opened from a customer's screen, the customer stays as it is.
        if (fromCustomer) return
        MPUtility.goToCustomercreen()
    }

    /** Net terms first, then the location's invoice fields, with the order's saved values. */
    private fun loadInvoiceFields() {
        // Built in a fresh list and assigned at the end, so readers never see it half filled.
        val fields = SnapshotStateList<MPCustomFieldDM>()
        val netTerm = MPCustomFieldDM()
        netTerm.required = 1
        netTerm.displayLabel = "Select Net Terms"
        netTerm.fieldName = "netterms"
        netTerm.dataType = MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.DROPDOWN.rawValue
        // One dropdown option per cached net term, labelled with its day count, or 5 when termDays
        // is null.
        netTerm.dropDownList = ArrayList(MPCacheManager.getNetTerms().map { term ->
            CBCustomFieldOptions().also { it.displayName = (term.termDays ?: 5).toString() }
        })
        // The order's saved netTerm is shown as the current pick.
        netTerm.currentValue = MPAddOrderManager.currentOrder?.netTerm?.toString()
        fields.add(netTerm)
        val saved = MPAddOrderManager.currentOrder?.customFields ?: arrayListOf()
        // Only the location's INVOICE_PAYMENT fields are used. Each one takes the value saved on
        // the order under the same customFieldID, or null when there is none.
        CouchbaseDBHelper.getCustomFieldsMethod(MPLocationManager.locationID)
            .filter { it.cfType == CBEnums.MPCustomFieldType.INVOICE_PAYMENT.rawValue }
            .forEach { field ->
                val dm = MPCustomFieldDM()
                dm.required = field.isRequired()
                dm.displayLabel = field.displayLabel
                dm.fieldName = field.fieldName
                dm.custFieldID = field.customFieldID
                dm.dataType = field.dataType
                dm.maxDigits = field.maxDigits
                dm.currentValue = saved.firstOrNull { it.customFieldID == field.customFieldID }?.dataValue
                fields.add(dm)
            }
        aryDisplayCustomData = fields
    }

    /**
     * Typed text wins over the stored value; empty text falls back to currentValue, then to an
     * empty string.
     */
    private fun fieldValue(field: MPCustomFieldDM): String =
        field.currentTextValue?.value?.text?.takeIf { it.isNotEmpty() } ?: field.currentValue ?: ""

    /**
     * Writes net terms, invoice fields and note on the order, then invoices it for its customer
     * (MPPaymentManager asks for a customer first when there is none).
     */
    fun sendInvoice() {
        val order = MPAddOrderManager.currentOrder
        if (order == null || MPAddOrderManager.isCartEmpty(order)) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        val fields = aryDisplayCustomData ?: SnapshotStateList()
        // The first required field without a value stops the send, named by its label, or by
        // fieldName when the label is null.
        fields.firstOrNull { (it.required ?: 0) == 1 && fieldValue(it).isEmpty() }?.let {
            QMessage.showToast("Please enter " + (it.displayLabel ?: it.fieldName ?: ""))
            return
        }
        // Text that parses as an integer becomes the day count ("30" gives 30). Text that does not
        // parse leaves the order's netTerm unchanged, because getOrNull(-1) is null.
        val netTermText = fields.firstOrNull { it.fieldName == "netterms" }?.let { fieldValue(it) } ?: netTerms.value
        order.netTerm = netTermText.toIntOrNull()
            ?: MPCacheManager.getNetTerms().getOrNull(netTermText.toIntOrNull() ?: -1)?.termDays ?: order.netTerm
        // Net terms are left out here because they are stored in netTerm. Only fields with a value
        // are saved, each with remarkGiven = 1.
        order.customFields = ArrayList(fields.filter { it.fieldName != "netterms" && fieldValue(it).isNotEmpty() }.map { field ->
            MPCBCustomFieldModel().also {
                it.customFieldID = field.custFieldID
                it.dataValue = fieldValue(field)
                it.remarkGiven = 1
            }
        })
        order.orderNote = orderNote.value
        // This flag lets onDestroyView remove the current order later, unless the
        // send-after-customer flag is still set then.
        MPAddOrderManager.restoreEmptyOrder = true
        ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.NEW_INVOICE.rawValue
        MPPaymentManager.performInvoiceValidation()
    }

    // ------------------------------------------------------------------
    // Discounts
    // ------------------------------------------------------------------

    private fun getAllDiscounts() {
        aryDiscounts.clear()
        // The display list is rebuilt in the sorted order, and any earlier pick is dropped.
        aryDiscounts.addAll(CouchbaseDBHelper.getDiscountsForLocation(MPLocationManager.locationID).sortedWith(GetAllDiscountsComparator()))
        aryDisplayPreDiscount.clear()
        aryDiscounts.forEach { dis ->
            aryDisplayPreDiscount.add(MPPredefinedDiscountItemDM().also {
                it.id = dis.discountID
                it.name = dis.discountLabel
            })
        }
        currentDiscount = null
    }

    private fun existingDiscounts(): ArrayList<CBCartDiscountAssociation> {
        // With no current order, there are no existing discounts.
        val order = MPAddOrderManager.currentOrder ?: return arrayListOf()
        return MPAddOrderManager.getDistinctOrderLevelDiscountFromOrder(order, MPAddOrderManager.currentCheckID ?: "")
    }

    private fun addExistingDiscounts() {
        aryDisplayExistsDiscount.clear()
        existingDiscounts().forEach { dis ->
            aryDisplayExistsDiscount.add(MPPredefinedDiscountItemDM().also {
                it.id = dis.discountID
                // PCT reads as a percent (10.0 gives "10.00%"). Any other type reads as a currency
                // amount (5 gives the symbol then "5.00"). Null values show as 0.
                it.name = if (dis.discountType.equals("PCT", true)) String.format(Locale.US, "%.2f%%", dis.discountPercent ?: 0.0)
                else MPLocationManager.currencySymbol + String.format(Locale.US, "%.2f", dis.discountPrice ?: 0.0)
            })
        }
    }

    override fun onPreDiscountSelect(dataModel: MPPredefinedDiscountItemDM?) {
        aryDisplayPreDiscount.indices.forEach { index ->
            val dm = aryDisplayPreDiscount[index]
            // Selection is exclusive: only the entry whose id matches the pick is marked.
            dm.isSelected = dm.id == dataModel?.id
            aryDisplayPreDiscount[index] = dm
        }
        // A pick with no matching CBDiscount leaves currentDiscount null.
        currentDiscount = aryDiscounts.firstOrNull { it.discountID == dataModel?.id }
    }

    override fun onRemovePreSelectedDiscount() {
        aryDisplayPreDiscount.indices.forEach { index ->
            val dm = aryDisplayPreDiscount[index]
            dm.isSelected = false
            aryDisplayPreDiscount[index] = dm
        }
        currentDiscount = null
    }

    override fun onRemoveDiscount(dataModel: MPPredefinedDiscountItemDM?) {
        // Only a discount already on the order with the same id is removed; an unknown id does
        // nothing.
        val discount = existingDiscounts().firstOrNull { it.discountID == dataModel?.id } ?: return
        MPAddOrderManager.removeDiscountFromCart(discount, MPAddOrderManager.currentCheckID ?: "")
        MPAddOrderManager.refreshAllCalculation()
        refreshData()
    }

    override fun onSaveClicked() {
        // Any non-cash order discount blocks a new one; cash discounts do not.
        if (existingDiscounts().any { it.isCashDiscount != 1 }) {
            QMessage.showToast(localizedString(R.string.discount_is_already_applied_please_remove_to_apple_new_one))
            return
        }
        val discount = CBCartDiscountAssociation()
        val check = MPAddOrderManager.currentCheck
        // Fixed amounts are capped by the check's balance less tax, so a balance of 110 with tax
        // 10 allows up to 100. Without a check, the cap is 0.
        val limit = check?.let { (it.balanceAmount ?: 0.0) - (it.tax ?: 0.0) } ?: 0.0
        val picked = currentDiscount
        val amount = txtDiscountAmt.value.text.toDoubleOrNull()
        val percent = txtDiscountPercent.value.text.toDoubleOrNull()
        // Precedence is the predefined pick, then the typed amount, then the typed percent.
        when {
            picked != null -> {
                discount.discountID = picked.discountID
                discount.discountType = picked.discountType
                discount.name = picked.discountLabel
                discount.applyType = "preDefined"
                // A predefined PCT discount takes its value as the percent, with no cap check.
                if (picked.discountType.equals("PCT", true)) discount.discountPercent = picked.value
                else {
                    if ((picked.value ?: 0.0) > limit) {
                        QMessage.showToast(localizedString(R.string.discount_cannot_be_greater_than_total_order_amt))
                        return
                    }
                    discount.discountPrice = picked.value
                }
            }
            amount != null -> {
                if (amount > limit) {
                    QMessage.showToast(localizedString(R.string.discount_cannot_be_greater_than_total_order_amt))
                    return
                }
                // Each manual discount gets a new unique id, so two equal amounts stay separate
                // entries.
                discount.discountID = MPUtility.getUniqueUuid()
                discount.discountType = "AMT"
                discount.discountPrice = amount
                discount.applyType = "manual"
                discount.name = MPLocationManager.currencySymbol + String.format(Locale.US, "%.2f", amount)
            }
            percent != null -> {
                // Percent is capped at 100; 100 itself is allowed.
                if (percent > 100) {
                    QMessage.showToast(localizedString(R.string.percent_discount_cannot_be_greater_than_100))
                    return
                }
                discount.discountID = MPUtility.getUniqueUuid()
                discount.discountType = "PCT"
                discount.discountPercent = percent
                discount.applyType = "manual"
                discount.name = String.format(Locale.US, "%.2f%%", percent)
            }
            else -> {
                QMessage.showToast(localizedString(R.string.please_add_discount_to_apply))
                return
            }
        }
        // Reason, level, employee and role are set the same way for all three kinds.
        discount.reason = txtReason.value.text
        discount.level = "order"
        discount.employeeID = MPEmployeeManager.currentEmployeeID
        discount.roleID = MPEmployeeManager.currentEmployeeRoleID
        // Inputs are cleared and totals refreshed only in the callback, after the discount is on
        // all cart items.
        MPAddOrderManager.addDiscountToAllCartItems(discount) {
            txtDiscountAmt.value = TextFieldValue("")
            txtDiscountPercent.value = TextFieldValue("")
            txtReason.value = TextFieldValue("")
            onRemovePreSelectedDiscount()
            MPAddOrderManager.refreshAllCalculation()
            refreshData()
        }
    }

    // ------------------------------------------------------------------
    // Screen
    // ------------------------------------------------------------------

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun InvoiceBottomSheetsView() {
        val scope = rememberCoroutineScope()
        val sheetState = rememberBottomSheetScaffoldState()
        // The sheet opener is built once per composition lifetime from this scope and scaffold
        // state.
        val openSheet = remember { bottomSheetStateChanged(scope, sheetState) }
        // The sheet gets aryDisplayExistsDiscount through a Ref set once. That list is a val
        // cleared and refilled in place, so the Ref always holds current entries.
        val existing = remember { Ref.ObjectRef<SnapshotStateList<MPPredefinedDiscountItemDM>>().also { it.element = aryDisplayExistsDiscount } }
        // Peek height 0 hides the sheet fully until one of the buttons opens it.
        BottomSheetScaffold(
            scaffoldState = sheetState,
            sheetPeekHeight = 0.dp,
            sheetContent = { invoiceBottomSheetsViewContent(
                invoiceBottomSheetViewNo, this@MPInvoiceAddEditFragment, itemsList, selectedItemsList, txtDiscountAmt, txtDiscountPercent,
                txtReason, aryDisplayPreDiscount, existing, scope, sheetState
            ).invoke(this) }
        ) {
            Column(Modifier.fillMaxSize().background(Color(MPTheme.whiteColor))) {
                // The title depends on whether the current order is already invoiced.
                Text(
                    text = if (MPAddOrderManager.currentOrder?.isInvoiced() == 1) "Edit Invoice" else "New Invoice",
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    fontSize = 18.sp
                )
                // Weight 1f gives the list the leftover height, so the buttons below always stay
                // on screen.
                LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                    item { InvoiceCartItemsHeader(this@MPInvoiceAddEditFragment)(this) }
                    item { InvoiceCartItemContent(this@MPInvoiceAddEditFragment, unitExpanded).invoke(this) }
                    InvoiceCartItemsItemContent(cartData, this@MPInvoiceAddEditFragment)
                    item { InvoiceTotals() }
                }
                Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The handlers take an Int because ClickableText passes a character offset; 0
                    // is passed here.
                    SheetButton("Add Items", Modifier.weight(1f)) { RefreshItemsAndOpenSheetA(invoiceBottomSheetViewNo, this@MPInvoiceAddEditFragment, openSheet).invoke(0) }
                    SheetButton("Quick Item", Modifier.weight(1f)) { SheetStateTwoAndOpen(invoiceBottomSheetViewNo, openSheet).invoke(0) }
                    SheetButton("Discount", Modifier.weight(1f)) { SetSheetStateZeroUnlessPaid(invoiceBottomSheetViewNo, openSheet).invoke(0) }
                    SheetButton("Note", Modifier.weight(1f)) { OrderNoteDialogAction(orderNote).invoke() }
                }
                // Sending runs sendInvoice's validation; the button has no checks of its own.
                SheetButton("Send Invoice", Modifier.fillMaxWidth().padding(8.dp)) { sendInvoice() }
            }
        }
    }

    @Composable
    private fun SheetButton(title: String, modifier: Modifier, onClick: () -> Unit) {
        // clickable comes before padding, so the padded area also reacts to taps.
        Text(
            text = title,
            modifier = modifier.background(Color(MPTheme.primaryColor)).clickable(onClick = onClick).padding(10.dp),
            color = Color(MPTheme.whiteColor),
            textAlign = TextAlign.Center
        )
    }

    @Composable
    private fun InvoiceTotals() {
        // Reading shownOrder here makes the totals recompose after each refreshData. With no
        // order, every total shows 0.
        val order = shownOrder.value
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            TotalRow("Subtotal", order?.subTotal ?: 0.0)
            TotalRow("Discount", order?.totalDiscount ?: 0.0)
            TotalRow("Tax", order?.tax ?: 0.0)
            TotalRow("Total", order?.total ?: 0.0)
            if (orderNote.value.isNotEmpty()) Text("Note: " + orderNote.value, fontSize = 12.sp)
        }
    }

    @Composable
    private fun TotalRow(label: String, amount: Double) {
        Row(Modifier.fillMaxWidth()) {
            Text(label, Modifier.weight(1f))
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            Text(MPLocationManager.currencySymbol + String.format(Locale.US, "%.2f", amount))
        }
    }

    /** One cart line: name (tap to rename), modifiers, quantity with - and +, and line price (tap to edit). */
    @Composable
    fun InvoiceCartItem(dm: MPCartCourseDM, fragment: MPInvoiceAddEditFragment, rowHeight: Dp) {
        // A line without itemList draws nothing.
        val line = dm.itemList ?: return
        Row(
            Modifier.fillMaxWidth().height(rowHeight).padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f).clickable {
                // Quick and open items use their own rename dialog; all other lines use the
                // item-name dialog.
                if (line.isQuickItem() == 1 || line.isOpenItem() == 1) showQuickOrOpenItemNameDialog(dm) else showItemNameDialog(dm)
            }) {
                Text(line.name, fontSize = 14.sp)
                line.modstringbuilder?.let { Text(it.toString(), fontSize = 11.sp) }
            }
            // Goes through onItemDecreased's floor of 1.
            Text("-", Modifier.width(28.dp).clickable { cartItemDecreaseAction(fragment, dm).invoke(0) }, textAlign = TextAlign.Center)
            // Tapping the quantity opens an editor starting at the current value, 0 when null.
            Text(
                MPUtility.getFormattedQty(line.quantity ?: 0.0),
                Modifier.width(40.dp).clickable { QuantityEditAction(line.quantity ?: 0.0, fragment, dm).invoke() },
                textAlign = TextAlign.Center
            )
            Text("+", Modifier.width(28.dp).clickable { ItemIncreaseAction(fragment, dm).invoke(0) }, textAlign = TextAlign.Center)
            // Shows subTotal when present, otherwise price times quantity, with null quantity
            // counted as 1.
            Text(
                MPLocationManager.currencySymbol + String.format(Locale.US, "%.2f", line.subTotal ?: (line.itemPrice * (line.quantity ?: 1.0))),
                Modifier.width(90.dp).clickable { EditPriceAction(fragment, dm).invoke() },
                textAlign = TextAlign.End
            )
        }
    }
}
