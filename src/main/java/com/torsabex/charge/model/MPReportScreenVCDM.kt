/*
 * Bundles report date settings, the response HTML and a layout association; every field is
 * nullable.
 */
package com.torsabex.charge.model

import com.torsabex.charge.model.cbmodels.CBReportLayoutAssoc

data class MPReportScreenVCDM(
    var dateModel: MPReportDateViewDM? = null,
    var responseHTML: String? = null,
    var layoutAsso: CBReportLayoutAssoc? = null,
)
