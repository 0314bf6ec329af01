/*
 * Shows a list of tax classes as fixed-height rows built in code, with a tick marking the selected
 * one. onCreateViewHolder builds each row container at phone width and 40 dp and adds its three
 * text views once. onBindViewHolder fills in text and styling, then computes each child's frame
 * from its measured size. Tapping a row updates the adapter-wide selectedPosition, reports that
 * CBTaxClass to the listener and rebinds every row, so only the new selection shows its tick. Two
 * item decorations add a fixed gap below or to the right of each item.
 */
package com.torsabex.charge.dialogs.tax

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.intuit.ssp.R
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBTaxClass
import com.torsabex.charge.utils.MPTheme

/**
 * selectedIndex seeds the ticked row; a value that matches no position leaves every tick hidden
 * until a row is tapped.
 */
class MPTaxAdapter(val list: ArrayList<CBTaxClass>, selectedIndex:Int, val listener: TaxListener): RecyclerView.Adapter<MPTaxAdapter.MyViewHolder>()  {
    /**
     * One value shared by all holders: written by the click handler, read in setFrameOfView on
     * each bind.
     */
    private var selectedPosition: Int = selectedIndex
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val viewGroup = ConstraintLayout(parent.context)
        viewGroup.layoutParams = MPUtility.getConstraintLayoutParam(0,0,getPhoneWidth(), sizeInDP(parent.context, 40f))
        val myInflatedView = MyViewHolder(viewGroup)
        // Children are added once per holder here, not on each bind; addAllSubView clears the
        // container first, so calling it again does not duplicate them.
        myInflatedView.addAllSubView()
        return myInflatedView
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.setDataForView(item)
        holder.setFrameOfView(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MPTaxAdapterVerticalDecorator(private val verticalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Applied to every item, the last included; the other sides stay at zero.
            outRect.bottom = verticalSpaceHeight
        }
    }

    class MPTaxAdapterHorizontalDecorator(private val horizondalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Same as the vertical decorator, but the gap goes on the right edge of every item.
            outRect.right = horizondalSpaceHeight
        }
    }

    /**
     * Declared inner so the click handler can write selectedPosition, read list and call
     * notifyDataSetChanged on the adapter.
     */
    inner class MyViewHolder(val viewGrp: ConstraintLayout): RecyclerView.ViewHolder(viewGrp) {
        private lateinit var tvTaxName: AppCompatTextView
        private lateinit var cbTax: AppCompatTextView
        private lateinit var tvTaxValue: AppCompatTextView
        var mainView: ConstraintLayout

        init {
            mainView = viewGrp
            // The lateinit views must be created here, because addAllSubView, setDataForView and
            // setFrameOfView all read them.
            initializeAllViews(viewGrp.context)

            itemView.setOnClickListener {
                // The position is read at tap time because a recycled holder may now show a
                // different row.
                selectedPosition = this.adapterPosition
                listener.onTaxSelect(list[this.adapterPosition])
                // Rebinding every row is what hides the tick on the previously selected row.
                notifyDataSetChanged()
            }
        }

        private fun initializeAllViews(ctx: Context) {
            tvTaxName = AppCompatTextView(ctx)
            cbTax = AppCompatTextView(ctx)
            tvTaxValue = AppCompatTextView(ctx)
            tvTaxName.id = View.generateViewId()
            cbTax.id = View.generateViewId()
            tvTaxValue.id = View.generateViewId()
        }

        fun addAllSubView() {
            mainView.removeAllViews()
            mainView.addView(tvTaxName)
            mainView.addView(tvTaxValue)
            mainView.addView(cbTax)
        }
        fun setDataForView(item: CBTaxClass) {
            // Styling is reapplied on every bind because holders are reused across rows.
            itemView.setBackgroundColor(MPTheme.whiteColor)
            cbTax.setCustomTextSize(R.dimen._9ssp)
            cbTax.typeface = MPTheme.fontIcon
            cbTax.setTextColor(MPTheme.colorGreen)
            tvTaxValue.setCustomTextSize(R.dimen._9ssp)
            tvTaxValue.typeface = MPTheme.semiBoldFont
            tvTaxValue.setTextColor(MPTheme.darkColor)
            tvTaxName.setCustomTextSize(R.dimen._9ssp)
            tvTaxName.typeface = MPTheme.semiBoldFont
            tvTaxName.setTextColor(MPTheme.darkColor)

            tvTaxName.text = item.taxClassName
            tvTaxValue.text = "${item.taxValue}%"
            // The tick glyph is always set; setFrameOfView alone decides whether it shows.
            cbTax.text = itemView.context.getString(com.torsabex.charge.R.string.icon_tick)
        }

        // Lays the row out from the right: tick icon, tax value, then the name filling the remaining width.
        fun setFrameOfView(position: Int) {
            val useableWidth = getPhoneWidth()
            val rowHight = sizeInDP(itemView.context, 40f)
            // A spec of 0 means UNSPECIFIED, so each view reports the natural size of its current
            // text; this relies on setDataForView having run first.
            tvTaxName.measure(0, 0)
            tvTaxValue.measure(0, 0)
            cbTax.measure(0, 0)

            // Example: width 1080, tick 40 wide, medium padding 16 gives a tick x of 1024.
            var frameX = useableWidth - cbTax.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
            var frameY =  MPUtility.centerOrigin(rowHight, cbTax.measuredHeight)
            cbTax.layoutParams = MPUtility.getConstraintLayoutParam(frameX,frameY,cbTax.measuredWidth, cbTax.measuredHeight)

            // Continuing the example: value 60 wide, small padding 8 gives 1024 - 68 = 956, just
            // left of the tick.
            frameX -= tvTaxValue.measuredWidth + MPUtility.kDefaultInternalSmallPadding()
            frameY = MPUtility.centerOrigin(rowHight, tvTaxValue.measuredHeight)
            tvTaxValue.layoutParams = MPUtility.getConstraintLayoutParam(frameX,frameY,tvTaxValue.measuredWidth, tvTaxValue.measuredHeight)

            // The name gets whatever is left before the value, minus a small gap: 956 - 8 = 948 in
            // the example, starting at the medium padding.
            val frameWidth = frameX - MPUtility.kDefaultInternalSmallPadding()
            frameX =MPUtility.kDefaultInternalMediumPadding()
            frameY = MPUtility.centerOrigin(rowHight, tvTaxValue.measuredHeight)
            tvTaxName.layoutParams = MPUtility.getConstraintLayoutParam(frameX,frameY,frameWidth, tvTaxName.measuredHeight)

            if (selectedPosition == position) {
                cbTax.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the tick's frame, so rows with and without a tick keep the same
                // layout.
                cbTax.visibility = View.INVISIBLE
            }
        }
    }
}
