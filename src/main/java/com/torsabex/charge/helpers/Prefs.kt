/*
 * Wraps one private SharedPreferences file, "local_prefs", behind typed accessors for flags, ints,
 * longs, strings, maps and JSON lists. Every write goes through set, which picks a put method from
 * the value's runtime type and applies it through edit. Every read goes through the reified get
 * extension, which picks the getter from the requested type. Maps and lists are stored as JSON
 * strings using MPGlobals.mpJsonParser and MPUtility, and getInstance hands out one shared object.
 */
package com.torsabex.charge.helpers

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.reflect.TypeToken

class Prefs(private val ctx: Context) {
    private val sharedPref = ctx.getSharedPreferences("local_prefs", Context.MODE_PRIVATE)
    /**
     * This editor is created once and used only by deletePreferences; every other write opens a
     * fresh editor in edit.
     */
    private val editor = sharedPref.edit()

    var isSynced: Boolean
        get() = sharedPref.get<Boolean>("pref_synced", false)!!
        set(value) = set(sharedPref, "pref_synced", value)

    fun isCredStored(): Boolean {
        return sharedPref.get<Boolean>("cred_stored", false)!!
    }

    fun setCredStored(value: Boolean) {
        set(sharedPref, "cred_stored", value)
    }

    fun getTableViewType(): Int {
        // getInt cannot return null, so an absent key yields -1 here.
        return  sharedPref.get<Int>("table_view_type", -1) ?: 1
    }

    fun setTableViewType(value: Int) {
        set(sharedPref, "table_view_type", value)
    }

    fun setSomeStringValue(key: String, value: String) {
        set(sharedPref,key, value)
    }

    fun getSomeStringValue(key: String): String {
        // T is inferred as String, and an absent key gives the null default, so the result is "".
        return sharedPref.get(key) ?: ""
    }

    fun setSomeHashMapValue(key: String, value: Map<*, *>?) {
        set(sharedPref,key, value.toJsonString())
    }

    fun getSomeHashMapValue(key: String): HashMap<String, Any?>? {
        // A missing key passes an empty string to MPUtility.getStringToHashMap, and a non-null
        // result is copied into a new HashMap.
        var data = sharedPref.get<String?>(key) ?: ""
        val hash =  MPUtility.getStringToHashMap(data)
        return if (hash != null) HashMap(hash) else null
    }

    fun setSomeLongValue(key: String, value: Long) {
        set(sharedPref, key, value)
    }

    fun getSomeLongValue(key: String): Long {
        // get swaps the null default for -1, so an absent key returns -1 rather than 0.
        return sharedPref.get(key) ?: 0
    }


    fun setSomeIntValue(key: String, value: Int) {
        set(sharedPref, key, value)
    }

    fun getSomeIntValue(key: String): Int {
        // As with longs, an absent key returns -1 from getInt.
        return sharedPref.get(key) ?: 0
    }

    fun getServerType(): Int? {
        return sharedPref.get<Int>("default_server_type", -1)
    }

    fun setServerType(value: Int?) {
        set(sharedPref, "default_server_type", value)
    }

    /**
     * The JvmName annotations keep this property's JVM accessors from clashing with the explicit
     * getServerType and setServerType methods.
     */
    @get:JvmName("serverTypeValue") @set:JvmName("serverTypeValue")
    var serverType: Int?
        get() = getServerType()
        set(value) = setServerType(value)

    var loginStatus: Boolean?
        get() = sharedPref.get<Boolean>("loginStatus", false)
        set(value) = set(sharedPref, "loginStatus", value)

    var currentEnvironment: String?
        get() = sharedPref.get<String>("prod_debug", CBEnums.MPAppEnvironment.PRODUCTION.rawValue)
        set(value) = set(sharedPref, "prod_debug", value)

    fun <T> setDataList(tag: String,datalist: List<T>?) {
        // A null or empty list writes nothing, so any list stored earlier under the tag stays.
        if(datalist != null && datalist.isNotEmpty()) {
            val json = MPGlobals.mpJsonParser.toJson(datalist)
            setSomeStringValue(tag,json);
        }
    }

    inline fun <reified T> getDataList(tag: String): List<T> {
        val datalist = mutableListOf<T>()
        val json = getSomeStringValue(tag)
        // Reified T lets the TypeToken carry the element type that the parser needs for the list.
        val itemType = object : TypeToken<List<T>>() {}.type
        return MPGlobals.mpJsonParser.fromJson<MutableList<T>>(json, itemType)
    }


    fun saveTCPServerAddress(address: ByteArray?, ipAddress: String) {
        var data: HashMap<String, Any?> = HashMap()
        val tcpData =  getTCPServerAddress()
        if (tcpData != null) {
            data = HashMap(tcpData)
        }

        // Existing entries are kept and only this IP's entry is replaced. The bytes are Base64
        // encoded with DEFAULT flags, and a null address maps to null.
        data[ipAddress] = address?.let { Base64.encodeToString(it, Base64.DEFAULT) }
        val json = MPGlobals.mpJsonParser.toJson(data)

        set(sharedPref,"tcp_server_data", json)
    }

    fun getTCPServerAddress(): Map<String, Any?>? {
        if (sharedPref != null) {
            var data = sharedPref.get<String>("tcp_server_data", "") ?: ""
            // An empty string means nothing was saved, so the method returns null.
            if (data.length > 0) {
                return MPUtility.getStringToHashMap(data)
            }
        }
        return null
    }

    var fcmToken: String?
        get() = sharedPref.get<String>("push_notification_token")
        set(value) = set(sharedPref, "push_notification_token", value)

    fun remove(key: String) {
        edit(sharedPref) { it.remove(key) }
    }

    fun deletePreferences() {
        // This clears every key in local_prefs.
        editor.clear()
        editor.apply()
    }

    fun <T : Any?>set(preferences: SharedPreferences, key: String, value: T) {
        // `is String?` also matches null, and putString with null removes the key; for example,
        // setServerType(null) makes getServerType return -1 again. Values of other types, such as
        // a Map or Double, match no branch and are not written.
        if (value is String? || value == null) {
            edit(preferences) { it.putString(key, value as? String) }
        } else if (value is Int) {
            edit(preferences) { it.putInt(key, value as Int) }
        } else if (value is Boolean) {
            edit(preferences) { it.putBoolean(key, value as Boolean) }
        } else if (value is Float) {
            edit(preferences) { it.putFloat(key, value as Float) }
        } else if (value is Long) {
            edit(preferences) { it.putLong(key, value as Long) }
        }
    }

    private inline fun edit(preferences: SharedPreferences, operation: (SharedPreferences.Editor) -> Unit) {
        val editor = preferences.edit()!!

        operation(editor)
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply()
    }
    inline fun <reified T : Any?> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
        // A null default becomes -1 for Int, Long and Float and false for Boolean. Any other
        // requested type throws UnsupportedOperationException.
        return when (T::class) {
            String::class -> getString(key, defaultValue as? String) as T?
            Int::class -> getInt(key, defaultValue as? Int ?: -1) as T?
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T?
            Long::class -> getLong(key, defaultValue as? Long ?: -1) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
    companion object {
        private var instance: Prefs? = null

        /**
         * The first call creates the instance from its Context. Later calls ignore their argument
         * and return that same object.
         */
        fun getInstance(ctx: Context): Prefs {
            if (instance == null) {
                instance = Prefs(ctx)
            }
            return instance!!
        }
    }
}
