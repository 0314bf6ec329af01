package com.torsabex.charge.helpers.payment

/**
 * Text of any value for debug messages: "nil" for null, otherwise its toString, so a message can
 * be built from a reader result of any type.
 */
object RACSafeObject {

    fun natural(value: Any?): String = value?.toString() ?: "nil"
}
