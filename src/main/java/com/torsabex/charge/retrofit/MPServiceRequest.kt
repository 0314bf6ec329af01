package com.torsabex.charge.retrofit

import java.util.ArrayList
import java.util.HashMap

class MPServiceRequest {

    /**
     * Both maps start empty, while requestString and aryParams stay null until set.
     */
    var requestParams = HashMap<String, Any>()

    var requestHeaders = HashMap<String, Any>()

    var requestString: String? = null

    var aryParams: ArrayList<HashMap<String, Any>>? = null

    var serviceURl: String = ""

    var pathUrl: String = ""

    var userDefinedData: String = ""

    var timeoutInterval: Long = 60

    var isLastTransaction = false

}
