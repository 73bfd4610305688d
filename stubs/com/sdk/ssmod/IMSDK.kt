// Stand-in for the VPN core SDK (com.sdk.ssmod), with only the members the app calls. It builds
// no tunnel: it keeps the connection state, the uptime limit and the traffic rates (measured from
// android.net.TrafficStats), and hands profile and traffic updates to the app's notification.
// Timing, all on the main looper: connect() shows Connecting for CONNECT_DELAY_MS (500 ms), then
// Connected; disconnect() shows Stopping for STOP_DELAY_MS (200 ms), then Stopped; while connected
// a tick every TICK_MS (1 s) updates the rates and counts the uptime limit down.
package com.sdk.ssmod

import android.net.TrafficStats
import android.os.Looper
import android.os.SystemClock
import android.os.UserManager
import android.text.format.Formatter
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IMSDK {
    private const val CONNECT_DELAY_MS = 500L
    private const val STOP_DELAY_MS = 200L
    private const val TICK_MS = 1000L
    private const val ERROR_CANCELLED = 1
    private const val ERROR_NO_ZONE = 2

    enum class VpnState(val canStop: Boolean) {
        Idle(false), Connecting(true), Connected(true), Stopping(false), Stopped(false)
    }

    /**
     * Bytes per second over the last tick, as the tunnel counts them: txRate is what it hands to
     * the apps (download), rxRate what it takes from them (upload).
     */
    class Traffic(val txRate: Long, val rxRate: Long)

    class Host(val host: String, val port: Int)

    /**
     * The zone connected to; host is null when the zone names none.
     */
    class ConnectResult(val host: Host?, val zoneId: String)

    private lateinit var application: IIMSDKApplication
    private val state = MutableLiveData(VpnState.Idle)
    private val traffic = MutableLiveData(Traffic(0, 0))
    private val servers: IServers = HttpServers()
    private var attempt = 0
    private var session: Job? = null
    private var profile: String? = null

    @JvmField
    val vpnState: LiveData<VpnState> = state

    val uptimeLimit = UptimeLimit()

    /**
     * Package names left out of the tunnel by the last connect.
     */
    var bypassPackageNames: List<String> = emptyList()
        private set

    fun init(app: IIMSDKApplication) {
        application = app
    }

    fun getVpnState(): LiveData<VpnState> = vpnState

    fun getServers(): IServers = servers

    fun getTrafficStats(): LiveData<Traffic> = traffic

    /**
     * False when the user may not set up a VPN on this device.
     */
    fun isVpnAvailable(): Boolean = application.app.getSystemService(UserManager::class.java)
        ?.hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN) != true

    /**
     * The notification may be a new instance: it gets the current profile again.
     */
    fun onForeground() {
        application.notification.onProfileChange(profile)
    }

    fun withResponse(response: FetchResponse) = ConnectRequest(response)

    suspend fun disconnect(): Unit = withContext(Dispatchers.Main) {
        if (state.value?.canStop != true) return@withContext
        attempt++
        session?.cancel()
        uptimeLimit.stop()
        state.value = VpnState.Stopping
        delay(STOP_DELAY_MS)
        state.value = VpnState.Stopped
        traffic.value = Traffic(0, 0)
        profile = null
        val notification = application.notification
        notification.onProfileChange(null)
        if (notification.hasToDismissAfterDisconnection) {
            NotificationManagerCompat.from(application.app).cancel(notification.notificationId)
        }
    }

    private suspend fun startConnecting(request: ConnectRequest): ConnectResult = withContext(Dispatchers.Main) {
        val current = ++attempt
        state.value = VpnState.Connecting
        delay(CONNECT_DELAY_MS)
        // A disconnect or a newer connect during the wait ends this attempt.
        if (current != attempt || state.value != VpnState.Connecting) {
            throw IMSDKRuntimeException(ERROR_CANCELLED, "connection attempt cancelled")
        }
        val zone = request.pickZone()
        if (zone == null) {
            state.value = VpnState.Stopped
            throw IMSDKRuntimeException(ERROR_NO_ZONE, "no server zone to connect to")
        }
        bypassPackageNames = request.bypass
        // "City CC": the notification takes the flag from the last two characters.
        profile = listOfNotNull(zone.city, zone.country).joinToString(" ")
        application.notification.onProfileChange(profile)
        state.value = VpnState.Connected
        startSession()
        ConnectResult(zone.host?.let { Host(it, zone.port) }, zone.id ?: "")
    }

    private fun startSession() {
        session?.cancel()
        uptimeLimit.start()
        session = application.launch {
            val startedAt = SystemClock.elapsedRealtime()
            val startTx = TrafficStats.getTotalTxBytes()
            val startRx = TrafficStats.getTotalRxBytes()
            var lastAt = startedAt
            var lastTx = startTx
            var lastRx = startRx
            var expired = false
            while (!expired) {
                delay(TICK_MS)
                val now = SystemClock.elapsedRealtime()
                val tx = TrafficStats.getTotalTxBytes()
                val rx = TrafficStats.getTotalRxBytes()
                val seconds = (now - lastAt).coerceAtLeast(1L) / 1000.0
                val rates = Traffic(
                    ((rx - lastRx) / seconds).toLong().coerceAtLeast(0L),
                    ((tx - lastTx) / seconds).toLong().coerceAtLeast(0L)
                )
                traffic.value = rates
                lastAt = now
                lastTx = tx
                lastRx = rx
                showTraffic(now - startedAt, rates, tx - startTx, rx - startRx)
                expired = uptimeLimit.tick(TICK_MS)
            }
            // Out of time: the limit is in force, so the connection ends.
            application.launch { disconnect() }
        }
    }

    private fun showTraffic(time: Long, rates: Traffic, txTotal: Long, rxTotal: Long) {
        val notification = application.notification
        if (!notification.isLiveSpeedEnabled) return
        val context = application.app
        fun size(bytes: Long) = Formatter.formatShortFileSize(context, bytes.coerceAtLeast(0L))
        notification.onTrafficStatsUpdate(
            time,
            "${size(rates.rxRate)}/s ↑ ${size(rates.txRate)}/s ↓",
            "${size(txTotal)} ↑ ${size(rxTotal)} ↓"
        )
        notification.builder?.let {
            NotificationManagerCompat.from(context).notify(notification.notificationId, it.build())
        }
    }

    /**
     * One connect: the zone by id (an empty id or toBest() means the best signal) and the apps to
     * leave out of the tunnel.
     */
    class ConnectRequest internal constructor(private val response: FetchResponse) {
        private var zoneId = ""
        internal var bypass: List<String> = emptyList()
            private set

        fun toServerZone(id: String) = apply { zoneId = id }

        fun toBest() = apply { zoneId = "" }

        fun bypassPackageNames(packageNames: List<String>) = apply { bypass = packageNames }

        suspend fun connect(): ConnectResult = startConnecting(this)

        internal fun pickZone(): FetchResponse.ServerZone? {
            val zones = response.getServerZones().orEmpty()
            return if (zoneId == "") zones.minByOrNull { it.signalStrength.ordinal }
            else zones.firstOrNull { it.id == zoneId }
        }
    }

    /**
     * The connection time left. It counts down only while connected and a limit has been set;
     * at zero the connection is stopped.
     */
    class UptimeLimit internal constructor() {
        class Ongoing(val isRunning: Boolean, val remaining: Long)

        private var remainingMs = 0L
        private var running = false
        private val remainingLiveData = MutableLiveData(0L)

        /**
         * remaining is in milliseconds.
         */
        val ongoing: Ongoing
            @Synchronized get() = Ongoing(running, remainingMs)

        /**
         * The time left in milliseconds.
         */
        val remainingAsLiveData: LiveData<Long> get() = remainingLiveData

        @Synchronized
        fun extend(duration: Duration) {
            remainingMs += duration.toMillis()
            publish()
        }

        /**
         * Pauses the countdown; the time left is kept for the next connection.
         */
        @Synchronized
        fun stop() {
            running = false
        }

        @Synchronized
        internal fun start() {
            running = remainingMs > 0
        }

        /**
         * Returns true when the time has just run out.
         */
        @Synchronized
        internal fun tick(elapsedMs: Long): Boolean {
            if (!running) return false
            remainingMs = (remainingMs - elapsedMs).coerceAtLeast(0L)
            publish()
            running = remainingMs > 0
            return !running
        }

        private fun publish() {
            if (Looper.myLooper() == Looper.getMainLooper()) remainingLiveData.value = remainingMs
            else remainingLiveData.postValue(remainingMs)
        }
    }
}

class IMSDKRuntimeException(val errorCode: Int, message: String?) : RuntimeException(message)
