package com.torsabex.charge.managers

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.newinvoice.MPInvoiceAddEditFragment
import kotlin.math.abs

/**
 * Holds the one order being worked on (its checks, cart lines and customer), keeps its totals
 * and writes it to the local database.
 *
 * Callers read most state both as a property and through get/set functions, so each such
 * property has its JVM accessor renamed and a plain function beside it.
 */
object MPAddOrderManager {

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    @get:JvmName("currentOrderValue")
    var currentOrder: CBOrder? = null
        private set

    fun getCurrentOrder(): CBOrder? = currentOrder

    @get:JvmName("currentCustomerValue")
    @set:JvmName("currentCustomerSet")
    var currentCustomer: CBCustomer? = null

    fun setCurrentCustomer(customer: CBCustomer?) {
        currentCustomer = customer
    }

    fun getCurrentCustomer(): CBCustomer? = currentCustomer

    /** ID of the check the screen works on; the first check when none was chosen. */
    @get:JvmName("currentCheckIDValue")
    var currentCheckID: String? = null

    fun getCurrentCheckID(): String? = currentCheckID

    @get:JvmName("currentCheckValue")
    val currentCheck: CBCheck?
        get() = currentOrder?.let { getCheckFromOrder(it, currentCheckID ?: "") }

    fun getCurrentCheck(): CBCheck? = currentCheck

    @get:JvmName("currentCheckBalanceValue")
    val currentCheckBalance: Double
        get() = (currentCheck?.balanceAmount ?: 0.0).roundTo2Decimal()

    fun getCurrentCheckBalance(): Double = currentCheckBalance

    /** The model of the item being added (quick charge, gift card, open item). */
    @get:JvmName("addItemModelValue")
    var addItemModel: MPAddItemModel? = null

    fun getAddItemModel(): MPAddItemModel? = addItemModel

    /** Reading it gives the current order its order and reference numbers when it has none. */
    @get:JvmName("orderNumberRefNumberValue")
    val orderNumberRefNumber: Pair<String, String>?
        get() = getOrderNumberRefNumber()

    fun getOrderNumberRefNumber(): Pair<String, String>? {
        val order = currentOrder ?: return null
        if (order.orderNumber.isNullOrEmpty() || order.refNumber.isNullOrEmpty()) {
            val (orderNumber, refNumber) = CouchbaseDBHelper.generateOrderAndRefNumber(
                MPLocationManager.locationID, MPTerminalManager.terminalID, MPEmployeeManager.currentEmployeeID
            )
            if (order.orderNumber.isNullOrEmpty()) {
                order.orderNumber = orderNumber.toString()
            }
            if (order.refNumber.isNullOrEmpty()) {
                order.refNumber = refNumber.toString()
            }
            saveCurrentOrder()
        }
        return Pair(order.orderNumber ?: "", order.refNumber ?: "")
    }

    /** The order the screen has started: the current one, else the one put on hold. */
    @get:JvmName("anyInitiatedOrderValue")
    val anyInitiatedOrder: CBOrder?
        get() = currentOrder ?: orderOnHold

    fun getAnyInitiatedOrder(): CBOrder? = anyInitiatedOrder

    @set:JvmName("orderOnHoldValue")
    var orderOnHold: CBOrder? = null

    fun setOrderOnHold(order: CBOrder) {
        orderOnHold = order
    }

    @set:JvmName("customerOnHoldValue")
    var customerOnHold: CBCustomer? = null

    fun setCustomerOnHold(customer: CBCustomer) {
        customerOnHold = customer
    }

    /** Set while an invoice is paid from the screen: ending that order brings back the held one. */
    @set:JvmName("resetOnPreviousOrderValue")
    var resetOnPreviousOrder: Boolean = false

    fun setResetOnPreviousOrder(reset: Boolean) {
        resetOnPreviousOrder = reset
    }

    /** True while the invoice screen shows the order of the invoice being edited. */
    var resetOnPreviousOrderGI: Boolean = false

    @set:JvmName("restoreEmptyOrderValue")
    var restoreEmptyOrder: Boolean = false

    fun setRestoreEmptyOrder(restore: Boolean) {
        restoreEmptyOrder = restore
    }

    /** Line the last stock check refused; the cart marks it. */
    @set:JvmName("inventoryErrorMessageForItemValue")
    var inventoryErrorMessageForItem: CBCart? = null

    fun setInventoryErrorMessageForItem(item: CBCart) {
        inventoryErrorMessageForItem = item
        refreshCartUI()
    }

    @get:JvmName("isOrderPartiallyPaidValue")
    val isOrderPartiallyPaid: Boolean
        get() = isOrderPartiallyPaid(currentOrder)

