package com.torsabex.charge.sync

import com.google.gson.Gson
import com.torsabex.charge.support.AppSession
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The local sync server's store of the seed database, written and read as another device would. */
internal object SyncServer {
    private const val BASE = "https://sync.payhost.example/demo_cafe"
    private val client = OkHttpClient()
    private val gson = Gson()
    private val auth = Credentials.basic(AppSession.OWNER_EMAIL, AppSession.OWNER_PASSWORD)

    fun bulkDocs(vararg docs: Map<String, Any?>) {
        val body = gson.toJson(mapOf("docs" to docs.toList())).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url("$BASE/_bulk_docs").header("Authorization", auth).post(body).build()).execute().use {
            check(it.code == 201) { "bulk_docs answered ${it.code}" }
        }
    }

    /** The document as the server's change feed has it now, or null. */
    fun changedDoc(id: String): Map<*, *>? {
        client.newCall(Request.Builder().url("$BASE/_changes?since=0").header("Authorization", auth).build()).execute().use {
            val reply = gson.fromJson(it.body!!.string(), Map::class.java)
            return (reply["results"] as List<*>).map { r -> r as Map<*, *> }.lastOrNull { r -> r["id"] == id }?.get("doc") as? Map<*, *>
        }
    }
}
