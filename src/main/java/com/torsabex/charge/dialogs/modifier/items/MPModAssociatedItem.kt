/*
 * Renders one tappable tile for an associated item: a centered two-line name label plus a count
 * badge, colored from the item's own colors or theme defaults. setDataForView stores the data
 * model and applies the colors, and isMSelected later switches between a primary-color highlight
 * and those same item colors. setFrameOfActivityView positions the child labels from this view's
 * own layoutParams, so the parent must assign layoutParams before calling it. Taps hand the stored
 * model to the delegate.
 */
package com.torsabex.charge.dialogs.modifier.items

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.utils.MPTheme

class MPModAssociatedItem(private val ctx: Context, private val listener: MPModAssociatedItemDelegate) : MPBaseView(ctx) {

    /**
     * Binding data for a tile; the optional CBItem supplies the background and font colors, and
     * itemName is what the label shows.
     */
    class MPAssociatedItemDM {
        var itemID = ""
        var itemName = ""
        var item: CBItem? = null
    }

    private lateinit var tvCount: MaterialTextView
    lateinit var tvName: MaterialTextView

    private var currentItem: MPAssociatedItemDM? = null

    val currentObject get() = currentItem

    /**
     * When deselected with no data bound, currentItem is null and the colors are left as they
     * were; selection uses a fixed 3f corner value instead of the 2sdp one.
     */
    var isMSelected = false
        set(value) {
            field = value
            if (value) {
                addBorderWithBg(MPTheme.primaryColor, MPTheme.primaryColor, 0, 0, 0, 0, 3f)
                tvName.setTextColor(MPTheme.whiteColor)
            } else {
                currentItem?.apply {
                    // A non-empty fontColor string is parsed and used; a null or empty one falls
                    // back to the theme dark color, matching setDataForView.
                    if (this.item?.fontColor.isNullOrEmpty().not()) {
                        tvName.setTextColor(MPTheme.getParsedColor(this.item!!.fontColor!!))
                    } else {
                        tvName.setTextColor(MPTheme.darkColor)
                    }
                    if (this.item?.bgColor.isNullOrEmpty().not()) {
                        addBorderWithBg(MPTheme.getParsedColor(this.item!!.bgColor!!), MPTheme.getParsedColor(this.item!!.bgColor!!), 0, 0, 0, 0, customSizeDimens(R.dimen._2sdp))
                    } else {
                        addBorderWithBg(MPTheme.lightGrayColor, MPTheme.lightGrayColor, 0, 0, 0, 0, customSizeDimens(R.dimen._2sdp))
                    }
                }
            }
        }

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        tvName = MaterialTextView(ctx)
        tvCount = MaterialTextView(ctx)

        addView(tvName)
        addView(tvCount)

        designActivityView()
    }

    fun designActivityView() {
        tvName.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvName.typeface = MPTheme.regularFont
        tvName.gravity = Gravity.CENTER
        tvName.maxLines = 2
        tvName.ellipsize = TextUtils.TruncateAt.END
        tvName.setPadding(MPUtility.kDefaultMediumPadding(), 0, MPUtility.kDefaultMediumPadding(), 0)

        tvCount.typeface = MPTheme.semiBoldFont
        tvCount.gravity = Gravity.CENTER
        tvCount.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvCount.setTextColor(MPTheme.whiteColor)
        tvCount.setPadding(MPUtility.kDefaultExtraSmallPadding(), MPUtility.kDefaultExtraSmallPadding(), MPUtility.kDefaultExtraSmallPadding(), MPUtility.kDefaultExtraSmallPadding())

        // Taps before setDataForView are ignored because currentItem is still null.
        setClickWithDebounce { currentItem?.let { i -> listener.clickDelegateToAssociatedItem(this, i) } }
    }

    fun setFrameOfActivityView() {
        // Both values come from layoutParams, so this must run after the parent has assigned them.
        val selfWidth = layoutParams.width
        val selfHeight = layoutParams.height
        val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(selfWidth, View.MeasureSpec.AT_MOST)
        tvName.measure(measureSpecWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The name spans the full width and is centered vertically using its measured height.
        tvName.layoutParams = MPUtility.getConstraintLayoutParam(0, MPUtility.centerOrigin(selfHeight, tvName.measuredHeight), selfWidth, tvName.measuredHeight)

        // setDataForView hides the badge, so this branch only runs if something shows tvCount
        // afterwards; the badge uses its measured height for both sides, so it is square. With
        // selfWidth 200 and a 30-wide badge, x is 170 minus the small padding.
        if (tvCount.isVisible) {
            // Square count badge at the right edge, raised above the vertical center
            tvCount.layoutParams = MPUtility.getConstraintLayoutParam(
                selfWidth - tvCount.measuredWidth - MPUtility.kDefaultInternalSmallPadding(),
                MPUtility.centerOrigin(selfHeight, tvCount.measuredHeight) - tvName.measuredHeight / 2,
                tvCount.measuredHeight,
                tvCount.measuredHeight
            )
        }
    }

    fun setDataForView(item: MPAssociatedItemDM) {
        currentItem = item

        // Clearing and hiding the badge on every bind keeps a reused tile from showing an old
        // count.
        tvCount.text = ""
        tvCount.hide()
        tvName.text = item.itemName.toCapsWords()
        if (item.item?.bgColor.isNullOrEmpty().not()) {
            addBorderWithBg(MPTheme.getParsedColor(item.item!!.bgColor!!), MPTheme.getParsedColor(item.item!!.bgColor!!), 0, 0, 0, 0, customSizeDimens(R.dimen._2sdp))
        } else {
            addBorderWithBg(MPTheme.lightGrayColor, MPTheme.lightGrayColor, 0, 0, 0, 0, customSizeDimens(R.dimen._2sdp))
        }

        if (item.item?.fontColor.isNullOrEmpty().not()) {
            tvName.setTextColor(MPTheme.getParsedColor(item.item!!.fontColor!!))
        } else {
            tvName.setTextColor(MPTheme.darkColor)
        }
    }

    /**
     * The height is a fixed 36sdp whatever width is passed in.
     */
    fun getRequiredHeight(mWidth: Int): Int {
        return customSizeDimens(R.dimen._36sdp).toInt()
    }

    fun getRequiredWidth(mHeight: Int): Int {
        // Measuring with no width limit gives the width the name needs, including the horizontal
        // padding set in designActivityView, so the caller can size the tile to its text.
        tvName.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.UNSPECIFIED))
        return tvName.measuredWidth
    }

    /**
     * Implemented by the owner to receive the tapped tile together with its bound data model.
     */
    interface MPModAssociatedItemDelegate {
        fun clickDelegateToAssociatedItem(vw: MPModAssociatedItem, item: MPAssociatedItemDM)
    }
}
