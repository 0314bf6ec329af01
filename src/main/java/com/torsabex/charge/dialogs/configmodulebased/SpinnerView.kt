/*
 * Draws a single text label, semi-bold and dark on a rounded white background and vertically
 * centred. setFrameOfView reads this view's layoutParams, so they must be assigned first.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.utils.MPTheme

class SpinnerView(
  val ctx: Context,
  val text: String
) : MPBaseView(ctx) {

  private lateinit var tvName : AppCompatTextView

  init {
    initializeAllView()
  }

  private fun initializeAllView() {
    tvName = AppCompatTextView(ctx)
    addView(tvName)
    designActivityView()
  }

  private fun designActivityView() {
    tvName.setCustomTextSize(R.dimen._9ssp)
    tvName.setTextColor(MPTheme.darkColor)
    tvName.typeface = MPTheme.semiBoldFont
    tvName.text = text
    tvName.setPadding(MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding(), 0)
    // Rounds the label's own background, so the padding set above lies inside the rounded white
    // shape.
    tvName.addCornerRadius(MPTheme.whiteColor, sizeInDP(ctx, 8f))
    tvName.gravity = Gravity.CENTER_VERTICAL
  }

  fun setFrameOfView() {
    val width = layoutParams.width
    val height = layoutParams.height

    tvName.measure(0,0)
    // The label keeps the row's full height but is narrower by one small padding, leaving a strip
    // at its right edge.
    tvName.layoutParams = MPUtility.getConstraintLayoutParam(
      0,0,width - MPUtility.kDefaultInternalSmallPadding(),height)
  }
}
