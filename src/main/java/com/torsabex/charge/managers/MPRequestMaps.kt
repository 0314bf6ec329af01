package com.torsabex.charge.managers

/**
 * Request bodies are built with optional values; MPServiceRequest and the Retrofit calls take
 * maps without nulls, so a key whose value is null is left out of the request.
 */
internal fun Map<String, Any?>.withoutNulls(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    for ((key, value) in this) if (value != null) map[key] = value
    return map
}
