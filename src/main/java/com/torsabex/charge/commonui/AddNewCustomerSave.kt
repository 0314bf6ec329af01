/*
 * Builds a customer from six text field states when invoked and passes it to the listener. Each
 * field's text is read at call time, so later edits are picked up without recreating this object.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.cbmodels.CBCustomer

internal class AddNewCustomerSave(private val firstname: MutableState<TextFieldValue>,
                                  private val lastname: MutableState<TextFieldValue>,
                                  private val email: MutableState<TextFieldValue>,
                                  private val alternateemail: MutableState<TextFieldValue>,
                                  private val mobile: MutableState<TextFieldValue>,
                                  private val workphone: MutableState<TextFieldValue>,
                                  private val listener: CustomerListener): (Int) -> Unit {
    /**
     * The Int argument is ignored; the same customer is built whatever value is passed.
     */
    override fun invoke(i: Int) {
        val customer= CBCustomer()
        customer.firstName=firstname.value.text
        customer.lastName=lastname.value.text
        customer.email1=email.value.text
        customer.email2=alternateemail.value.text
        customer.mobilePhone=mobile.value.text
        customer.workPhone=workphone.value.text
        // True is passed on every call, and empty fields go out as empty strings with no
        // validation here.
        listener.onAddEditCustomer(true,customer)
    }

}
