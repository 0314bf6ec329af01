/*
 * Displays one configuration setting as a row: a title plus one editor picked by the setting's
 * value type. The editor is a switch, a checkbox, a tappable text box for text or time values, or
 * a dropdown spinner. setDataForView reads the stored value from MPConfigurationManager, shows the
 * matching control, hides the others, sizes the row through setFrameOfActivityView and then stores
 * the item in currentObject. Edits are written back with updateTerminalConfiguration or
 * updateServiceAreaConfiguration, using currentObject's identifier and configID. Listeners read
 * currentObject when they fire, not when they are installed, so its value is the one from the
 * latest bind.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseScreen
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.SwitchButton
import com.torsabex.charge.helpers.CBEnums.MPConfigValueType
import com.torsabex.charge.helpers.CBEnums.MPSettingType
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.addSimpleBorderWithRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.utils.MPTheme
import java.util.Calendar

/**
 * Can be reused for different settings: each setDataForView call first clears the old listeners of
 * the control it is about to set, then sets new ones.
 */
class MPConfigModuleItemView(val ctx: Context) : MPBaseView(ctx) {

    /**
     * Assigned in initializeAllView, which runs from init before any other method can touch it.
     */
    lateinit var tvTitle: MaterialTextView

    /**
     * Editor for TEXT, NUMBER, LARGERTEXT and TIMEPICKER settings. Tapping it opens a dialog; it
     * is not an editable field.
     */
    val tvInput = AppCompatTextView(ctx);
    /**
     * Editor for BOOL settings. It writes "1" or "0" when clicked.
     */
    private val switchButton = SwitchButton(ctx);
    /**
     * Editor for CHECKBOX settings. It writes "1" or "0", but only once the delayed setup in
     * setDataForView has run.
     */
    private val cbOption = AppCompatCheckBox(ctx);
    /**
     * Editor for DROPDOWN settings. It shows each entry's key and stores the entry's value.
     */
    val spRole = AppCompatSpinner(ctx)
    /**
     * Null until the first setDataForView finishes. Before that, the handlers fall back to "" for
     * the identifier and configID through the elvis operators.
     */
    var currentObject : MPConfigModuleDM? = null

    /**
     * Kotlin runs the property initializers above before this block, so the four editor views
     * already exist when they are added here.
     */
    init {
        initializeAllView()
    }

    /**
     * Children are added in a fixed order: title first, then the four editors. Styling is applied
     * only after tvTitle is assigned, because designActivityView uses it.
     */
    private fun initializeAllView() {
        tvTitle = MaterialTextView(ctx)
        addView(tvTitle)

        addView(tvInput)
        addView(switchButton)
        addView(cbOption)
        addView(spRole)

        designActivityView()
    }

