/*
 * Keeps the app's current server-list response and publishes it through LiveData. On first access
 * the object tries to load an encrypted copy from MMKV. After that, a network-connected signal or
 * a direct call to acquireFromNetwork replaces it with a fresh response from the SDK. Each loaded
 * or fetched response has its server zones shuffled in place before it is posted. storeToLocal and
 * getFromLocal are inverse paths over one key: JSON, LibImc encryption with createIV, then Base64
 * without line wraps.
 */
package com.ixdanor.cookie.android.manager

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.bean.UserInfo
import com.ixdanor.cookie.android.report.AppReport
import com.ixdanor.cookie.android.user.UserManager
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.google.gson.Gson
import com.evvotia.common.utils.DeviceUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Collections
import jni.libimc.LibImc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CoreSDKResponseManager {
    private val TAG = javaClass.name

    private var fetchResponse: FetchResponse? = null

    val fetchResponseAsLiveData: MutableLiveData<FetchResponse> = MutableLiveData()

    val fetchResponseRefreshingAsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val geoRestrictedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Runs once when the object is first touched; any failure, including one from shuffling, is
     * dropped so the object still initializes with no response.
     */
    init {
        try {
            receiveCoreSDKResponseFromLocalOrLib()
        } catch (_: Exception) {
        }
    }

    fun initNetworkObserver() {
        // observeForever is never removed, so each call adds another observer, and each later
        // connect then starts one refresh per observer.
        NetworkManager.getInstance(MainApplication.instance).connectedAsLiveData.observeForever {
            if (it) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // Exceptions are swallowed here; a geo-restricted failure has already
                        // posted true to geoRestrictedLiveData before it reaches this catch.
                        acquireFromNetwork("network_connected")
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    //收到接口返回信息，有就直接用
    private fun receiveCoreSDKResponseFromLocalOrLib() {
        // Each source is tried only while the field is still null, and a failure in either just
        // leaves it null.
        if (fetchResponse == null) {
            fetchResponse = try {
                getFromLocal()
            } catch (_: Exception) {
                null
            }
        }
        if (fetchResponse == null) {
            fetchResponse = try {
                getFromLib()
            } catch (_: Exception) {
                null
            }
        }
        // Shuffling mutates the zone list inside the response, so observers get zones in random
        // order; nothing is posted when no response was found.
        fetchResponse?.let { fetchResponse ->
            fetchResponse.getServerZones()?.let { zones ->
                Collections.shuffle(zones) //打乱顺序
            }
            fetchResponseAsLiveData.postValue(fetchResponse)
        }
    }

    private fun getFromLocal(): FetchResponse? {
        val encoded = MMKVManager.getInstance(MainApplication.instance)
            .decode(true, "key_fetch_response_as_store_data", "")
        // An empty string is the MMKV default passed above, meaning nothing has been stored yet.
        if (encoded == "") {
            return null
        }
        val outputStream = ByteArrayOutputStream()
        val decoded = Base64.decode(encoded, Base64.NO_WRAP)
        // Uses the same IV as storeToLocal so the stored bytes round-trip.
        LibImc(MainApplication.instance).decrypt(
            createIV("REPLACE_WITH_STORE_KEY"),
            ByteArrayInputStream(decoded),
            outputStream
        )
        // toString decodes with the platform default charset, matching json.toByteArray in
        // storeToLocal; an empty result counts as no data.
        val json = outputStream.toString()
        if (json == "") {
            return null
        }
        val gson = Gson()
        return gson.fromJson(json, FetchResponse::class.java)
    }


    private fun getFromLib(): FetchResponse? {
        return fetchResponse
    }

    suspend fun acquireFromNetwork(trigger: String) {
        LogUtils.i(TAG, "obtainFromNetwork")
        val beginTime = System.currentTimeMillis()
        AppReport.reportServersRefreshStart(trigger)
        // Set before the refresh; the finally block resets it whether the refresh succeeds or
        // throws.
        fetchResponseRefreshingAsLiveData.postValue(true)
        val deviceId: String = generateDeviceId()
        try {
            // The field is overwritten even when refresh returns null, so the earlier response
            // leaves the field, though fetchResponseAsLiveData keeps its last posted value.
            fetchResponse = IMSDK.getServers().refresh(deviceId, null)
            fetchResponse?.let { fetchResponse ->
                fetchResponse.getServerZones()?.let { zones ->
                    Collections.shuffle(zones) //打乱顺序
                }
            }
        } catch (e: IServers.GeoRestrictedException) {
            geoRestrictedLiveData.postValue(true)
            AppReport.reportServersRefreshFinish(
                trigger,
                0,
                772,
                e.toString(),
                System.currentTimeMillis() - beginTime,
                0
            )
            // Rethrown after reporting so callers see the failure; the finally block clears the
            // refreshing flag before it propagates.
            throw e
        } catch (e: Exception) {
            AppReport.reportServersRefreshFinish(
                trigger,
                0,
                772,
                e.toString(),
                System.currentTimeMillis() - beginTime,
                0
            )
            throw e
        } finally {
            // However the refresh ends, it is no longer in flight.
            fetchResponseRefreshingAsLiveData.postValue(false)
        }
        val current = fetchResponse
        if (current != null) {
            val zones: List<FetchResponse.ServerZone>? = current.getServerZones()
            // For example, three zones report 3, and a response with no zone list reports 0.
            val serversCount: Int = zones?.size ?: 0
            AppReport.reportServersRefreshFinish(
                trigger,
                1,
                null,
                "",
                System.currentTimeMillis() - beginTime,
                serversCount
            )
            fetchResponseAsLiveData.postValue(current)
            // UserInfo is posted only when the response carries a non-null new-user value.
            current.isNewUser()?.let { isNewUser ->
                UserManager.userInfoAsLiveData.postValue(UserInfo(isNewUser))
            }
        } else {
            AppReport.reportServersRefreshFinish(
                trigger,
                0,
                772,
                "fetchResponse is null",
                System.currentTimeMillis() - beginTime,
                0
            )
        }
    }


    private fun generateDeviceId(): String {
        return DeviceUtils.getUid(MainApplication.instance)
    }


    /**
     * Must keep the same key, IV, encryption and Base64 flags as getFromLocal, or the stored data
     * cannot be read back.
     */
    fun storeToLocal(fetchResponse: FetchResponse) {
        val gson = Gson()
        val json = gson.toJson(fetchResponse)
        val outputStream = ByteArrayOutputStream()
        LibImc(MainApplication.instance).encrypt(
            createIV("REPLACE_WITH_STORE_KEY"),
            ByteArrayInputStream(json.toByteArray()),
            outputStream
        )
        val encoded = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
        MMKVManager.getInstance(MainApplication.instance).encode(
            true,
            "key_fetch_response_as_store_data",
            encoded
        )
    }


    fun createIV(ivStr: String): ByteArray {
        // Takes the first 16 bytes in the platform default charset; a string shorter than 16 bytes
        // makes copyOfRange throw.
        val ivBytes = ivStr.toByteArray()
        return ivBytes.copyOfRange(0, 16)
    }
}
