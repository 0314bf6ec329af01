/*
 * Draws one breadcrumb entry as an arrow glyph followed by a tappable category label. The
 * constructor builds and styles both texts. setProductItem fills the model and the label.
 * setFrameOfActivityView must then run after this view's layoutParams are set: it measures and
 * places both texts and wires the tap that sends the item to the listener.
 */
package com.torsabex.charge.dialogs.modifier.breadcrumb

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM
import com.torsabex.charge.model.datamodels.MPSmallModBreadCrumDM
import com.torsabex.charge.utils.MPTheme

class MPSmallModBreadCrumItemView(
    val ctx: Context,
    val listener: CatalogueListener
) : MPBaseView(ctx) {

    private lateinit var ivArrow: MaterialTextView
    private lateinit var btnItem: MaterialTextView
    /**
     * Stays null until setProductItem first runs; while it is null, tapping the label does
     * nothing.
     */
    var item: MPSmallModBreadCrumDM? = null

    // MARK: - life cycle methods
    init {
        initializeAllView()
    }

    // MARK: - initialization methods
    private fun initializeAllView() {
        ivArrow = MaterialTextView(ctx)
        addView(ivArrow)

        btnItem = MaterialTextView(ctx)
        addView(btnItem)

        designActivityView()
    }

    /**
     * Runs from init while item is still null, so the label has no text until setProductItem sets
     * it.
     */
    fun designActivityView() {
        ivArrow.setCustomTextSize(R.dimen._10ssp)
        ivArrow.setTextColor(MPTheme.darkColor)
        ivArrow.text = localizedString(com.torsabex.charge.R.string.icon_arrow_right)
        ivArrow.typeface = MPTheme.fontIcon

        btnItem.setCustomTextSize(R.dimen._9ssp)
        btnItem.setTextColor(MPTheme.darkColor)
        btnItem.text = item?.catName
        btnItem.typeface = MPTheme.mediumFont
    }

    /**
     * measure(0, 0) lets each text take its natural size. Both texts are centred in
     * layoutParams.height, and the label starts after the arrow with a small padding on each side.
     */
    fun setFrameOfActivityView() {
        ivArrow.measure(0, 0)
        ivArrow.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.centerOrigin(layoutParams.height, ivArrow.measuredHeight),
            ivArrow.measuredWidth,
            ivArrow.measuredHeight
        )

        btnItem.measure(0, 0)
        btnItem.layoutParams = MPUtility.getConstraintLayoutParam(
            (MPUtility.kDefaultInternalSmallPadding() + ivArrow.measuredWidth + MPUtility.kDefaultInternalSmallPadding()),
            MPUtility.centerOrigin(layoutParams.height, btnItem.measuredHeight),
            btnItem.measuredWidth,
            btnItem.measuredHeight
        )
        // The label only gets this click handler once the frame has been set.
        btnItem.setOnClickListener {
            item?.let { it1 -> listener.clickDelegateSmallModBreadCrumItem(this, it1) }
        }
    }

    // MARK: - data updation(s) methods
    fun getRequiredWidth(): Int {
        // The two widths are zero until setFrameOfActivityView has measured the texts.
        return ivArrow.measuredWidth + MPUtility.kDefaultInternalMediumPadding() + MPUtility.kDefaultInternalSmallPadding() + btnItem.measuredWidth
    }

    /**
     * Reuses one model across calls and changes the text without measuring it again, so run
     * setFrameOfActivityView afterwards.
     */
    fun setProductItem(catName: String, catID: String, itm: MPModifierCollectionCellDM) {
        if (item == null) {
            item = MPSmallModBreadCrumDM()

        }
        item?.item = itm
        item?.catID = catID
        item?.catName = catName
        btnItem.text = catName
    }
}