    fun isOrderPartiallyPaid(order: CBOrder? = currentOrder): Boolean {
        if (order == null) return false
        return (order.paidAmount ?: 0.0).roundTo2Decimal() > 0.0 || order.checkList?.any { (it.paidAmount ?: 0.0).roundTo2Decimal() > 0.0 } == true
    }

    private var updateInvoiceOrder = false
    private var updateInvoiceOrders: CBOrder? = null

    fun getUpdateInvoiceOrder(): Boolean = updateInvoiceOrder

    fun setUpdateInvoiceOrder(update: Boolean) {
        updateInvoiceOrder = update
    }

    fun getUpdateInvoiceOrders(): CBOrder? = updateInvoiceOrders

    fun setUpdateInvoiceOrders(order: CBOrder?) {
        updateInvoiceOrders = order
    }

    /** Cart lines picked on the cart (cartID -> line); item discounts apply to them. */
    private val dictChecked = HashMap<String, Any?>()

    fun getDictChecked(): Map<String, *> = dictChecked

    // ------------------------------------------------------------------
    // Current order
    // ------------------------------------------------------------------

    fun setCurrentOrder(
        currentOrder: CBOrder?,
        isPlacedOrder: Boolean = false,
        showInvoiceTabOfMPOrder: Boolean = false,
        isFromHistory: Boolean = false,
        isComingFromAnyTabledItemCellClick: Boolean = false
    ) {
        this.currentOrder = currentOrder
        dictChecked.clear()
        if (currentOrder == null) {
            currentCheckID = null
            return
        }
        // The screen keeps the chosen check when it is still in the order, else the first open one.
        val checks = currentOrder.checkList ?: arrayListOf()
        if (checks.none { it.checkID == currentCheckID }) {
            currentCheckID = (checks.firstOrNull { (it.balanceAmount ?: 0.0) > 0.0 } ?: checks.firstOrNull())?.checkID
        }
        if (currentOrder.customerID.isNullOrEmpty()) {
            currentCustomer = null
        } else if (currentCustomer?.customerID != currentOrder.customerID) {
            currentCustomer = CouchbaseDBHelper.getCustomerIfSaved(currentOrder.customerID!!)
        }
        resetOnPreviousOrderGI = currentOrder.isInvoiced == 1
        MPPaymentManager.paymentObject = CouchbaseDBHelper.getPaymentDocumentByOrderID(currentOrder.orderID, currentOrder.locationID, currentCheckID ?: "")
        if (!isFromHistory) {
            refreshAllCalculation()
        } else {
            refreshCartUI()
        }
    }

    /**
     * Ends the work on the current order. When an order was put on hold to pay an invoice, it
     * comes back as the current order with its customer.
     */
    fun removeCurrentOrder(endedOrderprocess: Boolean = false) {
        currentOrder = null
        currentCheckID = null
        currentCustomer = null
        addItemModel = null
        inventoryErrorMessageForItem = null
        resetOnPreviousOrderGI = false
        dictChecked.clear()
        MPPaymentManager.paymentObject = null
        MPPaymentManager.enteredAmount = 0.0
        MPPaymentManager.barTabAdjustingAmount = 0.0
        if (resetOnPreviousOrder || orderOnHold != null) {
            val heldOrder = orderOnHold
            val heldCustomer = customerOnHold
            resetOnPreviousOrder = false
            orderOnHold = null
            customerOnHold = null
            if (heldCustomer != null) {
                currentCustomer = heldCustomer
            }
            if (heldOrder != null) {
                val stored = CouchbaseDBHelper.getOrderByOrderID(heldOrder.orderID, heldOrder.locationID)
                setCurrentOrder(stored ?: heldOrder)
                return
            }
        }
        refreshCartUI()
    }

    /** Clears the order the transaction-details screen opened, keeping any held order. */
    fun resetCurrentOrderTD() {
        currentOrder = null
        currentCheckID = null
        currentCustomer = null
        dictChecked.clear()
        MPPaymentManager.paymentObject = null
    }

    fun attachCustomerToOrder(customer: CBCustomer) {
        currentCustomer = customer
        val order = currentOrder ?: return
        order.customerID = customer.customerID
        order.customerName = (customer.firstName + " " + customer.lastName).trim()
        order.custEmail = customer.email1
        order.custPhoneNum = customer.mobilePhone
        order.checkList?.forEach { it.customerID = customer.customerID }
        saveCurrentOrder()
        refreshCartUI()
    }

