/*
 * Address callbacks in which every method has an empty default, so implementers override only the
 * ones they need; the onAddAddress overloads differ in how many CBAddress values they pass.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.cbmodels.CBAddress

interface AddressListener {
    fun onAddAddress(isForBoth: Boolean) {

    }

    fun onAddAddress(isForBoth: Boolean, address: CBAddress) {

    }

    fun onAddAddress(
        isForBoth: Boolean,
        address: CBAddress,
        addressShipping: CBAddress
    ) {

    }

    fun onAddressUpdated() {

    }

    fun onAddressEntered(address: String, addressType: Int) {

    }

    fun onAddressAdded(cbAddress: CBAddress) {}
}
