/*
 * Holds app-wide merchant state in one singleton: the merchant list read from Couchbase, the
 * selected merchant number, that merchant's address and logo bitmap, and a cache of location logos
 * keyed by mid. getMerchantList must run first, because every lookup reads only the cached list.
 * updateLocalMerchants sets the selection at once, then loads the address and logo on an IO
 * coroutine. It publishes them only if the selection is still unchanged, and getLocationAddress
 * formats the published address.
 */
package com.torsabex.charge.managers

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPLocationLogo
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBMerchantDetail
import com.torsabex.charge.model.datamodels.MPMerchantDM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MPMerchantManager {
    /**
     * Filled only by getMerchantList and null until then, so before that call getMerchantDMList
     * yields an empty list, getSelectedMerchantModel yields null and updateLocalMerchants finds no
     * merchant.
     */
    private var merchantList: ArrayList<CBMerchantDetail>? = null
    @Volatile
    private var merchantAddress: CBAddress? = null
    @Volatile
    private var merchantLogoBitmap: Bitmap? = null
    @Volatile
    private var selectedMid: String? = ""

    private val logoList = ArrayList<MPLocationLogo>()

    fun getSelectedMid(): String? {
        return selectedMid
    }

    fun setSelectedMid(mid: String?) {
        selectedMid = mid
    }

    fun getMerchantAddress(): CBAddress? {
        return merchantAddress
    }

    fun setMerchantAddress(address: CBAddress?) {
        merchantAddress = address
    }

    fun getMerchantLogoBitmap(): Bitmap? {
        return merchantLogoBitmap
    }

    fun setMerchantLogoBitmap(bitmap: Bitmap?) {
        merchantLogoBitmap = bitmap
    }

    /**
     * Returns nothing; it replaces the cached list with a fresh read from the database.
     */
    fun getMerchantList() {
        merchantList = CouchbaseDBHelper.getMerchantList()
    }

    /**
     * Maps each cached merchant to its ID and name, turning null fields into empty strings, and
     * hands both the mapped list and the raw list to the handler. With no list loaded, the handler
     * gets an empty list and null.
     */
    fun getMerchantDMList(completionHandler: ((ArrayList<MPMerchantDM>, ArrayList<CBMerchantDetail>?) -> Unit)? = null) {
        val mList = ArrayList<MPMerchantDM>()
        merchantList?.let {
            it.forEach {
                val merchant = MPMerchantDM()
                merchant.merchantDetailID = it.merchantDetailID ?: ""
                merchant.merchantName = it.merchantName ?: ""

                mList.add(merchant)
            }
        }
        completionHandler?.invoke(mList, merchantList)
    }

    @get:JvmName("localMerchantListValue")
    val localMerchantList: ArrayList<CBMerchantDetail>?
        get() = getLocalMerchantList()

    fun getLocalMerchantList(): ArrayList<CBMerchantDetail>? {
        return merchantList
    }

    fun removeLogo() {
        logoList.clear()
    }

    fun updateMerchantLogo(modelLogo: MPLocationLogo) {
        // The elvis binds tighter than ==, so a logo with a null mid matches a stored entry whose
        // mid is empty. A match only replaces the logo text, which keeps one entry per mid.
        val index = logoList.indexOfFirst { merchantLogo -> merchantLogo.mid == modelLogo.mid ?: "" }
        if (index >= 0) {
            logoList[index].logo = modelLogo.logo
        } else {
            logoList.add(modelLogo)
        }
    }

    /**
     * A null mid looks up the entry stored under the empty string; with no match, null is passed
     * to decodeImage.
     */
    fun getMerchantLogo(mid: String? = null): Bitmap? {
        val logo = logoList.firstOrNull {
            it.mid == (mid ?: "")
        }

        val merchantLogo: String? = logo?.logo
        return MPUtility.decodeImage(merchantLogo)
    }

    fun updateLocalMerchants(merchantNo: String?) {
        if (merchantNo.isNullOrEmpty().not()) {
            synchronized(MPMerchantManager) {
                selectedMid = merchantNo
            }

            // The address and logo reads block, so they run off the caller's thread, and the
            // caller returns before either is set.
            CoroutineScope(Dispatchers.IO).launch {
                val merchantModel = merchantList?.firstOrNull {
                    it.merchantNo == merchantNo
                }

                val address = CouchbaseDBHelper.getLocationAddressFromAddressID(
                        MPLocationManager.getLocationID(),
                        merchantModel?.addressID ?: ""
                )
                // Publishes only if no newer selection was made: if A is selected and then B, and
                // A's job finishes last, B's values stay in place.
                synchronized(MPMerchantManager) {
                    if (selectedMid == merchantNo) MPMerchantManager.setMerchantAddress(address)
                }

                var mLogoBitmap: Bitmap? = null
                // When no merchant matches, the logo bitmap is left as it was, while the address
                // above is still looked up with an empty address ID.
                merchantModel?.let {
                    if (it.logo.isNullOrEmpty().not())
                    try {
                        // submit().get() blocks this IO thread until Glide has loaded and decoded
                        // the image.
                        mLogoBitmap = Glide.with(MPGlobalCache.globalContext).asBitmap().load(it.logo).submit().get()
                    } catch (ex: Exception) {
                        // The logo stays null if it can't be loaded
                    }

                    synchronized(MPMerchantManager) {
                        if (selectedMid == merchantNo) MPMerchantManager.setMerchantLogoBitmap(mLogoBitmap)
                    }
                }
            }
        } else {
            // An empty or null number clears the selection without touching the stored address or
            // logo.
            selectedMid = null
        }
    }

    fun getSelectedMerchantModel(): CBMerchantDetail? {
        if (selectedMid.isNullOrEmpty()) {
            return null
        }

        if (merchantList.isNullOrEmpty()) {
            return null
        }

        val merchantModel = merchantList!!.firstOrNull { merchant ->
            merchant.merchantNo == selectedMid
        }

        return merchantModel
    }

    /**
     * Joins only the non-empty parts. For example, address1 "A", city "B" and zip "1" give "A,\nB,
     * 1", and with no fields set the result is an empty string.
     */
    fun getLocationAddress(): String {
        var stringBuilder = StringBuilder()
        val address1 = merchantAddress?.address1
        if (address1.isNullOrEmpty().not()) {
            stringBuilder.append("$address1,\n")
        }

        val address2 = merchantAddress?.address2
        if (address2.isNullOrEmpty().not()) {
            stringBuilder.append("$address2,\n")
        }

        val city = merchantAddress?.city
        if (city.isNullOrEmpty().not()) {
            stringBuilder.append("$city, ")
        }

        val state = merchantAddress?.state
        if (state.isNullOrEmpty().not()) {
            stringBuilder.append("$state, ")
        }

        val zip = merchantAddress?.zip
        if (zip.isNullOrEmpty().not()) {
            stringBuilder.append("$zip")
        }

        return stringBuilder.toString()
    }
}
