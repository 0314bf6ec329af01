/*
 * Reports device, build and network facts to the rest of the app from one singleton. Most device
 * values are read on each access from Build, Settings or the shared Context in MPGlobalCache, so
 * MPGlobalCache.globalContext must be set before deviceName, installtionID, getDeviceSSID or the
 * local IP fallback are used. The local IP comes from scanning network interfaces, with TcpUtils
 * as a fallback. The public IP is fetched once over HTTP and kept in a private field for later
 * calls. The object also turns build numbers into dates, asks whether the configured card gateway
 * has a reader, and looks for an su binary.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getOnlyNumericDigits
import com.torsabex.charge.helpers.payment.MPMagtekManager
import com.torsabex.charge.socket.tcpsocket.TcpUtils
import java.io.File
import java.io.InputStream
import java.net.NetworkInterface
import java.net.URL
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Scanner

object MPDeviceSettingManager {
    var versionCode : Int = 1
    /**
     * Cached result of refreshIPPublicAddress. Empty means it has not been fetched yet or the
     * fetch failed, so the next call tries again.
     */
    private var publicIPAddress : String = ""

    /**
     * The JvmName renames keep these property getters from clashing on the JVM with the explicit
     * getDeviceModel-style functions below, which have the same signatures.
     */
    @get:JvmName("deviceModelValue")
    val deviceModel : String
        get() = Build.MODEL

    @get:JvmName("deviceManufactureValue")
    val deviceManufacture : String
        get() = Build.MANUFACTURER

    /**
     * A null from Settings becomes an empty string. No rename is needed here because there is no
     * explicit getDeviceName function.
     */
    val deviceName : String
        get() = Settings.Global.getString(MPGlobalCache.globalContext.contentResolver, Settings.Global.DEVICE_NAME) ?: ""

    @get:JvmName("deviceBrandValue")
    val deviceBrand : String
        get() = Build.BRAND

    @get:JvmName("deviceOSVersionValue")
    val deviceOSVersion : String
        get() = Build.VERSION.RELEASE

    @get:JvmName("installtionIDValue")
    val installtionID : String
        get() = Settings.Secure.getString(MPGlobalCache.globalContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getInstalltionID(): String = installtionID
    fun getBuildVersionNumber(): String = buildVersionNumber
    fun getBuildVersionName(): String = buildVersionName
    fun getDeviceBundleID(): String = deviceBundleID
    fun getDeviceBrand(): String = deviceBrand
    fun getDeviceManufacture(): String = deviceManufacture
    fun getDeviceModel(): String = deviceModel
    fun getDeviceOSVersion(): String = deviceOSVersion

    fun getDeviceSSID(): String {
        val context : Context = MPGlobalCache.globalContext

        // When WiFi is off or not connected, this returns an empty string without querying
        // WifiManager.
        if (MPUtility.wifiOnAndConnected(MPGlobalCache.globalContext)) {
            val wifiManager : WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo : WifiInfo? = wifiManager.connectionInfo
            // A null WifiInfo gives an empty string. A quoted SSID such as "\"Office\"" becomes
            // Office after the replace below.
            var ssid: String? = if (wifiInfo != null) wifiInfo.ssid else ""

            if(!ssid.isNullOrEmpty()) {
                ssid = ssid.replace("\"", "")
            }

            return ssid!!
        }
        else {
            return ""
        }
    }

    @get:JvmName("buildVersionNumberValue")
    val buildVersionNumber : String
        get() = "20250520"

    @get:JvmName("buildVersionNameValue")
    val buildVersionName : String
        get() = "1.1.0"

    @get:JvmName("deviceBundleIDValue")
    val deviceBundleID: String
        get() = "com.example.chargeapp"

    /**
     * An IPv4 address from the interface scan is preferred. An empty result falls back to
     * TcpUtils, and an exception there ends as an empty string.
     */
    fun getIPAddress(): String {
        var ip = getIPAddressFromInternet(true)

        if (ip.isNullOrEmpty())
        {
            ip = try { TcpUtils.getIpAddress(MPGlobalCache.globalContext) } catch (e: Exception) { null }
        }
        return ip ?: ""
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface enumeration
     * order. If nothing matches or enumeration throws, it returns an empty string.
     */
    private fun getIPAddressFromInternet(useIPv4: Boolean): String? {
        try {
            val interfaces =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs =
                    Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr =
                            addr.hostAddress!!
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr
                            }
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // For example, "fe80::1%wlan0" becomes "FE80::1".
                                return if (delim < 0) {
                                    sAddr.uppercase(Locale.getDefault())
                                } else {
                                    sAddr.substring(0, delim).uppercase(
                                        Locale.getDefault()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return ""
    }

    private fun getDateStringFromBuildNumber(strBuildNumber : String): String? {

        // The length check applies to the raw string before non-digits are removed, so the
        // returned digit string may be shorter than eight.
        if(strBuildNumber.length >= 8) {

            val strBuildNumberOnlyDigit = strBuildNumber.getOnlyNumericDigits()
            return strBuildNumberOnlyDigit
        }
        else {
            return null
        }
    }

    /**
     * Parses yyyyMMdd into a calendar from MPUtility.getLocalCalender. Any parse failure or other
     * exception gives null. SimpleDateFormat is lenient by default, so an out-of-range month rolls
     * over instead of failing.
     */
    fun getDateFromBuildNumber(buildNumber : String): Calendar? {
        return try {
            val strDate = getDateStringFromBuildNumber(buildNumber)
            if (strDate != null) {
                val dateFormat: SimpleDateFormat =
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault())

                val calendar = MPUtility.getLocalCalender()
                calendar.time = dateFormat.parse(strDate)

                calendar
            }
            else {
                null
            }

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only the Magensa gateway asks the hardware through MPMagtekManager. BBPOS counts as
     * connected without a check, and no gateway or any other name gives false.
     */
    fun isAnyPaymentDeviceConnected(): Boolean {

        return when (MPPaymentGatewayManager.creditPaymentGateway?.name) {
            CBEnums.MPPaymentGateway.MAGENSA.rawValue -> {
                MPMagtekManager.checkDevice()
            }
            CBEnums.MPPaymentGateway.BBPOS.rawValue -> {
                true
            }
            else -> {
                false
            }
        }
    }

    fun refreshIPPublicAddress(): String {
        // The fetch happens only while the cache is empty. The URL comes from the
        // publicIPAddressURL config key, or the ipify default when that key is null or empty.
        if (publicIPAddress.isEmpty()) {
            val strPublicIP: String? =
                MPConfigurationManager.getValuesFromConfigWithKey("publicIPAddressURL", null)

            val finalURL = if (strPublicIP.isNullOrEmpty()) "https://api.ipify.org" else strPublicIP

            try {
                val stream: InputStream?

                val connection: URLConnection = FirebasePerfUrlConnection.instrument(URL(finalURL).openConnection()) as URLConnection
                connection.setRequestProperty("User-Agent", "Mozilla/5.0")

                // Network I/O runs on the calling thread.
                stream = connection.getInputStream()

                try {
                    // The \A delimiter makes the whole body one token, so the complete response is
                    // stored. An empty body makes next() throw, which the catch below absorbs,
                    // leaving the cache empty.
                    val s = Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val response: String = s.next()

                    publicIPAddress = response
                } finally {
                    stream.close()
                }
            } catch (e: java.lang.Exception) {
                // On any failure the stack trace is printed and the still-empty cache is returned.
                e.printStackTrace()
            }
        }

        return publicIPAddress
    }

    fun isDeviceRooted(): Boolean {
        return findBinary("su");
    }

    /**
     * Checks a fixed list of directories for a file named binaryName and stops at the first one
     * that exists.
     */
    private fun findBinary(binaryName: String): Boolean {
        var found = false
        val places =
            arrayOf("/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",  "/system/bin/failsafe/", "/data/local/" )

        for (where in places) {
            if (File(where + binaryName).exists()) {
                found = true
                break
            }
        }
        return found
    }
}
