/*
 * Displays one pay option's label as a centred text view of up to two lines. init runs designUI to
 * style the text and show a default localized label. setDataForView then replaces the label and
 * draws a border whose colour marks selection. setFrameOfActivityView fits the text to the cell's
 * width, so the cell's layoutParams must be set before it is called.
 */
package com.torsabex.charge.dialogs.userdefined

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.utils.MPTheme

class MPUserDefinedCVCell(ctx: Context) : MPBaseView(ctx) {
	
	private val tvName = MaterialTextView(ctx)
	
	init {
		designUI()
	}
	
	private fun designUI() {
		tvName.setCustomTextSize(R.dimen._12ssp)
		tvName.typeface = MPTheme.mediumFont
		tvName.gravity = Gravity.CENTER
		tvName.isAllCaps = false
		tvName.maxLines = 2
		// The default label stays until setDataForView replaces it with item.text.
		tvName.text = localizedString(
			com.torsabex.charge.R.string.user_defined
		)
		tvName.ellipsize = TextUtils.TruncateAt.END
		tvName.setTextColor(MPTheme.primaryColor)
		tvName.setPadding(
			MPUtility.kDefaultInternalSmallPadding(),
			MPUtility.kDefaultMediumPadding(),
			MPUtility.kDefaultInternalSmallPadding(),
			MPUtility.kDefaultMediumPadding()
		)
		addView(tvName)
	}
	
	fun setDataForView(item: MPPayOptionDM) {
		tvName.text = item.text
		// The two branches differ only in border colour, primary when selected and gray otherwise;
		// the background, the widths and the corner size match.
		if (item.isSelected)
			addBorderWithBg(
				tvName,
				MPTheme.primaryColor,
				MPTheme.whiteColor,
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				customSizeDimens(com.intuit.sdp.R.dimen._1sdp)
			)
		else
			addBorderWithBg(
				tvName,
				MPTheme.borderGrayColor2,
				MPTheme.whiteColor,
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				MPUtility.kDefaultBorderWidth(),
				customSizeDimens(com.intuit.sdp.R.dimen._1sdp)
			)
	}
	
	fun setFrameOfActivityView() {
		// This throws if the cell has no layoutParams yet.
		val width = this.layoutParams.width
		// A spec of 0 is UNSPECIFIED, so the text is measured at its natural size.
		tvName.measure(0, 0)
		tvName.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width)
	}
	
}
