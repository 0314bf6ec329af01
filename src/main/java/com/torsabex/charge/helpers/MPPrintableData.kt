/*
 * Builds the receipt rows for one cart item, each an MPReceiptDM whose text columns are given as
 * fractions of the line width. getHTMLForEachItem is the entry point: it emits the main quantity,
 * name and price line, then rate lines, then modifier lines from getAllHTMLForAllModifier, then
 * labels, serial numbers, notes, discounts and a to-go tag. getAllHTMLForAllModifier sends combo
 * items or the item itself through handleModifierDisplayOnReceipt, which groups modifiers into
 * pre/post sections and calls getHTMLForEachModifier, which calls itself for child modifiers.
 * Prices pass through getSurchargeAmountForCartAmount, and under consumer choice from the print
 * button rows show a cash and a card price side by side. Settings are read on every call, and the
 * object keeps no per-receipt state.
 */
package com.torsabex.charge.helpers

import android.text.TextUtils

import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums.MPPaidOrderMark
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCartModAssociation
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPPrintObjectOld
import com.torsabex.charge.model.datamodels.MPReceiptDM

import java.util.Locale

/**
 * Holds page layout values and the receipt row builders; nothing here is tied to a single receipt,
 * so the functions can be called for any item in any order.
 */
object MPPrintableData {


    const val fontRatio = 1
    private val h4Extra = 2
    const val kHTMLThermalSeperatorFont = 28
    var epsonPageW = 512
    var paxSeries = 400
    val kHTMLQuantityMultiplier = "x"
    var kHTMLDefaultEpsonPageW = 512
    val kHTMLTotalPoints = 7
    val kHTMLTotalW = 100
    /**
     * Width of one of the kHTMLTotalPoints columns, computed once at object initialisation by
     * integer division: 512 / 7 = 73. Assigning kHTMLDefaultEpsonPageW later does not recompute
     * it.
     */
    var kHTMLOnePointW = kHTMLDefaultEpsonPageW / kHTMLTotalPoints

