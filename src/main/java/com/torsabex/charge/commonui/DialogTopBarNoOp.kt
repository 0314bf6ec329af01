package com.torsabex.charge.commonui

/**
 * No-op handler for the top bar.
 *
 * Explanation:
 * - Invocation is intentionally empty (no-op). Use this when you need a non-null
 *   (Int) -> Unit placeholder that does nothing.
 */
internal object DialogTopBarNoOp : (Int) -> Unit {
    /**
     * This is one shared instance; v exists only to satisfy the (Int) -> Unit signature.
     */
    @Suppress("UNUSED_PARAMETER")
    override operator fun invoke(v: Int) {
        // Intentionally empty no-op
    }
}
