/*
 * Holds the string names of configuration settings and employee privilege flags as constants in
 * one Kotlin object, so callers refer to a setting through an identifier rather than a raw
 * literal. Each const val is a String that the compiler copies into every place it is used, so
 * reading a key never initializes the object, and editing a literal changes the key at each use
 * site once those sites are rebuilt. The one piece of state is DEFAULT_VALUE_FOR_BOTTOM_NAV, which
 * is computed when the object is first initialized. Several differently named constants hold the
 * same string, and many identifiers do not spell out their literal, so the literal alone decides
 * which setting a caller addresses.
 */
package com.torsabex.charge.helpers

//  MARK: - Configuration Keys
object CBConfigKeys {

    /**
     * Each constant in this first run is only a key name: nothing in this object records a
     * default, a type or a range of allowed values for the setting it names. Those rules cannot be
     * checked from here.
     */
    const val keyServiceAreaOrderSorting = "serviceAreaOrderSorting"
    const val keyShowSuggestedTipOnInitialReceipt = "showSuggestedTipOnInitialReceipt"
    const val keySetTipDisclaimer = "setTipDisclaimer"
    const val keyEnableConnectPay = "enableConnectPay"
    const val keyEnableSocketScanner = "enableSocketScanner"
    const val keyEnableHoneywellScanner = "enableHoneywellScanner"
    const val keyEnableZebraScanner = "enableZebraScanner"
    const val keyEnablePaxScanner = "enablePaxScanner"
    /**
     * The identifier mentions display, but the literal is enableUnsentItemOnTable. When tracing
     * where this setting is written or read, search for the literal rather than the identifier.
     */
    const val keyUnSentItemDisplayOnTable = "enableUnsentItemOnTable"
    const val keyEnableTransactionResultLog = "transactionResultLog"
    /**
     * The literal keeps a single g in Loging, while the logging key further down in the sorted
     * block maps to a literal with two. Identifier spelling gives no reliable hint of the literal,
     * so copy the string exactly when adding or comparing a key.
     */
    const val keyEnableDeviceLoging = "enableDeviceLoging"
    /**
     * keyDisableCDSTipSignature further down is a separate literal, not derived from this one. The
     * enable and disable keys are therefore two independent entries that can both be set at once,
     * and nothing in this object ties them together.
     */
    const val keyEnableCDSTipSignature = "enableCDSTipSignature"
    const val keyEnableAPIOTipSignature = "enableAPIOTipSignature"
    const val keyShowOnlyCurrentDayTips = "showOnlyCurrentDayTips"
    const val keyEnableReaderConnectError = "enableReaderConnectError"
    const val KeyShowCashDrawerIcon = "showCashDrawerIcon"
    const val KeyEnableMacrosForLocation = "enableMacros"
    const val keyEnableInventoryTracking = "enableInventoryTracking"
    const val KeyEnableWebPOSInventory = "enableWebPOSInventory"
    /**
     * The literal spells Summery and writes Clockout with a lower-case o, unlike the identifier.
     * Kotlin string equality is case-sensitive, so a hand-typed key built from the identifier's
     * spelling would name a different entry.
     */
    const val keyShowEmployeeSummaryOnClockOut = "showEmployeeSummeryOnClockout"
    const val keyAutoSendUnSentItemOnRedirection = "autoSendUnsentItemOnRedirection"
    const val keyValidateUnSentItemOnRedirection = "validateUnsentItemOnRedirection"
    const val keyEnableTipDeduction = "enableTipDeduction"
    const val keyEnableEloPaypointPlus = "eloPayPointPlus"
    const val keySwipeGiftCardByDefault = "swipeGiftCardByDefault"
    const val keyShowInventoryInSideMenu = "showInventoryInSideMenu"
    /**
     * Unlike its neighbours, this constant has no key prefix, and its name is identical to its
     * literal. keyEnableQuickPayOnOrder further down holds the same string, so both names address
     * one setting. Editing only one of the two literals would split them into two settings.
     */
    const val enableQuickPayOnOrder = "enableQuickPayOnOrder"
    const val keyBypassMediaCountOnStartDrawer = "bypassMediaCountOnStartDrawer"
    const val keyCloseOrderOnZeroBalance = "closeOrderOnZeroBalance"
    /**
     * Holds the same literal as KeyDisableItemGrouponOnCart in the alphabetical block below, so
     * either name reaches one setting. A change to this string must be repeated there to keep the
     * pair aligned.
     */
    const val keyDisableCartItemGrouping = "disableCartItemGrouping"
    const val keyEnableCashDiscount = "enableCashDiscount"
    const val KeyNumberOfLineGapInItemOnReceipt = "numberOfLineGapBetweenItemOnReceipt"
    const val keyShowParentModifierNameOnCart = "showParentModifierNameOnCart"
    const val KeyT88VKitchenTopLineNumberSpace = "numberOfLineSpaceOnT88vKitchenTop"
    const val KeyEnableCustInfoWithCallerID = "enableCustInfoWithCallerID"
    const val keyEnableOnlineOrderNotify = "enableOnlineOrderNotify"
    /**
     * The identifier says cash discount, but the literal is enableChargeCashPayment.
     * keyEnableCashDiscount just above is a distinct string, so the two are separate settings
     * despite their similar names.
     */
    const val keyEnableChargeCashDiscount = "enableChargeCashPayment"
    const val keyGetCategoriesCellHeight = "getCategoriesCellHeight"
    const val KeyPrintReceiptAfterBatchClose = "printReceiptAfterBatchClose"
    const val keyShowTaxBreakdownAtReceiptBottom = "showTaxBreakdownAtReceiptBottom"
    const val KeySortModifierGroupWise = "sortModifierGroupWise"
    const val keySortCartByPosition = "sortCartByPosition"
    const val keySurchargeLabel = "surchargeLabel"

