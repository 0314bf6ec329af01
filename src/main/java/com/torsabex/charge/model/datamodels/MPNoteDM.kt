/*
 * Note entry holding only a name, empty until set.
 */
package com.torsabex.charge.model.datamodels

class MPNoteDM {

    var name = ""

}
