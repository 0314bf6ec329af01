/*
 * Runs the new-charge sales screen: a fragment that hosts a Compose UI and implements the listener
 * interfaces that UI calls back into. The catalogue, search and customer lists, the cart rows, the
 * discount fields and the amounts on the pay screen are held as Compose snapshot state on the
 * fragment, so DashboardContent redraws when they change. The order itself lives in
 * MPAddOrderManager, and refreshData copies it back into cartData. Item taps pass a chain of
 * guards before MPItemManager adds them, and discount entry is checked against the current check
 * before it is attached at item or order level. Payment buttons copy the tendered and change
 * amounts from MPUtility's shared state and hand off to MPPaymentManager.
 */
package com.torsabex.charge.views.newcharge

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.userdefined.extrafields.MPUserDefinedExtraFieldCell
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPPrinterManager
import com.torsabex.charge.managers.MPTableManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.managers.MPWorldNetHelper
import com.torsabex.charge.model.MPCBCustomFieldModel
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCustomField
import com.torsabex.charge.model.cbmodels.CBCustomFieldOptions
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBDiscount
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.ChargeEnums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lambda given to the constructor is kept as openDrawer for the UI to call. The overriding
 * methods below are the callbacks of the five listener interfaces.
 */
class NewChargeFragment(internal val openDrawer: (() -> Unit)) : MPBaseFragment(),
    ChargeButtonListener,
    OnItemClickListener,
    DiscountListener, CatalogueListener, CustomerListener  {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    /**
     * Holds the change amount copied from MPUtility.tempChangeAmount when a payment starts, or
     * reset to 0.0 when the tender is capped or cleared. Only this class can write it; other code
     * can read it.
     */
    var changeAmount: Double = 0.0
        private set

    /**
     * Item and customer loading starts before the view is built, so the lists are already filling
     * when the Compose content first reads them. The customer refresh starts at offset 0 with an
     * empty filter in the background. A new ComposeView is created on each call instead of being
     * inflated from a layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fetchInitialItems()
        onCustomerRefresh(0,"",true)
        // Create on-the-fly
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            ChargeTheme {
                // DashboardContent is built with this fragment and then invoked inside the theme.
                DashboardContent(this)()
            }
        }
        return composeView
    }

    /**
     * Each return to the screen re-reads the cart, the order note, the customer and the discount
     * lists from the managers. The two MPUtility flags act as one-shot requests. When a customer
     * is now attached, the matching flag is cleared first, so a later resume does not repeat the
     * flow. The quick-charge price text is emptied, and then the invoice or card-on-file flow
     * continues. At most one of the two runs per resume, and the invoice flag is checked first.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        getAllDiscounts()
        if (MPUtility.generateInvoiveAfterCustSelect && MPAddOrderManager.getCurrentCustomer() != null) {
            MPUtility.generateInvoiveAfterCustSelect = false
            price.value=""
            onGenerateInvoiceClick()
        } else if (MPUtility.cardOnFileAfterCustSelect && MPAddOrderManager.getCurrentCustomer() != null) {
            MPUtility.cardOnFileAfterCustSelect = false
            price.value=""
            onCardonFileClick()
        }
    }

    //------------------------------------------------------------
    var customers = SnapshotStateList<MPCustomerDM>()
    /**
     * Holds the stored customer records behind the list; onCustomerSelect looks IDs up here.
     */
    var customersCB = SnapshotStateList<CBCustomer>()
    /** Filter of the most recent customer refresh; results for any other filter are not shown. */
    internal var requestedCustomerFilter = ""
    /**
     * The filter is recorded before the work is launched, so a slower earlier request that
     * finishes later finds a newer filter stored here. Each call starts its own IO coroutine on a
     * fresh scope that is not tied to the fragment's lifecycle. offSet and background are passed
     * through unchanged.
     */
    override fun onCustomerRefresh(offSet: Int, filterStr: String, background: Boolean?) {
        requestedCustomerFilter = filterStr
        CoroutineScope(Dispatchers.IO).launch { CustomerRefresh(this@NewChargeFragment, offSet, filterStr, background).refresh() }
    }

    /**
     * Set to -1 whenever a customer is chosen, just before the customer list is reloaded from
     * offset 0.
     */
    var previousOffset: Int = -1
    /**
     * first throws NoSuchElementException when the ID is not in customersCB, so the ID must come
     * from the loaded list. The shown customer is set from that match. The loop then finds the
     * same customer again, attaches it to the order and reloads the list from offset 0, and it
     * stops at the first match, so a customer listed twice is attached only once.
     */
    override fun onCustomerSelect(customerID: String) {
        val cus1 = customersCB.first { it.customerID == customerID }
        cust.value = cus1
        for (cus in customersCB) {
            if (cus.customerID == customerID) {
                MPAddOrderManager.attachCustomerToOrder(cus)
                previousOffset = -1
                onCustomerRefresh(0, "", true)
                break
            }

        }
    }
    //------------------------------------------------------------
    var searchTxt  = ""
    /**
     * The text is stored before the check because getPaginationItems reads searchTxt. A reload is
     * skipped only when both the previous and the new text are empty and results are already
     * loaded. For example, clearing an already empty box does nothing, while typing "a", or
     * clearing "a" back to empty, reloads from offset 0.
     */
    override fun onRefreshItems(searchTxt: String) {
        this.searchTxt = searchTxt
        if (previousFilter.isEmpty() && searchTxt.isEmpty() && searchItemsList.size > 0) {
            return
        } else {
            previousFilter = searchTxt
            getPaginationItems(0)
        }
    }
    //------------------------------------------------------------
    override fun onSaveClicked() {
        // For a quick-charge model, an order and reference number is requested before totals are
        // recalculated. The save then runs the discount-apply path through onStartVoidComp.
        var model = MPAddOrderManager.getAddItemModel()
        if (model != null && model.isQuickCharge()){
            MPAddOrderManager.getOrderNumberRefNumber()
        }
        MPAddOrderManager.refreshAllCalculation()
        onStartVoidComp()
    }
    //------------------------------------------------------------
    override fun clickToOpenEditPrice(itemDM: MPCartCourseDM?) {
        // The pad is prefilled with the line total, which is unit price times quantity rounded to
        // two places: 2.5 at quantity 3 gives 7.5. A missing row, a missing quantity or a zero
        // total opens the pad empty. ClickToOpenEditPriceListener is given the cart row.
        var editPrice = itemDM?.getItemList()?.itemPrice?: 0.0
        val qty = itemDM?.getItemList()?.quantity?: 0.0
        editPrice= (editPrice*qty).roundTo2Decimal()

        MPDialogManager.showAmountEnterDialog(localizedString(R.string.apply), localizedString(R.string.enter_amount), ClickToOpenEditPriceListener(itemDM), CBEnums.MPAmountPadType.NUMBERDECIMAL, if (!editPrice.isNilOrZero()) editPrice.toString() else "")
    }
    //------------------------------------------------------------
    var selectedItemId: String = ""
    override fun onHomeClick() {
        selectedItemId = ""
        fetchInitialItems()
    }

    /**
     * A null category stores an empty ID. The item list is then reloaded from offset 0 for that
     * ID.
     */
    override fun onCategoryClick(demoCatalogData: MPItemDM?) {
        selectedItemId = demoCatalogData?.itemID?:""
        getFurtherItems(0)
    }
    //------------------------------------------------------------
    var searchItemsList = SnapshotStateList<Pair<MPItemDM, CBItem>>()
    /**
     * Holds the pairs picked in the search view; onAddItemSave sends each of them through
     * onItemClickk.
     */
    var selectedItemsList = SnapshotStateList<Pair<MPItemDM, CBItem>>()
    /**
     * Holds the last search text that was loaded; onRefreshItems compares against it.
     */
    var previousFilter = ""
    /**
     * Each picked pair goes through the same guards as a single add, and each may be refused on
     * its own. Afterwards the isSelected marks on the search results are cleared.
     * selectedItemsList itself is not emptied here.
     */
    override fun onAddItemSave() {
        for (item in selectedItemsList) {
            onItemClickk(item)
        }
        for (itm in searchItemsList) {
            if (itm.first.isSelected) itm.first.isSelected = false
        }

    }
    override fun onAddItemSave(item: Pair<MPItemDM, CBItem>) {
        onItemClickk(item)
    }

    //------------------------------------------------------------
    internal val cartData = SnapshotStateList<MPCartCourseDM>()
    /**
     * Copies the order note, the cart rows and the customer from MPAddOrderManager into Compose
     * state. cartData is cleared and refilled with MPItemManager's filtered view of the check
     * list. A missing order gives an empty cart and a null customer, and the note keeps its last
     * value.
     */
    internal fun refreshData() {
        var order = MPAddOrderManager.getCurrentOrder()
        if (order!=null) { orderNote.value = order.orderNote?:"" }

        cartData.clear()
        cartData.addAll(MPItemManager.filterData(MPAddOrderManager.getCurrentOrder()?.checkList?: ArrayList()))
        cust.value = MPAddOrderManager.getCurrentCustomer()
    }

    //------------------------------------------------------------
    override fun onItemClick(item: MPItemDM?) {
        // Guards run in order, and each one stops the add with a toast or silently: a paid order,
        // a check that cannot take items, a row marked markItem86, a partly paid check, an order
        // holding a deposit or house-account item, and, for tracked stock, an empty shelf. The
        // item is looked up by ID in the current catalogue list. When it is not found, itm is null
        // and nothing is added, but refreshData still runs.
        MPPrinterManager.sendKitchenInProcess = false
        if (MPAddOrderManager.isOrderPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_cannot_be_modified))
            return
        }
        if (!MPAddOrderManager.canAddItemInCheck()) {
            QMessage.showToast(localizedString(R.string.items_can_not_be_added_now))
            return
        }

        MPPrinterManager.sendKitchenInProcess = false
        //Out of Stock
        val itm = this.currentMPItemDMList.firstOrNull { it.second.itemID==item?.itemID }?.second
        if (itm != null) {
            if (itm.markItem86==1) {
                QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
                return
            }
        }

        // A row whose isCategory() is 1 is not added here; everything below only runs for real
        // items.
        if (itm == null || itm.isCategory()!=1) {

            // A payment object for this same check with a nonzero paid amount blocks the add
            // without any message. onItemClickk has no such step.
            if (MPPaymentManager.getPaymentObject()?.checkID == MPAddOrderManager.getCurrentCheckID()
                && !MPPaymentManager.getPaymentObject()?.totalPaidAmount.isNilOrZero()) {
                return
            }

            if (MPCommonFunctions.isCustomerDepostEnabled() == 1 &&
                MPAddOrderManager.isOrderHavingDepositItem(MPAddOrderManager.getCurrentOrder())) {
                QMessage.showToast(localizedString(R.string.items_cannot))
                return
            }

            if (MPCommonFunctions.enableCustomerHouseAccount == 1 &&
                MPAddOrderManager.isOrderHavingHouseAccountItem(MPAddOrderManager.getCurrentOrder())) {
                QMessage.showToast(localizedString(R.string.items_cannot_be_added_in_house_account_order))
                return
            }

            // Open items go to a manager PIN prompt when disableAddingOpenItem is 1. Otherwise
            // they follow the normal privilege check in validateAddItemCart.
            if (itm != null && itm.isOpenItem() == 1) {

                if (MPCommonFunctions.disableAddingOpenItem == 1) {
                    performManagerPinScenarioForAddingOpenItem(itm)
                } else {
                    validateAddItemCart(itm, null)
                }
            } else {

                // Stock is checked only for tracked items whose enableNegativeQty is null or 0,
                // and only the first stock entry is read. A missing entry counts as 0.0, so when
                // disableItemOnZeroStock is 1 a qtyInHand of 0.0 or -2.0 blocks the add and 0.5
                // lets it through.
                if (itm != null && (itm.trackInventory == 1 && itm.enableNegativeQty.isNilOrZero())) {
                    val stockDM = itm.stockList.firstOrNull()
                    val inhands = stockDM?.qtyInHand?: 0.0
                    if (inhands <= 0 && MPCommonFunctions.disableItemOnZeroStock==1) {
                        QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
                        return
                    }
                }
                if (itm != null) { validateAddItemCart(itm, null)     }
            }
        }
        refreshData()
    }

    /**
     * Uses the same guard chain as onItemClick for a pair from the search list. The CBItem comes
     * straight from the pair, with no catalogue lookup and no partial-payment check.
     */
    private fun onItemClickk(item: Pair<MPItemDM, CBItem>) {
        MPPrinterManager.sendKitchenInProcess = false
        if (MPAddOrderManager.isOrderPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_cannot_be_modified))
            return
        }
        if (!MPAddOrderManager.canAddItemInCheck()) {
            QMessage.showToast(localizedString(R.string.items_can_not_be_added_now))
            return
        }

        MPPrinterManager.sendKitchenInProcess = false
        //Out of Stock
        val itm: CBItem? = item.second
        if (itm != null) {
            if (itm.markItem86==1) {
                QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
                return
            }
        }

        if (itm == null || itm.isCategory()!=1) {

            if (MPCommonFunctions.isCustomerDepostEnabled() == 1 &&
                MPAddOrderManager.isOrderHavingDepositItem(MPAddOrderManager.getCurrentOrder())) {
                QMessage.showToast(localizedString(R.string.items_cannot))
                return
            }

            if (MPCommonFunctions.enableCustomerHouseAccount == 1 &&
                MPAddOrderManager.isOrderHavingHouseAccountItem(MPAddOrderManager.getCurrentOrder())) {
                QMessage.showToast(localizedString(R.string.items_cannot_be_added_in_house_account_order))
                return
            }

            if (itm != null && itm.isOpenItem() == 1) {

                if (MPCommonFunctions.disableAddingOpenItem == 1) {
                    performManagerPinScenarioForAddingOpenItem(itm)
                } else {
                    validateAddItemCart(itm, null)
                }
            } else {

                if (itm != null && (itm.trackInventory == 1 && itm.enableNegativeQty.isNilOrZero())) {
                    val stockDM = itm.stockList.firstOrNull()
                    val inhands = stockDM?.qtyInHand?: 0.0
                    if (inhands <= 0 && MPCommonFunctions.disableItemOnZeroStock==1) {
                        QMessage.showToast(localizedString(R.string.this_item_is_out_of_stock))
                        return
                    }
                }
                if (itm != null) { validateAddItemCart(itm, null) }
            }
        }
        refreshData()
    }

    /**
     * When the item names an addCartPrivilege, it is added directly only if the employee's value
     * for that key is 0. Any other value sends it to the manager PIN prompt. An item without a
     * privilege name is added directly.
     */
    internal fun validateAddItemCart(item: CBItem, searchedUPC: String?) {
        if (!item.addCartPrivilege.isNullOrEmpty()) {
            if (MPEmployeeManager.getIntValueForKey(item.addCartPrivilege!!) == 0) {
                MPItemManager.startClickOfItemToAddItem(item, "", null)
            } else {
                performManagerPinScenarioForAddingItem(item, item.addCartPrivilege!!)
            }
        } else {
            MPItemManager.startClickOfItemToAddItem(item, "", null)
        }
    }

    /**
     * AddingItemManagerPinListener receives the privilege name and the item for the confirmation
     * dialog.
     */
    private fun performManagerPinScenarioForAddingItem(itm: CBItem, privName: String) {
        MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.manager_pin), localizedString(R.string.ok),
            localizedString(R.string.you_are_not_authorized_to_add_item),
            localizedString(R.string.open_item), AddingItemManagerPinListener(privName, itm))
    }

    /**
     * Only the positive button continues, to a manager PIN pad keyed by
     * disableAddingOpenItemInCart. ManagerPinOpenItemListener is given this fragment and the item.
     */
    private fun performManagerPinScenarioForAddingOpenItem(itm: CBItem) {
        MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.manager_pin), localizedString(R.string.ok),
            localizedString(R.string.you_are_not_authorized_to_add_open_item),
            localizedString(R.string.open_item), object : CommonListeners {
                override fun onPositive() {
                    MPDialogManager.showManagerPinPadDialog("disableAddingOpenItemInCart", 0, ManagerPinOpenItemListener(this@NewChargeFragment, itm))
                }
            })
    }

    /**
     * The + button adds one unit through the reorder path, with the default delta of 1.0.
     */
    override fun onItemIncreased(demoCartData: MPCartCourseDM) {
        clickDelegateToDoubleTapCell(demoCartData)
    }

    /**
     * A quantity at or below 1.0 is left alone, so such a line can only be removed with delete.
     * For example, 3 becomes 2, while 1 and 0.5 stay as they are.
     */
    override fun onItemDecreased(demoCartData: MPCartCourseDM) {
        val qty = demoCartData.getItemList()?.quantity ?: 0.0
        if (qty <= 1.0) {
            return
        }
        clickDelegateToDoubleTapCell(demoCartData, -1.0)
    }

    /**
     * Turns the absolute quantity typed in into a signed delta. With a current 2, entering 5
     * passes +3 and entering 1 passes -1. Zero, negative or unchanged entries do nothing.
     */
    override fun onChangeQuantity(qty: Double, demoCartData: MPCartCourseDM) {
        if (qty > 0.0) {
            val currentQty = demoCartData.getItemList()?.quantity ?: 0.0
            if (currentQty != qty) {
                if (currentQty < qty) {
                    clickDelegateToDoubleTapCell(demoCartData, qty - currentQty)
                } else {
                    clickDelegateToDoubleTapCell(demoCartData, -(currentQty - qty))
                }
            }
        }
    }

    /**
     * Applies a signed quantity change to one cart row through markItemReorder on the current
     * check, then recalculates all totals. Every refusal returns before anything changes.
     */
    private fun clickDelegateToDoubleTapCell(cartItem: MPCartCourseDM, newQt: Double = 1.0) {
        // A row held in MPCacheManager's temporary cart-item map is left unchanged, with no
        // message.
        if (MPCacheManager.getDictTempCartItem() != null) {
            if (MPCacheManager.getDictTempCartItem()!![cartItem.getItemList()?.cartID] != null) {
                return
            }
        }
        if (MPAddOrderManager.isOrderHavingDepositItem(MPAddOrderManager.getCurrentOrder())) {
            QMessage.showToast(localizedString(R.string.order_having_deposit_item_can_not_be_reordered))
            return
        }
        if (MPAddOrderManager.isOrderHavingHouseAccountItem(MPAddOrderManager.getCurrentOrder())) {
            QMessage.showToast(localizedString(R.string.house_account_item_cannot_be_reordered))
            return
        }
        val itemList = cartItem.getItemList()
        // Deposit, house-account and gift-card lines, and weighted lines, cannot change quantity this way.
        if (itemList?.itemType == MPAddOrderManager.ITEM_TYPE_DEPOSIT || itemList?.itemType == MPAddOrderManager.ITEM_TYPE_HOUSE_ACCOUNT || itemList?.itemType == MPAddOrderManager.ITEM_TYPE_GIFT_CARD || itemList?.enableWeight == 1) {
            QMessage.showToast(localizedString(R.string.quantity_cannot_be_increased_for_this_item))
            return
        }
        if (!MPAddOrderManager.canAddItemInCheck()) {
            QMessage.showToast(localizedString(R.string.order_can_not_be_modified_after_payment))
            return
        }
        if (itemList?.returnInProcess == 1) {
            QMessage.showToast(localizedString(R.string.item_cannot_be_reordered))
            return
        }
        // Rows with a non-empty arySNList are refused.
        if (!itemList?.arySNList.isNullOrEmpty()) {
            QMessage.showToast(localizedString(R.string.quantity_cannot_be_increased_for_serial_based_item))
            return
        }
        // A missing row ID or check ID is passed on as an empty string.
        MPAddOrderManager.markItemReorder(arrayListOf(itemList?.cartID ?: ""), MPAddOrderManager.getCurrentCheckID() ?: "", newQt)
        MPAddOrderManager.refreshAllCalculation()
    }

    /**
     * Removing a quick-charge line empties the price text first, even when the delete is then
     * refused. A closed check only shows a toast. Otherwise the row must still be in cartData, so
     * a row that is no longer shown is ignored.
     */
    override fun onItemDelete(item: MPCartCourseDM) {
        val itm = item.getItemList()
        if (itm?.isQuickItem() == 1) {
            price.value = ""
        }
        if (MPAddOrderManager.getCurrentCheck()?.isClosed() == 1) {
            QMessage.showToast(localizedString(R.string.order_is_in_transaction_mode))
        } else {
            if (cartData.firstOrNull { it.getItemList()?.cartID == item.getItemList()?.cartID }!=null) {
                confirmToDeleteCartItem(itm!!)
            }
        }
    }

    private fun confirmToDeleteCartItem(cbCart: CBCartTableCellItemDM) {
        privilegeToDeleteCartItem(cbCart)
    }

    private fun privilegeToDeleteCartItem(item: CBCartTableCellItemDM) {
        // isDecimal is true when the second value returned by rationalApproximationOf is above 1.
        // A quantity of exactly 1.0, or one where isDecimal is true, deletes the whole line at
        // once. Other quantities, such as 3.0 when isDecimal is false, open the quantity prompt.
        val isDecimal: Boolean = MPUtility.rationalApproximationOf(item.quantity ?: 0.0).second > 1.0
        if (!(item.quantity == 1.0 || isDecimal)) {
            showSelectQuantityPopupToDeleteItem(item, 0)
        } else {
            if (MPCacheManager.getDictTempCartItem()?.get(item.cartID) != null) {
                // Comes When Cart item is with modifier Item view
                MPItemManager.removeProductModifierView()
            } else {
                // The number of checks is taken before and after the removal. If removing the row
                // also dropped a check, for example 3 before and 2 after, the remaining checks are
                // renamed and the cart UI is refreshed.
                val beforeSizeOfChecks = MPAddOrderManager.getCurrentOrder()?.checkList?.size ?: 0
                MPAddOrderManager.removeCartItemListFromOrder(arrayListOf(item.cartID), MPAddOrderManager.getCurrentCheckID()?:"")
                val afterSizeOfChecks = MPAddOrderManager.getCurrentOrder()?.checkList?.size ?: 0
                if (beforeSizeOfChecks > afterSizeOfChecks) {
                    MPAddOrderManager.renameAllChecks()
                    MPAddOrderManager.updateCheckNames()
                    MPAddOrderManager.refreshCartUI()
                }
                // After each whole-line delete, the table lock is re-evaluated and an emptied bar
                // tab may be offered for deletion.
                MPTableManager.unlockTableIfValid()
                deleteTabAfterLastItemDelete()
            }
        }
    }

    /**
     * The prompt appears only when the cart is now empty, the order has a tab transaction ID and
     * its tabAmountAdjusted is null or 0. Yes starts the tab refund with an empty completion, so
     * the screen does nothing further on either result. No does nothing.
     */
    internal fun deleteTabAfterLastItemDelete() {
        if (!MPAddOrderManager.isCartEmpty()) {
            return
        }

        if (MPAddOrderManager.getCurrentOrder()?.tabTransactionID.isNullOrEmpty() ||
            !MPAddOrderManager.getCurrentOrder()?.tabAmountAdjusted.isNilOrZero()) {
            return
        }
        MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.yes), localizedString(R.string.no),
            localizedString(R.string.there_is_no_items_in_cart_so_do_you_want_to_delete_order),

            localizedString(R.string.delete_order), object : CommonListeners {
                override fun onPositive() {
                    doRefundForBarTab(barTabRefundCompletion = {})
                }

                override fun onNegative() {
                }
            })
    }

    /**
     * Repeats the tab conditions and reports false without calling the refund when they fail. On
     * success the order is marked as refunded before the completion runs, and the completion
     * receives the refund result either way.
     */
    private fun doRefundForBarTab(barTabRefundCompletion: (Boolean) -> Unit) {

        if (MPAddOrderManager.getCurrentOrder()?.tabTransactionID.isNullOrEmpty() ||
            !MPAddOrderManager.getCurrentOrder()?.tabAmountAdjusted.isNilOrZero()) {
            barTabRefundCompletion(false)
            return
        }
        MPExecutionManager.doRefundForTab(requireContext(), MPAddOrderManager.getCurrentOrder()?.tabTransactionID?: "",
            { isRefunded, transID, transactionObject ->
                if (isRefunded) {
                    markBarTabAmountRefunded()
                }
                barTabRefundCompletion(isRefunded)
            })
    }

    /**
     * Writes isBarTabRefunded = 1 to the tab's transaction-detail document, then sets
     * tabAmountAdjusted to 1 both in memory and on the order document. After that,
     * tabAmountAdjusted is no longer nil or zero, so all three tab methods here return early for
     * this order and no second refund starts.
     */
    private fun markBarTabAmountRefunded() {
        if (MPAddOrderManager.getCurrentOrder()?.tabTransactionID.isNullOrEmpty() ||
            !MPAddOrderManager.getCurrentOrder()?.tabAmountAdjusted.isNilOrZero()) {
            return
        }
        val order = MPAddOrderManager.getCurrentOrder()

        if (order?.tabTransactionID?.isNotEmpty() == true &&
            order?.tabAmountAdjusted.isNilOrZero()) {
            val updateDic = HashMap<String, Any>()
            updateDic["isBarTabRefunded"] = 1
            CouchbaseDBHelper.updateSeletedFieldInTransactionDetailDocument(order?.tabTransactionID!!, updateDic)
        }

        order?.tabAmountAdjusted = 1
        val updateDic = HashMap<String, Any>()
        updateDic["tabAmountAdjusted"] = 1

        CouchbaseDBHelper.updateSelectedKeysForOrderDocument(hashMapOf(order!!.orderID to updateDic))
    }

    /**
     * The prompt is prefilled with the quantity as a whole number, so 3.0 shows 3, and it is also
     * given the raw quantity. DeleteItemAmountListener receives the row and this fragment.
     */
    private fun showSelectQuantityPopupToDeleteItem(item: CBCartTableCellItemDM, indexPath: Int) {
        MPDialogManager.showAmountEnterDialog(localizedString(R.string.delete), localizedString(R.string.enter_quantity_delete), DeleteItemAmountListener(item, this),
            CBEnums.MPAmountPadType.NUMBER, (item.quantity ?: 0.0).roundTo2Decimal().toInt().toString(), item.quantity)
    }

    /**
     * The void/comp button applies the entered discount through the same path as save.
     */
    override fun onStartVoidComp() {
         clickDelegateTopViewSave()
    }

    /**
     * Holds the predefined discount picked from the list. When it is set, it wins over the typed
     * amount and percent fields in validateEnteredDiscount. resetValues and
     * onRemovePreSelectedDiscount clear it.
     */
    private var currentDiscount: CBDiscount? = null
    /**
     * Allows one discount per scope. With check mode on, any existing item-level discount blocks a
     * new one. Otherwise any existing order-level discount whose isCashDiscount is not 1 blocks
     * it, so an order holding only a cash discount can still take a new order-level one. The test
     * reads aryExistsDiscounts, which getPreAppliedDiscounts rebuilds on resume and after each add
     * or removal.
     */
    private fun clickDelegateTopViewSave() {
        if (aryExistsDiscounts.isNotEmpty() &&
            if (MPAddOrderManager.isCheckEnable()) aryExistsDiscounts.any { it.level == "item" }
            else aryExistsDiscounts.filter { it.isCashDiscount != 1 }.any { it.level == "order" }) {

            QMessage.showToast(localizedString(R.string.discount_is_already_applied_please_remove_to_apple_new_one))
            return
        } else {
            validateEnteredDiscount()
        }
    }

    /**
     * restoreEmptyOrder is set when an already invoiced order is sent to invoice validation. The
     * flag is cleared and the current order removed when this view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("New_Invoice","Entered_DestroyView")
        if (MPAddOrderManager.restoreEmptyOrder) {
            MPAddOrderManager.restoreEmptyOrder = false
            MPAddOrderManager.removeCurrentOrder()
        }

    }

    /**
     * Builds one CBCartDiscountAssociation from the first source present, in this order of
     * precedence: the chosen predefined discount, the amount field, then the percent field. It
     * then fills in the reason and employees, attaches the discount at item or order level, sets
     * the order back as current, hides the keyboard and checks whether the balance reached zero.
     * Any failed check shows a toast and returns before anything is attached.
     */
    internal fun validateEnteredDiscount() {
        val dict = hashMapOf("" to "")
        val objDis = CBCartDiscountAssociation().getObjectFromDictonary(dict)

        if (currentDiscount != null) {

            objDis.discountID = currentDiscount!!.discountID
            // discountValue starts at 0.0. PCT fills discountPercent and AMT fills discountPrice
            // from the discount's value, with the type compared after toUpper.
            objDis.discountValue = 0.0
            objDis.discountType = currentDiscount!!.discountType

            if (currentDiscount!!.discountType.toUpper() == "PCT") {
                objDis.discountPercent = currentDiscount!!.value
            } else if (currentDiscount!!.discountType.toUpper() == "AMT") {
                objDis.discountPrice = currentDiscount!!.value

                //Check Discount Amount not greater than order total
                var currentOrder = MPAddOrderManager.getCurrentOrder()
                if (currentOrder != null) {
                    val cCheck = MPAddOrderManager.getCheckFromOrder(currentOrder, MPAddOrderManager.getCurrentCheckID() ?: "")
                    if (cCheck != null) {
                        // Works out the tax still owed: when part of the check is paid, the tax
                        // share of the paid amount is removed. With tax 10, subtotal 100 and paid
                        // 50, that gives 10 - 0.1 * 50 = 5. An amount discount may not exceed the
                        // balance minus that tax, so a balance of 60 allows at most 55.
                        var taxAmount = cCheck.tax ?: 0.0
                        if ((cCheck.paidAmount ?: 0.0) > 0 && (cCheck.tax ?: 0.0) > 0) {
                            taxAmount = (cCheck.tax ?: 0.0) - (((cCheck.tax ?: 0.0) / (cCheck.subTotal ?: 0.0)) * (cCheck.paidAmount ?: 0.0))
                        }

                        if (((cCheck.balanceAmount ?: 0.0) - taxAmount) < (currentDiscount!!.value ?: 0.0)) {
                            QMessage.showToast(
                                localizedString(R.string.discount_cannot_be_greater_than_total_order_amt)
                            )
                            return
                        }
                    }
                }
            }

            objDis.name = currentDiscount!!.discountLabel
            objDis.applyType = "preDefined"
        } else if (txtDiscountAmt.value.text.isNotEmpty()) {
            // Amount DISCOUNT

            var amt = txtDiscountAmt.value.text.toDoubleOrNull()
            // Text that does not parse as a number gives null, and the apply is refused with the
            // same message as an empty field.
            if (amt != null) {
                //Check Discount Amount not greater than order total
                var currentOrder = MPAddOrderManager.getCurrentOrder()
                if (currentOrder != null) {
                    val cCheck = MPAddOrderManager.getCheckFromOrder(currentOrder, MPAddOrderManager.getCurrentCheckID() ?: "")
                    if (cCheck != null) {
                        // Applies the same balance-minus-unpaid-tax limit as for a predefined
                        // amount discount.
                        var taxAmount = (cCheck.tax ?: 0.0)
                        if ((cCheck.paidAmount ?: 0.0) > 0 && (cCheck.tax ?: 0.0) > 0) {
                            taxAmount = (cCheck.tax ?: 0.0) - (((cCheck.tax ?: 0.0) / (cCheck.subTotal ?: 0.0)) * (cCheck.paidAmount ?: 0.0))
                        }

                        if (((cCheck.balanceAmount ?: 0.0) - taxAmount) < amt) {
                            QMessage.showToast(localizedString(R.string.discount_cannot_be_greater_than_total_order_amt))
                            return
                        }
                    }
                }

                objDis.discountPrice = amt
                objDis.discountType = "AMT"
                objDis.applyType = "manual"
                // The label is the currency symbol followed by the rounded amount. Each manual
                // discount gets a new UUID, so two equal manual discounts stay separate.
                objDis.name = MPLocationManager.getCurrencySymbol() + amt.roundTo2Decimal()

                objDis.discountID = MPUtility.getUniqueUuid()
            } else {
                QMessage.showToast(localizedString(R.string.please_add_discount_to_apply))
                return
            }
        } else if (txtDiscountPercent.value.text.isNotEmpty()) {
            //PERCENT DISCOUNT

            var pct = txtDiscountPercent.value.text.toDoubleOrNull()
            if (pct != null) {
                // Only values above 100 are refused, so 100 itself is accepted.
                if (pct > 100) {
                    QMessage.showToast(localizedString(R.string.percent_discount_cannot_be_greater_than_100))
                    return
                }
                objDis.discountPercent = pct
                objDis.discountType = "PCT"
                objDis.applyType = "manual"
                objDis.name = pct.roundTo2Decimal().toString() + "%"
                objDis.discountID = MPUtility.getUniqueUuid()
            } else {
                QMessage.showToast(localizedString(R.string.please_add_discount_to_apply))
                return
            }
        } else {
            QMessage.showToast(localizedString(R.string.please_add_discount_to_apply))
            return
        }

        // A typed reason is always stored. A missing reason blocks the apply only when the
        // configuration key discountReasonRequired is 1.
        if (txtReason.value.text.isNotEmpty()) {
            objDis.reason = txtReason.value.text
        } else {

            if (MPConfigurationManager.getConfigurationIntValueForKey("discountReasonRequired", 0) == 1) {
                QMessage.showToast(localizedString(R.string.please_enter_discount_reason))
                return
            }
        }

        objDis.employeeID = MPEmployeeManager.getCurrentEmployeeID()
        objDis.roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
        // When a logged-in employee other than the order's creator applies the discount, the
        // creator's employee and role IDs are recorded on it and the current employee is recorded
        // as manager. When the current employee ID is empty, the current IDs are left as set
        // above.
        if (MPAddOrderManager.getCurrentOrder()?.createdBy != MPEmployeeManager.getCurrentEmployeeID() && !MPEmployeeManager.getCurrentEmployeeID().isEmpty()) {
            objDis.employeeID = MPAddOrderManager.getCurrentOrder()?.createdBy ?: ""
            objDis.roleID = MPAddOrderManager.getCurrentOrder()?.roleID ?: ""
            objDis.managerEmpID = MPEmployeeManager.getCurrentEmployeeID()
            objDis.managerRoleID = MPEmployeeManager.getCurrentEmployeeRoleID()
        }
        // In check mode the discount is item-level and covers the rows selected in getDictChecked.
        // Rows whose discountAllowed is null or 0 do not count toward the total an amount discount
        // is tested against. For example, selected rows of 20 (allowed) and 30 (not allowed) cap
        // an amount discount at 20.
        if (MPAddOrderManager.isCheckEnable()) {
            objDis.level = "item"
            val arrayIds: ArrayList<String> = ArrayList(MPAddOrderManager.getDictChecked().keys)


            var aryCart = MPAddOrderManager.getAllCartItemByCartID(arrayIds, MPAddOrderManager.getCurrentCheckID()?:"")

            //Check Discount Amount not greater than Selected Items total
            var msgRestrictedItems = ""
            var selectedItemTotal = 0.0
            aryCart.forEach { objCart ->

                if (objCart.discountAllowed.isNilOrZero()) {
                    if (msgRestrictedItems.isNotEmpty()) {
                        msgRestrictedItems += ", "
                    }
                    msgRestrictedItems += (objCart.name)
                } else {
                    selectedItemTotal += objCart.subTotal ?: 0.0
                }

            }
            if (objDis.discountType == "AMT" && (objDis.discountPrice ?: 0.0) > selectedItemTotal) {
                QMessage.showToast(localizedString(R.string.discount_cannot_be_greater_than_total_amount))
                return
            }

            // The form is reset and the applied discounts are re-read in the completion, after the
            // manager has attached the discount.
            MPAddOrderManager.addItemLevelDiscount(objDis, aryCart, MPAddOrderManager.getCurrentCheckID()?:"") {
                resetValues()
                getPreAppliedDiscounts()
            }

        } else {
            // At order level the discount goes to all cart rows of the current order through
            // addDiscountToAllCartItems.
            objDis.level = "order"
            var aryCart = MPAddOrderManager.getAllCartItemByOrder(MPAddOrderManager.getCurrentOrder()!!)

            var msgRestrictedItems = ""
            aryCart.forEach { objCart ->
                if (objCart.discountAllowed.isNilOrZero()) {
                    if (msgRestrictedItems.isNotEmpty()) {
                        msgRestrictedItems += ", "
                    }
                    msgRestrictedItems += (objCart.name)
                }
            }

            MPAddOrderManager.addDiscountToAllCartItems(objDis) {
                resetValues()
                getPreAppliedDiscounts()
            }
        }
        // The order is set back as current with both flags false once the discount call has been
        // made.
        val order = MPAddOrderManager.getCurrentOrder()
        if (order != null) {
            MPAddOrderManager.setCurrentOrder(order, false, false)
        }
        hideKeyboard(requireContext())
        checkForOrderFullDiscount()
    }

    /**
     * Refreshes the tendered amount on the pay screen first. If the current check's balance is
     * exactly 0.0, the check is closed as a zero-amount DISCOUNT payment. A transaction with
     * amounts of 0, force-close on and every type field set to DISCOUNT becomes a payment
     * document, is stored as the current payment and is passed to the after-payment handler.
     */
    private fun checkForOrderFullDiscount() {
        MPPaymentManager.refreshPayScreenTenderedAmount()
        val currentOrder = MPAddOrderManager.getCurrentOrder()
        if (currentOrder != null) {
            val checkObj = MPAddOrderManager.getCheckFromOrder(currentOrder, MPAddOrderManager.getCurrentCheckID() ?: "")
            if (checkObj != null && checkObj.balanceAmount == 0.0) {
                val transactionObject = MPTransactionObject()
                transactionObject.setCurrentAmount(0.0)
                transactionObject.setActualPaidAmount(0.0)
                transactionObject.setPaymentType(CBEnums.MPOrderPayType.DISCOUNT.rawValue)
                transactionObject.setCheckID(checkObj.checkID)
                transactionObject.setGateway(CBEnums.MPPaymentGateway.DISCOUNT)
                transactionObject.setCurrentOrder(currentOrder)
                transactionObject.setCurrentPayment(null)
                transactionObject.setForceCloseOrder(true)
                transactionObject.setOrderCloseType(CBEnums.MPPaidOrderMark.DISCOUNT)
                transactionObject.setTransactionType(CBEnums.MPTransactionType.DISCOUNT)
                transactionObject.setCurrentAction(CBEnums.MPTransactionAction.DISCOUNT)
                val paymentObject = MPPaymentManager.createATransactionDocument(transactionObject)
                MPPaymentManager.setPaymentObject(paymentObject.currentPayment)
                MPPaymentManager.handleCallBackAfterPayment(requireContext(), transactionObject)
            }
        }
    }

    /**
     * Reloads the location's predefined discounts and sorts them with SortingOrderComparator when
     * there are two or more. It then rebuilds the display rows in that order and refreshes the
     * applied ones. aryDiscounts keeps the CBDiscount objects so onPreDiscountSelect can find the
     * chosen one by ID.
     */
    private fun getAllDiscounts() {
        val val_Is_list = CouchbaseDBHelper.getDiscountsForLocation(MPLocationManager.getLocationID())
        aryDiscounts.clear()
        aryDiscounts.addAll(val_Is_list)
        if (val_Is_list.size > 1) {
            aryDiscounts.sortWith( SortingOrderComparator())
        }
        createDiscountItemsFromArray(aryDiscounts)
        getPreAppliedDiscounts()
    }

    /**
     * Each display row carries only the discount's ID and label.
     */
    private fun createDiscountItemsFromArray(aryDiscounts: ArrayList<CBDiscount>) {
        aryDisplayPreDiscount.clear()
        aryDiscounts.forEach { dis ->
            var disDM = MPPredefinedDiscountItemDM()
            disDM.id = dis.discountID
            disDM.name = dis.discountLabel
            aryDisplayPreDiscount.add(disDM)
        }
    }

    /**
     * Marks only the row whose ID matches as selected and clears the others. Each row is removed
     * and reinserted at its own index, so the SnapshotStateList itself reports a change even
     * though the same object comes back. An ID that matches no row leaves every row unselected and
     * currentDiscount null.
     */
    override fun onPreDiscountSelect(dataModel: MPPredefinedDiscountItemDM?) {
        aryDisplayPreDiscount.indices.forEach { index ->
            if (aryDisplayPreDiscount[index].id == (dataModel?.id ?: "")) {
                val isData = aryDisplayPreDiscount[index]
                isData.isSelected = true
                aryDisplayPreDiscount.removeAt(index)
                aryDisplayPreDiscount.add(index, isData)
            } else {
                val isData = aryDisplayPreDiscount[index]
                isData.isSelected = false
                aryDisplayPreDiscount.removeAt(index)
                aryDisplayPreDiscount.add(index, isData)
            }
        }

        currentDiscount = aryDiscounts.firstOrNull { it.discountID == dataModel?.id }
    }

    /**
     * Clears the three text fields and the chosen predefined discount, and unmarks every display
     * row with the same remove-and-reinsert step.
     */
    private fun resetValues() {
        txtDiscountAmt.value = TextFieldValue("")
        txtDiscountPercent.value = TextFieldValue("")
        txtReason.value = TextFieldValue("")
        currentDiscount = null

        aryDisplayPreDiscount.indices.forEach { index ->

            val isData = aryDisplayPreDiscount[index]
            isData.isSelected = false
            aryDisplayPreDiscount.removeAt(index)
            aryDisplayPreDiscount.add(index, isData)
        }
    }

    /**
     * Display rows are touched only when a predefined discount was chosen; currentDiscount is
     * cleared either way.
     */
    override fun onRemovePreSelectedDiscount() {
        if (currentDiscount != null) {
            aryDisplayPreDiscount.indices.forEach { index ->
                val isData = aryDisplayPreDiscount[index]
                isData.isSelected = false
                aryDisplayPreDiscount.removeAt(index)
                aryDisplayPreDiscount.add(index, isData)
            }
        }

        currentDiscount = null
    }

    /**
     * Labels show the value, not the discount's name: PCT as the rounded percent with a % sign,
     * AMT as the currency symbol plus the rounded price, and any other type as empty text. The ID
     * is kept so onRemoveDiscount can find the association again.
     */
    private fun addExistingDiscounts(aryDiscounts: ArrayList<CBCartDiscountAssociation>) {
        aryDisplayExistsDiscount.clear()

        aryDiscounts.forEach { dis ->
            var item = MPPredefinedDiscountItemDM()
            var prefix = ""

            item.name = if (dis.discountType.toUpper() == "PCT") {
                prefix= dis.discountPercent?.roundTo2Decimal().toString() + "%"
                prefix
            } else if (dis.discountType.toUpper() == "AMT") {
                prefix= MPLocationManager.getCurrencySymbol().toString() +
                dis.discountPrice?.roundTo2Decimal()
                prefix
            }else {
                prefix = ""
                prefix
            }

            item.id = dis.discountID
            aryDisplayExistsDiscount.add(item)
        }
    }

    /**
     * Rebuilds aryExistsDiscounts, which the one-discount rule and removal rely on, and the
     * display rows from the manager. In check mode these are the item-level discounts on the
     * selected rows; otherwise they are the distinct order-level discounts on the current check.
     * Duplicates are collapsed first. Outside check mode with no current order, both lists keep
     * their old contents. The same display list object is returned each time.
     */
    fun getPreAppliedDiscounts(): SnapshotStateList<MPPredefinedDiscountItemDM> {
        if (MPAddOrderManager.isCheckEnable()) {
            val dictSelectedItems: ArrayList<String> = ArrayList(MPAddOrderManager.getDictChecked().keys)

            val aryCart =
                MPAddOrderManager.getAllCartItemByCartID(
                    dictSelectedItems,
                    MPAddOrderManager.getCurrentCheckID()?:""
                )

            // getAllDiscountsForItems
            val aryDisTemp =
                MPAddOrderManager.getAllItemLevelDiscountsForItems(aryCart)

            aryExistsDiscounts.clear()

            var filterArray = filterDuplicateDiscount(aryDisTemp)
            aryExistsDiscounts.addAll(filterArray)
            addExistingDiscounts(filterArray)
        } else {
            var currentOrder = MPAddOrderManager.getCurrentOrder()
            if (currentOrder != null) {
                val aryDisTemp = MPAddOrderManager.getDistinctOrderLevelDiscountFromOrder (currentOrder, MPAddOrderManager.getCurrentCheckID()?:"")
                var filterArray = filterDuplicateDiscount(aryDisTemp)
                aryExistsDiscounts.clear()
                aryExistsDiscounts.addAll(filterArray)
                addExistingDiscounts(filterArray)
            }

        }
        return aryDisplayExistsDiscount
    }

    /**
     * Keeps one entry per pair of discount ID and whole second of dateApplied, which is converted
     * to Int and divided by 1000; the first entry wins and the order is kept. For example, 5200
     * and 5900 both give 5, so the second copy of that discount is dropped, while 6100 gives 6 and
     * stays. A null dateApplied counts as 0, and an empty list is returned as is.
     */
    private fun filterDuplicateDiscount(aryDiscounts: ArrayList<CBCartDiscountAssociation>): ArrayList<CBCartDiscountAssociation> {
        if (aryDiscounts.isEmpty()) {
            return aryDiscounts
        }
        val aryCheckDis = ArrayList<CBCartDiscountAssociation>()
        val hashTable: HashMap<String, CBCartDiscountAssociation?> = HashMap<String, CBCartDiscountAssociation?>()
        aryDiscounts.forEach { value ->

            val txTime: Int = (value.dateApplied ?: 0).toInt() / 1000
            val key: String = value.discountID + ":" + txTime

            if (hashTable[key] == null) {
                hashTable[key] = value
                aryCheckDis.add(value)
            }
        }
        return aryCheckDis
    }

    /**
     * Finds the first applied association with this ID and removes it with the item-level or
     * order-level remover that matches the mode. An unknown ID removes nothing, but the list is
     * still refreshed.
     */
    override fun onRemoveDiscount(dataModel: MPPredefinedDiscountItemDM?) {
        val orderDis = aryExistsDiscounts.firstOrNull{ it.discountID == dataModel?.id }

        if (MPAddOrderManager.isCheckEnable()) {
            if (orderDis != null) {
                MPAddOrderManager.removeItemLevelDiscountFromCart (orderDis, MPAddOrderManager.getCurrentCheckID()?:"")
            }
        } else {
            if (orderDis != null) {
                MPAddOrderManager.removeDiscountFromCart(orderDis, MPAddOrderManager.getCurrentCheckID()?:"")
            }
        }

        getPreAppliedDiscounts()
    }

    private var currentAction: CBEnums.MPSaleScreenAction = CBEnums.MPSaleScreenAction.SALE
    private var isCashEnabled = (MPCommonFunctions.disableCashPayment == 0)
    private var isCreditPaymentEnabled =
        (MPConfigurationManager.getConfigurationIntValueForKey("showCreditPaymentOption", 1) == 1)

    private var isRefund = false
    private var isPayOnlyEnabled = MPCommonFunctions.isPayOnlyEnabled() && !isRefund
    private val enteredAmountStr = StringBuilder()
    private var selectedTenderType = "credit"
    /**
     * Holds the amount being paid now. It is copied from MPUtility.tempTenderedAmount, or capped
     * at the check balance, before each payment flow, and getPayScreenTopViewAmount reads it back.
     */
    var tenderedAmount:Double = 0.0
    private var cartTotalAmount =0.0

    /**
     * The dashboard is told this payment is not by card before the cash flow starts. setFromCard
     * is called only when the top activity is an MPDashScreen.
     */
    override fun onCashClick() {
        val topActivity = MPUtility.getTopActivity()
        if (topActivity is MPDashScreen) {
            topActivity.setFromCard(false)
        }
        handleCashFlow()
    }

    /**
     * Card payments need a terminal. Without one, the terminal dialog is shown and the same steps
     * run in its callback.
     */
    override fun onCreditClick() {
        if (MPTerminalManager.getTerminalObject() != null) {
            val topActivity = MPUtility.getTopActivity()
            if (topActivity is MPDashScreen) {
                topActivity.setFromCard(true)
            }
            handleCreditFlow(false, false)
        } else {
            MPDialogManager.showTerminalDialog {
                val topActivity = MPUtility.getTopActivity()
                if (topActivity is MPDashScreen) {
                    topActivity.setFromCard(true)
                }
                handleCreditFlow(false, false)
            }
        }
    }

    /**
     * When isManualGatewayWorldNet is true, type is 2 and cash discount is enabled and set up, the
     * tender and change are zeroed and the shared done values are left as they are. Otherwise the
     * usual balance cap applies. type is also passed on as the gateway type.
     */
    override fun onManualClick(type: Int?) {
        if (MPPaymentManager.isManualGatewayWorldNet() && type == 2 &&
            MPCommonFunctions.enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
            tenderedAmount = 0.0
            changeAmount = 0.0
        } else {
            //CHECK FOR VALID TENDER AMOUNT & MAX AMOUNT
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.getCurrentCheckBalance()) {
                // A tender above the balance is capped at the balance with no change, and the
                // shared done values are zeroed. With balance 40 and tendered 50, tenderedAmount
                // becomes 40 and change 0. Otherwise the temp values are copied into both the done
                // values and these fields.
                tenderedAmount = MPAddOrderManager.getCurrentCheckBalance()
                changeAmount = 0.0

                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value

                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }
        }
        val topActivity = MPUtility.getTopActivity()
        if (topActivity is MPDashScreen) {
            topActivity.setFromCard(true)
        }
        manualCreditClicked(true, type)
    }

    /**
     * Shows the loader, assigns order and reference numbers and recalculates totals, then builds
     * the QR payment link for the current order on an IO coroutine. The link is built only when
     * there is both a top activity and a current order.
     */
    override fun onQRClick() {
        QMessage.showLoader("Generating QR Code...")
        MPAddOrderManager.getOrderNumberRefNumber()
        MPAddOrderManager.refreshAllCalculation()
        val topActivity = MPUtility.getTopActivity()
        if (topActivity != null) {
            val currentOrder = MPAddOrderManager.getCurrentOrder()
            if (currentOrder != null) {
                CoroutineScope(Dispatchers.IO).launch { showQrPaymentLink(currentOrder, topActivity) }
            }
        }
    }

    /**
     * Runs the same steps as onQRClick but builds the ACH link instead.
     */
    override fun onQRACHClick() {
        QMessage.showLoader("Generating QR Code...")
        MPAddOrderManager.getOrderNumberRefNumber()
        MPAddOrderManager.refreshAllCalculation()
        val topActivity = MPUtility.getTopActivity()
        if (topActivity != null) {
            val currentOrder = MPAddOrderManager.getCurrentOrder()
            if (currentOrder != null) {
                CoroutineScope(Dispatchers.IO).launch { showAchPaymentLink(currentOrder, topActivity) }
            }
        }
    }

    /**
     * Refused with a toast for a paid order or an empty cart; otherwise the amount popup opens.
     * onResume comes here after a customer is picked when cardOnFileAfterCustSelect is set.
     */
    override fun onCardonFileClick() {
        if (MPPaymentManager.isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
            return
        }
        if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        MPPaymentManager.showResaleAmountPopup(requireActivity())
    }

    private fun handleCashFlow() {
        validateTransaction(CBEnums.MPOrderPayType.CASH)
    }

    /**
     * True only for the two gift-card sale actions, issue and reload.
     */
    fun isPayingForGiftCard(): Boolean {
        return currentAction == CBEnums.MPSaleScreenAction.SALE_GIFT_CARD_ISSUE || currentAction == CBEnums.MPSaleScreenAction.SALE_GIFT_CARD_RELOAD
    }

    private fun handleCreditFlow(bShowTerminalChooser: Boolean, keeporder: Boolean) {
        validateTransaction(CBEnums.MPOrderPayType.CREDIT_CARD)
    }

    /**
     * Zeroes the local tender state at the start of every validateTransaction, so each payment
     * starts from the shared MPUtility values.
     */
    private fun clearTenderAmount() {
        this.enteredAmountStr.setLength(0)
        tenderedAmount = 0.0
        changeAmount = 0.0
        cartTotalAmount = 0.0

    }

    /**
     * Splits by payment type after clearing and recalculating. Cash with cash discount set up
     * starts from a zero tender. Other cash copies the shared tendered and change amounts without
     * a cap, so an overpayment passes through with its change. A card payment applies the balance
     * cap and then continues through startCreditFlow.
     */
    private fun validateTransaction(paymentType: CBEnums.MPOrderPayType) {
        //REFRESH PAY SCREEN
        clearTenderAmount()
        MPAddOrderManager.refreshAllCalculation()

        if (paymentType == CBEnums.MPOrderPayType.CASH) {
            if (MPCommonFunctions.enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
                startCashFlow(0.0, 0.0)
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value

                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value

                startCashFlow(tenderedAmount, changeAmount)
            }
        } else {
            //CHECK FOR VALID TENDER AMOUNT & MAX AMOUNT
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.getCurrentCheckBalance()) {
                tenderedAmount = MPAddOrderManager.getCurrentCheckBalance()
                changeAmount = 0.0

                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value

                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }
            startCreditFlow()
        }

    }

    /**
     * All three branches make the same call; they separate exact or partial cash, overpaying, and
     * a zero tender. With balance 30, a tender of 20 or 30 takes the first branch, 50 the second
     * and 0 the third.
     */
    private fun startCashFlow(cashTenderedAmount: Double, changeAmount: Double) {
        if (cashTenderedAmount > 0 && cashTenderedAmount <= MPAddOrderManager.getCurrentCheckBalance()) {
            //********--*EXACT CASH*--********//
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)
        } else if (cashTenderedAmount > MPAddOrderManager.getCurrentCheckBalance()) {
            var checkBalance = MPAddOrderManager.getCurrentCheckBalance()
            //PAYING MORE THAN DUE AMOUNT
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)
        } else {
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)

        }
    }

    /**
     * Sets the gateway type and the card entry type, then starts the credit-card gateway for a
     * SALE. Manual entry is chosen only when isCreditManual is exactly true, so null counts as not
     * manual.
     */
    private fun manualCreditClicked(isCreditManual: Boolean? = false, type: Int? = 0) {
        MPWorldNetHelper.setGatewayType(type)
        if (isCreditManual == true) {
            MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL);
        } else {
            MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.NONE);
        }
        //********--*CREDIT CARD*--********//
        MPPaymentManager.initializePaymentGatway( requireContext(), CBEnums.MPOrderPayType.CREDIT_CARD,
            CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(
                CBEnums.MPPaymentGatewayType.CREDIT))
    }

    /**
     * The context is cast to MPDashScreen, so this only works while hosted there. Card entry with
     * entry type NONE follows only when the callback reports true; false stops without a message.
     */
    private fun startCreditFlow() {
            MPPaymentManager.checkForUserdefinedCreditPayment(requireContext() as MPDashScreen) { requirePinToGoAhead ->
                if (!requirePinToGoAhead) {
                    return@checkForUserdefinedCreditPayment
                }
                manualCreditClicked()
            }
    }

    //CUSTOM FIELD UPDATE START
    internal val orderNote = mutableStateOf<String>("")
    /**
     * The card entry type is reset to NONE before any check. Paid orders and empty carts are
     * refused, the tender cap is applied, and then the list of user-defined payments opens.
     */
    override fun onUserDefinedClick() {
        //IF CHECK IS ALREADY PAID
        MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.NONE)
        if (MPPaymentManager.isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
            return
        }
        if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        //CHECK FOR VALID TENDER AMOUNT & MAX AMOUNT
        if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.getCurrentCheckBalance()) {
            tenderedAmount = MPAddOrderManager.getCurrentCheckBalance()
            changeAmount = 0.0

            MPUtility.tempDoneTenderedAmount.value = 0.0
            MPUtility.tempDoneChangeAmount.value = 0.0
        } else {
            MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
            MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value

            tenderedAmount = MPUtility.tempTenderedAmount.value
            changeAmount = MPUtility.tempChangeAmount.value
        }
        MPPaymentManager.showUserDefinedPaymentPopup(requireActivity())
    }

    /**
     * A pay option without a userDefined entry does nothing. Otherwise the tender is capped and
     * that user-defined tender starts.
     */
    override fun onUserDefinedPaymentClick(item: MPPayOptionDM) {
        if (item.userDefined != null) {

            //CHECK FOR VALID TENDER AMOUNT & MAX AMOUNT
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.getCurrentCheckBalance()) {
                tenderedAmount = MPAddOrderManager.getCurrentCheckBalance()
                changeAmount = 0.0

                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value

                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }
            MPPaymentManager.userDefinedTender(requireActivity(), item.userDefined!!)
        }
    }

    /**
     * Returns the last tender set by a payment flow, or 0.0 after clearTenderAmount.
     */
    fun getPayScreenTopViewAmount() = tenderedAmount

    /**
     * An already invoiced order goes straight to invoice validation, with restoreEmptyOrder set so
     * onDestroyView removes it later. Otherwise the location's INVOICE_PAYMENT custom fields
     * decide what is shown. When there are any, a form opens with a required net-terms dropdown
     * followed by those fields; when there are none, only a list of net terms is offered.
     */
    override fun onGenerateInvoiceClick() {

        if (MPAddOrderManager.getCurrentOrder()?.isInvoiced() == 1) {
            //ALREADY INVOICED ORDER
            MPAddOrderManager.restoreEmptyOrder = true
            ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.NEW_INVOICE.rawValue

            MPPaymentManager.performInvoiceValidation()
            return
        }

        var invoiceFields = ArrayList<CBCustomField>()
        // Only custom fields whose type is INVOICE_PAYMENT are kept.
        CouchbaseDBHelper.getCustomFieldsMethod(MPLocationManager.getLocationID()).forEach {
            if (it.cfType == CBEnums.MPCustomFieldType.INVOICE_PAYMENT.rawValue)
                invoiceFields.add(it)
        }

        if (invoiceFields.isNotEmpty()) {
            //FETCH NET TERM
            var netTerm = MPCustomFieldDM()
            // The net-terms field is always first in the form and required. Its options are the
            // day counts of the cached terms, with 5 used where termDays is null.
            netTerm.required = 1
            netTerm.displayLabel = "Select Net Terms"
            netTerm.fieldName = "netterms"
            netTerm.dataType =  MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.DROPDOWN.rawValue

            val netData = MPCacheManager.getNetTerms()
            var netDropData = ArrayList<CBCustomFieldOptions>()
            netData.forEach {
                var dropData = CBCustomFieldOptions()
                dropData.displayName = (it.termDays ?: 5).toString()
                netDropData.add(dropData)
            }
            netTerm.dropDownList = netDropData
            //ARRAYLIST FOR CUSTOM FIELDS
            var dataList = ArrayList<MPCustomFieldDM>()
            dataList.add(netTerm)

            invoiceFields.forEach { itm ->

                var custom = MPCustomFieldDM()
                custom.required = itm.isRequired()
                custom.displayLabel = itm.displayLabel
                custom.fieldName = itm.fieldName
                custom.custFieldID = itm.customFieldID
                custom.dataType = itm.dataType
                custom.maxDigits = itm.maxDigits
                dataList.add(custom)
            }

            // The form's answers go onto the order before the invoice is validated.
            MPDialogManager.showCustomFieldForm(dataList, GenerateInvoiceCustomFieldsAction(invoiceFields))

        } else {
            // The same day counts label a plain list dialog, shown only when there is a top
            // activity. NetTermsItemSelectListener receives the full term list.
            val netData = MPCacheManager.getNetTerms()
            val netName = arrayListOf<String>()
            netData.forEach {
                netName.add((it.termDays ?: 5).toString())
            }

            val topActivity = MPUtility.getTopActivity()
            if (topActivity != null) {
                MPDialogManager.showCommonListDialog(
                    netName,
                    "Select Net Terms",
                    -1,
                    topActivity,
                    NetTermsItemSelectListener(netData))
            }
        }

    }

    //CUSTOM FIELD IMPLEMENTATION END
    private fun fetchInitialItems() {
        // Clears the category label, then replaces the catalogue list with the super-categories
        // when MPItemManager calls back.
        categorySelected.value = TextFieldValue("")
        MPItemManager.getAllSuperCategories {
            currentMPItemDMList.clear()
            currentMPItemDMList.addAll(it)
        }
    }

    /**
     * Loads a page of items for selectedItemId; FurtherItemsHandler is given the offset and the
     * catalogue list to update.
     */
    fun getFurtherItems(offSet: Int) {

        MPItemManager.getAllItems(offSet, selectedItemId) { FurtherItemsHandler(offSet, currentMPItemDMList).invoke(it) }

    }

    /**
     * Loads a page of search results for searchTxt starting at offSet; PaginationItemsHandler is
     * given the offset and searchItemsList.
     */
    internal fun getPaginationItems(offSet: Int){

        MPItemManager.getAllItems(null, offSet, searchTxt, false, true ,PaginationItemsHandler(offSet, searchItemsList))
    }

    /**
     * Holds the quick-charge price text. It is emptied when a quick item is deleted or when an
     * invoice or card-on-file flow resumes.
     */
    internal val price = mutableStateOf<String>("")
    internal val categorySelected = mutableStateOf<TextFieldValue>(TextFieldValue(""))
    /**
     * Holds the catalogue pairs shown in the grid; onItemClick looks a tapped item up here by ID.
     */
    internal val currentMPItemDMList = mutableStateListOf<Pair<MPItemDM, CBItem>>()
    /**
     * Seeded from the current customer when the fragment is built, then updated by refreshData and
     * onCustomerSelect.
     */
    internal var cust = mutableStateOf<CBCustomer?>(MPAddOrderManager.getCurrentCustomer())
    /**
     * Holds the sub-screen index, which starts at 0 and changes only through selectScreen.
     */
    internal var visibleLayGlobal = mutableStateOf<Int>(0)
    /**
     * Side-menu clicks are enabled once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MPUtility.enableSideMenuClick = true
    }

    fun selectScreen(screen : Int) {
        visibleLayGlobal.value = screen
    }
    ////////////Discount Variables Are Here
    internal val aryDisplayPreDiscount = SnapshotStateList<MPPredefinedDiscountItemDM>()
    /**
     * Holds the rows for discounts already applied, rebuilt by addExistingDiscounts and returned
     * by getPreAppliedDiscounts.
     */
    val aryDisplayExistsDiscount = SnapshotStateList<MPPredefinedDiscountItemDM>()
    /**
     * The amount field is read only when no predefined discount is chosen.
     */
    internal val txtDiscountAmt = mutableStateOf<TextFieldValue>(TextFieldValue(""))
    /**
     * The percent field is read only when neither a predefined discount nor an amount is given.
     */
    internal val txtDiscountPercent = mutableStateOf<TextFieldValue>(TextFieldValue(""))
    /**
     * Holds the applied discount associations behind aryDisplayExistsDiscount, index for index
     * with it.
     */
    private val aryExistsDiscounts = ArrayList<CBCartDiscountAssociation>()
    /**
     * Holds the location's predefined discounts, in the same order as aryDisplayPreDiscount.
     */
    private val aryDiscounts  = ArrayList<CBDiscount>()
    internal val txtReason = mutableStateOf<TextFieldValue>(TextFieldValue(""))
}