    const val keyEnableTerminalBasedScaleOnPrinter = "enableTerminalScaleOnPrinter"
    const val keyEnablePrinterOnModifier = "enablePrinterOnModifier"
    const val keyEnableTerminalBasedServiceArea = "enableTerminalBasedServiceArea"
    const val keyDisablePrintBatchError = "disablePrintOnBatchError"
    const val keyEnableTipSection = "enableTipSection"
    const val keyEnableSplitCheck = "enableSplitCheck"
    const val keyHidePoweredBy = "hidePoweredBy"
    const val keyEnable3ReceiptCopies = "print3Copies"
    const val keyEnableFulfillment = "enableFulfillment"
    /**
     * These six keys separate receipt-copy settings by merchant versus customer copy, and the last
     * four also by cash versus non-cash payment. Each is its own literal, so changing one leaves
     * the other five untouched.
     */
    const val keyItemizedPaymentReceiptMerchant = "itemizedPaymentReceiptMerchant"
    const val keyItemizedPaymentReceiptCustomer = "itemizedPaymentReceiptCustomer"
    const val keyMerchantCopyForNonCashPayment = "merchantCopyForNonCashPayment"
    const val keyCustomerCopyForNonCashPayment = "customerCopyForNonCashPayment"
    const val keyMerchantCopyForCashPayment = "merchantCopyForCashPayment"
    const val keyCustomerCopyForCashPayment = "customerCopyForCashPayment"
    const val keyOverrideItemTaxWithSA = "overrideItemTaxWithServiceAreaTax"
    const val keyitemUPCLabelFontSize = "itemUPCLabelFontSize"
    const val keyEnablePrintLabel = "enablePrintLabel"
    const val KeyEnablePrefixOnModifiers = "enablePrefixOnModifiers"
    const val keyApplyTipOnSubtotal = "applyTipOnSubtotal"
    const val KeyHideOrderTotalOnTipWindow = "hideOrderTotalOnTipWindow"
    const val KeyDisableNonCashAdjustmentOnTip = "disableNonCashAdjustmentOnTip"
    const val keyEnableDigitalGiftCard = "enableDigitalGiftCard"
    const val KeyEnableSmartTaxFunctionality = "enableSmartTaxFunctionality"
    const val KeyRemoveDefaultTaxIfNotSmartTax = "removeDefaultTaxIfNotSmartTax"
    const val KeyHideOpenOrders = "hideOpenOrders"
    const val KeyHideNoSaleOrders = "hideNoSaleOrders"
    const val keyShowOrdersTerminalWise = "showOrdersTerminalWise"
    const val keyKitchenTicketFontHeight = "kitchenTicketFontHeight"
    /**
     * The identifier is spelled Seperation while the literal is kitchenTicketSideSeparation. Only
     * the literal matters to whatever reads the setting.
     */
    const val keyKitchenTicketSideSeperation = "kitchenTicketSideSeparation"
    const val keyGroupItemOnTicket = "groupItemOnTicket"
    const val KeyModifierPositionOnTicket = "modifierPositionOnTicket"
    const val KeyCourseAllignmentOnTicket = "courseAllignmentOnTicket"
    const val KeyShowCategoryOnTicket = "showCategoryOnTicket"
    /**
     * The identifier mentions the order-screen caller ID, but the literal is
     * enableCallerIDIntegration. KeyEnableCustInfoWithCallerID above is a different string, so
     * these are two settings.
     */
    const val KeyShowOrderScreenCallerID = "enableCallerIDIntegration"
    const val keyTicketHeaderFontSize = "ticketHeaderFontSize"
    const val keyOtherPrinterTicketFont = "ticketOtherPrinterFontSize"
    /**
     * Same literal as keyEnableCustomerTier in the sorted block below. Both identifiers address
     * one entry.
     */
    const val KeyCustomerTierEnabled = "enableCustomerTier"
    const val keyEnableCreditSurcharge = "enableCreditSurcharge"
    /**
     * The identifier ends in Employee while the literal ends in Method.
     * keySaleDistributionEmployee further down follows the same pattern with
     * saleDistributionMethod.
     */
    const val keyTipDistributionEmployee = "tipDistributionMethod"
    const val keyEnableUSBPrinter = "enableUSBPrinter"
    const val keyHidePreDefinedTipOptions = "hidePredefinedTipOptions"
    const val keyPrintAutoClockInOutReceipt = "printAutoClockInOutReceipt"
    const val KeySurchargeOnTipAdjustment = "surchargeOnTipAdjustment"
    const val keyEnablePOSSocketServer = "enablePOSSocketServer"
    const val KeyEnableStockWhileAddingInCart = "enableStockWhileAddingInCart"

