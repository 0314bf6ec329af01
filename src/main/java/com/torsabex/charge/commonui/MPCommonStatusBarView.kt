/*
 * Draws a status bar as a view: a network-name label, a wifi glyph in the icon font, a clock, and
 * a battery percentage with a bar-shaped icon, all white on the theme's primary color. The
 * constructor creates and styles the children. setLayoutParams must then be called once this view
 * has layout params with concrete width and height, because every child is placed against those
 * sizes. setBtery later changes the percentage text and the battery fill.
 */
package com.torsabex.charge.commonui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.net.wifi.WifiManager
import android.widget.ImageView
import android.widget.TextView

import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

@SuppressLint("ViewConstructor")
class MPCommonStatusBarView(val ctx: Context): MPBaseView(ctx) {

    /**
     * All children are created in designViews during init, so they exist before any public method
     * can run.
     */
    private lateinit var tvSim: TextView
    private lateinit var ivWifi: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvBatteryPercent: TextView
    private lateinit var ivBatteryPercentIcon: ImageView

    init {
        designViews()
    }

    @SuppressLint("DiscouragedApi")
    private fun designViews(){

        tvSim = TextView(ctx)
        ivWifi = TextView(ctx)
        tvTime = TextView(ctx)
        tvBatteryPercent = TextView(ctx)
        ivBatteryPercentIcon = ImageView(ctx)

        setBackgroundColor(MPTheme.getPrimaryColor())
        setBackgroundColor(MPTheme.getPrimaryColor())
        tvSim.text = ""
        tvSim.setCustomTextSize(R.dimen._6ssp)
        tvSim.setTextColor(MPTheme.getWhiteColor())
        tvSim.typeface = MPTheme.getRegularFont()

        ivWifi.text = ctx.getString(com.torsabex.charge.R.string.icon_wifi)
        ivWifi.setCustomTextSize(R.dimen._6ssp)
        ivWifi.setTextColor(MPTheme.getWhiteColor())
        ivWifi.typeface = MPTheme.getFontIcon()

        tvTime.text = "12:35 PM"
        tvTime.setCustomTextSize(R.dimen._6ssp)
        tvTime.setTextColor(MPTheme.getWhiteColor())
        tvTime.typeface = MPTheme.getRegularFont()

        tvBatteryPercent.text = "30%"
        tvBatteryPercent.setCustomTextSize(R.dimen._6ssp)
        tvBatteryPercent.setTextColor(MPTheme.getWhiteColor())
        tvBatteryPercent.typeface = MPTheme.getRegularFont()

        // The icon's drawable is a rounded white shape inset by padding, so the right padding
        // decides how much of the bar looks filled.
        ivBatteryPercentIcon.backgroundTintList = ColorStateList.valueOf(MPTheme.getWhiteColor())
        ivBatteryPercentIcon.setPadding(customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/6,
            customSizeDimensInt(com.intuit.sdp.R.dimen._3sdp),
            customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/4,
            customSizeDimensInt(com.intuit.sdp.R.dimen._3sdp))
        ivBatteryPercentIcon.setImageDrawable(MPUtility.createAllCornerBg(MPTheme.getWhiteColor(),
            com.intuit.sdp.R.dimen._1sdp))

        addView(tvSim)
        addView(ivWifi)
        addView(tvTime)
        addView(tvBatteryPercent)
        addView(ivBatteryPercentIcon)
    }

    fun setLayoutParams() {
        val width = this.layoutParams.width
        val height = this.layoutParams.height

        // measure(0, 0) passes UNSPECIFIED specs, which gives each child its natural size before
        // it is placed.
        tvSim.measure(0, 0)
        tvSim.layoutParams = MPUtility.getConstraintLayoutParam(customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp), MPUtility.centerOrigin(height, tvSim.measuredHeight))

        ivWifi.measure(0, 0)
        // The label starts 5sdp in, so offsetting by its width plus 10sdp leaves a 5sdp gap before
        // the wifi glyph.
        var x = tvSim.measuredWidth + customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp)
        ivWifi.layoutParams = MPUtility.getConstraintLayoutParam(x, MPUtility.centerOrigin(height, ivWifi.measuredHeight))

        tvTime.measure(0, 0)
        x = MPUtility.centerOrigin(width, tvTime.measuredWidth)
        tvTime.layoutParams = MPUtility.getConstraintLayoutParam(x, MPUtility.centerOrigin(height, tvTime.measuredHeight))

        // The icon is placed before the percentage text because y carries the icon's 13sdp slot
        // into the text offset. With width 400, 13sdp = 26 and 5sdp = 10, the icon sits at x 374,
        // and a 30px-wide text lands at 400 - 66 = 334.
        ivBatteryPercentIcon.measure(0, 0)
        var y = customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)
        ivBatteryPercentIcon.layoutParams = MPUtility.getConstraintLayoutParam(width-y, 0, y-customSizeDimensInt(com.intuit.sdp.R.dimen._3sdp), height)

        tvBatteryPercent.measure(0, 0)
        x = customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)
        y += (tvBatteryPercent.measuredWidth + x)
        tvBatteryPercent.layoutParams = MPUtility.getConstraintLayoutParam(width-y, MPUtility.centerOrigin(height, tvBatteryPercent.measuredHeight))
    }

    fun setBtery(btryPerc: String){
        tvBatteryPercent.text = "$btryPerc%"
        // the icon's right padding grows with the empty share of the battery
        var x = (customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp) - (customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/6 + customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/4))
        var y = ((x.toDouble()/100)*btryPerc.toDouble()).toInt()
        ivBatteryPercentIcon.setPadding(customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/6,
            customSizeDimensInt(com.intuit.sdp.R.dimen._3sdp),
            customSizeDimensInt(com.intuit.sdp.R.dimen._5sdp)/4 + (x-y),
            customSizeDimensInt(com.intuit.sdp.R.dimen._3sdp))
        // Only the exact string "0" hides both battery views; any other value, such as "0.0",
        // shows them.
        when(btryPerc){
            "0" -> {
                tvBatteryPercent.hide()
                ivBatteryPercentIcon.hide()
            }
            else -> {
                tvBatteryPercent.show()
                ivBatteryPercentIcon.show()
            }
        }
    }

    private fun setUpWifi() {
        // Both the not-connected case and an empty SSID fall back to the localized disconnected
        // label.
        if (!MPUtility.wifiOnAndConnected(ctx)) {
            updateWifiStatus(localizedString(com.torsabex.charge.R.string.disconnected))
        } else {
            val wifiManager =
                ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            var name = wifiInfo?.ssid ?: ""
            if (name.isNullOrEmpty()) {
                updateWifiStatus(localizedString(com.torsabex.charge.R.string.disconnected))
            } else {
                // WifiManager reports the SSID wrapped in double quotes, so they are removed
                // before display.
                name = name.replace("\"", "")
                updateWifiStatus(name)
            }
        }
    }

    private fun updateWifiStatus(status: String){
        tvSim.text = status

        // Any text containing "ssid" hides both the label and the wifi glyph; any other text shows
        // both.
        if (status.contains("ssid")) tvSim.hide() else tvSim.show()
        if (status.contains("ssid")) ivWifi.hide() else ivWifi.show()
    }

}
