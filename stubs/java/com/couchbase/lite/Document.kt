// Stand-in for the Couchbase Lite Android library (outside code no registry serves): not the vendor's code.
// Only the classes and members this app calls, written from its callers. Documents and arrays.
package com.couchbase.lite

import java.util.UUID

/** A read copy of a stored document. */
open class Document internal constructor(val id: String, internal val props: HashMap<String, Any?>) {
    val count: Int get() = props.size
    val keys: List<String> get() = ArrayList(props.keys)

    operator fun contains(key: String): Boolean = props.containsKey(key)
    open fun getValue(key: String): Any? = props[key]
    fun getString(key: String): String? = props[key] as? String
    fun getInt(key: String): Int = (props[key] as? Number)?.toInt() ?: 0
    fun getLong(key: String): Long = (props[key] as? Number)?.toLong() ?: 0L
    fun getDouble(key: String): Double = (props[key] as? Number)?.toDouble() ?: 0.0
    fun getBoolean(key: String): Boolean = when (val v = props[key]) {
        is Boolean -> v
        is Number -> v.toDouble() != 0.0
        else -> false
    }

    /** The array under key, backed by this document: changes through it are part of the document. */
    open fun getArray(key: String): MutableArray? {
        @Suppress("UNCHECKED_CAST")
        val list = when (val v = props[key]) {
            is ArrayList<*> -> v as ArrayList<Any?>
            is List<*> -> ArrayList<Any?>(v).also { props[key] = it }
            else -> return null
        }
        return MutableArray(list)
    }

    /** A deep copy of the properties (nested maps HashMap, arrays ArrayList); the caller may change it. */
    fun toMap(): MutableMap<String, Any?> = Json.props(props)

    fun toMutable(): MutableDocument = MutableDocument(id, Json.props(props))
}

class MutableDocument internal constructor(id: String, props: HashMap<String, Any?>) : Document(id, props) {
    internal var saved = false

    constructor() : this(UUID.randomUUID().toString(), HashMap())
    constructor(id: String?) : this(id ?: UUID.randomUUID().toString(), HashMap())

    /** Replaces all properties with a copy of data. */
    fun setData(data: Map<String, Any?>): MutableDocument = apply {
        props.clear()
        props.putAll(Json.props(data))
    }

    fun setValue(key: String, value: Any?): MutableDocument = apply { props[key] = Json.copy(value) }
    fun setString(key: String, value: String?): MutableDocument = setValue(key, value)
    fun setInt(key: String, value: Int): MutableDocument = setValue(key, value)
    fun setLong(key: String, value: Long): MutableDocument = setValue(key, value)
    fun setDouble(key: String, value: Double): MutableDocument = setValue(key, value)
    fun setBoolean(key: String, value: Boolean): MutableDocument = setValue(key, value)
    fun remove(key: String): MutableDocument = apply { props.remove(key) }
}

/** A live view of an array inside a document. */
class MutableArray internal constructor(internal val list: ArrayList<Any?>) {
    constructor() : this(ArrayList())

    val count: Int get() = list.size
    fun getValue(index: Int): Any? = list[index]
    fun getString(index: Int): String? = list[index] as? String
    fun setValue(index: Int, value: Any?): MutableArray = apply { list[index] = Json.copy(value) }
    fun addValue(value: Any?): MutableArray = apply { list.add(Json.copy(value)) }
    fun addString(value: String?): MutableArray = addValue(value)
    fun remove(index: Int): MutableArray = apply { list.removeAt(index) }
    fun toList(): List<Any?> = Json.copy(list) as List<Any?>
    fun toMutableList(): MutableList<Any?> = Json.copy(list) as ArrayList<Any?>
}
