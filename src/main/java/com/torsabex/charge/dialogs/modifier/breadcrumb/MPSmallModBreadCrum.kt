/*
 * Shows a breadcrumb bar for modifier categories: a home icon button on the left, then a
 * horizontal scroll strip holding one item view per category step. New steps are added with
 * addNewModCategory, but they are only positioned when setFrameOfActivityView runs. That method
 * places the home button, sizes the scroll view to the remaining width and calls refreshButtons.
 * Each trimming action rebuilds both aryItems and contentView's children, then lays them out
 * again; most of them also notify the CatalogueListener. Layout reads this view's own
 * layoutParams, so the parent must set them before setFrameOfActivityView is called.
 */
package com.torsabex.charge.dialogs.modifier.breadcrumb

import android.content.Context
import android.widget.HorizontalScrollView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM
import com.torsabex.charge.model.datamodels.MPSmallModBreadCrumDM
import com.torsabex.charge.utils.MPTheme

class MPSmallModBreadCrum(val ctx: Context, private val listener: CatalogueListener) : MPBaseView(ctx), CatalogueListener {
    private lateinit var scrollView: HorizontalScrollView
    private lateinit var contentView: MPBaseView
    private lateinit var btnHome: MaterialTextView
    /**
     * Running x offset for the home button and scroll view; it is reset at the start of every
     * layout pass.
     */
    private var currentX = 0
    /**
     * Crumbs in path order, kept in step with contentView's children: every change removes or adds
     * views in both places.
     */
    var aryItems = arrayListOf<MPSmallModBreadCrumItemView>()
    var showHomeButton = false

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        btnHome = MaterialTextView(ctx)
        addView(btnHome)

        contentView = MPBaseView(ctx)
        scrollView = HorizontalScrollView(ctx)
        scrollView.addView(contentView)
        addView(scrollView)

        designActivityView()
    }

    private fun designActivityView() {
        btnHome.text = localizedString(R.string.icon_home)
        btnHome.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
        btnHome.setTextColor(MPTheme.redColor)
        btnHome.typeface = MPTheme.fontIcon

        scrollView.isFillViewport = true
        scrollView.isVerticalScrollBarEnabled = false

        setBackgroundColor(MPTheme.colorLightBGBlue)
        // The whole path is cleared and laid out again before the listener is told, so the
        // listener sees an empty bar.
        btnHome.setOnClickListener {
            for (view in aryItems) {
                contentView.removeView(view)
            }

            aryItems.clear()
            setFrameOfActivityView()
            listener.clickDelegateToSmallModBreadCrumHome(this)
        }
    }

    fun setFrameOfActivityView() {

        // Both sizes come from layoutParams, so layout needs them set first.
        val width = this.layoutParams.width
        val height = this.layoutParams.height

        currentX = MPUtility.kDefaultInternalSmallPadding()

        // Measuring with 0 specs (UNSPECIFIED) gives the icon's natural text size.
        btnHome.measure(0, 0)
        var origin_y = MPUtility.centerOrigin(this.layoutParams.height, btnHome.measuredHeight)
        btnHome.layoutParams = MPUtility.getConstraintLayoutParam(currentX, origin_y, btnHome.measuredWidth, btnHome.measuredHeight)

        currentX += btnHome.measuredWidth

        // The scroll view starts right after the home button and takes the rest of the width: with
        // width 400, padding 8 and a 30-wide button it sits at x 38 and is 362 wide.
        scrollView.layoutParams = MPUtility.getConstraintLayoutParam(currentX, 0, width - currentX)
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width)

        currentX = MPUtility.kDefaultInternalMediumPadding()
        refreshButtons()
    }

    fun getTopMenuRequiredHeight(): Int {
        return sizeInDP(MPGlobalCache.globalContext, 50f)
    }

    // Lays the crumb items out side by side, tagging each with its index.
    private fun refreshButtons() {
        var lastXOffSet = 0
        for ((counter, view) in aryItems.withIndex()) {
            view.measure(0, 0)

            // Each crumb starts where the previous one ended and fills the bar height: widths 80
            // and 120 give x 0 and 80, and the next crumb would start at 200.
            view.layoutParams = MPUtility.getConstraintLayoutParam(lastXOffSet, 0, view.getRequiredWidth(), this.layoutParams.height)
            view.setFrameOfActivityView()

            // The tag matches the crumb's index in aryItems.
            view.tag = counter

            lastXOffSet += view.getRequiredWidth()
        }
    }

    fun addNewModCategory(catName: String, catId: String, itm: MPModifierCollectionCellDM) {
        // Skip categories that are already shown in the path.
        for (view in aryItems) {
            // Only visible crumbs take part in the duplicate check.
            if (view.visibility == VISIBLE) {
                if (view.item?.catID == catId) {
                    print("Already added")
                    return
                }
            }
        }

        val view = MPSmallModBreadCrumItemView(ctx, this)
        view.setProductItem(catName, catId, itm)

        // Before the new crumb is appended, the one that was previously last is made visible.
        if (aryItems.size > 0) {
            aryItems.last().visibility = VISIBLE
        }
        aryItems.add(view)
        contentView.addView(view)

        print("new path added")
    }

    fun moveToLastClickableModifierCategory() {
        if (aryItems.size > 1) {
            // The second-to-last crumb becomes the new end of the path, and its item is reported
            // as the chosen category.
            val view = aryItems[aryItems.size - 1 - 1]
            moveBackToClickedItem(view)
            view.item?.let {
                listener.clickDelegateToSmallModBreadCrumCategory(this, it)
            }
        } else {
            // The only crumb is captured before the clear, so its item can still be passed to the
            // jump callback.
            val view = aryItems.last()
            for (view in aryItems) {
                contentView.removeView(view)
            }

            aryItems.clear()
            setFrameOfActivityView()
            listener.clickDelegateToSmallModBreadCrumJump(this, view.item)
        }
    }

    /**
     * Keeps the crumbs up to and including the first one whose catID matches, so [A, B, C] with B
     * clicked becomes [A, B]; if nothing matches, every crumb stays.
     */
    fun moveBackToClickedItem(headerItem: MPSmallModBreadCrumItemView) {
        val updatedMenus = arrayListOf<MPSmallModBreadCrumItemView>()

        for (view in aryItems) {
            if (view.item?.catID == headerItem.item?.catID) {
                updatedMenus.add(view)
                break;
            }

            updatedMenus.add(view)
        }

        for (view in aryItems) {
            contentView.removeView(view)
        }
        aryItems.clear()

        for (view in updatedMenus) {
            aryItems.add(view)
            contentView.addView(view)
        }

        setFrameOfActivityView()
    }

    override fun clickDelegateSmallModBreadCrumItem(headerItem: MPSmallModBreadCrumItemView, item: MPSmallModBreadCrumDM) {
        val lastView = aryItems.lastOrNull()
        if (lastView != null) {
            // Clicking the crumb that is already last (same item id) does nothing; any other crumb
            // trims the path back to it.
            if (lastView.item?.item?.id != item.item?.id) {
                moveBackToClickedItem(headerItem)
                listener.clickDelegateToSmallModBreadCrumCategory(this, item)
            }
        }
    }

    /**
     * Clears the path like the home button does, but without notifying the listener.
     */
    fun removeAllItems() {
        for (view in aryItems) {
            contentView.removeView(view)
        }

        aryItems.clear()
        setFrameOfActivityView()
    }
}
