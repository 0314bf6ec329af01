/*
 * Shows a list of modifier cells, each in an MPModifierItemView sized from the phone width, and
 * forwards taps on a cell's content, plus and minus areas to the CatalogueListener. The click
 * handlers are attached once per holder and read bindingAdapterPosition at tap time, so a recycled
 * holder always acts on the row it currently shows. updateList replaces the whole backing list and
 * redraws every row.
 */
package com.torsabex.charge.dialogs.modifier.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.setClickWithDebounceLessInterval
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM

class MPModifierAdapter(var aryData: ArrayList<MPModifierCollectionCellDM>, val listener: CatalogueListener) : RecyclerView.Adapter<MPModifierAdapter.MyViewHolder>() {

    // MARK: - --------View Holder--------
    inner class MyViewHolder(val viewGrp: MPModifierItemView) : RecyclerView.ViewHolder(viewGrp) {

        /**
         * Same object as viewGrp, kept under a second name for the binding calls below.
         */
        var mainView: MPModifierItemView = viewGrp

        init {
            viewGrp.contentView.setClickWithDebounceLessInterval {
                // Taps that arrive while the row is being removed or re-laid out give NO_POSITION
                // and are dropped, so aryData is only indexed with a bound position.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    // Toggle selection; deselecting a plain modifier reduces its quantity instead
                    aryData[it].isSelected = !(aryData[it].isSelected)
                    // Example: an unselected plain modifier becomes selected and goes to
                    // onModifierSelect; a selected plain modifier becomes unselected and is
                    // decremented instead; a category always goes to onModifierSelect.
                    if(aryData[it].isSelected || aryData[it].isModCategory){
                        listener.onModifierSelect(aryData[it])
                    }else{
                        listener.plusMinusQtyModifier(false,aryData[it])
                    }
                }
            }

            mainView.mPlusFrameView.setClickWithDebounceLessInterval {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    // With quantity 0.0 or less, plus acts as a first selection rather than an
                    // increment.
                    if (aryData[it].quantity > 0.0) {
                        listener.plusMinusQtyModifier(true, aryData[it])
                    } else {
                        listener.onModifierSelect(aryData[it])
                    }
                }
            }

            mainView.mMinusFrameView.setClickWithDebounceLessInterval {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    listener.plusMinusQtyModifier(false, aryData[it])
                }
            }

        }

        fun setDataForView(item: MPModifierCollectionCellDM) {
            mainView.setDataForView(item)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = MPModifierItemView(parent.context, listener)
        // Each cell gets its layout params built from the phone width.
        view.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, getPhoneWidth())
        return MyViewHolder(view)
    }

    fun updateList(newList: ArrayList<MPModifierCollectionCellDM>) {
        aryData = newList
        // Rebinds every row with no diffing, since the new list may differ entirely.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    override fun getItemCount(): Int = aryData.size

}
