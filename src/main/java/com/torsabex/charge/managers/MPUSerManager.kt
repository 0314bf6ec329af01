package com.torsabex.charge.managers

/**
 * The signed-in user as the self-ordering screens see it: the store of the user's location.
 */
object MPUSerManager {

    class MPStoreUser(var storeId: Int = 0)

    class MPUserData(var storeUser: MPStoreUser? = null)

    /**
     * Built from the current location; the store ID is the location's numeric ID, so a location
     * with a non-numeric ID (or none chosen yet) has no store user.
     */
    val userData: MPUserData?
        get() {
            val storeId = MPLocationManager.locationID.toIntOrNull() ?: return null
            return MPUserData(MPStoreUser(storeId))
        }
}
