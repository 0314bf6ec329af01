/*
 * Builds a dialog header bar entirely in code: a close icon at the left, a centered title, an
 * optional right icon and an optional apply button with a tick glyph drawn over its left side,
 * plus a thin bottom separator. Construction creates and adds every child, styles it, and wires
 * debounced clicks to the listener. A caller then uses one of the setTitle methods, which decide
 * which optional views are visible. Only after that, and once this view has layout params, should
 * it call setFrameOfView, which positions every child with absolute constraint params derived from
 * those params.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * Click events go only to the listener passed here; the bar keeps no other state besides its child
 * views.
 */
class MPCommonDialogTopBar(
    private val ctx: Context,
    private val listeners: MPCommonTopBarDialogListener
) : MPBaseView(ctx) {


    //region Variables Declaration
    private lateinit var btnMenu: AppCompatTextView
    private lateinit var btnApply: MaterialButton
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var ivCheck: AppCompatTextView
    private lateinit var btnRightIcon: AppCompatTextView
    private lateinit var vwSeparator: MPBaseView
    //endregion

    init {
        // Runs during construction, so every lateinit child exists before any public method can
        // touch it.
        initializeAllViews(ctx)
    }

    // region Initialize All Views
    fun initializeAllViews(cntxt: Context) {

        btnMenu = AppCompatTextView(ctx)
        // Children are added in a fixed order, so later views draw over earlier ones when they
        // overlap.
        addView(btnMenu)

        btnApply = MaterialButton(ctx)
        addView(btnApply)

        lblTitle = AppCompatTextView(cntxt)
        addView(lblTitle)

        ivCheck = AppCompatTextView(cntxt)
        addView(ivCheck)

        btnRightIcon = AppCompatTextView(cntxt)
        addView(btnRightIcon)

        vwSeparator = MPBaseView(cntxt)
        addView(vwSeparator)

        // Styling runs before the click wiring; both need the children created just above.
        designScreenUI()
        setDataForView()
    }
    //endregion

    //region Design UI Of All Views
    fun designScreenUI() {

        btnMenu.setTextColor(MPTheme.darkGrayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(com.intuit.ssp.R.dimen._16ssp)
        btnMenu.isAllCaps = false

        ivCheck.setTextColor(MPTheme.whiteColor)
        ivCheck.typeface = MPTheme.fontIcon
        ivCheck.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        ivCheck.text = localizedString(R.string.icon_tick)
        // The high elevation keeps the tick drawn above the MaterialButton, which has its own
        // elevation and would otherwise cover it.
        ivCheck.elevation = customSizeDimens(com.intuit.sdp.R.dimen._20sdp)

        btnRightIcon.setTextColor(MPTheme.grayColor)
        btnRightIcon.typeface = MPTheme.fontIcon
        btnRightIcon.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
        btnRightIcon.isAllCaps = false
        btnRightIcon.setPadding(MPUtility.kDefaultInternalSmallPadding(),MPUtility.kDefaultInternalSmallPadding(),MPUtility.kDefaultInternalSmallPadding(),MPUtility.kDefaultInternalSmallPadding())
        // Hidden by default; only setTitleWithRightIconForHeader shows it, and setFrameOfView lays
        // it out only while it is visible.
        btnRightIcon.hide()

        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont
        lblTitle.gravity = Gravity.CENTER
        lblTitle.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)

        btnApply.text = localizedString(R.string.apply)
        btnApply.typeface = MPTheme.regularFont
        btnApply.isAllCaps = false
        btnApply.setTextColor(MPTheme.whiteColor)
        // Zero insets let the button fill exactly the height that setFrameOfView assigns instead
        // of adding MaterialButton's default vertical inset.
        btnApply.insetBottom = 0
        btnApply.insetTop = 0
        btnApply.gravity = Gravity.CENTER
        btnApply.setCustomTextSize(com.intuit.ssp.R.dimen._7ssp)
        btnApply.addCornerRadius(
            MPTheme.commonButtonColor,
            customSizeDimens(com.intuit.sdp.R.dimen._2sdp)
        )
        btnApply.backgroundTintList = ColorStateList.valueOf(MPTheme.commonButtonColor)
        vwSeparator.setBackgroundColor(MPTheme.borderGrayColor2)
    }
    //endregion

    //region Set Data To Views
    fun setDataForView() {

        btnMenu.text = ctx.getString(R.string.icon_cross)

        // Each tap is forwarded to the listener; because the interface methods have empty
        // defaults, an unimplemented callback simply does nothing.
        btnMenu.setClickWithDebounce {
            listeners.onCloseDialog()
        }

        btnRightIcon.setClickWithDebounce {
            listeners.onRightIconClicked()
        }

        btnApply.setClickWithDebounce {
            listeners.onSaveClicked()
        }
    }

    //endregion

    //region Set Title & Frame For Header Bar
    fun setTitleForHeader(titl:String,btnName :String = ""){
        lblTitle.text =titl

        // An empty button name hides both the apply button and its tick. Otherwise the left
        // padding reserves the tick's natural width plus two small paddings. For example, with a
        // tick 12 px wide and padding 8, the left padding is 28, so the text starts one padding to
        // the right of the tick placed in setFrameOfView.
        if (btnName.isNotEmpty()){
            btnApply.text =btnName
            ivCheck.measure(0,0)
            btnApply.setPadding(ivCheck.measuredWidth+(MPUtility.kDefaultInternalSmallPadding()*2),0,MPUtility.kDefaultInternalSmallPadding(),0)
            btnApply.show()
            ivCheck.show()
        }
        else{
            btnApply.hide()
            ivCheck.hide()
        }

    }

    fun setTitleTextColor(mColor:Int){
        lblTitle.setTextColor(mColor)
    }


    /**
     * Always shows the right icon, so setFrameOfView will reserve space for it at the far right.
     */
    fun setTitleWithRightIconForHeader(titl:String,icon:String,btnName :String = ""){
        lblTitle.text            =titl
        btnRightIcon.text        =icon
        btnRightIcon.show()
        if (btnName.isNotEmpty()){
            btnApply.text =btnName
            ivCheck.measure(0,0)
            btnApply.setPadding(ivCheck.measuredWidth+(MPUtility.kDefaultInternalSmallPadding()*2),0,MPUtility.kDefaultInternalSmallPadding(),0)
            btnApply.show()
            ivCheck.show()
        }
        else{
            btnApply.hide()
            ivCheck.hide()
        }
    }

    fun setTitleWithRightIconBtnForHeader(titl:String,btnName :String,iconTxt:String){
        lblTitle.text =titl
        // Replaces the default tick glyph with the caller's icon text before the button padding is
        // measured from it.
        ivCheck.text =iconTxt

        if (btnName.isNotEmpty()){
            btnApply.text =btnName
            ivCheck.measure(0,0)
            btnApply.setPadding(ivCheck.measuredWidth+(MPUtility.kDefaultInternalSmallPadding()*2),0,MPUtility.kDefaultInternalSmallPadding(),0)
            btnApply.text =btnName
            btnApply.show()
            ivCheck.show()
        }
        else{
            btnApply.hide()
            ivCheck.hide()
        }

    }

    /**
     * Reads this view's own layoutParams width and height, so those params must be set before
     * calling. Visibility must already be final, because hidden optional views reserve no space.
     */
    fun setFrameOfView() {
        val viewW = this.layoutParams.width
        val viewH = this.layoutParams.height


        // measure(0,0) uses unspecified specs, so each measured size is the view's natural size.
        btnMenu.measure(0,0)
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            MPUtility.centerOrigin(viewH,btnMenu.measuredHeight),
            btnMenu.measuredWidth,
            btnMenu.measuredHeight
        )


        // The close button's right edge as used for the title width calculation below.
        val menuMaxX = MPUtility.kDefaultInternalSmallPadding() + btnMenu.measuredWidth

        // The right limit starts one small padding in from the right edge and moves left by the
        // width of each visible right-side view.
        var maxRightXPadding = viewW - MPUtility.kDefaultInternalSmallPadding()

        if (btnRightIcon.visibility == View.VISIBLE) {
            btnRightIcon.measure(0,0)
            // The right icon takes the slot just inside the right padding.
            maxRightXPadding -= btnRightIcon.measuredWidth
            btnRightIcon.layoutParams = MPUtility.getConstraintLayoutParam(
                viewW - btnRightIcon.measuredWidth - MPUtility.kDefaultInternalSmallPadding(),
                MPUtility.centerOrigin(viewH,btnRightIcon.measuredHeight),
                btnRightIcon.measuredWidth,
                btnRightIcon.measuredHeight
            )

        }

        if (btnApply.visibility == View.VISIBLE) {
            btnApply.measure(0,0)
            // The button's width is subtracted after the icon's, so the button sits immediately
            // left of the icon; its x becomes the final limit.
            maxRightXPadding -= btnApply.measuredWidth
        }

        // Width between the close button's right edge and the right limit. Example: viewW 400,
        // padding 8, close width 32 gives menuMaxX 40; with no right icon or button the limit is 392, so the
        // title gets 352.
        val remainingWFromCentre = viewW - menuMaxX - (viewW-maxRightXPadding)
        // The title width is fixed to the remaining gap, not to its text width, and its x comes
        // from centerOrigin over the full bar width.
        lblTitle.measure(0,0)
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(viewW,remainingWFromCentre),
            MPUtility.centerOrigin(viewH,lblTitle.measuredHeight),
            remainingWFromCentre,
            lblTitle.measuredHeight
        )

        if (btnApply.visibility == View.VISIBLE){
            btnApply.measure(0,0)
            val btnX =maxRightXPadding
            // The button is 80% of the bar height; for example, a 50 px bar gives a 40 px button
            // centered vertically.
            val h = (viewH*0.8).toInt()
            btnApply.layoutParams = MPUtility.getConstraintLayoutParam(
                btnX,
                MPUtility.centerOrigin(viewH,h),
                btnApply.measuredWidth,
                h
            )
            ivCheck.measure(0,0)
            // The tick sits one padding inside the button's left edge, inside the room reserved by
            // the left padding.
            ivCheck.layoutParams =MPUtility.getConstraintLayoutParam(
                btnX + MPUtility.kDefaultInternalSmallPadding(),
                MPUtility.centerOrigin(viewH,ivCheck.measuredHeight),
                ivCheck.measuredWidth,
                ivCheck.measuredHeight
            )
        }

        // The separator's thickness is half of 1sdp truncated to whole pixels, for example 3 px
        // gives 1, and it is placed so that its bottom meets the bar's bottom edge.
        vwSeparator.layoutParams =MPUtility.getConstraintLayoutParam(
            0,
            this.layoutParams.height-(customSizeDimens(com.intuit.sdp.R.dimen._1sdp)/2F).toInt(),
            viewW,
            (customSizeDimens(com.intuit.sdp.R.dimen._1sdp)/2F).toInt()
        )

    }

    fun hideCrossBtn(){
        // Only hides the view; setFrameOfView still measures and positions it, so the title width
        // is unchanged.
        btnMenu.hide()
    }
    //endregion

    //region Get Required Height For Header Bar
    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * A fixed 40sdp, independent of the title or buttons, so a host can size the bar before
     * setFrameOfView runs.
     */
    fun getRequiredHeight(): Int {
        return customSizeDimensInt(com.intuit.sdp.R.dimen._40sdp)
    }
    //endregion

    //region Top Bar Dialog Listener Interface
    interface MPCommonTopBarDialogListener {
        /**
         * Empty default bodies let implementers override only the callbacks they need.
         */
        fun onCloseDialog() {}
        fun onRightIconClicked() {}
        fun onSaveClicked() {}
        /**
         * The two onSelectOption overloads are told apart only by the enum type of their argument.
         */
        fun onSelectOption(action: CBEnums.MPPaymentAction){}
        fun onSelectOption(action: CBEnums.MPOrderPayType){}
    }
    //endregion

}
