/*
 * Publishes the server zone list and the selected zone id as LiveData. Whenever the core SDK's
 * fetch response changes, the list is rebuilt with a default entry at the front and published, and
 * the response is saved locally. The selected id is encrypted with LibImc, Base64 encoded and kept
 * in MMKV under one key; it is read back, decrypted and posted when the object initialises.
 * Lookups by id rebuild the list from the current fetch response and do not read the published
 * list.
 */
package com.ixdanor.cookie.android.manager

import android.util.Base64
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.utils.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import jni.libimc.LibImc

object ServerRegionManager {

    val serverZoneListAsLiveData = MediatorLiveData<List<FetchResponse.ServerZone>>()

    val serverZoneIdSelectedAsLiveData= MutableLiveData<String>()

    init {
        serverZoneListAsLiveData.addSource(
            CoreSDKResponseManager.fetchResponseAsLiveData
        ) {
            // A null response is skipped, so the published list keeps its last value.
            val response = it ?: return@addSource
            val listServerZone = refactorServerZoneList(response.serverZones)!!
            // postValue hands the value to the main thread, so observers may not see the new list
            // at once.
            serverZoneListAsLiveData.postValue(listServerZone)
            CoreSDKResponseManager.storeToLocal(response)
        }

        // Restore the previously selected zone id from local storage
        serverZoneIdSelectedAsLiveData.postValue(obtainServerZoneIdSelectedFromLocal())
    }





    private fun getServerZoneList(): List<FetchResponse.ServerZone>? {
        // This reads the fetch LiveData's current value, so it returns null before any response
        // has arrived.
        val list = CoreSDKResponseManager.fetchResponseAsLiveData.value?.serverZones
        return refactorServerZoneList(list)
    }




    // Prepends a default zone (empty id) to the list of server zones
    private fun refactorServerZoneList(list: List<FetchResponse.ServerZone>?): List<FetchResponse.ServerZone>? {
        if(list == null){
            return null
        }
        val regionFirst = FetchResponse.ServerZone()
        regionFirst.id = ""
        regionFirst.country = "REGION_CODE_DEFAULT"
        regionFirst.city = "REGION_CODE_DEFAULT_DESC"
        val listNew = ArrayList<FetchResponse.ServerZone>()
        // The default entry goes first, so three fetched zones give four entries with the default
        // at index 0.
        listNew.add(0, regionFirst)
        listNew.addAll(list)

        return listNew
    }




    // Encrypts the selected zone id and stores it as Base64
    fun storeIdSelectedToLocal(serverZoneId: String?) {
        // A null id leaves the stored selection unchanged.
        if(serverZoneId == null){
            return
        }

        val encryptedDataByteArrayOutputStream = ByteArrayOutputStream()
        val libImc = LibImc(MainApplication.instance)
        // The IV input must be the same as in obtainServerZoneIdSelectedFromLocal, or decryption
        // will not return the stored id.
        val iv = CoreSDKResponseManager.createIV("fjdjiFDIFDdfd4342fjdi434FJIEJE")
        libImc.encrypt(iv, ByteArrayInputStream(serverZoneId
            .toByteArray()), encryptedDataByteArrayOutputStream)
        val encryptedDataByteArray = encryptedDataByteArrayOutputStream.toByteArray()
        val encryptedDataByteArrayBase64 = Base64.encodeToString(encryptedDataByteArray,
            Base64.NO_WRAP)

        // The key and the NO_WRAP flag must match those used when the value is read back.
        MMKVManager.getInstance(MainApplication.instance)
            .encode(
                true,
                "key_id_selected_as_store_data",
                encryptedDataByteArrayBase64
            )
    }




    // Reads and decrypts the stored zone id; empty if nothing was stored
    private fun obtainServerZoneIdSelectedFromLocal(): String {
        val idSelectedBase64 = MMKVManager.getInstance(MainApplication.instance)
            .decode(true, "key_id_selected_as_store_data", "")
        if(idSelectedBase64 == ""){
            return ""
        }

        var idSelectedArray = ByteArrayOutputStream()
        var idSelectedArrayBase64 = Base64.decode(idSelectedBase64, Base64.NO_WRAP)
       val libImc = LibImc(MainApplication.instance)
        val iv = CoreSDKResponseManager.createIV("fjdjiFDIFDdfd4342fjdi434FJIEJE")
       libImc.decrypt(iv, ByteArrayInputStream(idSelectedArrayBase64), idSelectedArray)
        return idSelectedArray.toString()
    }







    fun obtainServerZoneById(serverZoneId: String): FetchResponse.ServerZone? {
        val list = getServerZoneList() ?: return null
        // The first entry with an equal id wins; the result is null if no id matches or no list
        // has been fetched yet.
        return list.firstOrNull { serverZoneId == it.id }
    }

    fun obtainServerRegionNameById(serverZoneId: String): String {
        // Falls back to the default code when no zone matches or its country is null.
        val region = obtainServerZoneById(serverZoneId)?.country ?: "REGION_CODE_DEFAULT"

        return RegionUtils.getRegionName(MainApplication.instance, region)
    }
}
