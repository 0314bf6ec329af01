// Stand-in for Firebase Crashlytics (outside code no registry serves here): not the vendor's code.
// Only the calls this app makes. Crash reporting is an outside service, so nothing is sent anywhere:
// the user id and the custom keys are kept in memory for the running process.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    @Volatile
    var userId: String? = null
        private set
    val customKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
