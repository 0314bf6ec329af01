/*
 * Takes the custom-field values a user entered and writes them onto the shared order being built,
 * then runs invoice validation. It applies net terms first. Each filled-in entry is then matched
 * by ID against the required fields and copied into a new order custom field. Last, it sets the
 * order flags and the active screen before the validation call.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.model.cbmodels.CBCustomField
import com.torsabex.charge.model.cbmodels.CBOrderCustomField
import com.torsabex.charge.utils.ChargeEnums

/**
 * Implements a function type, so an instance can be passed directly wherever a callback taking the
 * selected field list is expected.
 */
class GenerateInvoiceCustomFieldsAction(
    private val requiredCust: List<CBCustomField>
) : (ArrayList<MPCustomFieldDM>) -> Unit {

    override fun invoke(selectedAry: ArrayList<MPCustomFieldDM>) {
        // A netterms value that is null or not an integer falls back to 5, so "30" gives 30 and
        // "abc" gives 5; nothing changes when there is no current order.
        selectedAry.firstOrNull { it.fieldName == "netterms" }?.let { netTerm ->
            MPAddOrderManager.currentOrder?.netTerm = netTerm.currentValue?.toIntOrNull() ?: 5
        }

        // Copy every filled-in, non net-terms field that matches a required custom field onto the order
        val cofAry = ArrayList<CBOrderCustomField>()
        // This filter checks dataType, while the net-terms lookup above checks fieldName. Entries
        // with a null or empty value are dropped.
        selectedAry
            .filter { it.dataType != "netterms" && !it.currentValue.isNullOrEmpty() }
            .forEach { item ->
                val coff = requiredCust.firstOrNull { it.customFieldID == item.custFieldID }
                // Entries whose custFieldID matches no required field are skipped silently.
                coff?.let {
                    val cbOff = CBOrderCustomField().getObjectFromDictonary(hashMapOf())
                    cbOff.displayName = it.displayLabel
                    cbOff.cfType = it.cfType
                    cbOff.fieldName = it.fieldName
                    cbOff.value = item.currentValue
                    cofAry.add(cbOff)
                }
            }

        // If no entry matched, any custom fields already on the order are left unchanged.
        if (cofAry.isNotEmpty()) {
            MPAddOrderManager.currentOrder?.customField = cofAry
        }
        MPAddOrderManager.restoreEmptyOrder = true
        ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.NEW_INVOICE.rawValue
        MPPaymentManager.performInvoiceValidation()

    }

}