    /**
     * Returns the rows in a fixed order: main line, unit rate line, optional "1 @ price" line when
     * showRatePerItem is 1, modifiers, custom labels, serial numbers, notes, item discounts and
     * the to-go tag. A null transObj means the main price carries no transaction surcharge.
     */
    fun getHTMLForEachItem(
        cItem: CBCart,
        showRatePerItem: Int,
        transObj: CBTransaction?,
        check: CBCheck,
        printObj: MPPrintObjectOld
    ): ArrayList<MPReceiptDM> {
        val itemLines = ArrayList<MPReceiptDM>()
        // returned items carry their count in returnedCount
        val qntStr = if (isNegativeQuantity(cItem)) cItem.returnedCount ?: 0.0 else cItem.quantity ?: 0.0

        var quantityMultiplier = kHTMLQuantityMultiplier

        val showVoidItemsOnReceipt = MPCommonFunctions.getShowVoidItemsOnReceipt()

        // The default formatting comes from MPUtility; itemType 5 rounds to two decimals and
        // itemType 6 prints the raw Double, so 2.5 shows as "2.5" and 3.0 as "3.0".
        var quantityFormatted = MPUtility.getFormattedQtyString(qntStr)

        if(cItem.itemType == 5) {
            quantityFormatted = roundTo2Decimal(qntStr).toString()
        } else if(cItem.itemType == 6) {
            quantityFormatted = qntStr.toString()
        }



        // With a quantity of exactly one and the 1X setting off, both quantity and "x" are
        // blanked; the leading spaces that remain are removed because the row builders trim the
        // left text.
        if (qntStr == 1.0 && !MPCommonFunctions.getShow1XQuantity()) {
            quantityMultiplier = ""
            quantityFormatted = ""
        }

        // Items with a zero quantity get a minus sign in front of both price strings.
        val zeroPricePrefixStr = if (isNegativeQuantity(cItem)) "-" else ""
        // A trailing asterisk marks tax-inclusive prices on both the cash and card amounts.
        val asterickSymbol = if (cItem.taxInclusive == 1) "*" else ""
        val name = StringBuilder(cItem.name)
        // A non-empty receipt name replaces the item name entirely.
        if (!cItem.receiptName.isNullOrEmpty()) {
            val receipt = StringBuilder(cItem.receiptName ?: "")
            name.clear()
            name.append(receipt)
        }

        // Returned items get their returned count as a suffix, e.g. returnedCount 2.0 gives "
        // (R-2)"; for a return in process the quantity is appended without conversion to Int, so
        // 2.0 gives " (R-2.0)".
        if (cItem.closeType == MPPaidOrderMark.RETURN.rawValue) {
            name.append(" (R-" + (cItem.returnedCount ?: 0.0).toInt() + ")")
        } else if (cItem.returnInProcess == 1) {
            name.append(" (R-" + (cItem.quantity ?: 0) + ")")
        }

        // Returned units are added back so the line shows the full original amount: price 4.50,
        // quantity 1 and returnedCount 1 give 9.0. A null quantity or itemPrice throws here.
        val qtPlusReturn = (cItem.returnedCount ?: 0.0) + cItem.quantity!!

        var totalAmount = roundTo2Decimal(cItem.itemPrice!! * qtPlusReturn)

        // Weighted items take their subtotal as is, since their price is per unit of weight and
        // not per piece.
        if (cItem.enableWeight == 1) {
            totalAmount = cItem.subTotal ?: 0.0
        }


        // On transaction receipts not printed from the print button, the main price already
        // includes the surcharge for the gateway that took the payment.
        if (printObj.isFromPrintButton != 1 && transObj != null) {
            totalAmount = getSurchargeAmountForCartAmount(totalAmount, check, transObj.gatewayID)
        }

        var totalCreditAmount = 0.0
        // The card price is the main total plus the surcharge of the current credit gateway;
        // without a credit gateway it stays 0.0.
        val gateWay = MPPaymentGatewayManager.getCurrentGatewayByType(MPPaymentGatewayType.CREDIT)
        if (gateWay?.gatewayID != null && gateWay.gatewayID != null) {
            totalCreditAmount = getSurchargeAmountForCartAmount(
                totalAmount,
                check,
                gateWay!!.gatewayID!!
            )
        }

        val isCashRatePC = printObj.isFromPrintButton

        // On a print-button receipt with cash discount and consumer choice, the undiscounted total
        // becomes the card price and the cash column shows the discounted price, replacing the
        // gateway-based card amount from above.
        if (isCashRatePC == 1) {
            if (MPCommonFunctions.getEnableCashDiscount() == 1 && MPCommonFunctions.isCashDiscountSetup() == 1 && MPCommonFunctions.getEnableConsumerChoice()) {
                totalCreditAmount = totalAmount
                totalAmount =
                        MPCommonFunctions.getCashDiscountPriceFromAmount(totalAmount)
            }
        }

        var totalAmountString = ""
        var totalCreditAmountString = ""

        // not showing amount on receipt if item price is 0 and modifier price > 0 (only captured for modifier)
        if ((cItem.modifierPrice ?: 0.0) > 0 && cItem.itemPrice == 0.0
        ) {
            // Both price strings stay empty, so the line shows only quantity and name and the
            // price appears on the modifier lines.
            totalAmountString = ""
            totalCreditAmountString = ""
        } else {

            totalAmountString = getAmountWithCurrency(totalAmount) + asterickSymbol
            totalCreditAmountString = getAmountWithCurrency(totalCreditAmount) + asterickSymbol

        }

        if (MPCommonFunctions.getIndicateTaxableItemOnReceipt() == 1) {

            if ((cItem.tax ?: 0.0) > 0.0 && cItem.taxInclusive != 1) {
                val val2 = cItem.taxPercent?.toDouble()
            }
        }

        // render the each item
        if ((cItem.closeType == MPPaidOrderMark.VOIDED.rawValue || cItem.closeType == MPPaidOrderMark.COMP.rawValue) && cItem.comp != null && (cItem.comp?.level == "item" || showVoidItemsOnReceipt == 1)) {

            val strVoidOrComp =
                if (cItem.closeType == MPPaidOrderMark.VOIDED.rawValue) localizedString(R.string.voidtxt)
                else if (cItem.closeType == MPPaidOrderMark.COMP.rawValue) localizedString(R.string.comp)
                else ""
            // void or comp label is shown instead of the price
            val voidItemLine =
                quantityFormatted + " " + quantityMultiplier + " " + formatName(name.toString())
            // Under consumer choice on a print-button receipt the label fills both the cash and
            // the card column, keeping the three-column layout of the other rows.
            if (MPCommonFunctions.getEnableConsumerChoice()) {
                if (printObj.isFromPrintButton == 1) {
                    itemLines.add(
                        getCommonAmountBasedTextStringForConsumerChoice(
                            strVoidOrComp,
                            voidItemLine,
                            strVoidOrComp,
                            0
                        )
                    )
                } else {
                    itemLines.add(getCommonAmountBasedTextString(strVoidOrComp, voidItemLine, 0))
                }
            } else {
                itemLines.add(getCommonAmountBasedTextString(strVoidOrComp, voidItemLine, 0))
            }
        } else {

            // item name with its price
            val itemLine =
                quantityFormatted + " " + quantityMultiplier + " " + formatName(name.toString())
            // Each price string is the prefix, a space and the amount; only the left text is
            // trimmed by the row builders, so the space stays in the price column.
            val cashRatePrice = zeroPricePrefixStr + " " + totalAmountString
            val creditRatePrice = zeroPricePrefixStr + " " + totalCreditAmountString

            // Consumer choice on a print-button receipt shows either only the card price in two
            // columns or the cash price in the center and the card price on the right; all other
            // receipts show the cash price alone.
            if (MPCommonFunctions.getEnableConsumerChoice() && printObj.isFromPrintButton == 1) {
                if (MPCommonFunctions.getShowOnlyCardPriceOnInitialReceipt()) {
                    // show only the card price
                    itemLines.add(getCommonAmountBasedTextString(creditRatePrice, itemLine, 0))
                } else {

                    itemLines.add(
                        getCommonAmountBasedTextStringForConsumerChoice(
                            creditRatePrice,
                            itemLine,
                            cashRatePrice,
                            0
                        )
                    )
                }
            } else {
                itemLines.add(getCommonAmountBasedTextString(cashRatePrice, itemLine, 0))
            }
        }
        if (cItem.enableWeight != 1) {
            if(cItem.itemType == 5) {
                var itemRatePerMinute =
                    roundTo2Decimal(cItem.quantity ?: 0.0).toString() + "@" + cItem.itemPrice + "/hr"
                val mrc = MPReceiptDM()
                mrc.leftText = itemRatePerMinute
                mrc.leftTextWidthPer = 1.0f
                itemLines.add(mrc)
            } else if(cItem.itemType == 6) {
                // rate per unit
                var strItemWeightPrefix = "Inches"
                // The unit name comes from the cached unit list and falls back to "Inches" when
                // the ID is empty, unknown or has an empty unit.
                if (!cItem.unitID.isNullOrEmpty()) {
                    var unitIDFromName = MPCacheManager.getUnitFromID(cItem.unitID!!)

                    if(unitIDFromName != null && unitIDFromName.unit.isNotEmpty()) {
                        strItemWeightPrefix = unitIDFromName.unit
                    }
                }
                val strItemRatePerWeight = roundTo2Decimal(cItem.quantity ?: 0.0).toString()+"@"+cItem.itemPrice?.let { getAmountWithCurrency(it) }+"/"+strItemWeightPrefix
                val lineRatePerWeight = MPReceiptDM()
                lineRatePerWeight.leftText = strItemRatePerWeight
                lineRatePerWeight.leftTextWidthPer = 1.0F

                itemLines.add(lineRatePerWeight)
            }

        } else {
            // item weight
            var strItemWeightPrefix = "lb"

            // Weighted items show weight@price/unit, with the unit taken from the cache and
            // falling back to "lb".
            if (!cItem.unitID.isNullOrEmpty()) {

                var unitIDFromName = MPCacheManager.getUnitFromID(cItem.unitID!!)

                if(unitIDFromName != null) {

                    if(unitIDFromName.unit.isNotEmpty()) {
                        strItemWeightPrefix = unitIDFromName.unit
                    }
                }
            }

            val strItemRatePerWeight = "${cItem.itemWeight?.let { roundTo2Decimal(it) }}@${cItem.itemPrice?.let { getAmountWithCurrency(it) }}/$strItemWeightPrefix"
            val lineRatePerWeight = MPReceiptDM()
            lineRatePerWeight.leftText = strItemRatePerWeight
            lineRatePerWeight.leftTextWidthPer = 1.0F

            itemLines.add(lineRatePerWeight)
        }

        // The per-item rate line is added for any item type when requested, after the unit rate
        // line.
        if (showRatePerItem == 1) {

            val ratePerItem =
                "1 @ " + if (cItem.itemPrice != null) getAmountWithCurrency(
                    cItem.itemPrice ?: 0.0
                ) else null
            val mrc = MPReceiptDM()
            mrc.leftText = ratePerItem
            mrc.leftTextWidthPer = 1.0f
            itemLines.add(mrc)
        }

        // here we show all modifiers
        itemLines.addAll(getAllHTMLForAllModifier(cItem, printObj, transObj, check))

        // display customer and home labels from custom fields
        if (cItem.customFields != null) {
            // Each custom field is a "##" separated text parsed into a dictionary; only
            // customerLabel or homeLabel entries with both a value and a label produce a "label:
            // value" line.
            for (item in cItem.customFields!!) {
                val customerDict = MPCommonFunctions.parsePlainTextIntoDictonary(item, "##")

                if (customerDict["key"] != null && (customerDict["key"] == "customerLabel" || customerDict["key"] == "homeLabel") && customerDict["value"] != null) {

                    customerDict["label"]?.let { customerName ->
                        val key = MPReceiptDM()
                        key.leftText = "$customerName: ${customerDict["value"]}"
                        key.leftTextWidthPer = 1.0f
                        itemLines.add(key)
                    }
                }
            }
        }

        // Serial numbers are joined with commas into one line, e.g. ["A1", "B2"] gives "S/N:
        // A1,B2".
        val serialNumberString =
            if (!cItem.serialNum.isNullOrEmpty()) "S/N: ${TextUtils.join(",", cItem.serialNum!!)}"
            else null
        if (serialNumberString != null) {
            val key = MPReceiptDM()
            key.leftText = serialNumberString
            key.leftTextWidthPer = 1.0f
            itemLines.add(key)
        }

        // Notes print only when the showNotesOnReceipt setting is 1, which defaults to 0; Windows
        // line endings are turned into single newlines first.
        if (MPConfigurationManager.getConfigurationIntValueForKey("showNotesOnReceipt", 0) == 1 && !cItem.itemNote.isNullOrEmpty()) {
            val notesString = cItem.itemNote!!.replace("\r\n", "\n")
            val key = MPReceiptDM()
            key.leftText = notesString
            key.leftTextWidthPer = 1.0f
            itemLines.add(key)
        }

        // Item level discounts are listed after the notes and are left out for voided or comped
        // items, whose line already shows the label instead of a price.
        if (cItem.discountList != null && cItem.closeType != MPPaidOrderMark.VOIDED.rawValue && cItem.closeType != MPPaidOrderMark.COMP.rawValue) {
            // discount on item

            for (item in cItem.discountList!!) {

                if (item.level == "item") {
                    itemLines.add(getHTMLForEachItemDiscount(item))
                }
            }
        }

        // The to-go marker goes last, as a full-width localized line.
        if (cItem.isForToGo == 1) {

            val gotoTxt = localizedString(R.string.to_go)
            val mrc = MPReceiptDM()
            mrc.leftText = gotoTxt
            mrc.leftTextWidthPer = 1.0f
            itemLines.add(mrc)
        }


        return itemLines
    }


