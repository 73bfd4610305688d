/*
 * Starts and stops the VPN connection through IMSDK on GlobalScope coroutines, and answers state
 * queries from IMSDK.vpnState and CookieConnectionManager. connect first tears down any live
 * session and records the chosen zone id in ServerRegionManager. It then connects either to that
 * zone or to the best server, storing the resulting host under KEY_CONNECTED_VPN_IP in the
 * non-main MMKVManager store.
 */
package com.ixdanor.cookie.android.manager

import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.helper.UpTimeHelper
import com.ixdanor.cookie.android.report.AppReport
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDKRuntimeException
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CoreServiceManager {
    fun isConnecting() = IMSDK.vpnState.value == IMSDK.VpnState.Connecting

    /**
     * True only for the state codes 0, 4, 5 and 6; a missing LiveData value gives a null state,
     * which falls to false.
     */
    fun enableToServerList() = when (CookieConnectionManager.getInstance().stateLiveData.value?.state) {
        0, 4, 5, 6 -> true

        else -> false
    }

    fun connect(zone: FetchResponse.ServerZone?) {
        GlobalScope.launch {
            // A connected session is stopped before the new connect, so each connect begins from a
            // stopped state.
            if (isCoreServiceConnected()) disconnectFromServer()

            // A null zone is stored and posted as an empty id, the same value that selects
            // connectToBest below.
            syncServerZoneIdSelected(zone?.id ?: "")
            try {
                // A missing zone or an empty zone id means "pick the best server"
                if (zone == null || zone.id == "") {
                    connectToBest()
                } else {
                    connectToServer(zone)
                }
            } catch (e: IMSDKRuntimeException) {
                // Failures are reported only when the SDK exception carries a message; every other
                // exception is swallowed, so callers get no error signal.
                e.message?.let {
                    AppReport.reportConnectionFail(e.errorCode, it)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    fun disconnect() {
        GlobalScope.launch {
            disconnectFromServer()
        }
    }

    fun isCoreServiceConnected() = IMSDK.vpnState.value == IMSDK.VpnState.Connected

    private fun getAppBypassSettingsPackageNameSet() =
        AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()

    private suspend fun disconnectFromServer() {
        // Nothing happens unless the current state allows stopping; uptime tracking stops before
        // the SDK disconnect.
        if (IMSDK.vpnState.value?.canStop == true) {
            UpTimeHelper.stopUpTime()
            IMSDK.disconnect()
        }

    }

    private suspend fun connectToServer(zone: FetchResponse.ServerZone?) {
        // The !! throws when no fetch response is cached yet; inside connect that exception lands
        // in the catch-all and is dropped.
        IMSDK.withResponse(CoreSDKResponseManager.fetchResponseAsLiveData.value!!)
            .toServerZone(zone?.id ?: "")
            .bypassPackageNames(
                getAppBypassSettingsPackageNameSet().toList()
            )
            .connect().also {
                MMKVManager.getInstance(MainApplication.instance).encode(
                    false, "KEY_CONNECTED_VPN_IP", it.host?.host ?: ""
                )
            }
    }

    /**
     * Returns the zone id chosen by the SDK; connect discards it.
     */
    private suspend fun connectToBest(): String = IMSDK.withResponse(CoreSDKResponseManager.fetchResponseAsLiveData.value!!)
        .bypassPackageNames(
            getAppBypassSettingsPackageNameSet().toList()
        )
        .toBest()
        .connect()
        .also {
            MMKVManager.getInstance(MainApplication.instance).encode(
                false, "KEY_CONNECTED_VPN_IP", it.host?.host ?: ""
            )
        }.zoneId

    private fun syncServerZoneIdSelected(serverZoneIdSelected: String?) {
        val zoneId = serverZoneIdSelected ?: MainApplication.instance
            .getString(R.string.region_code_unknown)
        ServerRegionManager.serverZoneIdSelectedAsLiveData.postValue(zoneId)
        ServerRegionManager.storeIdSelectedToLocal(zoneId)
    }
}
