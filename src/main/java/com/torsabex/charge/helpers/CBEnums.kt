/*
 * Holds the app's fixed option sets as enum classes nested in one holder, each referenced as
 * CBEnums.<Name>. Most enums give every constant a rawValue, a String or Int that is the
 * constant's external form and need not match its name; the rest are known only by name and
 * ordinal. The holder has no state or methods and the enums share nothing. No lookup from a
 * rawValue back to a constant is defined here, so turning a stored value into a constant means
 * searching values() and comparing rawValue.
 */
package com.torsabex.charge.helpers

/**
 * A namespace only: it declares nothing but enums, and since they are nested rather than inner
 * classes, none of them needs a CBEnums instance.
 */
class CBEnums {
    enum class MPTaxExemptType(val rawValue: String){
        CUSTOMER("customer"),
        MANUAL("manual"),
        AUTO("auto"),
        /**
         * Kotlin accepts the trailing comma, so a new constant can be added below without editing
         * this line.
         */
        NONE("none"),
    }
    /**
     * Here rawValue equals the constant name, so name and rawValue give the same string, e.g.
     * Payroc.name and Payroc.rawValue are both "Payroc".
     */
    enum class MPFlavour(val rawValue: String){
        Charge("Charge"),
        Payroc("Payroc")
    }
    /**
     * The rawValues are camelCase while the constant names are upper snake case, so valueOf cannot
     * parse them: valueOf("cartOnFile") throws IllegalArgumentException, and only comparing
     * against rawValue finds CART_ON_FILE.
     */
    enum class MPPaymentScreenOption(val rawValue: String){
        NONE("none"),DISCOUNT("discount"),
        CART_ON_FILE("cartOnFile"),
        REFUND("refund"),
        VOID("void"),
        COMP("comp"),
        GRATUITY("gratuity"),
        USER_DEFINED_PAYMENT("userDefinedPayment"),
        REORDER("reorder"),
        GIFT("gift"),
        MORE("more"),
        VOID_BALANCE("voidBalance"),
        METIS_GIFT("metisGift"),
        RESALE("resale"),
        FULFILLMENT("fullFillment"),
        TAX_EXEMPT("taxExempt"),
        EBT("ebt"),
        EXTRA_CHARGE("extraCharge"),
        REDEEM_POINTS("redeemPoints"),
        COUPON("coupon"),
        DEPOSIT("deposit"),
        INVOICE("invoice"),
        PRINT_LABEL("printLabel"),
        PAY_LINK("payLink"),
        CONNECT_PAY("connectPay"),
        CASH_PAYMENT("cashPayment"),
        CREDIT_PAYMENT("creditPayment"),
        MANUAL_CREDIT_PAYMENT("manualCreditPayment"),
        PAY("pay"),
    }
    /**
     * The getter of rawValue is renamed on the JVM to rawValueProperty because it would otherwise
     * also compile to getRawValue() and clash with the explicit function below. That frees the
     * name, so Java callers get getRawValue() as a method while Kotlin callers can use either
     * form.
     */
    enum class MPGiftCardOption(@get:JvmName("rawValueProperty") val rawValue: String){
        REDEEM("Redeem"),
        BALANCE("Balance"),
        ISSUE("Issue"),
        RELOAD("Reload"),
        DEACTIVATE("Deactivate"),
        ONLYREAD(""),
        NONE("");
        /**
         * Returns the same string as the property; it exists for the JVM signature only, so
         * changing one without the other gives Java and Kotlin callers different values.
         */
        fun getRawValue() = rawValue
    }
    /**
     * rawValue equals ordinal for every constant, 0 through 9 in declaration order, e.g. COMP has
     * ordinal 8 and rawValue 8. A new constant keeps that match only if it is appended with
     * rawValue 10.
     */
    enum class MPCartListTransactionViewType(val rawValue: Int){
        NONE(0),
        PAY(1),
        BALANCE(2),
        DISCOUNT(3),
        TAX(4),
        REFUND(5),
        TIPREFUND(6),
        TIPADD(7),
        COMP(8),
        VOIDBALANCE(9)
    }
    /**
     * rawValue cannot be derived from the name: DEBIT_CARD maps to "debit" and PAYMENT_LINK to
     * "payment_link", unlike the camelCase used elsewhere.
     */
    enum class MPOrderPayType(val rawValue: String){
        NONE("none"),
        CASH("cash"),
        CREDIT_CARD("creditCard"),
        ACH("ach"),
        GIFT("gift"),
        EBT("ebt"),
        METIS_GIFT("metisGift"),
        USER_DEFINED("userDefined"),
        DISCOUNT("discount"),
        COMP("comp"),
        VOID("void"),
        REWARD("reward"),
        DEPOSIT("deposit"),
        INVOICE("invoice"),
        DEBIT_CARD("debit"),
        WALK_PAY("walkPay"),
        CONNECT_PAY("connectPay"),
        PAYMENT_LINK("payment_link")

    }

