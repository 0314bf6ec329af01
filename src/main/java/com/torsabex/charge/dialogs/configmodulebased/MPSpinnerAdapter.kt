/*
 * Feeds a spinner from a list of strings, drawing each row as a SpinnerView wrapped in a new
 * MPBaseView. updateList swaps in a new list and notifies the spinner so it redraws.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.sizeInDP

class MPSpinnerAdapter(
  val ctx: Context,
  var list: List<String>
) : BaseAdapter() {

  override fun getCount(): Int {
    return list.size
  }

  /**
   * Returns the position itself, so callers get an index rather than the string.
   */
  override fun getItem(position: Int): Any {
    return position
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  fun updateList(list: List<String>) {
    this.list = list
    notifyDataSetChanged()
  }


  /**
   * BaseAdapter's default returns getView, so dropdown rows look the same as the selected row.
   */
  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
    return super.getDropDownView(position, convertView, parent)
  }

  /**
   * convertView is ignored, so every call inflates fresh views.
   */
  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    val vwMain = MPBaseView(ctx)
    val vwSpinner = SpinnerView(ctx, list[position])
    // Example: parent width 600, small padding 10 and extra-small padding 5 give 580, so the row
    // sits at x 5 with width 570; a null parent gives a negative width.
    val spinnerWidth = (parent?.width?:0) - (MPUtility.kDefaultInternalSmallPadding() * 2)
    vwSpinner.layoutParams = MPUtility.getConstraintLayoutParam(
      MPUtility.kDefaultExtraSmallPadding(), 0,
      spinnerWidth - (MPUtility.kDefaultExtraSmallPadding() * 2),
      sizeInDP(ctx, 50f)
    )
    vwMain.addView(vwSpinner)
    vwSpinner.setFrameOfView()
    return vwMain
  }
}
