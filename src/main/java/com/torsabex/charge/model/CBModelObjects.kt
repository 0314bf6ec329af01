/*
 * Holds, in a single Kotlin object, the string values that name document types and document
 * fields, plus two Int codes. There are no methods and no mutable state: every member is fixed
 * when the object is initialized, so callers only read them by name. Several names here share one
 * string value, which makes those names interchangeable wherever the values are compared.
 */
package com.torsabex.charge.model

/**
 * List of constants for repository doc types and field names
 *
 */
object CBModelObjects {

    /**
     * A const val Int, so the compiler inlines 6 into each caller; changing it has no effect on
     * code compiled against the old value until that code is rebuilt.
     */
    const val CB_DocType_Table_Logs = 6

    /**
     * Also a const Int and inlined like the one above. Unlike the string members, both Int members
     * can be used where Kotlin requires a compile-time constant, such as annotation arguments.
     */
    const val MPSocket_BodyType_DeviceLog_LastUpdate = 7

    /**
     * These String members are plain val, not const. Java callers reach them through the object's
     * INSTANCE getters, and Kotlin reads them as properties whose values are set once when the
     * object is first initialized.
     */
    val CB_DocType_Location = "location"
    val CB_DocType_UserAuth = "userAuth"
    val CB_DocType_Metis0Auth = "metisOAuth"
    val CB_DocType_LoginAttempt = "loginAttempt"
    val CB_DocType_UserAuthAudit = "userAuthAudit"
    val CB_DocType_Employee = "employee"
    val CB_DocType_EmployeeDetail = "employeeDetail"
    val CB_DocType_Contact = "contact"
    /**
     * Only the string value is compared against, not the Kotlin name. A rename here changes no
     * behaviour, while editing the string changes every use at once.
     */
    val CB_DoctType_Address = "address"
    val CB_DocType_Account = "account"
    val CB_DocType_JobRole = "jobRole"
    val CB_DocType_Privilege = "privilege"
    /**
     * The name and the value differ here, as with the tax entry below, so search for
     * "timeManagement" when matching this type against other code.
     */
    val CB_DocType_TimeEntry = "timeManagement"
    val CB_DocType_Item = "item"
    val CB_DocType_ItemDetail = "itemDetail"
    val CB_DocType_Customer = "customer"
    val CB_DocType_Cart = "cart"
    val CB_DocType_Order = "order"
    val CB_DocType_Check = "check"
    val CB_DocType_Discount = "discount"
    val CB_DocType_Modifier = "modifier"
    val CB_DocType_GroupModifier = "groupModifier"
    val CB_DocType_Peripherals = "peripheral"
    val CB_DocType_Peripherals_Group = "peripheralGroup"
    val CB_DocType_Tax = "taxClass"
    val CB_DocType_Payment = "payment"
    val CB_DocType_Transaction = "transaction"
    /**
     * Holds the same string as CB_DocType_TransactionDetail further down, so the two are equal and
     * either one matches the other.
     */
    val CB_DocType_Transaction_Detail = "transactionDetail"
    val CB_DocType_ItemNotes = "itemNotes"
    val CB_DocType_Terminals = "terminal"
    val CB_DocType_GenOrderNumber = "genOrderNumber"
    val CB_DocType_GenRefNumber = "genRefNumber"
    val CB_DocType_PaymentGateway = "paymentGateway"
    val CB_DocType_PaymentDevices = "paymentDevice"
    val CB_DocType_EmpRoleAssociation = "empRoleAssociation"
    val CB_DocType_ItemModAssociation = "itemModAssociation"
    val CB_DocType_PredefinedReason = "predefinedReason"
    val CB_DocType_PredefinedOption = "predefinedOption"
    val CB_DocType_CustomerNotes = "customerNote"
    val CB_DocType_ReportLayout = "reportLayout"
    val CB_DocType_TableLayout = "tableLayout"
    val CB_DocType_ServiceArea = "serviceArea"
    val CB_DocType_Vendor = "vendor"
    val CB_DocType_Stock = "stock"
    val CB_DocType_Unit = "unit"
    val CB_DocType_ItemReturn = "itemReturn"
    val CB_DocType_ReturnReason = "returnReason"
    /**
     * Same value "module" as CB_DocType_ConfigModule below; the two names differ only in the case
     * of "DOC".
     */
    val CB_DOCType_ConfigModule = "module"
    val CB_DocType_ConfigurationGroup = "configurationGroup"
    val CB_DocType_UserDefinedPayment = "userDefinedPaymentMethod"
    val CB_DocType_Manufacture = "manufacture"
    val CB_DocType_Batch_Close = "batchClose"

    /**
     * Unlike the CB_DocType_ entries above, whose values are type strings, this one's value is the
     * key name "docType".
     */
    val CB_DocType: String = "docType"
    val CB_DocType_ThirdPartyConfiguration = "thirdPartyConfiguration"
    /**
     * Field keys such as this one are camel-case strings, and String.equals is case-sensitive, so
     * a differently cased key would not match them.
     */
    val CB_LocationID: String = "locationID"
    val CB_TransactionList: String = "transactionList"
    val CB_ItemID: String = "itemID"
    val CB_CommChannel: String = "commChannel"
    val CB_TransactionID: String = "transactionID"
    val CB_DateCreated: String = "dateCreated"
    val CB_DateModified: String = "dateModified"
    val CB_ModID: String = "modID"
    val CB_OrderID: String = "orderID"
    val CB_Status: String = "status"
    val CB_IsSideItem: String = "isSideItem"
    val CB_PrinterList: String = "printerList"
    val CB_ParentItemID: String = "parentItemID"

