/*
 * Loads one customer's notes at the current location after showing the loader on the main thread.
 * Each note becomes a display model with a date, a time, a formatted employee name and a
 * two-colour relative-time label. The finished list goes to the callback on the main thread.
 */
package com.torsabex.charge.managers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPCustomerNoteDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCustomerNotesForCustomerID(customerID: String, completionHandler: (ArrayList<MPCustomerNoteDM>) -> (Unit)) {


    withContext(Dispatchers.Main) {
        QMessage.showLoader("Loading customers...")
    }


    val cbNotesArray = CouchbaseDBHelper.getCustomerNotesForCustomerID(customerID, MPLocationManager.getLocationID())

    val notesArray = ArrayList<MPCustomerNoteDM>()

    for (cbNote in cbNotesArray) {

        val customerNote = MPCustomerNoteDM()
        customerNote.noteID = cbNote.noteID
        // A missing dateCreated falls back to 0.0 for the date, the time and the relative label
        // alike. The timezone is passed as null when no location object is loaded.
        customerNote.dateTxt = MPUtility.getDateOnly(cbNote.dateCreated ?: 0.0, MPLocationManager.getLocationObject()?.timezone)
        customerNote.timeTxt = MPUtility.getHourMinuteTime(cbNote.dateCreated ?: 0.0, MPLocationManager.getLocationObject()?.timezone)
        customerNote.title = cbNote.title
        customerNote.description = cbNote.description
        customerNote.empName = formatName(cbNote.empName)

        val date = cbNote.dateCreated ?: 0.0
        // The timestamp is truncated to Long first. A null result becomes an empty string, which
        // leaves only the prefix.
        val timeAgo = MPUtility.getTimeAgo(date.toLong()) ?: ""
        val created = localizedString(R.string.created)+ ": "
        val completeString = (created+timeAgo)
        val spanColorString = SpannableString(completeString)
        val black = (ForegroundColorSpan(MPTheme.darkGrayColor2))
        // The colours split at the prefix length: with a 9-character prefix and a 6-character
        // suffix, [0,9) gets darkGrayColor2 and [9,15) gets primaryColor.
        spanColorString.setSpan(black, 0, created.count(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val red = (ForegroundColorSpan(MPTheme.primaryColor))
        spanColorString.setSpan(red, created.count(), completeString.count(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        customerNote.createdDateTxt = spanColorString

        notesArray.add(customerNote)
    }


    // The callback is invoked on the main thread, matching loadAllCustomers.
    withContext(Dispatchers.Main) {
        completionHandler(notesArray)
    }


}
