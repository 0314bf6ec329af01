/*
 * Shows a full-screen PIN dialog that identifies an employee from a typed PIN, hardware keys or a
 * scanned QR value, then checks whether one of that employee's roles grants the privilege named by
 * priv. A typed PIN goes through validateEmployee, which queries on an IO coroutine and returns to
 * the main thread; a scan arrives by local broadcast and goes through clickDelegateToCode on the
 * calling thread. Both paths then run getRoles, selectCBJobRole and onRoleSelect, which share the
 * association, role and privilege lists held as fields. The receiver registered in onCreate must
 * still be registered when onCloseDialog runs, because that method unregisters it unconditionally.
 */
package com.torsabex.charge.dialogs.managerpin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.base.MPBaseScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole
import com.torsabex.charge.model.cbmodels.CBPrivilege
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * priv is the privilege name to look for, compared ignoring case, and type chooses whether having
 * it (1) or lacking it (0) counts as allowed.
 */
class MPManagerPinDialog(
    private val priv: String,
    private val type: Int,
    private val ctx: Context,
    val listener: ManagerPinListener
) : MPBaseFullDialog(ctx), MPPinPadView.MPPinViewListener {

    private lateinit var mainLayout: FrameLayout
    private var managerView: MPManagerPinDialogView? = null
    private var empRoleAssociation: CBEmpRoleAssociation? = null
    private var employeeAssocList: ArrayList<CBEmpRoleAssociation>? = null
    private var roleList: ArrayList<CBJobRole>? = null
    private var listOfPrivileges: ArrayList<CBPrivilege>? = null
    /**
     * Read once, when the dialog is constructed; it decides whether checkForKeyPad installs any
     * key handling.
     */
    private val isHavingKeyPad = MPUtility.isHavingKeypad()
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Builds the view tree and only then wires keys and the scan receiver, so scans and key
     * presses always find managerView already created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ctx as? MPDashScreen)?.disableBarCodeHandle = true
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setLayout(phoneWidth, phoneHeight)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(this.context)
        managerView = MPManagerPinDialogView(this.ctx, this)
        mainLayout.setBackgroundColor(Color.TRANSPARENT)
        setContentView(mainLayout)
        mainLayout.addView(managerView)
        setFrameOfView()
        checkForKeyPad()
        initBroadCastReceiver()
    }


    /**
     * Gives managerView the measured size of mainLayout, centers it, then lets the view lay out
     * its own children.
     */
    private fun setFrameOfView() {
        val screenWidth = mainLayout.measuredWidth
        val screenHeight = mainLayout.measuredHeight

        managerView?.layoutParams = MPUtility.getFrameLayoutParam(
            0,
            0,
            screenWidth,
            screenHeight
        )
        val params: FrameLayout.LayoutParams? =
            managerView?.layoutParams as? FrameLayout.LayoutParams
        params?.gravity = Gravity.CENTER
        managerView?.setFrameOfActivityView()
    }

    /**
     * Only a non-null, non-empty scan_result extra reaches clickDelegateToCode; any other
     * broadcast on this action is ignored.
     */
    private fun initBroadCastReceiver() {

        broadcastReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val result = intent.getStringExtra("scan_result")
                    if (result?.isNotEmpty() == true) {
                        clickDelegateToCode(result)
                    }
                }
            }
        }

        val ifs = IntentFilter("BarCodeScanEventGlobal")
        LocalBroadcastManager.getInstance(ctx).registerReceiver(broadcastReceiver!!,ifs)
    }

    /**
     * The entered digits are cleared before the lookup, so a wrong PIN has to be typed again from
     * the start.
     */
    override fun validateEmployee(pin: String) {

        managerView?.clearPin()

        CoroutineScope(Dispatchers.IO).launch {
            val emp = CouchbaseDBHelper.getEmployeeForLocationByPin(
                MPLocationManager.getLocationID(),
                pin
            )
            if (emp != null) {
                // getRoles runs on the IO thread and fills the shared lists there; selectCBJobRole
                // then reads them on the main thread.
                getRoles(emp)

                withContext(Dispatchers.Main) {
                    selectCBJobRole()
                }
            } else {
                withContext(Dispatchers.Main) {
                    QMessage.showToast(localizedString(R.string.wrong_pin))
                }
            }
        }
    }

    /**
     * The database lookup runs on the caller's thread, which for broadcasts is the main thread.
     */
    override fun clickDelegateToCode(pin: String) {
        val locId = MPLocationManager.getLocationID()
        val emp = CouchbaseDBHelper.getEmployeeForLocationByQRPin(locId, pin)
        if (emp == null) {
            QMessage.showToast(localizedString(R.string.wrong_pin))
            return
        }

        // A record is used only if its qrPin exactly matches the scanned text; otherwise nothing
        // happens and no message is shown.
        if (emp.qrPin == pin) {
            if (!MPSSOManager.isApplicationAuthenticationExpired) {
                getRoles(emp)
                selectCBJobRole()
            } else {
                MPDialogManager.showSmallMessageDialog(
                    message = localizedString(R.string.your_subscription_has_expired)
                )
            }
        }
    }

    /**
     * Rebuilds both lists in place with one role lookup per association, so roleList follows the
     * association order; two associations give two roles, even when both name the same role.
     */
    fun getRoles(emp: CBEmployee) {
        val associationList: ArrayList<CBEmpRoleAssociation> =
            CouchbaseDBHelper.getAssociationListEmpID(emp.empID)

        if (employeeAssocList.isNullOrEmpty()) {
            employeeAssocList = ArrayList<CBEmpRoleAssociation>()
        }
        employeeAssocList?.clear()
        employeeAssocList?.addAll(associationList)
        if (roleList.isNullOrEmpty()) {
            roleList = ArrayList<CBJobRole>()
        }
        roleList?.clear()
        employeeAssocList?.forEach {
            roleList?.add(CouchbaseDBHelper.getRoleForEmployee(it.roleID))
        }
    }

    /**
     * An empty roleList ends the flow without calling the listener; a single role is used
     * directly, and several roles open a picker.
     */
    fun selectCBJobRole() {

        if (listOfPrivileges == null) {
            listOfPrivileges = ArrayList()
        }
        listOfPrivileges?.clear()

        if (!roleList.isNullOrEmpty()) {
            if (roleList!!.size > 1) {
                val act = MPUtility.getTopActivity()
                // If no top activity is found, no picker appears and the listener is never called.
                if (act != null) {
                    MPDialogManager.showCommonListDialog(
                        roleList!!.map { it.name },
                        localizedString(R.string.select_role),
                        -1,
                        act,
                        object : CommonListeners {
                            override fun onItemSelect(position: Int, text: String) {
                                // The picker lists names in roleList order, so position indexes
                                // straight back into roleList.
                                onRoleSelect(roleList!![position])
                            }
                        }
                    )
                }
            } else {
                onRoleSelect(roleList!!.first())
            }
        }
    }

    /**
     * Collects the privilege IDs of the association whose roleID matches the chosen role ignoring
     * case, resolves them to privilege records and decides the outcome.
     */
    fun onRoleSelect(jobRole: CBJobRole) {
        val roleString: String = jobRole.roleID
        var privilegeList = arrayListOf<String>()
        employeeAssocList!!.forEach {

            // send module Role privilege and privilege here only
            if (roleString.equals(it.roleID, ignoreCase = true)) {
                // When several associations match, the last one wins for both the privilege IDs
                // and empRoleAssociation.
                privilegeList = it.privilegeList!!
                val modulePrivilegeList = it.modulePrivilegeList
                if (!modulePrivilegeList.isNullOrEmpty()) {
                    privilegeList.addAll(modulePrivilegeList)
                }
                empRoleAssociation = it
            }
        }
        listOfPrivileges?.addAll(CouchbaseDBHelper.getQueryForPrivilegeNew(privilegeList))
        // True when the resolved privileges include priv; for example, priv "void" matches a
        // privilege named "VOID".
        val status: Boolean = if (findPrivilege(priv) != null) {
            true
        } else {
            false
        }
        // With no role matched, the listener gets an empty association.
        val role = empRoleAssociation ?: CBEmpRoleAssociation()
        try {
            // With type 1 a found privilege closes the dialog and allows; with type 0 a missing
            // privilege does. Any other result, including any other type value, calls onNotAllowed
            // and leaves the dialog open.
            if (status) {
                if (type == 1) {
                    onCloseDialog()
                    listener.onAllowed(role)
                } else {
                    listener.onNotAllowed(role)
                }
            } else {
                if (type == 0) {
                    onCloseDialog()
                    listener.onAllowed(role)
                } else {
                    listener.onNotAllowed(role)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * this is to find privilege object in privilege arraylist of current employee
     * returns the matching privilege instance, compared by name ignoring case
     */
    private fun findPrivilege(priv: String): CBPrivilege? {
        return listOfPrivileges?.find { it.name.equals(priv, true) }
    }

    /**
     * Maps hardware keys to pad indices: 1 to 9 map to themselves, 0 to 11, CLEAR to 10, and DEL
     * and BACK to 12; ENTER is consumed with no action.
     */
    private fun checkForKeyPad() {
        if (isHavingKeyPad) {
            managerView?.isFocusableInTouchMode = true
            managerView?.requestFocus()
            // Only key-down events are handled; key-up and unlisted keys return false and fall
            // through to default handling.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_CLEAR -> {
                            managerView?.onPinSelect(10)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_ENTER -> {
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_DEL -> {
                            managerView?.onPinSelect(12)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_0 -> {
                            managerView?.onPinSelect(11)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_1 -> {
                            managerView?.onPinSelect(1)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_2 -> {
                            managerView?.onPinSelect(2)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_3 -> {
                            managerView?.onPinSelect(3)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_4 -> {
                            managerView?.onPinSelect(4)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_5 -> {
                            managerView?.onPinSelect(5)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_6 -> {
                            managerView?.onPinSelect(6)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_7 -> {
                            managerView?.onPinSelect(7)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_8 -> {
                            managerView?.onPinSelect(8)
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_9 -> {
                            managerView?.onPinSelect(9)
                            return@setOnKeyListener true
                        }
                        // Consuming BACK makes it act like delete, so it never dismisses the
                        // dialog.
                        KeyEvent.KEYCODE_BACK -> {
                            managerView?.onPinSelect(12)
                            return@setOnKeyListener true
                        }
                    }
                }
                false
            }
            managerView?.let { MPUtility.showKeyBoardForTesting(it) }
        }
    }

    /**
     * Unregisters the scan receiver before dismissing, so no scan can be processed after the
     * dialog closes; the listener is notified last.
     */
    override fun onCloseDialog() {
        (ctx as? MPBaseScreen)?.disableBarCodeHandle = false
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(broadcastReceiver!!)
        this.dismiss()
        listener.onCloseDialog()
    }
}
