// Stand-in for the Couchbase Lite Android library (outside code no registry serves): not the vendor's code.
// Only the classes and members this app calls, written from its callers. A document store kept in files:
// one folder per database name under the app's files directory, one JSON file per document.
package com.couchbase.lite

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/** Converts between stored values (String, Number, Boolean, Map, List) and JSON; deep copies on the way. */
internal object Json {
    private val gson = GsonBuilder().serializeNulls().create()

    fun copy(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Int, is Long, is Double -> value
        is Float -> value.toDouble()
        is Short -> value.toInt()
        is Byte -> value.toInt()
        is Number -> value.toDouble()
        is MutableArray -> copy(value.list)
        is Map<*, *> -> HashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = copy(v) } }
        is kotlin.collections.Collection<*> -> ArrayList<Any?>().also { l -> value.forEach { l.add(copy(it)) } }
        is Array<*> -> ArrayList<Any?>().also { l -> value.forEach { l.add(copy(it)) } }
        is Enum<*> -> value.name
        is CharSequence -> value.toString()
        else -> fromElement(gson.toJsonTree(value))
    }

    fun toElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject().also { o -> value.forEach { (k, v) -> o.add(k.toString(), toElement(v)) } }
        is List<*> -> JsonArray().also { a -> value.forEach { a.add(toElement(it)) } }
        else -> toElement(copy(value))
    }

    /** Numbers written without '.'/exponent come back as Int (or Long), the others as Double. */
    fun fromElement(e: JsonElement?): Any? = when {
        e == null || e.isJsonNull -> null
        e.isJsonObject -> HashMap<String, Any?>().also { m -> e.asJsonObject.entrySet().forEach { (k, v) -> m[k] = fromElement(v) } }
        e.isJsonArray -> ArrayList<Any?>().also { l -> e.asJsonArray.forEach { l.add(fromElement(it)) } }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> {
            val s = e.asString
            if (s.contains('.') || s.contains('e') || s.contains('E')) s.toDouble()
            else s.toLongOrNull()?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it } ?: s.toDouble()
        }
        else -> e.asString
    }

    fun write(value: Any?): String = gson.toJson(toElement(value))
    fun read(text: String): Any? = fromElement(JsonParser.parseString(text))

    @Suppress("UNCHECKED_CAST")
    fun props(value: Any?): HashMap<String, Any?> = (copy(value) as? HashMap<String, Any?>) ?: HashMap()
}

/**
 * The shared state of one database folder; every Database object opened on the same name uses it.
 * seq counts local changes; a document's seq is that of its last local change (0 when it came from a pull),
 * which is what a push replicator sends. Deleted documents stay as tombstones until pushed or purged.
 */
internal class Store(val dir: File) {
    class Entry(val id: String, var props: HashMap<String, Any?>, var seq: Long, var deleted: Boolean)

    val docs = LinkedHashMap<String, Entry>()
    var seq = 0L
    val checkpoints = HashMap<String, HashMap<String, Any?>>()
    val indexes = ArrayList<String>()

    init {
        dir.mkdirs()
        readMeta()
        dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }?.forEach { f ->
            @Suppress("UNCHECKED_CAST")
            val m = Json.read(f.readText()) as? Map<String, Any?> ?: return@forEach
            val id = m["id"] as? String ?: return@forEach
            docs[id] = Entry(id, Json.props(m["props"]), (m["seq"] as? Number)?.toLong() ?: 0L, m["deleted"] == true)
        }
    }

    private fun readMeta() {
        val f = File(dir, "_meta")
        if (!f.exists()) return
        @Suppress("UNCHECKED_CAST")
        val m = Json.read(f.readText()) as? Map<String, Any?> ?: return
        seq = (m["seq"] as? Number)?.toLong() ?: 0L
        (m["checkpoints"] as? Map<String, Any?>)?.forEach { (k, v) -> checkpoints[k] = Json.props(v) }
        (m["indexes"] as? List<*>)?.forEach { indexes.add(it.toString()) }
    }

    fun writeMeta() {
        File(dir, "_meta").writeText(Json.write(mapOf("seq" to seq, "checkpoints" to checkpoints, "indexes" to indexes)))
    }

    private fun fileOf(id: String) = File(dir, URLEncoder.encode(id, "UTF-8") + ".json")

    fun live(id: String): Entry? = docs[id]?.takeIf { !it.deleted }

    /** Saves a local change (seq > 0) or a pulled one (fromRemote). */
    fun put(id: String, props: HashMap<String, Any?>, deleted: Boolean, fromRemote: Boolean) {
        val entrySeq = if (fromRemote) 0L else ++seq
        val e = Entry(id, props, entrySeq, deleted)
        if (fromRemote && deleted) {
            docs.remove(id)
            fileOf(id).delete()
        } else {
            docs[id] = e
            fileOf(id).writeText(Json.write(mapOf("id" to id, "seq" to e.seq, "deleted" to deleted, "props" to props)))
        }
        if (!fromRemote) writeMeta()
    }

    fun purge(id: String): Boolean {
        val had = docs.remove(id) != null
        fileOf(id).delete()
        return had
    }

    companion object {
        private val open = HashMap<String, Store>()

        fun get(dir: File): Store = synchronized(open) { open.getOrPut(dir.absolutePath) { Store(dir) } }

        fun drop(dir: File) = synchronized(open) {
            open.remove(dir.absolutePath)
            dir.deleteRecursively()
        }

        @Suppress("unused")
        fun decodeName(file: String): String = URLDecoder.decode(file.removeSuffix(".json"), "UTF-8")
    }
}

