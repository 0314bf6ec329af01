package com.torsabex.charge.helpers.payment

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Parses 128-bit service UUIDs (AD types 0x06 and 0x07) from BLE advertisement data.
 */
private fun parseUUIDs(advertisedData: ByteArray): List<UUID> {
    val uuids: MutableList<UUID> = ArrayList()
    var offset = 0
    // Stops two bytes before the end, so a trailing length and type pair with no payload is not
    // read.
    while (offset < advertisedData.size - 2) {
        // The length byte counts the type byte plus its data, so the payload is len - 1 bytes.
        var len = advertisedData[offset++].toInt()
        // A zero length ends the significant part of the advertisement.
        if (len == 0) break
        val type = advertisedData[offset++].toInt()
        when (type) {
            0x06, 0x07 -> {
                while (len >= 16) {
                    try {
                        val buffer = ByteBuffer.wrap(advertisedData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN)
                        val mostSignificantBit = buffer.long
                        val leastSignificantBit = buffer.long
                        uuids.add(UUID(leastSignificantBit, mostSignificantBit))
                    } catch (e: IndexOutOfBoundsException) {
                        continue
                    } finally {
                        // Together with the offset++ in wrap, this moves 16 bytes per UUID, even
                        // when the read throws.
                        offset += 15
                        len -= 16
                    }
                }
            }
            else -> offset += len - 1
        }
    }
    return uuids
}

// Decodes hex byte pairs (optionally prefixed with "0x") into characters
fun String.stringFromHexString(): String {
    return Regex("(0x)?([0-9a-f]{2})", RegexOption.IGNORE_CASE)
        .replace(this) { it.groupValues[2].toInt(16).toChar().toString() }
}
