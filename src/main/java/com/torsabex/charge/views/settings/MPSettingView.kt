/*
 * Builds the settings screen: a top bar above a vertical list of settings rows, on a light blue
 * background. Construction creates both children and shows a loading message.
 * setFrameOfActivityView must then be called once this view has layout params: it sizes the bar,
 * gives the list the remaining height, attaches the adapter and hides the loader. The ArrayList
 * passed in is the same instance the adapter reads, so updateList changes the rows in place.
 */
package com.torsabex.charge.views.settings

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonTextInputEditText
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.datamodels.MPSettingsDM
import com.torsabex.charge.utils.MPTheme

class MPSettingView(private val list: ArrayList<MPSettingsDM>, private val ctx: Context, private val listeners: SettingsListener) : MPBaseView(ctx) {


    init {
        initializeAllView()
    }

    private lateinit var rvSettings: RecyclerView
    private lateinit var vwTopBar: MPSettingTopBar

    private fun initializeAllView()
    {
        vwTopBar = MPSettingTopBar(ctx, listeners)
        addView(vwTopBar)

        rvSettings = RecyclerView(ctx)
        addView(rvSettings)

        setBackgroundColor(MPTheme.colorLightBGBlue)
        designActivityView()
        QMessage.showLoader(localizedString(R.string.loading) + "...")
    }

    private fun designActivityView()
    {
        vwTopBar.setTitleForHeader(ctx.getString(R.string.settings))
        vwTopBar.setRightIcon(ctx.getString(R.string.icon_update))
    }

    fun setFrameOfActivityView()
    {
        // Reads the size already assigned to this view, so layoutParams must be set before this
        // call.
        val phoneWidth = layoutParams.width
        val phoneHeight = layoutParams.height

        vwTopBar.measure(0, 0)
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, phoneWidth, vwTopBar.getRequiredHeight())
        vwTopBar.setFrameOfView()

        val topHeight = vwTopBar.measuredHeight
        // The list starts under the bar and takes the rest of the height, e.g. 1920 total with a
        // 160 bar leaves 1760.
        rvSettings.layoutParams = MPUtility.getConstraintLayoutParam(0, topHeight, phoneWidth, phoneHeight - topHeight)

        setupRecyclerView()
        QMessage.hideLoader()
    }

    fun setupRecyclerView() {
        // Setup RecyclerView
        if(rvSettings.adapter == null) {
            rvSettings.layoutManager = LinearLayoutManager(ctx)
            rvSettings.adapter = MPSettingsAdapter(list, listeners)
        }
    }

    fun updateList(newList: ArrayList<MPSettingsDM>) {
        // Clears and refills the shared list rather than replacing it, because the adapter holds
        // this same instance. Before setup no adapter exists, so only the list changes.
        list.clear()
        list.addAll(newList)

        if(rvSettings.adapter is MPSettingsAdapter) {
            (rvSettings.adapter as MPSettingsAdapter).notifyDataSetChanged()
        }
    }

    fun getSearchTxt(): MPCommonTextInputEditText
    {
        return vwTopBar.getSearchTxt()
    }

}
