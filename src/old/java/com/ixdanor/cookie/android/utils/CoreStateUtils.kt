/*
 * Merges the VPN SDK's state stream and the core service's connecting flag into one observable
 * CoreState with a progress value, and keeps a separate success flag. On Connected it also drives
 * ad loading. When AdManager reports ad 0 as not loaded, it shows timed fake progress until that
 * ad loads or twenty seconds pass. The sources are wired once in the object's init, and
 * MediatorLiveData only forwards source values while it has active observers.
 */
package com.ixdanor.cookie.android.utils

import android.os.CountDownTimer
import android.os.SystemClock
import androidx.lifecycle.MediatorLiveData
import com.ixdanor.cookie.android.ad.AdManager
import com.ixdanor.cookie.android.ad.adtype.AdInterstitialV2
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.report.AppReport
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDK.VpnState
import java.util.Random

object CoreStateUtils {
    private val TAG = CoreStateUtils::class.java.name
    /**
     * Holds the latest CoreState. It is only written through postValue, so reading value can
     * return the previous state until the main thread applies the new one.
     */
    val connectStateAsLiveData = MediatorLiveData<CoreState>()

    /**
     * Runs the fake progress. It is cancelled on every VPN state change and when ad 0 loads, and
     * replaced each time Connected arrives with ad 0 not yet loaded.
     */
    private var mFakeConnectingCountDownTimer: CountDownTimer? = null

    /**
     * Stays true unless the core service stops connecting without the VPN ending up connected.
     */
    private val isConnectionSuccessAsLiveData = MediatorLiveData<Boolean>()

    init {
        initConnectedAsLiveData()
        initConnectionSuccessAsLiveData()
    }

    fun isConnectionSuccessAsLiveData(): MediatorLiveData<Boolean> {
        return isConnectionSuccessAsLiveData
    }

    fun isVPNConnected(): Boolean {
        return IMSDK.VpnState.Connected == IMSDK.getVpnState().value
    }

    /**
     * Returns true only in IDLE, CONNECTED or STOPPED. The non-null assertion requires that a
     * state has already been applied to the LiveData.
     */
    fun enableToServerList(): Boolean {
        return connectStateAsLiveData.value!!.mState.let {
            it == ConnectState.IDLE || it == ConnectState.CONNECTED || it == ConnectState.STOPPED
        }
    }

