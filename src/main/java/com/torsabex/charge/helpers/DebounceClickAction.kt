package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

// Ignores clicks that arrive within debounceInterval milliseconds of the last accepted one.
internal class DebounceClickAction(
    private val debounceInterval: Long,
    private val _onClick: () -> Unit,
    private var _lastClickTime: MutableState<Long>,
) : Function0<Unit> {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - _lastClickTime.value < debounceInterval) return
        // Stamped before running the handler, so a click fired from inside it is already ignored.
        _lastClickTime.value = currentTime
        _onClick()
    }
}
