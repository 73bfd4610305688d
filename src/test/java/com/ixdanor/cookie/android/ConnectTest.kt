/*
 * Drives the main screen's connect flow under Robolectric and checks what the user sees. Each test
 * launches MainActivity, connects by swiping the toggle or tapping a quick-connect view, idles the
 * main looper until the status label changes, then checks the toggle, countdown, speeds, dialogs
 * and toasts. The swipe helper turns one gesture into down, move and up touch events. The dialog
 * helper finds the showing dialog of a type in the current screen. endDisconnected runs after each
 * test, stopping any live connection and waiting for the VPN to settle, so every test starts
 * unconnected.
 */
@file:Suppress("DEPRECATION")

package com.ixdanor.cookie.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.dialog.ConnectedInfoDialog
import com.ixdanor.cookie.android.dialog.DisconnectDialog
import com.ixdanor.cookie.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.view.MainOperateButton
import com.sdk.ssmod.IMSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService

class ConnectTest : AppTest() {
    private val app get() = MainApplication.instance
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun MainActivity.toggle() = findViewById<MainOperateButton>(R.id.cookie_operate)!!
    private fun MainActivity.label() = text(R.id.cookie_state)

    /**
     * Only a dialog whose window is showing counts, so a dismissed fragment still held by the
     * fragment manager gives null.
     */
    private inline fun <reified T : DialogFragment> MainActivity.dialog(): T? =
        currentScreen!!.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

    /**
     * Idling after the click lets the work it posted, such as a dismiss or the next dialog, run
     * before the caller checks.
     */
    private fun DialogFragment.click(id: Int) {
        dialog!!.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Drags the toggle's thumb to the other end and lets go, as a finger does. */
    private fun swipe(button: MainOperateButton, on: Boolean) {
        // Both ends sit 2 px inside the view, so every touch lands within its bounds; on goes left
        // to right, off goes right to left.
        val (from, to) = if (on) 2f to button.width - 2f else button.width - 2f to 2f
        val t = SystemClock.uptimeMillis()
        // The MOVE between DOWN and UP makes this a drag across the whole width rather than a
        // press at one end.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5f, 0))
        }
    }

    /** Idles the main looper in steps of 100 ms, for 20 s of its clock at most, until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // Counts looper time, not wall time: 20000 ms in 100 ms steps is at most 200 rounds.
        var left = 20000
        while (!done()) {
            // The message carries the VPN state, to show where a connect or disconnect stalled.
            check(left > 0) { "timed out, VPN ${IMSDK.vpnState.value}" }
            idle(100)
            // The short sleep gives background threads time to move on between rounds.
            Thread.sleep(2)
            left -= 100
        }
    }

    /** Swipes the toggle on and waits until connected; then closes the dialogs that come up, as a user does. */
    private fun connectByToggle(activity: MainActivity) {
        swipe(activity.toggle(), true)
        idleUntil { activity.label() == app.getString(R.string.connected) }
        // The connected dialog must be showing; the rewarded offer is optional, so it is declined
        // only if it appears.
        activity.dialog<ConnectedInfoDialog>()!!.click(R.id.dialog_positive)
        activity.dialog<RewardedConnectionTimeDialog>()?.click(R.id.dialog_negative)
    }

    /**
     * Replaces only the active NetworkInfo, with a Wi-Fi entry that is CONNECTED or DISCONNECTED
     * in both its state and its detailed state.
     */
    private fun setNetwork(connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
    }

    private fun launch(): MainActivity {
        // VpnService.prepare returning null means consent is already given, so connecting opens no
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
        return launchMain().also { assertEquals(app.getString(R.string.unconnected), it.label()) }
    }

    @After
    fun endDisconnected() {
        // A test that never connected, or already disconnected, skips the disconnect; the wait
        // then ends once the state can no longer stop and is not Stopping.
        if (IMSDK.vpnState.value?.canStop == true) CoreServiceManager.disconnect()
        idleUntil { IMSDK.vpnState.value?.canStop != true && IMSDK.vpnState.value != IMSDK.VpnState.Stopping }
    }

