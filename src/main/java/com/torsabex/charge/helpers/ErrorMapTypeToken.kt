/*
 * Gson type token that captures Map<String, Any> so Gson keeps the generic type.
 */
package com.torsabex.charge.helpers

import com.google.gson.reflect.TypeToken

class ErrorMapTypeToken : TypeToken<Map<String, Any>>()
