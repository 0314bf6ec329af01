/*
 * Builds Retrofit ApiInterface services on OkHttp clients, choosing between a Gson-based converter
 * setup and a scalars/Moshi-only one, and between caller-supplied and gateway-configured timeouts.
 * Each public factory normalises the base URL, builds an OkHttpClient.Builder with the chosen
 * timeouts, hands it to one of the two Retrofit builders and creates the interface. BASE_URL_SSO
 * is read as the default base URL whenever a factory is called without one. Reassigning it
 * therefore changes services created afterwards but not existing ones. Factories without timeout
 * parameters take them from requestTimeout, which reads the credit payment gateway on every
 * access.
 */
package com.torsabex.charge.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPSSOManager

import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitUtil {

    /**
     * The factories below read only BASE_URL_SSO as their default, not these constants.
     */
    const val SANDBOX_SSO_URL = "https://api.payhost.example/index.php/apis/ssoauth"
    const val PROD_SSO_URL = "https://api.payhost.example/sso/ssoAuth.php"
    const val DEV_SSO_URL = "https://dev-portal.payhost.example/apis/poslogin"

    /**
     * Kotlin evaluates default arguments on each call, so every factory call that omits baseUrl
     * sees the current value of this var.
     */
    var BASE_URL_SSO = "https://api.payhost.example/sso/ssoAuth.php"

    var BASE_URL = "https://apis.payhost.example"

    fun createUnformattedApiService(
        baseUrl: String = BASE_URL_SSO,
        connectTimeoutInSec: Long = 60,
        readTimeoutInSec: Long = 60,
        writeTimeoutInSec: Long = 60
    ): ApiInterface {
        // Strip one trailing slash, the client adds it back below
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        return getUnformattedRetrofitClient(
            getOkhttpClientBuilder(
                connectTimeoutInSec = connectTimeoutInSec,
                readTimeoutInSec = readTimeoutInSec,
                writeTimeoutInSec = writeTimeoutInSec
            ),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    fun createBaseApiService(baseUrl: String = BASE_URL_SSO): ApiInterface {
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        // Connect and read use the gateway-derived timeout, while write keeps the builder's
        // 60-second default.
        val timeout = requestTimeout
        return getRetrofitClient(
            getOkhttpClientBuilder(
                connectTimeoutInSec = timeout,
                readTimeoutInSec = timeout
            ),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    fun createBaseApiServiceUnsafe(baseUrl: String = BASE_URL_SSO): ApiInterface {
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        val timeout = requestTimeout
        return getRetrofitClient(
            getOkhttpClientBuilderUnsafe(
                connectTimeoutInSec = timeout,
                readTimeoutInSec = timeout
            ),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    /**
     * Behaves like the timeout-taking createUnformattedApiService but uses the Gson-based client,
     * and it still appends the trailing slash.
     */
    fun createBaseApiServiceWithoutEndSlash(
        baseUrl: String = BASE_URL_SSO,
        connectTimeoutInSec: Long = 60,
        readTimeoutInSec: Long = 60,
        writeTimeoutInSec: Long = 60
    ): ApiInterface {
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        return getRetrofitClient(
            getOkhttpClientBuilder(
                connectTimeoutInSec = connectTimeoutInSec,
                readTimeoutInSec = readTimeoutInSec,
                writeTimeoutInSec = writeTimeoutInSec
            ),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    /**
     * Timeouts here are in milliseconds, so 1_500 gives 1.5 seconds, which the seconds-based
     * factories cannot express.
     */
    fun createBaseApiServiceWithoutEndSlashInMillis(
        baseUrl: String = BASE_URL_SSO,
        connectTimeoutInMillis: Long = 60_000,
        readTimeoutInMillis: Long = 60_000,
        writeTimeoutInMillis: Long = 60_000
    ): ApiInterface {
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        return getRetrofitClient(
            getOkhttpClientBuilderInMilliSeconds(
                connectTimeoutInMillis = connectTimeoutInMillis,
                readTimeoutInMillis = readTimeoutInMillis,
                writeTimeoutInMillis = writeTimeoutInMillis
            ),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    /**
     * Overload without timeout parameters: connect and read come from requestTimeout, and write
     * stays at 60 seconds.
     */
    fun createUnformattedApiService(baseUrl: String = BASE_URL_SSO): ApiInterface {
        val url = if (baseUrl.lastOrNull().toString() == "/") {
            baseUrl.dropLast(1)
        } else {
            baseUrl
        }
        val timeout = requestTimeout
        return getUnformattedRetrofitClient(
            getOkhttpClientBuilder(connectTimeoutInSec = timeout, readTimeoutInSec = timeout),
            "$url/"
        ).create(ApiInterface::class.java)
    }

    val requestTimeout: Long
        get() {
            // Gateway timeout is used only when it is above 30 seconds
            val requestTimeOutConfig = MPPaymentGatewayManager.getCreditPaymentGateway()?.requestTimeOut ?: 0
            // A configured 45 yields 45 seconds. A configured 30 or less, or a missing gateway
            // (treated as 0), falls back to 60 seconds.
            return if (requestTimeOutConfig > 30) {
                requestTimeOutConfig.toLong()
            } else {
                60
            }
        }

    /**
     * This getter builds a new Gson on every access, so each Retrofit client gets its own
     * instance.
     */
    private val gson: Gson
        get() {
            val builder = GsonBuilder()
            // Lenient mode lets parsing accept slightly malformed JSON, such as unquoted names or
            // single-quoted strings.
            builder.setLenient()
            // Primitive doubles are sent as rounded integers
            builder.registerTypeAdapter(Double::class.javaPrimitiveType, JsonSerializer<Double> { value, _, _ -> JsonPrimitive(value.roundToInt()) })
            // roundToInt rounds ties upward, so 12.6 is written as 13 and 2.5 as 3. A NaN value
            // makes roundToInt throw IllegalArgumentException during serialisation.
            return builder.create()
        }

    private fun getOkhttpClientBuilder(
        connectTimeoutInSec: Long,
        readTimeoutInSec: Long,
        writeTimeoutInSec: Long = 60
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        // At level NONE the interceptor logs nothing; raising this level is enough to log requests
        // from every client built here.
        logging.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)
        builder.connectTimeout(connectTimeoutInSec, TimeUnit.SECONDS)
        builder.readTimeout(readTimeoutInSec, TimeUnit.SECONDS)
        // writeTimeout defaults to 60 seconds when a caller passes only connect and read timeouts.
        builder.writeTimeout(writeTimeoutInSec, TimeUnit.SECONDS)
        return builder
    }

    /**
     * Same setup as getOkhttpClientBuilder, but every timeout is taken in milliseconds and
     * defaults to 60_000 for write.
     */
    private fun getOkhttpClientBuilderInMilliSeconds(
        connectTimeoutInMillis: Long,
        readTimeoutInMillis: Long,
        writeTimeoutInMillis: Long = 60_000
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)
        builder.connectTimeout(connectTimeoutInMillis, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeoutInMillis, TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeoutInMillis, TimeUnit.MILLISECONDS)
        return builder
    }

    private fun getOkhttpClientBuilderUnsafe(
        connectTimeoutInSec: Long,
        readTimeoutInSec: Long,
        writeTimeoutInSec: Long = 60
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)
        builder.connectTimeout(connectTimeoutInSec, TimeUnit.SECONDS)
        builder.readTimeout(readTimeoutInSec, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeoutInSec, TimeUnit.SECONDS)
        return builder
    }

    /**
     * The builder is built into a client here, so each created service owns its own OkHttpClient.
     * RxJava2 and coroutine Deferred return types are both supported through the two call
     * adapters.
     */
    private fun getRetrofitClient(okHttpClientBuilder: OkHttpClient.Builder, baseURL: String): Retrofit {
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpClientBuilder.build())
            .baseUrl(baseURL)
            .build()
    }

    /**
     * Without Gson, Retrofit tries the scalars converter first for String and primitive bodies and
     * falls back to Moshi for other types. The double rounding registered in gson does not apply
     * to services built here.
     */
    private fun getUnformattedRetrofitClient(okHttpClientBuilder: OkHttpClient.Builder, baseURL: String): Retrofit {
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpClientBuilder.build())
            .baseUrl(baseURL)
            .build()
    }

    fun getSSLPinner(): CertificatePinner? {
        var certificatePinner: CertificatePinner? = null
        val customURL = MPSSOManager.getSSOAuthObject()?.customPortalURL
        // isNullOrEmpty covers both a missing SSO object and a blank customPortalURL, in which
        // case the method returns null.
        if (!customURL.isNullOrEmpty()) {
            certificatePinner = CertificatePinner.Builder()
                .add(customURL, "sha256/encoded_public_key")
                .build()
        }
        return certificatePinner
    }

}
