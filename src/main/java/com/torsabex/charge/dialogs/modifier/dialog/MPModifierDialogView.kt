/*
 * Builds a modifier dialog in code and positions every child by hand. The init block creates the
 * children in stacking order and styles them. setFrameOfActivityView then lays them out from the
 * top, using a running yPos and the width and height already in layoutParams, so those must be set
 * before it runs. Below the top bar come an optional horizontal strip of associated items, the
 * breadcrumb, the group list, an optional pre/post view and the modifier list, with a quantity
 * card and an add button pinned to the bottom. Clicks go to the CatalogueListener, and the setters
 * for the button title and quantity run the whole layout again.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.slidereceyclerview.SlidingItemMenuRecyclerView
import com.torsabex.charge.dialogs.modifier.breadcrumb.MPSmallModBreadCrum
import com.torsabex.charge.dialogs.modifier.group.MPModifierGroupAdapter
import com.torsabex.charge.dialogs.modifier.items.MPModAssociatedItem
import com.torsabex.charge.dialogs.modifier.prepost.MPSmallModifierPrePostView
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility.centerOrigin
import com.torsabex.charge.helpers.MPUtility.getConstraintLayoutParam
import com.torsabex.charge.helpers.MPUtility.getFrameLayoutParam
import com.torsabex.charge.helpers.MPUtility.kDefaultExtraSmallMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalSmallPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultMediumPadding
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPModifierGroupDM
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

class MPModifierDialogView(private val ctx: Context,private val listener: CatalogueListener) : MPBaseView(ctx) {

    private lateinit var tvModifierTitle : MaterialTextView
    private lateinit var tvQty : MaterialTextView
    private lateinit var ivRemove : MaterialTextView
    private lateinit var ivAdd : MaterialTextView
    private lateinit var btnAdd : MaterialButton

    private lateinit var vwTopBar : MPModifierDialogTopBar
    private lateinit var qtyView : CardView
    /**
     * Built eagerly with the same listener, so the breadcrumb exists before init adds it to the
     * hierarchy.
     */
    val vwBreadcrum = MPSmallModBreadCrum(ctx,listener)

    /**
     * setFrameOfActivityView sizes and positions each entry as a card in one horizontal row, and
     * skips the strip when the list is empty.
     */
    var aryAssociatedItem = arrayListOf<MPModAssociatedItem>()
    lateinit var rvModifierGroup: RecyclerView
    lateinit var rvModifier : SlidingItemMenuRecyclerView
    /**
     * Stays null unless a caller assigns it; when null, the layout pass leaves no space for it.
     */
    var vwPrePost : MPSmallModifierPrePostView? = null

    var scrollAssociatedItem = HorizontalScrollView(ctx)
    var contentViewAssociatedItem = MPBaseView(ctx)
    /**
     * Read on every layout pass, where it overrides any visibility that setGroupModRecyclerView
     * set earlier.
     */
    var hideModifierGroup = false

    /**
     * Fixed height of the bottom bar, 10% of the phone height rounded; for example, a phone height
     * of 2000 gives 200.
     */
    private var bottomViewHeight = (getPhoneHeight() * 0.1).roundToInt()

    init {
        initializeAllView()
    }

    private fun initializeAllView(){
        vwTopBar = MPModifierDialogTopBar(ctx,listener)
        addView(vwTopBar)

        rvModifierGroup = RecyclerView(ctx)
        addView(rvModifierGroup)

        rvModifier = SlidingItemMenuRecyclerView(ctx)
        rvModifier?.let {
            addView(it)
        }

        tvModifierTitle = MaterialTextView(ctx)
        addView(tvModifierTitle)

        qtyView = CardView(ctx)
        btnAdd = MaterialButton(ctx)
        ivRemove = MaterialTextView(ctx)
        ivAdd = MaterialTextView(ctx)
        tvQty = MaterialTextView(ctx)

        qtyView.addView(ivRemove)
        qtyView.addView(ivAdd)
        qtyView.addView(tvQty)

        // The scroll view holds the single content view, and the associated item cards are
        // positioned inside it.
        scrollAssociatedItem.addView(contentViewAssociatedItem)

        addView(scrollAssociatedItem)
        addView(qtyView)
        addView(btnAdd)
        addView(vwBreadcrum)
        setBackgroundColor(MPTheme.offWhiteColor)

        designActivityView()

        scrollAssociatedItem?.isHorizontalScrollBarEnabled = false
        // Lets the dialog root take focus, in touch mode as well.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun designActivityView(){
        vwTopBar.setTitleForHeader("")

        ivRemove.setTypeface(MPTheme.getFontIcon())
        ivRemove.setCustomTextSize(R.dimen._20ssp)
        ivRemove.text = ctx.getString(com.torsabex.charge.R.string.icon_minus)
        ivRemove.setTextColor(MPTheme.grayColor)

        ivAdd.setTypeface(MPTheme.getFontIcon())
        ivAdd.setCustomTextSize(R.dimen._20ssp)
        ivAdd.text = ctx.getString(com.torsabex.charge.R.string.icon_add)
        ivAdd.setTextColor(MPTheme.serviceAreaColor)

        // The starting quantity shown until updateQty replaces it.
        tvQty.text = "1"
        tvQty.setCustomTextSize(R.dimen._15ssp)
        tvQty.setTypeface(MPTheme.getSemiBoldFont())
        tvQty.setTextColor(MPTheme.modifierMenuColor)
        qtyView?.setPadding(kDefaultInternalMediumPadding(),0,kDefaultInternalMediumPadding(),0)

        btnAdd.text  = "Add"
        btnAdd.setCustomTextSize(R.dimen._14ssp)
        btnAdd.setTypeface(MPTheme.getBoldFont())
        btnAdd.gravity = Gravity.CENTER
        btnAdd.isAllCaps = false
        btnAdd.insetTop = 0
        btnAdd.insetBottom = 0
        btnAdd.cornerRadius = customSizeDimens(com.intuit.sdp.R.dimen._3sdp).toInt()
        btnAdd.setTextColor(MPTheme.whiteColor)
        btnAdd.backgroundTintList = ColorStateList.valueOf(MPTheme.primaryColor)

        // Click Events
        ivAdd.setOnClickListener {
            // None of the three handlers changes tvQty; the shown count changes only through
            // updateQty.
            listener.onAddQuantity()
        }

        ivRemove.setOnClickListener {
            listener.onRemoveQuantity()
        }

        btnAdd.setOnClickListener {
            listener.onUpdateCart()
        }
    }

    fun setFrameOfActivityView(){

        // Both come from layoutParams that were assigned before this call; all child frames are
        // derived from them.
        val width = layoutParams.width
        val height = layoutParams.height
        var yPos = 0

        //region TopView
        vwTopBar?.layoutParams = getConstraintLayoutParam(x = 0,y = 0,width = width,height = vwTopBar.getRequiredHeight())
        vwTopBar?.setFrameOfView()
        yPos += vwTopBar.getRequiredHeight() + kDefaultInternalSmallPadding()
        //endregion

        //region Add Extra item
        if(aryAssociatedItem.isNotEmpty()){
            // Example: with width 1000 each card is 550 wide; with an 8 start gap and a 16 step,
            // two cards leave xPos at 8 + 566 + 566 = 1140.
            yPos += kDefaultExtraSmallMediumPadding()
            val itemWidth = (width * 0.55).toInt()
            var xPos = kDefaultExtraSmallMediumPadding()
            var associatedHeight = 0
            // Each item gets 55% of the width and follows the previous one with a small gap.
            // associatedHeight keeps the tallest item's height, and that value sizes the scroll
            // strip.
            aryAssociatedItem.forEach { associateItem ->
                val itemHeight = associateItem.getRequiredHeight(itemWidth)
                associatedHeight = maxOf(associatedHeight, itemHeight)
                associateItem.layoutParams = getConstraintLayoutParam(x = xPos,y = 0,width = itemWidth,height = itemHeight)
                associateItem.setFrameOfActivityView()
                xPos += itemWidth + kDefaultInternalSmallPadding()
            }

            scrollAssociatedItem.layoutParams = getConstraintLayoutParam(x = 0,y = yPos,width = width,height = associatedHeight)
            // The content is at least the dialog width; in the example above it is 1140, which is
            // wider than 1000, so the strip scrolls horizontally.
            contentViewAssociatedItem.layoutParams = getFrameLayoutParam(x = 0,y = 0,width = maxOf(width, xPos),height = associatedHeight)
            yPos += associatedHeight + kDefaultExtraSmallMediumPadding()
        }

        //region Bread Crum
        if (vwBreadcrum.showHomeButton) {
            vwBreadcrum.show()
            // The breadcrumb takes one sixteenth of the dialog height, for example 100 when the
            // height is 1600.
            vwBreadcrum.layoutParams = getConstraintLayoutParam(x = 0,y = yPos,width = width,height = (height/16))
            vwBreadcrum.setFrameOfActivityView()
            yPos += (height/16)
        } else {
            vwBreadcrum.hide()
        }

        // When hideModifierGroup is false this shows the list again on each pass, even if
        // setGroupModRecyclerView hid it for an empty array.
        if(hideModifierGroup){
            rvModifierGroup.hide()
        } else {
            rvModifierGroup.show()
        }

        // Space is reserved only when the list ends up visible, so a hidden group list takes no
        // height.
        if(rvModifierGroup.visibility == View.VISIBLE){
            rvModifierGroup.layoutParams = getConstraintLayoutParam(0,yPos,width,getTopMenuRequiredHeight())
            yPos += getTopMenuRequiredHeight() + kDefaultInternalSmallPadding()
        }

        vwPrePost?.let {
            it.show()
            // The pre/post view reports its own height, and the next slot starts below it plus
            // medium padding.
            val vwPostHeight = it.requiredHeightForWidth()
            it.layoutParams = getConstraintLayoutParam(x = 0,y = yPos,width = width,height = vwPostHeight)
            it.setFrameOfActivityView()
            yPos += vwPostHeight + kDefaultMediumPadding()
        }

        //endregion

        // Modifiers List View in Middle
        rvModifier.layoutParams = getConstraintLayoutParam(x = 0,y = yPos,width = width,height = height - yPos - bottomViewHeight - kDefaultMediumPadding() )

        // A measure spec of 0 means UNSPECIFIED, so each view reports its natural size; those
        // sizes place the views in the card below.
        ivRemove.measure(0,0)
        ivAdd.measure(0,0)
        tvQty.measure(0,0)

        // Two equal cards with small-padding margins; for example, width 1000 and padding 16 give
        // 500 - 8 - 16 = 476.
        val cardWidth = (width/2) - (kDefaultInternalSmallPadding() / 2) - kDefaultInternalSmallPadding()
        // The bottom row is anchored to the bottom edge whatever yPos reached, and the modifier
        // list above it ends at this same y.
        yPos = height - bottomViewHeight - kDefaultMediumPadding()
        qtyView.layoutParams = getConstraintLayoutParam(x = kDefaultInternalSmallPadding(),y = yPos,width = cardWidth,height = bottomViewHeight)
        // Mirrors the quantity card from the right edge; in the example the button starts at 1000
        // - 476 - 16 = 508.
        btnAdd.layoutParams = getConstraintLayoutParam(x = width - cardWidth - kDefaultInternalSmallPadding(), y = yPos,width = cardWidth,height = bottomViewHeight)

        // The minus icon sits inside the card at medium padding from the left, with its vertical
        // offset from centerOrigin over bottomViewHeight.
        ivRemove.layoutParams = getFrameLayoutParam(kDefaultInternalMediumPadding(),centerOrigin(bottomViewHeight,ivRemove.measuredHeight),ivRemove.measuredWidth,ivRemove.measuredHeight)
        val qtyOriginX = ivRemove.measuredWidth + kDefaultMediumPadding()
        // The quantity text is positioned with centerOrigin over both the card width and the bar
        // height, so a longer count moves it again on the next layout.
        tvQty.layoutParams = getFrameLayoutParam(centerOrigin(cardWidth,tvQty.measuredWidth),centerOrigin(bottomViewHeight,tvQty.measuredHeight),tvQty.measuredWidth,tvQty.measuredHeight)
        val qtyEndX = tvQty.measuredWidth + kDefaultMediumPadding()

        // The plus icon is right-aligned inside the card, leaving medium padding after it.
        val plusOrigin = cardWidth - ivAdd.measuredWidth - kDefaultInternalMediumPadding()
        ivAdd.layoutParams = getFrameLayoutParam(plusOrigin,centerOrigin(bottomViewHeight,ivAdd.measuredHeight),ivAdd.measuredWidth,ivAdd.measuredHeight)

        qtyView?.radius = sizeInDP(ctx,5f).toFloat()
        qtyView?.cardElevation =  sizeInDP(ctx,2f).toFloat()
    }

    /**
     * Detaches every current associated item from the strip's content view; the list itself keeps
     * its entries.
     */
    fun setAddItemObject(){
        for (subview in aryAssociatedItem) {
            contentViewAssociatedItem.removeView(subview)
        }
    }

    /**
     * Fixed 50dp height for the horizontal group list, using the global context and not ctx.
     */
    private fun getTopMenuRequiredHeight()  = sizeInDP(MPGlobalCache.globalContext,50f)

    fun getPrePostRequiredHeight() :Int = sizeInDP(MPGlobalCache.globalContext,60f)

    /**
     * Sets up a horizontal layout manager and a new adapter on each call; an empty array only
     * hides the list, and setFrameOfActivityView may show it again.
     */
    fun setGroupModRecyclerView(modAssocArray: ArrayList<MPModifierGroupDM>){
        if(modAssocArray.isNotEmpty()){
            rvModifierGroup?.layoutManager = LinearLayoutManager(ctx,LinearLayoutManager.HORIZONTAL,false)
            rvModifierGroup?.setPadding(0,0,kDefaultInternalMediumPadding(),0)
            // With clipToPadding off, items scroll into the right padding and are not cut off at
            // it.
            rvModifierGroup?.clipToPadding =false
            rvModifierGroup?.adapter = MPModifierGroupAdapter(modAssocArray,listener)
            rvModifierGroup.show()
        }  else {
            rvModifierGroup.hide()
        }
    }

    fun setTitle(title: String){
        // Only the top bar is laid out again here; the other children keep their frames.
        vwTopBar.setTitleForHeader(title)
        vwTopBar.setFrameOfView()
    }

    fun setSubTitle(title: String){
        vwTopBar.setSubTitleForHeader(title)
        vwTopBar.setFrameOfView()
    }

    fun setAddButtonTitle(title: String){
        btnAdd.text = title
        // Runs the full layout again after the text change, so layoutParams must already hold the
        // dialog size.
        setFrameOfActivityView()
    }

    fun updateQty(qty: String){
        // Triggers a full layout pass so the quantity text is positioned again for its new width.
        tvQty.text = qty
        setFrameOfActivityView()
    }

}
