/*
 * Adapts a no-argument filter callback to an Int-taking one, discarding the Int.
 */
package com.torsabex.charge.helpers

internal class FilterClickAdapter(private val onFilterClicked: () -> Unit) : (Int) -> Unit  {
    override fun invoke(it: Int) {
        onFilterClicked()
    }

}
