/*
 * Builds one row of a multi-select list as a padded view with a border, holding a title text and
 * an icon-font text that marks whether the row is selected. The constructor creates, adds and
 * styles both children. After that, setDataForView fills in the title and the icon for one item
 * and then calls setFrameOfActivityView. That method lays the row out across the full phone width,
 * with the icon placed at the right.
 */
package com.torsabex.charge.dialogs.multiselect

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.utils.MPTheme

class MPMultiSelectItemView(
    val ctx: Context,
    val listener: CommonListeners
) : MPBaseView(ctx) {

    // region *** init ***
    init {
        initializeAllView()
    }
    // endregion

    // region *** All Views ***
    lateinit var tvTitle: MaterialTextView
    lateinit var ivRadioButton: MaterialTextView
    // endregion

    // region *** Init Views ***
    private fun initializeAllView() {
        // MPMultiSelectItemView Init
        tvTitle = MaterialTextView(ctx); addView(tvTitle)
        // Both texts become children of this view, so the layout params set later on each one
        // place it within this row.
        ivRadioButton = MaterialTextView(ctx); addView(ivRadioButton)

        // Design All Views
        designActivityView()
    }

    fun designActivityView() {
        // tvTitle
        tvTitle.setCustomTextSize(R.dimen._7ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.setTypeface(MPTheme.mediumFont)

        // ivRadioButton
        ivRadioButton.setCustomTextSize(R.dimen._10ssp)
        ivRadioButton.setTextColor(MPTheme.primaryColor)
        ivRadioButton.setTypeface(MPTheme.fontIcon)
        // This icon is shown only until setDataForView runs, which replaces it with a check or
        // uncheck icon.
        ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_unchecked)

        // MPMultiSelectItemView
        setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )
        addSimpleBorder(
            MPTheme.borderGrayColor,
            0,
            0,
            0,
            sizeInDP(ctx, 1f)
        )
    }
    // endregion

    // region *** Set Frame of All Views ***
    fun setFrameOfActivityView() {
        /* All Details of mainView Frame According to different Object */
        val mainWidth = getPhoneWidth() // width of the phone screen

        // ivRadioButton
        ivRadioButton.measure(0, 0)
        // measure(0, 0) passes unspecified specs, so the measured size is the natural size of the
        // current icon text.
        ivRadioButton.invalidate()
        // The icon's x is the screen width minus its own width and both side paddings. For
        // example, a width of 1080, padding of 24 and an icon 60 wide give x = 1080 - 60 - 48 =
        // 972.
        ivRadioButton.layoutParams = MPUtility.getConstraintLayoutParam(
            mainWidth - ivRadioButton.measuredWidth - (MPUtility.kDefaultInternalMediumPadding() * 2),
            0,
            ivRadioButton.measuredWidth,
            ivRadioButton.measuredHeight
        )

        // tvTitle
        tvTitle.measure(0, 0)
        tvTitle.invalidate()
        // The title width uses the icon's measuredWidth, so the icon must be measured first. With
        // the sample numbers, the title is 1080 - 48 - 60 = 972 wide and ends where the icon
        // starts.
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            0, 0,
            mainWidth - (MPUtility.kDefaultInternalMediumPadding() * 2) - ivRadioButton.measuredWidth
        )


    }
    // endregion

    // region *** Set Data to View ***
    fun setDataForView(item: MPMultiSelectDM) {
        tvTitle.text = item.name
        // The comparison with true makes a null value count as unselected.
        if (item.isSelected.value == true) {
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_check)
        } else {
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_uncheck)
        }

        // The frame is recomputed after the icon text changes, because the icon's width is
        // measured from its current text.
        setFrameOfActivityView()
    }

    // endregion
}