class Collection internal constructor(private val db: Database) {
    fun createIndex(name: String, index: ValueIndex) = db.createIndex(name, index)
}

class Database(val name: String) {
    private val dir = File(CouchbaseLite.databaseRoot(), name)
    internal var store: Store = Store.get(dir)
        private set

    val defaultCollection: Collection? get() = Collection(this)

    /** The index names given so far; queries scan the documents, so an index changes no result. */
    val indexes: List<String> get() = synchronized(store) { ArrayList(store.indexes) }

    fun getDocument(id: String): Document? = synchronized(store) {
        store.live(id)?.let { Document(it.id, Json.props(it.props)) }
    }

    @Throws(CouchbaseLiteException::class)
    fun save(document: MutableDocument) {
        synchronized(store) { store.put(document.id, Json.props(document.props), deleted = false, fromRemote = false) }
        document.saved = true
    }

    @Throws(CouchbaseLiteException::class)
    fun delete(document: Document) {
        synchronized(store) {
            if (store.live(document.id) != null) store.put(document.id, HashMap(), deleted = true, fromRemote = false)
        }
    }

    /** Removes the document here only: nothing is pushed for it. */
    @Throws(CouchbaseLiteException::class)
    fun purge(id: String) {
        synchronized(store) {
            if (!store.purge(id)) throw CouchbaseLiteException("Document $id not found", 404)
        }
    }

    /** Runs the work with the database locked, so other threads see all of its changes or none yet. */
    @Throws(CouchbaseLiteException::class)
    fun inBatch(work: Runnable) {
        synchronized(store) {
            try {
                work.run()
            } catch (e: CouchbaseLiteException) {
                throw e
            } catch (e: RuntimeException) {
                throw CouchbaseLiteException(e.message, 0, e)
            }
        }
    }

    /** Drops the database: its folder and all its documents. */
    @Throws(CouchbaseLiteException::class)
    fun delete() {
        Store.drop(dir)
        store = Store.get(dir)
    }

    @Throws(CouchbaseLiteException::class)
    fun createIndex(name: String, index: ValueIndex) {
        synchronized(store) {
            if (!store.indexes.contains(name)) {
                store.indexes.add(name)
                store.writeMeta()
            }
        }
    }

    @Throws(CouchbaseLiteException::class)
    fun deleteIndex(name: String) {
        synchronized(store) {
            if (store.indexes.remove(name)) store.writeMeta()
        }
    }

    /** COMPACT drops the tombstones that every push checkpoint has passed. */
    @Throws(CouchbaseLiteException::class)
    fun performMaintenance(type: MaintenanceType): Boolean {
        if (type != MaintenanceType.COMPACT) return true
        synchronized(store) {
            val pushed = store.checkpoints.values.mapNotNull { (it["push"] as? Number)?.toLong() }
            val minPushed = pushed.minOrNull() ?: return true
            store.docs.values.filter { it.deleted && it.seq <= minPushed }.map { it.id }.forEach { store.purge(it) }
        }
        return true
    }

    companion object {
        @JvmStatic
        val log = Log()
    }
}