    @Test
    fun swipingTheToggleConnectsWithProgressThenShowsCountdownSpeedsAndRegion() {
        // The counters start at 1000 bytes, so the speeds read later come only from the increments
        // set each second.
        ShadowTrafficStats.setTotalTxBytes(1000)
        ShadowTrafficStats.setTotalRxBytes(1000)
        val activity = launch()
        val toggle = activity.toggle()
        swipe(toggle, true)
        // Waits in wall time for the connect to begin, then 300 ms of looper time for the label
        // and thumb to update.
        waitUntil { IMSDK.vpnState.value == IMSDK.VpnState.Connecting }
        idle(300)
        assertEquals(app.getString(R.string.connecting), activity.label())
        // Two readings 150 ms apart must rise strictly and stay under 100, so the progress is
        // moving but not yet done.
        val first = toggle.thumbText!!.removeSuffix("%").toInt()
        idle(150)
        val second = toggle.thumbText!!.removeSuffix("%").toInt()
        assertTrue("$first < $second < 100", first in 1 until second && second < 100)

        idleUntil { activity.label() == app.getString(R.string.connected) }
        assertTrue(toggle.currentState)
        assertNull(toggle.thumbText)
        assertNotNull(activity.dialog<ConnectedInfoDialog>())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cookie_available_time)!!.visibility)

        val before = activity.remaining()
        // Each looper second adds 2048 bytes sent and 5 × 1048576 bytes received, a steady rate
        // the speed display reports.
        for (second in 1..3) {
            ShadowTrafficStats.setTotalTxBytes(1000 + 2048 * second)
            ShadowTrafficStats.setTotalRxBytes(1000 + 5 * 1048576 * second)
            idle(1000)
        }
        assertEquals(before - 3, activity.remaining())
        // 2 KB/s sent (upload) and 5 MB/s received (download).
        assertEquals("2.0KB/s", activity.text(R.id.cookie_upload_num) + activity.text(R.id.cookie_upload_unit))
        assertEquals("5.0MB/s", activity.text(R.id.cookie_download_num) + activity.text(R.id.cookie_download_unit))

        // Connected by the toggle: the best zone, whose name and flag the server card shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cookie_server_card)!!.visibility)
        assertEquals(app.getString(R.string.region_code_default), activity.text(R.id.country_label))
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.country_top)!!.drawable)
    }

    @Test
    fun theToggleBuildsWithItsImagesGivenAsLayoutAttributes() {
        // Only the negative images are given as attributes; the toggle must still build and start
        // off.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.negativeBackground, "@mipmap/main_operate_positive_background")
            .addAttribute(R.attr.thumbNegative, "@mipmap/main_operate_thumb_positive")
            .build()
        assertFalse(MainOperateButton(app, attrs).currentState)
    }

    @Test
    fun theQuickConnectViewsConnectOnlyWhileUnconnected() {
        val activity = launch()
        // Each of the three views must connect on its own; the round ends by disconnecting, so the
        // next view starts unconnected.
        for (id in listOf(R.id.cookie_top_negative, R.id.cookie_state, R.id.cookie_top_icon_negative_decorate)) {
            activity.findViewById<View>(id)!!.performClick()
            idleUntil { activity.label() == app.getString(R.string.connected) }
            assertTrue(activity.toggle().currentState)
            // Once connected, the top negative view hides.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.cookie_top_negative)!!.visibility)

            // Tapped while connected, the label starts no second connect.
            activity.findViewById<View>(R.id.cookie_state)!!.performClick()
            idle(1000)
            assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)

            // The @After method is called directly here to disconnect between rounds.
            endDisconnected()
            assertEquals(app.getString(R.string.unconnected), activity.label())
        }
    }

    @Test
    fun theVpnConsentIsAskedForARefusalResetsTheToggleAndAGrantConnects() {
        val activity = launch()
        // A non-null prepare result makes the swipe start the consent activity before any connect.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val toggle = activity.toggle()
        swipe(toggle, true)
        idle()
        var consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.net.vpn.PREPARE", consent.intent.action)
        // The thumb shows 0% while the consent screen is up.
        assertEquals("0%", toggle.thumbText)

        // Cancelling must reset everything: toggle off, no thumb text, connectState back to 0, a
        // VPN that cannot stop, and the unconnected label.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        idle(2000)
        assertFalse(toggle.currentState)
        assertNull(toggle.thumbText)
        assertEquals(0, toggle.connectState)
        assertFalse(IMSDK.vpnState.value!!.canStop)
        assertEquals(app.getString(R.string.unconnected), activity.label())

        swipe(toggle, true)
        idle()
        consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        idleUntil { activity.label() == app.getString(R.string.connected) }
        assertTrue(toggle.currentState)
    }

    @Test
    fun withoutANetworkTheToastShowsAndTheToggleStaysUsable() {
        val activity = launch()
        // The network is marked down before the swipe, so the connect attempt meets no network.
        setNetwork(false)
        val toggle = activity.toggle()
        swipe(toggle, true)
        idle(1000)
        assertEquals(app.getString(R.string.make_sure_your_network), ShadowToast.getTextOfLatestToast())
        assertFalse(toggle.currentState)
        assertNull(toggle.thumbText)
        assertFalse(IMSDK.vpnState.value!!.canStop)
        assertEquals(app.getString(R.string.unconnected), activity.label())

        // With the network back, the same toggle connects as usual.
        setNetwork(true)
        connectByToggle(activity)
        assertTrue(toggle.currentState)
    }

    @Test
    fun disconnectingAsksFirstCancelKeepsTheConnectionAndOkDisconnects() {
        val activity = launch()
        connectByToggle(activity)
        val toggle = activity.toggle()

        swipe(toggle, false)
        idle()
        val confirm = activity.dialog<DisconnectDialog>()!!
        // Expected order is the title, the message, then the negative and positive buttons.
        assertEquals(
            listOf("Disconnect", "Are you sure you want to disconnect?", "Cancel", "Disconnect"), texts(confirm.requireView())
        )
        confirm.click(R.id.dialog_negative)
        // After 2 s the connection is unchanged and the toggle stays on with connectState 4.
        idle(2000)
        assertNull(activity.dialog<DisconnectDialog>())
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
        assertTrue(toggle.currentState)
        assertEquals(4, toggle.connectState)
        assertEquals(app.getString(R.string.connected), activity.label())

        swipe(toggle, false)
        idle()
        activity.dialog<DisconnectDialog>()!!.click(R.id.dialog_positive)
        idleUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }
        // Stopped can come before the screen updates, so 500 ms more lets the label and toggle
        // follow.
        idle(500)
        assertNull(activity.dialog<DisconnectDialog>())
        assertEquals(app.getString(R.string.unconnected), activity.label())
        assertFalse(toggle.currentState)

        // The time left stays while disconnected and is what the next connection starts from.
        val left = activity.remaining()
        // Five seconds idle while disconnected must leave the countdown unchanged.
        idle(5000)
        assertEquals(left, activity.remaining())
        connectByToggle(activity)
        // Up to 10 s may pass while connecting, so the time left may drop that much below left.
        assertTrue("$left", activity.remaining() in left - 10..left)
    }

    @Test
    fun atZeroTheVpnDisconnectsAndTheNextConnectionGetsTheFirst45Minutes() {
        val activity = launch()
        connectByToggle(activity)
        val left = activity.remaining()
        // Idling to 2 s before the countdown ends keeps the VPN connected; 3 s more passes zero,
        // and the VPN stops with 0 left.
        idle((left - 2) * 1000)
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
        idle(3000)
        assertEquals(IMSDK.VpnState.Stopped, IMSDK.vpnState.value)
        assertEquals(app.getString(R.string.unconnected), activity.label())
        assertFalse(activity.toggle().currentState)
        assertEquals(0, activity.remaining())

        connectByToggle(activity)
        // The next connection starts from 45 minutes, 2700 s, less up to 10 s spent connecting.
        assertTrue(activity.remaining() in 45 * 60 - 10..45 * 60)
    }
}
