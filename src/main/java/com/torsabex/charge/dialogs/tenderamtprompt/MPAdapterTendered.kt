/*
 * Feeds a RecyclerView with one MPTenderedItemView row per TenderedAmountDM in aryData, and hands
 * the same amount listener to every row it creates. onCreateViewHolder builds each row at origin
 * 0,0 with the phoneWidth width. onBindViewHolder then pushes the item's data into the row before
 * laying out the row's subviews.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.views.sale.MPAmountPadView

class MPAdapterTendered (
        val aryData: java.util.ArrayList<TenderedAmountDM>,
        val amountListener: MPAmountPadView.MPAmountViewListener
) : RecyclerView.Adapter<MPAdapterTendered.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemText = MPTenderedItemView(parent.context, amountListener)
        itemText.layoutParams = MPUtility.getConstraintLayoutParam(0,0,phoneWidth)
        return MyViewHolder(itemText)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentItem = aryData[position]
        holder.setDataForView(currentItem)
        holder.setFrameOfView()
    }

    inner class MyViewHolder(val viewGrp: MPTenderedItemView) : RecyclerView.ViewHolder(viewGrp) {
        var mainView: MPTenderedItemView = viewGrp
        init {
            viewGrp.setOnClickListener {
            }
        }

        fun setDataForView(item: TenderedAmountDM){
            mainView.setDataForView(item)
        }

        fun setFrameOfView(){
            mainView.setFrameOfActivityView()
        }
    }

    /**
     * Returns a fixed row height of 70 passed through sizeInDP with the globally cached context,
     * so it does not depend on how many rows aryData holds.
     */
    fun getRequiredHeight(): Int{
        val rowHeight = 70f
        return sizeInDP(MPGlobalCache.globalContext, rowHeight)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = aryData.size
}