    /**
     * Builds a two-column row, 60 percent left and 40 percent right; note that callers pass the
     * right text first and the left text second.
     */
    private fun getCommonAmountBasedTextString(
        rightText: String,
        leftText: String,
        fontSize: Int?
    ): MPReceiptDM {

        val mrc = MPReceiptDM()
        mrc.leftTextWidthPer = .6f
        mrc.leftText = leftText.trim()
        mrc.rightText = rightText
        mrc.rightTextWidthPer = 0.4f
        return mrc
    }

    /**
     * Builds a three-column row of 50, 25 and 25 percent; callers put the cash price in the center
     * and the card price on the right.
     */
    private fun getCommonAmountBasedTextStringForConsumerChoice(
        rightText: String,
        leftText: String,
        centerText: String,
        fontSize: Int?
    ): MPReceiptDM {
        val mrc = MPReceiptDM()
        mrc.leftText = leftText.trim()
        mrc.leftTextWidthPer = .50f
        mrc.centerText = centerText
        mrc.centerTextWidthPer = 0.25f
        mrc.rightText = rightText
        mrc.rightTextWidthPer = 0.25f
        return mrc
    }

    /**
     * For combo items each associated item gets its own line and then its modifiers; the parent's
     * own modifierList is only read when there are no associated items.
     */
    private fun getAllHTMLForAllModifier(
        cItem: CBCart,
        printObj: MPPrintObjectOld,
        transObj: CBTransaction?,
        check: CBCheck
    ): ArrayList<MPReceiptDM> {

        val allModifiersString = ArrayList<MPReceiptDM>()

        if (!cItem.associatedItemList.isNullOrEmpty()) {

            //for each combo item, show its price and then its modifiers
            for (item in cItem.associatedItemList!!) {

                // Picks the name to print from the associated item's four name fields through the
                // shared helper.
                val assocName = MPCommonFunctions.getReceiptNameFromName(
                    item.posName,
                    item.receiptName,
                    item.kitchenName,
                    item.webName
                )

                // A price is shown for an associated item only when it costs extra, so an
                // overCharge of 0.0 leaves the column empty.
                var assocPrice =
                    if ((item.overCharge ?: 0.0) > 0.0) getAmountWithCurrency(item.overCharge ?: 0.0) else ""

                val preItem = " "

                allModifiersString.add(
                    getCommonAmountBasedTextString(
                        assocPrice,
                        "$preItem$assocName",
                        0
                    )
                )
                // The associated item is wrapped in a cart copy built from the parent, so its
                // modifiers go through the same CBCart-based rendering, indented by one space.
                val comboCopyCartItem =
                    MPCommonFunctions.getCartCopyFromAssociatedCartItem(cItem, item)

                // associated item also has modifier
                allModifiersString.addAll(
                    handleModifierDisplayOnReceipt(
                        comboCopyCartItem,
                        printObj,
                        preItem,
                        transObj,
                        check
                    )
                )
            }

        } else {

            // item level modifier handled below
            allModifiersString.addAll(
                handleModifierDisplayOnReceipt(
                    cItem,
                    printObj,
                    "",
                    transObj,
                    check
                )
            )
        }

        return allModifiersString
    }

