/*
 * Keeps process-wide online flags for the replicator and the local replicator in a singleton. The
 * JvmName annotations rename the property accessors so they don't clash on the JVM with the
 * explicit is/set functions.
 */
package com.torsabex.charge.managers

object MPReachability {
    @get:JvmName("isReplicatorOnlineValue")
    @set:JvmName("isReplicatorOnlineValue")
    var isReplicatorOnline: Boolean = false

    @get:JvmName("isLocalReptlicatorOnlineValue")
    @set:JvmName("isLocalReptlicatorOnlineValue")
    var isLocalReptlicatorOnline: Boolean = false

    fun isReplicatorOnline(): Boolean = isReplicatorOnline

    fun setReplicatorOnline(online: Boolean) {
        isReplicatorOnline = online
    }

    fun isLocalReptlicatorOnline(): Boolean = isLocalReptlicatorOnline

    fun setLocalReptlicatorOnline(online: Boolean) {
        isLocalReptlicatorOnline = online
    }
}
