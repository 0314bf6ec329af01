/*
 * Shows the settings screen: it builds a constraint layout around an MPSettingView, fills it with
 * rows from MPConfigurationManager.getSettingList, and filters those rows as the user types in the
 * search box. The view calls back through SettingsListener for refresh, button clicks, value edits
 * and the drawer button. getConfigurations replaces both the shown rows and the search source, and
 * searchSetting rebuilds the rows from that source, so a search only finds settings once a load
 * has run. Resetting the order number and opening logs check the employee's privilege first and
 * fall back to a manager PIN pad.
 */
package com.torsabex.charge.views.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.cbmodels.CBConfig
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM
import com.torsabex.charge.model.datamodels.MPSettingsDM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The lint check is suppressed because the primary constructor takes the drawer callback; the
 * secondary no-argument constructor still lets the system re-create the fragment.
 */
@SuppressLint("ValidFragment")
class MPSettingsFragment(val openDrawer: () -> Unit): MPBaseFragment(), SettingsListener{
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    /**
     * Created in onCreateView and cleared in onDestroyView, so every use goes through a safe call
     * and does nothing while no view exists.
     */
    private var contentView: MPSettingView? = null
    /**
     * Rows currently handed to the view; getConfigurations swaps in a new list, searchSetting
     * clears and refills this one in place, and onSettingUpdate looks rows up in it by configID.
     */
    private var list: ArrayList<MPSettingsDM> = arrayListOf()
    /**
     * Pairs from the second half of getSettingList that the search walks; while still null, a
     * search clears the rows and shows an empty list.
     */
    private var settingMap: List<Pair<String, CBConfig>>? = null

    override var mainLayout: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The list is loaded three times on a fresh screen: here right away, after 50 ms in
     * onViewStateRestored, and after 100 ms below, where the search box is also hooked up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainLayout = MPCommonUI.getFragmentActivityConstraintLayoutBackgroundView(requireActivity())
        mainLayout?.id = View.generateViewId()

        contentView = MPSettingView(list, requireActivity(), this)
        mainLayout?.addView(contentView)
        getConfigurations()
        setFrameOfView()

        // This runnable is not removed in onDestroyView; if the view is gone before it runs, its
        // steps fall through the null contentView and do nothing to the screen.
        Handler(Looper.getMainLooper()).postDelayed({
            getConfigurations()
            initSearching()
        }, 100)



