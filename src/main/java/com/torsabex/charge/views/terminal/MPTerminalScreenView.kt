/*
 * Builds a station picker that lists the terminals of the current location from the Couchbase
 * store, places its child views by hand, and claims the station the user taps. The constructor
 * creates and styles the views. The caller must then give this view layout params before calling
 * setFrameOfActivityView, which reads their width and height, and call getTerminalList to fill
 * dataArray and attach the adapter. Taps come back through onTerminalSelect, which asks for
 * confirmation when a station is already claimed. processTerminal then releases the old terminal,
 * writes device info onto the chosen one and hands selection to MPLoginManager. A login callback
 * of type 1 leads to navigateToNextScreen.
 */
package com.torsabex.charge.views.terminal

import android.content.Context
import android.view.View
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.callbacks.TerminalListener
import com.torsabex.charge.commonui.MPCommon1TopBar
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.cbmodels.CBTerminal
import com.torsabex.charge.model.cbmodels.CBTerminalInstallInfo
import com.torsabex.charge.utils.MPTheme

/**
 * Passing openDrawer switches the screen to menu mode, with a menu icon, a visible subtitle and
 * the current terminal pre-selected. Leaving it null gives a cross icon, no subtitle and no
 * pre-selection. Whether selectCallback is set is forwarded to
 * MPLoginManager.updateAndSelectTerminal, and the callback itself is invoked after a station is
 * processed.
 */
