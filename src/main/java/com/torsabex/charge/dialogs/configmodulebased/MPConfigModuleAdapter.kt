/*
 * Backs a RecyclerView list of config module rows in which tapping a row toggles its isSelected
 * flag in the shared list and redraws the rows. Each holder wraps one item view set to the phone
 * width. Binding first pushes the item's data into the view and then lays the view out.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.sizeInDP

class MPConfigModuleAdapter(val aryData: ArrayList<MPConfigModuleDM>): RecyclerView.Adapter<MPConfigModuleAdapter.MyViewHolder>() {

    //region View Holder
    inner class MyViewHolder(val viewGrp: MPConfigModuleItemView): RecyclerView.ViewHolder(viewGrp) {
        var mainView: MPConfigModuleItemView = viewGrp
        init {
            mainView = viewGrp
            // Toggle the selection of the tapped item
            viewGrp.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, which is reported while the holder has no
                // adapter position, so a tap in that window is ignored.
                bindingAdapterPosition.let {
                    if(it != -1) {
                        // The flag is flipped on the element of the list passed in, so the owner
                        // of aryData sees the new selection.
                        aryData[bindingAdapterPosition].isSelected = !aryData[bindingAdapterPosition].isSelected
                        // Rebinds every row instead of only the tapped one.
                        this@MPConfigModuleAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        fun setDataForView(item: MPConfigModuleDM) {
            mainView.setDataForView(item = item)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
    }
    //endregion

    //region Life Cycle
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = MPConfigModuleItemView(parent.context)
        // Only the width is set, to phoneWidth, with 0 passed for the first two arguments.
        view.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width = phoneWidth)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    /**
     * Returns sizeInDP of 70 dp on the global context, a fixed value that does not depend on how
     * many items aryData holds.
     */
    fun getRequiredHeight(): Int {
        return MPGlobalCache.globalContext.sizeInDP(dp = 70f)
    }

    override fun getItemCount(): Int {
        return aryData.size
    }
    //endregion
}