    /**
     * Renders modifiers section by section: keys from getModifierAccordingToPrePost are "id:order"
     * strings, and every section scans the whole modifier list, picking the modifiers that belong
     * to it. Without a section dictionary, every modifier is rendered once in list order.
     */
    private fun handleModifierDisplayOnReceipt(
        cItem: CBCart,
        printObj: MPPrintObjectOld,
        prefixStr: String,
        transObj: CBTransaction?,
        check: CBCheck
    ): ArrayList<MPReceiptDM> {
        val modifierList = ArrayList<MPReceiptDM>()
        if (cItem.modifierList != null) {

            // The modifier list is sorted only when modifiers on the product list are enabled;
            // otherwise the stored order is used.
            val cartModifierList =
                if (MPCommonFunctions.getEnableModifierOnProductList()) MPCommonFunctions.getSortedModifierList(
                    cItem.modifierList!!
                ) else cItem.modifierList
            val modifierSortedDict =
                MPCommonFunctions.getModifierAccordingToPrePost(cItem)
            if (modifierSortedDict != null) {

                // Sections are sorted by the number after the last colon, highest first, e.g.
                // "a:1" and "b:3" give "b:3" then "a:1"; a missing or non-numeric order counts as
                // 0.0.
                val keys = modifierSortedDict.keys.sortedByDescending { it.split(":").lastOrNull()?.toDoubleOrNull() ?: 0.0 }
                for (sectionIndex in keys) {

                    // getting prepostID from PrePostDictionary
                    var prepostID: String? = null
                    // The section ID is the text before the first colon of the key.
                    if (sectionIndex.split(":").firstOrNull() != null) {
                        prepostID = sectionIndex.split(":").firstOrNull()
                    } else {
                        continue
                    }

                    // loop only for this prepost association
                    var prePostIndex = 0
                    for (item in cartModifierList!!) {

                        if (item.parent.isNotEmpty()) {
                            // Only modifiers whose parent string has exactly four colon-separated
                            // parts are rendered; getHTMLForEachModifier reads the name, quantity
                            // and price from those parts.
                            if (item.parent.split(":").size == 4) {

                                val modifierHtml = getHTMLForEachModifier(
                                    item,
                                    cItem,
                                    prefixStr, null,
                                    printObj,
                                    transObj,
                                    check
                                )

                                if (item.extraFields != null) {
                                    val extraFields =
                                        MPCommonFunctions.parsePlainTextIntoDictonary(
                                            item.extraFields!!,
                                            "##"
                                        )

                                    if (extraFields.isNotEmpty()) {

                                        val isToppingStatus = extraFields["isTopping"]?.toIntOrNull()
                                            ?: 0

                                        // Topping modifiers are placed only in the section whose
                                        // ID matches their own pre/post object, and only when that
                                        // object is marked as a topping.
                                        if (isToppingStatus != 0) {
                                            var prePostString = item.parentPrePost ?: ""
                                            val prePost =
                                                MPCommonFunctions.getModifierPrePostObjectFromString(
                                                    prePostString
                                                )
                                            if (prePost != null) {
                                                if (prePost.isTopping == 1 && prepostID == prePost.prePostID) {

                                                    // The bold section header is added once, before the
                                                    // first matching topping in that section;
                                                    // prePostIndex is reset for each section.
                                                    if(prePostIndex == 0) {
                                                        prePostIndex += 1
                                                        //Adding preposition header in the receipt.
                                                        //if pos name is null, use name
                                                        val posName = prePost.posName ?: prePost.name
                                                        val modifierPrePostCustomHeader = MPReceiptDM()
                                                        modifierPrePostCustomHeader.leftText = posName
                                                        modifierPrePostCustomHeader.leftTextWidthPer = 1.0f
                                                        modifierPrePostCustomHeader.leftBold = true
                                                        modifierList.add(modifierPrePostCustomHeader)
                                                    }

                                                    modifierList.addAll(modifierHtml)
                                                }
                                            }

                                        } else if (sectionIndex == keys.first()) {

                                            // Non-topping modifiers are added only while the
                                            // first, highest-order section is scanned, so each
                                            // appears once however many sections exist.
                                            modifierList.addAll(modifierHtml)
                                        }
                                    } else if (sectionIndex == keys.first()) {

                                        // Extra fields that parse to nothing are treated like
                                        // non-topping modifiers and shown once in the first
                                        // section.
                                        modifierList.addAll(modifierHtml)
                                    }

                                } else if (prepostID == "") {
                                    // Modifiers without extra fields appear only in a section
                                    // whose ID is empty.
                                    modifierList.addAll(modifierHtml)
                                }
                            }

                        }
                    }
                }
            } else {

                // if no prepost fall back to no preposition grouping
                for (item in cartModifierList!!) {

                    // Without pre/post grouping every modifier is rendered with no prefix, and the
                    // four-part parent check is left to getHTMLForEachModifier.
                    val modifierHtml = getHTMLForEachModifier(
                        item,
                        cItem, printObj = printObj, prePostGroup = modifierSortedDict, transObj = transObj, check = check
                    )
                    modifierList.addAll(modifierHtml)
                }
            }

        }

        return modifierList
    }


