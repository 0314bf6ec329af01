/*
 * Runs the login flow: an SSO request on an IO coroutine, then a Couchbase connection and sync,
 * then choosing a location and a terminal, and finally navigation through a LoginListener. The
 * usual entry is doCodeToProceedForSSO. It calls callLoginApiAndSync, which hands an inner
 * listener to requestToCallSSOApi. On success, control moves through showChooseServerPopup,
 * validateLoginCredentails, getLocationDocumentToValidate, getTerminalByInstallationIDForPOS and
 * updateAndSelectTerminal. The object holds state shared by these steps: the isCallingLoginApi
 * flag, the current loginJob, an in-memory username/password pair and the callback set by the
 * screen. The runInBg flag is passed down this chain and decides whether loaders, dialogs and
 * navigation are shown. Credentials are kept as encrypted JSON in the login_data file.
 */
package com.torsabex.charge.managers

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.activity.MPSplashScreen
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPReadWriteFile
import com.torsabex.charge.helpers.MPSimpleCrypto
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.cbmodels.CBSSOAuth
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.views.login.LoginFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MPLoginManager {
    /**
     * The renamed setter avoids a JVM signature clash with the setCallback(listener) function
     * below, which takes the same parameter type.
     */
    @set:JvmName("setCallbackValue")
    var callback: LoginListener? = null
    fun setCallback(listener: LoginListener?) { callback = listener }
    /**
     * Without the rename, this property's setter and the setter of callingLoginApi would both
     * compile to setCallingLoginApi.
     */
    @set:JvmName("setIsCallingLoginApi")
    var isCallingLoginApi = false
    /**
     * This is an alias that reads and writes the same flag as isCallingLoginApi.
     */
    var callingLoginApi: Boolean
        get() = isCallingLoginApi
        set(value) { isCallingLoginApi = value }
    private const val FILE_LOGIN = "login_data"
    /**
     * Only the most recent SSO coroutine is tracked here, so cancelJob can stop it before a new
     * one replaces it.
     */
    private var loginJob: Job? = null
    /**
     * This pair is cleared at the start of each attempt and filled only after the SSO call
     * succeeds.
     */
    private var localUserName: String? = null
    private var localPassword: String? = null

    /*  API Connection ------------------------------------- */
    fun requestToCallSSOApi(email: String, password: String, regCode: String?, runInBg: Boolean, callbackLogin: LoginListener? = null) {
        // A second call while a request is in flight returns silently, and callbackLogin is never
        // notified. The flag is cleared by the Success and Error branches below or by cancelJob.
        if (isCallingLoginApi) return
        isCallingLoginApi = true
        val requestMap: HashMap<String, String> = hashMapOf("loginemailid" to email, "loginpassword" to password,
            "regCode" to (regCode ?: ""))
        val headerMap: HashMap<String, Any> = hashMapOf("Content-Type" to "application/json", "deviceID" to MPUtility.getDeviceID(), "token" to "YOUR_SSO_TOKEN")
        // Any still-active earlier job is cancelled before loginJob is overwritten, so two
        // coroutines never report at once.
        cancelJob()
        loginJob = CoroutineScope(Dispatchers.IO).launch {
            // The shared MPApiHelper.apiService is replaced with a service built for the SSO base
            // URL before loginSSOAuth is called.
            MPApiHelper.apiService = RetrofitUtil.createBaseApiService(RetrofitUtil.BASE_URL_SSO)
            val apiResponse = MPApiHelper.loginSSOAuth(requestMap, headerMap)
            /* result status success / error */
            when (apiResponse) {
                is UseCaseResult.Success -> withContext(Dispatchers.Main) {
                    isCallingLoginApi = false
                    // Success here only means a response arrived. A status of 1 is the server's
                    // own success value, and any other status is handled as a rejected login.
                    if (apiResponse.data.status == 1) {
                        // appAuthData is copied onto userData, so the listener gets everything in
                        // one object.
                        apiResponse.data.userData?.appAuth = apiResponse.data.appAuthData
                        callbackLogin?.onSSOLogin(apiResponse.data.userData)
                    } else {
                        if (!runInBg) QMessage.hideLoader()
                        // When the server message is null or empty, the localized unable_to_login
                        // text is used instead.
                        val message = if (apiResponse.data.msg.isNullOrEmpty()) {localizedString(R.string.unable_to_login)} else apiResponse.data.msg
                        if (!runInBg)
                            // In the foreground the message is shown in a dialog, and in the
                            // background only as a toast. The listener gets onSSOLoginError in
                            // both cases.
                            MPDialogManager.showSmallMessageDialog(message = message)
                        else
                            QMessage.showToast(message)
                        callbackLogin?.onSSOLoginError(message)
                    }
                }
                is UseCaseResult.Error -> withContext(Dispatchers.Main) {
                    // In the foreground this branch also clears the shared callback. callbackLogin
                    // receives neither onSSOLogin nor onSSOLoginError on this path.
                    if (!runInBg) { callback = null }
                    isCallingLoginApi = false
                    if (!runInBg) QMessage.hideLoader()
                    QMessage.showToast(localizedString(R.string.unable_to_login))
                }
                else -> {}
            }
        }
    }
    
    /* NAME : logoutAppIfAlreadyLoggedIn
     * PARAM :
     * DESCRIPTION : check and logout user if already logged in
     */
    fun logoutAppIfAlreadyLoggedIn() {
        // The method acts only when the top activity is MPDashScreen, its visible fragment is not
        // LoginFragment, and Prefs says the user is logged in. The login flag is cleared before
        // the employee cache is removed and before navigating to the login screen.
        val currentActivity = MPUtility.getTopActivity()
        if (currentActivity is MPDashScreen) {
            if (currentActivity.getVisibleFragment() !is LoginFragment) {
                val isLoggedIn = Prefs.getInstance(MPGlobalCache.getGlobalContext()).loginStatus
                if (isLoggedIn == true) {
                    Prefs.getInstance(MPGlobalCache.getGlobalContext()).loginStatus = false
                    MPEmployeeManager.removeCurrentEmployeeCache()
                    MPUtility.goToLoginScreenAct()
                }
            }
        }
    }

    /* NAME : cancelJob
         * PARAM :
         * DESCRIPTION : cancelJob
         */
    fun cancelJob() {
        try {
            // The flag is reset together with the cancel, so the next requestToCallSSOApi is not
            // blocked by the guard.
            if (loginJob != null && loginJob?.isActive == true) {
                isCallingLoginApi = false
                loginJob?.cancel()
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        }
    }

    /* NAME : callLoginApiAndSync
         * PARAM :
         * DESCRIPTION : callLoginApiAndSync
         */
    private fun callLoginApiAndSync(email: String, password: String, regCode: String, storeCreds: Boolean, runInBg: Boolean = false, isAlreadyLoggedIn: Boolean = false) {
        // The loader is shown only in the foreground, and the later steps update its message.
        if (!runInBg) {
            QMessage.showLoader(localizedString(R.string.validating_credentials) + "...")
        }
        // Clearing the pair first means a failed attempt cannot leave credentials from an earlier
        // attempt behind.
        setUsernamePasswordInLocal(null, null)
        requestToCallSSOApi(email, password, regCode, runInBg, object : LoginListener {
            override fun onSSOLogin(userData: CBSSOAuth?) {
                if (!runInBg) {
                    QMessage.changeLoaderMessage("Syncing...")
                    Prefs.getInstance(MPGlobalCache.getGlobalContext()).isSynced = false
                }
                setUsernamePasswordInLocal(email, password)
                MPSSOManager.setSSOObject(userData)
                // In the foreground, the flow continues to server selection and sync. In the
                // background, the credentials are stored with the saved server type (1 when none
                // is saved), and this path goes no further.
                if (!runInBg) showChooseServerPopup(userData, email, password, storeCreds, runInBg, isAlreadyLoggedIn)
                else {
                    Prefs(MPGlobalCache.getGlobalContext()).setCredStored(storeCreds)
                    storeLoginCredentials(email, password, Prefs(MPGlobalCache.getGlobalContext()).getServerType() ?: 1)
                }
            }

            // SSO errors are forwarded to the shared callback, which the screen sets through
            // setCallback.
            override fun onSSOLoginError(message: String) {
                callback?.onSSOLoginError(message)
            }
        })
    }

    /* NAME : showChooseServerPopup
         * PARAM :
         * DESCRIPTION : showChooseServerPopup
         */
    fun showChooseServerPopup(userData: CBSSOAuth?, email: String, password: String, storeCreds: Boolean, runInBg: Boolean, isAlreadyLoggedIn: Boolean) {
        // A null or empty cloud sync URL becomes "", so the checks below only have to test for
        // emptiness.
        val syncURL = if (userData?.syncURL.isNullOrEmpty()) "" else userData?.syncURL ?: ""
        var localSyncURL = ""
        if (!userData?.localSyncURL.isNullOrEmpty() && userData != null) {
            localSyncURL = userData.localSyncURL ?: ""
        }
        // The flow proceeds only when the trimmed local URL is blank and the cloud URL is set. For
        // example, localSyncURL " " with a non-empty syncURL leads to validateLoginCredentails
        // with isCloud 1. In all other cases the loader is hidden on the main thread.
        if (localSyncURL.trim().isEmpty()) {
            if (syncURL.isNotEmpty()) {
                validateLoginCredentails(userData, email, password, 1, storeCreds, runInBg, isAlreadyLoggedIn)
            } else {
                Handler(Looper.getMainLooper()).post {
                    QMessage.hideLoader()
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                QMessage.hideLoader()
                MPUtility.getTopActivity()
            }
        }
    }

    /*  API Connection ------------------------------------- */
    private fun validateLoginCredentails(userData: CBSSOAuth?, email: String, password: String, isCloud: Int, storeCreds: Boolean, runInBg: Boolean, isAlreadyLoggedIn: Boolean) {
        // Value 3 stops the replicator and de-initializes the local DB, 2 only de-initializes it,
        // and 1 only stops the replicator. Any other value does neither. The shown callers pass 1.
        when (isCloud) {
            3 -> {
                CouchbaseHelper.stopReplicator(true)
                CouchbaseHelper.deinitLocalDB(true)
            }
            2 -> CouchbaseHelper.deinitLocalDB(true)
            1 -> CouchbaseHelper.stopReplicator(true)
        }
        if (!runInBg) {
            QMessage.changeLoaderMessage(localizedString(R.string.connecting) + "...")
            // The handler is registered before connectToCouchDB, so the connection result reaches
            // it. The work is posted to the main looper because it touches the UI and Prefs.
            CouchbaseHelper.setCompletionHandler(object : CouchbaseHelper.CompletionListener {
                override fun onComplete(isSuccess: Boolean) {
                    Handler(Looper.getMainLooper()).post {
                        if (isSuccess) {
                            CouchbaseHelper.createMultipleIndex()
                            MPSSOManager.setSSOObjectInLocalDB(userData)
                            MPCacheManager.clearCacheData()
                            // When the stored SSO identity matched (isAlreadyLoggedIn), the shared
                            // prefs are kept, and only the cache is cleared.
                            if (!isAlreadyLoggedIn) MPCacheManager.removeSharedPrefs()
                            Prefs(MPGlobalCache.getGlobalContext()).isSynced = true
                            Prefs.getInstance(MPGlobalCache.getGlobalContext()).loginStatus = true
                            Prefs(MPGlobalCache.getGlobalContext()).setCredStored(storeCreds)
                            // Credentials are written only after a successful sync, together with
                            // the server type that was used.
                            storeLoginCredentials(email, password, isCloud)
                            getLocationDocumentToValidate(email, runInBg)
                        } else {
                            QMessage.hideLoader()
                            QMessage.showToast(localizedString(R.string.unable_to_login))
                        }
                    }
                }
            })
        } else {
            // In the background, the handler is cleared, and the location lookup at the end runs
            // right after the connect call instead of waiting for a completion result.
            CouchbaseHelper.setCompletionHandler(null)
        }
        /*Start CouchBase connection and Sync Services */
        showLogs("clickToLogin", "4")
        val syncURL = if (userData?.syncURL.isNullOrEmpty()) "" else userData?.syncURL ?: ""
        CouchbaseHelper.connectToCouchDB(email, password, syncURL, isCloud)
        if (runInBg) getLocationDocumentToValidate(email, false)
    }

    /**
     * With zero locations, a dialog is shown. With exactly one, that location is loaded into
     * MPLocationManager and terminal selection follows. With two or more, nothing is selected
     * here. The loader is hidden in every case.
     */
    fun getLocationDocumentToValidate(emailID: String, runInBg: Boolean = false) {
        val locations = CouchbaseDBHelper.getLocationDocumentFromEmailID(emailID)
        showLogs("pinpadaryLocations", locations.size.toString())
        when (locations.size) {
            0 -> {
                MPDialogManager.showSmallMessageDialog(message = "No Location Found")
            }
            1 -> {
                val locationObject = locations.first()
                MPLocationManager.locationID = locationObject.locationID
                MPLocationManager.locationName = locationObject.name
                MPLocationManager.commChannel = locationObject.commChannel
                MPLocationManager.currencySymbol = locationObject.currency
                MPLocationManager.locationObject = locationObject
                MPLocationManager.setTimezoneFromLocation()
                /* Get location details */
                val location = CouchbaseDBHelper.getLocationDetailByID(locationObject.locationID)
                MPLocationManager.locationDetail = location
                // The merchant list is loaded only for locations flagged with multiMID 1.
                if (locationObject.multiMID == 1) MPMerchantManager.getMerchantList()
                MPMerchantManager.removeLogo()
                // The address lookup is skipped when the location has no addressID.
                if (!locationObject.addressID.isNullOrEmpty()) {
                    val address = CouchbaseDBHelper.getLocationAddressFromAddressID(locationObject.locationID, locationObject.addressID ?: "")
                    MPLocationManager.locationAddress = address
                }
                getTerminalByInstallationIDForPOS(runInBg)
            }
        }
        // Hiding the loader is launched on the main dispatcher, so this method can be called from
        // a non-main thread.
        CoroutineScope(Dispatchers.Main).launch {
            QMessage.hideLoader()
        }
    }

    private fun getTerminalByInstallationIDForPOS(runInBg: Boolean = false) {
        /* Configure Terminal */
        val terminalListTemp = CouchbaseDBHelper.getAllTerminalsForLocationID(MPLocationManager.getLocationID(), posAppType = MPUtility.getPosAppType())
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        // A terminal whose deviceInstallationID equals this device's installation ID is chosen
        // first.
        val currentTerminal = terminalListTemp.find { it.deviceInstallationID == installtionID }
        // updateAndSelectTerminal searches MPTerminalManager.terminalList, so the list is set
        // before any selection.
        MPTerminalManager.setTerminalList(terminalListTemp)
        if (currentTerminal != null) {
            updateAndSelectTerminal(currentTerminal.terminalID, runInBg)
        } else {
            // With several terminals and no match, only the foreground asks the callback to
            // navigate. With exactly one, that terminal is selected. With none, onLoginNavigate(1)
            // is called even in the background.
            if (terminalListTemp.size > 1) { /* Terminal not matched but it has multiple terminals */
                if (!runInBg) callback?.onLoginNavigate(1)
            } else if (terminalListTemp.size == 1) { /* Terminal not matched but only have one terminal then select it by default */
                updateAndSelectTerminal(terminalListTemp.first().terminalID, runInBg)
            }/* No terminals for this location */ else {
                callback?.onLoginNavigate(1)
            }
        }
    }

    fun updateAndSelectTerminal(terminalID: String, runInBg: Boolean = false) {
        // An ID that is not in the list skips all selection, and only the loader is hidden.
        val matchedTerminal = MPTerminalManager.terminalList?.find { it.terminalID == terminalID }
        matchedTerminal?.let {
            // The selected terminal's installation ID is updated in the database with null before
            // it becomes the current terminal.
            CouchbaseDBHelper.updateInstallationIdForTerminal(it.terminalID, null)
            MPTerminalManager.setTerminalObject(it)
            if (!runInBg) {
                val currentActivity = MPUtility.getTopActivity()
                currentActivity?.let {
                    // From the login or splash screen, navigation is left to the callback. From
                    // the dashboard, pin-screen data is refreshed, the current employee is looked
                    // up again by the SSO username, and the screen backs out.
                    if (it is MPLoginScreen || it is MPSplashScreen) {
                        callback?.onLoginNavigate(1)
                    } else if (it is MPDashScreen) {
                        MPExecutionManager.refreshAllDataOnPinScreen()
                        val ssoAuthObject = MPSSOManager.getSSOAuthObject()
                        ssoAuthObject?.let { authObject ->
                            val employee = CouchbaseDBHelper.getEmployeeForLocationByEmail(MPLocationManager.getLocationID(), authObject.username ?: "")
                            employee?.let { emp ->
                                MPEmployeeManager.currentEmployee = emp
                                MPUtility.validateForForceClockedIn(emp.empID)
                            }
                        }
                        it.onBackPressed()
                    }
                }
            } else {
                // The background path skips all UI and only refreshes the payment gateways.
                MPPaymentGatewayManager.refreshAllPaymentGateway()
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            QMessage.hideLoader()
        }
    }

    /* NAME : getLoginCredentials
         * PARAM :
         * DESCRIPTION : getLoginCredentials
         */
    @get:JvmName("loginCredentialsValue")
    val loginCredentials: HashMap<String, String>? get() = getLoginCredentials()

    /**
     * The file is read, decrypted and parsed as JSON, producing the loginemailid and loginpassword
     * keys written by storeLoginCredentials.
     */
    fun getLoginCredentials(): HashMap<String, String>? {
        val credentialsStr = MPReadWriteFile.readFileAsString(MPGlobalCache.getGlobalContext(), FILE_LOGIN)
        val decrytedStr = MPSimpleCrypto.decryptIt(credentialsStr)
        return MPGlobals.mpJsonParser.fromJson<HashMap<String, String>>(decrytedStr, object : TypeToken<HashMap<String, Any>>() {}.type)
    }

    /* NAME : storeLoginCredentials
         * PARAM :
         * DESCRIPTION : storeLoginCredentials
         */
    internal fun storeLoginCredentials(username: String?, password: String?, isCloud: Int?) {
        // The server type is saved in Prefs as part of this call, and the credentials file is
        // overwritten on each store.
        val dataMap: MutableMap<String, String?> = hashMapOf("loginemailid" to username, "loginpassword" to password)
        Prefs.getInstance(MPGlobalCache.getGlobalContext()).setServerType(isCloud)
        val decryptedStr = MPGlobals.mpJsonParser.toJson(dataMap)
        val encrytedStr = MPSimpleCrypto.encryptIt(decryptedStr)
        MPReadWriteFile.writeStringAsFile(MPGlobalCache.getGlobalContext(), encrytedStr.toString(), FILE_LOGIN)
    }

    /* NAME : setUsernamePasswordInLocal
         * PARAM :
         * DESCRIPTION : setUsernamePasswordInLocal
         */
    fun setUsernamePasswordInLocal(username: String?, password: String?) {
        localUserName = username
        localPassword = password
    }

    /* NAME : getLocalUsernamePassword
         * PARAM :
         * DESCRIPTION : getLocalUsernamePassword
         */
    @get:JvmName("localUsernamePasswordValue")
    val localUsernamePassword: Pair<String?, String?> get() = getLocalUsernamePassword()

    /**
     * Both values are null until an SSO call succeeds, and again after the next attempt starts.
     */
    fun getLocalUsernamePassword(): Pair<String?, String?> {
        return Pair(localUserName, localPassword)
    }

    fun doCodeToProceedForSSO(email: String?, password: String?, storeCreds: Boolean? = false) {
        val ssoObject = MPSSOManager.getSSOObjectDecrypted()
        // The registration code comes from the saved SSO object, or is "" when there is none.
        val regCodeStr = ssoObject?.registrationCode ?: ""
        // Both email and password must be non-null, because of the !! operators here and in the
        // call below. The match succeeds when the email equals the saved username or emailID and
        // the password's MD5 equals the saved password.
        val isSkipAuthentication = ssoObject != null && (email == ssoObject.username || email == ssoObject.emailID) && MPCommonFunctions.md5(password!!) == ssoObject.password
        // The SSO request is still made. isSkipAuthentication only arrives as isAlreadyLoggedIn,
        // which keeps the shared prefs after a successful sync.
        MPLoginManager.callLoginApiAndSync(email!!, password!!, regCodeStr, storeCreds ?: false, false, isSkipAuthentication)
    }
}
