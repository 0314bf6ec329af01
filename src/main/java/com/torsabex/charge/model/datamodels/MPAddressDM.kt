/*
 * Holds one address as nullable text fields, a default flag and an identifier; being a data class,
 * equals, hashCode and copy cover every constructor field.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.MPUtility

/**
 * identifier is read from MPUtility.uniqueUuid whenever a caller omits it, and it takes part in
 * equality.
 */
data class MPAddressDM (
    var address1            : String?   = null,
    var address2            : String?   = null,
    var state               : String?   = null,
    var city                : String?   = null,
    var zipcode             : String?   = null,
    var type                : String?   = null,
    var isDefault           : Boolean   = false,
    var country             : String?   = null,
    var latitude            : String?   = null,
    var longitude           : String?   = null,
    var addressID           : String?   = null,
    var deliveryZoneID      : String?   = null,
    var identifier          : String    = MPUtility.uniqueUuid
)
