/*
 * Collects the parts of one service call: body parameters, headers, an optional raw string, a list
 * of parameter maps, URLs, user data, a timeout and a last-transaction flag. All of these are
 * mutable and start with defaults.
 */
package com.torsabex.charge.retrofit

import java.util.ArrayList
import java.util.HashMap

class MPServiceRequest {

    /**
     * The JVM getter is renamed so the explicit getRequestParams() below does not clash with it.
     * The same is done for pathUrl.
     */
    @get:JvmName("requestParamsValue")
    var requestParams = HashMap<String, Any>()

    var requestHeaders = HashMap<String, Any>()

    var requestString: String? = null

    /**
     * The JVM setter is renamed so the name setAryParams stays free for the method that accepts
     * maps whose values may be null.
     */
    @set:JvmName("aryParamsValue")
    var aryParams: ArrayList<HashMap<String, Any>>? = null

    var serviceURl: String = ""

    @get:JvmName("pathUrlValue")
    var pathUrl: String = ""

    var userDefinedData: String = ""

    var timeoutInterval: Long = 60

    var isLastTransaction = false

    /**
     * setAryParams casts without copying, so the caller's own list object is stored.
     */
    fun getRequestParams(): HashMap<String, Any> = requestParams
    /** The Magensa builders give maps with nullable or non-null values; both go out as the same JSON. */
    @Suppress("UNCHECKED_CAST")
    fun setAryParams(params: ArrayList<out HashMap<String, out Any?>>?) { aryParams = params as ArrayList<HashMap<String, Any>>? }
    fun getPathUrl(): String = pathUrl

}
