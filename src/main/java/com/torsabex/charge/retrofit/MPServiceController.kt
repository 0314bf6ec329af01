package com.torsabex.charge.retrofit

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Blocking HTTP calls for the integration service; call them off the main thread. Each call posts
 * requestParams as JSON to serviceURl + pathUrl with requestHeaders, within timeoutInterval seconds.
 */
object MPServiceController {

    /** The reply body of the POST, whatever its status (the reply says success itself); "" when it has none. */
    fun getRequestWith1(req: MPServiceRequest): String = post(req).second ?: ""

    /** The reply body of a successful POST, or null when the server refused it or sent no body. */
    fun postRequestWithParams1(req: MPServiceRequest): String? {
        val (isSuccessful, body) = post(req)
        return if (isSuccessful) body else null
    }

    private fun post(req: MPServiceRequest): Pair<Boolean, String?> {
        val client = OkHttpClient.Builder()
            .connectTimeout(req.timeoutInterval, TimeUnit.SECONDS)
            .readTimeout(req.timeoutInterval, TimeUnit.SECONDS)
            .writeTimeout(req.timeoutInterval, TimeUnit.SECONDS)
            .build()
        val body = Gson().toJson(req.requestParams).toRequestBody("application/json".toMediaTypeOrNull())
        val builder = Request.Builder().url(req.serviceURl + req.pathUrl).post(body)
        req.requestHeaders.forEach { (key, value) -> builder.header(key, value.toString()) }
        client.newCall(builder.build()).execute().use { response ->
            return Pair(response.isSuccessful, response.body?.string())
        }
    }
}
