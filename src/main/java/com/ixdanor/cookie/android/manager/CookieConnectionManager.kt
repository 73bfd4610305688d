package com.ixdanor.cookie.android.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.ads.proxy.AdLoadListener
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.helper.UpTimeHelper
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import java.util.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Maps IMSDK.vpnState and the steps of a connect attempt to the state the main screen binds to
 * (codes in CookieConnectionState). While connecting, a progress creeps towards
 * WAITING_PROGRESS_MAX; once connected it runs on to 100 while the connect interstitial loads,
 * for at most PROGRESS_AFTER_CONNECTED_MS, and then the state is connected. All on the main thread.
 */
class CookieConnectionManager private constructor() : ProgressListener {
    private val state = MutableLiveData(CookieConnectionState(0, 0))

    val stateLiveData: LiveData<CookieConnectionState> = state

    val isWaitingForConnecting: Boolean
        get() = state.value?.state == 2

    val isProgressingAfterConnected: Boolean
        get() = state.value?.state == 3

    private val scope = MainApplication.instance
    private var progressJob: Job? = null
    private var progress = 0f
    private var lastVpnState: IMSDK.VpnState? = null

    init {
        IMSDK.vpnState.observeForever(::onVpnStateChanged)
    }

    private fun onVpnStateChanged(vpnState: IMSDK.VpnState) {
        LogUtils.d(TAG, "vpn state change: $vpnState")
        val previous = lastVpnState
        lastVpnState = vpnState
        progressJob?.cancel()
        when (vpnState) {
            IMSDK.VpnState.Idle -> set(0, 0)
            IMSDK.VpnState.Connecting -> {
                UpTimeHelper.startUpTime()
                runWaitingProgress()
            }
            IMSDK.VpnState.Connected -> runProgressAfterConnected()
            IMSDK.VpnState.Stopping -> onDisconnected()
            // Stopped straight from Connecting means the attempt failed.
            IMSDK.VpnState.Stopped -> if (previous == IMSDK.VpnState.Connecting) set(5, 0) else onDisconnected()
        }
    }

    private fun runWaitingProgress() {
        onStart()
        progressJob = scope.launch {
            while (true) {
                delay(WAITING_TICK_MS)
                progress += (WAITING_PROGRESS_MAX - progress) / 10
                onWaitingForConnecting(progress)
            }
        }
    }

    /**
     * Connected is shown once the connect interstitial has loaded, or when
     * the time is up without it. The rewarded ad is loaded for the offer after connecting.
     */
    private fun runProgressAfterConnected() {
        val ads = CookieAdPresenterWrapper.getInstance()
        if (!ads.isLoadedExceptNative(AdFormat.REWARDED)) {
            ads.loadAdExceptNative(AdFormat.REWARDED, null, "connected")
        }
        if (ads.isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
            onSuccess()
            return
        }
        onProgressAfterConnected(progress)
        val job = scope.launch {
            var left = PROGRESS_AFTER_CONNECTED_MS
            while (left > 0) {
                delay(AFTER_CONNECTED_TICK_MS)
                // Closes the gap to 100 in proportion to the time left, reaching 100 at the end.
                progress += (100 - progress) * AFTER_CONNECTED_TICK_MS / left
                left -= AFTER_CONNECTED_TICK_MS
                onProgressAfterConnected(progress)
            }
            onSuccess()
        }
        progressJob = job
        ads.loadAdExceptNative(AdFormat.INTERSTITIAL, object : AdLoadListener {
            override fun onAdLoaded() = finishProgress(job)

            override fun onFailure(errorCode: Int, message: String) = finishProgress(job)
        }, "connected")
    }

    /**
     * Ends the progress early, unless a newer state change has already replaced it.
     */
    private fun finishProgress(job: Job) {
        scope.launch {
            if (progressJob === job && job.isActive) {
                job.cancel()
                onSuccess()
            }
        }
    }

    private fun set(code: Int, progress: Int) {
        val newState = CookieConnectionState(code, progress)
        // Repeats are dropped: every emission of 4 opens the connected dialog.
        if (state.value != newState) {
            state.value = newState
        }
    }

    override fun onStart() {
        // Starts from a small random progress.
        progress = Random().nextInt(10 + 1).toFloat()
        set(2, progress.toInt())
    }

    override fun onWaitingForConnecting(progress: Float) = set(2, progress.toInt())

    override fun onSuccess() {
        progress = 100f
        set(4, 100)
    }

    override fun onProgressAfterConnected(progress: Float) = set(3, progress.toInt())

    override fun onDisconnected() {
        progress = 0f
        set(6, 0)
    }

    companion object {
        private const val TAG = "CookieConnectionManager"
        private const val WAITING_TICK_MS = 100L
        private const val WAITING_PROGRESS_MAX = 90f
        private const val AFTER_CONNECTED_TICK_MS = 500L
        private const val PROGRESS_AFTER_CONNECTED_MS = 5000L

        private var instance: CookieConnectionManager? = null

        /**
         * The first call must be on the main thread: it starts observing the VPN state.
         */
        @Synchronized
        fun getInstance(): CookieConnectionManager =
            instance ?: CookieConnectionManager().also { instance = it }
    }
}