    val CB_Merchant_Detail: String = "merchantDetail"
    val CB_ItemGroupList: String = "itemGroupList"
    val CB_Name: String = "name"
    val CB_CreatedBy: String = "createdBy"
    val CB_SyncLog: String = "syncLog"
    val CB_TempSync: String = "tempSync"
    val CB_Reason: String = "reason"
    val CB_ReasonID: String = "reasonID"
    val CB_ReturnInventory: String = "returnInventory"

    /**
     * These three carry the CB_DocType_ prefix even though they sit among plain field keys.
     */
    val CB_DocType_CountryList: String = "countryList"
    val CB_DocType_StockHistory: String = "stockHistory"
    val CB_DocType_CardDetail: String = "cardDetail"
    val CB_gateWay: String = "gateWay"
    val CB_NetworkCheck: String = "networkCheck"
    val CB_BatchClosed: String = "batchClosed"

    // service area related
    val CB_ServiceAreaName: String = "serviceAreaName"
    val CB_ServiceAreaType: String = "serviceAreaType"
    val CB_TableNum: String = "tableNum"
    val CB_EmpName: String = "empName"

    // Reservation related
    val CB_DocType_Reservation: String = "reservation"
    /**
     * Same "eventType" value as CB_DocType_Event_Type further down.
     */
    val CB_DocType_EventType: String = "eventType"

    val CB_DocType_TransactionDetail: String = "transactionDetail"
    val CB_DocType_ConfigModule: String = "module"
    val CB_DocType_CustomField: String = "customField"
    val CB_DocType_ConnectorIntegration: String = "connectorIntegration"
    val CB_DocType_Configuration: String = "configuration"
    /**
     * Same string as CB_DocType_GiftTransactionDetail near the end of the object.
     */
    val CB_DocType_Gift_Transaction_Detail: String = "giftTransactionDetail"
    val CB_DocType_CashManangement: String = "cashManagement"
    val CB_DocType_CDS: String = "cds"
    val CB_DocType_TransactionRequest: String = "transactionRequest"
    val CB_DocType_Event: String = "event"
    val CB_DocType_EventRule: String = "eventRule"
    val CB_DocType_ExtraCharge: String = "extraCharge"
    val CB_DocType_SyncConfiguration: String = "syncConfiguration"
    val CB_DocType_Signature: String = "signature"
    val CB_DocType_ReportLayoutAssoc: String = "reportLayoutAssoc"
    val CB_DocType_RewardProgram: String = "rewardProgram"
    val CB_DocType_gcTransactionData: String = "gcTransactionData"
    val CB_DocType_EmpSchedule: String = "empSchedule"
    val CB_DocType_CouponVoucher: String = "couponVoucher"
    val CB_DocType_EmployeeMealLog: String = "employeeMealLog"
    val CB_DocType_CurrencyBreakdown: String = "currencyBreakdown"
    val CB_DocType_DeliveryInfo: String = "deliveryInfo"
    val CB_DocType_TransactionResult: String = "transactionResult"
    val CB_DocType_AuditLog: String = "auditLog"
    val CB_DocType_Event_Type: String = "eventType"
    val CB_DocType_Customer_Deposit: String = "customerDeposit"
    val CB_DocType_PriceList: String ="priceList"
    val CB_DocType_Cart_Item_Assoc: String ="cartItemAssoc"
    val CB_DocType_Predefined_Gratuity: String = "predefinedGratuity"
    val CB_DocType_Predefined_Tips: String = "predefinedTips"
    /**
     * The value is plural, "macros", while the name is singular. Code comparing against it should
     * use this member rather than retyping the string.
     */
    val CB_DocType_Macro: String = "macros"
    val CB_DocType_Device_Info: String ="deviceInfo"
    /**
     * The value lacks the "Loc" part of the name: it is "moduleAssociation".
     */
    val CB_DocType_Loc_Module_Association: String = "moduleAssociation"
    val CB_DocType_Loc_DocumentLock: String = "documentLock"
    /**
     * Declared without a type, like the early entries. Kotlin infers String from the literal, so
     * it behaves the same as the typed members.
     */
    val CB_DocType_CE = "customerEngagement"
    val CB_DocType_CE_CheckIn: String = "ceCheckIn"
    val CB_DocType_CE_Appointment: String = "ceAppointment"
    val CB_DocType_Appointment: String = "appointment"
    val CB_DocType_GCCardData: String = "gcCardData"
    val CB_DocType_MealPeriod: String = "mealPeriod"
    val CB_DocType_documentFields: String = "documentFields"
    val CB_DocType_OfferLayout: String = "offerLayout"
    val CB_DocType_OfferContent: String = "offerContent"
    val CB_DocType_ShipingTax: String = "shipingTax"
    val CB_DocType_SSOAuth: String = "ssoAuth"
    val CB_DocType_LocationDetail = "locationDetail"

    /**
     * Keys for a person's name and contact details, kept in the same camel-case form as the other
     * field keys.
     */
    val CB_firstName: String = "firstName"
    val CB_lastName: String = "lastName"
    val CB_mobilePhone: String = "mobilePhone"
    val CB_email1: String = "email1"

    val CB_customerID: String = "customerID"
    val CB_orderNumber: String = "orderNumber"
    val CB_refNumber: String = "refNumber"

    // Gift Transaction Model CB Name Constants
    val CB_DocType_GiftTransactionDetail = "giftTransactionDetail"

    /**
     * The space before the colon is only formatting; this is a String val like the others.
     */
    val CB_DocType_OrderSummary : String = "orderSummary"

}