    enum class MPPaymentGatewayEnvironment(val rawValue: String){
        NONE("none"),
        TEST("test"),
        PRODUCTION("production")
    }
    enum class MPPaymentProcessor(val rawValue: String){
        NONE("none"),
        ELAVON("elavon"),
        TSYS("tsys"),
        FIRSTDATA("firstData"),
        WORLD_PAY("worldPay"),
    }
    enum class MPPaymentGatewayNetworkType(val rawValue: String){
        WIFI("wifi"),
        BLUETOOTH("bluetooth"),
        LAN("lan"),
    }
    enum class MPPaymentGatewayType(val rawValue: String){
        NONE("none"),
        GIFTCARD("gift"),
        CREDIT("credit"),
        METISGIFT("metisGift"),
        CONNECTPAY("connectPay")
    }

    /**
     * No rawValue, so name() and ordinal are this type's only identifiers; renaming or reordering
     * a constant changes what they return.
     */
    enum class MPTipType {
        PCT,
        AMT,
        NoTip,
    }

    /**
     * rawValue matches ordinal only for the first four constants. FILTEREDORDERS has ordinal 4 but
     * rawValue 2, so ordinal and rawValue must not be used interchangeably here.
     */
    enum class MPOrderType(val rawValue: Int){
        MYORDERS(0),
        OPENORDERS(1),
        CLOSEDORDERS(2),
        PARTIALLYPAIDORDERS(3),
        FILTEREDORDERS(2)
    }

    enum class MPBatchCloseType {
        MANUAL,
        AUTO,
        ONE_SHOT,
        BATCH_ENQUIRY,
    }

    /**
     * DISCOUNT maps to "discounted", not the "discount" used by MPOrderPayType.DISCOUNT, so a
     * string taken from that enum will not match this one by rawValue.
     */
    enum class MPPaidOrderMark(val rawValue: String){
        PAID("paid"),
        VOIDED("voided"),
        NOSALE("noSale"),
        COMP("comp"),
        NONE("none"),
        RETURN("return"),
        REFUND("refund"),
        DISCOUNT("discounted"),
        REWARD("reward"),
        INVOICE("invoice"),
        ISNOTVALUED(""),
    }

    enum class SpecificationsType {
        TITLE,
        UPC
    }

    enum class OrderSearchType {
        CUSTOMER_SEARCH,
        ITEM_SEARCH,
        ORDER_SEARCH
    }

    enum class MPAuditLogType(val rawValue: String){
        NONE("none"),
        START_DRAWER("startDrawer"),
        OPEN_DRAWER("openDrawer"),
        CLOSE_DRAWER("closeDrawer"),
        PAYOUT_DRAWER("payOutDrawer"),
        PAYIN_DRAWER("payInDrawer"),
        CASH_TRANSACTION("cashTransaction"),
        SET_TILL_DRAWER("setTillDrawer"),
        CASH_TRANSACTION_DRAWER("cashTransactionDrawer"),
    }
    enum class MPAuditModuleType(val rawValue: String){
        NONE("none"),
        DELETED_CART_ITEM("deletedCartItem"),
        DELETED_EXTRA_CHARGE("deletedExtraCharge"),
        BYPASS_ORDER_LOCK("bypassOrderLock"),
        CASH_DRAWER("cashDrawer")
    }

