/*
 * Builds a scrolling form from arDat and returns the edited list through the listener.
 * designActivityView runs once from init and adds a label and an input for each field, in order.
 * The inputs list grows in step with arDat, so index i of one matches index i of the other, and
 * onSaveClicked relies on this. setFrameOfActivityView places the top bar, then the scrolling
 * form, then the Save button at the bottom, and it needs layoutParams to be set first.
 */
package com.torsabex.charge.dialogs.customfields

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.dialogs.userdefined.extrafields.MPUserDefinedExtraFieldCell
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.utils.MPTheme

/**
 * The custom-field form: one row per field of arDat, a drop-down where the field has options and
 * a text entry otherwise. Save writes each answer into the field's currentValue and hands the list
 * back, once every required field has one.
 */
class MPCustomFieldDialogView(
    private val ctx: Context,
    private val arDat: ArrayList<MPCustomFieldDM>,
    topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    private val listener: (ArrayList<MPCustomFieldDM>) -> Unit
) : MPBaseView(ctx) {

    private val vwTopBar = MPCommonDialogTopBar(ctx, topBarListener)
    private val scrollView = ScrollView(ctx)
    private val formView = LinearLayout(ctx)
    private val btnSave = MaterialTextView(ctx)

    /** The answer of each field, read when Save is tapped: a Spinner or an edit text. */
    private val inputs = ArrayList<Any>()

    init {
        addView(vwTopBar)
        formView.orientation = LinearLayout.VERTICAL
        scrollView.addView(formView)
        addView(scrollView)
        addView(btnSave)
        designActivityView()
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)
        vwTopBar.setTitleForHeader("Custom Fields")
        val padding = MPUtility.kDefaultInternalMediumPadding()
        formView.setPadding(padding, padding, padding, padding)
        for (field in arDat) {
            AppCompatTextView(ctx).apply {
                // The label is displayLabel, else fieldName, else empty. A required field
                // (isRequired 1) gets a trailing asterisk, as in "Table*".
                text = (field.displayLabel ?: field.fieldName ?: "") + if (field.isRequired == 1) "*" else ""
                setTextColor(MPTheme.darkColor)
                typeface = MPTheme.mediumFont
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setPadding(0, padding, 0, padding / 2)
                formView.addView(this)
            }
            val options = field.dropDownList
            // A field gets a drop-down when its dataType is DROPDOWN or when it has any options. A
            // DROPDOWN field with no options gets an empty spinner.
            if (field.dataType == MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.DROPDOWN.rawValue || !options.isNullOrEmpty()) {
                val names = options.orEmpty().map { it.displayName ?: it.value ?: "" }
                val spinner = Spinner(ctx)
                spinner.adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, names)
                // Preselects the option whose shown name equals currentValue. Without a match, the
                // spinner keeps its default selection.
                val current = names.indexOf(field.currentValue ?: "")
                if (current >= 0) spinner.setSelection(current)
                formView.addView(spinner)
                inputs.add(spinner)
            } else {
                val editText = AppCompatEditText(ctx)
                editText.setText(field.currentValue ?: "")
                editText.setTextColor(MPTheme.darkColor)
                editText.typeface = MPTheme.regularFont
                // INT allows digits only, and DECIMAL allows digits with a decimal point. Any
                // other type takes free text.
                editText.inputType = when (field.dataType) {
                    MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.INT.rawValue -> InputType.TYPE_CLASS_NUMBER
                    MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.DECIMAL.rawValue -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    else -> InputType.TYPE_CLASS_TEXT
                }
                // A positive maxDigits caps the character count, so 4 stops input at four
                // characters. A null or 0 value leaves the length open.
                field.maxDigits?.takeIf { it > 0 }?.let { editText.filters = arrayOf(InputFilter.LengthFilter(it)) }
                formView.addView(editText)
                inputs.add(editText)
            }
        }
        with(btnSave) {
            text = resources.getString(R.string.save)
            gravity = Gravity.CENTER
            setTextColor(MPTheme.whiteColor)
            setBackgroundColor(MPTheme.primaryColor)
            typeface = MPTheme.semiBoldFont
            setPadding(0, padding, 0, padding)
            setOnClickListener { onSaveClicked() }
        }
    }

    private fun onSaveClicked() {
        val values = ArrayList<String?>()
        // Reads every answer first and stops at the first required field that is empty, before any
        // currentValue changes. A Save that fails this check leaves arDat untouched.
        arDat.forEachIndexed { index, field ->
            val input = inputs[index]
            val value = if (input is Spinner) {
                // A spinner answer is the chosen option's displayName, else its value. An empty
                // spinner gives null.
                field.dropDownList?.getOrNull(input.selectedItemPosition)?.let { it.displayName ?: it.value }
            } else {
                (input as AppCompatEditText).text?.toString()?.trim()
            }
            if (field.isRequired == 1 && value.isNullOrEmpty()) {
                QMessage.showToast("Please enter " + (field.displayLabel ?: field.fieldName ?: ""))
                return
            }
            values.add(value)
        }
        // Writes all answers only after every field has passed the check, then hands back the same
        // list, now edited in place.
        arDat.forEachIndexed { index, field -> field.currentValue = values[index] }
        listener(arDat)
    }

    fun setFrameOfActivityView() {
        val w = layoutParams.width
        val h = layoutParams.height
        val topHeight = vwTopBar.getRequiredHeight()
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, w, topHeight)
        vwTopBar.setFrameOfView()
        // measure(0, 0) asks for the button's natural height without limits. The scroll view takes
        // all the height between the top bar and the button.
        btnSave.measure(0, 0)
        val btnHeight = btnSave.measuredHeight
        btnSave.layoutParams = MPUtility.getConstraintLayoutParam(0, h - btnHeight, w, btnHeight)
        scrollView.layoutParams = MPUtility.getConstraintLayoutParam(0, topHeight, w, h - topHeight - btnHeight)
    }
}
