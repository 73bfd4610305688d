package com.ixdanor.cookie.android

import ai.cyrelio.analytics.DTAnalytics
import ai.cyrelio.analytics.OnCyreLioIdListener
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustInstance
import com.adjust.sdk.IActivityHandler
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.cookie.android.fragments.FaqFragment
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.sdk.ssmod.IMSDK
import loopback.Loopback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

class AdsTest : AppTest() {
    private val app get() = MainApplication.instance

    /** The events named [name] that reached the analytics stand-in, as their properties. */
    private fun events(name: String): List<JSONObject> = ShadowLog.getLogsForTag("CyreLio")
        .map { it.msg }.filter { it.startsWith("track $name ") }
        .map { JSONObject(it.substringAfter("track $name ")) }

    private fun shown(type: String) = events("ad_show").filter { it.getString("type") == type }

    /** Idles the main looper 100 ms at a time while background work runs, until [done]. */
    private fun idleUntil(done: () -> Boolean) = waitUntil(20000, 100, done)

    /**
     * Starts MainActivity as a new process would as far as ads go (the ad wrapper is made anew and
     * fetches [adConfig] from loopback), and waits for the config request and the zone list.
     */
    private fun start(adConfig: Pair<Int, String> = 200 to Loopback.AD_CONFIG): MainActivity {
        newAdWrapper()
        Loopback.adConfig = adConfig
        ShadowVpnService.setPrepareResult(null)
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup().get()
        waitUntil { events("ad_config_request_end").isNotEmpty() && CoreSDKResponseManager.fetchResponseAsLiveData.value != null }
        return activity
    }

    private fun newAdWrapper() = CookieAdPresenterWrapper::class.java.getDeclaredField("presenter").run {
        isAccessible = true
        set(null, null)
    }

    private val MainActivity.splash get() = supportFragmentManager.findFragmentByTag("splash")
    private val MainActivity.main get() = currentScreen as MainFragment
    private fun MainActivity.label() = findViewById<TextView>(R.id.cookie_state)!!.text.toString()

    private fun MainActivity.dialog(tag: String) = main.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun MainActivity.rewardedOffer() = main.childFragmentManager.fragments
        .filterIsInstance<RewardedConnectionTimeDialog>().firstOrNull { it.dialog?.isShowing == true }

    private fun DialogFragment.click(id: Int, thenIdle: Boolean = true) {
        dialog!!.findViewById<View>(id)!!.performClick()
        if (thenIdle) idle()
    }

