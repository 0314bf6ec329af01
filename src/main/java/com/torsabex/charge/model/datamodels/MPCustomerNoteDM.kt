/*
 * Holds one customer note, with the created date and the note body kept as Android styled
 * spannable text beside plain strings; the three Int? flags start at 0, not null.
 */
package com.torsabex.charge.model.datamodels

import android.text.SpannableString
import android.text.SpannableStringBuilder

class MPCustomerNoteDM {
    var title : String = ""
    var empName : String = ""
    var createdDateTxt : SpannableString? = null
    var dateTxt : String = ""
    var timeTxt : String = ""
    var description : String = ""
    var noteID : String = ""
    var addToOrder : Int? = 0
    var isForPrint : Int? = 0
    var isLookup : Int? = 0
    var note : SpannableStringBuilder? = null
}
