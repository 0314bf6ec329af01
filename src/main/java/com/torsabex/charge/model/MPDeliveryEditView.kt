/*
 * Shows three controls for a delivery order: a mark-delivered button, a send-message button and a
 * Cancel text. Each tap goes to the delegate along with the service-area type last set through
 * currentServiceArea. The constructor only creates and styles the views. The caller must assign
 * layoutParams with a concrete width and height before calling setLayoutParamsForViews, which
 * places them in constraint coordinates. hideOrderReadyButton reruns that layout, so layoutParams
 * must already be set when it is called.
 */
package com.torsabex.charge.model

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.cbmodels.CBServiceArea
import com.torsabex.charge.utils.MPTheme

class MPDeliveryEditView(ctx: Context, listener: MPDeliveryEditViewDelegate) : MPBaseView(ctx) {

    var serviceArea: CBServiceArea? = null

    private val btnMarkDelivered: MaterialButton
    private val btnCancel : MaterialTextView
    private val btnOrderReady: MaterialButton

    private val listener: MPDeliveryEditViewDelegate
    /**
     * This starts as NONE and changes only in currentServiceArea, and every click handler passes
     * its current value. Taps before a service area is set report NONE.
     */
    private var currentServiceAreaType: CBEnums.MPServiceAreaType

    interface MPDeliveryEditViewDelegate {
        fun clickDelegateToButtonCancel(vw: MPDeliveryEditView, serviceAreaType: CBEnums.MPServiceAreaType)
        fun clickDelegateToButtonOrderReady(vw: MPDeliveryEditView, serviceAreaType:CBEnums.MPServiceAreaType)
        fun clickDelegateToButtonDeliveredButton(vw: MPDeliveryEditView, serviceAreaType: CBEnums.MPServiceAreaType)
    }

    init {
        this.listener = listener
        currentServiceAreaType = CBEnums.MPServiceAreaType.NONE
        btnMarkDelivered = MaterialButton(ctx)
        btnCancel = MaterialTextView(ctx)
        btnOrderReady = MaterialButton(ctx)
        designViews()
    }

    private fun designViews() {
        // The mark button starts with no label, and setButtonTitle supplies it.
        btnMarkDelivered.text = ""
        btnMarkDelivered.setTextColor(MPTheme.whiteColor)
        btnMarkDelivered.typeface = MPTheme.mediumFont
        btnMarkDelivered.setCustomTextSize(R.dimen._8ssp)
        btnMarkDelivered.cornerRadius = 3
        btnMarkDelivered.isAllCaps = false
        btnMarkDelivered.backgroundTintList = ColorStateList.valueOf(MPTheme.primaryColor)
        btnMarkDelivered.setOnClickListener { clickToMarkDelButton() }
        addView(btnMarkDelivered)

        btnCancel.text = "Cancel"
        btnCancel.setTextColor(MPTheme.whiteColor)
        btnCancel.typeface = MPTheme.regularFont
        btnCancel.setCustomTextSize(R.dimen._8ssp)
        btnCancel.setOnClickListener { clickToCancelButton() }
        addView(btnCancel)

        btnOrderReady.text = "Send Message"
        btnOrderReady.setTextColor(MPTheme.whiteColor)
        btnOrderReady.typeface = MPTheme.mediumFont
        btnOrderReady.cornerRadius = 3
        btnOrderReady.isAllCaps = false
        btnOrderReady.setCustomTextSize(R.dimen._8ssp)


        btnOrderReady.backgroundTintList = ColorStateList.valueOf(MPTheme.primaryColor)
        btnOrderReady.setOnClickListener { clickToOrderReadyButton() }
        addView(btnOrderReady)
    }

    fun setLayoutParamsForViews() {

        // This reads this view's own layoutParams, so it needs real pixel sizes rather than match
        // or wrap constants.
        val width: Int = layoutParams.width
        val parentHeight: Int = layoutParams.height


        val widthOfButton: Int = customSizeDimens(com.intuit.sdp.R.dimen._100sdp).toInt()

        // Buttons fill the strip's height less an extra-small padding above and below. For
        // example, a height of 100 with a padding of 8 gives 84.
        val heightOfButton = (parentHeight - MPUtility.kDefaultExtraSmallPadding().times(2))


        // When both buttons show, send-message sits at the left inner padding. Mark-delivered
        // starts one button width plus inner and extra-small-medium padding further right: with a
        // width of 200, an inner padding of 10 and a gap of 6, it lands at x 216.
        if(btnOrderReady.visibility == VISIBLE) {

            btnOrderReady.measure(0, 0)
            btnOrderReady.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalSmallPadding(), MPUtility.centerOrigin(parentHeight, heightOfButton), widthOfButton, heightOfButton)

            btnMarkDelivered.measure(0, 0)
            btnMarkDelivered.layoutParams = MPUtility.getConstraintLayoutParam(widthOfButton.plus(MPUtility.kDefaultInternalSmallPadding()).plus(MPUtility.kDefaultExtraSmallMediumPadding()), MPUtility.centerOrigin(parentHeight, heightOfButton), widthOfButton, heightOfButton)
        } else {
            btnMarkDelivered.measure(0, 0)
            // When the mark button is alone, it is centred horizontally in the strip.
            btnMarkDelivered.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(width, widthOfButton), MPUtility.centerOrigin(parentHeight, heightOfButton), widthOfButton, heightOfButton)
        }

        // Measuring with zero, which is an unspecified spec, gives Cancel its natural size. Cancel
        // keeps that size and is right-aligned, one inner padding in from the right edge.
        btnCancel.measure(0, 0)
        btnCancel.layoutParams = MPUtility.getConstraintLayoutParam(width - btnCancel.measuredWidth - MPUtility.kDefaultInternalSmallPadding(), MPUtility.centerOrigin(parentHeight, btnCancel.measuredHeight), btnCancel.measuredWidth, btnCancel.measuredHeight)

    }

    private fun clickToCancelButton() {
        listener.clickDelegateToButtonCancel(this, currentServiceAreaType)
    }

    private fun clickToMarkDelButton() {
        listener.clickDelegateToButtonDeliveredButton(this, currentServiceAreaType)
    }

    private fun clickToOrderReadyButton() {
        listener.clickDelegateToButtonOrderReady(this, currentServiceAreaType)
    }

    /**
     * This only changes text, because button widths are fixed and labels do not affect placement.
     */
    fun setButtonTitle(titleMark: String, titleOrderReady: String){
        btnMarkDelivered.text = titleMark
        btnOrderReady.text = titleOrderReady
    }

    fun hideOrderReadyButton(status: Boolean) {
        // Passing true hides send-message (GONE) and false shows it. The immediate relayout then
        // centres mark-delivered or moves it back beside send-message.
        btnOrderReady.visibility = if (!status) VISIBLE else GONE
        setLayoutParamsForViews()
    }

    fun currentServiceArea(service: CBServiceArea) {
        serviceArea = service
        // This picks the enum entry whose raw value equals the area's serviceAreaType, and any
        // unmatched value falls back to NONE.
        currentServiceAreaType = CBEnums.MPServiceAreaType.values().firstOrNull{
            it.getRawValue() == service.serviceAreaType
        } ?: CBEnums.MPServiceAreaType.NONE
    }
}