        return mainLayout!!
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A screen of the side menu: the menu's clicks work again once it is shown.
        MPUtility.enableSideMenuClick = true
    }

    /**
     * The steps run one after another on the calling thread; getConfigurations already hides the
     * loader, so the hide after it is a second, repeated call.
     */
    override fun onSettingsRefresh() {
        QMessage.showLoader("Refreshing...")
        MPConfigurationManager.refreshAllConfigurations()
        this.getConfigurations()
        QMessage.hideLoader()
        MPDialogManager.showSmallMessageDialog("OK", "Settings", "Refresh Completed")
    }

    /**
     * Only RESETORDERNUM and LOGS are acted on; any other type falls into the empty else branch.
     */
    override fun onSettingButtonClicked(type: CBEnums.MPSettingType) {
        when(type) {
            CBEnums.MPSettingType.RESETORDERNUM -> {
                this.onResetOrderNumClicked()
            }
            CBEnums.MPSettingType.LOGS -> {
                // A privilege value of 1 skips the PIN pad entirely; a null privilege or any other
                // value shows the pad for "accessSyncLog", and a refusal shows the not-authorized
                // toast.
                val equilanceRepAccessPrivilege =  MPEmployeeManager.findPrivilege("accessSyncLog")
                if (equilanceRepAccessPrivilege?.value != 1)
                MPDialogManager.showManagerPinPadDialog("accessSyncLog", 1, object : ManagerPinListener{
                    override fun onNotAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {
                        QMessage.showToast(localizedString(R.string.you_are_not_authorized_to_logs))
                        return
                    }

                    override fun onAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {

                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Two steps: a confirmation dialog, then on the positive button a PIN pad for
     * "enableCashManagementSection"; only an allowed PIN reaches clickOfCashDrawer.
     */
    private fun performManagerPinScenarioToOpenCashManagement() {
        MPDialogManager.showSmallConfirmationDialog(
                localizedString(R.string.manager_pin),
                localizedString(R.string.no),
                localizedString(R.string.you_are_not_authorized_to_open_cash_management),
                localizedString(R.string.cash_drawer), object : CommonListeners {
            override fun onPositive() {
                MPDialogManager.showManagerPinPadDialog("enableCashManagementSection", 1, object : ManagerPinListener{
                    override fun onNotAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {
                        QMessage.showToast(localizedString(R.string.you_dont_have_permission_for_cash_management))
                        return
                    }

                    override fun onAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {
                        clickOfCashDrawer()
                    }
                })
            }
        })
    }

    private fun clickOfCashDrawer() {
    }


    /**
     * Same reload as getConfigurations, posted 50 ms later, so restored or freshly created views
     * show the manager's current list.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Handler(Looper.getMainLooper()).postDelayed({
            val settingList = MPConfigurationManager.getSettingList()
            list = settingList.first
            contentView?.updateList(list)
            QMessage.hideLoader()
            settingMap = settingList.second
        }, 50)
    }


    /**
     * skipInitialValue drops the text present at subscription, and debounce waits for 300 ms of
     * quiet, so typing "cash" quickly gives one search for "cash". Results are observed on the
     * main thread because both branches touch the view.
     */
    @SuppressLint("CheckResult")
    private fun initSearching() {
        contentView?.getSearchTxt()?.let {
            RxTextView.textChangeEvents(it)
                    .skipInitialValue()
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .map { it.text().toString() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Clearing the box brings back the full list from the manager rather than
                        // the last search result.
                        if (it.isNullOrEmpty()) {
                            getConfigurations()
                        } else {
                            searchSetting(it)
                        }
                    }
        }
    }

    /**
     * A setting matches when its displayName or desc contains the text, ignoring case. The last
     * entry of priorityList picks the row kind: "4" service area, "2" terminal, "3" employee.
     * These rows show a selection prompt instead of a stored value; for example, priorityList
     * ["1","3"] gives EMP_BASED with the employee prompt. An empty priorityList gives null and
     * falls to the value-type branch.
     */
    private fun searchSetting(searchText: String) {
        list.clear()
        settingMap?.forEach {
            if (MPUtility.containsIgnoreCase(it.second.displayName, searchText) ||
                    MPUtility.containsIgnoreCase(it.second.desc, searchText)) {
                val config = MPSettingsConfigDM()
                config.configID = it.second.configID
                config.displayName = it.second.displayName
                config.desc = it.second.desc
                config.key = it.second.key
                config.valueType = it.second.valueType
                config.priorityList = it.second.priorityList
                if (it.second.priorityList.lastOrNull() == "4") {
                    config.type = CBEnums.MPSettingType.SERVICE_AREA_BASED
                    config.value = localizedString(R.string.select_service_area)
                    if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue) {
                        // Options are ordered by sortingOrder for every dropdown row, and stay
                        // null when the config has no options.
                        config.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
                    }
                } else if (it.second.priorityList.lastOrNull() == "2") {
                    config.type = CBEnums.MPSettingType.TERMINAL_BASED
                    config.value = localizedString(R.string.select_station)
                    if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue) {
                        config.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
                    }
                } else if (it.second.priorityList.lastOrNull() == "3") {
                    config.type = CBEnums.MPSettingType.EMP_BASED
                    config.value = localizedString(R.string.select_employee)
                    if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue) {
                        config.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
                    }
                } else {
                    // Bool, checkbox, number and dropdown values are read as ints with default 0,
                    // and the text kinds as strings with default ""; any other valueType leaves
                    // config.value unset.
                    when (it.second.valueType) {
                        CBEnums.MPConfigValueType.BOOL.rawValue,
                        CBEnums.MPConfigValueType.CHECKBOX.rawValue,
                        CBEnums.MPConfigValueType.NUMBER.rawValue -> {
                            config.value = MPConfigurationManager.getConfigurationIntValueForKey(it.second.key, 0)
                        }
                        CBEnums.MPConfigValueType.TEXT.rawValue,
                        CBEnums.MPConfigValueType.TIMEPICKER.rawValue,
                        CBEnums.MPConfigValueType.LARGERTEXT.rawValue -> {
                            config.value = MPConfigurationManager.getConfigurationStringValueForKey(it.second.key, "")
                        }
                        CBEnums.MPConfigValueType.DROPDOWN.rawValue -> {
                            config.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
                            config.value = MPConfigurationManager.getConfigurationIntValueForKey(it.second.key, 0)
                        }
                    }
                }
                val settingsDM = MPSettingsDM()
                settingsDM.viewType = 1
                settingsDM.configs = config
                list.add(settingsDM)
            }
        }
        contentView?.updateList(list)
    }

    /**
     * A privilege value of exactly 1 goes straight to the confirmation; a null privilege or any
     * other value takes the manager PIN path.
     */
    private fun onResetOrderNumClicked() {
        val managerPrivilege = MPEmployeeManager.findPrivilege("resetOrderNumber")
        if (managerPrivilege.let { it?.value } == 1) {
            this.confirmationResetOrderNumber()
        } else {
            performManagerPinScenarioForResetOrderNumber()
        }
    }

    /**
     * Only an allowed PIN on the "resetOrderNumber" pad leads on to the same confirmation the
     * privileged path uses; a refusal closes without a message.
     */
    private fun performManagerPinScenarioForResetOrderNumber() {
        MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.manager_pin), localizedString(R.string.ok),
                localizedString(R.string.you_are_not_authorized_to_reset_order_number), localizedString(R.string.reset_order_num), object : CommonListeners {
            override fun onPositive() {
                MPDialogManager.showManagerPinPadDialog("resetOrderNumber", 1, object : ManagerPinListener {
                    override fun onNotAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {

                    }
                    override fun onAllowed(allowedEmpRoleDM: CBEmpRoleAssociation) {
                        this@MPSettingsFragment.confirmationResetOrderNumber()
                    }
                })
            }
        })
    }

    fun confirmationResetOrderNumber() {
        // The message is two localized strings joined by a single space.
        MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.yes),
                localizedString(R.string.no), localizedString(R.string.are_you_sure_you_want_to_reset_order_number) +
                " " + localizedString(R.string.now_order_will_start_from_order_number_1), localizedString(R.string.reset_order_num), object : CommonListeners {
            override fun onPositive() {

            }
        })
    }

    /**
     * The first half of the pair becomes the shown rows and the second half the search source.
     * This also hides the loader, so any loader a caller showed is dismissed here.
     */
    private fun getConfigurations() {
        val settingList = MPConfigurationManager.getSettingList()
        list = settingList.first
        contentView?.updateList(list)
        QMessage.hideLoader()
        settingMap = settingList.second
    }

    /**
     * The change is saved first, then for text, number and larger-text settings configDM.value, as
     * it stands after the save, is copied into the matching row. This needs the configID to be
     * present in list: indexOfFirst returns -1 otherwise and the indexed access throws.
     */
    override fun onSettingUpdate(configDM: MPSettingsConfigDM, change: String) {
        MPConfigurationManager.updateSetting(configDM, change)
        if (configDM.valueType == CBEnums.MPConfigValueType.TEXT.rawValue
               || configDM.valueType == CBEnums.MPConfigValueType.NUMBER.rawValue
               || configDM.valueType == CBEnums.MPConfigValueType.LARGERTEXT.rawValue) {
            val position = list.indexOfFirst { (it.configs?.configID == configDM.configID) }
            list[position].configs?.value = configDM.value
        }
    }

    /**
     * The content view is sized to mainLayout's measured width and height at the time of the call,
     * using 0 for each when the layout is null.
     */
    private fun setFrameOfView() {
        val parentLayoutParams = MPUtility.getConstraintLayoutParam(0, 0, this.mainLayout?.measuredWidth ?: 0, this.mainLayout?.measuredHeight ?: 0)
        contentView?.layoutParams = parentLayoutParams
        contentView?.setFrameOfActivityView()
    }

    /**
     * With the no-argument constructor this runs MPUtility::openCloseDrawer.
     */
    override fun onDrawerClicked() {
        this.openDrawer()
    }

    /**
     * Child views are detached and both references dropped, so the fragment holds no old views
     * after its view is destroyed; list and settingMap are kept until the next load.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainLayout?.removeAllViews()
        mainLayout = null
        contentView = null
    }

}
