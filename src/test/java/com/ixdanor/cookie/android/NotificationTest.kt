/*
 * Robolectric tests of the foreground notification that the service posts for the VPN connection.
 * startApp builds the service first and registers its binder, so the app's bind on launch reaches
 * it. It then launches the main activity and replays the app's last foreground start request into
 * that same service. Notifications are inflated from their remote views and read by view id, and
 * taps become the intents they start. The SDK's VPN state outlives a test, so disconnect runs
 * after each one to stop any live connection and destroy the service.
 */
package com.ixdanor.cookie.android

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.dialog.AddTimeDialogNew
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.service.NotificationService
import com.sdk.ssmod.IMSDK
import loopback.Loopback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

class NotificationTest : AppTest() {
    private val app get() = MainApplication.instance
    /**
     * Shadow of the system notification manager; the !! fails the test at once if the service
     * cannot be found.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
    /**
     * Set by startApp; it stays null in tests that launch the app another way, so disconnect then
     * has no service to destroy.
     */
    private var service: ServiceController<NotificationService>? = null

    @After
    fun disconnect() {
        // Only a state that can be stopped is disconnected; waiting for Stopping and then 300 ms
        // more lets the teardown settle before the service is destroyed.
        if (IMSDK.vpnState.value?.canStop == true) {
            CoreServiceManager.disconnect()
            waitUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopping }
            idle(300)
        }
        service?.destroy()
    }

    /**
     * Starts the app as the launcher does, with the bind answered by the service (which the bind
     * creates), and hands the service the start request the app sends.
     */
    private fun startApp(): ActivityController<MainActivity> {
        // The service must exist before the activity is built, because the binder from its onBind
        // is what the app's bind on launch receives.
        val controller = Robolectric.buildService(NotificationService::class.java).create().also { service = it }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, NotificationService::class.java),
            controller.get().onBind(Intent(app, NotificationService::class.java))
        )
        // The user has given the VPN consent before.
        ShadowVpnService.setPrepareResult(null)
        Loopback.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        // Idling 13 s lets the app finish launching and send its start request before startRequest
        // looks it up.
        idle(13000)
        // startId 1 marks the service's first start command; the reopening test sends 2 to the
        // same instance.
        controller.withIntent(startRequest()).startCommand(0, 1)
        return activity
    }

    /** The app's request to start the service in the foreground (the last one sent). */
    private fun startRequest(): Intent {
        // Drains every queued started-service intent; last throws if none carries the foreground
        // extra, which fails the test.
        val start = generateSequence { shadowOf(app).nextStartedService }.last { it.hasExtra("is_start_foreground") }
        assertEquals(ComponentName(app, NotificationService::class.java), start.component)
        assertTrue(start.getBooleanExtra("is_start_foreground", false))
        return start
    }

    /**
     * Read on each access, so it always reflects the latest notification posted under the app's
     * id; the !! fails the test if none is posted.
     */
    private val notification: Notification get() = notifications.getNotification(app.notificationId)!!

    /** The notification's own view, as the status bar draws it. */
    private fun content(): View = notification.contentView.apply(app, FrameLayout(app))

    /**
     * Both helpers fail with a NullPointerException if the id is not in the notification's layout.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /** Taps a view of the notification and returns the intent its pending intent starts. */
    private fun tap(id: Int): Intent {
        // Empties the queue of started activities so that the one read after the click is the one
        // the tap started.
        while (shadowOf(app).nextStartedActivity != null) continue
        content().findViewById<View>(id)!!.performClick()
        // Null when the tap starts nothing.
        return shadowOf(app).nextStartedActivity
    }

    private fun connectedNotification() {
        // Connecting waits for the fetched response first; 6.5 s then covers the connect plus the
        // 5 s wait before live data, so the connected layout is drawn.
        waitUntil { CoreSDKResponseManager.fetchResponseAsLiveData.value != null }
        CoreServiceManager.connect(null)
        waitUntil { IMSDK.vpnState.value == IMSDK.VpnState.Connecting }
        idle(6500)
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
    }

    @Test
    fun appStartsTheServiceInTheForegroundWithTheIdleNotification() {
        startApp()
        // The service must be in the foreground under the same id the app uses to read its
        // notification.
        assertEquals(app.notificationId, shadowOf(service!!.get()).lastForegroundNotificationId)
        assertEquals("vpn-core-service", notification.channelId)
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        val view = content()
        assertEquals(app.getString(R.string.notification_state_disconnected_label), view.text(R.id.textViewState))
        assertEquals(app.getString(R.string.unlock_restricted_contents), view.text(R.id.textViewServerZone))
        assertTrue(view.shown(R.id.buttonPrimary))
        assertEquals(app.getString(R.string.notification_button_connect), view.text(R.id.buttonPrimary))
        // Flag, speed and time left are all hidden while disconnected.
        assertTrue(!view.shown(R.id.imageViewCountryFlag) && !view.shown(R.id.textViewSpeed) && !view.shown(R.id.textViewRemainingUptime))
        assertTrue(!shadowOf(service!!.get()).isStoppedBySelf)
        // Unbound after the start request: the started service stays.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun connectButtonConnectsThroughTheConnectingNotificationAndDisconnectingShowsItAgain() {
        val activity = startApp()
        waitUntil { CoreSDKResponseManager.fetchResponseAsLiveData.value != null }
        // The tap's intent reaches the running activity as a new intent, which starts the
        // connection.
        activity.newIntent(tap(R.id.buttonPrimary))
        waitUntil { IMSDK.vpnState.value == IMSDK.VpnState.Connecting }
        var view = content()
        assertEquals(app.getString(R.string.notification_state_connecting_label), view.text(R.id.textViewState))
        assertTrue(!view.shown(R.id.buttonPrimary) && !view.shown(R.id.textViewServerZone))

        // Connected, but the live data waits 5 s: the connecting notification stays until then.
        idle(600)
        // The SDK reports Connected after 600 ms, yet at 3.6 s the notification must still read
        // connecting.
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
        idle(3000)
        assertEquals(app.getString(R.string.notification_state_connecting_label), content().text(R.id.textViewState))

        CoreServiceManager.disconnect()
        waitUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopping }
        idle(300)
        view = content()
        assertEquals(app.getString(R.string.notification_state_disconnected_label), view.text(R.id.textViewState))
        assertTrue(view.shown(R.id.buttonPrimary) && !view.shown(R.id.textViewSpeed))
        // After disconnecting, the subtext totals fall back to the placeholder dashes.
        assertEquals("-- ↑ -- ↓", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
    }

    @Test
    fun connectedNotificationShowsLiveDataAndItsTapsOpenAddTimeAndTheApp() {
        val activity = startApp()
        connectedNotification()
        val view = content()
        assertEquals(app.getString(R.string.notification_state_connected_label), view.text(R.id.textViewState))
        assertEquals("Tokyo JP", view.text(R.id.textViewServerZone))
        assertTrue(view.shown(R.id.imageViewCountryFlag))
        assertNotNull(view.findViewById<ImageView>(R.id.imageViewCountryFlag)!!.drawable)
        // Speed reads as the upload rate then the download rate, each non-blank and ending in /s.
        assertTrue(view.text(R.id.textViewSpeed), view.text(R.id.textViewSpeed).matches(Regex("\\S.*/s ↑ \\S.*/s ↓")))
        val total = notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString()
        // Totals must be real values, not the leading dashes shown while disconnected.
        assertTrue(total, total.matches(Regex("[^-].* ↑ [^-].* ↓")))
        // The time left, as hh:mm:ss; the SDK counts down once more after the notification is drawn.
        val (h, m, s) = view.text(R.id.textViewRemainingUptime).split(":").map { it.toLong() }
        val left = IMSDK.uptimeLimit.ongoing.remaining / 1000
        // Example: a reading of 00:44:59 is 2699 s and is accepted when the SDK's remaining time
        // is 2698 or 2699 s.
        assertTrue(h * 3600 + m * 60 + s in left..left + 1)
        assertEquals(app.getString(R.string.screen_more_time), view.text(R.id.buttonPrimary))

        // Both the time-left row and the primary button must open the add-time dialog.
        for (id in listOf(R.id.layoutUptime, R.id.buttonPrimary)) {
            activity.newIntent(tap(id))
            val main = activity.get().currentScreen as MainFragment
            main.childFragmentManager.executePendingTransactions()
            assertTrue(main.childFragmentManager.findFragmentByTag("add_time_new") is AddTimeDialogNew)
            // Its draw runs out and it closes itself.
            idle(10000)
        }

        // The user has left the app; tapping the notification opens it, without the splash.
        activity.pause().stop().destroy()
        // The launch intent is read from the pending intent without sending it, then used to build
        // a fresh activity.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        val reopened = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        idle()
        // No splash fragment means the reopened app goes straight to the main screen.
        assertNull(reopened.supportFragmentManager.findFragmentByTag("splash"))
        assertTrue(reopened.currentScreen is MainFragment)
    }

    @Test
    fun reopeningTheAppWhileConnectedKeepsTheTrafficOnTheNotification() {
        val activity = startApp()
        connectedNotification()
        val speed = content().text(R.id.textViewSpeed)
        val total = notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString()

        // The app, opened again, sends its start request; the service redraws at once.
        activity.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(1000)
        // Second start command into the same service instance; the redraw must keep the last
        // speed, totals and zone.
        service!!.withIntent(startRequest()).startCommand(0, 2)
        assertEquals(speed, content().text(R.id.textViewSpeed))
        assertEquals(total, notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals("Tokyo JP", content().text(R.id.textViewServerZone))
    }

    @Test
    fun serviceStopsItselfWhenTheRegionIsGeoRestricted() {
        // The restriction is written to persistent storage before launch and cleared in finally,
        // so it cannot leak into later tests.
        MMKVManager.getInstance(app).encode(false, "key_is_geo_restricted", true)
        try {
            startApp()
            assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
            // Once the service stops itself, no notification is left under the app's id.
            assertNull(notifications.getNotification(app.notificationId))
        } finally {
            MMKVManager.getInstance(app).encode(false, "key_is_geo_restricted", false)
        }
    }

    @Test
    fun noStartRequestWhenTheBindGivesNoBinder() {
        // Launched without startApp, so no binder is registered for the service; the app must then
        // send no foreground start request.
        launchMain()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.hasExtra("is_start_foreground") })
    }
}
