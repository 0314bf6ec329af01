/*
 * Builds a small confirmation dialog view: a top bar, a centered message, and submit and cancel
 * text buttons, all created once at construction inside an inner content view and styled with
 * theme fonts and colors. Button taps are debounced and sent to the listener's onPositive or
 * onNegative; the same listener is also passed to the top bar. Layout is manual:
 * setFrameOfActivityView reads this view's layoutParams.width and gives each child an absolute
 * position, so layoutParams must be set before it or updateUI runs.
 */
package com.torsabex.charge.dialogs.smallcomfirmation

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.dialogs.smallmessage.MPConfirmTopBar
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.MPUtility.kCommonInternalSmallPadding
import com.torsabex.charge.helpers.MPUtility.kCommonSmallPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalSmallPadding
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPSConfirmDialogView(private val ctx: Context, private val listeners: CommonListeners) : MPBaseView(ctx) {
    private lateinit var mContentView: MPBaseView
    private lateinit var vwTopBar: MPConfirmTopBar
    private lateinit var btnSubmit: AppCompatTextView
    private lateinit var btnCancel: AppCompatTextView
    private lateinit var tvMessage: AppCompatTextView

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        // Children go into the inner content view rather than directly into this view; only that
        // inner view is added here.
        mContentView = MPBaseView(ctx)

        vwTopBar = MPConfirmTopBar(ctx, listeners)
        mContentView.addView(vwTopBar)

        tvMessage = AppCompatTextView(ctx)
        mContentView.addView(tvMessage)

        btnSubmit = AppCompatTextView(ctx)
        mContentView.addView(btnSubmit)

        btnCancel = AppCompatTextView(ctx)
        mContentView.addView(btnCancel)

        addView(mContentView)

        // Styling runs only after every lateinit child exists, because designActivityView touches
        // all of them.
        designActivityView()
    }

    private fun designActivityView() {
        setPadding(0, kCommonSmallPadding(), 0, kCommonSmallPadding())

        vwTopBar.setTitleForHeader("")

        tvMessage.setTextColor(MPTheme.darkColor)
        tvMessage.text = ""
        tvMessage.gravity = Gravity.CENTER
        tvMessage.typeface = MPTheme.mediumFont
        tvMessage.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        tvMessage.setPadding(kDefaultInternalMediumPadding(), 0, kDefaultInternalMediumPadding(), 0)


        btnCancel.setTextColor(MPTheme.primaryColor)
        btnCancel.typeface = MPTheme.mediumFont
        btnCancel.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
        btnCancel.text = ctx.getString(R.string.cancel)
        btnCancel.gravity = Gravity.CENTER
        btnCancel.setPadding(kCommonSmallPadding(), kCommonSmallPadding(), kCommonSmallPadding(), kCommonInternalSmallPadding())

        btnSubmit.setTextColor(MPTheme.primaryColor)
        btnSubmit.typeface = MPTheme.mediumFont
        btnSubmit.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
        btnSubmit.text = ctx.getString(R.string.submit)
        btnSubmit.gravity = Gravity.CENTER
        btnSubmit.setPadding(kCommonSmallPadding(), kCommonSmallPadding(), kCommonInternalSmallPadding(), kCommonInternalSmallPadding())


        // Both buttons use the debounced click helper, so repeated quick taps don't fire the
        // listener again and again.
        btnCancel.setClickWithDebounce { listeners.onNegative() }
        btnSubmit.setClickWithDebounce { listeners.onPositive() }
    }


    fun setFrameOfActivityView() {

        // Children are laid out in a width narrowed by two small paddings; for example, a width of
        // 600 with a padding of 16 gives 568.
        val contentWidth = layoutParams.width - (2 * kCommonSmallPadding())
        mContentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, layoutParams.width)

        // Each child is first measured at its natural size, with no width limit.
        vwTopBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        btnSubmit.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        btnCancel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        tvMessage.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        var curH = 0
        var params = MPUtility.getConstraintLayoutParam(0, curH, contentWidth, vwTopBar.requiredHeight)
        vwTopBar.layoutParams = params
        vwTopBar.setFrameOfView()
        // The next row starts below the top bar plus a small gap.
        curH += vwTopBar.requiredHeight + kDefaultInternalSmallPadding()

        params = MPUtility.getConstraintLayoutParam(0, curH, contentWidth)
        tvMessage.layoutParams = params
        // The message is measured again with a maximum width so that long text wraps; the height
        // used below then counts every wrapped line.
        tvMessage.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        curH += tvMessage.measuredHeight + kDefaultInternalMediumPadding()


        btnCancel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        btnSubmit.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        // Submit is right-aligned, two paddings in from the content edge: 568 - (32 + a submit
        // width of 100) puts it at x = 436.
        var posX = contentWidth - (2 * kCommonSmallPadding() + btnSubmit.measuredWidth)

        params = MPUtility.getConstraintLayoutParam(posX, curH)
        btnSubmit.layoutParams = params


        // Cancel sits to the left of submit with one more padding between them: 568 - (48 + 100 +
        // a cancel width of 80) = 340, so it ends at 420, leaving 16 before submit.
        posX = contentWidth - (3 * kCommonSmallPadding() + btnSubmit.measuredWidth + btnCancel.measuredWidth)
        params = MPUtility.getConstraintLayoutParam(posX, curH)
        btnCancel.layoutParams = params
    }

    /**
     * New text can change the measured sizes, so layout runs again after the texts are set; the
     * parameters fall back to localized yes, no and confirm strings.
     */
    fun updateUI(
            positiveTxt: String = localizedString(R.string.yes),
            negativeTxt: String = localizedString(R.string.no),
            title: String = "",
            message: String = localizedString(R.string.confirm),
    ) {
        btnSubmit.text = positiveTxt
        btnCancel.text = negativeTxt
        tvMessage.text = message
        vwTopBar.setTitleForHeader(title)
        setFrameOfActivityView()
    }
}
