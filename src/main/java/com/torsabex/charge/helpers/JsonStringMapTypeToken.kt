/*
 * Gson type token for deserializing a JSON object as Map<String, Any>.
 */
package com.torsabex.charge.helpers

import com.google.gson.reflect.TypeToken

class JsonStringMapTypeToken: TypeToken<Map<String, Any>>()
