/*
 * Feeds settings rows to a RecyclerView and picks a row view from each item's viewType: 0 gives a
 * heading row and any other value a sub-settings row. On each bind the holder casts its view to
 * the matching type, fills it, then runs that view's frame pass. Every row gets the parent's
 * measured width and the shared listener.
 */
package com.torsabex.charge.views.settings

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPSettingsDM

class MPSettingsAdapter(
    var aryData: ArrayList<MPSettingsDM>,
    val listener: SettingsListener
) : RecyclerView.Adapter<MPSettingsAdapter.MyViewHolder>() {

    var viewPool = RecyclerView.RecycledViewPool()

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // create a new view
        var mainView = when (viewType) {
            0 -> MPSettingsItemView(parent.context, listener).apply {
                layoutParams = MPUtility.getConstraintLayoutParam(0, 0, parent.measuredWidth)
            }
            1 -> MPSubSettingsItemView(parent.context, listener).apply {
                layoutParams = MPUtility.getConstraintLayoutParam(0, 0, parent.measuredWidth)
            }
            else -> MPSubSettingsItemView(parent.context, listener).apply {
                layoutParams = MPUtility.getConstraintLayoutParam(0, 0, parent.measuredWidth)
            }
        }

        return MyViewHolder(mainView)
    }

    inner class MyViewHolder(val viewGrp: ConstraintLayout) : RecyclerView.ViewHolder(viewGrp) {
        var mainView = viewGrp

        fun setDataForView(item: MPSettingsDM) {
            if(mainView is MPSettingsItemView) {
                (mainView as MPSettingsItemView).setDataForView(item)
            }
            else {
                (mainView as MPSubSettingsItemView).setDataForView(item.configs!!)
            }
        }

        fun setFrameOfView() {
            if(mainView is MPSettingsItemView) {
                (mainView as MPSettingsItemView).setFrameOfActivityView()
            }
            else if(mainView is MPSubSettingsItemView) {
                (mainView as MPSubSettingsItemView).setFrameOfActivityView()
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Data is set before the frame pass so the frame can size the new content.
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    override fun getItemViewType(position: Int): Int {

        return aryData[position].viewType
    }

    fun getRequiredHeight(): Int {

        return MPGlobalCache.globalContext.sizeInDP(70f)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = aryData.size

    /**
     * Swaps in a new list reference, unlike MPSettingView.updateList, which refills the shared
     * list, then redraws every row.
     */
    fun updateList(list: ArrayList<MPSettingsDM>)
    {
        aryData = list
        notifyDataSetChanged()
    }

}
