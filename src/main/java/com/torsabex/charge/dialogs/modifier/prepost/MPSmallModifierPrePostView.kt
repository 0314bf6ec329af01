/*
 * Shows pre/post modifier choices as a horizontally scrolling strip: an optional row of
 * quarter/half group buttons sits above a row of single-select item views. createModifierPrePost
 * is the entry point. It builds the group buttons, then either opens the first group automatically
 * or passes the plain list to createDataForPrePost, which rebuilds the item views and calls
 * setFrameOfActivityView to place them. Item taps arrive through clickDelegateSmallPrePostItem and
 * group taps through clickToPrePostGroup, and both report additions, removals and height changes
 * back to the owning listener. setFrameOfActivityView and requiredHeightForWidth read the same
 * arrays, so their results follow the latest rebuild.
 */
package com.torsabex.charge.dialogs.modifier.prepost

import android.content.Context
import android.content.res.ColorStateList
import android.widget.HorizontalScrollView
import com.google.android.material.button.MaterialButton
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import com.torsabex.charge.utils.MPTheme

/**
 * Acts as its own CatalogueListener, so each item view it creates reports taps back here before
 * anything reaches the outer listener.
 */
class MPSmallModifierPrePostView(val ctx: Context, val listener: CatalogueListener) : MPBaseView(ctx) , CatalogueListener{

        /**
         * prePostIDs in display order; an item's index in this list becomes its view tag and its
         * horizontal slot.
         */
        private val aryItems = ArrayList<String>()
        /**
         * Item views keyed by prePostID; a rebuild or a group deselect removes these from
         * contentView before clearing the map.
         */
        private val dictItems = HashMap<String, MPPrePostModItemView>()
        private lateinit var contentView: MPBaseView

        /**
         * Group keys in button order, quarter first and then half; empty whenever no
         * quarter-factor topping is present.
         */
        private val aryPrePostGroup = ArrayList<String>()
        private val dictGroupName = HashMap<String, MaterialButton>()
        private var selectedGroup: String = ""
        private lateinit var vwScrollView: HorizontalScrollView

        init {
            initializeAllView()
        }

        /**
         * Keeps at most one item selected. Tapping the selected item clears it and reports a
         * removal. Tapping any other item clears all items, selects the tapped one and reports an
         * addition.
         */
        override fun clickDelegateSmallPrePostItem(headerItem: MPPrePostModItemView, item: CBPrePostMod) {
            if (headerItem.isPrePostSelected){
                headerItem.isPrePostSelected = false
                resetAllSelection()
                listener.clickDelegateToSmallModifierPrePostRemoveClick(this, item)
            }else{
                resetAllSelection()
                headerItem.isPrePostSelected = true
                listener.clickDelegateToSmallModifierPrePostAddClick(this, item)
            }
        }

        private fun initializeAllView(){
            contentView = MPBaseView(ctx)
            vwScrollView = HorizontalScrollView(ctx)
            // Buttons and item views go into contentView inside the scroll view, so a row wider
            // than this view scrolls instead of being clipped.
            vwScrollView.addView(contentView)
            addView(vwScrollView)
            designActivityView()
        }

        private fun designActivityView(){
            vwScrollView.isHorizontalScrollBarEnabled = false
            contentView.setPadding(0, 0, MPUtility.kDefaultInternalMediumPadding(), 0)
        }

