package com.torsabex.charge.managers

import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPSimpleCrypto
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.CBConfigKeys
import com.torsabex.charge.model.cbmodels.CBSSOAuth
import com.torsabex.charge.retrofit.RetrofitUtil

/**
 * Holds the SSO object of the signed-in user. The object is kept encrypted in the local
 * preferences, so it is read back after a restart without the database; before any login it is
 * null.
 */
object MPSSOManager {
    private var ssoObject: CBSSOAuth? = null

    @get:JvmName("ssoAuthObjectValue")
    val ssoAuthObject: CBSSOAuth?
        get() {
            if (ssoObject == null) ssoObject = getSSOObjectDecrypted()
            return ssoObject
        }

    fun getSSOAuthObject(): CBSSOAuth? = ssoAuthObject

    /** Keeps the SSO object of this login in memory and points the web service URL at its portal. */
    fun setSSOObject(userData: CBSSOAuth?) {
        ssoObject = userData
        setWebServiceBaseURL(userData)
    }

    /** Keeps the SSO object and stores it, encrypted, in the local preferences. */
    fun setSSOObjectInLocalDB(userData: CBSSOAuth?, completion: () -> Unit = SetSSOObjectInLocalDBAction) {
        setSSOObject(userData)
        val json = if (userData == null) "" else MPSimpleCrypto.encryptIt(MPGlobals.mpJsonParser.toJson(userData))
        Prefs.getInstance(MPGlobalCache.globalContext).setSomeStringValue(CBConstants.DEFAULT_SSO_OBJECT_KEY, json)
        completion()
    }

    /** The stored SSO object, or null when none was stored. */
    fun getSSOObjectDecrypted(): CBSSOAuth? {
        val stored = Prefs.getInstance(MPGlobalCache.globalContext).getSomeStringValue(CBConstants.DEFAULT_SSO_OBJECT_KEY)
        if (stored.isEmpty()) return null
        return MPGlobals.mpJsonParser.fromJson(MPSimpleCrypto.decryptIt(stored), CBSSOAuth::class.java)
    }

    /** The merchant portal of the login ("<portalURL>/"), used for the web service calls. */
    private fun setWebServiceBaseURL(userData: CBSSOAuth?) {
        val portalURL = userData?.portalURL ?: ""
        CBConstants.WebServiceBaseURL = if (portalURL.isEmpty()) "" else MPCommonFunctions.appendBaseURLSlashIfNotExist(portalURL)
    }

    /** Points the SSO login at the environment chosen in the settings screen (production by default). */
    fun setBaseURLByEnvironment() {
        RetrofitUtil.BASE_URL_SSO = when (Prefs.getInstance(MPGlobalCache.globalContext).currentEnvironment) {
            CBEnums.MPAppEnvironment.SANDBOX.rawValue -> RetrofitUtil.SANDBOX_SSO_URL
            CBEnums.MPAppEnvironment.DEVELOPMENT.rawValue -> RetrofitUtil.DEV_SSO_URL
            else -> RetrofitUtil.PROD_SSO_URL
        }
        setWebServiceBaseURL(ssoAuthObject)
    }

    /** The app authentication keys of the login reply and the device id. */
    fun getCommonApiHeaderWithoutContentType(): HashMap<String, Any> {
        val header = getCommonApiHeaderWithoutContentType1()
        header["deviceID"] = MPUtility.getDeviceID()
        return header
    }

    /** The app authentication keys of the login reply alone (portal calls that are not tied to the device). */
    fun getCommonApiHeaderWithoutContentType1(): HashMap<String, Any> {
        val header = HashMap<String, Any>()
        ssoAuthObject?.appAuth?.let { auth ->
            auth.appID?.let { header["appID"] = it }
            auth.apiKey?.let { header["apiKey"] = it }
            auth.apiSecret?.let { header["apiSecret"] = it }
            auth.partnerID?.let { header["partnerID"] = it }
        }
        return header
    }

    fun getCommonApiHeader(): HashMap<String, Any> {
        val header = getCommonApiHeaderWithoutContentType()
        header["Content-Type"] = "application/json"
        return header
    }

    @get:JvmName("commonApiHeaderValue")
    val commonApiHeader: HashMap<String, Any>
        get() = getCommonApiHeader()

    /**
     * Documents of the types the SSO (or the location) lists as common are shared on the common
     * channel; every other document belongs to the location's channel.
     */
    fun getCommChannelForDocType(docType: String): String {
        val sso = ssoAuthObject
        if (sso?.commonDocList?.contains(docType) == true && !sso.commonChannel.isNullOrEmpty()) return sso.commonChannel ?: ""
        val location = MPLocationManager.locationObject
        if (location?.commonDocList?.contains(docType) == true && !location.commonChannel.isNullOrEmpty()) return location.commonChannel ?: ""
        return MPLocationManager.commChannel
    }

    /** Base URL of the payment API service of the login reply. */
    val newAPIURL: String
        get() = ssoAuthObject?.serviceURL?.takeIf { it.isNotEmpty() } ?: ssoAuthObject?.servicesURL ?: ""

    /** Base URL of the node authentication service (api/auth/pos-login, pos-refresh). */
    val newNodeAuthURL: String
        get() = ssoAuthObject?.nodeSSOURL ?: ""

    /** Base URL of the node push service. */
    val newNodeAWSURL: String
        get() = ssoAuthObject?.nodeCURL ?: ""

    /** True once the subscription date of the login (expDate, in ms like the app's other dates) has passed. */
    val isApplicationAuthenticationExpired: Boolean
        get() {
            val expDate = ssoAuthObject?.expDate ?: return false
            return expDate > 0 && expDate < System.currentTimeMillis()
        }

    /** Whether the portal of this login serves the order summary (portal version at least the configured minimum). */
    var isOrderSummarySupported = true
        private set

    fun doCodeToUpdateOrderSummaryFlag() {
        val minimum = MPConfigurationManager.getConfigurationStringValueForKey(CBConfigKeys.keyOrderSummaryMinimumVersion, "")
        val portalVersion = ssoAuthObject?.portalVersion ?: ""
        isOrderSummarySupported = minimum.isEmpty() || compareVersions(portalVersion, minimum) >= 0
    }

    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val pb = b.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = (pa.getOrNull(i) ?: 0).compareTo(pb.getOrNull(i) ?: 0)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Signs in again in the background with the stored credentials to refresh the SSO object;
     * SSOLoginListener stores the new object or logs out on an SSO error.
     */
    fun requestToCallSSOApiInBackground() {
        if (Prefs.getInstance(MPGlobalCache.globalContext).loginStatus != true) return
        val credentials = MPLoginManager.getLoginCredentials() ?: return
        val email = credentials["loginemailid"] ?: return
        val password = credentials["loginpassword"] ?: return
        MPLoginManager.requestToCallSSOApi(email, password, ssoAuthObject?.registrationCode, true, SSOLoginListener())
    }
}