    const val KeyCartCourseSortingOrder = "cartCourseSortingOrder"
    /**
     * The identifier speaks of a fire click, but the literal is sendBeforeFire. Look up the
     * literal when tracing this setting.
     */
    const val keySendItemOnFireClick = "sendBeforeFire"
    const val keyHideLocationDetailForCustomer = "hideLocationDetailForCustomer"
    const val keyEnableItemsFromCache = "enableItemsFromCache"
    const val keyIgnoredLeadingDigitsInUPCSearch = "numberOfIgnoredLeadingDigitsInUPCSearch"
    const val keyEnableExtraChargeRemoveLog = "enableExtraChargeRemoveLog"
    const val keyShowUserDefinedPaymentPopup = "showUserDefinedPaymentMethod"
    const val keyShowQuantityBar = "showQuantityBar"
    /**
     * This is the only member that is not a const key. It holds the result of a call to MPUtility,
     * which cannot be a compile-time constant, so it is a property assigned when the object is
     * initialized. That happens the first time this property is read, because the const keys are
     * inlined and never trigger initialization. The call runs once, and its result is kept for the
     * rest of the process, so later changes in what the call would return are not seen.
     */
    val DEFAULT_VALUE_FOR_BOTTOM_NAV = MPUtility.isRunningOnA80() // shown by default on A80 devices only
    const val keyEnableCustomerDeposit = "enableCustomerDeposit"
    /**
     * Starts a run of positionOf...OnPay keys named after pay-screen options. Three of them below
     * begin with an upper-case P, which Kotlin string equality treats as different from the
     * lower-case form, so copy each literal as written.
     */
    const val keyPositionOfGratuityOnPay = "positionOfGratuityOnPay"
    const val keyEnableTipSignature = "enableTipSignature"
    const val keyEnableSurchargeOnProcessor = "enableSurchargeOnProcessor"
    const val keyPositionOfRedeemCouponOnPay = "positionOfRedeemCouponOnPay"
    const val keyPositionOfTaxExemptOnPay = "positionOfTaxExemptOnPay"
    const val keyPositionOfEBTOnPay = "positionOfEBTOnPay"
    const val keyPositionOfCompOnPay = "positionOfCompOnPay"
    const val keyPositionOfVoidOnPay = "positionOfVoidOnPay"
    const val keyPositionOfDiscountOnPay = "positionOfDiscountOnPay"
    /**
     * The identifier says PayByText, but the literal is positionOfPaymentLinkOnPay. This pairs by
     * wording with keyEnablePaymentLinkOnPay further down, which is a separate entry.
     */
    const val keyPositionOfPayByTextOnPay = "positionOfPaymentLinkOnPay"
    const val keyPositionOfMorePaymentMethod = "positionOfMorePaymentMethodOnPay"
    /**
     * This POS key and the CDS key on the next line are separate literals. Note that this one says
     * WhilePaymentOnPOS even though its identifier says WhilePaying.
     */
    const val KeyPromptRedeemPointsWhilePayingOnPOS = "promptRedeemPointsWhilePaymentOnPOS"
    const val KeyPromptRedeemPointsWhilePaymentOnCDS = "promptRedeemPointsWhilePaymentOnCDS"
    const val keyPositionOfMetisGiftOnPay = "positionOfMetisGiftOnPay"
    const val keyPositionOfRedeemPointsOnPay = "positionOfRedeemPointsOnPay"
    const val keyPositionOfDepositOnPay = "positionOfDepositOnPay"
    const val keyPositionOfConnectPayOnPay = "positionOfConnectPayOnPay"
    const val keyPositionOfExtraChargeOnPay = "positionOfExtraChargeOnPay"
    /**
     * The literal starts with an upper-case P, as do the keys for label print and invoice below.
     * Its lower-case neighbours do not.
     */
    const val keyPositionOfResaleOnPay = "PositionOfResaleOnPay"
    /**
     * The literal spells Fullfillment with two l's, while keyEnableFulfillment above uses one. The
     * two keys do not share a spelling pattern.
     */
    const val keyPositionOfFullFillmentOnPay = "positionOfFullfillmentOnPay"
    const val keyOpenDrawerOnZeroBalanceOnly = "openDrawerOnZeroBalanceOnly"
    const val keyOpenDrawerOnTipAdd = "openDrawerOnTipAdd"
    const val keyPositionOfLabelPrintOnPay = "PositionOfLabelPrintOnPay"
    const val keyPositionOfInvoiceOnPay = "PositionOfInvoiceOnPay"
    const val keyPositionOfDeliveryAddressOnReceipt = "positionOfDeliveryAddressOnReceipt"
    const val keyHideTipByTerminalReport = "hideTipByTerminalReport"
    const val keyHideEODByTerminalReport = "hideEODByTerminalReport"

