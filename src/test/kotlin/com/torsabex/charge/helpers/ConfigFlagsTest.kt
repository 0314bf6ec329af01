package com.torsabex.charge.helpers

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.support.AppSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * Configuration flags of the signed-in location and the surcharge / cash-price arithmetic they
 * switch. The flags come from the synced configuration documents; the tests change them in the
 * local database the way the settings screen does, with sync stopped first so that nothing they
 * change reaches the shared server.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigFlagsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val location = "L100"

    @After
    fun forgetLocalChanges() {
        MPConfigurationManager.flushAllConfiguration()
        MPLocationManager.locationObject?.cashDiscount = null
        MPLocationManager.locationDetail?.surCharge = null
    }

    private fun signInAndWorkLocally() {
        AppSession.loginToDashboard(compose)
        LocalDocuments.stopSync()
    }

    private fun save(id: String, props: Map<String, Any?>) = LocalDocuments.save(id, props)

    /**
     * Makes the location's module offer [configs] (configID to key): a configuration document
     * for each new one, listed in the module association as the portal lists them.
     */
    private fun offerConfigs(configs: Map<String, String>) {
        configs.forEach { (id, key) ->
            if (CouchbaseHelper.getCouchbaseDatabase().getDocument("configuration:$id") == null) {
                save("configuration:$id", mapOf("docType" to "configuration", "configID" to id, "key" to key, "value" to "0",
                    "valueType" to "int", "locationID" to location, "status" to 1, "isPurged" to 0))
            }
        }
        save("moduleAssociation:LMA100", mapOf("associatedModules" to listOf(mapOf(
            "moduleID" to "MOD100", "key" to "charge", "name" to "Charge", "isSubscribed" to 1, "isPremium" to 0,
            "configList" to configs.keys.map { "$it##visible:1" }))))
        MPConfigurationManager.refreshAllConfigurations()
    }

    private fun setAtLocation(configID: String, value: String) =
        MPConfigurationManager.updateLocationConfiguration(location, configID, value)

    @Test
    fun flagsFollowTheLocationConfigurationAndDefaultWhenMissing() {
        signInAndWorkLocally()
        val reportStart = "CFG-T" + MPUtility.getUniqueUuid()
        offerConfigs(mapOf("CFG100" to CBConfigKeys.keyEnableConsumerChoice, "CFG101" to CBConfigKeys.keyEnableCreditSurcharge,
            reportStart to CBConfigKeys.keyReportStartTime))
        assertEquals(0, MPCommonFunctions.enableCreditSurcharge)
        assertFalse(MPCommonFunctions.enableConsumerChoice)
        // A configuration the location has no value for keeps its default.
        assertEquals(5, MPCommonFunctions.reportStartHour)

        setAtLocation("CFG101", "1")
        setAtLocation("CFG100", "1")
        assertEquals(1, MPCommonFunctions.enableCreditSurcharge)
        assertTrue(MPCommonFunctions.getEnableConsumerChoice())
        // Flags the module does not offer read as off.
        assertEquals(0, MPCommonFunctions.enableACHPayment)
        assertEquals(0, MPCommonFunctions.enableSurchargeOnProcessor)
        assertEquals("Surcharge", MPCommonFunctions.getSurchargeLabel())

        // The report day runs from the configured time to just before it on the next day.
        setAtLocation(reportStart, "23:30")
        assertEquals(23, MPCommonFunctions.getReportStartHour())
        assertEquals(30, MPCommonFunctions.reportStartMinute)
        val morning = MPUtility.getLocalCalender().apply { set(2025, Calendar.MARCH, 4, 10, 0, 0) }
        val (start, end) = MPCommonFunctions.getLocationStartEndTime(morning)
        assertEquals(listOf(3, 23, 30), listOf(start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)))
        assertEquals(listOf(4, 23, 29), listOf(end.get(Calendar.DAY_OF_MONTH), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)))
    }

    @Test
    fun surchargeAndCashPriceFollowTheirSwitches() {
        signInAndWorkLocally()
        val onProcessor = "CFG-T" + MPUtility.getUniqueUuid()
        offerConfigs(mapOf("CFG101" to CBConfigKeys.keyEnableCreditSurcharge, onProcessor to CBConfigKeys.keyEnableSurchargeOnProcessor))
        // The card gateway of the seed charges 3 %, but the location has not switched surcharges on.
        assertEquals(0.0, MPCommonFunctions.getSurchargeAmount("GW100", 10.5), 0.0)

        setAtLocation("CFG101", "1")
        // 3 % of 10.50 is 0.315: half a cent rounds up.
        assertEquals(0.32, MPCommonFunctions.getSurchargeAmount("GW100", 10.5), 0.0)
        assertEquals(0.32, MPCommonFunctions.getSurchargeAmount(10.5, false, "GW100"), 0.0)
        assertEquals(0.3, MPCommonFunctions.getSurchargeTipAmount(10.0, "GW100"), 0.0)
        // No surcharge on nothing, on a negative amount, or on a debit card the gateway does not surcharge.
        assertEquals(0.0, MPCommonFunctions.getSurchargeAmount("GW100", 0.0), 0.0)
        assertEquals(0.0, MPCommonFunctions.getSurchargeAmount("GW100", -10.5), 0.0)
        assertEquals(0.0, MPCommonFunctions.getSurchargeAmount("GW100", 10.5, isDebit = true), 0.0)

        // A fixed fee of the location is charged once on the sale and never on the tip.
        save("locationDetail:LD100", mapOf("surCharge" to mapOf("valueType" to "AMT", "value" to 1.5, "status" to 1)))
        MPLocationManager.refreshLocationDocument()
        assertEquals(1.5, MPCommonFunctions.getSurchargeAmount("GW100", 10.5), 0.0)
        assertEquals(0.0, MPCommonFunctions.getSurchargeTipAmount(10.0, "GW100"), 0.0)

        // When the processor adds the surcharge, the app adds none.
        setAtLocation(onProcessor, "1")
        assertEquals(0.0, MPCommonFunctions.getSurchargeAmount("GW100", 10.5), 0.0)

        // The cash price: the card price less the location's cash-discount percentage.
        assertEquals(0, MPCommonFunctions.isCashDiscountSetup)
        assertEquals(10.5, MPCommonFunctions.getCashDiscountPriceFromAmount(10.5), 0.0)
        save("location:$location", mapOf("cashDiscount" to mapOf("label" to "Cash price", "percent" to 3.0)))
        MPLocationManager.refreshLocationDocument()
        assertEquals(1, MPCommonFunctions.isCashDiscountSetup())
        assertEquals(10.19, MPCommonFunctions.getCashDiscountPriceFromAmount(10.5), 0.0)
    }
}
