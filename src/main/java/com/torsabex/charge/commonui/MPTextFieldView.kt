/*
 * Wraps a Material TextInputLayout in outline mode around one MPCommonTextInputEditText and
 * exposes setters and getters for its text, hint, size, input type and backgrounds. Construction
 * builds the pair and then runs designScreenUI, whose regular typeface replaces the medium one set
 * just before. Widths come later from setFrameOfView, which reads this view's layoutParams, so
 * those must be set before it is called. The hint setters do nothing while the hint is disabled,
 * so showFloatinngLabel must come first if the label was hidden.
 */
package com.torsabex.charge.commonui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.google.android.material.textfield.TextInputLayout
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

@SuppressLint("ViewConstructor")
class MPTextFieldView(ctx: Context) : MPBaseView(ctx) {
    var ctx: Context
    private lateinit var txtInputLayout: TextInputLayout
    private lateinit var txtField: MPCommonTextInputEditText

    init {
        this.ctx = ctx
        initializeAllViews()
    }

    private fun initializeAllViews() {
        // Initialize TextInputLayout
        txtInputLayout = TextInputLayout(ctx)
        txtInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE)
        txtInputLayout.setBoxBackgroundColor(Color.TRANSPARENT)
        txtInputLayout.setBoxStrokeWidth(MPUtility.kDefaultBorderWidth()) // Default Box Stroke Width
        // ColorStateList takes the first entry whose states match, with the empty set as fallback;
        // since all four colors are the primary color, the outline keeps that color in every
        // state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_hovered),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )
        val colors = intArrayOf(
            MPTheme.primaryColor,
            MPTheme.primaryColor,
            MPTheme.primaryColor,
            MPTheme.primaryColor
        )
        val colorStateList = ColorStateList(states, colors)
        txtInputLayout.setBoxStrokeColorStateList(colorStateList)
        txtInputLayout.typeface = MPTheme.mediumFont
        // setHintTextColor covers the focused hint, while defaultHintTextColor gives the unfocused
        // hint its gray.
        txtInputLayout.setHintTextColor(ColorStateList.valueOf(MPTheme.primaryColor))
        txtInputLayout.defaultHintTextColor =ColorStateList.valueOf(MPTheme.hintGrayColor)
        val cornerRadius = customSizeDimens(R.dimen._3sdp)
        txtInputLayout.setBoxCornerRadii(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        ) // Set box corner radius

        // Initialize MaterialTextField
        txtField = MPCommonTextInputEditText(txtInputLayout.context)
        txtField.typeface = MPTheme.mediumFont
        txtInputLayout.addView(txtField)

        addView(txtInputLayout)
        // Additional UI design configuration
        designScreenUI()
    }

    fun setBackgroundofEditText() {
        // Colors this wrapper view, not the edit text.
        setBackgroundColor(MPTheme.transparentColor)
    }


    private fun designScreenUI() {
        txtInputLayout.typeface = MPTheme.regularFont
        txtField.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)
        // Hint color and zero padding are applied only if the hint is enabled at this point;
        // hiding the label later leaves them as they are.
        if (txtInputLayout.isHintEnabled) {
            txtField.setHintTextColor(MPTheme.hintGrayColor)

            txtInputLayout.setPadding(0, 0, 0, 0)
        }

        txtField.setTextColor(MPTheme.darkColor)
        txtField.setPadding(MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding())
    }

    // Set frame of text field view
    fun setFrameOfView() {
        // Set layout parameters for text input layout
        val txtInputLayoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, layoutParams.width)
        // The edit text gets the same width as the input layout, taken from this view's
        // layoutParams.
        txtInputLayout.layoutParams = txtInputLayoutParams

        // Set layout parameters for text field
        val txtFieldParams = MPUtility.getFrameLayoutParam(
            0, 0,
            txtInputLayoutParams.width
        )
        txtField.layoutParams = txtFieldParams
    }

    // Setters
    fun setTextInputType(type: Int) {
        txtField.inputType = type
    }

    fun showFloatinngLabel() {
        txtInputLayout.isHintEnabled = true
    }

    fun hideFloatingLabel() {
        txtInputLayout.isHintEnabled = false
    }

    fun removeEdiTextBackground() {
        txtField.background = null
    }

    fun removeAllBackgroundColor() {
        txtInputLayout.setBoxBackgroundColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setTextSize(size: Int) {
        txtField.setCustomTextSize(size)
    }

    fun setPlaceholderText(placeholder: String) {
        // Blank placeholders and disabled hints leave the current hint untouched.
        if (txtInputLayout.isHintEnabled && placeholder.isNotEmpty()) {
            txtInputLayout.hint = placeholder
        }
    }

    fun setPlaceholderTextWithAsterisk(placeholder: String) {
        if (txtInputLayout.isHintEnabled && placeholder.isNotEmpty()) {
            val hintText = SpannableStringBuilder(placeholder)
            // The red span covers just the appended asterisk: for "Name" it runs from 4 to 5,
            // exclusive at both ends so text inserted at its edges is not colored.
            hintText.append("*").setSpan(
                ForegroundColorSpan(MPTheme.redColor),
                placeholder.length,
                hintText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            txtInputLayout.hint = hintText
        }
    }

    fun setBoxBackgroundColor(bgColor: Int) {
        txtInputLayout.setBoxBackgroundColor(bgColor)
    }

    fun removeCurrentText() {
        // Clears the hint as well as the text, so setPlaceholderText must be called again to show
        // one.
        txtField.setText("")
        txtInputLayout.hint = ""
    }

    fun setText(text: String) {
        txtField.setText(text)
    }

    // Getters
    var text: String
        get() = txtField.text.toString()
        /**
         * The JvmName keeps this setter from clashing on the JVM with the setText(String) function
         * it delegates to.
         */
        @JvmName("setTextValue") set(value) = setText(value)

    fun getEditText(): MPCommonTextInputEditText {
        return txtField
    }

    fun getTextInputLayout(): TextInputLayout {
        return txtInputLayout
    }

    /** getEditText() and getTextInputLayout() read as properties. */
    @get:JvmName("editTextValue")
    val editText: MPCommonTextInputEditText get() = getEditText()

    /**
     * As with editText, the JvmName avoids a clash with the getTextInputLayout function, which
     * would otherwise share the getter's JVM name.
     */
    @get:JvmName("textInputLayoutValue")
    val textInputLayout: TextInputLayout get() = getTextInputLayout()


    /**
     * Returns the shared default height, not the measured height of this field.
     */
    val fieldHeight: Int
        get() = MPUtility.kDefaultTextFieldHeight()

    private fun highlightCurrentField() {
    }
}