    /**
     * From here to KeySignatureMinimumAmount, the identifiers are in alphabetical order, from
     * BatchCloseTime through ShowVoidItemsOnReceipts to SignatureMinimumAmount. Inserting a new
     * Key-prefixed entry in its sorted place keeps that order. The order has no effect at run
     * time.
     */
    const val KeyBatchCloseTime = "batchCloseTime"
    const val KeyConfirmBeforeMultipleCopies = "confirmBeforeMultipleCopies"
    /**
     * The identifier says confirm cash transaction, but the literal is enableCashPaymentOnQST.
     */
    const val KeyConfirmCashTransaction = "enableCashPaymentOnQST"
    const val KeyDisableBatchCloseTerminalWise = "disableBatchCloseTerminalWise"
    const val KeyDisableCashCreditOnCDS = "disableCashCreditOnCDS"
    const val KeyDisableEmailOptionForReceipt = "disableEmailOptionForReceipt"
    /**
     * Shares its literal, disableCartItemGrouping, with keyDisableCartItemGrouping near the top of
     * the object. Both names therefore address one setting.
     */
    const val KeyDisableItemGrouponOnCart = "disableCartItemGrouping"
    const val KeyEnableEditOrderAfterPartialPayment = "enableEditOrderAfterPartialPayment"
    const val KeyEnableItemManufacture = "enableItemManufacture"
    const val KeyEnableModifierImage = "enableModifierImage"
    const val KeyEnableModifierOnProductListScreen = "enableModifierOnProductListScreen"
    const val KeyEnableMqttSocket = "enableMqttSocket"
    const val KeyEnableSurchargeDisclaimer = "enableSurchargeDisclaimer"
    const val KeyEnableTerminalBasedMenu = "enableTerminalBasedMenu"
    /**
     * Shares the literal hideModifierPriceOnRecipt, with its Recipt spelling, with
     * keyHideModifierPriceOnReceipt near the end of the object. Correcting the spelling in only
     * one place would make the two constants name different entries.
     */
    const val KeyHideModifierPriceOnRecipt = "hideModifierPriceOnRecipt"
    const val KeyIncludeParentModifierPrice = "includeParentModifierPrice"
    const val KeyIndicateTaxableItemOnReceipt = "indicateTaxableItemOnReceipt"
    const val KeyMealPeriodBasedMenu = "enableMealPeriodBasedMenu"
    const val KeyModifierCheckmarkColor = "modifierCheckmarkColor"
    const val KeyModifierColumnCount = "modifierColumnCount"
    const val KeyPopupListTextAllignment = "popupListTextAllignment"
    const val KeyPrintSingleReceipt = "printSingleReceipt"
    /**
     * Despite URL in the name, this constant is only the key name publicIPAddressURL. It holds no
     * address itself.
     */
    const val KeyPublicIpAddressURL = "publicIPAddressURL"
    const val KeyReceiptOptionForNonCashTrans = "receiptOptionForNonCashTrans"
    const val KeyRedirectionAfterFullPayment = "redirectionAfterFullPayment"
    const val KeyRedirectionAfterSendProcess = "redirectionAfterSendProcess"
    const val KeyResetSearchStringSearchBar = "resetSearchString"
    const val KeyShowCartNoteAtEnd = "showCartNoteAtEnd"
    const val KeyShowCashCreditPrice = "showCashCreditPrice"
    const val KeyShowCategoryImage = "showCategoryImage"
    const val KeyShowCreditCardFee = "showCreditCardFee"
    const val KeyShowDisclaimerPopup = "showDisclaimerPopup"
    const val KeyShowManualRewardPointsToRedeem = "showManualRewardPointsToRedeem"
    const val KeyShowNotesOnReceipt = "showNotesOnReceipt"
    const val KeyShowOnlyCardPriceOnInitialReceipt = "showOnlyCardPriceOnInitialReceipt"
    const val KeyShowOptionalModifier = "showOptionalModifier"
    const val KeyShowSchedulingFunctionality = "showSchedulingFunctionality"
    /**
     * The literal begins with an upper-case S, unlike the other Show keys in this block.
     */
    const val KeyShowSendStayFireButton = "ShowSendStayFire"
    const val KeyShowTextMessageOptionForReceipt = "showTextMessageOptionForReceipt"
    const val KeyShowTransactionDetailinBatch = "showTransactionDetailInBatch"
    const val KeyShowVoidItemsOnReceipts = "showVoidItemsOnReceipts"
    const val KeySignatureMinimumAmount = "signatureMinimumAmount"