    enum class MPPrintCopy(val rawValue: String) {
        CUSTOMER("customer"),
        MERCHANT("merchant"),
        SINGLE("single"),
        BOTH("both") ,
        TRIPLE("TRIPLE"),
        NONE("none");
    }

    /**
     * rawValue equals ordinal for all three constants (0, 1, 2).
     */
    enum class MPOrderScreenMovingOutType(val rawValue: Int){
        NONE(0),
        SERVICEAREA_ICON(1),
        LOCK_ICON(2)
    }

    /**
     * rawValue equals ordinal from NONE through QUICK_SERVE (0 to 5), but QUICK_ORDER has ordinal
     * 6 and rawValue 100. The getter is renamed for the same JVM-name clash as in
     * MPGiftCardOption.
     */
    enum class MPServiceAreaType(@get:JvmName("rawValueProperty") val rawValue: Int){

        NONE(0),
        DINING(1),
        DELIVERY(2),
        BAR(3),
        TAKEOUT(4),
        QUICK_SERVE(5),
        QUICK_ORDER(100);
        fun getRawValue() = rawValue
    }

    enum class HorizontalDragValue {
        Settled, StartToEnd, EndToStart, Slide1, Slide2
    }
    enum class MPSaleScreenAction {
        SALE, GIFT_CARD_ISSUE, SALE_GIFT_CARD_ISSUE, GIFT_CARD_REDEEM, GIFT_CARD_RELOAD, SALE_GIFT_CARD_RELOAD

    }
    enum class MPPrinterType(val rawValue: String) {
        NONE("none"),PAX("pax"),ELO("elo"),EPSON("epson"),STAR("star"),SNBC("snbc"),ZEBRA("zebra")
    }