    fun removeCurrentCustomer() {
        currentCustomer = null
        val order = currentOrder ?: return
        order.customerID = null
        order.customerName = null
        order.custEmail = null
        order.custPhoneNum = null
        order.checkList?.forEach { it.customerID = null }
        saveCurrentOrder()
        refreshCartUI()
    }

    /** Makes a new order with one empty check for the location, terminal and employee. */
    private fun createNewOrder(): CBOrder {
        val now = MPUtility.getCurrentMilliSecond()
        val order = CBOrder()
        order.orderID = MPUtility.getUniqueUuid()
        order.locationID = MPLocationManager.locationID
        order.commChannel = MPLocationManager.commChannel
        order.createdBy = MPEmployeeManager.currentEmployeeID
        order.empName = MPEmployeeManager.currentEmployeeName
        order.roleID = MPEmployeeManager.currentEmployeeRoleID
        order.terminalID = MPTerminalManager.terminalID
        order.dateCreated = now
        order.appType = MPUtility.getAndroidAppType()
        order.isClosed = 0
        order.isNewOrder = 1
        MPServiceAreaManager.defaultServiceArea?.let {
            order.serviceAreaID = it.serviceAreaID
            order.serviceAreaType = it.serviceAreaType
        }
        currentCustomer?.let {
            order.customerID = it.customerID
            order.customerName = (it.firstName + " " + it.lastName).trim()
        }
        order.checkList = arrayListOf(createNewCheck(order, 1))
        return order
    }

    private fun createNewCheck(order: CBOrder, number: Int): CBCheck {
        val check = CBCheck()
        check.checkID = MPUtility.getUniqueUuid()
        check.orderID = order.orderID
        check.locationID = order.locationID
        check.commChannel = order.commChannel
        check.createdBy = order.createdBy
        check.dateCreated = MPUtility.getCurrentMilliSecond()
        check.checkName = "Check $number"
        check.customerID = order.customerID
        check.cartList = arrayListOf()
        return check
    }

    /**
     * The check new lines go to, making the order (and its first check) when there is none yet.
     */
    internal fun getOrCreateCurrentCheck(): CBCheck {
        var order = currentOrder
        if (order == null) {
            order = createNewOrder()
            currentOrder = order
            currentCheckID = order.checkList!!.first().checkID
        }
        var check = currentCheck
        if (check == null) {
            check = order.checkList?.firstOrNull() ?: createNewCheck(order, 1).also { order.checkList = arrayListOf(it) }
            currentCheckID = check.checkID
        }
        return check
    }

    /** Adds a built cart line to the current check and recalculates. */
    internal fun addCartItemToCurrentCheck(cart: CBCart) {
        val check = getOrCreateCurrentCheck()
        val order = currentOrder!!
        cart.orderID = order.orderID
        cart.checkID = check.checkID
        cart.locationID = order.locationID
        cart.commChannel = order.commChannel
        if (check.cartList == null) check.cartList = arrayListOf()
        check.cartList!!.add(cart)
        order.isAllSentToKitchen = 0
        refreshAllCalculation()
    }

    // ------------------------------------------------------------------
    // Cart lines
    // ------------------------------------------------------------------

    fun getCheckFromOrder(order: CBOrder, checkID: String): CBCheck? {
        val checks = order.checkList ?: return null
        return checks.firstOrNull { it.checkID == checkID } ?: if (checkID.isEmpty()) checks.firstOrNull() else null
    }

    fun getCustomerIDFromOrderCheck(order: CBOrder?, checkID: String): String? {
        if (order == null) return null
        val check = getCheckFromOrder(order, checkID)
        return if (!check?.customerID.isNullOrEmpty()) check?.customerID else order.customerID
    }

    fun getAllCartItemByCartID(cartIDs: ArrayList<String>, checkID: String): ArrayList<CBCart> {
        val check = currentOrder?.let { getCheckFromOrder(it, checkID) } ?: return arrayListOf()
        return ArrayList(check.cartList?.filter { cartIDs.contains(it.cartID) } ?: emptyList())
    }

    fun getAllCartItemByOrder(order: CBOrder): ArrayList<CBCart> {
        val list = ArrayList<CBCart>()
        order.checkList?.forEach { check -> check.cartList?.let { list.addAll(it) } }
        return list
    }

    fun getDepositCartItemFromOrder(order: CBOrder?): CBCart? {
        if (order == null) return null
        return getAllCartItemByOrder(order).firstOrNull { it.itemType == ITEM_TYPE_DEPOSIT }
    }