    /**
     * This block is sorted by character code rather than by dictionary order. That is why
     * keyDisableCDSTipSignature comes before keyDisableCartDeleteAfterPrint: upper-case D sorts
     * before lower-case a. It also places keyhideCompBtn and the unprefixed
     * showCashDiscountLineOnCardReceipt at the very end.
     */
    const val keyAddBlankLineAfterTicketItem = "addBlankLineAfterTicketItem"
    const val keyAddLineAboveBelowCourseNameOnTicket = "lineAboveAndBelowCourseOnTicket"
    const val keyAllowManualWeight = "allowManualWeight"
    const val keyApplyTipFromOrder = "applyTipFromOrderToClose"
    const val keyAutoApplyOrderLevelDiscount = "automaticallyApplyOrderLevelDiscountForNewItem"
    const val keyAutoMarkDeliveredAfterPay = "autoMarkDeliveredAfterPay"
    const val keyAutoMarkPickedUpAfterPay = "autoMarkPickedUpAfterPay"
    const val keyAutoPrint = "autoPrint"
    const val keyAutoPrintClockOutSummary = "autoPrintClockOutSummary"
    const val keyAutoPrintVoidTickets = "automaticSendVoidTicket"
    const val keyByPassMetisGiftPin = "bypassMetisGiftCardPin"
    const val keyCompReasonRequired = "compReasonRequired"
    const val keyCustomIDField = "customIDField"
    const val keyDefaultCashDrawerTillAmount = "defaultCashDrawerTillAmount"
    const val keyDisable1XOnModifier = "disable1XOnModifier"
    const val keyDisableAddItemWindowAfterScan = "disableAddItemWindowAfterScan"
    const val keyDisableAutoBatchPrintReport = "disableAutoBatchPrintReport"
    const val keyDisableAutomaticDrawerStart = "disableAutomaticDrawerStart"
    /**
     * Independent of keyEnableCDSTipSignature near the top. Both entries exist side by side, and
     * neither is computed from the other.
     */
    const val keyDisableCDSTipSignature = "disableCDSTipSignature"
    const val keyDisableCartDeleteAfterPrint = "disableCartDeleteAfterPrint"
    const val keyDisableCashDiscountOnTip = "disableCashDiscountOnTip"
    /**
     * Holds the same literal as Priv_DisableCashPayment in the privilege section. The
     * configuration key and the privilege key therefore name the same entry in any store where
     * both are looked up, and they would diverge only if one literal were edited.
     */
    const val keyDisableCashPayment = "disableCashPayment"
    /**
     * The identifier says Catalog, but the literal spells disableCatalogue.
     */
    const val keyDisableCatalog = "disableCatalogue"
    const val keyDisableCustomerSection = "disableCustomerSection"
    const val keyDisableDrawerForPartialPayment = "disableDrawerForPartialPayment"
    const val keyDisableHouseAccountLimit = "disableHouseAccountLimit"
    const val keyDisableItemLabelBarcodePrint = "disableItemLabelBarcodePrinting"
    const val keyDisableItemOnZeroStock = "disableItemOnZeroStock"
    const val keyDisableListViewForCatalog = "disableListViewForCatalog"
    const val keyDisableLiveQueryOnTable = "disableLiveQueryOnTable"
    const val keyDisableOnlyPickupDeliveryTime = "disableOnlyPickupDeliveryTime"
    const val keyDisableRedirectionUntilTipApplied = "disableRedirectionUntilTipApplied"
    const val keyDisableSurchargeOnSignatureWindow = "disableSurchargeOnSignatureWindow"
    const val keyDisableTipsOnSignaturePad = "disableTipOnSignaturePad"
    const val keyDiscountReasonRequired = "discountReasonRequired"
    const val keyDisplayItemPriceInTicket = "displayItemPriceInTicket"
    /**
     * The literal, noEODWithOpenOrders, shares no words with the identifier, so search for the
     * literal when tracing it.
     */
    const val keyDontPrintEODForOpenOrder = "noEODWithOpenOrders"
    const val keyEnableAgeVerification = "enableAgeVerification"
    const val keyEnableCardReaderInSideMenu = "enableCardReaderOption"
    const val keyEnableCashTipApply = "enableCashTipApply"
    const val keyEnableConsumerChoice = "enableConsumerChoice"
    const val keyEnableCourseOnProductScreen = "enableCourseOnProductScreen"
    const val keyEnableCustomerHouseAccount = "enableCustomerHouseAccount"
    /**
     * Same literal as KeyCustomerTierEnabled earlier. The two names are interchangeable.
     */
    const val keyEnableCustomerTier = "enableCustomerTier"
    const val keyEnableDeleteCartAfterSend = "enableDeleteCartAfterSend"
    const val keyEnableDeliveryZone = "enableDeliveryZone"
    const val keyEnableEditOrderAfterInvoiced = "enableEditOrderAfterInvoiced"
    /**
     * Same literal as KeyEnableEditOrderAfterPartialPayment in the Key-prefixed block.
     */
    const val keyEnableEditOrderAfterPartialPayment = "enableEditOrderAfterPartialPayment"
    const val keyEnableEmpBasedCashManagement = "enableEmployeeBasedCashManagement"
    const val keyEnableEpsonLoging = "enableEpsonLogging"
    const val keyEnableFireItems = "enableFireItems"
    const val keyEnableInvoice = "enableInvoice"
    const val keyEnableInvoiceCloseOrder = "enableCloseOrderByInvoice"
    const val keyEnableItemDescriptionOnLabelPrint = "enableItemDescriptionOnLabelPrint"
    const val keyEnableItemSerialNumber = "enableItemSerialNumber"
    const val keyEnableManualCreditCard = "enableManualCreditCard"
    const val keyEnableMediaCount = "enableMediaCount"
    /**
     * Same literal as KeyEnableModifierOnProductListScreen in the Key-prefixed block.
     */
    const val keyEnableModifierOnProductListScreen = "enableModifierOnProductListScreen"
    const val keyEnableNumberPadOnManualWeight = "numberPadOnManualWeight"
    const val keyEnableOrderNumberQROnTicket = "enableOrderNumberQROnTicket"
    const val keyEnablePaymentLinkOnPay = "enablePaymentLinkOnPay"
    const val keyEnableQRPaymentOnReceipt = "enableQRPaymentOnReceipt"
    const val keyEnableQuarterRoundUp = "enableQuarterRoundUp"
    /**
     * Same literal as the unprefixed enableQuickPayOnOrder constant near the top.
     */
    const val keyEnableQuickPayOnOrder = "enableQuickPayOnOrder"
    const val keyEnableReceiptInTipSection = "enableReceiptInTipSection"
    const val keyEnableRecipeBuilder = "enableRecipe"
    const val keyEnableScaleMeasurementAutomatically = "enableScaleMeasurementAutomatically"
    const val keyEnableSearchOnOrderTop = "showItemSearchOnOrderTop"
    const val keyEnableServiceAreaBasedItemPrice = "enableServiceAreaBasedItemPrice"
    /**
     * The identifier repeats Kitchen, while the literal is enableServiceAreaBasedTicket.
     */
    const val keyEnableServiceAreaBasedKitchenKitchen = "enableServiceAreaBasedTicket"
    const val keyEnableServiceAreaHeadingOnReceipt = "enableServiceAreaHeadingOnReceipt"
    const val keyEnableSignatureOnCDS = "enableSignatureOnCDS"
    const val keyEnableSubmodifier = "enableSubModifier"
    const val keyEnableTableReservations = "enableTableReservations"
    const val keyEnableTableWaitingInSideMenu = "enableTableWaitingInSideMenu"
    const val keyEnableTaxExempt = "enableTaxExempt"
    const val keyEnableTaxOnSurcharge = "enableTaxOnSurcharge"
    const val keyExcludeStartingCashInExpectedCash = "excludeStartingCashInExpectedCash"
    const val keyHideCategoryFromCenter = "hideCategoryListFromCenter"
    const val keyHideCustomerAddressForCustomer = "hideCustomerAddressForCustomer"
    const val keyHideCustomerAddressForMerchant = "hideCustomerAddressForMerchant"
    const val keyHideLabelTicketHeaderFooter = "hideLabelTicketHeaderFooter"
    const val keyHideLocationDetailForMerchant = "hideLocationDetailForMerchant"
    const val keyHideOutOfStockOnItemDetail = "hideOutOfStockOnItemDetail"
    const val keyInitialReceiptPrintText = "initialReceiptPrintText"
    const val keyLabelTicketCustNameFontSize = "labelTicketCustomerFontSize"
    const val keyMakeCatalogDefaultScreen = "makeCatalogDefaultScreen"
    const val keyMakePhoneNumberOptionalOnServiceArea = "makePhoneNumberOptionalOnServiceArea"
    const val keyMaxButtonOnOrderBottom = "maxBottomButtonOnOrderScreen"
    const val keyOpenItemPrefix = "setOpenItemPrefix"
    /**
     * Starts the keyOrderScreenValueOf family, whose literals all end in BtnOrder.
     * keyOrderScreenValueOfPay belongs to the same pattern but sits at the end of the object,
     * outside this sorted run.
     */
    const val keyOrderScreenValueOfHoldAndNew = "holdNewBtnOrder"
    const val keyOrderScreenValueOfNoSale = "noSaleBtnOrder"
    const val keyOrderScreenValueOfPrint = "printBtnOrder"
    const val keyOrderScreenValueOfReturn = "returnBtnOrder"
    const val keyOrderScreenValueOfSelect = "selectBtnOrder"
    const val keyOrderScreenValueOfSend = "sendBtnOrder"
    const val keyOrderScreenValueOfSendAndStay = "sendStayBtnOrder"
    const val keyOrderScreenValueOfTipApply = "tipApplyBtnOrder"
    const val keyOrderSummaryMinimumVersion = "orderSummaryMinimumVersion"
    const val keyOrderWaitingTime = "orderWaitingTime"
    const val keyPositionOfUserDefinedMethod = "positionOfUserDefinedPaymentOnPay"
    const val keyPoweredByText = "poweredByText"
    const val keyPrefillItemNameForOpenItem = "prefillItemNameForOpenItem"
    const val keyPrintAutoReceiptOnSendToKitchen = "printAutoReceiptOnSendToKitchen"
    const val keyPrintDoubleCopyForPayOut = "printDoubleCopyForPayout"
    const val keyProductListColumnCount = "productListColumnCount"
    const val keyQuickChargeOneStepPayment = "quickChargeOneStepPayment"
    const val keyReceiptFontHeight = "receiptFontHeight"
    const val keyReceiptOptionForCashTrans = "receiptOptionForCashTrans"
    const val keyReceiptPromoTextSize = "receiptPromoTextSize"
    const val keyRedirectToServiceAreaOnClickHoldAndNew = "redirectToServiceAreaOnHoldAndNew"
    const val keyRedirectionAfterPrintProcess = "redirectionAfterPrintProcess"
    const val keyRemoveInitialZeroForUPCSearch = "removeInitialZeroForUPCSearch"
    /**
     * The identifier reads order number replaced with table number, while the literal reads
     * replaceTableNumWithOrderNumOnReceipt. The two word orders are reversed, so go by the literal
     * when tracing its effect.
     */
    const val keyReplaceONumWithTableNumOnReceipt = "replaceTableNumWithOrderNumOnReceipt"
    const val keyReplaceOrderWithRefNumberOnTicket = "replaceOrderWithRefNumberOnTicket"
    const val keyReportStartTime = "reportStartTime"
    const val keySaleDistributionEmployee = "saleDistributionMethod"
    const val keySaveReceiptsInGallery = "saveReceiptsInGallery"
    const val keySendItemToKitchenOnReceipt = "sendItemToKitchenOnReceipt"
    const val keySendTicketToKitchenAfterPayment = "sendTicketToKitchenAfterPayment"
    const val keyShow1XQuantity = "show1XQuantity"
    const val keyShowAssignDeliverySection = "showAssignDeliverySection"
    const val keyShowBalanceDueOnReceipt = "showBalanceDueOnReceipt"
    const val keyShowCashPaymentConfirmation = "showCashPaymentConfirmation"
    const val keyShowCreditPaymentOption = "showCreditPaymentOption"
    const val keyShowDeliveryDateWithTime = "showDateWithDeliveryTakeout"
    const val keyShowDeliveryDateWithTimeForOrderStart = "showDateWithOrderStart"
    const val keyShowEBTPaymentOption = "showEBTPaymentOption"
    const val keyShowExtraChargeAtReceiptBottom = "showExtraChargeAtReceiptBottom"
    const val keyShowGiftCardBalanceInSideMenu = "showGiftCardBalanceInSideMenu"
    const val keyShowGuestCount = "showGuestCount"
    const val keyShowGuestCountOnTicket = "showGuestCountOnTicket"
    const val keyShowGuestCountPopupForTable = "showGuestCountPopupForTable"
    const val keyShowItemCountOnReceipt = "showItemCount"
    const val keyShowItemFromOtherPrinters = "showItemsFromOtherPrintersOnTicket"
    const val keyShowKitchenAdditionsOnTop = "showKitchenAdditionsOnTop"
    const val keyShowLocationInfoAtTicketTop = "showLocationInfoOnTicketTop"
    const val keyShowLocationLogoOnReceipt = "showLocationLogoOnReceipt"
    const val keyShowLocationPhoneOnReceipt = "showLocationPhoneOnReceipt"
    const val keyShowLocationWebsiteOnReceipt = "showLocationWebsiteOnReceipt"
    const val keyShowLoyaltyOnCustomerReceipt = "showLoyaltyOnCustomerReceipt"
    const val keyShowOrderLevelDiscountWithItem = "showOrderLevelDiscountWithEachItem"
    const val keyShowOrderNumberOnReceipt = "showOrderNumberOnReceipt"
    const val keyShowOtherOptionOnCashCardPrompt = "showOtherOptionOnCashCardPrompt"
    const val keyShowRatePerItemOnCart = "showRatePerItemInCart"
    const val keyShowResendTextOnTicket = "showResendTextOnTicket"
    const val keyShowSuggestedTipOnReceipt = "showSuggestedTipOnReceipt"
    /**
     * The identifier says show, but the literal says printZeroPriceModifierOnReceipt.
     */
    const val keyShowZeroPriceModifierOnReceipt = "printZeroPriceModifierOnReceipt"
    const val keySwapServiceAreaByHome = "swapServiceAreaByHome"
    const val keyTableNumberTextColor = "tableNumberTextColor"
    const val keyTextOnReceiptCustomerCopy = "textOnReceiptCustomerCopy"
    const val keyTextOnReceiptMerchantCopy = "textOnReceiptMerchantCopy"
    const val keyTicketCallInNameFontSize = "ticketCallInNameFontSize"
    const val keyTicketItemNameFontSize = "ticketItemNameFontSize"
    const val keyTicketModifierNoteFontSize = "ticketModifierNoteFontSize"
    const val keyVoidReasonRequired = "voidReasonRequired"
    const val keyWeightBasedUPCPriceLength = "weightBasedUPCPriceLength"
    const val keyWeightItemUPCCharacterCount = "weightItemUPCCharacterCount"
    /**
     * The prefix here is lower-case key followed by a lower-case h. Under a character-code sort,
     * that places this entry after keyWeightItemUPCCharacterCount rather than among the Hide keys.
     */
    const val keyhideCompBtn = "hideCompBtn"
    /**
     * This constant has no key prefix and its name matches its literal. It sorts last because
     * lower-case s comes after lower-case k.
     */
    const val showCashDiscountLineOnCardReceipt = "showCashDiscountLineOnCardReceipt"


