/*
 * Draws one pre/post modifier option as a centred text button whose tint comes from the item's
 * colour string, or the dark theme colour when that is missing. A selected button is filled with
 * the tint and has white text; an unselected one is white, with the tint used for its border and
 * text. setProductItem stores the item and paints it; setting isPrePostSelected repaints with the
 * stored item. setFrameOfActivityView reads this view's layoutParams, so they must be set first. A
 * click hands this view and its item to the listener.
 */
package com.torsabex.charge.dialogs.modifier.prepost

import android.content.Context
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.addBorderWithBgNRippleColor
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import com.torsabex.charge.utils.MPTheme

class MPPrePostModItemView(val ctx: Context,val listener:CatalogueListener) : MPBaseView(ctx) {

    // ****** Create All Views of Activity ******
    lateinit var btnItem: MaterialTextView

    /**
     * The setter stores the flag, then picks the tint and repaints. It uses a 2sdp corner radius
     * and the default border width, so after a toggle the corners follow these values rather than
     * the 4sdp radius used in setProductItem.
     */
    var isPrePostSelected: Boolean = false
        set(value) {
            field = value

            var tintCol: Int = MPTheme.getDarkColor()
            // A null or empty colour string falls back to the dark colour, and so does a null
            // item.
            if (item?.color.isNullOrEmpty()) {
                tintCol = MPTheme.getDarkColor()
            } else {
                tintCol = MPTheme.getParsedColor(item?.color)
            }

            if (isPrePostSelected) {
                btnItem.setTextColor(MPTheme.getWhiteColor())
            } else {
                btnItem.setTextColor(tintCol)
            }

            if (isPrePostSelected) {
                btnItem.setTextColor(MPTheme.getWhiteColor())
                // Also mirrors the flag into the button's own selected state.
                btnItem.isSelected = true
                btnItem.addBorderWithBgNRippleColor(
                    tintCol,
                    tintCol,
                    MPTheme.getWhiteColor(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    customSizeDimens(R.dimen._2sdp)
                )
            } else {
                btnItem.setTextColor(tintCol)
                btnItem.isSelected = false
                btnItem.addBorderWithBgNRippleColor(
                    tintCol,
                    MPTheme.getWhiteColor(),
                    MPTheme.getWhiteColor(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    customSizeDimens(R.dimen._2sdp)
                )
            }
        }
    private var item: CBPrePostMod? = null

    init {
        // Must run before anything sets isPrePostSelected, because its setter touches the lateinit
        // btnItem.
        initializeAllView()
    }

    // ****** Initialize All View of Activity ******
    private fun initializeAllView() {
        btnItem = MaterialTextView(ctx)
        addView(btnItem)

        designActivityView()
    }
    // ****** Design All View of Activity ******
    fun designActivityView() {

        btnItem.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        btnItem.typeface = MPTheme.getSemiBoldFont()
        btnItem.gravity = Gravity.CENTER
        // Assigning through the setter paints the initial unselected look. No item exists yet, so
        // the tint is the dark colour.
        isPrePostSelected = false
        btnItem.setOnClickListener {
            // Ignored until setProductItem has supplied an item.
            item?.let { it -> listener.clickDelegateSmallPrePostItem(this, it) }
        }
    }

    // ****** set Frame of All View of Activity ******
    fun setFrameOfActivityView() {
        // Shrinks the button by the border width inside this view. For example, a width of 100
        // with a border of 2 gives a button 98 wide, placed by centerOrigin within the 100.
        val w = layoutParams.width - MPUtility.kDefaultBorderWidth()
        val h = layoutParams.height - MPUtility.kDefaultBorderWidth()
        btnItem.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(layoutParams.width, w),
            MPUtility.centerOrigin(layoutParams.height, h),
            w, h
        )
    }

    // ****** Set Data in All View of Activity ******
    fun setProductItem(itm: CBPrePostMod) {

        // Kept so that clicks and later selection changes use this item.
        item = itm

        var tintCol: Int = MPTheme.getDarkColor()
        if (itm.color.isNullOrEmpty()) {
            tintCol = MPTheme.getDarkColor()
        } else {
            tintCol = MPTheme.getParsedColor(itm.color)
        }

        // The current selection flag is kept rather than reset. A reused view therefore keeps its
        // previous selected look until the caller sets isPrePostSelected.
        if(isPrePostSelected){
            btnItem.setTextColor(MPTheme.getWhiteColor())
        }else{
            btnItem.setTextColor(tintCol)
        }

        btnItem.maxLines = 2
        if (isPrePostSelected) {
            btnItem.setTextColor(MPTheme.getWhiteColor())
            btnItem.addBorderWithBgNRippleColor(
                tintCol,
                tintCol,
                MPTheme.getWhiteColor(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                MPUtility.kDefaultBorderWidth(),
                customSizeDimens(R.dimen._4sdp)
            )
        } else {
            btnItem.setTextColor(tintCol)
            btnItem.addBorderWithBgNRippleColor(
                tintCol,
                MPTheme.getWhiteColor(),
                MPTheme.getWhiteColor(),
                customSizeDimens(R.dimen._1sdp).toInt(),
                customSizeDimens(R.dimen._1sdp).toInt(),
                customSizeDimens(R.dimen._1sdp).toInt(),
                customSizeDimens(R.dimen._1sdp).toInt(),
                customSizeDimens(R.dimen._4sdp)
            )
        }
        // posName takes priority over name. If both are empty, the text is left unchanged.
        if(!itm.posName.isNullOrEmpty()){
            btnItem.text =  itm.posName
        }else if(itm.name.isNotEmpty()){
            btnItem.text =  itm.name
        }
    }

}
