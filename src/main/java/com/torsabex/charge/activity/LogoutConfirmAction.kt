/*
 * Closes the drawer, then asks the user in a localized yes/no dialog whether to log out.
 * Confirming clocks the employee out, drops the employee cache, clears the login flag and opens
 * the login screen.
 */
package com.torsabex.charge.activity

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPDialogManager

internal class LogoutConfirmAction(
    private val closeDrawer: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        closeDrawer()
        val title = localizedString(R.string.logout)
        val message = localizedString(R.string.do_you_want_to_logout)
        // The arguments are positional, in this order: the positive label, the negative label, the
        // message, then the title.
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes),
            localizedString(R.string.no),
            message,
            title,
            object : CommonListeners {
                override fun onPositive() {
                    // The stored login flag and the employee's cached role and privileges are
                    // cleared before going to the login screen; answering no changes nothing.
                    com.torsabex.charge.managers.MPExecutionManager.clockOutOnLogout(MPGlobalCache.globalContext)
                    com.torsabex.charge.managers.MPEmployeeManager.removeCurrentEmployeeCache()
                    Prefs.getInstance(MPGlobalCache.globalContext).loginStatus = false
                    // Navigation comes last, after all logout state has been cleared.
                    MPUtility.goToLoginScreenAct()
                }
            })
    }
}