    //  MARK: - Priviledges Data
    const val PrivAddItemAccess = "addItemAccess"
    /**
     * The privilege keys that follow use both Priv and Priv_ as prefixes, with no difference
     * between them. They are plain String constants in the same object, and the same literal rules
     * apply as to the configuration keys above.
     */
    const val PrivCanDoRefund = "refundAccess"
    const val PrivShowReports = "showReports"
    const val PrivShowChargeTransactionHistory = "showChargeTransactionHistory"
    const val PrivShowChargeInvoice = "showChargeInvoice"
    const val PrivShowChargeCatalog = "showChargeCatalog"
    /**
     * Same literal as Priv_ShowCloseOrdersEmployeeWise further down. Both names address one entry.
     */
    const val PrivShowCloseOrdersEmployeeWise = "showChargeCloseOrdersEmployeeWise"
    const val Priv_HidePosOperationsOnLeftMenu = "hidePosOperationsOnLeftMenu"
    const val Priv_HideReportsOnLeftMenu = "hideReportsOnLeftMenu"
    const val Priv_HideHardwareOnLeftMenu = "hideHardwareOnLeftMenu"
    const val Priv_HideCustomerOnLeftMenu = "hideCustomerOnLeftMenu"
    const val Priv_HideCashManagementOnLeftMenu = "hideCashManagementOnLeftMenu"
    const val Priv_EnableCashManagementSection = "enableCashManagementSection"
    const val Priv_EnableDiscountOnPartialPay = "enableDiscountOnPartialPay"
    const val Priv_ShowOrdersEmployeeWise = "showOrdersEmployeeWise"
    const val Priv_ShowOpenOrdersEmployeeWise = "showOpenOrdersEmployeeWise"
    const val Priv_ShowCloseOrdersEmployeeWise = "showChargeCloseOrdersEmployeeWise"
    const val Priv_ShowTipsEmployeeWise = "showTipsEmployeeWise"
    const val Priv_EnableAdvancedSearchOrderList = "enableAdvancedSearchOrder"
    const val Priv_ShowTotalSaleAmount = "showTotalSaleAmount"
    const val Priv_ShowEmployeeList = "showEmployeeList"
    const val Priv_ShowHomeOnLeftMenu = "showHomeOnLeftMenu"
    /**
     * The identifier says Hide, but the literal is showOrdersOnLeftMenu. Whatever reads this entry
     * gets the value stored under the show string.
     */
    const val Priv_HideOrdersOnLeftMenu = "showOrdersOnLeftMenu"
    const val Priv_MarkItem86 = "allowMarkItem86"
    const val Priv_UserDefinedPayment = "applyUserDefinedPayment"
    const val Priv_AccessSyncLog = "accessSyncLog"
    const val Priv_CanDoComp = "canDoComp"
    const val Priv_CanDoVoid = "canDoVoid"
    const val Priv_CanDoDiscount = "canDoDiscount"
    const val Priv_ResetOrderNumber = "resetOrderNumber"
    const val Priv_AllowSettingsAccess = "allowSettingsAccess"
    const val Priv_ClockOutSaleWiseSummary = "clockOutSaleWiseSummary"
    const val Priv_CanDeleteCartItem = "enableCartItemDelete"
    /**
     * The identifier says ForceCloseTable, while the literal is disableForceCloseTable.
     */
    const val Priv_ForceCloseTable = "disableForceCloseTable"
    const val Priv_DisableTableStart = "disableTableStart"
    const val Priv_ForceClockIn = "forceClockIn" //Privledges Data
    const val Priv_ClockOutSummary = "clockOutSummary" //Privledges Data
    const val Priv_EnableOnlyClockIn = "enableOnlyClockIn" //Privledges Data
    const val Priv_DisableClockoutWithOpenOrder = "disableClockoutWithOpenOrder"
    const val Priv_DisableClockoutWithoutTip = "disableClockoutForNoTipOrders"
    const val Priv_AllowBatchReportAccess = "allowBatchReportAccess"
    const val Priv_DisableBatchAccess = "disableBatchAccess" //Privledges Data
    const val Priv_DisableReportsAccess = "disableReportsAccess" //Privledges Data

