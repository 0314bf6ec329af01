package com.torsabex.charge.managers

/**
 * Process-wide online flags that stay false until something sets them.
 */
object MPReachability {
    var isReplicatorOnline: Boolean = false
    var isLocalReptlicatorOnline: Boolean = false
}
