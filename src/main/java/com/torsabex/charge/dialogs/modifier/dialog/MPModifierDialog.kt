package com.torsabex.charge.dialogs.modifier.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.modifier.items.MPModifierAdapter
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.managers.queryDocuments
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBItemModAssociation
import com.torsabex.charge.model.cbmodels.CBModifier
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM
import com.torsabex.charge.model.datamodels.MPModifierGroupDM
import com.torsabex.charge.model.datamodels.MPSelectedModifier

/**
 * Picks the modifiers of an item: its modifier groups across the top, the modifiers of the chosen
 * group in the list, the item quantity at the bottom. "Add" hands the model, with the chosen
 * modifiers, to the listener (clickDelegateToSmallModifierDone); a forced group must have its
 * count first.
 */
class MPModifierDialog(
    private val ctx: AppCompatActivity,
    private val model: MPAddItemModel,
    private val isEdit: Boolean,
    private val listener: CatalogueListener
) : MPBaseFullDialog(ctx), CatalogueListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPModifierDialogView

    /** Modifiers of the group on screen; the list adapter shows these cells. */
    var aryDisplayItems: ArrayList<MPModifierCollectionCellDM> = arrayListOf()

    private val groups = ArrayList<MPModifierGroupDM>()
    private val cellsByGroup = LinkedHashMap<String, ArrayList<MPModifierCollectionCellDM>>()
    private var adapter: MPModifierAdapter? = null
    private var quantity = if (model.quantity > 0) model.quantity else 1.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView = MPModifierDialogView(ctx, this)
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        loadModifiers()
        contentView.setTitle((model.itemName ?: model.currentItem?.name ?: "").formatName())
        contentView.setGroupModRecyclerView(groups)
        contentView.hideModifierGroup = groups.size <= 1
        contentView.rvModifier.layoutManager = LinearLayoutManager(ctx)
        aryDisplayItems = cellsByGroup[groups.firstOrNull()?.id ?: ""] ?: arrayListOf()
        groups.firstOrNull()?.isSelected = true
        adapter = MPModifierAdapter(aryDisplayItems, this)
        contentView.rvModifier.adapter = adapter
        contentView.updateQty(MPUtility.getFormattedQty(quantity))
        if (isEdit) contentView.setAddButtonTitle("Update")
        mainLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, mainLayout.measuredWidth, mainLayout.measuredHeight)
                contentView.setFrameOfActivityView()
            }
        })
    }

    /** Groups of the item (its own list, else the stored associations) and their modifiers. */
    private fun loadModifiers() {
        val item = model.currentItem ?: return
        val associations = item.modifierList?.takeIf { it.isNotEmpty() }
            ?: CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_ItemModAssociation, "itemID" to item.itemID)
                .map { CBItemModAssociation().getObjectFromDictonary(it) }
        val modIDs = associations.flatMap { it.modifierList ?: arrayListOf() }.toSet()
        val modifiers = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_Modifier)
            .map { CBModifier().getObjectFromDictonary(it) }
            .filter { modIDs.contains(it.modID) && it.status == 1 }
            .associateBy { it.modID }
        val selected = (model.modifierList ?: model.aryModifiers)?.associateBy { it.modID } ?: emptyMap()
        associations.filter { it.status == 1 }.sortedBy { it.groupOrder }.forEach { assoc ->
            val group = MPModifierGroupDM()
            group.id = assoc.modGroupID
            group.name = assoc.groupName
            group.multiSelect = assoc.multiSelect
            group.forceCount = assoc.forcedCount
            group.isForce = assoc.isForced
            group.bgColor = assoc.bgColor
            group.fontColor = assoc.fontColor
            group.closeWindow = assoc.closeWindow == 1
            groups.add(group)
            val cells = ArrayList<MPModifierCollectionCellDM>()
            assoc.modifierList?.mapNotNull { modifiers[it] }?.sortedBy { it.sortingOrder }?.forEach { mod ->
                val cell = MPModifierCollectionCellDM()
                cell.id = mod.modID
                cell.name = mod.posName.ifEmpty { mod.name }
                cell.receiptName = mod.receiptName
                cell.kitchenName = mod.kitchenName
                cell.price = mod.price ?: 0.0
                cell.groupID = assoc.modGroupID
                cell.parentID = mod.parentModID
                cell.isModCategory = mod.isModCategory == 1
                cell.isForce = assoc.isForced
                cell.forceCount = assoc.forcedCount
                cell.maxQuantity = (assoc.maxQty ?: 0.0).toInt()
                cell.sortingOrder = mod.sortingOrder
                cell.bgColor = mod.bgColor
                cell.fontColor = mod.fontColor
                cell.isTopping = assoc.isTopping
                cell.modTaxID = mod.taxID
                cell.currentItemID = item.itemID
                selected[mod.modID]?.let {
                    cell.isSelected = true
                    cell.quantity = it.quantity
                }
                cells.add(cell)
            }
            cellsByGroup[assoc.modGroupID] = cells
            group.selectedCount = cells.count { it.isSelected }
        }
    }

    private fun groupOf(cell: MPModifierCollectionCellDM) = groups.firstOrNull { it.id == cell.groupID }

    private fun refreshList() {
        groups.forEach { g -> g.selectedCount = cellsByGroup[g.id]?.count { it.isSelected } ?: 0 }
        adapter?.updateList(aryDisplayItems)
    }

    // ------------------------------------------------------------------
    // CatalogueListener
    // ------------------------------------------------------------------

    /** A modifier tapped: selected with quantity 1; a single-select group drops its other pick. */
    override fun onModifierSelect(mod: MPModifierCollectionCellDM) {
        if (mod.isModCategory) return
        val group = groupOf(mod)
        if (group != null && group.multiSelect != 1) {
            cellsByGroup[group.id]?.forEach { if (it !== mod) { it.isSelected = false; it.quantity = 0.0 } }
        }
        mod.isSelected = true
        if (mod.quantity <= 0.0) mod.quantity = 1.0
        refreshList()
        // A group that closes on pick moves on to the next group.
        if (group != null && group.closeWindow && group.multiSelect != 1) {
            val next = groups.indexOf(group) + 1
            if (next in groups.indices) onModifierCategorySelect(groups[next], next)
        }
    }

    override fun plusMinusQtyModifier(isAdd: Boolean, modDM: MPModifierCollectionCellDM) {
        if (isAdd) {
            if (modDM.maxQuantity > 0 && modDM.quantity >= modDM.maxQuantity) return
            val group = groupOf(modDM)
            if (group != null && group.multiSelect != 1) {
                cellsByGroup[group.id]?.forEach { if (it !== modDM) { it.isSelected = false; it.quantity = 0.0 } }
            }
            modDM.quantity += 1.0
            modDM.isSelected = true
        } else {
            modDM.quantity -= 1.0
            if (modDM.quantity <= 0.0) {
                modDM.quantity = 0.0
                modDM.isSelected = false
            }
        }
        refreshList()
    }

    override fun onModifierCategorySelect(mod: MPModifierGroupDM, selectedPosition: Int) {
        groups.forEach { it.isSelected = it === mod }
        aryDisplayItems = cellsByGroup[mod.id] ?: arrayListOf()
        contentView.setGroupModRecyclerView(groups)
        refreshList()
    }

    override fun onAddQuantity() {
        quantity += 1.0
        contentView.updateQty(MPUtility.getFormattedQty(quantity))
    }

    override fun onRemoveQuantity() {
        if (quantity > 1.0) quantity -= 1.0
        contentView.updateQty(MPUtility.getFormattedQty(quantity))
    }

    /** "Add": every forced group needs its count, then the picks go to the cart. */
    override fun onUpdateCart() {
        groups.firstOrNull { g -> g.isForce == 1 && (cellsByGroup[g.id]?.count { it.isSelected } ?: 0) < maxOf(1, g.forceCount) }?.let {
            QMessage.showToast("${it.name}: select ${maxOf(1, it.forceCount)}")
            onModifierCategorySelect(it, groups.indexOf(it))
            return
        }
        val picks = ArrayList<MPSelectedModifier>()
        groups.forEach { group ->
            cellsByGroup[group.id]?.filter { it.isSelected && it.quantity > 0.0 }?.forEach { cell ->
                picks.add(MPSelectedModifier().apply {
                    modID = cell.id
                    groupID = cell.groupID
                    name = cell.name
                    kitchenName = cell.kitchenName
                    receiptName = cell.receiptName
                    price = cell.price
                    quantity = cell.quantity
                    isTopping = cell.isTopping
                    modTaxID = cell.modTaxID
                    currentItemID = cell.currentItemID
                    parentModID = cell.parentID
                    dateAdded = MPUtility.getCurrentMilliSecond()
                })
            }
        }
        model.modifierList = picks
        model.quantity = quantity
        dismiss()
        listener.clickDelegateToSmallModifierDone(model)
    }

    override fun clickDelegateToSmallModifierDone(addItem: MPAddItemModel) {
        dismiss()
        listener.clickDelegateToSmallModifierDone(addItem)
    }

    override fun onCloseDialog() {
        dismiss()
        listener.onCloseDialog()
    }
}
