/*
 * Builds an Android form, in code, for entering a tax class name and a percentage rate. It has a
 * top bar, a scrolling content area and a save button at the bottom. The init block creates, adds
 * and styles every child view. Sizes and positions are set only when setFrameOfActivityView runs,
 * and that method reads this view's own layoutParams, so they must be assigned first. Save runs
 * validation, which flags the first bad field with an error and focus, or else hands the name and
 * parsed rate to the TaxListener given at construction.
 */
package com.torsabex.charge.dialogs.tax.add

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.ScrollView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonEditText
import com.torsabex.charge.dialogs.tax.MPTaxTopBar
import com.torsabex.charge.dialogs.tax.TaxListener
import com.torsabex.charge.helpers.addSimpleBorderWithRadius
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * The same listener goes to the top bar and to the save path.
 */
class MPAddTaxDialogView(var ctx: Context,
    private val listeners: TaxListener) : MPBaseView(ctx) {

  /**
   * The lateinit properties below have no initializers, so the values assigned during this call
   * are not overwritten later in construction.
   */
  init {
    initializeAllView()
  }

  //region - variable declaration
  private lateinit var vwTopBar: MPTaxTopBar
  private lateinit var contentView: MPBaseView
  private lateinit var scrollView: ScrollView
  /**
   * These two fields are public, so outside code can read or prefill the entered values.
   */
  lateinit var etTaxClassName: MPCommonEditText
  lateinit var etTaxClassRate: MPCommonEditText
  private lateinit var tvTaxClassRate: MaterialTextView
  private lateinit var tvTaxClassName: MaterialTextView
  private lateinit var btnSave: MaterialTextView

  //endregion

  private fun initializeAllView() {
    vwTopBar = MPTaxTopBar(ctx, listeners)
    this.addView(vwTopBar)
    contentView = MPBaseView(ctx)
    scrollView = ScrollView(ctx)
    etTaxClassName = MPCommonEditText(ctx)
    contentView.addView(etTaxClassName)
    etTaxClassRate = MPCommonEditText(ctx)
    contentView.addView(etTaxClassRate)
    tvTaxClassName = MaterialTextView(ctx)
    contentView.addView(tvTaxClassName)
    tvTaxClassRate = MaterialTextView(ctx)
    contentView.addView(tvTaxClassRate)
    btnSave = MaterialTextView(ctx)
    // The button is added straight to this view, not to the scroll view, so it stays outside the
    // scrolling area.
    this.addView(btnSave)
    btnSave.setOnClickListener {
      validateFields()
    }
    scrollView.addView(contentView)
    // Stretches contentView to at least the scroll view's height when the fields are shorter than
    // the viewport.
    scrollView.isFillViewport = true
    this.addView(scrollView)
    designActivityView()
  }

  private fun designActivityView() {
    this.setBackgroundColor(MPTheme.whiteColor)
    vwTopBar.setTitleForHeader(ctx.getString(R.string.tax))
    etTaxClassName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
    // The rate is capped at three characters, so "100" or "7.5" fit but "12.5" cannot be typed.
    etTaxClassRate.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
    etTaxClassName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    // Decimal number input allows digits and a point, which is why a lone "." can reach
    // validation.
    etTaxClassRate.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    etTaxClassRate.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
    etTaxClassRate.typeface = MPTheme.semiBoldFont
    etTaxClassRate.setTextColor(MPTheme.darkColor)
    etTaxClassName.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
    etTaxClassName.typeface = MPTheme.semiBoldFont
    etTaxClassName.setTextColor(MPTheme.darkColor)
    btnSave.setBackgroundColor(MPTheme.primaryColor)
    btnSave.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
    btnSave.setTextColor(MPTheme.whiteColor)
    btnSave.typeface = MPTheme.semiBoldFont
    btnSave.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
    btnSave.text = resources.getString(R.string.save)
    btnSave.gravity = Gravity.CENTER
    tvTaxClassName.typeface = MPTheme.semiBoldFont
    tvTaxClassName.text = ctx.getString(R.string.tax_class_name)
    tvTaxClassName.setCustomTextSize(com.intuit.ssp.R.dimen._7ssp)
    tvTaxClassName.setTextColor(MPTheme.darkGrayColor)
    tvTaxClassRate.typeface = MPTheme.semiBoldFont
    tvTaxClassRate.text = ctx.getString(R.string.tax_rate) + " (%)"
    tvTaxClassRate.setCustomTextSize(com.intuit.ssp.R.dimen._7ssp)
    tvTaxClassRate.setTextColor(MPTheme.darkGrayColor)
    etTaxClassName.setPadding(MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding(), 0)
    etTaxClassRate.setPadding(MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding(), 0)
    etTaxClassName.minHeight = sizeInDP(ctx, 60f)
    etTaxClassRate.minHeight = sizeInDP(ctx, 60f)
    etTaxClassName.addSimpleBorderWithRadius(MPTheme.borderGrayColor2, MPTheme.whiteColor,
        sizeInDP(ctx, 1f), sizeInDP(ctx, 5f))
    etTaxClassRate.addSimpleBorderWithRadius(MPTheme.borderGrayColor2, MPTheme.whiteColor,
        sizeInDP(ctx, 1f), sizeInDP(ctx, 5f))
    this.isFocusable = true
    this.isFocusableInTouchMode = true
  }

  fun setFrameOfActivityView() {
    // layoutParams must already be set on this view, or these reads fail.
    var width = layoutParams.width
    var height = layoutParams.height
    vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width, vwTopBar.getRequiredHeight())
    vwTopBar.setFrameOfView()
    // A 0 spec means UNSPECIFIED, which gives the button's natural height. For example, with
    // height 800, a 100 top bar and a 60 button, the scroll area gets 640.
    btnSave.measure(0, 0)
    scrollView.layoutParams = MPUtility.getConstraintLayoutParam(0, vwTopBar.getRequiredHeight(), width,
        height - vwTopBar.getRequiredHeight() - btnSave.measuredHeight)
    contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width,
        height - vwTopBar.getRequiredHeight() - btnSave.measuredHeight)
    // Despite its name, yCenter is the running top coordinate inside contentView. It starts one
    // medium padding down.
    var yCenter = MPUtility.kDefaultInternalMediumPadding()
    // This is the full width less medium padding on each side. For example, 1000 with 20 padding
    // gives 960.
    var halfWidth = width - (MPUtility.kDefaultInternalMediumPadding() * 2)
    tvTaxClassName.measure(0, 0)
    tvTaxClassName.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), yCenter,
        tvTaxClassName.measuredWidth, tvTaxClassName.measuredHeight)

    // The next item starts below the label, plus half a small padding.
    yCenter += tvTaxClassName.measuredHeight + MPUtility.kDefaultInternalSmallPadding() / 2

    etTaxClassName.measure(0, 0)
    // AT_MOST halfWidth makes measuredHeight reflect the text wrapped to the field's width, with
    // the 60dp minHeight as a floor.
    etTaxClassName.measure(View.MeasureSpec.makeMeasureSpec(halfWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    etTaxClassName.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), yCenter,
        halfWidth)
    // The rate label starts below the name field, plus one medium padding.
    yCenter += etTaxClassName.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
    etTaxClassName.measure(View.MeasureSpec.makeMeasureSpec(halfWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    tvTaxClassRate.measure(0, 0)
    tvTaxClassRate.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), yCenter,
        tvTaxClassRate.measuredWidth,
        tvTaxClassRate.measuredHeight)
    yCenter += tvTaxClassRate.measuredHeight + MPUtility.kDefaultInternalSmallPadding() / 2
    etTaxClassRate.measure(0, 0)
    etTaxClassRate.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), yCenter,
        halfWidth)

    etTaxClassRate.measure(View.MeasureSpec.makeMeasureSpec(halfWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    btnSave.measure(0, 0)
    // The button's bottom edge sits flush with this view's height.
    btnSave.layoutParams = MPUtility.getConstraintLayoutParam(0, height - (btnSave.measuredHeight), width,
        btnSave.measuredHeight)
  }

  private fun validateFields() {

    // isNullOrEmpty lets a name made only of spaces pass.
    if (etTaxClassName.text.isNullOrEmpty()) {
      etTaxClassName.error = localizedString(R.string.please_enter_tax_class_name)
      etTaxClassName.requestFocus()
      return
    }

    // The rate text is parsed to a Double; an empty text, or one the input type lets through but
    // that is no number (a lone "."), gets the error.
    val rate = "${etTaxClassRate.text}".toDoubleOrNull()
    if (rate == null) {
      etTaxClassRate.error = context.getString(R.string.please_enter_tax_rate)
      etTaxClassRate.requestFocus()
      return
    }
    // Both values reach the listener together. For example, "7.5" arrives as 7.5.
    listeners.onTaxAdd("${etTaxClassName.text}", rate)
  }
}
