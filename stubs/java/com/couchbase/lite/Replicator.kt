// Stand-in for the Couchbase Lite Android library (outside code no registry serves): not the vendor's code.
// Only the classes and members this app calls, written from its callers. A replicator that pushes and pulls
// documents over HTTP(S) with the local sync server (ws -> http, wss -> https; same host, port and path):
//   pull  GET  <base>/_changes?since=<seq>  -> {"results":[{"seq","id","deleted"?,"doc":{"_id",...}}],"last_seq"}
//   push  POST <base>/_bulk_docs {"docs":[{"_id",...} | {"_id","_deleted":true}]}
// with HTTP Basic auth. Listeners are called on the replicator's own background thread.
package com.couchbase.lite

import okhttp3.Call
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Couchbase Lite syncs over a WebSocket and its continuous replicator receives changes as the
 * server pushes them; here a continuous run instead polls `_changes` and `_bulk_docs`, waiting
 * POLL_MS (2000 ms) after each round that moved nothing.
 */
interface Endpoint

class URLEndpoint(val url: URI) : Endpoint

interface Authenticator

class BasicAuthenticator(val username: String, password: CharArray) : Authenticator {
    internal val password: String = String(password)
}

enum class ReplicatorType { PUSH_AND_PULL, PUSH, PULL }

enum class ReplicatorActivityLevel { STOPPED, OFFLINE, CONNECTING, IDLE, BUSY }

class ReplicatorConfiguration(val database: Database, val target: Endpoint) {
    var type: ReplicatorType = ReplicatorType.PUSH_AND_PULL
        private set
    var isContinuous: Boolean = false
        private set
    var authenticator: Authenticator? = null
        private set
    var documentIDs: List<String>? = null
        private set

    fun setType(type: ReplicatorType): ReplicatorConfiguration = apply { this.type = type }
    fun setContinuous(continuous: Boolean): ReplicatorConfiguration = apply { isContinuous = continuous }
    fun setAuthenticator(authenticator: Authenticator?): ReplicatorConfiguration = apply { this.authenticator = authenticator }
    fun setDocumentIDs(ids: List<String>?): ReplicatorConfiguration = apply { documentIDs = ids?.let { ArrayList(it) } }
}

/**
 * The status has only an activity level and an error, whereas Couchbase Lite's status also reports
 * progress as completed and total counts.
 */
class ReplicatorStatus internal constructor(val activityLevel: ReplicatorActivityLevel, val error: CouchbaseLiteException?)

class ReplicatorChange internal constructor(val replicator: Replicator, val status: ReplicatorStatus)

fun interface ReplicatorChangeListener {
    fun changed(change: ReplicatorChange)
}

class ListenerToken internal constructor(internal val listener: ReplicatorChangeListener)

/**
 * The given configuration object is kept rather than copied, unlike Couchbase Lite, which copies
 * it. As a result, later setter calls on it still change the type, continuity and document IDs
 * that a running loop reads, while the base URL and checkpoint key stay as computed at
 * construction.
 */
class Replicator(val config: ReplicatorConfiguration) {
    @Volatile
    var status = ReplicatorStatus(ReplicatorActivityLevel.STOPPED, null)
        private set

    private val listeners = CopyOnWriteArrayList<ListenerToken>()
    private val lock = Object()
    @Volatile private var generation = 0
    @Volatile private var running = false
    @Volatile private var call: Call? = null

    private val base: String
    private val checkpointKey: String

    init {
        val uri = (config.target as URLEndpoint).url
        val scheme = when (uri.scheme?.lowercase()) {
            "ws", "http" -> "http"
            else -> "https"
        }
        base = URI(scheme, null, uri.host, uri.port, uri.path, null, null).toString().trimEnd('/')
        checkpointKey = base + "|" + config.type + "|" + (config.documentIDs?.sorted()?.joinToString(",") ?: "*")
    }

    fun addChangeListener(listener: ReplicatorChangeListener): ListenerToken =
        ListenerToken(listener).also { listeners.add(it) }

    fun removeChangeListener(token: ListenerToken) {
        listeners.remove(token)
    }

    fun start() = start(false)

    /** Starts replicating on a background thread; with resetCheckpoint the pull starts from sequence 0. */
    fun start(resetCheckpoint: Boolean) {
        synchronized(lock) {
            if (running) return
            running = true
            val gen = ++generation
            if (resetCheckpoint) {
                val store = config.database.store
                synchronized(store) {
                    store.checkpoints.remove(checkpointKey)
                    store.writeMeta()
                }
            }
            Thread({ run(gen) }, "cbl-replicator-" + UUID.randomUUID().toString().take(8)).apply { isDaemon = true }.start()
        }
    }

    /** Ends the replication; the replicator's thread reports STOPPED. */
    fun stop() {
        synchronized(lock) {
            if (!running) return
            running = false
            lock.notifyAll()
        }
        call?.cancel()
    }

    private fun current(gen: Int) = running && gen == generation

    private fun emit(gen: Int, level: ReplicatorActivityLevel, error: CouchbaseLiteException? = null) {
        if (gen != generation) return
        if (status.activityLevel == level && status.error?.code == error?.code) return
        status = ReplicatorStatus(level, error)
        Database.log.file.log(if (error == null) LogLevel.INFO else LogLevel.ERROR, "Sync",
            "$base: ${level.name}" + (error?.let { " error ${it.code} ${it.message}" } ?: ""))
        val change = ReplicatorChange(this, status)
        for (t in listeners) {
            try {
                t.listener.changed(change)
            } catch (e: Exception) {
                Database.log.file.log(LogLevel.ERROR, "Sync", "listener failed: $e")
            }
        }
    }

