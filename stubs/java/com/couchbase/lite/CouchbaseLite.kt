// Stand-in for the Couchbase Lite Android library (outside code no registry serves): not the vendor's code.
// Only the classes and members this app calls, written from its callers. Init, errors and file logging.
package com.couchbase.lite

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Remembers the app's files directory; every Database keeps its folder under it. */
object CouchbaseLite {
    @Volatile
    internal var rootDir: File? = null

    @JvmStatic
    fun init(context: Context) {
        rootDir = File(context.filesDir, "couchbase-lite")
    }

    internal fun databaseRoot(): File =
        rootDir ?: throw IllegalStateException("CouchbaseLite.init(context) has not been called")
}

/** Error of the store or the replicator; code 10000 + HTTP status for HTTP errors (10401 = bad credentials). */
open class CouchbaseLiteException(message: String?, val code: Int = 0, cause: Throwable? = null) :
    Exception(message, cause)

enum class LogLevel { DEBUG, VERBOSE, INFO, WARNING, ERROR, NONE }

enum class MaintenanceType { COMPACT, REINDEX, INTEGRITY_CHECK, OPTIMIZE, FULL_OPTIMIZE }

class LogFileConfiguration(val directory: String) {
    var maxSize: Long = 500 * 1024L
        private set
    var maxRotateCount: Int = 1
        private set
    var usesPlaintext: Boolean = false
        private set

    fun setMaxSize(size: Long): LogFileConfiguration = apply { maxSize = size }
    fun setMaxRotateCount(count: Int): LogFileConfiguration = apply { maxRotateCount = count }
    fun setUsePlaintext(plaintext: Boolean): LogFileConfiguration = apply { usesPlaintext = plaintext }
}

/** Database.log.file: writes the stand-in's own log lines (replicator activity) to files in the configured folder. */
class FileLogger internal constructor() {
    @Volatile
    var config: LogFileConfiguration? = null
    @Volatile
    var level: LogLevel = LogLevel.NONE

    private val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)

    @Synchronized
    internal fun log(at: LogLevel, domain: String, message: String) {
        val cfg = config ?: return
        if (level == LogLevel.NONE || at.ordinal < level.ordinal) return
        try {
            val dir = File(cfg.directory).apply { mkdirs() }
            val name = "cbl_" + at.name.lowercase(Locale.US) + "_"
            var file = dir.listFiles { f -> f.name.startsWith(name) }?.maxByOrNull { it.name }
            if (file == null || file.length() >= cfg.maxSize) {
                file = File(dir, name + System.currentTimeMillis() + if (cfg.usesPlaintext) ".txt" else ".cbllog")
                val old = dir.listFiles { f -> f.name.startsWith(name) }?.sortedBy { it.name } ?: emptyList()
                old.dropLast(maxOf(cfg.maxRotateCount, 0)).forEach { it.delete() }
            }
            FileWriter(file, true).use { it.write(stamp.format(Date()) + " " + at.name + " " + domain + ": " + message + "\n") }
        } catch (_: Exception) {
        }
    }
}

class Log internal constructor() {
    val file = FileLogger()
}
