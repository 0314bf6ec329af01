/*
 * Shows a list of strings as rows of MPCommonListItemView, with at most one row marked as
 * selected. selectedItemPosition holds the selected index, and each bind tells its row whether it
 * matches that index. Tapping a row stores the tapped row's position, reports that index and its
 * string to the listener, and rebinds every row.
 */
package com.torsabex.charge.commonui.dialog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.sizeInDP

class MPAdapterCommonList(
    val aryData: List<String>,
    val listener: CommonListeners
) : RecyclerView.Adapter<MPAdapterCommonList.MyViewHolder>() {
    /**
     * -1 means no row is selected; any other value is an index into aryData whose row shows the
     * checked glyph. Assign it before the adapter is attached so that the first bind already
     * reflects it.
     */
    var selectedItemPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val mainView = MPCommonListItemView(
            parent.context, listener
        )
        // Every row is given the phone width, which matches the width the item view uses to lay
        // out its own children.
        mainView.layoutParams = MPUtility.getConstraintLayoutParam(
            0,
            0,
            phoneWidth
        )

        return MyViewHolder(mainView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setDataForView(aryData[position], selectedItemPosition == position)
        // setDataForView already lays out the row again, so this call repeats that layout for the
        // same text.
        holder.setFrameOfView()
    }

    override fun getItemCount() = aryData.size

    inner class MyViewHolder(val viewGrp: MPCommonListItemView) :
        RecyclerView.ViewHolder(viewGrp) {
        var mainView: MPCommonListItemView = viewGrp

        init {
            viewGrp.setOnClickListener {
                selectedItemPosition = adapterPosition
                listener.onItemSelect(
                    selectedItemPosition,
                    aryData[selectedItemPosition]
                )
                // Only onBindViewHolder compares positions, so rebinding every row is what
                // switches the previously selected row back to the unchecked glyph.
                notifyDataSetChanged()
            }
        }

        fun setDataForView(item: String, isSelected: Boolean) {
            mainView.setDataForView(item, isSelected)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
    }

    val requiredHeight: Int
        get() {
            return MPGlobalCache.globalContext.sizeInDP(70f)
        }
}
