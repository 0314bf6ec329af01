/*
 * No-argument action that calls the given Boolean callback with true each time it runs.
 */
package com.torsabex.charge.helpers

import kotlin.jvm.internal.Lambda

internal class OpenAddressSheetAction(
    private val modalBottomSheetState: (Boolean) -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        modalBottomSheetState.invoke(true)
    }
}
