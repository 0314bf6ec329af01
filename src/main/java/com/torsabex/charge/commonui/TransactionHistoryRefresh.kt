package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal suspend fun refreshTransactionHistory(
    onTransactionsRefresh: (Pair<String, Int>) -> Unit,
    searchtext: MutableState<TextFieldValue>,
) {
    // Short delay before refreshing with the current search text.
    delay(500L)
    // Read after the delay, so typing during the wait is included; the second value is always 0.
    onTransactionsRefresh(Pair(searchtext.value.text, 0))
}
