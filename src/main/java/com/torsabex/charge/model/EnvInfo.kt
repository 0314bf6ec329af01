/*
 * Read-only connection fields, with timeOutMin fixed at 2000 and timeOutMax at 32000.
 */
package com.torsabex.charge.model

class EnvInfo {
    val userName = ""
    val password = ""
    val host = ""
    val port = ""
    val timeOutMin: Int = 2000
    val timeOutMax: Int = 32000
}