    /**
     * Applies fonts, padding and borders, and installs the one tvInput click handler. Calling it
     * again re-applies the styling and replaces that handler.
     */
    fun designActivityView() {
        tvTitle.setCustomTextSize(R.dimen._12ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.typeface = MPTheme.mediumFont

        switchButton.setShowIndicator(false)

        tvInput.setCustomTextSize(R.dimen._13ssp)
        tvInput.setTextColor(MPTheme.darkColor)
        tvInput.typeface = MPTheme.semiBoldFont
        tvInput.gravity = Gravity.CENTER
        tvInput.setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )
        // Rounded border for the input box: border gray and white theme colors, a 1sdp width
        // converted to an Int, and a 4sdp radius.
        com.torsabex.charge.helpers.addSimpleBorderWithRadius(
            tvInput,
            MPTheme.borderGrayColor,
            MPTheme.whiteColor,
            customSizeDimens(com.intuit.sdp.R.dimen._1sdp).toInt(),
            customSizeDimens(com.intuit.sdp.R.dimen._4sdp)
        )

        // The same style for the spinner, except the width comes from sizeInDP(ctx, 1f) instead of
        // a 1sdp dimension.
        addSimpleBorderWithRadius(
            spRole, MPTheme.borderGrayColor,
            MPTheme.whiteColor, com.torsabex.charge.helpers.sizeInDP(ctx,1f),
            com.torsabex.charge.helpers.customSizeDimens(com.intuit.sdp.R.dimen._4sdp)
        )
        cbOption.setCustomTextSize(R.dimen._13ssp)
        cbOption.setTextColor(MPTheme.primaryColor)


        // The handler chooses by the bound value type. TIMEPICKER opens a time picker. TEXT,
        // NUMBER and LARGERTEXT open a text dialog. Any other type, or no bound item, returns
        // without doing anything.
        tvInput.setOnClickListener {
            if(currentObject?.configDM?.valueType == MPConfigValueType.TIMEPICKER.rawValue){

                // The callback shows the picker's display text, and the separate value string is
                // what gets stored. The box's text therefore need not match the stored value
                // exactly.
                MPDialogManager.showTimePicker(tvInput.context as MPBaseScreen){text : String, value : String, milliSec: Calendar ->
                    tvInput.setText(text)
                        // EMP_BASED settings and a null type go to the empty else branch, so the
                        // new time is shown but not written.
                        when (currentObject?.configDM?.type) {
                        MPSettingType.TERMINAL_BASED -> {
                            MPConfigurationManager.updateTerminalConfiguration(
                                currentObject?.identifier?:"",
                                currentObject?.configDM?.configID?:"",
                                value
                            )

                        }

                        MPSettingType.SERVICE_AREA_BASED -> {
                            MPConfigurationManager.updateServiceAreaConfiguration(
                                currentObject?.identifier?:"",
                                currentObject?.configDM?.configID?:"",
                                value
                            )
                        }

                        else -> {

                        }
                    }
                }
                // Stops here so a time setting does not also open the text dialog below.
                return@setOnClickListener
            }
            else if(currentObject?.configDM?.valueType != MPConfigValueType.TEXT.rawValue
                && currentObject?.configDM?.valueType != MPConfigValueType.NUMBER.rawValue
                && currentObject?.configDM?.valueType != MPConfigValueType.LARGERTEXT.rawValue){
                return@setOnClickListener
            }
            // The prefill is read again from the manager rather than taken from tvInput's text, so
            // the dialog starts from the stored value.
            var value = ""


            // The getter's argument position selects the scope. The identifier goes third for
            // terminal, fourth for service area and fifth for employee settings, and empty strings
            // fill the slots before it.
            if(currentObject?.configDM?.type == MPSettingType.TERMINAL_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    currentObject?.configDM?.key?:"",
                    "",
                    currentObject?.identifier?:""
                )
            }
            else if(currentObject?.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    currentObject?.configDM?.key?:"",
                    "",
                    "",
                    currentObject?.identifier?:""
                )
            }
            else if(currentObject?.configDM?.type == MPSettingType.EMP_BASED){

                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    currentObject?.configDM?.key?:"",
                    "",
                    "","",
                    currentObject?.identifier?:""
                )
            }

            // The dialog receives the stored value. Its listener gets the entered text as the
            // second argument, and the position argument is ignored.
            MPDialogManager.showEnterTextDialog(1, "SUBMIT", "", value, "", object : CommonListeners{
                override fun onItemSelect(position: Int, value: String) {
                // The box is updated before the write, so it shows the new text whether or not the
                // type branch below stores it.
                tvInput.text = value

                when (currentObject?.configDM?.type) {
                    MPSettingType.TERMINAL_BASED -> {
                        MPConfigurationManager.updateTerminalConfiguration(
                            currentObject?.identifier?:"",
                            currentObject?.configDM?.configID?:"",
                            value
                        )

                    }

                    MPSettingType.SERVICE_AREA_BASED -> {
                        MPConfigurationManager.updateServiceAreaConfiguration(
                            currentObject?.identifier?:"",
                            currentObject?.configDM?.configID?:"",
                            value
                        )
                    }

                    else -> {

                    }
                }
                }
           })
        }


        // The same internal medium padding on all four sides of the row. setFrameOfActivityView
        // subtracts multiples of it when sizing the children.
        setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )
        // Of the four widths passed, only the last is nonzero (1sdp), so the row gets a thin gray
        // line on a single side.
        addSimpleBorder(
            MPTheme.borderGrayColor,
            0,
            0,
            0,
            customSizeDimens(com.intuit.sdp.R.dimen._1sdp).toInt()
        )
    }


    /**
     * Sizes whichever editor is visible and gives the title the remaining width. It depends on the
     * visibilities that setDataForView has just set.
     */
    fun setFrameOfActivityView() {

        val phoneWidth = getPhoneWidth();
        // Each visible branch assigns this value instead of adding to it, so the title's width
        // accounts for only the last visible editor checked. setDataForView shows one editor per
        // recognized type.
        var totalWidth = 0

        if (tvInput.visibility == View.VISIBLE) {
            // 30% of the screen width, truncated. For example, a 1080 px width gives 324.
            val widthTimes = (0.3 * phoneWidth).toInt()

            // The first argument is the screen width minus the editor's width minus two paddings.
            // With a 1080 width, 324 editor and 24 padding, that is 1080 − 324 − 48 = 708.
            tvInput.layoutParams = MPUtility.getConstraintLayoutParam(
                (phoneWidth - widthTimes - (2 * MPUtility.kDefaultInternalMediumPadding())).toInt(),
                0,
                widthTimes
            )
            totalWidth = widthTimes
        }

        if (switchButton.visibility == View.VISIBLE) {
            // measure(0, 0) passes an UNSPECIFIED MeasureSpec, so measuredWidth and measuredHeight
            // become the switch's natural size, which is then used directly.
            switchButton.measure(0, 0)
            val widthTimes = switchButton.measuredWidth
            switchButton.layoutParams = MPUtility.getConstraintLayoutParam(
                (phoneWidth - widthTimes - (2 * MPUtility.kDefaultInternalMediumPadding())).toInt(),
                0, widthTimes, switchButton.measuredHeight
            )
            totalWidth = widthTimes.toInt()
        }

        if (cbOption.visibility == View.VISIBLE) {
            // Measured the same way as the switch, so the checkbox keeps its natural width and
            // height.
            cbOption.measure(0, 0)
            val widthTimes = cbOption.measuredWidth
            cbOption.layoutParams = MPUtility.getConstraintLayoutParam(
                (phoneWidth - widthTimes - (2 * MPUtility.kDefaultInternalMediumPadding())).toInt(),
                0, widthTimes, cbOption.measuredHeight
            )
            totalWidth = widthTimes.toInt()
        }

        if (spRole.visibility == View.VISIBLE) {
            spRole.measure(0, 0)
            // The spinner takes a fixed 38% of the width (410 of 1080) and a 52dp height, rather
            // than its measured size.
            val widthTimes = (0.38 *phoneWidth).toInt()
            spRole.layoutParams = MPUtility.getConstraintLayoutParam(
                (phoneWidth - widthTimes - (2 * MPUtility.kDefaultInternalMediumPadding())).toInt(),
                0, widthTimes, (com.torsabex.charge.helpers.sizeInDP(ctx, 52f))
            )
            (spRole.adapter as? MPSpinnerAdapter)?.notifyDataSetChanged()
            totalWidth = widthTimes.toInt()
        }

        // The title width is the screen width minus three paddings minus the editor's width. With
        // 1080, 24 and 324 that is 1080 − 72 − 324 = 684.
        tvTitle.measure(0,0)
        tvTitle.invalidate()
        tvTitle.layoutParams =
            MPUtility.getConstraintLayoutParam(
                0,0,(phoneWidth - (3 * MPUtility.kDefaultInternalMediumPadding()) - totalWidth)
            )

    }

    /**
     * Reads the item's stored value, shows the matching editor and installs its write-back
     * listener, then lays out the row. For a value type that matches no branch, the visibilities
     * from the previous bind stay as they were.
     */
    fun setDataForView(item: MPConfigModuleDM) {
        tvTitle.text = item.name
        if (item.configDM?.valueType == MPConfigValueType.BOOL.rawValue) {

            var value = false
            if(item.configDM?.type == MPSettingType.TERMINAL_BASED){
                // The stored int counts as on only when it equals 1. The default 0, or any other
                // number, leaves the switch off.
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,item.identifier) == 1
            }
            else if(item.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,null,item.identifier) == 1
            }
            else if(item.configDM?.type == MPSettingType.EMP_BASED){
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,null,null,item.identifier) == 1
            }
            switchButton.tag = "0"
            // Clearing the checked-change listener before setting isChecked means the restored
            // state does not notify one.
            switchButton.setOnCheckedChangeListener(null)
            switchButton.isChecked = value
            // Writes "1" or "0" from isChecked at click time. It uses currentObject, which equals
            // item once this bind has finished.
            switchButton.setSwitchOnClickListener {
               when (item.configDM?.type) {
                    MPSettingType.TERMINAL_BASED -> {
                        MPConfigurationManager.updateTerminalConfiguration(
                            currentObject?.identifier?:"",
                            currentObject?.configDM?.configID?:"",
                            if (switchButton.isChecked) "1" else "0"
                        )

                    }

                    MPSettingType.SERVICE_AREA_BASED -> {
                        MPConfigurationManager.updateServiceAreaConfiguration(
                            currentObject?.identifier?:"",
                            currentObject?.configDM?.configID?:"",
                            if (switchButton.isChecked) "1" else "0"
                        )

                    }

                    else -> {

                    }
                }
            }

            // Exactly one editor is visible after each branch, which setFrameOfActivityView relies
            // on.
            show(switchButton)
            hide(cbOption)
            hide(tvInput)
            hide(spRole)
        } else if (item.configDM?.valueType == MPConfigValueType.CHECKBOX.rawValue) {

            // Tag "0" and a cleared listener make restoring isChecked below write nothing.
            cbOption.tag = "0"
            cbOption.setOnCheckedChangeListener(null)

            var value = false
            if(item.configDM?.type == MPSettingType.TERMINAL_BASED){
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,item.identifier) == 1
            }
            else if(item.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,null,item.identifier) == 1
            }
            else if(item.configDM?.type == MPSettingType.EMP_BASED){
                value = MPConfigurationManager.getConfigurationIntValueForKey(item.configDM?.key?:"",0,null,null,item.identifier) == 1
            }

            cbOption.isChecked = value
            // The listener only reacts once the tag is "1", i.e. after the initial state has been applied
            cbOption.postDelayed({
                // The listener is attached 310 ms after binding, so the programmatic isChecked
                // change above has already happened without it.
                cbOption.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (cbOption.tag == "1") {

                        when (item.configDM?.type) {
                            MPSettingType.TERMINAL_BASED -> {
                                MPConfigurationManager.updateTerminalConfiguration(
                                    currentObject?.identifier?:"",
                                    currentObject?.configDM?.configID?:"",
                                    if (isChecked) "1" else "0"
                                )

                            }

                            MPSettingType.SERVICE_AREA_BASED -> {
                                MPConfigurationManager.updateServiceAreaConfiguration(
                                    currentObject?.identifier?:"",
                                    currentObject?.configDM?.configID?:"",
                                    if (isChecked) "1" else "0"
                                )

                            }

                            else -> {

                            }
                        }

                    }
                }
                // Set in the same runnable, right after attaching the listener. Toggles made
                // before this runnable runs are not written.
                cbOption.tag = "1"
            }, 310)


            show(cbOption)
            hide(switchButton)
            hide(tvInput)
            hide(spRole)
        } else if (item.configDM?.valueType == MPConfigValueType.TEXT.rawValue ||
            item.configDM?.valueType == MPConfigValueType.NUMBER.rawValue ||
            item.configDM?.valueType == MPConfigValueType.LARGERTEXT.rawValue
        ) {

            // Text values are shown exactly as stored, with an empty string for types outside the
            // three branches.
            var value = ""
            if(item.configDM?.type == MPSettingType.TERMINAL_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    item.identifier
                )
            }
            else if(item.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    "",
                    item.identifier
                )
            }
            else if(item.configDM?.type == MPSettingType.EMP_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    "",
                    "",
                    item.identifier
                )
            }

            tvInput.text = value

            hide(cbOption)
            show(tvInput)
            // The text color is reset to dark on every bind, whatever it was set to before.
            tvInput.setTextColor(MPTheme.darkColor)
            hide(switchButton)
            hide(spRole)
        } else if(item.configDM?.valueType == MPConfigValueType.TIMEPICKER.rawValue){

            var value = ""
            if(item.configDM?.type == MPSettingType.TERMINAL_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    item.identifier
                )
            }
            else if(item.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    "",
                    item.identifier
                )
            }
            else if(item.configDM?.type == MPSettingType.EMP_BASED){
                value = MPConfigurationManager.getConfigurationStringValueForKey(
                    item.configDM?.key?:"",
                    "",
                    "",
                    "",
                    item.identifier
                )
            }

            hide(cbOption)
            hide(switchButton)
            hide(spRole)
            tvInput.setTextColor(MPTheme.darkColor)
            // The stored time string is converted by getPickerTimeText before display; the raw
            // value is not shown.
            tvInput.text = MPUtility.getPickerTimeText(value)
            show(tvInput)
        }else if(item.configDM?.valueType == MPConfigValueType.DROPDOWN.rawValue){

            item.configDM?.let { dm->
                val titles = item.configDM?.dropDownList.orEmpty().map {
                    return@map it.key
                }
                // With a null or empty list, the adapter, selection and listener are left
                // unchanged here, but the spinner is still shown below.
                if(!item.configDM?.dropDownList.isNullOrEmpty()){
                    spRole.adapter = MPSpinnerAdapter(ctx, titles)
                    // Tag "0" and a cleared listener keep setSelection below from writing anything
                    // back.
                    spRole.tag = "0"
                    spRole.onItemSelectedListener = null

                    var value = ""
                    if(item.configDM?.type == MPSettingType.TERMINAL_BASED){
                        value = MPConfigurationManager.getConfigurationStringValueForKey(
                            item.configDM?.key?:"",
                            "",
                            item.identifier
                        )
                    }
                    else if(item.configDM?.type == MPSettingType.SERVICE_AREA_BASED){
                        value = MPConfigurationManager.getConfigurationStringValueForKey(
                            item.configDM?.key?:"",
                            "",
                            "",
                            item.identifier
                        )
                    }
                    else if(item.configDM?.type == MPSettingType.EMP_BASED){
                        value = MPConfigurationManager.getConfigurationStringValueForKey(
                            item.configDM?.key?:"",
                            "",
                            "",
                            "",
                            item.identifier
                        )
                    }
                    // indexOfFirst returns -1 when no entry's value equals the stored string. The
                    // first entry is selected in that case and when dropDownList is null.
                    val selected = item.configDM?.dropDownList?.indexOfFirst { it.value == value }?.takeIf { it >= 0 } ?: 0
                    // For example, with entries (Low, "1") and (High, "2"), a stored "2" selects
                    // index 1 and a stored "5" selects index 0. The false argument turns off the
                    // animation.
                    spRole.setSelection(selected, false)

                    // The selected variable is captured, so the first-event check compares against
                    // this bind's index.
                    spRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // The tag is "0" until the first selection event after binding. That
                            // event is skipped when it reports the bound entry; later ones are
                            // written back.
                            if(spRole.tag == "0"){
                                spRole.tag = "1"
                                if(position == selected) return
                            }
                            // By this point the tag is always "1", so only the list check matters.
                            // Choosing index 1 in the example above writes "2".
                            if(!item.configDM?.dropDownList.isNullOrEmpty() && spRole.tag != "0"){
                                val type = item.configDM?.type

                                // Only terminal and service-area settings are written.
                                // Employee-based and null types change the selection without
                                // storing it.
                                if(type == MPSettingType.TERMINAL_BASED){
                                    MPConfigurationManager.updateTerminalConfiguration(
                                        currentObject?.identifier?:"",
                                        currentObject?.configDM?.configID?:"",
                                        item.configDM?.dropDownList!![position].value
                                    )
                                }
                                else if(type == MPSettingType.SERVICE_AREA_BASED){
                                    MPConfigurationManager.updateServiceAreaConfiguration(
                                        currentObject?.identifier?:"",
                                        currentObject?.configDM?.configID?:"",
                                        item.configDM?.dropDownList!![position].value
                                    )
                                }
                            }
                        }

                        // Left empty, so clearing the selection stores nothing.
                        override fun onNothingSelected(parent: AdapterView<*>?) {

                        }
                    }
                }

                hide(tvInput)
                hide(cbOption)
                hide(switchButton)
                show(spRole)
            }

        }

        // Runs after the visibilities are set, because the layout reads them to decide which
        // editor to size.
        setFrameOfActivityView()
        // Assigned last. Every handler installed above reads currentObject only when an event
        // fires, by which time it holds this item.
        currentObject = item;

    }
}