    enum class MPPaymentCreditEntryType{
        NONE , CREDIT , DEBIT , CREDIT_MANUAL , EBT , HEARTLAND
    }
    enum class MPAmountPadType {
        NUMBERDECIMAL, NUMBER, EXTDECIMAL
    }
    /**
     * The rawValues of SHOPIFY, DOORDASHDRIVE, QUICKBOOK and CHOWLY equal those of MPModuleKey's
     * SHOPIFY, DOORDASH_DRIVE, QBO and CHOWLY. The two enums can therefore be matched by rawValue
     * but not by name, for example QUICKBOOK against QBO.
     */
    enum class MPThirdPartyConfigurationType(val rawValue: String){
        NONE("none"),SHOPIFY("shopify"), DOORDASHDRIVE("doordashDrive"), QUICKBOOK("qbo"), CHOWLY("chowly")

    }
    enum class MPCustomFieldType(val rawValue: String){
        NONE("none"),INVOICE_PAYMENT("chargeInvoice")
    }
    /**
     * The rawValue form varies between constants, some ending in "Module" and some not (QBO is
     * "qbo", KDS is "kdsModule"), so each must be compared by its listed string.
     */
    enum class MPModuleKey(val rawValue: String){
        NONE("none"),
        DIGITAL_SIGNAGE("digitalsignage"),
        RESERVATION("reservationModule"),
        GIFT_CARD_MODULE("giftCardModule"),
        POINTY("pointy"),
        DOORDASH_DRIVE("doordashDrive"),
        CDS("cdsModule"), SHOPIFY("shopify"),
        QBO("qbo"),
        CHOWLY("chowly"),
        ANALYTICS("analytics"),
        LOYALTY("loyaltyModule"),
        KDS("kdsModule"),
        ECOMM("ecomModule"),
        WAITLIST("waitlistModule"),
        ECOMM_EXPRESS("ecomExpressModule"),
        ECOMM_ENTERPRIZE("ecomEnterpriseModule"),
        CORE_POS_MODULE("codePOSModule"),
        ADVANCE_RESERVATION_MODULE("advancedReservationModule"),
        INVENTORY_MODULE("inventoryModule")
    }
    enum class MPChowlyOrderPlateform(val rawValue: String){
        NONE("none") ,GRUB_HUB("grubhub"), DOOR_DASH("doordash"), UBER_EATS("ubereats"), CAVIAR("caviar")
    }
    enum class MPTerminalType(val rawValue: String){
        WEB_POS("webPos"),WEB("web") , POS("pos"), QST("qst"), LITE("posLite"), CHARGE("chargeApp")
    }
    enum class MPDocumentAppType(val rawValue: String){
        IOS_POS("posIOS"), ANDROID_POS("posAndroid"), ANDROID_Charge("chargeAndroid"), ONLINE("web"), POS("pos"), CONNECTPAY("connectPay"),
        SERVICES("services"),
        ANDROID_LITE_POS("posLiteAndroid"),
        ANDROID_ORDER_MANAGEMENT("qoomAndroid"),
        IOS_ORDER_MANAGEMENT("qoomIOS"),
        IOS_SELF_ORDERING("SelfOrderingIOS"),
        ANDROID_SELF_ORDERING("SelfOrderingAndroid"),
        SELF_ORDERING("selfOrdering"),
        IOS_CUST_ORDERING("cOrderIOS"),
        ANDROID_CUST_ORDERING("cOrderAndroid")
    }
    enum class TableReservationState(val rawValue: String) {
        NONE("none"), RESERVED("reserved"), CHECKEDIN("checkedIn"), CANCELLED("cancelled"), WAITING("waiting")
    }
    enum class MPEmployeeLoginMode {
        NONE , PIN_ENTER_MODE , SCAN_PIN_MODE
    }
    enum class MPAppEnvironment(val rawValue: String){
        PRODUCTION("production"),
        SANDBOX("sandbox"),
        DEVELOPMENT("develpment")
    }
    /**
     * Several rawValues here, such as "tipRefund", "tipAdd", "voidBalance", "discount" and "comp",
     * also appear in MPTransactionType. A string can match a constant in both enums, and which
     * enum applies depends on the field being read.
     */
    enum class MPTransactionAction(val rawValue: String){
        NONE("none"),PAYMENT("payment"),PARTIALREFUND("partialRefund"),FULLREFUND("fullRefund")
        ,TIPREFUND("tipRefund"),TIPADD("tipAdd"),TIPEDIT("tipEdit"),VOID_BALANCE("voidBalance"),RETURN_REFUND("returnRefund")
        ,DISCOUNT("discount"),COMP("comp"),TAB_ADJUST("tabAdjust")
    }
    enum class MPCoursePositionType {
        NONE, COURSE, POSITION
    }
    enum class MPSettingType {
        CONFIG, SERVICE_AREA_BASED , TERMINAL_BASED , EMP_BASED , TERMINAL , PRINTER , LOGS , RESETORDERNUM , SYNC_SERVER , RE_SYNC , TAX , NONE
    }
    enum class MPGiftTransactionType(val rawValue: String){
        NONE("none"),ISSUE("issue"),BALANCE("balance"),RELOAD("reload"),DEACTIVATE("deactivate")
    }
    enum class MPLogType(val rawValue: String){
        NONE("none"),COUCHBASE("couchbase"),PAX("pax")
    }
    enum class MPConfigValueType(val rawValue: String) {
        /**
         * The semicolon after the last entry is optional in Kotlin and becomes required only if
         * members are added below the entries.
         */
        BOOL("bool"),CHECKBOX("checkbox"),COLORCODE("colorCode"),DROPDOWN("dropdown"),EMPTY(""),TEXT("text"),NUMBER("number"),TIMEPICKER("timepicker"),LARGERTEXT("largeText"),NONE("none");
    }

    enum class MPVoidCompViewType {
        VOID, COMP, COMP_BALANCE, VOID_BALANCE
    }


    enum class MPTransType(val rawValue: String){
        AUTH("auth"),SALE("sale")
    }
    /**
     * compareTo on enums uses declaration order, so DISCONNECTED < CONNECTING < CONNECTED; moving
     * an entry changes any ordering comparison.
     */
    enum class CONNECT_STATE {
        DISCONNECTED, CONNECTING , CONNECTED
    }

