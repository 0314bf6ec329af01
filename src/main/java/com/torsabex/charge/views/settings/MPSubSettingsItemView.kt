/*
 * Renders one settings row with a title, an optional description and a single value control. The
 * control is chosen by the setting's type and value type: a switch, a checkbox, a bordered input
 * box, a dropdown spinner, or a selected-name label with an arrow glyph. The constructor creates
 * and styles every child once. After that, setDataForView binds an MPSettingsConfigDM, shows the
 * matching control, hides the others, places them with setFrameOfActivityView and then stores the
 * item in itemDM. Edits go back through SettingsListener.onSettingUpdate as string values, and
 * taps on non-CONFIG rows go to onSettingButtonClicked.
 */
package com.torsabex.charge.views.settings

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseScreen
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.SwitchButton
import com.torsabex.charge.dialogs.configmodulebased.MPConfigModuleDM
import com.torsabex.charge.dialogs.configmodulebased.MPSpinnerAdapter
import com.torsabex.charge.helpers.CBEnums.MPConfigValueType
import com.torsabex.charge.helpers.CBEnums.MPSettingType
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.addSimpleBorderWithRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPServiceAreaManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.cbmodels.CBConfigOptions
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

class MPSubSettingsItemView(
    private val ctx: Context,
    private val listener: SettingsListener
) : MPBaseView(ctx) {

    /**
     * All child views are assigned by initializeAllView during init, so they are set before any
     * other method of this view runs.
     */
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvDesc: AppCompatTextView
    lateinit var tvInput: AppCompatTextView
    lateinit var tvSelected: AppCompatTextView
    lateinit var spRole: AppCompatSpinner
    /**
     * This is a text view, not an image view; it draws a glyph from the icon font set in
     * designActivityView.
     */
    lateinit var ivRightIcon: AppCompatTextView
    lateinit var switchButton: SwitchButton
    lateinit var cbOption: AppCompatCheckBox
    /**
     * Holds the item from the last setDataForView call and stays null until then. The input-box
     * click handler and the dropdown listener read this field, not the item passed to
     * setDataForView.
     */
    private var itemDM: MPSettingsConfigDM? = null

    init {
        initializeAllView()
    }

    /**
     * designActivityView must run last because it styles and wires the views created here.
     */
    private fun initializeAllView() {
        tvTitle = AppCompatTextView(ctx)
        addView(tvTitle)
        tvDesc = AppCompatTextView(ctx)
        addView(tvDesc)
        tvInput = AppCompatTextView(ctx)
        addView(tvInput)
        tvSelected = AppCompatTextView(ctx)
        addView(tvSelected)
        ivRightIcon = AppCompatTextView(ctx)
        addView(ivRightIcon)
        switchButton = SwitchButton(ctx)
        addView(switchButton)
        cbOption = AppCompatCheckBox(ctx)
        addView(cbOption)
        spRole = AppCompatSpinner(ctx)
        addView(spRole)
        designActivityView()
    }

    fun designActivityView() {

        switchButton.setShowIndicator(false)
        tvTitle.setCustomTextSize(R.dimen._12ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.typeface = MPTheme.boldFont
        tvDesc.setCustomTextSize(R.dimen._11ssp)
        tvDesc.setTextColor(MPTheme.grayColor)
        tvDesc.typeface = MPTheme.semiBoldFont

        tvSelected.setCustomTextSize(R.dimen._12ssp)
        tvSelected.setTextColor(MPTheme.primaryColor)
        tvSelected.typeface = MPTheme.semiBoldFont

        ivRightIcon.setCustomTextSize(R.dimen._15ssp)
        ivRightIcon.setTextColor(MPTheme.grayColor)
        ivRightIcon.typeface = MPTheme.fontIcon
        // The arrow string appears as an icon only because this view uses the MPTheme.fontIcon
        // typeface.
        ivRightIcon.text = ctx.getString(com.torsabex.charge.R.string.icon_arrow_right)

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
        // The same stroke width is reused for the input box border, the spinner border and the row
        // border drawn at the end of this method.
        val strokeWidth = customSizeDimens(com.intuit.sdp.R.dimen._1sdp).toInt()
        tvInput.addSimpleBorderWithRadius(
            MPTheme.borderGrayColor,
            MPTheme.whiteColor,
            strokeWidth,
            customSizeDimens(com.intuit.sdp.R.dimen._3sdp)
        )


        spRole.addSimpleBorderWithRadius(
            MPTheme.borderGrayColor,
            MPTheme.whiteColor,
            strokeWidth,
            customSizeDimens(com.intuit.sdp.R.dimen._3sdp)
        )

        cbOption.setCustomTextSize(R.dimen._12ssp)
        cbOption.setTextColor(MPTheme.primaryColor)

        setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())

        // SERVICE_AREA_BASED and TERMINAL_BASED rows open a selection list. Other types except
        // EMP_BASED open an editor chosen by value type, and EMP_BASED rows or unmatched value
        // types do nothing. Before the first setDataForView, itemDM is null, so the third branch
        // is entered but neither inner check matches and nothing happens.
        tvInput.setOnClickListener {
            when {
                itemDM?.type == MPSettingType.SERVICE_AREA_BASED -> {
                    showServiceAreas()
                }
                itemDM?.type == MPSettingType.TERMINAL_BASED -> {
                    showAllTerminals()
                }
                itemDM?.type != MPSettingType.EMP_BASED -> {
                    if (itemDM?.valueType == MPConfigValueType.TIMEPICKER.rawValue) {
                        // The view's context is cast to MPBaseScreen, so this row must live inside
                        // such a screen. The picker's display text goes into the box, and its
                        // separate value is what gets reported.
                        MPDialogManager.showTimePicker(tvInput.context as MPBaseScreen) { text, value, _ ->
                            tvInput.text = text
                            listener.onSettingUpdate(itemDM!!, value)
                        }
                    } else if (itemDM?.valueType == MPConfigValueType.TEXT.rawValue
                        || itemDM?.valueType == MPConfigValueType.NUMBER.rawValue
                        || itemDM?.valueType == MPConfigValueType.LARGERTEXT.rawValue
                    ) {
                        // The dialog is prefilled with the current value as a string. The entered
                        // text is shown and reported unchanged, for NUMBER rows as well.
                        MPDialogManager.showEnterTextDialog(
                            1,
                            "SUBMIT",
                            "",
                            itemDM?.value.toString(),
                            "",
                            object : CommonListeners {
                                override fun onItemSelect(position: Int, text: String) {
                                    tvInput.text = text
                                    listener.onSettingUpdate(itemDM!!, text)
                                }
                            })
                    }
                }
            }

        }

        // Draws the row's border with the shared strokeWidth, after the click wiring above.
        addSimpleBorder(MPTheme.borderGrayColor, 0, 0, 0, strokeWidth)
    }

    /**
     * Builds one MPConfigModuleDM per service area and links each back to the current setting
     * through configDM. If the manager returns null, the list stays empty but the dialog still
     * opens. The dialog is skipped only when no item is bound.
     */
    private fun showServiceAreas() {
        val allServiceArea = MPServiceAreaManager.getAllServiceArea()
        val items = ArrayList<MPConfigModuleDM?>()
        allServiceArea?.forEach {
            val itemDM = MPConfigModuleDM()
            itemDM.identifier = it.serviceAreaID
            itemDM.name = it.name.formatName()
            // The this qualifier is needed because the local itemDM shadows the field inside this
            // lambda.
            itemDM.configDM = this.itemDM
            items.add(itemDM)
        }
        itemDM?.let {
            MPDialogManager.showConfigModuleSettingDialog(
                items,
                it,
                context,
                object : CommonListeners {
                    // Closing the dialog needs no handling here.
                    override fun onCloseDialog() {}
                })
        }
    }

    /**
     * Mirrors showServiceAreas for terminals, using terminalID as the identifier and displayName
     * as the label.
     */
    private fun showAllTerminals() {
        val terminalList = MPTerminalManager.getTerminalList()
        val items = ArrayList<MPConfigModuleDM?>()
        terminalList?.forEach {
            val itemDM = MPConfigModuleDM()
            itemDM.identifier = it.terminalID
            itemDM.name = it.displayName.formatName()
            itemDM.configDM = this.itemDM
            items.add(itemDM)
        }
        itemDM?.let {
            MPDialogManager.showConfigModuleSettingDialog(
                items,
                it,
                context,
                object : CommonListeners {
                    override fun onCloseDialog() {}
                })
        }
    }

    /**
     * Places every child with explicit layout params and branches on the visibility left by
     * setDataForView, so it must run after those show and hide calls.
     */
    fun setFrameOfActivityView() {
        val screenWidth: Int = getPhoneWidth()

        // Re Calculate Frame of TITLE View
        tvTitle.measure(0, 0)
        tvDesc.measure(0, 0)
        tvTitle.invalidate()
        tvDesc.invalidate()
        // The title gets 70% of the screen width; for example, a 1080 px screen gives
        // roundToInt(756.0) = 756.
        val titleWidth = (screenWidth * 0.7).roundToInt()
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            titleWidth
        )
        tvTitle.invalidate()
        var x = 0
        switchButton.measure(0, 0)
        switchButton.invalidate()
        // A visible switch sits one medium padding from the right edge. For example, with
        // screenWidth 1080, switch width 120 and padding 24, x = 936. The checkbox is used only
        // when the switch is hidden.
        if (switchButton.visibility == View.VISIBLE) {
            x =
                screenWidth - switchButton.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
        } else if (cbOption.visibility == View.VISIBLE) {
            cbOption.measure(0, 0)
            // The checkbox sits flush with the right edge because no padding is subtracted, and it
            // is placed at top 0 below.
            x = screenWidth - cbOption.measuredWidth
        }
        if (switchButton.visibility == View.VISIBLE) {
            switchButton.layoutParams =
                MPUtility.getConstraintLayoutParam(
                    x,
                    MPUtility.kDefaultInternalMediumPadding(),
                    switchButton.measuredWidth,
                    switchButton.measuredHeight
                )
        }
        if (cbOption.visibility == View.VISIBLE) {
            cbOption.measure(0, 0)
            cbOption.invalidate()
            cbOption.layoutParams =
                MPUtility.getConstraintLayoutParam(
                    x,
                    0,
                    cbOption.measuredWidth
                )
        }
        // The description spans the full width minus both side paddings. When a switch or checkbox
        // is shown, it must stop two paddings left of that control: with x = 936 and padding 24,
        // descWidth = 888.
        var descWidth = screenWidth - (MPUtility.kDefaultInternalMediumPadding() * 2)
        if (switchButton.visibility == View.VISIBLE || cbOption.visibility == View.VISIBLE) {
            descWidth = x - (MPUtility.kDefaultInternalMediumPadding() * 2)
        }
        // Re-measuring with AT_MOST titleWidth gives the wrapped height of the title, and that
        // height starts the vertical stacking.
        tvTitle.measure(
            MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // yAxis stacks rows downward. For example, title height 40, small padding 8 and medium
        // padding 24 put the description top at 72; a description 30 high then moves yAxis to 126
        // for the input or spinner.
        var yAxis = tvTitle.measuredHeight
        if (tvDesc.visibility == View.VISIBLE) {
            yAxis += MPUtility.kDefaultInternalSmallPadding() + MPUtility.kDefaultInternalMediumPadding()
            tvDesc.setLayoutParams(
                MPUtility.getConstraintLayoutParam(
                    MPUtility.kDefaultInternalMediumPadding(),
                    yAxis,
                    descWidth
                )
            )
            tvDesc.measure(
                MeasureSpec.makeMeasureSpec(descWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            yAxis += tvDesc.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        }
        // The input box and the spinner both start at yAxis. setDataForView never shows both, so
        // they do not overlap.
        if (tvInput.visibility == View.VISIBLE) {
            tvInput.setLayoutParams(
                MPUtility.getConstraintLayoutParam(
                    MPUtility.kDefaultInternalMediumPadding(),
                    yAxis,
                    screenWidth - (MPUtility.kDefaultInternalMediumPadding() * 2)
                )
            )
        }
        // The spinner gets a fixed height of 52 dp converted through sizeInDP, regardless of its
        // measured height.
        if (spRole.visibility == View.VISIBLE) {
            spRole.measure(0, 0)
            spRole.invalidate()
            spRole.setLayoutParams(
                MPUtility.getConstraintLayoutParam(
                    MPUtility.kDefaultInternalMediumPadding(), yAxis,
                    screenWidth - (MPUtility.kDefaultInternalMediumPadding() * 2), ctx.sizeInDP(52f)
                )
            )
            // Notifying the adapter redraws its rows after the new layout params are applied.
            val adapter = spRole.adapter
            if (adapter is MPSpinnerAdapter) {
                adapter.notifyDataSetChanged()
            }
        }

        // The arrow is pinned to the right edge and the selected label is placed one padding to
        // its left. For example, screen 1080, icon 40 and padding 24 give iconLeft = 1016; a 200
        // px label then starts at 792.
        if (tvSelected.visibility == View.VISIBLE) {
            ivRightIcon.measure(0, 0)
            val iconLeft: Int =
                screenWidth - ivRightIcon.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
            ivRightIcon.layoutParams =
                MPUtility.getConstraintLayoutParam(
                    screenWidth - ivRightIcon.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                    MPUtility.kDefaultInternalMediumPadding(),
                    ivRightIcon.measuredWidth
                )
            tvSelected.measure(0, 0)
            tvSelected.layoutParams = MPUtility.getConstraintLayoutParam(
                iconLeft - tvSelected.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(), tvSelected.measuredWidth
            )
        }
    }

    /**
     * Rows can be rebound to new items, so every branch sets the visibility of the controls it
     * owns and detaches the previous item's listeners before setting new state.
     */
    fun setDataForView(item: MPSettingsConfigDM) {

        // Service-area and terminal rows show their value in red in the input box, and tapping it
        // opens the selection lists handled by the tvInput click listener.
        if (item.type == MPSettingType.SERVICE_AREA_BASED) {
            tvInput.text = item.value.toString()
            hide(cbOption)
            show(tvInput)
            tvInput.setTextColor(MPTheme.redColor)
            hide(switchButton)
            hide(spRole)
            hide(tvSelected)
            hide(ivRightIcon)
        } else if (item.type == MPSettingType.TERMINAL_BASED) {
            tvInput.text = item.value.toString()
            hide(cbOption)
            show(tvInput)
            tvInput.setTextColor(MPTheme.redColor)
            hide(switchButton)
            hide(spRole)
            hide(tvSelected)
            hide(ivRightIcon)
        } else if (item.type == MPSettingType.CONFIG) {
            when {
                item.valueType == MPConfigValueType.BOOL.rawValue -> {
                    switchButton.tag = "0"
                    switchButton.setOnCheckedChangeListener(null)
                    // The switch is on only when the value is the Int 1; any other value or type
                    // leaves it off.
                    switchButton.isChecked = (item.value as? Int) == 1
                    // Changes are reported from a click listener rather than a checked-change
                    // listener, so setting isChecked above is never reported.
                    switchButton.setSwitchOnClickListener {
                        listener.onSettingUpdate(
                            item, if (switchButton.isChecked) "1" else "0"
                        )
                    }
                    show(switchButton)
                    hide(cbOption)
                    hide(tvInput)
                    hide(spRole)
                }
                item.valueType == MPConfigValueType.CHECKBOX.rawValue -> {
                    cbOption.tag = "0"
                    // Clearing the listener first stops the isChecked assignment below from firing
                    // a listener left by an earlier binding.
                    cbOption.setOnCheckedChangeListener(null)
                    cbOption.isChecked = (item.value as? Int) == 1
                    // Attach the listener only after the initial state is set, so it does not report it
                    cbOption.postDelayed({
                        cbOption.setOnCheckedChangeListener { _, isChecked ->
                            if (cbOption.tag == "1") {
                                listener.onSettingUpdate(item, if (isChecked) "1" else "0")
                            }
                        }
                        cbOption.tag = "1"
                    }, 310L)

                    show(cbOption)
                    hide(switchButton)
                    hide(tvInput)
                    hide(spRole)
                }
                item.valueType == MPConfigValueType.TEXT.rawValue
                        || item.valueType == MPConfigValueType.NUMBER.rawValue
                        || item.valueType == MPConfigValueType.LARGERTEXT.rawValue -> {
                    tvInput.text = item.value.toString()
                    hide(cbOption)
                    show(tvInput)
                    tvInput.setTextColor(MPTheme.darkColor)
                    hide(switchButton)
                    hide(spRole)
                }
                (item.valueType == MPConfigValueType.TIMEPICKER.rawValue) -> {
                    // The raw stored value is turned into display text by getPickerTimeText; the
                    // picker later reports the raw value.
                    tvInput.text = MPUtility.getPickerTimeText(item.value.toString())
                    hide(cbOption)
                    hide(switchButton)
                    hide(spRole)
                    tvInput.setTextColor(MPTheme.darkColor)
                    show(tvInput)
                }
                item.valueType == MPConfigValueType.DROPDOWN.rawValue -> {
                    // The spinner shows each option's key but reports its value. Because options
                    // is mapped from list in the same order, a spinner position indexes
                    // dropDownList directly.
                    val list: List<CBConfigOptions>? = item.dropDownList
                    if (!list.isNullOrEmpty()) {
                        val options = list.map { it.key }
                        spRole.adapter =
                            MPSpinnerAdapter(
                                ctx,
                                options
                            )
                        // The tag is "0" and the listener is null while the initial selection is
                        // applied. The index comes from matching each option's value with the
                        // item's value as a string.
                        spRole.tag = "0"
                        spRole.onItemSelectedListener = null
                        spRole.setSelection(
                            list.indexOfFirst { it.value == item.value.toString() },
                            false
                        )
                        spRole.tag = "1"
                        spRole.onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // This reads the itemDM field, which setDataForView assigns at its
                                // end, so it refers to the same item once binding finishes.
                                if (!itemDM?.dropDownList.isNullOrEmpty() && spRole.tag != "0") {
                                    listener.onSettingUpdate(
                                        itemDM!!,
                                        itemDM?.dropDownList!![position].value
                                    )
                                }
                            }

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
            // No CONFIG control uses the selected label or the arrow, so both are hidden for every
            // CONFIG value type.
            hide(tvSelected)
            hide(ivRightIcon)
        } else {
            // Any other setting type is shown as a navigation row: it shows the selected name with
            // an arrow, and its click is handled at the row level.
            hide(cbOption)
            hide(tvInput)
            hide(spRole)
            hide(switchButton)
            tvSelected.text = item.selectedName
            show(tvSelected)
            show(ivRightIcon)
        }

        tvTitle.text = item.displayName
        // An empty description hides tvDesc, which also removes its space from the vertical
        // stacking in setFrameOfActivityView.
        if (item.desc.isNotEmpty()) {
            tvDesc.text = item.desc
            show(tvDesc)
        } else {
            hide(tvDesc)
        }
        // CONFIG rows are edited through their own controls. Clearing the row click removes a
        // listener that a previous non-CONFIG binding may have left.
        if (item.type != MPSettingType.CONFIG) {
            setOnClickListener {
                listener.onSettingButtonClicked(item.type)
            }
        } else {
            setOnClickListener(null)
        }
        // Layout runs after all visibility changes because it branches on them. itemDM is assigned
        // afterwards, so it is still the previous item while the layout is computed.
        setFrameOfActivityView()
        itemDM = item
    }
}
