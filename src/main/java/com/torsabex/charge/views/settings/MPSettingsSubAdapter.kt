package com.torsabex.charge.views.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM

/**
 * One MPSubSettingsItemView per config, with a single view type.
 */
class MPSettingsSubAdapter(
    val aryData: ArrayList<MPSettingsConfigDM>,
    val listener: SettingsListener
) : RecyclerView.Adapter<MPSettingsSubAdapter.MyViewHolder>() {


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // create a new view

        val mainView = MPSubSettingsItemView(parent.context, listener).apply {
            // Width is the phone width, not the parent's measured width.
            layoutParams = MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
        }

        return MyViewHolder(mainView)
    }

    inner class MyViewHolder(val viewGrp: MPSubSettingsItemView) : RecyclerView.ViewHolder(viewGrp) {
        var mainView = viewGrp

        fun setDataForView(item: MPSettingsConfigDM) {
            mainView.setDataForView(item)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Data is set before framing so the layout uses the bound content.
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    fun getRequiredHeight(): Int {

        return MPGlobalCache.globalContext.sizeInDP(70f)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = aryData.size

}
