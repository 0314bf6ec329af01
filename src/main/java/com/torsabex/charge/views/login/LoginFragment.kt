/*
 * Builds a Compose login screen. It is a bottom sheet scaffold whose main content is the login
 * form and whose hidden sheet holds the forgot-password form. The fragment is also the
 * LoginListener that the form calls back into. Login requests go through MPLoginManager with this
 * fragment registered as its callback. When onLoginNavigate is called, the fragment may first show
 * a merchant picker, then clears the callback, restarts the timer service and sets the current
 * employee. The status and userNameRequired states are shared between the forgot-password result
 * handling and the sheet, which reads them to collapse itself or ask for a username.
 */
package com.torsabex.charge.views.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPSettingsScreen
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPMerchantManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.service.TimerService
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.MPTheme
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragment : MPBaseFragment(), LoginListener {

    /**
     * Assigned in onCreateView. If it is still null, updateCredentials can only report no stored
     * credentials.
     */
    var prefs: Prefs? = null
    /**
     * Starts at 0. While it equals 1 the sheet collapses and clears its fields. onForgotPassword
     * shows a toast for 0 or 2 and a dialog for any other value.
     */
    internal val status = mutableIntStateOf(0)
    /**
     * Set to true only when a forgot-password result arrives with status 2. The sheet receives it
     * so it can request a username.
     */
    internal val userNameRequired: MutableState<Boolean> = mutableStateOf(false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before setContent, because updateCredentials runs inside the content
        // lambda and reads prefs to decide whether to prefill stored credentials.
        prefs = Prefs(requireContext())
            return ComposeView(requireContext()).apply {
                    setContent {
                        ChargeTheme {
                            // updateCredentials is called inside the composable lambda, so each
                            // recomposition of this lambda builds a fresh MPLoginViewModel.
                            LoginBottomSheetsView(userNameRequired, status, updateCredentials(), this@LoginFragment)
                        }
                    }
                }
    }

    /**
     * The sheet helpers are built as objects and invoked at once with (), and they receive the
     * shared field states. Because the peek height is zero, the sheet is invisible until the
     * forgot-password callback expands it.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun LoginBottomSheetsView(
        usernameRequired: MutableState<Boolean>,
        status: MutableState<Int>,
        loginModel: MPLoginViewModel,
        listener: LoginListener? = null
    ) {
        // These two hold the sheet's email and username text. remember keeps them across
        // recompositions but not across configuration changes.
        val email = remember { mutableStateOf("") }
        val username = remember { mutableStateOf("") }
        val scaffoldState = rememberBottomSheetScaffoldState()
        val coroutineScope = rememberCoroutineScope()

        // Observe the bottom sheet state
        LaunchedEffect(scaffoldState.bottomSheetState.currentValue) {
            // currentValue is the effect key, so each time the sheet changes state the previous
            // run is cancelled and the logger runs again.
            LoginSheetStateLogger(scaffoldState)()
        }

        // Update UI based on status
        if (status.value == 1) {
            // Runs once each time status becomes 1, not on every recomposition.
            LaunchedEffect(Unit) {
                ForgotPasswordSheetCollapseAndClear(scaffoldState, usernameRequired, email, username)()
            }
        }
        // A zero peek height means a collapsed sheet takes no space at all.
        val peekHeight = 0.sdp

        BottomSheetScaffold(
            sheetContent = {
                ForgotPasswordSheetContent(email, username, usernameRequired, listener, coroutineScope, scaffoldState)(this)
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = peekHeight
        ) {
            // Main content of the screen
            LoginView(
                loginModel = loginModel,
                listener = listener
            ) {
                // Invoked when "Forgot Password" is tapped
                ForgotPasswordSheetClearAndExpand(coroutineScope, usernameRequired, email, username, scaffoldState)()
            }
        }
    }

    /**
     * Builds the form column with the logo and fields in a weighted LazyColumn that fills the
     * leftover height, then the login button, the forgot-password link and a version line pinned
     * below it. callback is the forgot-password action supplied by the sheet view.
     */
    @Composable
    fun LoginView(
        loginModel: MPLoginViewModel,
        listener: LoginListener? = null,
        callback: () -> Unit
    ) {
        val emailCurrentText = remember { mutableStateOf("") }
        // Rewritten from loginModel on every composition pass, and a null model value shows as an
        // empty string. The password and checked states are handled the same way below.
        emailCurrentText.value = loginModel.emailAddress ?: ""
        val passCurrentText = remember { mutableStateOf("") }
        passCurrentText.value = loginModel.password ?: ""
        // These error flags use rememberSaveable, so they survive a configuration change, unlike
        // the plain remembered text states.
        val emailError = rememberSaveable { mutableStateOf(false) }
        val passwordError = rememberSaveable { mutableStateOf(false) }
        val checked = remember { mutableStateOf(false)}
        checked.value = loginModel.checked
        val isPasswordVisible = remember { mutableStateOf(false) }
        val focusUsername = remember { FocusRequester() }
        val focusPassword = remember { FocusRequester() }

        Column(
            modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val leftSideImageWidth = 200.sdp
            val leftSideImageHeight = 200.sdp
            // Tapping the logo calls onLoginLogoClick, which opens the settings screen. The
            // modifier reaches LoginViewLazyContent wrapped in a Ref.ObjectRef holder.
            val logoModifier = Modifier
                .width(leftSideImageWidth)
                .height(leftSideImageHeight)
                .align(Alignment.CenterHorizontally)
                .clickable { listener?.onLoginLogoClick() }

            //login fields
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                content = LoginViewLazyContent(Ref.ObjectRef<Modifier>().apply { element = logoModifier },
                        emailCurrentText, focusUsername, passCurrentText,
                        isPasswordVisible, focusPassword, emailError, loginModel, passwordError, checked)
            )

            // Modifier order sets the layout. The horizontal 20sdp padding comes before
            // background, so the coloured rounded area is inset from both edges. The 15sdp
            // vertical padding comes after it, so that space falls inside the colour.
            val loginButtonModifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp))
                .background(
                    Color(MPTheme.primaryColor),
                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                )
                .padding(vertical = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp))
            // On tap, the validation lambda is built from the current field states, error flags
            // and listener, then called with 0.
            ClickableText(
                text = AnnotatedString("Login"),
                modifier = loginButtonModifier,
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center,
                ),
                onClick = {
                    ValidateLoginLambda(loginModel, emailCurrentText, passCurrentText, checked, emailError, passwordError, listener)(0)
                }
            )

            // Because padding precedes clickable, the 20sdp margin on every side lies outside the
            // tappable area.
            val forgotPassModifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = com.intuit.sdp.R.dimen._20sdp))
                .clickable { callback() }
            Text(
                text = "Forgot Password", modifier = forgotPassModifier,
                color = Color(MPTheme.primaryColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center)
            val systemVersionModifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp)
                )

            // Joins the localized label, ": ", the build version name, "-" and the build number.
            // For example, name 3.1 and number 7 give the label followed by ": 3.1-7".
            val systemVersion = localizedString(R.string.version)+": "+ MPDeviceSettingManager.getBuildVersionName()+"-"+ MPDeviceSettingManager.getBuildVersionNumber()
            Text(
                text = systemVersion, modifier = systemVersionModifier,
                color = Color(MPTheme.hintGrayColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._7ssp).value.sp,
                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                textAlign = TextAlign.End)
        }
    }

    /**
     * checked starts true and stays true when MPLoginManager has no credential map. With a map
     * present, checked mirrors prefs.isCredStored(). The email and password are copied from the
     * map only when credentials are stored, and a missing key becomes an empty string.
     */
    internal fun updateCredentials(): MPLoginViewModel{
        val loginModel = MPLoginViewModel()
        val map = MPLoginManager.loginCredentials
        loginModel.checked = true
            if (map != null) {
                if (prefs != null && prefs?.isCredStored() == true){
                    val email = map["loginemailid"]
                    val password = map["loginpassword"]
                    loginModel.emailAddress = email ?:""
                    loginModel.password = password ?:""
                }
                loginModel.checked = prefs?.isCredStored() ?: false
            }
        return loginModel
    }

    /**
     * Does nothing unless a top activity exists. It clears the locally held username and password
     * and resets callingLoginApi. This fragment is registered as the callback before the SSO call,
     * so that call's results reach this fragment.
     */
    override fun clickToLogin(loginModel: MPLoginViewModel) {
        if (MPUtility.getTopActivity() != null){
            MPLoginManager.setUsernamePasswordInLocal(null, null)
            hideKeyboard(requireActivity())
            MPLoginManager.callingLoginApi = false
            MPLoginManager.setCallback(this)
            MPLoginManager.doCodeToProceedForSSO(loginModel.emailAddress, loginModel.password, loginModel.checked)
        }

    }

    /**
     * When the location has multiMID equal to 1 and the merchant list is not empty, navigation
     * waits for a merchant to be chosen in the dialog. The return stops it from also happening at
     * once. In every other case it navigates directly.
     */
    override fun onLoginNavigate(type: Int) {
        val location = MPLocationManager.getLocationObject()
        if (location?.multiMID == 1) {
            val sortedList = MPMerchantManager.localMerchantList
            if (!sortedList.isNullOrEmpty()) {
                MPDialogManager.showMerchantListDialog(requireActivity(), object :
                    CommonListeners {
                    override fun onItemSelect(position: Int, text: String) {
                        navigateToNextScreen(type)
                    }
                })
                return
            }
        }
        navigateToNextScreen(type)
    }

    /**
     * The status value at the moment the message arrives picks the output. With 0 the message is
     * shown as a toast. With 2 the toast is shown and userNameRequired is also set so the sheet
     * asks for a username. Any other value, such as 1, shows a small dialog instead.
     */
    override fun onForgotPassword(email: String, username: String?) {
        forgotPassword(email, username) { message ->
            when (status.value){
                0,2 -> {
                    if (status.value == 2){
                        userNameRequired.value = true
                    }
                    QMessage.showToast(message)
                }else ->
                MPDialogManager.showSmallMessageDialog(message = message)
            }
        }
    }

    /** The logo opens the environment picker, which sets the server the login goes to. */
    override fun onLoginLogoClick() {
        startActivity(Intent(requireContext(), MPSettingsScreen::class.java))
    }

    private fun forgotPassword(emailID: String, username: String?, completionHandler: (String) -> Unit) {
        // This scope is tied to the view lifecycle, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            ForgotPasswordRequest(emailID, this@LoginFragment, username, completionHandler).execute()
        }
    }

    /**
     * The callback is cleared first, so later login results no longer reach this fragment. If an
     * SSO auth object exists, the employee for the current location is looked up by its email,
     * with an empty string when that email is null. If found, that employee becomes current and is
     * checked for forced clock-in.
     */
    private fun navigateToNextScreen(type: Int){
        MPLoginManager.setCallback(null)
        // The background thread only calls startTimerService, which posts the actual start to the
        // main looper, so the thread ends quickly.
        Thread {
            startTimerService()
        }.start()
        requireActivity().runOnUiThread {
            MPExecutionManager.refreshAllDataOnPinScreen()
            val auth = MPSSOManager.ssoAuthObject
            if (auth != null) {
                val employee = CouchbaseDBHelper.getEmployeeForLocationByEmail(MPLocationManager.getLocationID(), auth.emailID ?: "")
                if (employee != null) {
                    MPEmployeeManager.setCurrentEmployee(employee)
                    MPUtility.validateForForceClockedIn(employee.empID)
                }
            }
        }
    }

    private fun startTimerService() {
        // The service is stopped and then started 1500 ms later on the main looper, so it always
        // begins a new run. By then the login screen has handed over to the dashboard, so the
        // application context starts it.
        val context = requireActivity().applicationContext
        context.stopService(Intent(context, TimerService::class.java))
        Handler(Looper.getMainLooper()).postDelayed({
            context.startService(Intent(context, TimerService::class.java))
        }, 1500)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears MPLoginManager's callback so it keeps no reference to this fragment after
     * destruction.
     */
    override fun onDestroy() {
        MPLoginManager.setCallback(null)
        super.onDestroy()
    }
}

/**
 * Draws the text "Email Address" at 12ssp in MPTheme.regularFont, or in the default family when
 * that font is null.
 */
internal val lambda1: @Composable () -> Unit = {
      Text(text = "Email Address", fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp, fontFamily = MPTheme.regularFont?.let { FontFamily(it) })

}

/**
 * Draws the text "Password" at 12ssp in MPTheme.regularFont, or in the default family when that
 * font is null.
 */
internal val lambda2: @Composable () -> Unit = {
      Text(text = "Password", fontFamily = MPTheme.regularFont?.let { FontFamily(it) }, fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp)

}