    const val Priv_DeleteChargeInvoiceAccess = "deleteInvoiceAccess"
    const val Priv_EnableTransferSale = "enableTransferSale"
    const val Priv_EnableResale = "enablePaymentResale"
    const val Priv_EnableUpdateStockFromPOS = "enableUpdateStockFromPOS"

    const val Priv_EnableManualExtraCharge = "enableManualExtraCharge"
    const val Priv_AccessAllTable = "enableAllTableAccess"

    const val Priv_EnableEnterStartingcash = "enableEnterStartingCash"
    /**
     * Priv_EnableItemPriceChange further down is a different literal, enableItemPriceChange. The
     * two price-change privileges are separate entries.
     */
    const val Priv_CanChangePrice = "enableCartItemChangePrice"
    const val Priv_EnableHouseAccountAccess = "enableHouseAccountAccess"
    const val Priv_EnablePortalInPOS = "enablePortalInPOS"
    const val Priv_AllowEditingLoyaltyPoints = "allowLoyaltyEdit"
    const val Priv_EnableDeclareTipOnClockOut = "enableDeclareTipOnClockOut"
    const val Priv_DisableTipSection = "disableTipSectionForEmp"
    const val Priv_EnableTableEditing = "enableTableEditing"
    const val Priv_EnableManualTaxExempt = "enableManualTaxExempt"
    /**
     * Although it sits among the privilege keys, this constant uses the key prefix like the
     * configuration keys.
     */
    const val keyAutoCloseDrawerOnClockOut = "autoCloseDrawerOnClockOut"