        /**
         * Reads this view's own layoutParams width, so the parent must assign layout params first.
         * Both rows use a third of that width per cell, e.g. a width of 900 gives 300-pixel cells,
         * so three cells fit before scrolling starts.
         */
        fun setFrameOfActivityView(){
            val width = layoutParams.width
            vwScrollView.layoutParams = MPUtility.getConstraintLayoutParam(0,0, width)
            contentView.layoutParams = MPUtility.getFrameLayoutParam(0,0,width)

            val prePostHeight = MPUtility.kDefaultExtraSmallMediumPadding() * 8
            val itemWidth = width / 3
            var yPos = MPUtility.kDefaultExtraSmallPadding()
            var xPos = MPUtility.kDefaultExtraSmallMediumPadding()

            for (grpItem in aryPrePostGroup){
                dictGroupName[grpItem]?.run {
                    measure(0,0)
                    layoutParams = MPUtility.getConstraintLayoutParam(xPos, yPos, itemWidth, prePostHeight)
                    // Group buttons are spaced by a fixed 5 pixels, while the items below use the
                    // internal small padding as their gap.
                    xPos += itemWidth + 5
                }
            }

            // Items go on a second row below the group buttons
            if (aryPrePostGroup.size > 0){
                yPos += MPUtility.kDefaultExtraSmallMediumPadding() + prePostHeight
            }

            xPos = MPUtility.kDefaultExtraSmallMediumPadding()
            for (i in 0 until aryItems.size) {
                val item: MPPrePostModItemView? = dictItems[aryItems[i]]
                item?.measure(0, 0)
                item?.layoutParams = MPUtility.getConstraintLayoutParam(xPos, yPos, itemWidth, prePostHeight)
                item?.setFrameOfActivityView()
                // The tag is the display index, matching the item's position in aryItems.
                item?.tag = i
                xPos += MPUtility.kDefaultInternalSmallPadding() + itemWidth
            }
        }

        /**
         * Takes no width. Each visible row adds 9 units, 8 for the row plus one gap. With a unit
         * of 10, items alone give 90, groups alone give 100 because one extra unit is added, and
         * both rows together give 180.
         */
        fun requiredHeightForWidth():Int{
            var requiredHeight = 0
            if (aryItems.size > 0){
                requiredHeight = MPUtility.kDefaultExtraSmallMediumPadding() * 9
            }

            if (aryPrePostGroup.size > 0){

                requiredHeight += MPUtility.kDefaultExtraSmallMediumPadding() * 9
                if (aryItems.size == 0){
                    requiredHeight += MPUtility.kDefaultExtraSmallMediumPadding()
                }
            }
            return requiredHeight
        }

        /**
         * Rebuilds the item row from scratch. Toppings with a factor of 1.0 are skipped and never
         * get a view, and items with an empty prePostID are dropped. Each default item starts
         * selected and is reported to the listener as added, so a rebuild can itself trigger
         * listener calls.
         */
        fun createDataForPrePost(aryPrePost: ArrayList<CBPrePostMod>) {
            for (item in dictItems.values) {
                contentView.removeView(item)
            }
            dictItems.clear()
            aryItems.clear()

            for (item in aryPrePost){
                if (item.isTopping() != null && item.isTopping() == 1 && item.multiFactor == 1.0){
                    continue
                }
                val prePostId = item.prePostID
                if (prePostId.isNotEmpty()){
                    aryItems.add(prePostId)

                    val view = MPPrePostModItemView(ctx, this)
                    view.setProductItem(item)

                    if (item.isDefault() != null && item.isDefault() == 1){
                        view.isPrePostSelected = true
                        listener.clickDelegateToSmallModifierPrePostAddClick(this, item)
                    }

                    dictItems[prePostId] = view
                    contentView.addView(view)
                }
            }
            setFrameOfActivityView()
        }

        private fun resetAllSelection() {
            for (item in dictItems.values) {
                item.isPrePostSelected = false
            }
        }

        /**
         * Full list from the last createModifierPrePost call. Group taps filter this list by
         * groupName, so it must be set before any group button is clicked.
         */
        private var aryAllPrePost: ArrayList<CBPrePostMod>? = null
        /**
         * Group buttons appear only when at least one quarter-factor topping exists. In that case
         * every quarter and half item leaves the main list and is reachable only through its
         * group.
         */
        fun createModifierPrePost(aryPrePost: ArrayList<CBPrePostMod>){
            aryAllPrePost = aryPrePost
            for (item in dictGroupName.values) {
                contentView.removeView(item)
            }
            dictGroupName.clear()
            aryPrePostGroup.clear()

            var currentList = aryPrePost
            if (aryPrePost.any { o -> o.multiFactor == 0.25 && o.isTopping() == 1 }) {

                currentList = ArrayList(aryPrePost.filter { o -> o.multiFactor != 0.25 && o.multiFactor != 0.50 }) //Remove quarter and half item
                
                val quarter = aryPrePost.firstOrNull { o -> o.multiFactor == 0.25 }
                if (quarter != null) {
                    if (quarter.groupName.isNullOrEmpty()) {
                        quarter.groupName = localizedString(R.string.quarter)
                    }

                    // Every quarter item receives the first quarter item's group name, so a later
                    // filter of aryAllPrePost by groupName returns the whole quarter set.
                    val key = quarter.groupName ?: localizedString(R.string.quarter)
                    for (mod in aryPrePost.filter { o -> o.multiFactor == 0.25 }) {
                        mod.groupName = key
                    }
                    aryPrePostGroup.add(key)
                }

                val half = aryPrePost.firstOrNull { o -> o.multiFactor == 0.50 }
                if (half != null) {
                    if (half.groupName.isNullOrEmpty()) {
                        half.groupName = localizedString(R.string.half)
                    }
                    val key = half.groupName ?: localizedString(R.string.half)
                    for (mod in aryPrePost.filter { o -> o.multiFactor == 0.50 }) {
                        mod.groupName = key
                    }
                    aryPrePostGroup.add(key)
                }

                // Selected buttons show gray with white text and unselected ones light gray with
                // dark text; clickToPrePostGroup switches between them through isSelected.
                val buttonTint = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
                        intArrayOf(MPTheme.grayColor, MPTheme.lightGrayColor))

                val textTint = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
                        intArrayOf(MPTheme.whiteColor, MPTheme.darkColor))

