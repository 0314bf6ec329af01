/*
 * Builds a settings top bar with a menu button on the left, a centred title, a search toggle and a
 * right icon on the right, and a search field that starts hidden. The constructor creates and
 * styles the child views, then wires their clicks to the SettingsListener. Child positions are not
 * measured by the parent; setFrameOfView computes them by hand from this bar's own layoutParams
 * width and height. The search button calls setFrameOfView again after each toggle, and
 * hideSearchTxt also calls it, so layoutParams must already hold pixel sizes by then.
 */
package com.torsabex.charge.views.settings

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonTextInputEditText
import com.torsabex.charge.commonui.MPIconTextField
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

class MPSettingTopBar(private val ctx: Context, private val listeners: SettingsListener) : MPBaseView(ctx) {

    init {
        initializeAllViews(ctx)
    }

    /**
     * Order matters here: the lateinit children must exist before designScreenUI styles them, and
     * setDataForView comes last to set the menu text and click handlers.
     */
    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.getLightGrayColor())
        btnMenu = AppCompatTextView(ctx).also { addView(it) }
        lblTitle = AppCompatTextView(cntxt).also { it. setCustomTextSize(R.dimen._13ssp);addView(it) }
        btnSearch = AppCompatTextView(ctx).also { addView(it) }
        txtSearch = MPIconTextField(ctx).also { addView(it) }
        ivRightIcon = AppCompatTextView(ctx).also { addView(it) }
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        setPadding(MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding())
        btnMenu.setTextColor(MPTheme.getSelfOrderingAlternate())
        // Relies on the colour background set in initializeAllViews; the cast throws if the
        // background is any other drawable type.
        btnMenu.setBackgroundColor((background as ColorDrawable).color)

        btnMenu.setTypeface(MPTheme.getFontIcon())
        btnMenu.setCustomTextSize(MPUtility.getTopBarTitleTextSize())
        btnMenu.setPadding(MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding(),MPUtility.kDefaultTextFieldPadding())
        btnMenu.setAllCaps(false)
        lblTitle.setTextColor(MPTheme.getSelfOrderingAlternate())
        lblTitle.setTypeface(MPTheme.getBoldFont())
        lblTitle.setCustomTextSize(MPUtility.getTopBarLeftIconTextSize())

        ivRightIcon.setTextColor(MPTheme.getSelfOrderingAlternate())
        ivRightIcon.setTypeface(MPTheme.getFontIcon())
        ivRightIcon.setCustomTextSize(MPUtility.getTopBarTitleTextSize())

        btnSearch.setTextColor(MPTheme.getSelfOrderingAlternate())
        btnSearch.setTypeface(MPTheme.getFontIcon())
        btnSearch.setText(ctx.getString(com.torsabex.charge.R.string.icon_search))

        btnSearch.setCustomTextSize(MPUtility.getTopBarTitleTextSize())
        txtSearch.setPlaceholderText("Search")
        txtSearch.getEditText().setMaxLines(1)
        txtSearch.removeEdiTextBackground()
        txtSearch.hideFloatingLabel()
        txtSearch.showLeftSideIcon()
        txtSearch.setLeftText(localizedString(com.torsabex.charge.R.string.icon_search))
        txtSearch.addCornerRadius(MPTheme.getSelfOrderingAlternate(), com.intuit.sdp.R.dimen._3sdp.customSizeDimens())
        // The field starts hidden, so the first search-button click takes the open path below.
        txtSearch.hide()

        // Toggles the search field and swaps the button between search and close icons
        btnSearch.setOnClickListener {
            // When the field is visible the tap closes it: it clears the text, hides the field,
            // restores the search glyph at the larger size and hides the keyboard. Otherwise it
            // shows the cross glyph at a smaller size, focuses the field and opens the keyboard.
            if (txtSearch.visibility==View.VISIBLE){
                txtSearch.setText("")
                txtSearch.hide()
                btnSearch.setText(localizedString(com.torsabex.charge.R.string.icon_search))
                btnSearch.setCustomTextSize(R.dimen._24ssp)

                MPUtility.getTopActivity()?.let {
                    MPUtility.hideKeyboard(btnSearch)
                }

            }else{
                btnSearch.setText(localizedString(com.torsabex.charge.R.string.icon_cross))
                btnSearch.setCustomTextSize(R.dimen._16ssp)
                txtSearch.show()
                txtSearch.requestFocus()
                MPUtility.getTopActivity()?.let {
                    MPUtility.showKeyboard(it)
                }
            }
            // Showing or hiding the field changes its measured size, so positions are recomputed
            // after either branch.
            setFrameOfView()
        }

    }

    /**
     * These are assigned only in initializeAllViews; reading one before that call throws.
     */
    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var btnSearch: AppCompatTextView
    private lateinit var ivRightIcon: AppCompatTextView
    private lateinit var txtSearch: MPIconTextField

    fun setDataForView() {

        btnMenu.setText(ctx.getString(com.torsabex.charge.R.string.icon_menu))

        btnMenu.setOnClickListener {
            listeners.onDrawerClicked()
        }

        ivRightIcon.setOnClickListener {
            listeners.onSettingsRefresh()
        }
    }
    fun setRightIcon(titl: String) {
        ivRightIcon.setText(titl)
        // forceLayout only marks this view as needing layout; setFrameOfView is not rerun, so a
        // longer title or icon keeps its old position.
        forceLayout()
    }
    fun setTitleForHeader(titl: String) {

        lblTitle.setText(titl)

        forceLayout()
    }

    fun setFrameOfView() {

        // Uses the set layoutParams, not measured sizes, so layoutParams must be non-null and hold
        // concrete pixel values.
        var availableWidth = layoutParams.width
        var availableHeight = layoutParams.height

        // A spec of 0 is MeasureSpec.UNSPECIFIED, so each child reports its natural size.
        btnMenu.measure(0, 0)
        var tempHeight = btnMenu.measuredHeight
        var tempWidth = btnMenu.measuredWidth
        var targetOrigin = MPUtility.getConstraintLayoutParam(0, 0)
        btnMenu.setLayoutParams(targetOrigin)


        lblTitle.measure(0, 0)
        tempWidth = lblTitle.measuredWidth
        tempHeight = lblTitle.measuredHeight
        targetOrigin = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(availableWidth-MPUtility.kDefaultTextFieldPadding()*2, tempWidth),
            MPUtility.centerOrigin(availableHeight-MPUtility.kDefaultTextFieldPadding()*2, tempHeight))
        lblTitle.setLayoutParams(targetOrigin)


        btnSearch.measure(0, 0)
        tempWidth = btnSearch.measuredWidth
        tempHeight = btnSearch.measuredHeight
        // Example: width 400 and padding 10 give startPos 380; a 40-wide search button gives tmpX
        // 340. With a 30-wide right icon and small padding 5, the icon's x is 340 - 30 - 5 = 305.
        var startPos = availableWidth-MPUtility.kDefaultTextFieldPadding()*2
        val  tmpX = startPos - tempWidth
        targetOrigin = MPUtility.getConstraintLayoutParam(
            startPos - tempWidth,
            MPUtility.centerOrigin(availableHeight-MPUtility.kDefaultTextFieldPadding()*2, tempHeight))
        btnSearch.setLayoutParams(targetOrigin)


        ivRightIcon.measure(0, 0)
        tempWidth = ivRightIcon.measuredWidth
        tempHeight = ivRightIcon.measuredHeight

        targetOrigin = MPUtility.getConstraintLayoutParam(
            tmpX-tempWidth-MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.centerOrigin(availableHeight-MPUtility.kDefaultTextFieldPadding()*2, tempHeight))
        ivRightIcon.setLayoutParams(targetOrigin)





        txtSearch.measure(0, 0)
        // The field spans from the small padding up to the search button. Example: width 400,
        // padding 10, small padding 5, tmpX 340 gives 400 - 20 - 10 - 60 = 310. Its height is 80%
        // of the inner height, e.g. 40 inner rounds to 32, and it is centred vertically.
        tempWidth = availableWidth-MPUtility.kDefaultTextFieldPadding()*2- MPUtility.kDefaultInternalSmallPadding()*2-(availableWidth-tmpX)
        tempHeight = (availableHeight-MPUtility.kDefaultTextFieldPadding()*2)
        val x1 = (   (tempHeight)*0.8).roundToInt()
        targetOrigin = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.centerOrigin(availableHeight-MPUtility.kDefaultTextFieldPadding()*2, x1),tempWidth,x1)
        txtSearch.setLayoutParams(targetOrigin)
        // The field then positions its own icon and edit text inside the new frame.
        txtSearch.setFrameOfView()

    }




    fun getSearchTxt(): MPCommonTextInputEditText {
        return txtSearch.getEditText()
    }

    /**
     * A fixed screen top-bar height, independent of the title or icon content.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }

    /**
     * Unlike the click handler's close path, this leaves the text, the button's text size and the
     * keyboard unchanged.
     */
    fun hideSearchTxt() {
        txtSearch.hide()
        btnSearch.setText(localizedString(com.torsabex.charge.R.string.icon_search))
        setFrameOfView()
    }
}
