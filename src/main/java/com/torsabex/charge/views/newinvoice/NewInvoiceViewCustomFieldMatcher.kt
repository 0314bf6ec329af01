/*
 * Predicate that matches an order custom field whose fieldName equals that of the given custom
 * field definition.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.model.cbmodels.CBCustomField
import com.torsabex.charge.model.cbmodels.CBOrderCustomField

class NewInvoiceViewCustomFieldMatcher(private val custom: CBCustomField) :
    (CBOrderCustomField) -> Boolean {
    override fun invoke(value: CBOrderCustomField): Boolean {
        return value.fieldName == custom.fieldName
    }
}
