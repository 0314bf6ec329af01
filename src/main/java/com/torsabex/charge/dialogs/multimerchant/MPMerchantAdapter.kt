/*
 * Shows merchants as full-width rows with single-choice selection. A row click stores that row's
 * position and redraws every row. Binding then marks only the item at that position as selected
 * before the row view draws it.
 */
package com.torsabex.charge.dialogs.multimerchant

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPMerchantDM

class MPMerchantAdapter(val aryData: ArrayList<MPMerchantDM>, val listener: CommonListeners) :
    RecyclerView.Adapter<MPMerchantAdapter.MyViewHolder>() {

    /**
     * -1 means nothing is selected, so no row is checked until the first click.
     */
    private var selectedItemPosition = -1

    val selectedPosition: Int
        get() = selectedItemPosition

    val requiredHeight: Int
        get() = sizeInDP(MPGlobalCache.globalContext, 70f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = MPMerchantItemView(parent.context, listener)
        itemView.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, getPhoneWidth())
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The flag is written into the shared item on every bind, so a previously selected item is
        // cleared when its row is rebound.
        aryData[position].selectedMerchant = selectedItemPosition == position
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    override fun getItemCount(): Int {
        return aryData.size
    }

    inner class MyViewHolder(val viewGrp: MPMerchantItemView) : RecyclerView.ViewHolder(viewGrp) {
        var mainView = viewGrp

        init {
            viewGrp.setOnClickListener {
                // adapterPosition is the row's current position in the adapter, read at click
                // time.
                selectedItemPosition = adapterPosition
                notifyDataSetChanged()
            }
        }

        fun setDataForView(item: MPMerchantDM) {
            mainView.setDataForView(item)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }

    }
}
