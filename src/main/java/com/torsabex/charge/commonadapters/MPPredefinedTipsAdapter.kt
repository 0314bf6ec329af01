/*
 * Shows predefined tips as selectable tiles in a RecyclerView and reports each tap to a
 * TipPromptListener. One selectedPosition, shared by all holders, marks the highlighted tile. A
 * tap stores the new position and rebinds the whole list, so the old tile goes back to the plain
 * style. Each holder creates its text view in init, but onCreateViewHolder must call addAllSubView
 * to attach it, and resetSelection clears the highlight.
 */
package com.torsabex.charge.commonadapters

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.intuit.ssp.R
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPPredefinedTipDM
import com.torsabex.charge.utils.MPTheme
import java.util.ArrayList

class MPPredefinedTipsAdapter(
    val list: ArrayList<MPPredefinedTipDM>,
    val tipPromptListener: TipPromptListener
) :
    RecyclerView.Adapter<MPPredefinedTipsAdapter.MyViewHolder>() {

    /**
     * -1 matches no adapter position, so while it is set every tile draws unselected.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): MyViewHolder {
        val mLayout = ConstraintLayout(parent.context).apply {
            layoutParams = MPUtility.getConstraintLayoutParam(
                0, 0, -1,
                MPUtility.predefinedTipHeight
            ).apply {
                marginEnd = MPUtility.kDefaultInternalSmallPadding()
                bottomMargin = MPUtility.kDefaultInternalSmallPadding()
            }
        }

        // Without addAllSubView the tvTip created in init is never attached and the tile stays
        // empty.
        return MyViewHolder(mLayout).apply { addAllSubView() }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentObj = list[position]
        holder.setDataForView(currentObj, position)
        holder.setFrameOfView(position)
    }

    override fun getItemCount() = list.size

    inner class MyViewHolder(val viewGrp: ConstraintLayout) :
        RecyclerView.ViewHolder(viewGrp) {

        private lateinit var tvTip: AppCompatTextView
        var mainView: ConstraintLayout = viewGrp

        init {
            with(viewGrp.context) {
                initializeAllViews(this)

                itemView.setOnClickListener {
                    // The position is read at tap time rather than captured at bind time, because
                    // holders are reused for other rows; NO_POSITION during pending updates is
                    // ignored.
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        tipPromptListener.onPreTipSelect(list[position])
                        selectedPosition = position
                        // A full rebind is needed so the tile that was selected before loses its
                        // highlight as well as the new one gaining it.
                        notifyDataSetChanged()
                    }
                }
            }
        }

        private fun initializeAllViews(ctx: Context) {
            tvTip = AppCompatTextView(ctx).apply {
                setCustomTextSize(R.dimen._14ssp)
                gravity = Gravity.CENTER
                isAllCaps = true
                typeface = MPTheme.semiBoldFont
            }
        }

        fun addAllSubView() {
            mainView.addView(tvTip)
        }

        fun setDataForView(item: MPPredefinedTipDM, position: Int) {
            tvTip.text = item.tipLabel
        }

        /**
         * Runs on every bind, so a recycled holder restyles itself from selectedPosition and never
         * keeps a stale highlight.
         */
        fun setFrameOfView(position: Int) {
            tvTip.apply {
                // A zero MeasureSpec is UNSPECIFIED, so the text is measured at its natural size.
                measure(0, 0)
                layoutParams = MPUtility.getConstraintLayoutParam(
                    0, 0,
                    mainView.measuredWidth, mainView.measuredHeight
                )
            }

            // Selected and unselected tiles pass the same border arguments and differ only in
            // text, border and fill colors.
            if (selectedPosition == position)
                tvTip.apply {
                    setTextColor(MPTheme.primaryColor)
                    addBorderWithBg(
                        MPTheme.primaryColor,
                        MPTheme.whiteColor,
                        2, 2, 2, 2,
                        6f
                    )
                }
            else
                tvTip.apply {
                    setTextColor(MPTheme.darkGrayColor)
                    addBorderWithBg(
                        MPTheme.borderGrayColor2,
                        MPTheme.offWhiteColor,
                        2, 2, 2, 2,
                        6f
                    )
                }
        }
    }

    /**
     * Sets the no-selection value and rebinds every row, so all tiles return to the unselected
     * style.
     */
    fun resetSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }
}
