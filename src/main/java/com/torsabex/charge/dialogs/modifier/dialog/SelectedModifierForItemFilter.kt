/*
 * Predicate over selection map entries that keeps modifiers whose currentItemID matches mainItem,
 * leaving out category entries and child-group entries.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPSmallModifierSelectedDM

internal class SelectedModifierForItemFilter(val mainItem:  CBItem) :
    (Map.Entry<String?, MPSmallModifierSelectedDM>) -> Boolean {
    override fun invoke(it: Map.Entry<String?, MPSmallModifierSelectedDM>): Boolean {
        // isForChildGroup is tested with != true, so null counts as false and keeps the entry;
        // isModCategory must differ from 1.
        return (it.value.isModCategory != 1 && it.value?.isForChildGroup != true) &&
                it.value.currentItemID == mainItem.itemID

    }
}
