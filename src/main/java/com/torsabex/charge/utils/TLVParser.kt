package com.torsabex.charge.utils

import java.util.Locale

/**
 * BER-TLV helpers for the card reader's EMV and ARQC data: hex/text conversions, parsing into
 * tag/length/value entries, and tag look-up.
 */
object TLVParser {

    fun getHexString(data: ByteArray?): String {
        if (data == null) return ""
        val sb = StringBuilder(data.size * 2)
        for (b in data) sb.append(String.format(Locale.US, "%02X", b.toInt() and 0xFF))
        return sb.toString()
    }

    /** The bytes from [offset] on as ASCII text, stopping at the first NUL. */
    fun getTextString(data: ByteArray?, offset: Int): String {
        if (data == null || offset >= data.size) return ""
        val end = (offset until data.size).firstOrNull { data[it].toInt() == 0 } ?: data.size
        return String(data, offset, end - offset, Charsets.US_ASCII)
    }

    /** Bytes of a hex string; spaces are ignored and an odd last digit is dropped. */
    fun getByteArrayFromHexString(hex: String?): ByteArray {
        val clean = hex?.filter { !it.isWhitespace() } ?: return ByteArray(0)
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            out[i] = clean.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return out
    }

    /**
     * Entries {"tag", "len", "value"} (tag and value in hex) of the TLV data. With
     * [hasSizeHeader] the first two bytes give the length of the data that follows. Tags are
     * prefixed with [prefix]. Null when the data is not well formed.
     */
    fun parseTLVData(data: ByteArray, hasSizeHeader: Boolean, prefix: String): List<HashMap<String, String>>? =
        parse(data, hasSizeHeader, prefix, expandConstructed = false)

    /** Like parseTLVData, and the contents of constructed tags (templates) are listed too. */
    fun parseEMVData(data: ByteArray, hasSizeHeader: Boolean, prefix: String): List<HashMap<String, String>>? =
        parse(data, hasSizeHeader, prefix, expandConstructed = true)

    /** Hex value of the first entry with [tag], "" when there is none. */
    fun getTagValue(list: List<HashMap<String, String>>?, tag: String): String =
        list?.firstOrNull { it["tag"].equals(tag, ignoreCase = true) }?.get("value") ?: ""

    private fun parse(data: ByteArray, hasSizeHeader: Boolean, prefix: String, expandConstructed: Boolean): List<HashMap<String, String>>? {
        var start = 0
        var end = data.size
        if (hasSizeHeader) {
            if (data.size < 2) return null
            val size = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            start = 2
            end = minOf(data.size, 2 + size)
        }
        val result = ArrayList<HashMap<String, String>>()
        return if (parseInto(data, start, end, prefix, expandConstructed, result)) result else null
    }

    private fun parseInto(
        data: ByteArray, from: Int, to: Int, prefix: String, expand: Boolean, out: MutableList<HashMap<String, String>>
    ): Boolean {
        var i = from
        while (i < to) {
            val first = data[i].toInt() and 0xFF
            // Padding between objects.
            if (first == 0x00 || first == 0xFF) { i++; continue }
            val tagStart = i
            i++
            if (first and 0x1F == 0x1F) {
                while (i < to && (data[i].toInt() and 0x80) != 0) i++
                i++
            }
            if (i >= to) return false
            val tag = getHexString(data.copyOfRange(tagStart, i))
            var len = data[i].toInt() and 0xFF
            i++
            if (len and 0x80 != 0) {
                val count = len and 0x7F
                if (count == 0 || count > 3 || i + count > to) return false
                len = 0
                repeat(count) { len = (len shl 8) or (data[i].toInt() and 0xFF); i++ }
            }
            if (i + len > to) return false
            val value = data.copyOfRange(i, i + len)
            out.add(hashMapOf("tag" to prefix + tag, "len" to len.toString(), "value" to getHexString(value)))
            if (expand && (first and 0x20) != 0) {
                parseInto(data, i, i + len, prefix, true, out)
            }
            i += len
        }
        return true
    }
}
