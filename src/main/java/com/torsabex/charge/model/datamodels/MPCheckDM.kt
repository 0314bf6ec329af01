/*
 * Holds one check's id, label text, position and optional background color.
 */
package com.torsabex.charge.model.datamodels

class MPCheckDM {
    var checkID         :   String  = ""
    var text            :   String  = ""
    var position        :   Int     = 0
    var bgColor         :   Int?    = null
}
