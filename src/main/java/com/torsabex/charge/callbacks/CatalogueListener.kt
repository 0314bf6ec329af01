/*
 * Declares the callbacks that the catalogue, cart, modifier, inventory, course and checkout
 * screens share for reporting user actions to an implementer. Every member has an empty default
 * body, so an implementer overrides only the events it handles, and any other call does nothing.
 * Some events exist as overloads that differ only in their payload, and Kotlin picks one from the
 * argument types at each call site.
 */
package com.torsabex.charge.callbacks

import android.view.View

import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.dialogs.modifier.breadcrumb.MPSmallModBreadCrum
import com.torsabex.charge.dialogs.modifier.breadcrumb.MPSmallModBreadCrumItemView
import com.torsabex.charge.dialogs.modifier.prepost.MPPrePostModItemView
import com.torsabex.charge.dialogs.modifier.prepost.MPSmallModifierPrePostView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM
import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM
import com.torsabex.charge.model.datamodels.MPCoursePositionDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM
import com.torsabex.charge.model.datamodels.MPModifierGroupDM
import com.torsabex.charge.model.datamodels.MPNegativeInventoryViewDM
import com.torsabex.charge.model.datamodels.MPOpenItemDM
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.model.datamodels.MPSmallModBreadCrumDM

import kotlin.Pair

/**
 * A class that also implements CommonListeners gets two default bodies for onCloseDialog and
 * onBackClicked, so Kotlin makes it override both itself.
 */
interface CatalogueListener {

    fun onEditClicked(isEditModeEnabled: Boolean) {}
    fun onShowEditPriceDialog() {}
    fun onItemSelect(item: MPItemDM) {}
    fun onModifierSelect(mod: MPModifierCollectionCellDM) {}
    /**
     * This overload passes an offset along with the search text, and the next one passes only the
     * text. An implementer that must react to both kinds of call has to override both.
     */
    fun onRefreshItems(offSet: Int, searchTxt:String) {}
    fun onRefreshItems(searchTxt:String) {}
    fun onAddItem() {}
    /**
     * There are four save overloads. Passing null resolves to the MPItemDM? form, because the Pair
     * form accepts only a non-null pair of display item and CBItem.
     */
    fun onAddItemSave() {}
    fun onAddItemSave(item: MPItemDM?) {}
    fun onAddItemSave(item: Pair<MPItemDM, CBItem>) {}
    fun onAddItemMoreOptions() {}
    fun onDeleteCartItem(item: CBCartTableCellItemDM?) {}
    fun onAddNoteCartItem(item: CBCartTableCellItemDM?) {}
    fun onCartItemEdit(item: CBCartTableCellItemDM?) {}
    fun onInsufficientQty(newObj: MPNegativeInventoryViewDM) {}
    fun onAddStockQty() {}
    fun onRemoveQuantity() {}
    fun onAddQuantity() {}
    fun onUpdateStockQty() {}
    fun onRefreshCartItems() {}
    fun clickDelegateCartHeaderGuestCount() {}
    fun onAddItemMoreOptionsSave() {}
    fun clickDelegateToDoubleTapCell(item: CBCartTableCellItemDM){}
    /**
     * This variant accepts a null model, but the next one requires a non-null MPAddItemModel.
     */
    fun clickDelegateToAddItemTemporary(addItem: MPAddItemModel?) {}
    fun clickDelegateToAddTempItems(addItem: MPAddItemModel) {}
    fun onCartClicked() {}
    fun onTrackInventoryValueChanged(isEnabled: Boolean) {}
    fun onEnableCountValueChanged(isEnabled: Boolean) {}
    fun onAddCustomerOnOrder() {}
    fun onSplitCheckPopup() {}
    fun onPrintCheck() {}
    fun onSendToKitchen() {}
    fun onSetItemCount(itemID: String) {}
    fun onItemLongPressed(item: MPItemDM, anchorView: View) {}
    fun onPayPendingOrder(orderId: String) {}
    fun onOpenCheckoutScreen() {}
    fun onGenerateInvoiceClicked() {}
    /**
     * The pay type arrives as a CBEnums.MPOrderPayType value, so a single handler covers every pay
     * type in that enum.
     */
    fun onStartTransaction(payType: CBEnums.MPOrderPayType) {}

    //Delegates related to categories or modifier jump
    fun clickDelegateToSmallModBreadCrumCategory(header: MPSmallModBreadCrum, item: MPSmallModBreadCrumDM) {}
    /**
     * The breadcrumb and pre/post callbacks below hand over the header or item view that fired,
     * together with its data model when there is one.
     */
    fun clickDelegateToSmallModBreadCrumHome(header: MPSmallModBreadCrum) {}
    /**
     * Unlike the category callback above, a jump may carry a null breadcrumb item.
     */
    fun clickDelegateToSmallModBreadCrumJump(header: MPSmallModBreadCrum, item: MPSmallModBreadCrumDM?) {}
    fun clickDelegateSmallModBreadCrumItem(headerItem: MPSmallModBreadCrumItemView, item: MPSmallModBreadCrumDM) {}
    fun clickDelegateSmallPrePostItem(headerItem: MPPrePostModItemView, item: CBPrePostMod) {}
    fun clickDelegateToRefreshHeight(header: MPSmallModifierPrePostView) {}
    /**
     * Remove accepts a null pre/post modifier, while add requires one.
     */
    fun clickDelegateToSmallModifierPrePostRemoveClick(header: MPSmallModifierPrePostView, item: CBPrePostMod?) {}
    fun clickDelegateToSmallModifierPrePostAddClick(header: MPSmallModifierPrePostView, item: CBPrePostMod) {}
    fun clickDelegateToSmallModifierDone(addItem: MPAddItemModel) {}

    fun onModifierCategorySelect(mod: MPModifierGroupDM, selectedPosition: Int) {}
    fun plusMinusQtyModifier(isAdd: Boolean, modDM: MPModifierCollectionCellDM) {}
    fun onOpenItemUpdate(newObj: MPOpenItemDM) {}
    fun onOrderNoteClicked() {}
    fun onShowPrinterList() {}
    fun onMoreButtonClicked() {}
    fun onOpenAmountPad() {}
    fun onBackClicked() {}
    fun onAddNewItem() {}
    fun onCameraIconClicked() {}
    /**
     * Either the course or the position may be null, so implementers must check both.
     */
    fun onCoursePositionSelect(course: MPCoursePositionDM?, position: MPCoursePositionDM?) {}
    fun onCourseSelect(item: CBCartTableCellCourseDM?) {}
    fun onCancelCourse() {}
    fun onPositionSelect(item: CBCartTableCellItemDM?) {}
    fun onItemUpdated(refreshRequired: Boolean) {}
    fun onCloseDialog() {}
    fun onMarkItemOutOfStock(itemID: String) {}
    fun onPrintLabel(itemID: String) {}
    fun onShowFullItemDetail() {}

    /**
     * The button itself is passed in, so the handler can work with that same widget.
     */
    fun onCashDrawerClicked(btn: MaterialTextView) {}

    fun onOtherPaymentClicked(item: MPPayOptionDM) {}

    /**
     * Like the other members, onUpdateCart and onDoFullRefund do nothing unless they are
     * overridden.
     */
    fun onUpdateCart() {

    }

    fun onAddCartAnimate(view: View) {}

    fun onDoFullRefund() {

    }

}
