/*
 * Clears the customer-profile and charge-button flags, asks the listener to refresh items with an
 * empty string, then calls the sheet callback with true; the Int argument is ignored.
 */
package com.torsabex.charge.commonui

internal class CatalogRefreshAction(
    private val isCustomerProfile: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val isChargeButton: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val catalogueListener: com.torsabex.charge.callbacks.CatalogueListener,
    private val modalBottomSheetState: kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>,
) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Unit> {
    override fun invoke(value: kotlin.Int) {
        isCustomerProfile.value = false
        isChargeButton.value = false
        catalogueListener.onRefreshItems("")
        modalBottomSheetState.invoke(true)
    }
}
