package com.torsabex.charge.dialogs.modifier.group

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPModifierGroupDM
import java.util.ArrayList

class MPModifierGroupAdapter(
    var aryData: ArrayList<MPModifierGroupDM>, val listener: CatalogueListener) :
    RecyclerView.Adapter<MPModifierGroupAdapter.MyViewHolder>() {

    //region Variable and Declarations
    var selectedPosition: Int = 0
    //endregion

    //region inner class
    // Provide a reference to the views for each data item
    inner class MyViewHolder(val viewGrp: MPModifierGroupItemView) : RecyclerView.ViewHolder(viewGrp) {
        //region Variable and Declarations
        var mainView = viewGrp

        //endregion

        //region Constructor
        init {

            viewGrp.tvName.setClickWithDebounce {
                // The position is NO_POSITION while the row is being removed or rebound, so those
                // clicks are dropped. A click on the already selected row does nothing and does
                // not notify the listener again.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION && selectedPosition != bindingAdapterPosition) {
                    selectedPosition = bindingAdapterPosition
                    // Rebinding every row lets the previously selected row lose its highlight,
                    // since onBindViewHolder compares each position with selectedPosition.
                    notifyDataSetChanged()
                    // The listener runs after selectedPosition is updated, so it gets the new
                    // index and that index's item.
                    listener.onModifierCategorySelect(aryData[selectedPosition],selectedPosition)
                }
            }
        }
        //endregion

        //region Helper Methods
        fun setDataForView(item: MPModifierGroupDM, isSelected: Boolean) {
            mainView.setDataForView(item, isSelected)
        }

        fun setFrameOfView() {
            mainView.setFrameOfActivityView()
        }
        //endregion
    }//end of inner class
    //endregion

    //region Overrides methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): MyViewHolder {
        val mainView = MPModifierGroupItemView(parent.context,listener)

        // Every row gets the fixed height from getRequiredHeight. The item view's
        // setFrameOfActivityView reads layoutParams.height, so these params must exist before
        // binding.
        mainView.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalSmallPadding(), 0, height = getRequiredHeight())

        val vh = MyViewHolder(mainView)
        return vh
    }//end of function


    // This method receives an instance of the ViewHolder and the position, and is used to associate the two

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // selectedPosition starts at 0, so the first row is drawn selected until another is
        // clicked.
        holder.setDataForView(aryData[position], selectedPosition === position)
        holder.setFrameOfView()
    }//end of function

    override fun getItemCount(): Int {
        return aryData.size
    }//end of function
    //endregion

    fun getRequiredHeight(): Int {
        return MPGlobalCache.getGlobalContext().sizeInDP( 50f)
    }
}
