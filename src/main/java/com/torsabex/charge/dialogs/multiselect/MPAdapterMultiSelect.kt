/*
 * Supplies the rows of a multi-select list. Each row is an MPMultiSelectItemView made phone-wide,
 * filled from the MPMultiSelectDM at its position and then framed. A tap flips that item's
 * isSelected value inside the shared aryData list and redraws all rows. The list itself therefore
 * carries the selection back to whoever holds it.
 */
package com.torsabex.charge.dialogs.multiselect

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPMultiSelectDM

class MPAdapterMultiSelect(
    val aryData: ArrayList<MPMultiSelectDM>,
    val listener: CommonListeners,
) : RecyclerView.Adapter<MPAdapterMultiSelect.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            MPMultiSelectItemView(parent.context, listener).apply {
                layoutParams = MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
            }
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setDataForView(aryData[position])
        // Data is bound before framing on every bind, including for recycled holders.
        holder.setFrameOfView()
    }

    fun getRequiredHeight(): Int {
        // Converts 70 dp to pixels with the global context; the cast throws if that context is
        // null.
        return sizeInDP(MPGlobalCache.globalContext as Context,70f)
    }

    override fun getItemCount(): Int {
        return aryData.size
    }

    inner class MyViewHolder(val viewGrp: MPMultiSelectItemView) : RecyclerView.ViewHolder(viewGrp) {
        var mainView: MPMultiSelectItemView = viewGrp

        init {
            // Toggles the selection state of the tapped item
            mainView.setOnClickListener {
                val position = bindingAdapterPosition
                // A tap can arrive while the holder has no adapter position, such as during a
                // pending update; it is ignored then.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The current value must be non-null or the `!!` throws.
                aryData[position].isSelected.value = !aryData[position].isSelected.value!!
                // Rebinds every row, not only the tapped one.
                notifyDataSetChanged()
            }
        }

        fun setDataForView(item: MPMultiSelectDM) {
            mainView.setDataForView(item)
        }
        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
    }
}