    enum class MPPaymentAction {
        CASH, CREDIT, MANUAL, OTHER
    }
    enum class MPRewardTransType(val rawValue: String){
        AUTH("auth"),CAPTURE("capture"),SALE("sale")
    }

    enum class MPScreenType {
        /**
         * The names mix cases (AddItem, PORTAl, WaitList), and valueOf is case-sensitive, so
         * valueOf("ADDITEM") throws while valueOf("AddItem") succeeds.
         */
        HOME, SERVICE_AREA, SALE, WALK, TRANSACTIONS, TIPS, REFUND, BATCH, REPORTS, HARDWARE, POS_OPERATIONS, BATCH_OPERATIONS, CHANGE_TERMINAL, AddItem, RESET_ORDER_NUM, LOGGING, SYNC_SERVER, RE_SYNC, EMPLOYEES, SETTINGS, CASH_MANAGEMENT, GIFT_CARD_BALANCE, CUSTOMERS, SALES_REPORT, WEBREPORT, PRINTER, CARD_READER, SERVICE_AREA_ORDER, CART, TABLE_AREA, BATCH_LIST, TRANSACTION_LIST, BATCHREPORTS, SALESREPORTS, EMPSALESREPORTS, TERMINALSALESREPORTS, TRANSACTIONLIST,
        CASHDRAWER, PORTAl, RESERVATION, DELIVERY, COUPON, INVENTORY, TRANSFER_SALE,WaitList
    }

    enum class MPSplitOptionViewType {
        NONE, NEWCHECK, SPLIT_EVENLY, CHECK
    }
    enum class REPORT_TYPE {
        SALES_SUMMARY,
        EMP_SALES_SUMMARY,
        BATCH_REPORT,
        TERMINAL_SALES_SUMMARY,
        TRANSACTION_REPORT,
    }
    enum class MPPaymentButtonType {
        NONE , CREDITCARD , DEBITCARD , CASH , CHEQUE , EBT , GIFTCARD , STORECREDIT , REFUND , METISGIFT , DISCOUNT , MANUALCREDIT
    }

    enum class MPIntegrationAction(val rawValue: String) {
        NONE("none"),
        CLOCKIN("clockin"),
        CLOCKOUT("clockout"),
        PAY_TRANSACTION("payTransaction"),
        REFUND_TRANSACTION("refundTransaction"),
        DELETE_TRANSACTION("deleteTransaction"),
        TIP_TRANSACTION("tipTransaction"),
        VOID_TRANSACTION("voidTransaction"),
        VOID_ORDER("voidOrder"),
        CASH_DRAWER_OPEN("cashDrawerOpen"),
        CASH_DRAWER_CASH_IN("drawerCashIn"),
        CASH_DRAWER_CASH_OUT("drawerCashOut"),
        INVOICE_ORDER("invoiceOrder")
    }
    enum class MPPrinterConnectionType(@get:JvmName("rawValueProperty") val rawValue: String)
    {
        /**
         * BLE's rawValue is "bluetooth", so its name and rawValue differ. valueOf("BLUETOOTH")
         * throws here, although NetworkType.valueOf("BLUETOOTH") succeeds.
         */
        NONE("none"),WIFI("wifi"),LAN("lan"),USB("usb") , BLE("bluetooth");
        fun getRawValue() = rawValue
    }
    enum class MPPrinterPrintType(val rawValue: String)
    {
        NONE("none"),THERMAL("thermal"), IMPACT("impact"),LABEL("label");
    }
    enum class MPCCGatewayTerminalType(val rawValue: String) {
        NONE("none"), INGENICO("ingenico"), MAGTEK("magtek"), PAX("pax"), BOLT("bolt"), QPS("qps"), APIO("apio"), AGENT("agent"), CLOUD("cloud"),WLAN("wlan"),USB("usb")
    }
    enum class MPGiftCardActionMode(@get:JvmName("rawValueProperty") val rawValue: String)
    {
        MANUAL("Manual"),SWIPE("Swipe"),DIGITAL("Digital"),NONE("none");
        /**
         * Mirrors the rawValue property for Java callers, for the same getter-name clash as in the
         * other enums with a renamed getter.
         */
        fun getRawValue(): String = rawValue
    }
    enum class NetworkType(val rawValue: String)
    {
        NONE("none"),WIFI("wifi"),LAN("lan"),USB("usb"),BLUETOOTH("bluetooth")
    }


