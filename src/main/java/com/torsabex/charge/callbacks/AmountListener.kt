/*
 * Amount-entry callbacks, all with empty defaults; onAmountEnter is overloaded for Double and Int.
 */
package com.torsabex.charge.callbacks

interface AmountListener {
    fun onNumberEntered(number: Int) {

    }

    fun onCloseDialog() {

    }

    fun onCloseDialogWithoutAnyTask() {

    }

    fun onAmountEnter(amount: Double) {

    }

    fun onAmountEnter(amount: Int) {

    }
}
