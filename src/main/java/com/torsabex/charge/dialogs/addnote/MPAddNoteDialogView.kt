/*
 * Builds an add-note dialog body in code and places each child at computed coordinates. The
 * constructor creates a top bar, a scroll view that wraps a content container holding a multi-line
 * edit field, and a done button that sits below the scroll area, then styles them. Once the caller
 * has given the view layoutParams with a width and height, setFrameOfActivityView computes every
 * position and records where content below the edit field may start. createButtons then stacks
 * tappable preset notes from that point. Tapping a preset merges its text into the field and lays
 * the frame out again, and the done button hands the trimmed field text to listener.
 */
package com.torsabex.charge.dialogs.addnote

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View.MeasureSpec
import android.widget.ScrollView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonEditText
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomSize
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPNoteDM
import com.torsabex.charge.utils.MPTheme

/**
 * preText seeds the edit field once, at construction. topBarListener is passed straight to the top
 * bar, and listener receives the final note text.
 */
class MPAddNoteDialogView(
    private val ctx: Context,
    private val preText: String = "",
    private val topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    private val listener: (String) -> Unit
) : MPBaseView(ctx) {

    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var contentView: MPBaseView
    private lateinit var scrollView: ScrollView
    private lateinit var etText: MPCommonEditText
    private lateinit var btnApply: MaterialTextView

    /**
     * Y offset just below the edit field, written by setFrameOfActivityView. createButtons starts
     * stacking presets from it, so it stays 0 until a frame has been set.
     */
    private var currentY = 0

    /**
     * Preset buttons currently in contentView. Their list index equals the index of the matching
     * entry in arrayReasons.
     */
    private val noteBtnList = arrayListOf<MaterialTextView>()
    private val arrayReasons = arrayListOf<MPNoteDM>()

    init {
        initializeAllView()
    }

    private fun initializeAllView() {

        vwTopBar = MPCommonDialogTopBar(ctx, topBarListener).apply {
            this@MPAddNoteDialogView.addView(this)
        }

        contentView = MPBaseView(ctx)
        scrollView = ScrollView(ctx).apply {
            this.addView(contentView)
        }

        etText = MPCommonEditText(ctx).apply {
            contentView.addView(this)
        }

        // addView here resolves to the dialog view itself, not the text view, so the done button
        // sits outside the scroll view and stays visible while the content scrolls.
        btnApply = MaterialTextView(ctx).apply {
            addView(this)
        }

        // Stretches contentView to the full viewport height even when its children are shorter.
        scrollView.isFillViewport = true
        addView(scrollView)

        btnApply.setOnClickListener {
            // Surrounding whitespace and blank lines are trimmed, so a field containing only
            // spaces is delivered as an empty string.
            listener.invoke(etText.text.toString().trim())
        }

        designActivityView()
    }

    private fun designActivityView() {

        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader(localizedString(R.string.add_note))

        with(etText) {
            setTextColor(MPTheme.darkColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            typeface = MPTheme.mediumFont
            hint = localizedString(R.string.add_note)
            setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
            )
            gravity = Gravity.START
            addCornerRadius(MPTheme.offWhiteColor, 3f)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Keeps the field at least this tall when it is empty or short. The measure in
            // setFrameOfActivityView then reports at least this height.
            minimumHeight = customSizeDimens(com.intuit.sdp.R.dimen._100sdp).toInt()
            setText(preText)
        }

        with(btnApply) {
            setBackgroundColor(MPTheme.primaryColor)
            setCustomTextSize(com.intuit.sdp.R.dimen._14sdp)
            setTextColor(MPTheme.whiteColor)
            typeface = MPTheme.semiBoldFont
            setPadding(
                0,
                MPUtility.kDefaultInternalMediumPadding(),
                0,
                MPUtility.kDefaultInternalMediumPadding()
            )
            text = resources.getString(R.string.done)
            gravity = Gravity.CENTER
            addBorderWithBg(
                MPTheme.primary2Color,
                MPTheme.primary2Color,
                0,
                0,
                0,
                0,
                MPUtility.buttonCommonRadius
            )
        }

        contentView.setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())

        // Lets the root view itself take focus, so focus can sit outside the edit field.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setFrameOfActivityView() {

        // Both values must be real pixel sizes set by the caller beforehand. Every position below
        // is derived from them.
        val requiredW = layoutParams.width
        val requiredH = layoutParams.height

        var viewHeight = 0

        vwTopBar.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, requiredW, vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()

        // Measuring with 0 specs (UNSPECIFIED) gives the button's natural height, which is needed
        // to size the scroll area.
        btnApply.measure(0, 0)

        viewHeight += vwTopBar.requiredHeight

        // The scroll area fills what the top bar and button leave. For example, with requiredH
        // 1000, a top bar of 120 and a button of 90, it starts at y 120 and is 790 tall.
        scrollView.layoutParams = MPUtility.getConstraintLayoutParam(
            0,
            viewHeight,
            requiredW,
            (requiredH - vwTopBar.requiredHeight) - btnApply.measuredHeight
        )

        contentView.layoutParams = MPUtility.getFrameLayoutParam(
            0, 0,
            requiredW,
            (requiredH - vwTopBar.requiredHeight) - btnApply.measuredHeight
        )

        currentY = MPUtility.kDefaultSidePadding() * 1

        run {

            val itemW =
                requiredW - MPUtility.kDefaultInternalMediumPadding() * 2

            etText.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                itemW
            )

            // Width is capped at itemW, while height is unconstrained, so measuredHeight reflects
            // the wrapped text or minimumHeight, whichever is taller.
            etText.measure(
                MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // Records where the first preset button will go, one small padding below the field.
            currentY += etText.measuredHeight + MPUtility.kDefaultInternalSmallPadding()

            btnApply.measure(0, 0)

            run {

                val btnApplyX = MPUtility.kDefaultInternalSmallPadding()
                // Pins the button to the bottom of the view. With requiredH 1000, a button 90 tall
                // and a small padding of 8, it sits at y 902.
                val btnApplyY = (requiredH -
                        btnApply.measuredHeight) - MPUtility.kDefaultInternalSmallPadding()

                val btnApplyW = requiredW - MPUtility.kDefaultInternalSmallPadding() * 2

                btnApply.layoutParams = MPUtility.getConstraintLayoutParam(
                    btnApplyX, btnApplyY, btnApplyW, btnApply.measuredHeight
                )

            }
        }

    }

    fun createButtons(array: ArrayList<MPNoteDM>) {

        // Clears earlier presets first, so repeated calls replace the list rather than piling up
        // duplicate buttons.
        noteBtnList.forEach { contentView.removeView(it) }
        noteBtnList.clear()

        arrayReasons.clear()
        arrayReasons.addAll(array)

        // Local copy, so advancing it for each button leaves the field value pointing at the slot
        // below the edit field.
        var currentY = currentY

        // Reads layoutParams directly, so the caller must set them before calling this.
        var itemW = layoutParams.width
        itemW -= MPUtility.kDefaultInternalMediumPadding() * 2

        val size = array.size

        for (index in 0 until size) {

            val dm = array[index]

            val view = MaterialTextView(ctx).apply {
                text = dm.name
                setCustomSize(14f)
                setTextColor(MPTheme.darkColor)
                setPadding(
                    MPUtility.kDefaultInternalMediumPadding(),
                    MPUtility.kDefaultInternalMediumPadding(),
                    MPUtility.kDefaultInternalMediumPadding(),
                    MPUtility.kDefaultInternalMediumPadding()
                )
                addBorderWithBg(
                    MPTheme.borderGrayColor,
                    MPTheme.whiteColor,
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth(),
                    MPUtility.kDefaultBorderWidth()
                )
                contentView.addView(this)
            }

            view.measure(0, 0);
            view.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalMediumPadding(),
                currentY,
                itemW,
                view.measuredHeight
            )

            // The index is stored on the view and read back on click. A tag that fails to parse
            // falls back to position 0.
            view.tag = index

            currentY += (view.measuredHeight + MPUtility.kDefaultInternalSmallPadding())

            view.setOnClickListener {
                onPreNoteSelect(view.tag.toString().toIntOrNull() ?: 0)
            }

            noteBtnList.add(view)

        }

    }

    // Appends the chosen preset note on a new line, or uses it as the whole text when empty.
    private fun onPreNoteSelect(position: Int) {

        // The text is taken from the button at position, so position must be a valid index into
        // noteBtnList.
        etText.setText(
            if (etText.text.isNullOrEmpty()) noteBtnList[position].text
            else "${etText.text}\n${noteBtnList[position].text}"
        )

        // Lays the frame out again so the edit field is re-measured for its new, possibly longer
        // text, and currentY moves below it.
        setFrameOfActivityView()

    }

}
