/*
 * Draws one settings heading row made of a single bold, padded, vertically centred title.
 * setDataForView upper-cases the item name, hides the title when that text is empty, and runs the
 * frame pass so the row's size follows its content.
 */
package com.torsabex.charge.views.settings

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.model.datamodels.MPSettingsDM
import com.torsabex.charge.utils.MPTheme
import java.util.Locale

class MPSettingsItemView(val ctx: Context, val listener: SettingsListener) : MPBaseView(ctx){


    lateinit var tvTitle: AppCompatTextView

    init {
        initializeAllView()
    }


    private fun initializeAllView()
    {
        tvTitle = AppCompatTextView(ctx)
        addView(tvTitle)

        designActivityView()

    }

    fun designActivityView()
    {
        tvTitle.setCustomTextSize(R.dimen._13ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.setTypeface(MPTheme.boldFont)
        tvTitle.gravity = Gravity.CENTER_VERTICAL
        tvTitle.setPadding(MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalMediumPadding())
    }

    fun setFrameOfActivityView()
    {
        val width = phoneWidth

        if(tvTitle.visibility == View.VISIBLE) {
            // measure(0, 0) uses an unspecified spec, so the title reports its natural height,
            // which becomes the row height.
            tvTitle.measure(0, 0)
            tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width, tvTitle.measuredHeight)
        }
        else {
            // A hidden title gets zero width and height, so the empty row takes no space.
            tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(0,0, 0, 0)
        }
    }

    fun setDataForView(item: MPSettingsDM) {
        // Upper-casing uses the device's default locale, so the result can differ by language.
        tvTitle.text = item.name.uppercase(Locale.getDefault())

        if (tvTitle.text.isNullOrEmpty()) {
            hide(tvTitle)
        } else {
            show(tvTitle)
        }

        setFrameOfActivityView()
    }
}