    private fun run(gen: Int) {
        emit(gen, ReplicatorActivityLevel.CONNECTING)
        var exitError: CouchbaseLiteException? = null
        while (current(gen)) {
            try {
                var moved = false
                if (config.type != ReplicatorType.PULL) moved = push(gen)
                if (config.type != ReplicatorType.PUSH && current(gen)) moved = pull(gen) || moved
                if (!current(gen) || !config.isContinuous) break
                if (moved) continue
                emit(gen, ReplicatorActivityLevel.IDLE)
                pause(POLL_MS)
            } catch (e: IOException) {
                if (!current(gen)) break
                val error = if (e is HttpError) CouchbaseLiteException("HTTP ${e.status} from $base", 10000 + e.status)
                else CouchbaseLiteException(e.message ?: "network error", NETWORK_ERROR, e)
                if (!config.isContinuous || (e is HttpError && e.status in PERMANENT)) {
                    exitError = error
                    break
                }
                emit(gen, ReplicatorActivityLevel.OFFLINE, error)
                // Every retry waits the same RETRY_MS (5000 ms), whereas Couchbase Lite lengthens
                // the wait between attempts exponentially.
                pause(RETRY_MS)
            }
        }
        synchronized(lock) { if (gen == generation) running = false }
        emit(gen, ReplicatorActivityLevel.STOPPED, exitError)
    }

    private fun pause(ms: Long) {
        synchronized(lock) { if (running) lock.wait(ms) }
    }

    private class HttpError(val status: Int) : IOException("HTTP $status")

    private fun send(request: Request.Builder): Any? {
        val auth = config.authenticator as? BasicAuthenticator
        if (auth != null) request.header("Authorization", Credentials.basic(auth.username, auth.password))
        val c = client.newCall(request.build())
        call = c
        c.execute().use { resp ->
            if (!resp.isSuccessful) throw HttpError(resp.code)
            val text = resp.body?.string() ?: ""
            return if (text.isBlank()) null else Json.read(text)
        }
    }

    private fun checkpoint(key: String): Long = synchronized(config.database.store) {
        (config.database.store.checkpoints[checkpointKey]?.get(key) as? Number)?.toLong() ?: 0L
    }

    private fun setCheckpoint(key: String, value: Long) {
        val store = config.database.store
        synchronized(store) {
            store.checkpoints.getOrPut(checkpointKey) { HashMap() }[key] = value
            store.writeMeta()
        }
    }

    /** Sends the documents changed here since the last push; true when it sent any. */
    private fun push(gen: Int): Boolean {
        val store = config.database.store
        val since = checkpoint("push")
        val ids = config.documentIDs?.toSet()
        val (docs, upTo) = synchronized(store) {
            store.docs.values.filter { it.seq > since && (ids == null || it.id in ids) }.map { e ->
                val d = LinkedHashMap<String, Any?>()
                d["_id"] = e.id
                if (e.deleted) d["_deleted"] = true else d.putAll(Json.props(e.props))
                d
            } to store.seq
        }
        if (docs.isEmpty()) {
            if (upTo > since) setCheckpoint("push", upTo)
            return false
        }
        emit(gen, ReplicatorActivityLevel.BUSY)
        send(Request.Builder().url("$base/_bulk_docs").post(Json.write(mapOf("docs" to docs)).toRequestBody(JSON)))
        setCheckpoint("push", upTo)
        return true
    }

    /** Saves or removes the documents the server changed since the checkpoint; true when there were any. */
    private fun pull(gen: Int): Boolean {
        val since = checkpoint("pull")
        val reply = send(Request.Builder().url("$base/_changes?since=$since").get()) as? Map<*, *> ?: return false
        val results = reply["results"] as? List<*> ?: emptyList<Any?>()
        val ids = config.documentIDs?.toSet()
        val store = config.database.store
        val pushed = checkpoint("push")
        var changed = false
        for (r in results) {
            val row = r as? Map<*, *> ?: continue
            val id = row["id"] as? String ?: continue
            if (ids != null && id !in ids) continue
            if (!changed) emit(gen, ReplicatorActivityLevel.BUSY)
            changed = true
            val props = HashMap<String, Any?>()
            (row["doc"] as? Map<*, *>)?.forEach { (k, v) -> if (!k.toString().startsWith("_")) props[k.toString()] = Json.copy(v) }
            synchronized(store) {
                // A local change not pushed yet (e.g. a delete made while this pull was under way)
                // is newer than the server's copy, often the echo of our own last push: it stays.
                if (config.type == ReplicatorType.PULL || (store.docs[id]?.seq ?: 0L) <= pushed)
                    store.put(id, props, row["deleted"] == true, fromRemote = true)
            }
        }
        val last = (reply["last_seq"] as? Number)?.toLong() ?: since
        if (last != since) setCheckpoint("pull", last)
        return changed
    }

    companion object {
        private const val POLL_MS = 2000L
        private const val RETRY_MS = 5000L
        /** Code of a network failure (no HTTP reply), the stand-in's own value. */
        const val NETWORK_ERROR = 5000
        private val PERMANENT = setOf(401, 403, 404)
        private val JSON = "application/json".toMediaType()
        private val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
