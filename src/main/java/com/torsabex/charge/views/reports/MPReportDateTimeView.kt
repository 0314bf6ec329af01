/*
 * A dialog body for picking a report's start and end date, with a time too unless showTimePicker
 * is false. The report models handed in are copied, each picker result is checked against the
 * current moment and written into those copies, and the chosen text is shown in the matching
 * field. Go hands the copies to the listener; Cancel and the top bar go through listenersTopBar.
 * setDataForUi must be called before the user taps a field, and setFrameOfActivityView must be
 * called once this view's layoutParams carry a concrete width.
 */
package com.torsabex.charge.views.reports

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import com.torsabex.charge.utils.MPTheme
import java.util.Calendar

/**
 * showTimePicker decides both whether a time dialog follows the date dialog and whether the stored
 * strings include hh:mm a; listener receives the edited copies only when Go is tapped.
 */
class MPReportDateTimeView(
    private val ctx: Context,
    private val showTimePicker: Boolean = true,
    private val listener: (currentObject: MPReportDateViewDM, currentObjectParent: MPReportScreenVCDM) -> Unit,
    private val listenersTopBar: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) : MPBaseView(ctx) {


    /**
     * Both hold copies made in setDataForUi and stay null until it runs; every picker callback
     * writes into these copies, not into the caller's objects.
     */
    private var currentObject: MPReportDateViewDM? = null
    private var currentObjectParent: MPReportScreenVCDM? = null
    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var tvStartTime: MaterialTextView
    private lateinit var tvEndTime: MaterialTextView
    private lateinit var btnCancel: MaterialButton
    private lateinit var btnGo: MaterialButton
    private lateinit var ivStart: MaterialTextView
    private lateinit var ivEnd: MaterialTextView
    /**
     * A one-pixel-style divider drawn under the top bar; it is only coloured and positioned, never
     * given content.
     */
    private val vmSeparator: MPBaseView = MPBaseView(ctx)

    init {
        this.initializeAllView()
    }

    /**
     * Children are added in a fixed order, so each icon label is added after its date field and
     * draws over the field's right end where setFrameOfActivityView places it.
     */
    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, listenersTopBar)
        this.addView(vwTopBar)
        tvStartTime = MaterialTextView(ctx)
        this.addView(tvStartTime)
        this.addView(vmSeparator)
        tvEndTime = MaterialTextView(ctx)
        this.addView(tvEndTime)
        ivStart = MaterialTextView(ctx)
        this.addView(ivStart)
        ivEnd = MaterialTextView(ctx)
        this.addView(ivEnd)
        btnCancel = MaterialButton(ctx)
        this.addView(btnCancel)
        btnGo = MaterialButton(ctx)
        this.addView(btnGo)
        this.setBackgroundColor(MPTheme.whiteColor)
        designActivityView()
    }

    private fun designActivityView() {
        this.setBackgroundColor(MPTheme.whiteColor)
        vwTopBar.setTitleForHeader(localizedString(R.string.select_date))
        tvStartTime.setCustomTextSize(R.dimen._14ssp)
        tvStartTime.setTextColor(MPTheme.darkColor)
        tvStartTime.setTypeface(MPTheme.mediumFont)
        tvStartTime.setPadding(
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding()
        )
        // A thin uniform border with small rounded corners makes each white date field read as an
        // input box on the white background.
        tvStartTime.addBorderWithBg(
            MPTheme.borderGrayColor2,
            MPTheme.whiteColor,
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._3sdp)
        )
        tvEndTime.setCustomTextSize(R.dimen._14ssp)
        tvEndTime.setTextColor(MPTheme.darkColor)
        tvEndTime.setTypeface(MPTheme.mediumFont)
        tvEndTime.setPadding(
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding()
        )
        tvEndTime.addBorderWithBg(
            MPTheme.borderGrayColor2,
            MPTheme.whiteColor,
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._1sdp).toInt(),
            customSizeDimens(R.dimen._3sdp)
        )
        // The calendar icons are text views whose glyph comes from the icon font, so their size is
        // set through text size rather than image dimensions.
        ivStart.setCustomTextSize(R.dimen._20ssp)
        ivStart.setTextColor(MPTheme.primaryColor)
        ivStart.setTypeface(MPTheme.fontIcon)
        ivStart.setText(localizedString(R.string.icon_date))
        ivEnd.setCustomTextSize(R.dimen._20ssp)
        ivEnd.setTextColor(MPTheme.primaryColor)
        ivEnd.setTypeface(MPTheme.fontIcon)
        ivEnd.setText(localizedString(R.string.icon_date))
        btnCancel.setCustomTextSize(R.dimen._15ssp)
        // Zeroing the Material insets keeps the measured button height equal to text plus the
        // small vertical padding, which setFrameOfActivityView uses directly.
        btnCancel.insetTop = 0
        btnCancel.insetBottom = 0
        btnCancel.setPadding(0, MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding())
        btnCancel.setTextColor(MPTheme.darkGrayColor)
        btnCancel.setTypeface(MPTheme.mediumFont)
        btnCancel.setText(resources.getString(R.string.cancel))
        btnCancel.setCornerRadius(customSizeDimens(R.dimen._4sdp).toInt())
        btnCancel.strokeColor = ColorStateList.valueOf(MPTheme.borderGrayColor2)
        btnCancel.isAllCaps = false
        btnCancel.strokeWidth = customSizeDimens(R.dimen._1sdp).toInt()
        btnCancel.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        // Cancel does not close anything itself; it relies on the same close callback the top bar
        // uses.
        btnCancel.setOnClickListener {
            listenersTopBar.onCloseDialog()
        }
        btnGo.setCustomTextSize(R.dimen._15ssp)
        btnGo.insetTop = 0
        btnGo.insetBottom = 0
        btnGo.setTextColor(MPTheme.whiteColor)
        btnGo.setTypeface(MPTheme.mediumFont)
        btnGo.setText(resources.getString(R.string.go))
        btnCancel.setPadding(0, MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding())
        btnGo.setCornerRadius(customSizeDimens(R.dimen._4sdp).toInt())
        btnGo.isAllCaps = false
        btnGo.backgroundTintList = ColorStateList.valueOf(MPTheme.primaryColor)
        // Read into locals so the null check and the call see the same references; if setDataForUi
        // never ran, tapping Go does nothing.
        btnGo.setOnClickListener {
            val mCurrentObject = currentObject
            val mCurrentObjectParent = currentObjectParent
            if (mCurrentObject != null && mCurrentObjectParent != null)
                listener(mCurrentObject,mCurrentObjectParent)
        }
        btnGo.setPadding(0, MPUtility.kDefaultInternalSmallPadding(), 0, MPUtility.kDefaultInternalSmallPadding())
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())
        // Start flow: date dialog, then optionally a time dialog, then validation and storage;
        // each branch below repeats the same store step with a different format or extra check.
        tvStartTime.setOnClickListener {
            MPDialogManager.showDatePickerPrevious(ctx) { _, calDate ->
                if (this.showTimePicker) {
                    // The time picker's hour, minute and second are copied onto the picked date,
                    // so calDate ends up as the full chosen moment.
                    MPDialogManager.showTimePicker(ctx) { _, _, calTime ->
                        calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY))
                        calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE))
                        calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND))
                        // Locations with OS active may only look back a limited number of days
                        if (MPLocationManager.locationObject?.oSActive == 1) {
                            // Example: with a day limit of 7, mCalendar is now minus 7 days, so a
                            // start picked 8 days ago shows the message and nothing is stored,
                            // while one picked 6 days ago falls through to the future check.
                            val mCalendar = MPUtility.getLocalCalender()
                            mCalendar.add(Calendar.DATE, -CBConstants.orderSummaryDaysLimit)
                            if (calDate.timeInMillis < mCalendar.timeInMillis) {
                                MPDialogManager.showSmallMessageDialog(
                                    message = "You will not be able to see data beyond " + CBConstants.orderSummaryDaysLimit
                                            + " days in POS please go to the backend to access data exceeding "
                                            + CBConstants.orderSummaryDaysLimit + " days."
                                )
                            } else {
                                // Only moments strictly before now are accepted; a start a minute
                                // in the future shows the toast and leaves the previous value in
                                // place.
                                if (calDate.timeInMillis < Calendar.getInstance().timeInMillis) {
                                    currentObject?.calendarStart = calDate
                                    val calendarStart = currentObject?.calendarStart
                                    // Formatting uses the location's timezone, not the device
                                    // zone. The !! requires currentObject to be non-null, so
                                    // setDataForUi must have run before the field is tapped.
                                    val startDateStr = MPUtility.getDateTimeByFormatExact(
                                        calendarStart?.timeInMillis!!.toDouble(),
                                        "MM-dd-yyyy hh:mm a",
                                        MPLocationManager.locationObject?.timezone
                                    )
                                    // startDate keeps the raw epoch milliseconds as a Double
                                    // alongside the formatted string, so both stay in step.
                                    currentObject?.startDate = currentObject?.calendarStart?.timeInMillis!!.toDouble()
                                    currentObject?.startDateStr = startDateStr
                                    // The parent copy's dateModel is pointed at the same edited
                                    // copy, so the pair given to the listener on Go agree with
                                    // each other.
                                    currentObjectParent?.dateModel = currentObject
                                    tvStartTime.setText(currentObject?.startDateStr)
                                } else {
                                    QMessage.showToast(localizedString(R.string.date_cannot_be_greater_than_current_date))
                                }
                            }
                        } else {
                            // Without the day-limit condition only the future check applies, so
                            // any past start is stored with date and time.
                            if (calDate.timeInMillis < Calendar.getInstance().timeInMillis) {
                                currentObject?.calendarStart = calDate
                                val calendarStart = currentObject?.calendarStart
                                val startDateStr = MPUtility.getDateTimeByFormatExact(
                                    calendarStart?.timeInMillis!!.toDouble(),
                                    "MM-dd-yyyy hh:mm a",
                                    MPLocationManager.locationObject?.timezone
                                )
                                currentObject?.startDate = currentObject?.calendarStart?.timeInMillis!!.toDouble()
                                currentObject?.startDateStr = startDateStr
                                currentObjectParent?.dateModel = currentObject
                                tvStartTime.setText(currentObject?.startDateStr)
                            } else {
                                QMessage.showToast(localizedString(R.string.date_cannot_be_greater_than_current_date))
                            }
                        }
                    }
                } else {
                    // Date-only mode stores the moment the date dialog returned and formats it
                    // without a time part.
                    if (calDate.timeInMillis < Calendar.getInstance().timeInMillis) {
                        currentObject?.calendarStart = calDate
                        val calendarStart = currentObject?.calendarStart
                        val startDateStr = MPUtility.getDateTimeByFormatExact(
                            calendarStart?.timeInMillis!!.toDouble(),
                            "MM-dd-yyyy",
                            MPLocationManager.locationObject?.timezone
                        )
                        currentObject?.startDate = currentObject?.calendarStart?.timeInMillis!!.toDouble()
                        currentObject?.startDateStr = startDateStr
                        currentObjectParent?.dateModel = currentObject
                        tvStartTime.setText(currentObject?.startDateStr)
                    } else {
                        QMessage.showToast(localizedString(R.string.date_cannot_be_greater_than_current_date))
                    }
                }
            }
        }
        // End flow mirrors the start flow but has no day-limit check and does not compare the end
        // against the chosen start.
        tvEndTime.setOnClickListener {
            MPDialogManager.showDatePickerPrevious(ctx) { _, calDate ->
                if (this.showTimePicker) {
                    MPDialogManager.showTimePicker(ctx) { _, _, calTime ->
                        calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY))
                        calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE))
                        calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND))
                        if (calDate.timeInMillis < Calendar.getInstance().timeInMillis) {
                            currentObject?.calendarEnd = calDate
                            val calendarEnd = currentObject?.calendarEnd
                            val endDateStr = MPUtility.getDateTimeByFormatExact(
                                calendarEnd?.timeInMillis!!.toDouble(),
                                "MM-dd-yyyy hh:mm a",
                                MPLocationManager.locationObject?.timezone
                            )
                            currentObject?.calendarEnd!!
                            // endDate holds the epoch milliseconds as a Double, matching how
                            // startDate is stored.
                            currentObject?.endDate = currentObject?.calendarEnd!!.timeInMillis.toDouble()
                            currentObject?.endDateStr = endDateStr
                            currentObjectParent?.dateModel = currentObject
                            tvEndTime.setText(currentObject?.endDateStr)
                        } else {
                            QMessage.showToast(localizedString(R.string.date_cannot_be_greater_than_current_date))
                        }
                    }
                } else {
                    if (calDate.timeInMillis < Calendar.getInstance().timeInMillis) {
                        currentObject?.calendarEnd = calDate
                        val calendarEnd = currentObject?.calendarEnd
                        val endDateStr = MPUtility.getDateTimeByFormatExact(
                            calendarEnd?.timeInMillis!!.toDouble(),
                            "MM-dd-yyyy",
                            MPLocationManager.locationObject?.timezone
                        )
                        currentObject?.calendarEnd!!
                        currentObject?.endDate = currentObject?.calendarEnd!!.timeInMillis.toDouble()
                        currentObject?.endDateStr = endDateStr
                        currentObjectParent?.dateModel = currentObject
                        tvEndTime.setText(currentObject?.endDateStr)
                    } else {
                        QMessage.showToast(localizedString(R.string.date_cannot_be_greater_than_current_date))
                    }
                }
            }
        }
        // The divider's colour matches the field borders; its height comes from
        // setFrameOfActivityView.
        vmSeparator.setBackgroundColor(MPTheme.borderGrayColor2)
    }

    /**
     * Places children with absolute constraint params from top to bottom, growing mTop as it goes;
     * it reads this.layoutParams.width, so it needs a concrete width set beforehand.
     */
    fun setFrameOfActivityView() {
        val mWidth = this.layoutParams.width
        vwTopBar.setLayoutParams(MPUtility.getConstraintLayoutParam(0, 0, mWidth, vwTopBar.getRequiredHeight()))
        vwTopBar.setFrameOfView()
        // mTop starts right below the top bar; the divider sits there and the first field begins
        // one divider height plus medium padding lower.
        var mTop = 0 + vwTopBar.getRequiredHeight()
        vmSeparator.setLayoutParams(MPUtility.getConstraintLayoutParam(0, mTop, mWidth, customSizeDimens(R.dimen._1sdp).toInt()))
        mTop += customSizeDimens(R.dimen._1sdp).toInt() + MPUtility.kDefaultInternalMediumPadding()
        val kPadding = MPUtility.kDefaultInternalMediumPadding()
        // measure(0, 0) passes an unspecified spec, so the measured height is just what the text
        // and padding need.
        tvStartTime.measure(0, 0)
        // The field spans from padding p to mWidth minus p, leaving equal margins on both sides.
        tvStartTime.setLayoutParams(MPUtility.getConstraintLayoutParam(kPadding, mTop, mWidth - MPUtility.kDefaultInternalMediumPadding() * 2, tvStartTime.measuredHeight))
        ivStart.measure(0, 0)
        // Example: mWidth 400, p 16 and icon width 30 give left 354, so the icon's right edge
        // lands at 384, the field's right edge, and it is centred vertically on that field.
        var mLeft = mWidth - ivStart.measuredWidth - MPUtility.kDefaultInternalMediumPadding() * 2
        ivStart.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                mLeft, MPUtility.centerOriginByViewV(tvStartTime, ivStart), ivStart.measuredWidth, ivStart
                    .measuredHeight
            )
        )
        // Only small padding separates the two fields, while medium padding follows the end field
        // before the buttons.
        mTop += MPUtility.kDefaultInternalSmallPadding() + tvStartTime.measuredHeight
        tvEndTime.measure(0, 0)
        tvEndTime.setLayoutParams(MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), mTop, mWidth - MPUtility.kDefaultInternalMediumPadding() * 2, tvEndTime.measuredHeight))
        ivEnd.measure(0, 0)
        // Same right-aligned placement as the start icon, recomputed from the end icon's own
        // measured width.
        mLeft = mWidth - ivEnd.measuredWidth - MPUtility.kDefaultInternalMediumPadding() * 2
        ivEnd.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                mLeft,
                MPUtility.centerOriginByViewV(tvEndTime, ivEnd),
                ivEnd.measuredWidth,
                ivEnd.measuredHeight
            )
        )
        mTop += MPUtility.kDefaultInternalMediumPadding() + tvEndTime.measuredHeight
        // Three paddings (left, middle gap, right) are removed before halving. Example: mWidth 400
        // and p 16 give (400 - 48) / 2 = 176, Cancel at 16 to 192 and Go at 208 to 384.
        val mButtonWidth = (mWidth - MPUtility.kDefaultInternalMediumPadding() * 3) / 2
        btnCancel.measure(0, 0)
        // Each button's height comes from its own measurement, so both stay at text plus the small
        // vertical padding.
        btnCancel.setLayoutParams(MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), mTop, mButtonWidth, btnCancel.measuredHeight))
        mLeft = mButtonWidth + MPUtility.kDefaultInternalMediumPadding() * 2
        btnGo.measure(0, 0)
        btnGo.setLayoutParams(MPUtility.getConstraintLayoutParam(mLeft, mTop, mButtonWidth, btnGo.measuredHeight))
    }

    /**
     * Data-class copies keep edits away from the caller's objects until Go; the copies are
     * shallow, so nested objects are still shared. The fields show the incoming strings as they
     * are.
     */
    fun setDataForUi(currentObject: MPReportDateViewDM, currentObjectParent: MPReportScreenVCDM) {
        this.currentObject = currentObject.copy()
        this.currentObjectParent = currentObjectParent.copy()
        tvStartTime.setText(currentObject.startDateStr)
        tvEndTime.setText(currentObject.endDateStr)
    }


}