    /**
     * Each rawValue here also exists in MPPrintCopy, so any MPPrintingCopy converts to MPPrintCopy
     * by rawValue. The reverse fails for "single", "TRIPLE" and the other values it lacks.
     */
    enum class MPPrintingCopy(val rawValue: String){
        NONE("none"), MERCHANT("merchant"), CUSTOMER("customer"), BOTH("both")
    }
    enum class MPPrintingReceiptType(val rawValue: String){
        PAYTRANSACTION("payTransaction"), REFUNDTRANSACTION("refundTransaction") , CUSTOM_TRANSACTION("customTransaction"), NONE("none")
    }
    enum class Epos2PrinterSeries(val rawValue: Int) {
        NONE(-1),TM_M30(1);
    }
    enum class MPWalkAction(val rawValue: String){
        LOGIN("login"),
        CHECKCASHBOX("checkcashbox"),
        FUNDCASHBOX("fundcashbox"),
        TRANSFERECASHBOX("transfercashbox")
    }
    /**
     * rawValues contain spaces and punctuation, such as "Out of Stock" and "Add Serial#", so a
     * constant can only be found by exact rawValue comparison. Printer maps to the plural
     * "Printers".
     */
    enum class PRODUCT_EDIT_OPTION(val rawValue: String){
        Printer("Printers"),
        OUT_OF_STOCK("Out of Stock"),
        SET_COUNT("Set Count"),
        DISABLE_COUNT("Disable Count"),
        PRINT_LABEL("Print Label"),
        ADD_SERIAL("Add Serial#"),
        NONE("none")
    }

    /**
     * Invoice filter status. rawValue is the label the filter sheets show; None means no status
     * filter and KIND_ALL is what "Clear Filters" selects.
     */
    enum class MPOrderStatusType(val rawValue: String) {
        None(""),
        KIND_ALL("All"),
        Pending("Pending"),
        Overdue("Overdue"),
        Paid("Paid"),
        PartiallyPaid("Partially Paid")
    }

    /**
     * Gateway of a payment. rawValue is the gateway document's name; the constant name is that
     * name upper-cased (MPPaymentGatewayManager looks gateways up with valueOf(name.uppercase)).
     */
    enum class MPPaymentGateway(val rawValue: String) {
        NONE("none"),
        CASH("cash"),
        BBPOS("bbpos"),
        MAGENSA("magensa"),
        WORLDNET("worldnet"),
        TSYS("tsys"),
        AUTHNET("authnet"),
        NMI("nmi"),
        CARDCONNECT("cardconnect"),
        AMP("amp"),
        AXIUM("axium"),
        IBX("ibx"),
        PAYROC("payroc"),
        PAX("pax"),
        DIRECT_PAX("direct_pax"),
        METISGIFT("metisGift"),
        USERDEFINED("userDefined"),
        VOID("void"),
        REWARD("reward"),
        DISCOUNT("discount"),
        COMP("comp")
    }

    /** Type of a transaction; rawValue is the transactionType stored with it (see CBConstants). */
    enum class MPTransactionType(val rawValue: String) {
        NONE("none"),
        PAY("pay"),
        REFUND("refund"),
        RETURN("return"),
        TIPADD("tipAdd"),
        TIPADJUST("tipAdjust"),
        TIPREFUND("tipRefund"),
        TIPRETURN("tipReturn"),
        VOID_BALANCE("voidBalance"),
        DISCOUNT("discount"),
        COMP("comp")
    }

    /**
     * Has a single constant, so values() always returns one element.
     */
    enum class MPActionSelectOptions {
        NONE
    }

    /** redeemStatus of a customer deposit. */
    enum class MPCustomerDepositRedeemStatus(val rawValue: String) {
        REDEEMED("redeemed"),
        REFUNDED("refunded")
    }
}