    /**
     * Same literal as keyDisableCashPayment in the configuration section.
     */
    const val Priv_DisableCashPayment = "disableCashPayment"
    const val Priv_DisableCreditPayment = "disableCreditPayment"
    const val Priv_DisableResalePayment = "disableResalePayment"
    const val Priv_EnableInvoicePayment = "enableInvoicePayment"
    const val Priv_DrawerEnable = "cashDrawerEnable"
    const val Priv_DisableAddingOpenItemInCart = "disableAddingOpenItemInCart"
    const val Priv_DisableAddingOpenModifierInCart = "disableAddingOpenModifierInCart"
    const val Priv_CanStartCashManagement = "canStartCashManagement"
    const val Priv_EnableItemPriceChange = "enableItemPriceChange"
    const val Priv_DisableResendTicket = "disableResendTicket"
    const val Priv_DisableApplyRemoveGratuity = "disableApplyRemoveGratuity"

    /**
     * The literal writes a lower-case i in inPreviousOrders, matching the identifier.
     */
    const val KeyShowOpenOrdersinPreviousOrders = "showOpenOrdersinPreviousOrders"
    const val keyHideServiceAreaOnTicket = "hideServiceAreaOnTicket"
    const val keyAutoReattachOrderWithTable = "autoReattachOrderWithTable"
    const val KeyLoginPinLength = "loginPinLength"
    const val keyIdleScreenTimeout = "idleScreenTimeout"
    const val keyShowTerminalNameOnReceiptBottom = "showTerminalOnReceiptBottom"
    const val keyHideItemCompOnReceipt = "hideItemCompOnReceipt"
    /**
     * The identifier spells Receipt, but the literal keeps Recipt, matching
     * KeyHideModifierPriceOnRecipt. Both therefore name one entry.
     */
    const val keyHideModifierPriceOnReceipt = "hideModifierPriceOnRecipt"
    const val keyHideSendFromSelectOption = "hideSendFromSelect"
    const val keyDisableUDPSocketOnTable = "disableUDPSocketOnTable"
    const val keyEnableACHPayment = "enableACHPayment"
    const val keyEnablePayOnly = "enablePayOnly"
    const val keyEnableStartTabForTable = "enableStartTabForTable"
    const val keyOrderScreenValueOfPay = "payBtnOrder"
    /**
     * The identifier says EnableCallIn, but the literal is callInName.
     */
    const val keyEnableCallIn = "callInName"
    const val KeyHideModifierQuantityOnCart = "hideModifierQuantityOnCart"
}
