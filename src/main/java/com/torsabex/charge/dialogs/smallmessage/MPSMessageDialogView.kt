/*
 * Builds the body of a small message dialog: a top bar, a centered message and a submit label
 * acting as a button, stacked inside one inner content view. The constructor creates and styles
 * the children once. updateUI then sets the texts, hides the top bar for an empty title and lays
 * everything out at absolute positions. This view's layoutParams must be assigned before updateUI
 * or setFrameOfActivityView runs, since the layout reads its width and height. Tapping the submit
 * label calls listeners.onPositive().
 */
package com.torsabex.charge.dialogs.smallmessage

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPSMessageDialogView (private val ctx:Context, private val listeners: CommonListeners) : MPBaseView(ctx) {

    private lateinit var mContentView:MPBaseView
    private lateinit var vwTopBar : MPConfirmTopBar
    private lateinit var tvMessage : AppCompatTextView
    private lateinit var btnSubmit : AppCompatTextView

    init {
        initializeAllView()
    }

    private fun initializeAllView(){
        mContentView=MPBaseView(ctx)
        vwTopBar = MPConfirmTopBar(ctx,listeners)
        mContentView.addView(vwTopBar)

        tvMessage=AppCompatTextView(ctx)
        mContentView.addView(tvMessage)


        btnSubmit= AppCompatTextView(ctx)
        mContentView.addView(btnSubmit)

        addView(mContentView)
        designActivityView()
    }

    private fun designActivityView(){
        vwTopBar.setTitleForHeader("")

        tvMessage.setTextColor(MPTheme.darkColor)
        tvMessage.text = ""
        tvMessage.gravity = Gravity.CENTER
        tvMessage.setCustomTextSize(R.dimen._9ssp)
        tvMessage.typeface = MPTheme.mediumFont
        tvMessage.setPadding(MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding(), 0)

        btnSubmit.setTextColor(MPTheme.primaryColor)
        btnSubmit.typeface = MPTheme.semiBoldFont
        btnSubmit.setCustomTextSize(R.dimen._8ssp)
        btnSubmit.text = ctx.getString(com.torsabex.charge.R.string.submit)
        btnSubmit.gravity = Gravity.RIGHT
        btnSubmit.isAllCaps = true
        btnSubmit.setPadding(MPUtility.kDefaultInternalSmallPadding(), MPUtility.kCommonSmallPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kCommonSmallPadding())
        btnSubmit.setOnClickListener {
            listeners.onPositive()
        }
    }

    /**
     * Stacks the children top to bottom by adding each height plus padding to startYPOs. For
     * example, with a 40px top bar and 8px small padding, the message starts at y 48; a 60px
     * message plus 16px medium padding puts the button at y 124.
     */
    fun setFrameOfActivityView(){

        val fWidth = layoutParams.width
        mContentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, layoutParams.width, layoutParams.height)

        //Confirmation Button
        btnSubmit.measure(0,0)
        // Measuring with 0,0 gives each view its natural unconstrained size; the button keeps this
        // measuredHeight as its final height.
        tvMessage.measure(0,0)

        var startYPOs = 0

        //TopBar
        if (vwTopBar.visibility == View.VISIBLE) {
            vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, fWidth, vwTopBar.requiredHeight)
            vwTopBar.setFrameOfView()
            startYPOs += vwTopBar.requiredHeight + MPUtility.kDefaultInternalSmallPadding()
        } else {
            // Without a top bar, medium padding keeps the message away from the top edge.
            startYPOs += MPUtility.kDefaultMediumPadding()
        }

        //Message Text
        tvMessage.layoutParams = MPUtility.getConstraintLayoutParam(0, startYPOs, fWidth)
        // Re-measures with the width capped at fWidth and the height unbounded, so measuredHeight
        // covers the wrapped lines rather than a single line.
        tvMessage.measure(View.MeasureSpec.makeMeasureSpec(fWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        startYPOs += tvMessage.measuredHeight + MPUtility.kDefaultMediumPadding()


        //Confirmation Button
        btnSubmit.layoutParams = MPUtility.getConstraintLayoutParam(0, startYPOs, fWidth, btnSubmit.measuredHeight)

    }

    /**
     * title has no default, so callers that skip positiveTxt must pass it by name. hide runs only
     * for an empty title, and nothing here changes the bar's visibility otherwise.
     */
    fun updateUI(positiveTxt:String = localizedString(com.torsabex.charge.R.string.yes),title:String,message : String = "") {
        this.btnSubmit.text = positiveTxt
        this.tvMessage.text = message

        if(title.isEmpty()){
            vwTopBar.hide()
        }
        vwTopBar.setTitleForHeader(title)
        setFrameOfActivityView()
    }
}
