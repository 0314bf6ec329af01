/*
 * Builds a dialog header with a bold title and an icon-font close glyph whose click calls the
 * listener's onCloseDialog. Construction runs initializeAllViews, which adds both text views,
 * styles them, then sets the glyph text and click handler. The parent must assign layoutParams
 * before calling setFrameOfView, which measures each child and places it using those params' width
 * and height. The needed height comes from MPUtility.getScreenTopBarHeight.
 */
package com.torsabex.charge.dialogs.giftcard

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * Title and close button on top of a dialog
 */
@SuppressLint("ViewConstructor")
class MPGiftCardDialogTopBar(
    var ctx: Context,
    private val listeners: GiftCardListener
) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView


    /**
     * Auto called when initialized
     * Initialize all views
     */
    init {
        // Both lateinit views are assigned only through this call, so any other method touching
        // them earlier would throw UninitializedPropertyAccessException.
        initializeAllViews(ctx)
    }

    /**
     * create and add child views
     */
    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)
        btnMenu = AppCompatTextView(ctx).also {
            this.addView(it)
        }
        lblTitle = AppCompatTextView(cntxt).also {
            it.setCustomTextSize(R.dimen._9ssp)
            this.addView(it)
        }
        // Styling and data must follow creation because both steps dereference the lateinit views.
        designScreenUI()
        setDataForView()
    }

    /**
     * design screen for it
     */
    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont
    }

    /**
     * assign data for controls
     */
    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener { listeners.onCloseDialog() }
    }

    /**
     * method to set title for header
     */
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // The label's frame is not resized here; its size is only recomputed when setFrameOfView
        // measures it again.
        forceLayout()
    }

    /**
     * set frame of view
     */
    fun setFrameOfView() {
        // Width and height must be concrete pixel sizes; MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // would feed negative values into the centering.
        val actPar = layoutParams
        val w = actPar.width
        val h = actPar.height

        // A spec of 0 is UNSPECIFIED, so the view reports its natural text size.
        btnMenu.measure(0, 0)
        val btnMenuH = btnMenu.measuredHeight
        val btnMenuW = btnMenu.measuredWidth
        btnMenu.layoutParams =
            MPUtility.getConstraintLayoutParam(
                customSizeDimensInt(SdpR.dimen._13sdp),
                MPUtility.centerOrigin(h, btnMenuH),
                btnMenuW,
                btnMenuH
            )

        lblTitle.measure(0, 0)
        val lblTitleWidth = lblTitle.measuredWidth
        val lblTitleHeight = lblTitle.measuredHeight
        lblTitle.layoutParams =
            MPUtility.getConstraintLayoutParam(
                MPUtility.centerOrigin(w, lblTitleWidth),
                MPUtility.centerOrigin(h, lblTitleHeight),
                lblTitleWidth,
                lblTitleHeight
            )
    }

    /**
     * return height of view required to be displayed
     */
    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * The requiredHeight property delegates here, and its JvmName keeps its getter from clashing
     * with this method on the JVM.
     */
    fun getRequiredHeight() = MPUtility.getScreenTopBarHeight()

}
