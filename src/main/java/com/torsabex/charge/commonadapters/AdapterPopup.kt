/*
 * Builds one row view per string for a list-style popup, each row being an MPBaseView that wraps a
 * single text view showing the string at that position. getView ignores convertView, so no row is
 * recycled and every call builds a fresh view tree. Every row except the last gets a border, and
 * the text view's width is set only after the row has been laid out, through a posted task.
 */
package com.torsabex.charge.commonadapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class AdapterPopup(val list: Array<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): String {
        return list[position]
    }
    override fun getItemId(position: Int): Long {
        // Returns 0 for every position, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Throws a NullPointerException if getView is called with a null parent.
        val maincontext = parent!!.context
        val mainView = MPBaseView(maincontext)
        mainView.setBackgroundColor(MPTheme.offWhiteColor)
        mainView.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, -1)
        val mainTv = AppCompatTextView(parent.context).apply {
            mainView.addView(this)
            text=list[position]
            setTextColor(MPTheme.darkColor)
            setCustomTextSize(R.dimen._7ssp)
            setPadding(
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding()
            )
            typeface = MPTheme.regularFont
                // Only rows before the last get the border, so for three items positions 0 and 1
                // get it and position 2 does not.
                if (position != list.size-1) addBorderWithBg(MPTheme.borderGrayColor,
                MPTheme.offWhiteColor,
                0, 0, 0, MPUtility.kDefaultBorderWidth())

        }

        // The posted task runs after the row's layout pass, so measuredWidth holds the real width;
        // read here directly it would still be 0.
        mainView.post {mainTv.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, mainView.measuredWidth) }
        return mainView
    }
}
