/*
 * Mutable holder for a report date range, kept as numbers, strings and optional Calendars, plus
 * employee and role IDs.
 */
package com.torsabex.charge.model

import java.util.Calendar

data class MPReportDateViewDM(
    var startDate: Double = 0.0,
    var endDate: Double = 0.0,
    var startDateStr: String = "",
    var endDateStr: String = "",
    var isEmpBased: Boolean = false,
    var calendarStart: Calendar? = null,
    var calendarEnd: Calendar? = null,
    var empID:String = "",
    var roleID:String = ""
)
