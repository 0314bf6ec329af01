/*
 * Gson type token for reading JSON into a list of string-keyed maps.
 */
package com.torsabex.charge.helpers

import com.google.gson.reflect.TypeToken

class ArrayHashMapTypeToken: TypeToken<ArrayList<HashMap<String, Any?>>>()
