package com.torsabex.charge.shell

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.support.AppSession
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sync logs that the timer uploads when the location's sync-log settings ask for it. */
@RunWith(RobolectricTestRunner::class)
class SyncLogsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Changes the location's sync-log settings on this device only (the servers are shared). */
    private fun setAutoUpload(value: Int) {
        LocalDocuments.stopSync()
        val db = CouchbaseHelper.getCouchbaseDatabase()
        val syncLog = CouchbaseDBHelper.getSynclogDocument(MPLocationManager.locationID)!!
        db.save(db.getDocument(CBModelObjects.CB_SyncLog + ":" + syncLog.syncLogID)!!.toMutable().setInt("autoUpload", value))
    }

    private fun writeLog(): File =
        File(CouchbaseHelper.getSyncLogFilePath()).apply { mkdirs() }
            .resolve("cbl_info_${System.nanoTime()}.cbllog").apply { writeText("replicator started\n") }

    @Test
    fun logsAreUploadedAndDeletedOnlyWhenAutoUploadIsOnAndOncePerInterval() {
        AppSession.loginToDashboard(compose)
        // The manager's last upload time outlives a test: start as a new process does.
        MPDeviceLogManager.lastSyncUploadTime = null
        val outbox = AppSession.outbox
        fun uploaded(log: File) = outbox.exists() && outbox.readLines().any { "\"syncLogs\"" in it && log.name in it }

        // The seed's location keeps its logs on the device.
        val log = writeLog()
        MPDeviceLogManager.checkForAutoSyncLogs()
        assertEquals(null, MPDeviceLogManager.lastSyncUploadTime)
        assertTrue(log.exists())

        setAutoUpload(1)
        try {
            MPDeviceLogManager.checkForAutoSyncLogs()
            AppSession.idleUntil { !log.exists() }
            AppSession.idleUntil { uploaded(log) }

            // Within the upload interval (24 minutes) the next tick uploads nothing.
            val later = writeLog()
            MPDeviceLogManager.checkForAutoSyncLogs()
            Thread.sleep(1000)
            AppSession.idle()
            assertTrue(later.exists())
            assertFalse(uploaded(later))
        } finally {
            setAutoUpload(0)
            MPDeviceLogManager.lastSyncUploadTime = null
        }
    }
}
