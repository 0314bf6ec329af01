/*
 * Submit callback that reads the current text of six customer form states into a new CBCustomer
 * and hands that customer to the listener. Only the text of each TextFieldValue is read, so
 * selection and composition data are dropped.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.cbmodels.CBCustomer
import kotlin.jvm.internal.Lambda

internal class UpdateCustomerSubmitAction(
    private val firstname: MutableState<TextFieldValue>,
    private val lastname: MutableState<TextFieldValue>,
    private val email: MutableState<TextFieldValue>,
    private val alternateemail: MutableState<TextFieldValue>,
    private val mobile: MutableState<TextFieldValue>,
    private val workphone: MutableState<TextFieldValue>,
    private val listener: CustomerListener
) : Lambda<Unit>(1), Function1<Int, Unit> {
    /**
     * The interest argument is ignored, and the listener always receives true as its first
     * argument.
     */
    override fun invoke(interest: Int) {
        val customer = CBCustomer()
        customer.firstName = firstname.value.text
        customer.lastName = lastname.value.text
        customer.email1 = email.value.text
        customer.email2 = alternateemail.value.text
        customer.mobilePhone = mobile.value.text
        customer.workPhone = workphone.value.text
        listener.onAddEditCustomer(true, customer)
    }
}
