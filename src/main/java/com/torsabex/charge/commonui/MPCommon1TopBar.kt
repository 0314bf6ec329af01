/*
 * Builds a themed top bar from AppCompatTextViews: a left icon button, a centered one-line title
 * and up to two right icons. Construction creates and adds the children, styles them with the
 * icons hidden, then sets the back glyph and forwards taps to the supplied listener. The setters
 * change text and reveal icons. setFrameOfView then places each child with explicit layout params
 * taken from the bar's own width and height, so visibility must be settled before it runs.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPCommon1TopBar constructor(var ctx: Context, private val listeners: MPCommonTopBarListener) :
    MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var ivRightIcon: AppCompatTextView
    private lateinit var ivRightSecondIcon: AppCompatTextView

    /**
     * Every other method relies on the lateinit child fields assigned during this call.
     */
    init {
        initializeAllViews(ctx)
    }

    //MARK:- View Initializer Methods
    fun initializeAllViews(cntxt: Context) {
        // designScreenUI runs right after these blocks and resets the text sizes, so its sizes are
        // the ones that stay.
        btnMenu = AppCompatTextView(ctx).apply { this@MPCommon1TopBar.addView(this) }
        lblTitle = AppCompatTextView(cntxt).apply {
            setCustomTextSize(R.dimen._13ssp)
            this@MPCommon1TopBar.addView(this)
        }
        ivRightIcon = AppCompatTextView(cntxt).apply {
            setCustomTextSize(MPUtility.getTopBarLeftIconTextSize())
            this@MPCommon1TopBar.addView(this)
        }
        ivRightSecondIcon = AppCompatTextView(cntxt).apply {
            setCustomTextSize(MPUtility.getTopBarLeftIconTextSize())
            this@MPCommon1TopBar.addView(this)
        }

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        setPadding(
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            0,
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            0
        )

        btnMenu.apply {
            setTextColor(MPTheme.selfOrderingAlternate)
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._13ssp)
            // Stays hidden until setLeftIcon shows it, even though setDataForView gives it the
            // back glyph.
            hide()
        }

        ivRightIcon.apply {
            setTextColor(MPTheme.selfOrderingAlternate)
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._15ssp)
            hide()
        }

        ivRightSecondIcon.apply {
            setTextColor(MPTheme.selfOrderingAlternate)
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._15ssp)
            hide()
        }

        lblTitle.apply {
            setTextColor(MPTheme.selfOrderingAlternate)
            typeface = MPTheme.boldFont
            setCustomTextSize(R.dimen._15ssp)
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_back)

        btnMenu.setOnClickListener { listeners.onMenuClicked() }
        // Taps on the first right icon go to onBackClicked, not onRightIconClicked.
        ivRightIcon.setOnClickListener { listeners.onBackClicked() }
        ivRightSecondIcon.setOnClickListener { listeners.onRightSecondIconClicked() }
    }


    fun setLeftIcon(text : String) {
        btnMenu.text = text
        btnMenu.show()
        // forceLayout only marks the view for layout; child positions change only when
        // setFrameOfView runs again.
        forceLayout()
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        forceLayout()
    }

    fun setTitleAndRightIconForHeader(titl: String , icon : String) {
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


    //MARK:- Frame set methods
    fun setFrameOfView() {

        // layoutParams must already hold concrete pixel sizes, because the whole frame is derived
        // from them.
        val topBarWidth: Int = layoutParams.width
        val topBarHeight: Int = layoutParams.height

        var xOrigin: Int = 0
        var y: Int = 0
        var rowWidth: Int = 0
        var rowHeight: Int = 0

        btnMenu.also {
            // measure(0,0) passes UNSPECIFIED specs, so each child reports its natural text size;
            // the menu button is placed even while hidden.
            it.measure(0,0)
            rowWidth = it.measuredWidth
            rowHeight = it.measuredHeight
        }

        y = MPUtility.centerOrigin(topBarHeight, rowHeight)

        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(xOrigin, y, rowWidth, rowHeight)

        xOrigin = rowWidth + MPUtility.kDefaultInternalSmallPadding()
        // rowWidth now marks the right edge available to the icons, and each visible icon is
        // placed by subtracting its width, moving leftward.
        rowWidth = topBarWidth - (MPUtility.kDefaultInternalSmallPadding() + customSizeDimensInt(com.intuit.sdp.R.dimen._26sdp))

        if (ivRightIcon.visibility == View.VISIBLE) {
            ivRightIcon.also {
                it.measure(0, 0)
                rowWidth -= it.measuredWidth
                y = MPUtility.centerOrigin(
                    topBarHeight,
                    it.measuredHeight
                )
                it.layoutParams = MPUtility.getConstraintLayoutParam(rowWidth, y, it.measuredWidth, it.measuredHeight)
            }
        }

        if (ivRightSecondIcon.visibility == View.VISIBLE) {
            ivRightSecondIcon.also {
                it.measure(0, 0)
                rowWidth -= it.measuredWidth + MPUtility.kDefaultMediumPadding()
                y = MPUtility.centerOrigin(
                    topBarHeight,
                    it.measuredHeight
                )
                it.layoutParams = MPUtility.getConstraintLayoutParam(rowWidth, y, it.measuredWidth, it.measuredHeight)
            }
        }

        // This reduces to rowWidth - xOrigin, the gap between the menu button and the leftmost
        // icon. Example: a width of 400 with a 40 menu and padding 8 gives xOrigin 48. If 26sdp is
        // 52, rowWidth starts at 340. A 30 right icon moves it to 310, and a 30 second icon with
        // padding 10 moves it to 270, so the title is 222 wide.
        rowWidth  = topBarWidth - xOrigin - (topBarWidth - rowWidth)

        lblTitle.also {
            it.measure(0, 0)
            // The title's x comes from MPUtility.centerOrigin over the width minus 26sdp, not from
            // the menu button's edge.
            xOrigin =
                MPUtility.centerOrigin(topBarWidth - customSizeDimensInt(com.intuit.sdp.R.dimen._26sdp), rowWidth)
            y = MPUtility.centerOrigin(
                topBarHeight,
                it.measuredHeight
            )
            it.layoutParams = MPUtility.getConstraintLayoutParam(
                xOrigin,
                y,
                rowWidth,
                it.measuredHeight
            )
        }
    }

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * Comes from MPUtility alone and does not depend on which children are visible.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }

    //MARK: - Interface
    interface MPCommonTopBarListener {
        /**
         * Only these two must be implemented; the right-icon callbacks have empty defaults.
         */
        fun onMenuClicked()
        fun onBackClicked()
        fun onRightIconClicked() {}
        fun onRightSecondIconClicked() {}

        fun onRightIconClicked(btnView: MaterialTextView) {}
    }
}
