/*
 * Shows one user-defined extra field as a caption above a text input, and passes what the user
 * types to a delegate. The constructor stores the delegate and builds the two subviews, which also
 * starts the text observer. setDataForView then binds an item and sets the caption, placeholder,
 * length limit and keyboard type. setFrameOfActivityView sizes the subviews from this view's
 * layoutParams width, so those params must be set before it is called. Text typed before any item
 * is bound is dropped.
 */
package com.torsabex.charge.dialogs.userdefined.extrafields

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPIconTextField
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.cbmodels.CBUserDefinedExtraFields
import com.torsabex.charge.utils.MPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "ViewConstructor")
class MPUserDefinedExtraFieldCell: MPBaseView {

    private var disposable : Disposable? = null

    /**
     * Set by setDataForView and read by the text observer. While it is null, no text reaches the
     * delegate.
     */
    private var currentItem : CBUserDefinedExtraFields? = null

    /**
     * rawValue is compared with item.dataType. NONE, BOOL and DROPDOWN have no branch of their
     * own, so they get a plain text keyboard.
     */
    enum class MPUserDefinedExtraFielDataType(val rawValue: String) {
        NONE("none"),
        STRING("string"),
        INT("int"),
        DECIMAL("decimal"),
        BOOL("bool"),
        DROPDOWN("dropdown")
    }

    interface MPUserDefinedExtraFieldCellDelegate {
        /**
         * Receives the debounced text together with the item bound when that text arrives.
         */
        fun clickDelegateToEnterTextInField(text : String, cell : CBUserDefinedExtraFields)
    }

    private val listner : MPUserDefinedExtraFieldCellDelegate

    /**
     * Property initializers run before this body, so both subviews already exist when designUI
     * adds them.
     */
    constructor(ctx: Context, listner : MPUserDefinedExtraFieldCellDelegate) : super(ctx) {
        this.listner = listner
        designUI()
    }

    // Design UI
    private val lblDisplayName : MaterialTextView = MaterialTextView(context)
    private val txtdisplayValue = MPIconTextField(context)

    private fun designUI() {
        lblDisplayName.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        lblDisplayName.typeface = MPTheme.mediumFont
        lblDisplayName.isAllCaps = false
        lblDisplayName.text = localizedString(R.string.user_defined)
        lblDisplayName.setTextColor(MPTheme.darkGrayColor)
        lblDisplayName.setPadding(MPUtility.kDefaultInternalSmallPadding() * 2, MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalSmallPadding() * 2, MPUtility.kDefaultInternalSmallPadding())
        this.addView(lblDisplayName)

        this.addView(txtdisplayValue)

        // observe text changes
        initSearching()
    }

    // Method to set data in view
    fun setDataForView(item : CBUserDefinedExtraFields) {
        currentItem = item
        lblDisplayName.text = item.displayLabel
        if (item.isRequired == 1) {
            // A required field gets " *" after the label, so a label "Code" reads as the enter
            // string, then "Code *".
            txtdisplayValue.setPlaceholderText(localizedString(R.string.enter) + ' ' + item.displayLabel + " *")
        } else {
            txtdisplayValue.setPlaceholderText(localizedString(R.string.enter) + ' ' + item.displayLabel)
        }
        // A null maxDigits counts as 0, which adds no filter. For example, 8 caps the input at 8
        // characters. Assigning the array replaces any filters already on the editText.
        val intValue = item.maxDigits ?: 0
        if (intValue > 0) {
            txtdisplayValue.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(intValue))
        }
        txtdisplayValue.editText.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        txtdisplayValue.editText.setPadding(0, MPUtility.kDefaultInternalSmallPadding(),0, MPUtility.kDefaultInternalSmallPadding())

        // Check Type
        if (item.dataType == MPUserDefinedExtraFielDataType.STRING.rawValue) {
            //STRING
            txtdisplayValue.editText.inputType = InputType.TYPE_CLASS_TEXT
        } else if (item.dataType == MPUserDefinedExtraFielDataType.INT.rawValue) {
            // INT
            txtdisplayValue.editText.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (item.dataType == MPUserDefinedExtraFielDataType.DECIMAL.rawValue) {
            // Adds the decimal flag to the number class, so the keyboard accepts a decimal point.
            txtdisplayValue.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            txtdisplayValue.editText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Assumes layoutParams is non-null. For a width of 1000 px, the label is 350 px wide and the
     * input is 1000 minus twice the medium padding.
     */
    fun setFrameOfActivityView() {
        // frames are based on this view's own layout width
        val width = this.layoutParams.width

        // label
        lblDisplayName.measure(0,0)
        lblDisplayName
            .layoutParams = MPUtility.getConstraintLayoutParam(0,0, (width * 0.35).toInt())

        txtdisplayValue.measure(0,0)
        txtdisplayValue
            .layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalSmallPadding(),
                lblDisplayName.measuredHeight, width - (MPUtility.kDefaultInternalMediumPadding() * 2))
        // Runs after the new layout params are assigned, so the field can lay out its own
        // children.
        txtdisplayValue.setFrameOfView()
    }

    // text change observer
    private fun initSearching() {
        // skipInitialValue ignores the event fired on subscribe. debounce emits only after 400 ms
        // without a change, so quickly typing "abc" gives a single "abc".
        val observable = RxTextView.textChangeEvents(txtdisplayValue.editText)
            .skipInitialValue()
            .debounce(400, TimeUnit.MILLISECONDS)
            .map { it.text().toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // observeOn makes the delegate run on the main thread.
        disposable = observable.subscribe {
            // send entered text back to the delegate
            currentItem?.let { it1 -> listner.clickDelegateToEnterTextInField(it, it1) }
        }
    }
}