    fun removeCartItemListFromOrder(itemList: ArrayList<String>, checkID: String) {
        val order = currentOrder ?: return
        val check = getCheckFromOrder(order, checkID) ?: return
        val removed = check.cartList?.filter { itemList.contains(it.cartID) || itemList.contains(it.oCartID ?: "") } ?: emptyList()
        check.cartList?.removeAll(removed.toSet())
        removed.forEach { dictChecked.remove(it.cartID) }
        CouchbaseDBHelper.deleteCartDocuments(removed.map { it.cartID })
        // A check left without lines goes away when the order has other checks.
        if (check.cartList.isNullOrEmpty() && (order.checkList?.size ?: 0) > 1 && (check.paidAmount ?: 0.0) == 0.0) {
            order.checkList?.remove(check)
            CouchbaseDBHelper.deleteCheckDocument(check.checkID)
            currentCheckID = order.checkList?.firstOrNull()?.checkID
        }
        refreshAllCalculation()
    }

    /** Sets the quantity of one line; a quantity of zero or less removes the line. */
    fun decreaseCartItemQuantity(checkID: String, cartID: String, quantity: Double) {
        val order = currentOrder ?: return
        val cart = getCheckFromOrder(order, checkID)?.cartList?.firstOrNull { it.cartID == cartID } ?: return
        if (quantity <= 0.0) {
            removeCartItemListFromOrder(arrayListOf(cartID), checkID)
            return
        }
        cart.quantity = quantity
        refreshAllCalculation()
    }

    /** Changes the quantity of the lines by qtyDelta (signed); lines never go below one. */
    fun markItemReorder(cartIDs: ArrayList<String>, checkID: String, qtyDelta: Double) {
        val order = currentOrder ?: return
        val check = getCheckFromOrder(order, checkID) ?: return
        check.cartList?.filter { cartIDs.contains(it.cartID) }?.forEach { cart ->
            val newQty = (cart.quantity ?: 1.0) + qtyDelta
            cart.quantity = if (newQty < 1.0) 1.0 else newQty
        }
        saveCurrentOrder()
    }

    /**
     * Takes the sold quantities (itemID -> quantity) off the stock count of items that track it.
     */
    fun markQuantityReStockWithItemID(dictionary: HashMap<String, Any?>) {
        val db = com.torsabex.charge.couchbase.CouchbaseHelper.couchbaseDatabase
        dictionary.forEach { (itemID, qtyValue) ->
            val soldQty = qtyValue.fromAnyToDouble() ?: return@forEach
            val props = db.getDocument(CBModelObjects.CB_DocType_Item + ":" + itemID)?.toMap() ?: return@forEach
            val count = props["itemCount"].fromAnyToDouble() ?: 0.0
            CouchbaseDBHelper.updateCBItemWithPartialData(itemID, hashMapOf("itemCount" to count - soldQty))
        }
    }

    /** Adds a quick-sale line at the amount typed on the amount pad (or the invoice form's [item]) to the current check. */
    fun updateCurrentQuickItemPrice(amount: Double, item: Any?, flag: Boolean, currentAction: CBEnums.MPSaleScreenAction, quantity: Int) {
        val model = (item as? MPAddItemModel) ?: MPAddItemModel().apply {
            currentItem = MPCacheManager.quickSaleItem
            isQuickCharge = true
        }
        model.itemPrice = amount
        model.quantity = quantity.toDouble()
        addItemModel = model
        addCartItemToCurrentCheck(MPItemManager.buildCartItem(model))
    }

    // ------------------------------------------------------------------
    // Checks
    // ------------------------------------------------------------------

    fun renameAllChecks() {
        currentOrder?.checkList?.forEachIndexed { index, check -> check.checkName = "Check ${index + 1}" }
    }

    /** Writes the check names onto the payment documents of the checks. */
    fun updateCheckNames() {
        val order = currentOrder ?: return
        saveCurrentOrder()
        val payment = MPPaymentManager.paymentObject ?: return
        order.checkList?.firstOrNull { it.checkID == payment.checkID }?.let {
            payment.checkName = it.checkName ?: ""
            CouchbaseDBHelper.savePaymentDocument(payment)
        }
    }

    fun canAddItemInCheck(): Boolean {
        val order = currentOrder ?: return true
        if (order.isClosed == 1) return false
        val check = currentCheck ?: return true
        return check.closeType.isNullOrEmpty() && (check.paidAmount ?: 0.0).roundTo2Decimal() == 0.0
    }

    fun isCheckEnable(): Boolean = dictChecked.isNotEmpty()

    fun isCartEmpty(order: CBOrder? = currentOrder): Boolean {
        if (order == null) return true
        return order.checkList?.all { it.cartList.isNullOrEmpty() } ?: true
    }

