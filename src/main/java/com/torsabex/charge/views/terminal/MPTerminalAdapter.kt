/*
 * Shows a list of terminals as rows built entirely in code, with no XML layouts.
 * onCreateViewHolder makes a ConstraintLayout and wraps it in a holder. The holder's init creates
 * the child views and wires the button click, and addAllSubView then attaches them. On each bind,
 * setDataForView applies the text, colors and selected state, and setFrameOfView then places every
 * child by computed margins taken from measured heights. Both binding and the click listener read
 * the same aryData list, so its contents at tap time decide which terminal ID is sent.
 */
package com.torsabex.charge.views.terminal

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.TerminalListener
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

/**
 * Adapter: [aryData] — the terminal list to show;
 * [callback] — [TerminalListener.onTerminalSelect] fired with `terminalID`
 * when the user taps [MPTerminalListViewHolder.btnLogin].
 */
class MPTerminalAdapter(
    private val aryData: ArrayList<MPTerminalAdapterDM>,
    val callback: TerminalListener
) : RecyclerView.Adapter<MPTerminalAdapter.MPTerminalListViewHolder>() {

    /**
     * MPTerminalListViewHolder.holder's views: [lblTerminalName] (13ssp,
     * name line), [lblTerminalSubName] (11ssp, terminal name subtitle),
     * [btnLogin] (12ssp, stroked button, white fill / `primaryColor` text +
     * stroke, labeled via `R.string.get_access`), [selectedBtn] (green tick
     * shown when the row is selected).
     */
    inner class MPTerminalListViewHolder(val mainView: ConstraintLayout) : RecyclerView.ViewHolder(mainView) {
        /**
         * These four are assigned in initializeAllViews, which init calls; reading any of them
         * before that throws UninitializedPropertyAccessException.
         */
        lateinit var lblTerminalName: AppCompatTextView
        lateinit var lblTerminalSubName: AppCompatTextView
        lateinit var btnLogin: MaterialButton
        lateinit var selectedBtn: ImageView

        private fun initializeAllViews(ctx: Context, mainView: ViewGroup) {
            mainView.elevation = 2f
            this.lblTerminalName = AppCompatTextView(ctx).apply { this.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp); this.elevation = 3f }
            this.lblTerminalSubName = AppCompatTextView(ctx).apply { this.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp); this.elevation = 3f }
            this.btnLogin = MaterialButton(ctx).apply {
                isAllCaps = false
                this.setTextColor(MPTheme.primaryColor)
                this.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
                this.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp); gravity = Gravity.CENTER
                this.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
                this.strokeWidth = customSizeDimens(R.dimen._1sdp).toInt(); cornerRadius = customSizeDimens(R.dimen._4sdp).toInt(); this.elevation = 2f
                // MaterialButton reserves top and bottom insets by default; zeroing them makes its
                // measured height match the visible background, and setFrameOfView uses that
                // height as the button's layout height.
                insetTop = 0; insetBottom = 0
                setPadding(MPUtility.kCommonMediumPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kCommonMediumPadding(), MPUtility.kDefaultInternalSmallPadding())
            }
            this.selectedBtn = ImageView(ctx).apply {
                setImageDrawable(AppCompatResources.getDrawable(ctx, com.torsabex.charge.R.drawable.tick_green))
            }
        }

        /**
         * initializeAllViews must run before the listener line, because btnLogin is lateinit and
         * has no value until then.
         */
        init {
            this.initializeAllViews(mainView.context, mainView)
            btnLogin.setOnClickListener {
                // adapterPosition is read at tap time rather than captured at bind, so the ID sent
                // matches whatever row this recycled holder currently shows.
                callback.onTerminalSelect(aryData[this.adapterPosition].terminalID)
            }
        }

        /**
         * Called once per holder from onCreateViewHolder; calling it again would add views that
         * already have a parent, which throws IllegalStateException.
         */
        fun addAllSubView() {
            mainView.setPadding(0, MPUtility.kCommonMediumPadding(), 0, MPUtility.kCommonMediumPadding())
            mainView.addView(lblTerminalName)
            mainView.addView(lblTerminalSubName)
            mainView.addView(btnLogin)
            mainView.addView(selectedBtn)
            this.designScreenUI(mainView)
        }

        private fun designScreenUI(mainView: ViewGroup) {
            this.lblTerminalName.typeface = MPTheme.mediumFont
            this.lblTerminalSubName.typeface = MPTheme.mediumFont
        }

        /**
         * Each bind sets every color and visibility in both branches, because holders are recycled
         * and a row that was selected must be fully reset when it shows an unselected terminal.
         */
        fun setDataForView(dm: MPTerminalAdapterDM) {
            lblTerminalName.text = dm.displayName
            lblTerminalSubName.text = dm.terminalName
            lblTerminalName.setTextColor(if (dm.selected) MPTheme.whiteColor else MPTheme.selfOrderingAlternate)
            lblTerminalSubName.setTextColor(if (dm.selected) MPTheme.whiteColor else MPTheme.grayColor)
            mainView.addBorderWithBg(
                if (dm.selected) MPTheme.primaryColor else MPTheme.lightGrayColor,
                if (dm.selected) MPTheme.primaryColor else MPTheme.whiteColor,
                0,0,0,0, customSizeDimens(R.dimen._10sdp))
            // The label is set on every bind rather than once at creation, so it always follows
            // the current localized resources.
            this.btnLogin.text = localizedString(com.torsabex.charge.R.string.get_access)
            if(dm.selected) {
                btnLogin.hide()
                selectedBtn.show()
            } else {
                btnLogin.show()
                selectedBtn.hide()
            }
        }

        /**
         * SETS THE FRAME OF THE VIEW
         *
         */
        fun setFrameOfView() {
            // Row width is the phone width minus the side padding on both sides; for example, a
            // width of 1080 and a padding of 32 give 1080 - 64 = 1016.
            val maxWidth = getPhoneWidth() - MPUtility.kDefaultMediumPadding() * 2
            mainView.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultMediumPadding(), MPUtility.kDefaultMediumPadding(), maxWidth)
            // Both arguments equal an UNSPECIFIED spec of size 0, so the button measures at its
            // natural size; that measured width and height become its layout size below.
            this.btnLogin.measure(0, 0)
            val usedMaxWithSubLabel = maxWidth - MPUtility.kDefaultInternalSmallPadding() * 2

            this.lblTerminalName.measure(0, 0)
            lblTerminalName.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kCommonInternalSmallPadding(), 0,
                usedMaxWithSubLabel
            )
            // lastYPoint stacks the rows top-down; for example, a name height of 40 and a small
            // padding of 8 put the sub-label at 48, and a sub-label height of 30 then puts the
            // button at 48 + 30 + 8 = 86.
            var lastYPoint = 0
            // The label is measured again with an AT_MOST width, so its height counts any line
            // wrapping within usedMaxWithSubLabel rather than a single unbounded line.
            lblTerminalName.measure(
                View.MeasureSpec.makeMeasureSpec(
                    usedMaxWithSubLabel,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            lastYPoint += lblTerminalName.measuredHeight + MPUtility.kCommonSmallPadding()
            lblTerminalSubName.measure(0, 0)
            lblTerminalSubName.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kCommonInternalSmallPadding(), lastYPoint,
                usedMaxWithSubLabel
            )

            lblTerminalSubName.measure(
                View.MeasureSpec.makeMeasureSpec(
                    usedMaxWithSubLabel,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            lastYPoint += lblTerminalSubName.measuredHeight + MPUtility.kCommonSmallPadding()

            this.btnLogin.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kCommonInternalSmallPadding(),
                lastYPoint,
                this.btnLogin.measuredWidth,
                this.btnLogin.measuredHeight
            )

            // The tick shares the button's left and top offsets, so when one is shown in place of
            // the other it appears in the same spot.
            this.selectedBtn.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kCommonInternalSmallPadding(),
                lastYPoint,
                customSizeDimensInt(R.dimen._30sdp),
                customSizeDimensInt(R.dimen._30sdp)
            )
        }


    }

    /**
     * The width from parent.measuredWidth and the bottom margin set here last only until the first
     * bind, when setFrameOfView assigns new layout params to mainView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MPTerminalListViewHolder {
        val mainContentView = ConstraintLayout(parent.context).apply {
            elevation = 0f
            layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                0,
                parent.measuredWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = customSizeDimens(R.dimen._1sdp).toInt()
        }
        val mainListViewHolder = MPTerminalListViewHolder(mainContentView)
        mainListViewHolder.addAllSubView()
        return mainListViewHolder
    }

    /**
     * Order matters here: setFrameOfView measures the labels, so their text must already be set by
     * setDataForView or the heights would come from stale or empty text.
     */
    override fun onBindViewHolder(holder: MPTerminalListViewHolder, position: Int) {
        holder.setDataForView(aryData[position])
        holder.setFrameOfView()
    }

    override fun getItemCount(): Int {
        return aryData.size
    }
}
