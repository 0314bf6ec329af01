/*
 * Builds a top bar in code: a back-style icon button on the left, a single-line title, and up to
 * two icon buttons on the right, all in white on the theme's primary colour. The constructor
 * creates and styles the children, hides both right icons and sends their clicks to the listener.
 * The setters change text or reveal a right icon. setFrameOfView reads the bar's own layoutParams
 * width and height, measures each visible child and gives it fixed constraint layout params, so it
 * needs those layoutParams to be set first.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPCommonTopBar(ctx: Context, private val listeners: MPCommonTopBarListener) :
    MPBaseView(ctx) {
    /**
     * Only onBackClicked has to be implemented; the right-icon callbacks have empty default
     * bodies, so a listener overrides just the ones it uses.
     */
    interface MPCommonTopBarListener {
        fun onBackClicked()
        fun onRightIconClicked(){}
        fun onRightIconClicked(btnView: MaterialTextView){}
        fun onRightSecondIconClicked(){}
    }
    var ctx: Context
    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var ivRightIcon: AppCompatTextView
    private lateinit var ivRightSecondIcon: AppCompatTextView

    init {
        this.ctx = ctx
        initializeAllViews(ctx)
    }

    /**
     * Order matters here: designScreenUI reads the bar's background as a ColorDrawable, which
     * exists only after setBackgroundColor has run above, and it styles children that must already
     * be created.
     */
    fun initializeAllViews(cntxt: Context) {
        MPTheme.primaryColor.let { setBackgroundColor(it) }
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)


        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        addView(lblTitle)

        ivRightIcon = AppCompatTextView(cntxt)
        ivRightIcon.setCustomTextSize(MPUtility.topBarLeftIconTextSize)
        addView(ivRightIcon)

        ivRightSecondIcon = AppCompatTextView(cntxt)
        ivRightSecondIcon.setCustomTextSize(MPUtility.topBarLeftIconTextSize)
        addView(ivRightSecondIcon)

        designScreenUI()
        setDataForView()
    }

    val requiredHeight: Int
        get() = MPUtility.screenTopBarHeight

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.whiteColor)
        // The button takes the bar's current colour, so this cast relies on the colour background
        // set in initializeAllViews.
        btnMenu.setBackgroundColor((background as ColorDrawable).color)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._15ssp)

        ivRightIcon.setTextColor(MPTheme.whiteColor)
        ivRightIcon.typeface = MPTheme.fontIcon
        ivRightIcon.setCustomTextSize(R.dimen._15ssp)
        // Right icons start hidden; setTitleAndRightIconForHeader and setRightSecondIconForHeader
        // show them, and setFrameOfView places only the visible ones.
        ivRightIcon.hide()

        ivRightSecondIcon.setTextColor(MPTheme.whiteColor)
        ivRightSecondIcon.typeface = MPTheme.fontIcon
        ivRightSecondIcon.setCustomTextSize(R.dimen._15ssp)
        ivRightSecondIcon.hide()

        lblTitle.setTextColor(MPTheme.whiteColor)
        lblTitle.typeface = MPTheme.boldFont
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        lblTitle.gravity = Gravity.CENTER
        lblTitle.maxLines = 1
        lblTitle.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Sets the default back glyph and sends each child's click to its listener callback; the right
     * icons get click listeners even while they are hidden.
     */
    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_back)
        btnMenu.setOnClickListener {
            listeners.onBackClicked()
        }

        ivRightIcon.setOnClickListener {
            listeners.onRightIconClicked()
        }
        ivRightSecondIcon.setOnClickListener {
            listeners.onRightSecondIconClicked()
        }
    }

    fun setLeftIcon(text: String) {
        btnMenu.text = text
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // forceLayout only marks this view for layout; the children's frames are recomputed only
        // when setFrameOfView runs again.
        forceLayout()
    }

    fun setTitleAndRightIconForHeader(titl: String, icon: String) {
        lblTitle.text = titl
        ivRightIcon.text = icon
        ivRightIcon.show()
        forceLayout()
    }

    fun setRightSecondIconForHeader(icon: String) {
        ivRightSecondIcon.text = icon
        ivRightSecondIcon.show()
        forceLayout()
    }

    fun setFrameOfView() {
        val width = layoutParams.width
        val height = layoutParams.height
        // measure(0, 0) passes an UNSPECIFIED MeasureSpec of size 0, so each child reports its
        // natural content size.
        btnMenu.measure(
            0,
            0
        )
        val btnX = 0
        val btnY: Int = MPUtility.centerOrigin(height, btnMenu.measuredHeight)
        val btnWidth = btnMenu.measuredWidth
        val btnHeight = btnMenu.measuredHeight
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(btnX,btnY,btnWidth,btnHeight)

        // Left edge of the title area
        val titleLeft = MPUtility.kDefaultInternalSmallPadding() + btnMenu.measuredWidth
        // Right edge of the title area, moved left by each visible right icon
        var titleRight = width - MPUtility.kDefaultInternalSmallPadding()

        if (ivRightIcon.visibility == VISIBLE) {
            ivRightIcon.measure(
                0,
                0
            )
            titleRight -= ivRightIcon.measuredWidth
            val btnX = titleRight
            val btnY: Int = MPUtility.centerOrigin(height, ivRightIcon.measuredHeight)
            val btnWidth = ivRightIcon.measuredWidth
            val btnHeight = ivRightIcon.measuredHeight
            ivRightIcon.layoutParams = MPUtility.getConstraintLayoutParam(btnX,btnY,btnWidth,btnHeight)
        }

        if (ivRightSecondIcon.visibility == VISIBLE) {
            ivRightSecondIcon.measure(
                0,
                0
            )
            // The second icon sits left of the first, with a medium padding gap; if the first icon
            // is hidden, it takes the rightmost slot and is still shifted by the padding. E.g.
            // titleRight 322, icon width 30 and padding 12 give x = 280.
            titleRight -= ivRightSecondIcon.measuredWidth + MPUtility.kDefaultMediumPadding()
            val btnX = titleRight
            val btnY: Int = MPUtility.centerOrigin(height, ivRightSecondIcon.measuredHeight)
            val btnWidth = ivRightSecondIcon.measuredWidth
            val btnHeight = ivRightSecondIcon.measuredHeight
            ivRightSecondIcon.layoutParams = MPUtility.getConstraintLayoutParam(btnX,btnY,btnWidth,btnHeight)
        }
        // Width left for the title, equal to titleRight - titleLeft. E.g. width 360, padding 8,
        // back button 40, one right icon 30: titleLeft = 48, titleRight = 322, so the title gets 274.
        val titleWidth = width - titleLeft - (width - titleRight)
        // The title is measured only for its height; its width comes from titleWidth, and with
        // maxLines 1 and an end ellipsis, longer text is cut short.
        lblTitle.measure(
            0,
            0
        )
        // Centred on the full bar width, not between titleLeft and titleRight.
        val titleX = MPUtility.centerOrigin(width, titleWidth)
        val titleY  = MPUtility.centerOrigin(height, lblTitle.measuredHeight)
        val titleHeight = lblTitle.measuredHeight
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(titleX,titleY,titleWidth,titleHeight)

    }
}