    /**
     * Reads the parent string as four colon-separated parts: index 1 is the name, 2 the quantity
     * and 3 the unit price. Parent strings of any other shape return an empty list, and their
     * children are not visited.
     */
    private fun getHTMLForEachModifier(
        cItem: CBCartModAssociation,
        cartItem: CBCart,
        preFixStr: String = "",
        prePostGroup: HashMap<String, ArrayList<String>>?,
        printObj: MPPrintObjectOld,
        transObj: CBTransaction?,
        check: CBCheck
    ): ArrayList<MPReceiptDM> {

        val modifierLine = ArrayList<MPReceiptDM>()
        val kPaddingStr = " "
        var prepostStrPadding = ""

        // one padding space per prefix character, plus one
        for (i in 0..preFixStr.length) {
            // The loop runs length plus one times, so an empty prefix gives one space; the padding
            // is used three times per line, giving 3 spaces at top level and 6 for a one-space
            // prefix.
            prepostStrPadding += kPaddingStr
        }

        var rawModifierString = ""
        var modifierName = ""
        var modifierPrice: String?
        var prePostDict: CBPrePostMod? = null
        var isToppingOrPreSelected = false
        var multiFactor: Double? = null
        var toppingWeightFactor: Double? = null

        val isToppingCheckList = cItem.parent.split(":")

        var quantityMultiplier = kHTMLQuantityMultiplier
        if (isToppingCheckList.size == 4) {

            modifierName = isToppingCheckList[1]

            rawModifierString = isToppingCheckList[2]
            modifierPrice = isToppingCheckList[3]

            if (!cItem.parentPrePost.isNullOrEmpty()) {
                prePostDict =
                    MPCommonFunctions.getModifierPrePostObjectFromString(cItem.parentPrePost!!)
                // Pre/post settings change name and price only when they are not toppings: with
                // multiplyPrice a price of 1.50 and multiFactor 2.0 give "3.0", otherwise a
                // fixedPrice of 0.25 turns 1.50 into "1.75".
                if (prePostDict != null && isNilOrZero(prePostDict.isTopping)) {

                    modifierName = MPCommonFunctions.getModifierPOSNameFromPrePost(
                        modifierName,
                        prePostDict
                    )

                    //extraTopping
                    if (prePostDict.multiplyPrice == 1 && prePostDict.multiFactor != null && modifierPrice?.toDoubleOrNull() != null) {
                        modifierPrice = (modifierPrice!!.toDouble() * prePostDict.multiFactor!!).toString()
                    }
                    //addTopping
                    else if (prePostDict.fixedPrice != null && modifierPrice != null) {
                        modifierPrice = (modifierPrice!!.toDouble() + (prePostDict.fixedPrice
                            ?: 0.0)).toString()
                    }
                }
            }


            if (cItem.extraFields != null) {
                val modDict =
                    MPCommonFunctions.parsePlainTextIntoDictonary(cItem.extraFields!!, "##")

                if (modDict.isNotEmpty()) {


                    // A topping with a toppingPrice uses that price instead of the parent string's
                    // price, and its multiFactor defaults to 1.0 when there is no pre/post object;
                    // isTopping values 1 and 2 both set the weight factor to 0.5.
                    if (modDict["isTopping"]?.toIntOrNull() != null && modDict["isTopping"]?.toInt() != 0 && modDict["toppingPrice"] != null) {
                        modifierPrice = modDict["toppingPrice"] ?: ""
                        multiFactor = prePostDict?.multiFactor ?: 1.0
                        isToppingOrPreSelected = true

                        if (modDict["isTopping"]?.toInt() == 1) {
                            toppingWeightFactor = 0.5

                        } else if (modDict["isTopping"]?.toInt() == 2) {
                            toppingWeightFactor = 0.5
                        }

                    } else if (modDict["isPreSelected"]?.toIntOrNull() != null && modDict["isPreSelected"]?.toInt()!! > 0) {
                        // Preselected modifiers are printed with a zero price.
                        modifierPrice = "0"
                    }


                }
            }


            // transforming modifier price
            var parentModifierQuantity =
                if (rawModifierString.toDoubleOrNull() != null && rawModifierString.toDouble() != 0.0) rawModifierString.toDouble() else 1.0
            val doZeroPriceModifierRenderingOnReceipt =
                MPConfigurationManager.getConfigurationIntValueForKey(
                    "printZeroPriceModifierOnReceipt"
                )
            var totalString: Double = 0.0
            if (modifierPrice != null && modifierPrice!!.toDoubleOrNull() != null) {

                // A price that rounds to zero drops the modifier, when the
                // printZeroPriceModifierOnReceipt setting is 0 and the modifier has no child list,
                // so no padding line is left behind.
                if (roundTo2Decimal(modifierPrice!!.toDouble()) == 0.0 && doZeroPriceModifierRenderingOnReceipt == 0 && cItem.child == null) {
                    return modifierLine
                } else {
                    // Topping and preselected prices are used as is, while other prices are
                    // multiplied by the modifier quantity: 0.75 with quantity 2 gives 1.5.
                    totalString =
                        if (isToppingOrPreSelected) modifierPrice!!.toDouble() else modifierPrice!!.toDouble() * parentModifierQuantity
                }
            }

            // The total is then scaled by the cart item's quantity, e.g. 1.5 × 3 = 4.5, except for
            // type 6 items, whose quantity is a measure and not a count; a null quantity gives 0.
            if (cartItem.itemType != 6) totalString *= (cartItem.quantity ?: 0.0)

            //void on modifier
            if ((cartItem.closeType == MPPaidOrderMark.VOIDED.rawValue || cartItem.closeType == MPPaidOrderMark.COMP.rawValue) && cartItem.comp?.level == "item") {

                val strVoidOrComp =
                    if (cartItem.closeType == MPPaidOrderMark.VOIDED.rawValue) localizedString(R.string.voidtxt)
                    else if (cartItem.closeType == MPPaidOrderMark.COMP.rawValue) localizedString(
                        R.string.comp
                    )
                    else ""

                var modifierQuantity =
                    MPUtility.getFormattedQtyString(parentModifierQuantity)
                // For toppings the shown quantity is divided by the multiplier, so a quantity of 2
                // with multiFactor 2.0 prints as one.
                if (isToppingOrPreSelected && multiFactor != null) {
                    parentModifierQuantity /= multiFactor
                    modifierQuantity = MPUtility.getFormattedQtyString(parentModifierQuantity)

                } else if (toppingWeightFactor != null) {
                    modifierQuantity = MPUtility.getFormattedQtyString(toppingWeightFactor!!)
                }


                // The check uses the quantity after that division, so a topping that works out to
                // exactly one has its quantity and "x" hidden when 1X is off or disabled for
                // modifiers.
                if (parentModifierQuantity == 1.0 && (!MPCommonFunctions.getShow1XQuantity() || MPCommonFunctions.getDisable1XOnModifier() != 0)) {
                    quantityMultiplier = ""
                    modifierQuantity = ""
                }


                // On consumer-choice print-button receipts the void line is full width with no
                // label and no "x"; other receipts use a 74/26 split with the label on the right.
                if (printObj.isFromPrintButton == 1 && MPCommonFunctions.getEnableConsumerChoice()) {
                    val modifierString =
                        prepostStrPadding + prepostStrPadding + prepostStrPadding + " " + modifierQuantity + " " + modifierName

                    val mrc = MPReceiptDM()
                    mrc.leftText = modifierString
                    mrc.isModifiers = true
                    mrc.leftTextWidthPer = 1f

                    modifierLine.add(mrc)
                } else {
                    val modifierString = String.format(
                        "%s%s %s %s",
                        prepostStrPadding + prepostStrPadding + prepostStrPadding, modifierQuantity, quantityMultiplier, modifierName)

                    val mrc = MPReceiptDM()
                    mrc.leftText = modifierString
                    mrc.rightText = strVoidOrComp
                    mrc.isModifiers = true
                    mrc.leftTextWidthPer = 0.74f
                    mrc.rightTextWidthPer = 0.26f

                    modifierLine.add(mrc)
                }


            } else {

                var modifierQuantity =
                    MPUtility.getFormattedQtyString(parentModifierQuantity)
                if (isToppingOrPreSelected && multiFactor != null) {
                    parentModifierQuantity /= multiFactor
                    modifierQuantity = MPUtility.getFormattedQtyString(parentModifierQuantity)

                } else if (toppingWeightFactor != null) {
                    modifierQuantity =
                        MPUtility.getFormattedQtyString(toppingWeightFactor!!)
                }

                if (parentModifierQuantity == 1.0 && (!MPCommonFunctions.getShow1XQuantity() || MPCommonFunctions.getDisable1XOnModifier() != 0)) {
                    quantityMultiplier = ""
                    modifierQuantity = ""
                }

                var pricePerModifier = getAmountWithCurrency(totalString)

                var totalStringCredit = pricePerModifier

                // Print-button receipts under consumer choice fill two prices: with cash discount
                // the center gets the discounted price and the right the full price, otherwise the
                // right gets the price with the current credit gateway's surcharge.
                if (printObj.isFromPrintButton == 1 && MPCommonFunctions.getEnableConsumerChoice()) {
                    if (MPCommonFunctions.getEnableCashDiscount() == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
                        totalStringCredit = pricePerModifier
                        pricePerModifier =
                            getAmountWithCurrency(MPCommonFunctions.getCashDiscountPriceFromAmount(totalString))
                    } else {
                        val gateWay =
                            MPPaymentGatewayManager.getCurrentGatewayByType(MPPaymentGatewayType.CREDIT)
                        totalStringCredit = getAmountWithCurrency(
                            getSurchargeAmountForCartAmount(
                                totalString,
                                check,
                                gateWay?.gatewayID
                            )
                        )
                    }
                } else {
                    // On transaction receipts the shown price gets the surcharge of the
                    // transaction's gateway, matching how the item's main line is priced.
                    if (printObj.isFromPrintButton != 1 && transObj != null) {
                        val cashDiscountAmount =
                            getSurchargeAmountForCartAmount(totalString, check, transObj.gatewayID)

                        totalStringCredit = pricePerModifier
                        pricePerModifier = getAmountWithCurrency(cashDiscountAmount)
                    }
                }

                // Consumer-choice print-button rows use three columns with no "x" in the text; all
                // others use a 60/40 two-column row with the modifier flag set.
                if (printObj.isFromPrintButton == 1 && MPCommonFunctions.getEnableConsumerChoice()) {
                    val modifierString =
                        prepostStrPadding + prepostStrPadding + prepostStrPadding + " " + modifierQuantity + " " + modifierName

                    modifierLine.add(
                        getCommonAmountBasedTextStringForConsumerChoice(
                            totalStringCredit,
                            String.format("%s", modifierString),
                            pricePerModifier,
                            0
                        )
                    )

                } else {
                    val modifierString =
                        prepostStrPadding + prepostStrPadding + prepostStrPadding + " " + modifierQuantity + " " + quantityMultiplier + " " + modifierName

                    val mrc = MPReceiptDM()
                    mrc.leftText = String.format("%s", modifierString)
                    mrc.rightText = pricePerModifier
                    mrc.isModifiers = true
                    mrc.leftTextWidthPer = 0.60f
                    mrc.rightTextWidthPer = 0.40f

                    modifierLine.add(mrc)
                }
            }

            // recursive logic to support child modifiers
            if (!cItem.child.isNullOrEmpty()) {

                // The sorted children are written back into cItem.child, so the modifier object
                // passed in is changed as well.
                if (MPCommonFunctions.getEnableModifierOnProductList()) cItem.child = MPCommonFunctions.getSortedModifierList(cItem.child!!)

                for (item in cItem.child!!) {
                    // Each nesting level adds one space to the prefix, which grows the padding by
                    // three spaces per level because it is used three times.
                    val comboPrefix = " " + preFixStr
                    modifierLine.addAll(
                        getHTMLForEachModifier(
                            item,
                            cartItem,
                            comboPrefix, prePostGroup, printObj, transObj, check
                        )
                    )
                }
            }
        }
        return modifierLine
    }

