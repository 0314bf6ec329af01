/*
 * A composite input view that puts a Material edit text inside a TextInputLayout and adds two
 * icon-font labels on either side, both hidden when created. Construction builds the children,
 * adds them to this view and styles them from MPTheme colors and fonts. Callers set label text and
 * visibility first. They must then call setFrameOfView once layoutParams holds a pixel width and
 * height, because it measures the labels and places the field between them from those values. Most
 * other methods pass text, size and input settings straight to the inner views.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPIconTextField(private val ctx : Context) : MPBaseView(ctx) {
    private lateinit var txtField : MPCommonTextInputEditText
    private lateinit var txtInputLayout  : TextInputLayout
    private lateinit var lblLeft  : MaterialTextView
    private lateinit var lblRight  : MaterialTextView

    init {
        initializeAllViews()
    }
    private fun initializeAllViews(){
        txtInputLayout = TextInputLayout(ctx)
        txtField = MPCommonTextInputEditText(ctx)
        lblLeft = MaterialTextView(ctx)
        lblRight = MaterialTextView(ctx)
        // Labels start GONE, so showLeftSideIcon or showRightSideIcon must run before
        // setFrameOfView for a label to get a position.
        lblLeft.visibility = View.GONE
        lblRight.visibility = View.GONE

        // The edit text sits inside the TextInputLayout so that the layout's hint acts as its
        // floating label; only the layout is a direct child of this view.
        txtInputLayout.addView(txtField)
        addView(txtInputLayout)
        addView(lblLeft)
        addView(lblRight)
        designScreenUI()
        setDataForView()
    }
    private fun designScreenUI() {
        txtInputLayout.setHintTextColor(ColorStateList.valueOf(MPTheme.primaryColor))
        txtInputLayout.defaultHintTextColor = ColorStateList.valueOf(MPTheme.hintGrayColor)
        lblRight.setTextColor(MPTheme.grayColor)
        lblLeft.setTextColor(MPTheme.grayColor)

        lblRight.typeface = MPTheme.fontIcon
        lblLeft.typeface = MPTheme.fontIcon

        lblLeft.setCustomTextSize(R.dimen._23ssp)
        lblRight.setCustomTextSize(R.dimen._23ssp)

        txtInputLayout.typeface = MPTheme.mediumFont
        txtField.setCustomTextSize(R.dimen._16ssp)
        txtField.typeface = MPTheme.mediumFont
        // This runs once during construction, so hint styling follows the hint state at that
        // moment and is not reapplied by showFloatinngLabel or hideFloatingLabel.
        if(txtInputLayout.isHintEnabled){
            MPTheme.primaryColor
            MPTheme.primaryColor
            MPTheme.primaryColor
            MPTheme.primaryColor
            txtField.setHintTextColor(MPTheme.hintGrayColor)
            txtField.setBackgroundTintList(ColorStateList.valueOf(MPTheme.hintGrayColor))
            txtInputLayout.setPadding(0, 0 , 0 , 0)
        }
        txtField.setTextColor(MPTheme.darkColor)
        txtInputLayout.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_NONE
        txtInputLayout.setBoxCornerRadii(8.0f, 8.0f, 8.0f, 8.0f)
        txtInputLayout.typeface = MPTheme.mediumFont
        // This side padding is the same amount that setFrameOfView subtracts from the width.
        setPadding(MPUtility.kDefaultInternalSmallPadding(), 0 , MPUtility.kDefaultInternalSmallPadding(), 0)
    }
    fun setFrameOfView() {
        // Reads layoutParams directly, so they must already be assigned with concrete sizes; for
        // example, a width of 300 and a padding of 8 give a totalWidth of 284.
        val totalWidth = this.layoutParams.width - ( MPUtility.kDefaultInternalSmallPadding() * 2 )
        var w = totalWidth
        var leftViewWidth = 0
        // A label with empty or null text is hidden even after showLeftSideIcon or
        // showRightSideIcon, so a label shows only when it is made visible and also has text.
        if(lblLeft.text.isNullOrEmpty()){
            lblLeft.hide()
        }else{
            lblLeft.measure(0 , 0)
        }
        if(lblRight.text.isNullOrEmpty()){
            lblRight.hide()
        }else {
            lblRight.measure(0 , 0)
        }
        var rightViewWidth = MPUtility.kDefaultSidePadding() +  MPUtility.kDefaultSidePadding()
        // Subtracts the padding a second time, so with the numbers above w becomes 268 while
        // totalWidth stays 284.
        w -= (MPUtility.kDefaultInternalSmallPadding() * 2)

        if(lblLeft.visibility == View.VISIBLE){
            lblLeft.measure(0 , 0)
            var y1 = MPUtility.centerOrigin(this.layoutParams.height, lblLeft.measuredHeight)
            lblLeft.layoutParams = MPUtility.getConstraintLayoutParam(0, y1 ,  lblLeft.measuredWidth , lblLeft.measuredHeight)
            // leftViewWidth becomes the x offset of the TextInputLayout: padding plus icon width,
            // for example 8 + 30 = 38.
            leftViewWidth += MPUtility.kDefaultInternalSmallPadding() + lblLeft.measuredWidth
            w -= lblLeft.measuredWidth
        }
        if(lblRight.visibility == View.VISIBLE){
            lblRight.measure(0 , 0)
            // Right label is placed against the full width, not the remaining field width
            var x = totalWidth - lblRight.measuredWidth - MPUtility.kDefaultInternalSmallPadding()
            val y  = MPUtility.centerOrigin(this.layoutParams.height, lblRight.measuredHeight)
            lblRight.layoutParams = MPUtility.getConstraintLayoutParam(x,  y,  lblRight.measuredWidth,  lblRight.measuredHeight)
            // With a 30 px left icon, a 24 px right icon and an extra-small-medium padding of 4, w
            // goes from 268 to 238 to 210.
            w -= (MPUtility.kDefaultExtraSmallMediumPadding() + lblRight.measuredWidth)
        }
        txtField.layoutParams = MPUtility.getFrameLayoutParam(0 , 0 , w )
        // The field and its layout share width w, and the layout is shifted right past the left
        // icon.
        txtInputLayout.layoutParams = MPUtility.getConstraintLayoutParam(leftViewWidth , 0, w )
    }

    fun setTextInputType(inputType: Int) {
        txtField.setInputType(inputType)
    }
    fun showFloatinngLabel(){
        txtInputLayout.isHintEnabled = true
    }
    fun hideFloatingLabel(){
        txtInputLayout.isHintEnabled = false
    }
    fun removeEdiTextBackground(){
        txtField.background = null
    }
    fun setTextSize(textSize: Int) {
        txtField.setCustomTextSize(textSize)
    }
    fun setRightSideTextSize(textSize: Int) {
        lblRight.setCustomTextSize(textSize)
    }

    fun showLeftSideIcon() {
        lblLeft.visibility = View.VISIBLE
    }
    fun showLeftSideIconColor(color : Int) {
        lblLeft.setTextColor(color)
    }
    fun showLeftSideTextSize(textSize: Int) {
        lblLeft.setCustomTextSize(textSize)
    }
    fun showRightSideIcon() {
        lblRight.visibility = View.VISIBLE
    }
    private  fun setDataForView(){}
    fun setLeftText(text: String){
        lblLeft.text = text
    }
    fun setRightText(text: String){
        lblRight.text = text
    }
    /**
     * Returns the label view itself, not its text, so callers can style or read it directly.
     */
    fun getRightText(): MaterialTextView {
        return lblRight
    }
    fun setCurrentText(text: String){
        txtField.setText(text)
    }
    fun setPlaceholderText(placeholder: String){
        // The placeholder is silently dropped while the hint is disabled, so showFloatinngLabel
        // must be called first.
        if(txtInputLayout.isHintEnabled()){
            txtInputLayout.hint = placeholder
        }
    }
    fun setText(text: String){
        txtField.setText(text)
    }
    fun getText(): String{
        return txtField.text.toString()
    }
    fun getEditText(): MPCommonTextInputEditText {
        return txtField
    }
    /** Property form of getEditText() for callers that read `editText`. */
    @get:JvmName("editTextValue")
    val editText: MPCommonTextInputEditText get() = getEditText()
    /**
     * Returns the shared default height from MPUtility, whatever the text size or content.
     */
    fun getFieldHeight() : Int{
        return MPUtility.kDefaultTextFieldHeight()
    }
}