    fun isOrderPaid(order: CBOrder? = currentOrder): Boolean {
        if (order == null) return false
        if (order.isClosed == 1) return true
        val checks = order.checkList ?: return false
        return checks.isNotEmpty() && checks.all { !it.cartList.isNullOrEmpty() && (it.balanceAmount ?: 0.0).roundTo2Decimal() <= 0.0 && (it.paidAmount ?: 0.0) > 0.0 }
    }

    fun isCurrentCheckPartiallyPaid(order: CBOrder): Boolean {
        val check = getCheckFromOrder(order, currentCheckID ?: "") ?: return false
        return (check.paidAmount ?: 0.0).roundTo2Decimal() > 0.0 && (check.balanceAmount ?: 0.0).roundTo2Decimal() > 0.0
    }

    fun isOrderHavingDepositItem(order: CBOrder?): Boolean {
        if (order == null) return false
        return getAllCartItemByOrder(order).any { it.itemType == ITEM_TYPE_DEPOSIT }
    }

    fun isOrderHavingHouseAccountItem(order: CBOrder?): Boolean {
        if (order == null) return false
        return getAllCartItemByOrder(order).any { it.itemType == ITEM_TYPE_HOUSE_ACCOUNT }
    }

    fun isAnyCartItemPrinted(order: CBOrder): Boolean {
        return order.isAllSentToKitchen == 1
    }

    fun isAllCheckClosedByCloseType(order: CBOrder): Boolean {
        val checks = order.checkList ?: return false
        return checks.isNotEmpty() && checks.all { !it.closeType.isNullOrEmpty() || (it.balanceAmount ?: 0.0).roundTo2Decimal() == 0.0 }
    }

    fun isAllCartItemCloseTypeIs(paidOrderMark: CBEnums.MPPaidOrderMark, activeCheckID: String): Boolean {
        val check = currentOrder?.let { getCheckFromOrder(it, activeCheckID) } ?: return false
        val carts = check.cartList ?: return false
        return carts.isNotEmpty() && carts.all { it.closeType == paidOrderMark.rawValue }
    }

    /**
     * After a payment started from the home screen: a closed order leaves the screen, an open one
     * stays with its balance.
     */
    fun redirectFromHomeScreenOnPayment(order: CBOrder?) {
        if (order == null) return
        if (order.isClosed == 1 || isOrderPaid(order)) {
            removeCurrentOrder(true)
        } else {
            setCurrentOrder(order)
        }
    }

    // ------------------------------------------------------------------
    // Discounts
    // ------------------------------------------------------------------

    /** Gives each chosen line its own copy of the discount; an amount is shared by their totals. */
    fun addItemLevelDiscount(discount: CBCartDiscountAssociation, carts: ArrayList<CBCart>, checkID: String, completion: () -> Unit) {
        val order = currentOrder ?: return completion()
        val check = getCheckFromOrder(order, checkID) ?: return completion()
        discount.level = "item"
        discount.dateApplied = MPUtility.getCurrentMilliSecond()
        val ids = carts.map { it.cartID }
        val selectedTotal = check.cartList?.filter { ids.contains(it.cartID) }?.sumOf { it.subTotal ?: 0.0 } ?: 0.0
        discount.checkSubTotal = selectedTotal
        check.cartList?.filter { ids.contains(it.cartID) }?.forEach { cart ->
            if (cart.discountList == null) cart.discountList = arrayListOf()
            cart.discountList!!.removeAll { it.discountID == discount.discountID && it.level == discount.level }
            cart.discountList!!.add(discount.copy())
        }
        dictChecked.clear()
        refreshAllCalculation()
        completion()
    }

    /** Puts an order-level discount on every line of the current check. */
    fun addDiscountToAllCartItems(discount: CBCartDiscountAssociation, completion: () -> Unit) {
        val check = currentCheck ?: return completion()
        discount.level = "order"
        discount.dateApplied = MPUtility.getCurrentMilliSecond()
        discount.checkSubTotal = check.cartList?.filter { isCartCounted(it) }?.sumOf { it.subTotal ?: 0.0 } ?: 0.0
        check.cartList?.forEach { cart ->
            if (cart.discountList == null) cart.discountList = arrayListOf()
            cart.discountList!!.removeAll { it.discountID == discount.discountID && it.level == discount.level }
            cart.discountList!!.add(discount.copy())
        }
        refreshAllCalculation()
        completion()
    }

