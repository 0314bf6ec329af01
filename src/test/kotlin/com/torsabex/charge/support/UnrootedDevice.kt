package com.torsabex.charge.support

import com.torsabex.charge.managers.MPDeviceSettingManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The JVM's file system stands for the device's under Robolectric, and some Linux systems keep an
 * `su` under the paths the root check looks at: this shadow makes the test device an unrooted one.
 */
@Implements(MPDeviceSettingManager::class)
class UnrootedDevice {
    @Implementation
    fun isDeviceRooted(): Boolean = false
}
