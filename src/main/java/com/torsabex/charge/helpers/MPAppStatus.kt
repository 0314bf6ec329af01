/*
 * Holds app-wide status values as LiveData so any thread can post socket, purge, replicator and
 * time updates and observers can react to them. onDestroyCalled drops three of them; after that,
 * setters for those three do nothing and their getters return null.
 */
package com.torsabex.charge.helpers

import androidx.lifecycle.MutableLiveData
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange
import com.torsabex.charge.couchbase.CouchbaseHelper

object MPAppStatus {


   private var isSocketConnected: MutableLiveData<Boolean>? = MutableLiveData()
    private var purgeStatusBar: MutableLiveData<Boolean>? = MutableLiveData()
   private var replicatorStatusBar: MutableLiveData<ReplicatorChange>? = MutableLiveData()
    private val timeStatusBar: MutableLiveData<String> = MutableLiveData()


    fun setSocketStatus(status: Boolean){
        // postValue lets background threads publish; observers see only the latest of several
        // quick posts.
        isSocketConnected?.postValue(status)
    }

    fun getSocketStatusLiveData(): MutableLiveData<Boolean>? {
        return isSocketConnected
    }


    fun setReplicatorStatus(status: ReplicatorChange){
        replicatorStatusBar?.postValue(status)
    }

    fun getReplicatorLiveData(): MutableLiveData<ReplicatorChange>? {
        return replicatorStatusBar
    }

    fun setPurgeStatus(status: Boolean){
        purgeStatusBar?.postValue(status)
    }

    fun getPurgeLiveData(): MutableLiveData<Boolean>? {
        return purgeStatusBar
    }

    fun setTimeStatus(status: String){
        timeStatusBar.postValue(status)
    }

    fun getTimeLiveData(): MutableLiveData<String> {
        return timeStatusBar
    }

    /**
     * True only while the replicator is idle; a missing replicator or any other activity level
     * gives false.
     */
    fun isReplicatorOnline(): Boolean {
        return CouchbaseHelper.replicator?.status?.activityLevel == ReplicatorActivityLevel.IDLE
    }


    /**
     * timeStatusBar is not cleared here, so time updates keep posting.
     */
    fun onDestroyCalled(){
        isSocketConnected = null
        purgeStatusBar = null
        replicatorStatusBar = null
    }


}
