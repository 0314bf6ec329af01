/*
 * Handles a date-range pick from a bottom sheet: it dismisses the sheet, stores the chosen range
 * and its parent on the fragment, snaps both ends to the report start time, then runs the supplied
 * callback.
 */
package com.torsabex.charge.views.customerdetails

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import java.util.Calendar

class DateTimeViewCallback(
    private val dialog: BottomSheetDialog,
    private val fragment: CustomerDetailsFragment,
    private val callback: () -> Unit
) :
    (MPReportDateViewDM, MPReportScreenVCDM) -> Unit {
    override fun invoke(cObj: MPReportDateViewDM, cPObj: MPReportScreenVCDM) {
        dialog.dismiss()
        fragment.currentObject = cObj
        fragment.currentObjectParent = cPObj
        // Either null calendar throws here, after the dialog is dismissed and the current objects
        // are already set.
        fragment.calendarStart = cObj.calendarStart!!
        fragment.calendarEnd = cObj.calendarEnd!!
        fragment.calendarStart[Calendar.HOUR_OF_DAY] =
            MPCommonFunctions.reportStartHour
        fragment.calendarStart[Calendar.MINUTE] =
            MPCommonFunctions.reportStartMinute
        fragment.calendarStart[Calendar.SECOND] = 0
        // The end takes the start hour and minute too, so the range covers whole report days from
        // that time.
        fragment.calendarEnd[Calendar.HOUR_OF_DAY] =
            MPCommonFunctions.reportStartHour
        fragment.calendarEnd[Calendar.MINUTE] =
            MPCommonFunctions.reportStartMinute
        fragment.calendarEnd[Calendar.SECOND] = 0
        if (fragment.calendarEnd[Calendar.DAY_OF_MONTH] == fragment.calendarStart[Calendar.DAY_OF_MONTH]
            && fragment.calendarEnd[Calendar.MONTH] == fragment.calendarStart[Calendar.MONTH] && fragment.calendarEnd[Calendar.YEAR] == fragment.calendarStart[Calendar.YEAR]
        ) {
            // Equal times on one day would give an empty range, so a pick of only the 5th becomes
            // the 5th to the 6th.
            fragment.calendarEnd.add(Calendar.DAY_OF_MONTH, 1)
        }

        callback.invoke()
    }
}