    fun removeDiscountFromCart(discount: CBCartDiscountAssociation, checkID: String) {
        val check = currentOrder?.let { getCheckFromOrder(it, checkID) } ?: return
        check.cartList?.forEach { cart -> cart.discountList?.removeAll { it.discountID == discount.discountID && it.isCashDiscount == discount.isCashDiscount } }
        refreshAllCalculation()
    }

    fun removeItemLevelDiscountFromCart(discount: CBCartDiscountAssociation, checkID: String) {
        val check = currentOrder?.let { getCheckFromOrder(it, checkID) } ?: return
        check.cartList?.forEach { cart -> cart.discountList?.removeAll { it.discountID == discount.discountID && it.level == "item" } }
        refreshAllCalculation()
    }

    fun getAllItemLevelDiscountsForItems(carts: ArrayList<CBCart>): ArrayList<CBCartDiscountAssociation> {
        val list = ArrayList<CBCartDiscountAssociation>()
        carts.forEach { cart ->
            cart.discountList?.filter { it.level == "item" }?.forEach { d -> if (list.none { it.discountID == d.discountID }) list.add(d) }
        }
        return list
    }

    fun getDistinctOrderLevelDiscountFromOrder(order: CBOrder, checkID: String): ArrayList<CBCartDiscountAssociation> {
        val list = ArrayList<CBCartDiscountAssociation>()
        getCheckFromOrder(order, checkID)?.cartList?.forEach { cart ->
            cart.discountList?.filter { it.level == "order" }?.forEach { d -> if (list.none { it.discountID == d.discountID }) list.add(d) }
        }
        return list
    }

    fun getSumOfItemLevelDiscountFromOrder(order: CBOrder, checkID: String): Double {
        return getCheckFromOrder(order, checkID)?.cartList?.filter { isCartCounted(it) }
            ?.sumOf { cart -> cart.discountList?.filter { it.level == "item" }?.sumOf { it.discountValue ?: 0.0 } ?: 0.0 }
            ?.roundTo2Decimal() ?: 0.0
    }

    fun getTotalOrderLevelDiscountValueFromOrder(order: CBOrder, discount: CBCartDiscountAssociation, checkID: String): Double {
        return getCheckFromOrder(order, checkID)?.cartList?.filter { isCartCounted(it) }
            ?.sumOf { cart -> cart.discountList?.filter { it.level == "order" && it.discountID == discount.discountID }?.sumOf { it.discountValue ?: 0.0 } ?: 0.0 }
            ?.roundTo2Decimal() ?: 0.0
    }

    fun isCheckHavingMoreThanOneDiscount(check: CBCheck): Boolean {
        val ids = HashSet<String>()
        check.cartList?.forEach { cart -> cart.discountList?.forEach { ids.add(it.discountID + ":" + it.level) } }
        return ids.size > 1
    }

    /**
     * Dual pricing: the check's balance drops to the cash price. The difference is kept as an
     * order-level discount marked as cash discount, so it can be told apart and removed.
     */
    fun addCashDiscountOnCheck() {
        val check = currentCheck ?: return
        if (check.cartList?.any { cart -> cart.discountList?.any { it.isCashDiscount == 1 } == true } == true) return
        val balance = check.balanceAmount ?: 0.0
        if (balance <= 0.0) return
        val cashPrice = MPCommonFunctions.getCashDiscountPriceFromAmount(balance)
        val discountAmount = (balance - cashPrice).roundTo2Decimal()
        if (discountAmount <= 0.0) return
        val discount = CBCartDiscountAssociation()
        discount.discountID = "cashDiscount"
        discount.name = "Cash Discount"
        discount.discountType = "AMT"
        discount.discountPrice = discountAmount
        discount.isCashDiscount = 1
        discount.employeeID = MPEmployeeManager.currentEmployeeID
        discount.roleID = MPEmployeeManager.currentEmployeeRoleID
        addDiscountToAllCartItems(discount) {}
    }

    // ------------------------------------------------------------------
    // Totals
    // ------------------------------------------------------------------

    /** Lines that count toward totals: voided and comped lines are kept for the record only. */
    private fun isCartCounted(cart: CBCart): Boolean {
        return cart.closeType != CBEnums.MPPaidOrderMark.VOIDED.rawValue && cart.closeType != CBEnums.MPPaidOrderMark.COMP.rawValue && cart.comp == null
    }

    /**
     * Recomputes every line, check and the order: line subtotal (price x quantity, or x weight,
     * plus modifiers), discounts, tax, extra charges and gratuity; balance = total - paid.
     * Then saves the order, shows it on a paired customer display and refreshes the cart.
     */
    fun refreshAllCalculation() {
        val order = currentOrder ?: return refreshCartUI()
        calculateOrder(order)
        saveCurrentOrder()
        if (MPCommonFunctions.isCDSInternallyAttachedToPOS()) MPCDSManager.sendOrderUpdate(order)
        refreshCartUI()
    }