class MPTerminalScreenView(
    private val ctx: Context,
    private val openDrawer: (() -> Unit)? = null,
    private val listenersTopBar: MPCommon1TopBar.MPCommonTopBarListener,
    private val selectCallback: (() -> Unit)? = null
) : MPBaseView(ctx), TerminalListener {

    // region declaration
    /**
     * Terminal screen designs declarations
     */
    private lateinit var vwTopBar: MPCommon1TopBar
    private lateinit var tvTitle: MaterialTextView
    private lateinit var rlVwTerminals: androidx.recyclerview.widget.RecyclerView
    /**
     * Empty-state label, centred over the whole view and shown only when getTerminalList finds no
     * terminals.
     */
    private val tvMessage: MaterialTextView = MaterialTextView(ctx)

    /**
     * Rows shown by the adapter, which keeps this same list, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private var dataArray: ArrayList<MPTerminalAdapterDM>
    /**
     * Raw records from the last getTerminalList call, kept as the source that filterList searches.
     */
    private var aryTerminals: ArrayList<CBTerminal>

    //endregion

    // region initializing
    init {
        dataArray = ArrayList()
        aryTerminals = ArrayList()
        showLogs("clickToLogin", "initterminal")
        initializeAllView()
    }

    /**
     * To initialize all the views for the Terminal Screen
     */
    private fun initializeAllView() {
        //Set Top Bar
        vwTopBar = MPCommon1TopBar(ctx, listenersTopBar)
        addView(vwTopBar)

        tvTitle = MaterialTextView(ctx)
        addView(tvTitle)
        addView(tvMessage)
        // Both labels start hidden; designActivityView shows the title only in menu mode, and
        // getTerminalList toggles the message.
        tvTitle.hide()
        tvMessage.hide()

        rlVwTerminals = androidx.recyclerview.widget.RecyclerView(ctx)
        addView(rlVwTerminals)

        designActivityView()
    }
    //endregion

    // region main methods
    /**
     * set Default Designs for the Terminal Screen
     */
    private fun designActivityView() {

        setBackgroundColor(MPTheme.whiteColor)
        // set the top bar
        if (openDrawer != null) {
            vwTopBar.setTitleForHeader(localizedString(R.string.station))
            vwTopBar.setLeftIcon(localizedString(R.string.icon_menu))

            tvTitle.show()
            tvTitle.text = localizedString(R.string.select_station)
            tvTitle.setTextColor(MPTheme.selfOrderingAlternate)
            tvTitle.typeface = MPTheme.boldFont
            tvTitle.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        } else {
            vwTopBar.setTitleForHeader(localizedString(R.string.select_station))
            vwTopBar.setLeftIcon(localizedString(R.string.icon_cross))
        }

        tvMessage.typeface = MPTheme.mediumFont
        tvMessage.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvMessage.setTextColor(MPTheme.grayColor)
        tvMessage.text = localizedString(R.string.no_stations_found)

        // set recycler layout manager
        rlVwTerminals.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(ctx)
        rlVwTerminals.clipToPadding = false
    }

    /**
     * set frame of the Terminal Screen
     */
    fun setFrameOfActivityView() {
        showLogs("clickToLogin", "setFrameOfActivityView1")

        // Width and height come from layoutParams rather than from measurement, so params with
        // real pixel sizes must already be set on this view.
        val width = layoutParams.width
        val height = layoutParams.height
        var originY = 0

        // top bar set data
        vwTopBar.measure(0, 0)
        vwTopBar.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, width, vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()

        // Content starts below the status bar and top bar plus a small gap; for example, a 24
        // status bar, 56 top bar and 8 padding give originY 88.
        originY = MPUtility.screenStatusBarHeight + vwTopBar.requiredHeight
        originY += MPUtility.kDefaultInternalSmallPadding()

        // The title only takes vertical space when visible, which happens in menu mode.
        if (tvTitle.visibility == View.VISIBLE) {
            tvTitle.measure(0, 0)
            tvTitle.layoutParams =
                MPUtility.getConstraintLayoutParam(MPUtility.kDefaultMediumPadding(), originY)
            originY += tvTitle.measuredHeight + MPUtility.kDefaultExtraSmallMediumPadding()
        }

        // The list fills whatever height remains; with height 1000 and originY 88 it gets 912.
        val terminalHeight: Int = height - originY
        rlVwTerminals.layoutParams =
            MPUtility.getConstraintLayoutParam(0, originY, width, terminalHeight)

        // The message is centred on the full view height, not on the list area, so it overlaps the
        // list region.
        tvMessage.measure(0, 0)
        tvMessage.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width, tvMessage.measuredWidth),
            MPUtility.centerOrigin(height, tvMessage.measuredHeight),
            tvMessage.measuredWidth, tvMessage.measuredHeight
        )

        showLogs("clickToLogin", "setFrameOfActivityView2")
    }

    /**
     * setup recyclerViews for the Terminals
     */
    private fun setupRecyclerView() {
        showLogs("clickToLogin", "setupRecyclerView1")
        // The adapter is created only on the first call and wraps dataArray with this view as its
        // listener; later calls reuse it.
        if (rlVwTerminals.adapter == null) {
            val mPosAdapter = MPTerminalAdapter(dataArray, this)
            rlVwTerminals.adapter = mPosAdapter
        }
        showLogs("clickToLogin", "setupRecyclerView2")
    }
    //endregion

    // region local methods
    /**
     * get terminal list filter on the basis of Location
     */
    fun getTerminalList() {
        showLogs("clickToLogin", "getTerminalListStart")
        dataArray.clear()

        // Loads terminals filtered by the current location ID and the app type.
        aryTerminals = CouchbaseDBHelper.getAllTerminalsForLocationID(
            MPLocationManager.getLocationID(),
            MPUtility.posAppType
        )

        for (terminal in aryTerminals) {
            val dmTerminal = MPTerminalAdapterDM()
            // An empty displayName falls back to name before formatting, so a terminal with
            // displayName "" and name "Bar 1" shows "Bar 1".
            dmTerminal.displayName = (if (terminal.displayName.length > 0)
                terminal.displayName else terminal.name
            ).formatName()
            dmTerminal.terminalName = terminal.desc.formatName()
            dmTerminal.terminalID = terminal.terminalID
            // Pre-selection needs both a matching current terminal ID and menu mode.
            dmTerminal.selected =
                MPTerminalManager.getTerminalID() == terminal.terminalID && openDrawer != null
            dataArray.add(dmTerminal)
        }
        if (dataArray.isEmpty()) {
            tvMessage.show()
        } else {
            tvMessage.hide()
        }
        setupRecyclerView()
        showLogs("clickToLogin", "getTerminalListEnd")
    }
    //endregion

    // region listeners
    /**
     * On terminal select callback
     */
    override fun onTerminalSelect(terminalID: String) {
        // Update selection state
        for (item in dataArray) {
            // Keeps single selection: only the row whose ID matches stays true.
            item.selected = (item.terminalID == terminalID)
        }
        (rlVwTerminals.adapter as? MPTerminalAdapter)?.notifyDataSetChanged()

        // Availability is looked up in MPTerminalManager's list, not aryTerminals. If no terminal
        // matches, the value is null, which is not 0, so processing goes ahead without a prompt.
        val terminal = MPTerminalManager.getTerminalList()?.firstOrNull { it.terminalID == terminalID }
        val availability = terminal?.isAvailable

        // processTerminal writes isAvailable 0 onto a station it claims, so 0 here means another
        // device holds it and taking it over needs consent.
        if (availability == 0) {
            MPDialogManager.showSmallConfirmationDialog(
                "Yes",
                "No",
                "Do you want to get access of this station? Someone using this station will get logout.",
                "Get Access",
                object : CommonListeners {
                    override fun onPositive() {
                        processTerminal(terminalID)
                    }

                    // Declining clears every row's selection, including a pre-selected current
                    // terminal.
                    override fun onNegative() {
                        for (data in dataArray) {
                            data.selected = false
                        }
                        (rlVwTerminals.adapter as? MPTerminalAdapter)?.notifyDataSetChanged()
                    }
                }
            )
        } else {
            processTerminal(terminalID)
        }

    }

    private fun processTerminal(terminalID: String) {
        // The loader is shown here and is not hidden anywhere in this class.
        QMessage.showLoader(localizedString(R.string.loading) + "...")

        // An empty current ID means no terminal is held; otherwise the held one is released for
        // the current employee before a new one is claimed.
        if (MPTerminalManager.getTerminalID().length > 0) {
            CouchbaseDBHelper.removeCurrentTerminalForTerminal(
                MPTerminalManager.getTerminalID(),
                MPEmployeeManager.getCurrentEmployeeID()
            )
        }

        // The listener is registered before updateAndSelectTerminal so it is in place for that
        // call's result. It is cleared after type 1, so navigation runs once; other types leave it
        // registered.
        MPLoginManager.setCallback(object : LoginListener {
            override fun onLoginNavigate(type: Int) {
                if (type == 1) {
                    navigateToNextScreen()
                    MPLoginManager.setCallback(null)
                }
            }
        })

        // Device info is written to the terminal document before the selection is started.
        updateInstallationIDForTerminal(terminalID)
        MPLoginManager.updateAndSelectTerminal(terminalID, selectCallback != null)

        // Runs right after selection is started, without waiting for the login callback.
        selectCallback?.invoke()
    }

    /**
     * update terminal device info on station
     */
    private fun updateInstallationIDForTerminal(terminalID: String) {
        // Stays empty when there is no current employee, and is then written as both modifiedBy
        // and userID.
        var empID = ""

        if (MPEmployeeManager.getCurrentEmployee() != null) {
            empID = MPEmployeeManager.getCurrentEmployee()!!.empID
        }

        val installationID = MPDeviceSettingManager.getInstalltionID()

        // Device installation info to track
        val deviceInfo = CBTerminalInstallInfo().getObjectFromDictonary(HashMap())
        deviceInfo.brand = "Android"
        deviceInfo.deviceBrand = MPDeviceSettingManager.getDeviceBrand()
        deviceInfo.manufacturer = MPDeviceSettingManager.getDeviceManufacture()
        deviceInfo.model = MPDeviceSettingManager.getDeviceModel()
        deviceInfo.osVersionName = MPDeviceSettingManager.getDeviceOSVersion()
        deviceInfo.ipAddress = MPDeviceSettingManager.getIPAddress()
        deviceInfo.publicIP = MPDeviceSettingManager.refreshIPPublicAddress()
        // Logs "empty" when no public IP was obtained.
        showLogs("publicIP", deviceInfo.publicIP ?: "empty")
        deviceInfo.ssID = MPDeviceSettingManager.getDeviceSSID()

        val deviceInfo_ = CBTerminalInstallInfo().getHashMapFromObject(deviceInfo)

        val dictValue = HashMap<String, Any?>()
        dictValue["installationInfo"] = deviceInfo_
        dictValue["modifiedBy"] = empID
        dictValue["dateModified"] = MPUtility.currentMilliSecond
        dictValue["deviceInstallationID"] = installationID
        dictValue["userID"] = empID
        dictValue["buildNumber"] = MPDeviceSettingManager.getBuildVersionNumber()
        // Marks the station as claimed, which onTerminalSelect on other devices reads as the
        // trigger for the takeover prompt.
        dictValue["isAvailable"] = 0
        dictValue["ssID"] = deviceInfo.ssID
        // Partial update: only the keys in dictValue are written to the terminal document.
        CouchbaseDBHelper.updateTerminalDocumentWithPartialData(terminalID, dictValue)
    }

    // navigate to next screen
    private fun navigateToNextScreen() {
        MPExecutionManager.refreshAllDataOnPinScreen()

        // Without an SSO record this returns after the data refresh, leaving the current employee
        // unchanged.
        val dict = MPSSOManager.getSSOAuthObject() ?: return
        // A null email becomes an empty string for the lookup.
        val emp = CouchbaseDBHelper.getEmployeeForLocationByEmail(MPLocationManager.getLocationID(),
            dict.emailID.orEmpty())
        if (emp != null) {
            // The employee is set only when one matches the email at this location, and force
            // clock-in is then checked for that employee.
            MPEmployeeManager.setCurrentEmployee(emp)
            MPUtility.validateForForceClockedIn(emp.empID)
        }
    }

    // filter list for terminal using keyword
    private fun filterList(text_str: String?) {

        // Rebuilds rows from aryTerminals, so it only sees terminals loaded by the last
        // getTerminalList. A null or empty keyword restores all of them; rows built here take raw
        // names without formatName and are left unselected.
        dataArray.clear()

        if (text_str.isNullOrEmpty()) {
            for (terminal in aryTerminals) {
                val dmTerminal = MPTerminalAdapterDM()
                dmTerminal.displayName = if (terminal.displayName.length > 0)
                    terminal.displayName else terminal.name
                dmTerminal.terminalName = terminal.desc
                dmTerminal.terminalID = terminal.terminalID
                dataArray.add(dmTerminal)
            }
        } else {
            for (terminal in aryTerminals) {
                // Tests name, then displayName, then desc, ignoring case. The else-if chain adds
                // each terminal at most once, so "bar" matching both name "Main Bar" and desc "Bar
                // area" yields one row.
                if (MPUtility.containsIgnoreCase(terminal.name,text_str)) {
                    val dmTerminal = MPTerminalAdapterDM()
                    dmTerminal.displayName = if (terminal.displayName.length > 0)
                        terminal.displayName else terminal.name
                    dmTerminal.terminalName = terminal.desc
                    dmTerminal.terminalID = terminal.terminalID
                    dataArray.add(dmTerminal)
                } else if (MPUtility.containsIgnoreCase(terminal.displayName,text_str)) {
                    val dmTerminal = MPTerminalAdapterDM()
                    dmTerminal.displayName = if (terminal.displayName.length > 0)
                        terminal.displayName else terminal.name
                    dmTerminal.terminalName = terminal.desc
                    dmTerminal.terminalID = terminal.terminalID
                    dataArray.add(dmTerminal)
                } else if (MPUtility.containsIgnoreCase(terminal.desc,text_str)) {
                    val dmTerminal = MPTerminalAdapterDM()
                    dmTerminal.displayName = if (terminal.displayName.length > 0)
                        terminal.displayName else terminal.name
                    dmTerminal.terminalName = terminal.desc
                    dmTerminal.terminalID = terminal.terminalID
                    dataArray.add(dmTerminal)
                }
            }
        }
        (rlVwTerminals.adapter as? MPTerminalAdapter)?.notifyDataSetChanged()
    }
    //endregion
}
