/*
 * Gson type token capturing Map<String, Any> for parsing JSON objects into string-keyed maps.
 */
package com.torsabex.charge.helpers

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, Any>>()
