/*
 * Clears the current order and the edit-screen flag, then calls a fixed sequence of refreshes.
 * These cover configuration, payment gateways, catalog and tax data, staff, location, terminal,
 * syncing and integrations. The optional callback runs last.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.payment.MPMagtekManager

fun refreshAllDataOnPinScreen(callback: (() -> Unit)? = null) {

    // The current order is removed and edit mode is switched off before any refresh, so the
    // reloads below begin with no order open for editing.
    MPAddOrderManager.removeCurrentOrder()

    MPCacheManager.editOrderScreen = false

    MPDeviceLogManager.setCustomFieldInFireBase()

    MPConfigurationManager.refreshAllConfigurations()

    MPPaymentGatewayManager.refreshAllPaymentGateway()

    MPMagtekManager.checkPermission()

    MPServiceAreaManager.refreshAllServiceAreas()

    MPExecutionManager.updateQuickSaleItemInCache()

    MPExecutionManager.getAllTaxClass()

    MPCacheManager.createCourses()

    MPCacheManager.fetchNetTermsList()

    MPCacheManager.getAllMealPeriod()

    MPCacheManager.getAllClockedInEmployee()

    MPAddOrderManager.startLocalOrderUpdating()

    MPCustomerManager.getRewardProgram()

    MPLocationManager.loadCountryDocument()

    MPTerminalManager.refreshAndUpdatePushTokenInTerminal()

    MPExecutionManager.refreshLocationAndTerminalDoc()

    MPDeviceLogManager.refreshSyncing()

    CouchbaseHelper.updateLogByConfig()

    MPMqttHelper.requestToMqttCredntialsApiInBackground()

    MPDeviceLogManager.createPaxDeviceLogs()

    MPQueueDBManager.refreshIntegrationSupport()

    MPQueueDBManager.uploadOSForIntegration()

    MPCacheManager.loadConnectorIntegration()

    // The callback runs only after every call above has returned. This does not show whether
    // background work those calls start has finished. A null callback simply ends the refresh.
    if (callback != null) {
        callback()
    }

}