    /**
     * Adds a card surcharge only when consumer choice is on, a gateway is found for the ID and the
     * surcharge value is positive; in every other case, including a null gatewayID, the amount
     * comes back unchanged.
     */
    private fun getSurchargeAmountForCartAmount(
        cartAmount: Double,
        check: CBCheck?, gatewayID: String?
    ): Double {
        val paymentGateway =
            if (gatewayID != null) MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID) else null
        val surchargeObject = MPPaymentGatewayManager.getSurchargeObjectForLocation(
            paymentGateway,
            ""
        )
        // A percentage surcharge is rounded to cents: 10.00 at 3 percent adds 0.30 and gives
        // 10.30. The value type is compared in upper case, so "pct" also matches.
        if (MPCommonFunctions.getEnableConsumerChoice() && paymentGateway != null && ((surchargeObject?.value
                ?: 0.0) > 0.0) && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "PCT"
        ) {
            // percentage surcharge
            val surchargeAmount =
                roundTo2Decimal(
                    (surchargeObject?.value ?: 0.0) * cartAmount / 100
                )

            return if (surchargeAmount > 0) cartAmount + surchargeAmount else cartAmount

        } else if (MPCommonFunctions.getEnableConsumerChoice() && paymentGateway != null && ((surchargeObject?.value
                ?: 0.0) > 0.0) && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "AMT" && isNilOrZero(
                check?.paidAmount
            )
        ) {
            // amount surcharge, nothing paid yet
            val balanceAmount = check?.balanceAmount ?: 0.0
            // A fixed surcharge is spread in proportion to the check balance and not rounded:
            // value 1.00, balance 20.00 and cart 5.00 give 0.25, so 5.25; a zero balance adds
            // nothing.
            val surchargeAmount =
                if (balanceAmount != 0.0) (surchargeObject?.value ?: 0.0) / balanceAmount * cartAmount else 0.0

            return if (surchargeAmount > 0) cartAmount + surchargeAmount else cartAmount

        } else if (MPCommonFunctions.getEnableConsumerChoice() && paymentGateway != null && ((surchargeObject?.value
                ?: 0.0) > 0.0) && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "AMT" && !isNilOrZero(
                check?.paidAmount
            )
        ) {
            // amount surcharge, part already paid: spread over the unpaid balance (the paid
            // amount once nothing is left to pay)
            val surchargeBase = if ((check?.balanceAmount ?: 0.0) > 0) check?.balanceAmount ?: 0.0 else check?.paidAmount ?: 0.0
            // With a balance of 0 the paid amount becomes the base: value 1.00, paid 40.00 and
            // cart 10.00 add 0.25.
            val surchargeAmount =
                (surchargeObject?.value ?: 0.0) / surchargeBase * cartAmount

            return if (surchargeAmount > 0) cartAmount + surchargeAmount else cartAmount
        } else return cartAmount

    }

    /**
     * Builds the receipt line for an item level discount.
     */
    private fun getHTMLForEachItemDiscount(item: CBCartDiscountAssociation): MPReceiptDM {

        // The label is the localized discount word followed by the discount name in brackets.
        var discountName = localizedString(R.string.discount) + " (" + item.name + ")"
        val mrc = MPReceiptDM()
        val tmpDiscountLine = String.format("%s", discountName)
        mrc.leftText = tmpDiscountLine
        // The amount is the location's currency symbol followed by the rounded discount value; it
        // is not formatted through getAmountWithCurrency like the item prices.
        mrc.rightText = MPLocationManager.currencySymbol + item.discountValue?.let { roundTo2Decimal(it) }
        mrc.leftTextWidthPer = 0.6f
        mrc.rightTextWidthPer = 0.4f

        return mrc
    }

    /**
     * True only when quantity is exactly 0.0; a null quantity returns false.
     */
    private fun isNegativeQuantity(item: CBCart): Boolean {
        val quantity = item.quantity
        return quantity == 0.0
    }

    /**
     * Read from configuration on every access; a missing key defaults to 0, so the count is hidden
     * unless the setting is 1.
     */
    val showItemCount: Boolean
        get() = MPConfigurationManager.getConfigurationIntValueForKey(
            "showItemCount",
            0
        ) == 1

}
