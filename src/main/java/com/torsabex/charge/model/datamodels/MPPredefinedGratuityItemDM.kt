/*
 * Predefined gratuity entry holding only an id and a name.
 */
package com.torsabex.charge.model.datamodels

class MPPredefinedGratuityItemDM {

    var id = ""
    var name = ""
}