    private fun initConnectedAsLiveData() {
        // This is posted before the sources are attached, so the mediator starts from IDLE with
        // zero progress.
        connectStateAsLiveData.postValue(CoreState(ConnectState.IDLE, 0))
        connectStateAsLiveData.addSource(IMSDK.getVpnState()) {
            // Any new VPN state stops a running fake progress, so the old timer cannot overwrite
            // the new state.
            mFakeConnectingCountDownTimer?.cancel()
            LogUtils.i(TAG, "vpn state change: $it, canStop: ${it.canStop}")
            // A fresh CoreState is made per event. In the Connected branch the ad callback and the
            // timer share this one instance, so the CONNECTED check in adLoaded sees what onFinish
            // wrote.
            val state = CoreState()
            when (it) {
                VpnState.Idle -> {
                    state.mProgress = 0
                    state.mState = ConnectState.IDLE
                    connectStateAsLiveData.postValue(state)
                }

                VpnState.Connecting -> {
                    // The starting progress is random, from 0 to 10 inclusive.
                    state.mProgress = Random().nextInt(10 + 1)
                    state.mState = ConnectState.CONNECTING
                    connectStateAsLiveData.postValue(state)
                }

                VpnState.Connected -> {
                    // start_time is written and the success report sent only while the stored
                    // value is 0, so a later Connected event with start_time already set reports
                    // nothing.
                    if (MMKVManager.getInstance(MainApplication.instance)
                            .decode(false, "start_time", 0L) == 0L
                    ) {
                        MMKVManager.getInstance(MainApplication.instance)
                            .encode(false, "start_time", SystemClock.elapsedRealtime())
                        AppReport.reportConnectionSuccess()
                    }

                    // Ad 5 is loaded here if needed, because onFinish later checks whether it is
                    // loaded.
                    if (!AdManager.getInstance().isLoaded(5))
                        AdManager.getInstance().loadAd(5)

                    // If ad 0 is already loaded, the state jumps straight to CONNECTED at 100 and
                    // the fake timer is never started.
                    if (AdManager.getInstance().isLoaded(0)) {
                        state.mProgress = 100
                        state.mState = ConnectState.CONNECTED

                        connectStateAsLiveData.postValue(state)
                        AdManager.getInstance().showConnectSuccessInterstitialAd()
                        AdManager.getInstance().loadAd(2)
                        AdManager.getInstance().show(2, "banner_1")
                        return@addSource
                    }
                    // Otherwise ad 0 is requested. When it loads, the timer stops and the state
                    // becomes CONNECTED, unless onFinish has already set it.
                    AdManager.getInstance()
                        .loadAd(
                            0,
                            object : AdInterstitialV2.InterstitialAdCallBack {
                                override fun adLoaded() {
                                    if (state.mState == ConnectState.CONNECTED) return
                                    mFakeConnectingCountDownTimer?.cancel()
                                    state.mProgress = 100
                                    state.mState = ConnectState.CONNECTED
                                    connectStateAsLiveData.postValue(state)
                                    AdManager.getInstance().showConnectSuccessInterstitialAd()
                                    AdManager.getInstance().clearCallBacks()
                                }
                            })

                    // While the interstitial loads, move the progress towards 100 for up to 20 seconds
                    mFakeConnectingCountDownTimer?.cancel()
                    // The timer runs for 20 s and ticks every 500 ms, which gives roughly 40
                    // ticks.
                    mFakeConnectingCountDownTimer = object : CountDownTimer(20000, 500) {
                        override fun onTick(millisUntilFinished: Long) {
                            // This reads the last applied progress, which can lag behind the value
                            // most recently posted.
                            val current = connectStateAsLiveData.value?.mProgress ?: 0
                            // Each tick closes a share of the remaining gap, and the share grows
                            // as time runs out. For example, 0 with 19500 ms left gives
                            // 100*500/19500 = 2, while 50 with 1000 ms left adds 25 to reach 75.
                            state.mProgress =
                                (current + (100 - current) * 500L / millisUntilFinished).toInt()
                            state.mState = ConnectState.FAKE_CONNECTING
                            connectStateAsLiveData.postValue(state)
                        }

                        // If ad 0 has not loaded after 20 s, the state is forced to CONNECTED. If
                        // ad 5 is loaded, the close-ad LiveData receives the fail tag.
                        override fun onFinish() {
                            state.mProgress = 100
                            state.mState = ConnectState.CONNECTED
                            connectStateAsLiveData.postValue(state)
                            if (AdManager.getInstance().isLoaded(5))
                                AdManager.getInstance().onCloseConnectSuccessAdAsLiveData.value =
                                    "rewarded_i_full_1_fail"
                        }
                    }.start()


                    // This posts FAKE_CONNECTING at the current progress without waiting for the
                    // timer's first tick.
                    state.mProgress = connectStateAsLiveData.value?.mProgress ?: 0
                    state.mState = ConnectState.FAKE_CONNECTING
                    connectStateAsLiveData.postValue(state)

                    AdManager.getInstance().show(2, "banner_1")

                }

                VpnState.Stopping -> {
                    state.mProgress = 0
                    state.mState = ConnectState.STOPPING
                    connectStateAsLiveData.postValue(state)
                }

                VpnState.Stopped -> {
                    state.mProgress = 0
                    state.mState = ConnectState.STOPPED
                    connectStateAsLiveData.postValue(state)
                    // When the VPN stops, all ads are released.
                    AdManager.getInstance().destroyAll()
                }
            }
        }
        // This handles a connect attempt that ends without the VPN reaching Connected by posting
        // STOPPED at 0. Null and true values are ignored.
        connectStateAsLiveData.addSource(CoreServiceManager.isConnectingAsLiveData()) {
            if (it == false) {
                if (!isVPNConnected()) {
                    val state = CoreState(ConnectState.STOPPED, 0)
                    connectStateAsLiveData.postValue(state)
                }
            }
        }
    }

    private fun initConnectionSuccessAsLiveData() {
        // Both null and true post true. Only false while the VPN is not connected posts false.
        isConnectionSuccessAsLiveData.addSource(CoreServiceManager.isConnectingAsLiveData()) {
            if (it == false) {
                if (!isVPNConnected()) {
                    isConnectionSuccessAsLiveData.postValue(false)
                    return@addSource
                }
                isConnectionSuccessAsLiveData.postValue(true)
            } else
                isConnectionSuccessAsLiveData.postValue(true)
        }
    }
}
