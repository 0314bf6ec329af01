/*
 * Collects what the delivery info popup gathers for one order: the delivery date as a number and
 * as text, the zone, the linked customer, the contact's name and phone, and the address parts with
 * place ID and map coordinates. It also holds customer and address IDs, the order ID, whether the
 * customer already exists, and whether to send a text when the order completes.
 */
package com.torsabex.charge.model

import com.google.android.gms.maps.model.LatLng
import com.torsabex.charge.model.cbmodels.CBCustomer

class MPDeliveryEnterInfoPopupDM {

    /**
     * The numeric date defaults to 0.0, and deliveryDateStr holds its text form separately.
     */
    var deliveryDate : Double                          = 0.0
    var deliveryZoneID: String?                        = null
    var customerObj : CBCustomer?                      = null

    var phoneNumber : String                        = ""
    var firstName: String                           = ""
    var lastName: String                            = ""
    var street: String                              = ""
    var addressLine2: String                        = ""
    var landMark: String                            = ""
    var zipCode:String                              = ""
    var city: String                                = ""
    var state: String                               = ""
    var placeID: String                             = ""
    var customerID:String                           = ""
    var addressID: String                           = ""
    var coordinates: LatLng                         = LatLng(0.0, 0.0)
    var customerAlreadyExist:Boolean                = false
    var deliveryDateStr: String                     = ""
    var sendTextOnOrderComplete                     = false
    var orderID: String                             = ""

}