    internal fun calculateOrder(order: CBOrder) {
        var orderSubTotal = 0.0
        var orderDiscount = 0.0
        var orderTax = 0.0
        var orderTotal = 0.0
        var orderPaid = 0.0
        var orderBalance = 0.0
        var orderGratuity = 0.0
        order.checkList?.forEach { check ->
            calculateCheck(check)
            orderSubTotal += check.subTotal
            orderDiscount += check.totalDiscount ?: 0.0
            orderTax += check.tax ?: 0.0
            orderTotal += check.total
            orderPaid += check.paidAmount ?: 0.0
            orderBalance += check.balanceAmount ?: 0.0
            orderGratuity += check.gratuityAmount ?: 0.0
        }
        order.subTotal = orderSubTotal.roundTo2Decimal()
        order.totalDiscount = orderDiscount.roundTo2Decimal()
        order.tax = orderTax.roundTo2Decimal()
        order.total = orderTotal.roundTo2Decimal()
        order.paidAmount = orderPaid.roundTo2Decimal()
        order.balanceAmount = orderBalance.roundTo2Decimal()
        order.gratuityAmount = orderGratuity.roundTo2Decimal()
    }

    internal fun calculateCheck(check: CBCheck) {
        val carts = check.cartList ?: arrayListOf()
        // Line subtotals first: order-level amount discounts are shared by these.
        carts.forEach { cart ->
            val qty = cart.quantity ?: 1.0
            val unitPrice = cart.itemPrice ?: 0.0
            val base = if (cart.enableWeight == 1) unitPrice * (cart.itemWeight ?: 0.0) * qty else unitPrice * qty
            cart.subTotal = (base + (cart.modifierPrice ?: 0.0) * qty).roundTo2Decimal()
        }
        val countedCarts = carts.filter { isCartCounted(it) }
        val checkSubTotal = countedCarts.sumOf { it.subTotal ?: 0.0 }
        carts.filter { !isCartCounted(it) }.forEach { cart ->
            cart.totalDiscount = 0.0
            cart.tax = 0.0
        }

        // Each line's share of each discount, rounded so that the shares of one discount add up to it.
        val shares = countedCarts.flatMap { cart ->
            val lineSubTotal = cart.subTotal ?: 0.0
            cart.discountList.orEmpty().map { d ->
                val value = if (d.discountType == "AMT") {
                    // An amount is shared by the lines it was given to, in proportion to their subtotals.
                    val base = if (d.level == "order") checkSubTotal else countedCarts
                        .filter { c -> c.discountList.orEmpty().any { it.discountID == d.discountID && it.level == d.level } }
                        .sumOf { it.subTotal ?: 0.0 }
                    if (base > 0.0) (d.discountPrice ?: 0.0) * lineSubTotal / base else 0.0
                } else {
                    lineSubTotal * (d.discountPercent ?: 0.0) / 100.0
                }
                d to value
            }
        }
        shares.groupBy { it.first.discountID + ":" + it.first.level }.values.forEach { roundShares(it) { d, value -> d.discountValue = value } }

        // The taxable amount of the lines: a cash discount comes off the price with tax
        // (addCashDiscountOnCheck), so it leaves the taxable amount as it is.
        var taxable = 0.0
        val lineTaxes = countedCarts.map { cart ->
            val lineSubTotal = cart.subTotal ?: 0.0
            val discounts = cart.discountList.orEmpty()
            cart.totalDiscount = discounts.sumOf { it.discountValue ?: 0.0 }.coerceAtMost(lineSubTotal).roundTo2Decimal()
            val lineTaxable = lineSubTotal - discounts.filter { it.isCashDiscount != 1 }.sumOf { it.discountValue ?: 0.0 }.coerceAtMost(lineSubTotal)
            taxable += lineTaxable
            val taxPercent = cart.taxPercent ?: 0.0
            val lineTax = if (cart.taxInclusive == 1) {
                lineTaxable - lineTaxable / (1 + taxPercent / 100.0)
            } else {
                lineTaxable * taxPercent / 100.0
            }
            cart to lineTax
        }
        roundShares(lineTaxes) { cart, value -> cart.tax = value }
        var tax = countedCarts.sumOf { it.tax ?: 0.0 }
        // Inclusive tax is already inside the line prices.
        val inclusiveTax = countedCarts.filter { it.taxInclusive == 1 }.sumOf { it.tax ?: 0.0 }

        var extraCharges = 0.0
        check.extraChargeList?.forEach { charge ->
            val amount = if (charge.valueType == "percent" || charge.valueType == "PER") {
                taxable * (charge.value ?: 0.0) / 100.0
            } else {
                charge.value ?: charge.amount ?: 0.0
            }
            charge.amount = amount.roundTo2Decimal()
            extraCharges += charge.amount ?: 0.0
            if (charge.isWithTax == 1) {
                charge.taxAmount = ((charge.amount ?: 0.0) * (charge.taxPercent ?: 0.0) / 100.0).roundTo2Decimal()
                tax += charge.taxAmount ?: 0.0
            }
        }
        val gratuity = if (check.gratuityType == "percent" || check.gratuityType == "PER") {
            taxable * (check.gratuityVal ?: 0.0) / 100.0
        } else {
            check.gratuityVal ?: check.gratuityAmount ?: 0.0
        }
        // The check's amounts are the sums of its rounded parts, as the cart and the receipt show them.
        val discount = countedCarts.sumOf { it.totalDiscount ?: 0.0 }
        check.gratuityAmount = gratuity.roundTo2Decimal()
        check.subTotal = checkSubTotal.roundTo2Decimal()
        check.totalDiscount = discount.roundTo2Decimal()
        check.tax = tax.roundTo2Decimal()
        val deposits = check.depositList?.sumOf { it.amount ?: 0.0 } ?: 0.0
        check.total = (checkSubTotal - discount + tax - inclusiveTax + extraCharges + gratuity.roundTo2Decimal()).roundTo2Decimal()
        val balance = (check.total - (check.paidAmount ?: 0.0) - deposits).roundTo2Decimal()
        check.balanceAmount = if (balance < 0.0) 0.0 else balance
    }

