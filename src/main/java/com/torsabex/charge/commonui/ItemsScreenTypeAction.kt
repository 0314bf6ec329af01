/*
 * Runs a navigation chosen by itemsType. Value 0 opens item editing, while 1 and 2 open the
 * category screen with that same mode number. Any other value does nothing.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

class ItemsScreenTypeAction(private val itemsType: Int): () -> Unit {
    override fun invoke() {
        when (itemsType) {
            0 -> MPUtility.goToEditItemScreen(null, 0)
            1 -> MPUtility.goToAddCategoryScreen(null, 1)
            2 -> MPUtility.goToAddCategoryScreen(null, 2)
        }
    }
}
