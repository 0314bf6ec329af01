/*
 * Draws one modifier group as an all-caps name label with a small count badge overlaid near its
 * top-right corner. setDataForView fills in the text, measures both labels to their natural size
 * and styles them. setFrameOfActivityView then places the labels using those measured sizes and
 * this view's layout height, so it must run after setDataForView has measured them and after
 * layoutParams is set. refreshColor tints the badge from the stored item's counts.
 */
package com.torsabex.charge.dialogs.modifier.group

import android.content.Context
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.addRippleEffectWithRadius
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPModifierGroupDM
import com.torsabex.charge.utils.MPTheme

class MPModifierGroupItemView(val ctx:Context,val listener: CatalogueListener):
    MPBaseView(ctx) {

    lateinit var tvName:MaterialTextView
    /**
     * Kept so refreshColor can recolor the badge later without new data; before the first bind it
     * is null and both counts are read as zero.
     */
    private var currentItem: MPModifierGroupDM? = null
    private lateinit var tvCount:MaterialTextView

    init {
        initializeAllView()
    }

    //region INIT View
    private fun initializeAllView() {
        // Variable and Declarations
        tvName = MaterialTextView(ctx)
        tvCount = MaterialTextView(ctx)

        // Setup View Hierarchy
        addView(tvName)
        addView(tvCount)
        designActivityView()

    }

    fun designActivityView() {
        /*******************tvName***********************/
        tvName.setCustomTextSize(R.dimen._9ssp)
        tvName.setTypeface(MPTheme.semiBoldFont)
        tvName.gravity = Gravity.CENTER
        tvName.isAllCaps = true
        tvName.setPadding(MPUtility.kDefaultInternalPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalPadding(), MPUtility.kDefaultInternalSmallPadding())

        tvCount.setTypeface(MPTheme.semiBoldFont)
        tvCount.gravity = Gravity.CENTER
        tvCount.setCustomTextSize(R.dimen._9ssp)
        tvCount.setTextColor(MPTheme.whiteColor)
        tvCount.setPadding(ctx.sizeInDP( 4f),ctx.sizeInDP( 4f),ctx.sizeInDP( 4f), ctx.sizeInDP( 4f))
    }

    fun setFrameOfActivityView() {

        // Reads the height from layoutParams rather than the measured height, so layoutParams must
        // already hold a fixed height when this is called.
        val iBoundHeight = this.layoutParams.height

        //region set tvName and tvCount frames
        tvName.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
            0, MPUtility.centerOrigin(iBoundHeight, tvName.measuredHeight), tvName.measuredWidth, tvName.measuredHeight))


        // tvCount sits near the right edge of tvName, raised by half of its height
        tvCount.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
            tvName.measuredWidth - tvCount.measuredWidth - MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.centerOrigin(iBoundHeight, tvCount.measuredHeight) - tvName.measuredHeight/2, tvCount.measuredHeight,
            tvCount.measuredHeight))
        //endregion

    }//end of function

    //endregion

    //region Helpers method
    fun setDataForView(item: MPModifierGroupDM, isSelected: Boolean) {
        tvName.setText(item.name)
        currentItem = item
        var count:String = ""
        // A forceCount of zero or less hides the badge and clears its text, so a recycled view
        // shows no stale number.
        if(item.forceCount > 0){
            tvCount.show()
            count = item.forceCount.toString()
        }else {
            tvCount.hide()
        }
        tvCount.setText(count)
        // measure(0, 0) uses an unspecified size spec, giving each label its natural text size;
        // the corner radii below and the frames set later all depend on these values.
        tvName.measure(0, 0)
        tvCount.measure(0, 0)
        // Half the badge height as the radius rounds it into a pill, e.g. a 20px-tall badge gets a
        // radius of 10.
        tvCount.addCornerRadius(MPTheme.colorLightGreen,(tvCount.measuredHeight/2).toFloat())
        if(isSelected){
            tvName.setTextColor(MPTheme.whiteColor)
            // The corner radius is a third of the name label's measured width.
            tvName.addRippleEffectWithRadius(MPTheme.offWhiteColor,MPTheme.modifierMenuColor,(tvName.measuredWidth/3).toFloat())
        }else {
            tvName.setTextColor(MPTheme.modifierMenuColor)
            tvName.addBorderWithBg(MPTheme.modifierMenuColor,MPTheme.whiteColor,ctx.sizeInDP( 1f) ,ctx.sizeInDP( 1f),ctx.sizeInDP( 1f), ctx.sizeInDP( 1f),(tvName.measuredWidth/3).toFloat())

        }
        refreshColor()
    }

    fun refreshColor(){
        val forceCount:Int = currentItem?.forceCount ?:0
        val selectedCount:Int = currentItem?.selectedCount ?:0
        // The badge is green once the selected count reaches the forced count and red while it is
        // short, e.g. forced 2 with 1 selected is red, and with 2 selected it is green.
        if(forceCount <= selectedCount)
            tvCount.addCornerRadius(MPTheme.colorLightGreen,(tvCount.measuredHeight/2).toFloat())
        else
            tvCount.addCornerRadius(MPTheme.redColor,(tvCount.measuredHeight/2).toFloat())
    }
}