                for (grpItem in aryPrePostGroup) {
                    val btn = MaterialButton(ctx)
                    btn.tag = grpItem
                    btn.text = grpItem
                    btn.backgroundTintList = buttonTint
                    btn.insetTop = 0
                    btn.insetBottom = 0
                    btn.isAllCaps = false
                    btn.setCustomTextSize(SspR.dimen._12ssp)
                    btn.typeface = MPTheme.regularFont
                    btn.setTextColor(textTint)
                    btn.setOnClickListener { clickToPrePostGroup(btn) }
                    dictGroupName[grpItem] = btn
                    contentView.addView(btn)
                }
            }

            // The first group opens automatically when no whole items remain, or when the only one
            // left is a 1.0 topping that createDataForPrePost would skip anyway, so the strip is
            // never left blank. Otherwise the whole items are shown with no group selected.
            if (currentList.isEmpty() && aryPrePostGroup.isNotEmpty() &&
                aryPrePostGroup.firstOrNull() != null && dictGroupName[aryPrePostGroup.first()] != null){
                clickToPrePostGroup(dictGroupName[aryPrePostGroup.first()]!!)
            }else if (currentList.size == 1 && currentList.firstOrNull() != null &&
                currentList.first().isTopping() != null && currentList.first().isTopping() == 1 &&
                currentList.first().multiFactor == 1.0 && aryPrePostGroup.isNotEmpty() &&
                aryPrePostGroup.firstOrNull() != null && dictGroupName[aryPrePostGroup.first()] != null){
                clickToPrePostGroup(dictGroupName[aryPrePostGroup.first()]!!)
            } else{
                createDataForPrePost(currentList)
            }
            setFrameOfActivityView()
        }
        /**
         * Toggles a group. Deselecting hides every item and reports a null removal. Selecting
         * turns off the other buttons, reports a null removal to clear the prior choice, then
         * shows only items whose groupName equals the button tag. Both paths ask the listener to
         * refresh the height, since the number of rows changes.
         */
        private fun clickToPrePostGroup(btn: MaterialButton) {
            if (btn.isSelected) {
                btn.isSelected = false
                selectedGroup = ""
                for (item in dictItems.values) {
                    contentView.removeView(item)
                }
                dictItems.clear()
                aryItems.clear()
                resetAllSelection()
                listener.clickDelegateToSmallModifierPrePostRemoveClick(this, null)
                listener.clickDelegateToRefreshHeight(this)
            } else {
                for (grpButton in dictGroupName.values) {
                    grpButton.isSelected = false
                }

                btn.isSelected = true
                listener.clickDelegateToSmallModifierPrePostRemoveClick(this, null)
                if (btn.tag != null && aryAllPrePost != null) {
                    val aryPre = aryAllPrePost?.filter { o -> o.groupName == btn.tag }
                    selectedGroup = btn.tag.toString()

                    if (aryPre != null) {
                        createDataForPrePost(ArrayList(aryPre))
                    }
                }
                listener.clickDelegateToRefreshHeight(this)
            }
        }
    }