    /**
     * Rounds each share to the cent and puts what the rounding took or added on the largest share,
     * so that the rounded shares add up to their rounded sum.
     */
    private fun <T> roundShares(shares: List<Pair<T, Double>>, set: (T, Double) -> Unit) {
        val largest = shares.indices.maxByOrNull { abs(shares[it].second) } ?: return
        val rest = shares.sumOf { it.second }.roundTo2Decimal() - shares.sumOf { it.second.roundTo2Decimal() }
        shares.forEachIndexed { i, (item, value) -> set(item, (value.roundTo2Decimal() + if (i == largest) rest else 0.0).roundTo2Decimal()) }
    }

    /** Adds a paid amount to a check (negative for refunds) and recomputes the order. */
    internal fun applyPaidAmountToCheck(order: CBOrder, checkID: String, amount: Double) {
        val check = getCheckFromOrder(order, checkID) ?: return
        check.paidAmount = ((check.paidAmount ?: 0.0) + amount).roundTo2Decimal()
        calculateOrder(order)
    }

    internal fun saveCurrentOrder() {
        currentOrder?.let { CouchbaseDBHelper.saveOrderDocument(it) }
    }

    /** Rebuilds the cart list of the screen that shows the current order. */
    fun refreshCartUI() {
        val activity = MPUtility.getTopActivity() as? MPDashScreen ?: return
        activity.runOnUiThread {
            when (val fragment = activity.visibleFragment) {
                is NewChargeFragment -> fragment.refreshData()
                is MPInvoiceAddEditFragment -> fragment.refreshData()
                else -> {}
            }
        }
    }

    /**
     * Writes the current order every minute while the screen is open, so a device that stops
     * keeps what was typed (TimerService calls it).
     */
    fun addPeriodicUpdateOfOrder() {
        val order = currentOrder ?: return
        if (isCartEmpty(order) || order.isClosed == 1) return
        CouchbaseDBHelper.saveOrderDocument(order)
    }

    /**
     * Reloads the current order from the database after a sync so changes made on other
     * terminals show; an order that was closed there leaves the screen.
     */
    fun startLocalOrderUpdating() {
        val order = currentOrder ?: return
        val stored = CouchbaseDBHelper.getOrderByOrderID(order.orderID, order.locationID) ?: return
        if (stored.isClosed == 1 && order.isClosed != 1) {
            removeCurrentOrder(true)
            return
        }
        setCurrentOrder(stored)
    }

    /** itemType of a customer-deposit line (the cart refuses to reorder types 2, 5 and 6). */
    internal const val ITEM_TYPE_DEPOSIT = 5

    /** itemType of a house-account line. */
    internal const val ITEM_TYPE_HOUSE_ACCOUNT = 6

    /** itemType of a gift-card issue or reload line. */
    internal const val ITEM_TYPE_GIFT_CARD = 2
}
