/*
 * Builds a dialog body with a header bar at the top, a vertical list of MPConfigModuleDM rows in
 * the middle, and a Done button pinned to the bottom. The constructor creates, adds and styles all
 * three children, and picks the header title from the setting type of the model. The caller must
 * then assign this view's layoutParams with concrete pixel sizes and call setFrameOfActivityView,
 * which splits that height among the children and attaches the list adapter. The listener given to
 * the top bar also receives onCloseDialog when Done is tapped.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM
import com.torsabex.charge.utils.MPTheme

class MPConfigModuleDialogView(
  private val ctx: Context,
  private val model: MPSettingsConfigDM,
  private val list: ArrayList<MPConfigModuleDM>,
  private val listenersTopBar: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) : MPBaseView(ctx) {

  private lateinit var vwTopBar: MPCommonDialogTopBar
  private lateinit var rvList: RecyclerView
  private lateinit var btnDone: MaterialTextView


  init {
    initializeAllView()
  }

  private fun initializeAllView() {
    vwTopBar = MPCommonDialogTopBar(ctx, listenersTopBar)
    addView(vwTopBar)
    rvList = RecyclerView(ctx)
    addView(rvList)
    btnDone = MaterialTextView(ctx)
    addView(btnDone)
    designActivityView()
  }

  private fun designActivityView() {
    setBackgroundColor(MPTheme.whiteColor)
    btnDone.setCustomTextSize(R.dimen._15ssp)
    btnDone.gravity = Gravity.CENTER
    btnDone.text = localizedString(com.torsabex.charge.R.string.done)
    btnDone.setTextColor(MPTheme.whiteColor)
    btnDone.typeface = MPTheme.semiBoldFont
    btnDone.setBackgroundColor(MPTheme.primaryColor)
    btnDone.setPadding(
      MPUtility.kDefaultInternalMediumPadding(),
      MPUtility.kDefaultInternalMediumPadding(),
      MPUtility.kDefaultInternalMediumPadding(),
      MPUtility.kDefaultInternalMediumPadding(),
    )
    // Only these three setting types get a title; any other type leaves the header title unset.
    when (model.type) {
      CBEnums.MPSettingType.TERMINAL_BASED -> vwTopBar.setTitleForHeader(localizedString(com.torsabex.charge.R.string.select_station))
      CBEnums.MPSettingType.SERVICE_AREA_BASED -> vwTopBar.setTitleForHeader(localizedString(com.torsabex.charge.R.string.select_service_area))
      CBEnums.MPSettingType.EMP_BASED -> vwTopBar.setTitleForHeader(localizedString(com.torsabex.charge.R.string.select_employee))
      else -> {}
    }
    isFocusable = true
    isFocusableInTouchMode = true
    // Done does no saving of its own; it only asks the shared listener to close the dialog.
    btnDone.setOnClickListener {
      listenersTopBar.onCloseDialog()
    }
  }

  /**
   * Reads width and height straight from layoutParams, so they must already hold pixel sizes
   * rather than MATCH_PARENT or WRAP_CONTENT.
   */
  fun setFrameOfActivityView() {
    val width = layoutParams.width
    val height = layoutParams.height

    vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width, vwTopBar.requiredHeight)
    vwTopBar.setFrameOfView()

    // A zero measure spec is UNSPECIFIED, so measuredHeight becomes the button's natural height
    // from its text size and padding.
    btnDone.measure(0, 0)
    btnDone.layoutParams = MPUtility.getConstraintLayoutParam(0, height - btnDone.measuredHeight, width, btnDone.measuredHeight)
    // The list fills the gap between the bars: with height 1000, a top bar of 120 and a button of
    // 80, it starts at y 120 and is 800 high.
    rvList.layoutParams = MPUtility.getConstraintLayoutParam(
      0, vwTopBar.requiredHeight,
      width, (height - vwTopBar.requiredHeight) - btnDone.measuredHeight)
    setRecyclerView()
  }

  /**
   * Each call builds a new layout manager and adapter over the same list, dropping any scroll
   * position.
   */
  fun setRecyclerView() {
    rvList.layoutManager = LinearLayoutManager(ctx)
    rvList.adapter = MPConfigModuleAdapter(list)
  }
}
