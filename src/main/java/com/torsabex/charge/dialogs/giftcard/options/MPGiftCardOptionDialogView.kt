/*
 * Builds a white panel with a top bar and four outlined buttons, each labelled with and tagged by
 * a gift card option. A click reports the tagged option to the listener. Everything is created at
 * construction, but positions are set only in setFrameOfActivityView. That method must run after
 * layoutParams carry a concrete width and height. It places the top bar full width at the top and
 * stacks the buttons in order with side insets.
 */
package com.torsabex.charge.dialogs.giftcard.options

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.dialogs.giftcard.MPGiftCardDialogTopBar
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPGiftCardOptionDialogView(
  var ctx: Context,
  private val listener: GiftCardListener
) : MPBaseView(ctx) {

  /**
   * Created during construction, so it exists before any sizing call.
   */
  private lateinit var vwTopBar: MPGiftCardDialogTopBar
  /**
   * Buttons kept in creation order, which is also their top-to-bottom order.
   */
  private val arrayBtns = ArrayList<MaterialButton>()

  init {
    initializeAllView()
  }

  private fun initializeAllView() {
    vwTopBar = MPGiftCardDialogTopBar(ctx, listener)
    addView(vwTopBar)
    // One button per gift card option from index 1 to 4, the option kept as the button's tag
    (1 until 5).forEach { i ->
      val button = MaterialButton(ctx)
      // The enum needs at least five entries or this index throws; entry 0 never gets a button.
      button.tag = CBEnums.MPGiftCardOption.values()[i]
      arrayBtns.add(button)
      addView(button)
    }
    setBackgroundColor(MPTheme.getWhiteColor())
    designActivityView()
  }

  private fun designActivityView() {
    // The header title is always empty.
    vwTopBar.setTitleForHeader("")
    arrayBtns.forEach { button ->
      button.setCustomTextSize(R.dimen._12ssp)
      // The label is the option's toString, which is the entry name unless the enum overrides it.
      button.text = button.tag.toString()
      button.isAllCaps = false
      button.cornerRadius = 4
      button.strokeWidth = 2
      button.elevation = 1f
      button.strokeColor = ColorStateList.valueOf(MPTheme.getPrimaryColor())
      button.backgroundTintList = ColorStateList.valueOf(MPTheme.getWhiteColor())
      button.typeface = MPTheme.getSemiBoldFont()
      button.setTextColor(MPTheme.getPrimaryColor())
      button.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())

      button.setOnClickListener {
        // The tag was set to an MPGiftCardOption at creation, so the cast matches what was stored.
        listener.onGiftCardOption(it.tag as CBEnums.MPGiftCardOption)
      }
    }
  }



  fun setFrameOfActivityView() {

    // Size comes from layoutParams rather than measurement, so the params must be assigned first.
    val width = layoutParams.width
    val height = layoutParams.height

    // A zero measure spec is UNSPECIFIED, giving the bar's natural height.
    vwTopBar.measure(0, 0)
    var constraintlayoutParam = MPUtility.getConstraintLayoutParam(
      0, 0,
      width,
      vwTopBar.requiredHeight
    )
    vwTopBar.layoutParams = constraintlayoutParam
    vwTopBar.setFrameOfView()

    // Height left below the top bar for the buttons.
    val frame = height - vwTopBar.requiredHeight
    var totalHeight = 0
    arrayBtns.forEach {
      it.measure(0, 0)
      // Each button adds its height plus one small padding, the last included; four 100 px buttons
      // with 8 px padding total 432.
      totalHeight += (it.measuredHeight + MPUtility.kDefaultInternalSmallPadding())
    }
    // Starting y comes from centerOrigin applied to the free height and the stack height.
    var y = MPUtility.centerOrigin(frame,totalHeight)
    arrayBtns.forEach {
      // Each button is inset by medium padding on both sides, so a 400 px width with 16 px padding
      // gives 368 px.
      constraintlayoutParam = MPUtility.getConstraintLayoutParam(
        MPUtility.kDefaultInternalMediumPadding(), y,
        width - MPUtility.kDefaultInternalMediumPadding() * 2,
        it.measuredHeight
      )
      it.layoutParams = constraintlayoutParam
      // Advancing by the same step used in the total keeps the placed stack equal to totalHeight.
      y += it.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
    }
  }

}
