/*
 * Holds the fields of one socket message: where it came from, where it is going, its integer body
 * type and its text body.
 */
package com.torsabex.charge.managers.socketmanager

class MPSocketDataBody {

    var bodyID:String? = null
    var sourceTID:String? = null
    var sourceType:String? = null
    var triggerType:String? = null
    var bodyType:Int? = null
    var  bodyString:String? = null


    var destiType:String? = null
    var destiDeviceID:String? = null
    var appType:String? = null
    var sourceDeviceID:String? = null

}
