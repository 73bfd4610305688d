/*
 * Runs a foreground service that keeps one ongoing notification in step with the VPN state
 * reported by IMSDK. Callers start it through the companion, which binds first and asks for a
 * foreground start only once the binder arrives; they toggle the uptime display with a plain
 * startService carrying an extra. Inside, onCreate observes IMSDK.vpnState, and each state change
 * picks an idle, connecting or connected layout. SDK callbacks (onProfileChange,
 * onTrafficStatsUpdate) refill the connected layout. All layouts are written onto one shared
 * NotificationCompat.Builder, so whatever view was last set on it is what every later notify or
 * startForeground shows.
 */
package com.ixdanor.cookie.android.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.ixdanor.cookie.android.MainActivity
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.aidl.IBringForegroundTrick
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.utils.EmptyServiceConnection
import com.ixdanor.cookie.android.utils.RegionUtils
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationService : LifecycleService(), CoroutineScope, IIMSDKApplication.CustomNotification {
    companion object {
        /**
         * Created once on first use and reused as the tap target of every connected notification;
         * the builder's initial content intent is a separate PendingIntent.
         */
        private val LAUNCH_MAIN_ACTIVITY_INTENT by lazy {
            MainActivity.createPendingIntent(MainApplication.instance)
        }

        /**
         * Holds the live instance from onCreate until onDestroy, so reads before creation or after
         * destruction give null; being weak, it does not keep the service from being collected.
         */
        var weakRef = WeakReference<NotificationService?>(null)
            private set

        val launchFromNotification = MutableLiveData<Boolean>()

        /**
         * The start result is dropped, so a failed bind, or a bind that yields no binder within 5
         * seconds, leaves the service unstarted with no error raised.
         */
        suspend fun startService(context: Context) {
            startForegroundWithTrick(context)
        }

        /**
         * Returns true only after the service is bound, its binder is received and
         * startForegroundService is issued. Binding with BIND_AUTO_CREATE creates the service,
         * whose onCreate already calls startForeground. The explicit start then marks it as
         * started, so the unbind that follows does not destroy it.
         */
        private suspend fun startForegroundWithTrick(context: Context): Boolean {
            val intent = Intent(context, NotificationService::class.java)
            val serviceConnection = ServiceConnectionImpl()

            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                return false
            }

            if (!serviceConnection.awaitConnected()) {
                context.unbindService(serviceConnection)
                return false
            }

            // This extra makes onStartCommand call startForeground again and call
            // IMSDK.onForeground.
            intent.putExtra("is_start_foreground", true)
            ContextCompat.startForegroundService(context, intent)
            context.unbindService(serviceConnection)

            return true
        }

        /**
         * The flag is inverted into is_uptime_hidden. For example, uptimeVisible=false sends true,
         * which hides the countdown and the tap target on the next traffic update. The intent
         * reaches onStartCommand like any other start.
         */
        fun setUptimeVisibility(context: Context, uptimeVisible: Boolean) {
            val intent = Intent(context, NotificationService::class.java).apply {
                putExtra("is_uptime_hidden", uptimeVisible.not())
            }

            context.startService(intent)
        }
    }

    /**
     * Returned from onBind; here it only has to be non-null, so that awaitConnected sees the
     * connection succeed.
     */
    private class BringForegroundTrickImpl : IBringForegroundTrick.Stub() {
        override fun bringForeground() {}
    }

    private class ServiceConnectionImpl : EmptyServiceConnection {
        private var binder: IBinder? = null

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            this.binder = binder
        }

        /**
         * Polls every 200 ms until onServiceConnected stores a binder or the timeout passes, which
         * is about 25 checks at the default 5000 ms. It suspends rather than blocks, so the
         * caller's thread stays free.
         */
        suspend fun awaitConnected(timeout: Int = 5000): Boolean {
            val expiresAt = SystemClock.elapsedRealtime() + timeout
            while (binder == null && SystemClock.elapsedRealtime() < expiresAt) {
                delay(200)
            }
            return binder != null
        }
    }

    /**
     * Shared by every notification state; each show method overwrites the sub text and custom view
     * on this one builder instead of building a new one.
     */
    private val internalBuilder = NotificationCompat.Builder(MainApplication.instance, "vpn-core-service").apply {
        setSmallIcon(R.mipmap.ic_notification)
        setStyle(NotificationCompat.DecoratedCustomViewStyle())
        setContentIntent(MainActivity.createPendingIntent(MainApplication.instance))
        setOngoing(true)
    }
    /**
     * Elapsed-realtime deadline before which isLiveSpeedEnabled stays false; it is set 5 s ahead
     * on both Connecting and Connected.
     */
    private var loadAdTimeoutExpiresAtTimestamp = 0L
    private var profileName = ""
    private var isLiveSpeedEnabledInternal = false
    private var vpnState: IMSDK.VpnState? = null
    private var isUptimeHidden = false
    private var isFirstTimeRun = true
    private var cachedLiveSpeedText = ""
    private var cachedTotalTransferText = ""

    /**
     * True only while Connected and after the deadline. For example, a connection at uptime 100000
     * ms reads false until 105000 ms.
     */
    override val isLiveSpeedEnabled: Boolean
        get() = isLiveSpeedEnabledInternal && SystemClock.elapsedRealtime() > loadAdTimeoutExpiresAtTimestamp
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext
    override val builder: NotificationCompat.Builder
        get() = internalBuilder
    override var hasToDismissAfterDisconnection = false
        private set
    override val notificationId = 2

    /**
     * Takes the last two characters of the profile name as a region code, so "Tokyo JP" gives
     * "JP". Names of two characters or fewer give null, which the flag lookup receives as "".
     */
    private val countryCode get() = if (profileName.length > 2) profileName.substring(profileName.length - 2, profileName.length) else null

    override fun onCreate() {
        super.onCreate()

        // Goes foreground at once with the bare builder, before any state layout has been set on
        // it.
        startForeground(notificationId, builder.build())

        weakRef = WeakReference(this)

        // The observer is bound to this service's lifecycle, so it stops when the service is
        // destroyed.
        IMSDK.vpnState.observe(this, this::onVpnConnectionStateChanged)
    }

    override fun onDestroy() {
        weakRef.clear()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs this super call to dispatch its lifecycle events.
        super.onBind(intent)

        return BringForegroundTrickImpl()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra("is_start_foreground", false) == true) {
            startForeground(notificationId, builder.build())
            IMSDK.onForeground()
        }

        // Read on every start, so a start without the extra, such as the foreground request,
        // resets the flag to false and shows the uptime again.
        isUptimeHidden = intent?.getBooleanExtra("is_uptime_hidden", false) == true

        // The idle layout and the geo check run only on the first start command; later starts skip
        // both.
        if (isFirstTimeRun) {
            showIdleNotification()
            launchDetectGeoRestriction()
        }

        isFirstTimeRun = false

        // Rebuilds and posts the connected layout from the cached texts, so a changed uptime flag
        // shows at once.
        if (IMSDK.vpnState.value == IMSDK.VpnState.Connected) {
            redisplayTrafficStatsNotification()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun launchDetectGeoRestriction() = launch {
        // Decodes the stored flag with a default of false; when it is true, the service removes
        // its notification and stops itself.
        val isGeoRestricted = MMKVManager.getInstance(applicationContext).decode(false, "key_is_geo_restricted")

        if (isGeoRestricted == true) {
            stopForeground(true)
            stopSelf()
        }
    }

    private fun onVpnConnectionStateChanged(state: IMSDK.VpnState) {
        // A repeated emission of the same state is ignored, so the notification is not rebuilt for
        // it.
        if (vpnState == state) {
            return
        }

        vpnState = state
        // Only Connected enables live speed; every other state turns it off.
        isLiveSpeedEnabledInternal = state == IMSDK.VpnState.Connected

        when (state) {
            IMSDK.VpnState.Idle -> {
                showIdleNotification()
                // Sends a start command that resets is_uptime_hidden to false once the VPN goes
                // idle.
                setUptimeVisibility(this, true)
            }

            IMSDK.VpnState.Connected -> {
                // No layout is built here; the connected view comes from onTrafficStatsUpdate.
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000L
            }

            IMSDK.VpnState.Stopping,
            IMSDK.VpnState.Stopped -> {
                showIdleNotification()
            }

            IMSDK.VpnState.Connecting -> {
                showConnectingNotification()
                
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000L
            }
        }
    }

    private fun redisplayTrafficStatsNotification() {
        // Passes -1 as time. The call refills the builder but does not post it, so notify follows.
        onTrafficStatsUpdate(-1L, cachedLiveSpeedText, cachedTotalTransferText)
        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    private fun showIdleNotification() {
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(R.id.textViewState, getString(R.string.notification_state_disconnected_label))
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            it.setTextViewText(R.id.textViewServerZone, getString(R.string.unlock_restricted_contents))
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            it.setTextViewText(R.id.buttonPrimary, getString(R.string.notification_button_connect))
            it.setInt(R.id.buttonPrimary, "setBackgroundResource", R.drawable.notification_button_connect)
            it.setOnClickPendingIntent(R.id.buttonPrimary, MainActivity.createConnectVpnPendingIntent(MainApplication.instance))
        })
        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    private fun showConnectingNotification() {
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(R.id.textViewState, getString(R.string.notification_state_connecting_label))
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            it.setViewVisibility(R.id.textViewServerZone, View.GONE)
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.GONE)
        })
        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    override fun onProfileChange(profile: String?) {
        profileName = profile ?: ""
    }

    /**
     * Caches both texts for redisplayTrafficStatsNotification, then writes the connected layout
     * onto the shared builder; this method does not call notify itself.
     */
    override fun onTrafficStatsUpdate(time: Long, liveSpeed: String, totalTransfer: String) {
        cachedLiveSpeedText = liveSpeed
        cachedTotalTransferText = totalTransfer
        builder.setSubText(totalTransfer)
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(R.id.textViewState, getString(R.string.notification_state_connected_label))
            it.setViewVisibility(R.id.imageViewCountryFlag, View.VISIBLE)
            it.setImageViewResource(R.id.imageViewCountryFlag, RegionUtils.getRegionFlagImageResource(this, countryCode ?: ""))
            it.setViewVisibility(R.id.textViewServerZone, View.VISIBLE)
            it.setTextViewText(R.id.textViewServerZone, profileName)
            it.setViewVisibility(R.id.textViewSpeed, View.VISIBLE)
            it.setTextViewText(R.id.textViewSpeed, liveSpeed)

            if (isUptimeHidden) {
                // These builder calls run inside the lambda, which createRemoteView invokes before
                // returning, so they take effect in this same update.
                builder.setContentIntent(null)
            } else {
                builder.setContentIntent(LAUNCH_MAIN_ACTIVITY_INTENT)
            }

            if (IMSDK.uptimeLimit.ongoing.isRunning && !isUptimeHidden) {
                // remaining is in milliseconds and is turned into whole seconds before splitting.
                // For example, 3725000 ms gives 3725 s, shown as "01:02:05".
                val remaining = IMSDK.uptimeLimit.ongoing.remaining / 1000
                val hh = (remaining / 3600).toString().padStart(2, '0')
                val mm = ((remaining % 3600) / 60).toString().padStart(2, '0')
                val ss = (remaining % 60).toString().padStart(2, '0')

                it.setTextViewText(R.id.textViewRemainingUptime, "$hh:$mm:$ss")
                it.setViewVisibility(R.id.textViewRemainingUptime, View.VISIBLE)
                it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            } else {
                it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
                it.setViewVisibility(R.id.buttonPrimary, View.GONE)
            }

            it.setInt(R.id.buttonPrimary, "setBackgroundResource", R.drawable.notification_button_connect)
            // The uptime area and the button share the createStartLuckySpinPendingIntent target.
            it.setOnClickPendingIntent(R.id.layoutUptime, MainActivity.createStartLuckySpinPendingIntent(MainApplication.instance))
            it.setOnClickPendingIntent(R.id.buttonPrimary, MainActivity.createStartLuckySpinPendingIntent(MainApplication.instance))
        })
    }

    /**
     * Inflates a fresh RemoteViews from persistent_vpn_notification on each call, so any view the
     * lambda leaves alone shows its layout default.
     */
    private fun createRemoteView(function: (RemoteViews) -> Unit): RemoteViews {
        val remoteViews = RemoteViews(MainApplication.instance.applicationId, R.layout.persistent_vpn_notification)
        function(remoteViews)

        return remoteViews
    }
}