    /** Slides the toggle to the on (right) or off (left) end and lets go. */
    private fun MainActivity.toggle(on: Boolean) {
        val toggle = findViewById<View>(R.id.cookie_operate)!!
        val x = if (on) toggle.width - 2f else 2f
        val t = SystemClock.uptimeMillis()
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5f, 0))
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5f, 0))
    }

    /** Lets the splash close, then connects with the toggle. */
    private fun MainActivity.connect() {
        idle(13000)
        toggle(true)
        idleUntil { label() == app.getString(R.string.connected) }
    }

    /** Closes the connected-info dialog and declines the rewarded offer that follows it. */
    private fun MainActivity.closeConnectedDialogs() {
        dialog("ConnectedInfoDialog")!!.click(R.id.dialog_positive)
        rewardedOffer()!!.click(R.id.dialog_negative)
    }

    @After
    fun endDisconnected() {
        if (IMSDK.vpnState.value?.canStop == true) {
            CoreServiceManager.disconnect()
            idleUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }
        }
        // The next start, in this class or another, fetches the default config again.
        newAdWrapper()
        Loopback.reset()
    }

    @Test
    fun theAdConfigLoadsAndTheConnectedPresenterLoadsItsUnitsAfterConnecting() {
        val activity = start()
        val config = events("ad_config_request_end").single()
        assertTrue(config.getBoolean("success"))
        assertEquals(1, config.getInt("interstitial_count"))
        assertEquals(1, config.getInt("native_count"))

        activity.connect()
        val loaded = events("ad_load_end").filter { it.getBoolean("success") }.map { it.getString("ad_type_name") }
        assertTrue(loaded.containsAll(listOf("INTERSTITIAL", "REWARDED")))
    }

    @Test
    fun theSplashClosesEarlyWhenTheConfigSwitchesAdsOffBeforeConnecting() {
        val started = SystemClock.uptimeMillis()
        val activity = start(200 to Loopback.AD_CONFIG.replaceFirst("\"switch\":true", "\"switch\":false"))
        assertNotNull(activity.splash)
        // The splash watches the config from 2 s after it opens; its own timer would take 12 s.
        waitUntil { activity.splash == null }
        assertTrue(SystemClock.uptimeMillis() - started < 12000)
        assertTrue(activity.currentScreen is MainFragment)
    }

    @Test
    fun theSplashShowsALoadedInterstitialAndThenCloses() {
        val activity = start()
        activity.connect()
        activity.closeConnectedDialogs()
        assertTrue(shown("INTERSTITIAL").isEmpty())

        // Back from a drawer screen the splash opens again; the connect interstitial is loaded.
        activity.findViewById<RecyclerView>(R.id.recycler)!!.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        assertTrue(activity.currentScreen is FaqFragment)
        activity.onBackPressed()
        idle()
        // It was shown at once and closed the splash, long before the splash's own 12 s.
        assertEquals("unit-i", shown("INTERSTITIAL").single().getString("id"))
        assertNull(activity.splash)
    }

    @Test
    fun disconnectingWithALoadedInterstitialDisconnectsWhenTheAdCloses() {
        val activity = start()
        activity.connect()
        activity.closeConnectedDialogs()

        activity.toggle(false)
        idle()
        activity.dialog("dialog_disconnect")!!.click(R.id.dialog_positive, thenIdle = false)
        // The ad is up: still connected until it closes.
        assertEquals("full_disconnect", shown("INTERSTITIAL").single().getString("placement"))
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
        assertTrue(events("ad_close").isEmpty())

        idleUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }
        assertEquals(1, events("ad_close").size)
        assertEquals(app.getString(R.string.unconnected), activity.label())
        // An interstitial closed at full_disconnect is not loaded again.
        assertTrue(events("ad_load_start").none { it.getString("from") == "ad closed" })
    }

    @Test
    fun addTimeShowsTheCongratulationsDialogThenTheInterstitial() {
        val activity = start()
        activity.connect()
        activity.closeConnectedDialogs()
        val before = IMSDK.uptimeLimit.ongoing.remaining

        activity.findViewById<View>(R.id.cookie_add_time)!!.performClick()
        idleUntil { activity.dialog("congratulations") != null }

        val text = activity.dialog("congratulations")!!.dialog!!.findViewById<TextView>(R.id.dialog_content)!!.text.toString()
        val minutes = Regex("\\d+").find(text)!!.value.toLong()
        assertEquals(app.getString(R.string.dialog_congratulations_content, minutes), text)
        val added = IMSDK.uptimeLimit.ongoing.remaining - before
        assertTrue(added in minutes * 60000 - 20000..minutes * 60000)
        assertEquals("full_add_time_1", shown("INTERSTITIAL").single().getString("placement"))
        // Once closed, the interstitial is loaded again for the next placement.
        idle()
        assertTrue(events("ad_load_start").any { it.getString("from") == "ad closed" })
    }

    @Test
    fun beforeConnectingNoAdIsLoadedOrShown() {
        val activity = start()
        idle(13000)
        activity.findViewById<View>(R.id.cookie_add_time)!!.performClick()
        idleUntil { activity.dialog("congratulations") != null }
        // The time is added; ads load only through the VPN, so there is no interstitial.
        assertTrue(events("ad_load_start").isEmpty())
        assertTrue(events("ad_show").isEmpty())
    }

    @Test
    fun afterConnectingTheDialogShowsTheNativeAdAndTheRewardedAdAdds100Minutes() {
        val activity = start()
        activity.connect()
        idle()
        val connectedDialog = activity.dialog("ConnectedInfoDialog")!!
        val native = connectedDialog.dialog!!.findViewById<ViewGroup>(R.id.native_ad_parent)!!
        assertEquals(1, native.childCount)
        assertEquals("Ad unit-n", native.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("native_con", shown("NATIVE").single().getString("placement"))

        connectedDialog.click(R.id.top_close_dialog)
        val offer = activity.rewardedOffer()!!
        val before = IMSDK.uptimeLimit.ongoing.remaining
        offer.click(R.id.dialog_positive, thenIdle = false)
        assertEquals("rewarded_i_full_1_add", shown("REWARDED").single().getString("placement"))
        assertEquals(before, IMSDK.uptimeLimit.ongoing.remaining)

        idle()
        assertEquals(before + 100 * 60000, IMSDK.uptimeLimit.ongoing.remaining)
        assertEquals(app.getString(R.string.rewarded_time_succeed), ShadowToast.getTextOfLatestToast())
        // The main screen's countdown shows the new time left from its next tick.
        idle(1000)
        val left = IMSDK.uptimeLimit.ongoing.remaining / 1000
        assertTrue(activity.remaining() in left..left + 1)
    }

    @Test
    fun appReportEventsReachTheAnalyticsAndAdjustStartsWithTheAnalyticsId() {
        val activity = start()
        assertEquals(1, events("ad_config_request_start").size)
        activity.connect()
        assertEquals("main_button", events("click_connect").single().getString("source"))
        assertEquals("main_button", events("connection_start").single().getString("source"))

        var id: String? = null
        DTAnalytics.getCyreLioId(object : OnCyreLioIdListener {
            override fun onCyreLioIdCompleted(cyreLioId: String) {
                id = cyreLioId
            }
        })
        assertNotNull(id)
        // The id reached Adjust as its session parameter: held by Adjust's handler once Adjust has
        // started, queued until then.
        val adjust = Adjust.getDefaultInstance()
        fun field(name: String) = AdjustInstance::class.java.getDeclaredField(name).run {
            isAccessible = true
            get(adjust)
        }
        fun dtId() = (field("activityHandler") as IActivityHandler?)?.sessionParameters?.callbackParameters?.get("dt_id")
            ?: (field("preLaunchActions") as AdjustInstance.PreLaunchActions).preLaunchActionsArray
                .map { action -> action.javaClass.fields.map { it.get(action) } }.lastOrNull { it.firstOrNull() == "dt_id" }?.get(1)
        idleUntil { dtId() == id }
    }

    @Test
    fun aFailedAdConfigRequestIsMadeAgainWhenTheNetworkComesBack() {
        newNetworkManager()
        start(200 to "not json")
        assertFalse(events("ad_config_request_end").single().getBoolean("success"))

        Loopback.adConfig = 200 to Loopback.AD_CONFIG
        network(false)
        idle()
        network(true)
        idleUntil { CookieAdPresenterWrapper.getInstance().adConfigLoadLiveData.value != null }
        assertTrue(events("ad_config_request_end").last().getBoolean("success"))
    }

    @Test
    fun withoutAnAdConfigTheAppStartsConnectsAndDisconnectsWithoutAds() {
        val activity = start(500 to "")
        assertEquals(0, events("ad_config_request_end").single().getInt("interstitial_count"))
        // No config closes the splash early: it waits for its timer.
        Thread.sleep(2500)
        idle()
        assertNotNull(activity.splash)
        idle(13000)
        assertNull(activity.splash)

        activity.toggle(true)
        idleUntil { IMSDK.vpnState.value == IMSDK.VpnState.Connected }
        // The connect interstitial fails at once, so connected shows without waiting out its time.
        idle(500)
        assertEquals(app.getString(R.string.connected), activity.label())
        assertTrue(events("ad_load_end").none { it.getBoolean("success") })
        assertEquals(0, activity.dialog("ConnectedInfoDialog")!!.dialog!!.findViewById<ViewGroup>(R.id.native_ad_parent)!!.childCount)
        // With no rewarded ad loaded, closing the dialog offers none.
        activity.dialog("ConnectedInfoDialog")!!.click(R.id.dialog_positive)
        idle()
        assertNull(activity.rewardedOffer())

        activity.toggle(false)
        idle()
        activity.dialog("dialog_disconnect")!!.click(R.id.dialog_positive)
        idleUntil { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }
        assertTrue(events("ad_show").isEmpty())
        assertEquals(app.getString(R.string.unconnected), activity.label())
    }
}
