/*
 * Robolectric tests that drive the main activity through the server list, its refresh, the
 * geo-restriction dialog, the app bypass screen, the stored zone data and the refetch on network
 * change. Each test calls start, which launches the main screen, stops any running VPN and waits
 * until the fetched zones are New York and Tokyo. settle advances the looper 100 ms at a time so
 * that coroutine delays can elapse. State lives in singletons and object LiveData that outlive a
 * test, so cleanUp resets the Loopback answers, the geo flags and the VPN after each test, and the
 * network test puts the default list back itself.
 */
package com.ixdanor.cookie.android

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.fragments.AppByPassFragment
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.fragments.ServerListFragment
import com.ixdanor.cookie.android.manager.AppBypassSettingsManager
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.CookieConnectionManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.manager.ServerRegionManager
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse
import loopback.Loopback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class ServersTest : AppTest() {
    private val app get() = MainApplication.instance

    @After
    fun cleanUp() {
        // The geo answer and its flags outlive the test (object LiveData, the MMKVManager singleton).
        Loopback.reset()
        // Both the live flag and the stored key are cleared, because a stored true makes a later
        // launch show the legal dialog before any answer comes in, as the geo test shows.
        CoreSDKResponseManager.geoRestrictedLiveData.value = false
        MMKVManager.getInstance(app).encode(false, "key_is_geo_restricted", false)
        // Leaves the VPN stopped so that the next test's connect starts from the consent dialog.
        disconnected()
    }

    /** Runs the looper [step] ms at a time (coroutine delays need the clock) until [done]. */
    private fun settle(step: Long = 100, done: () -> Boolean) = waitUntil { idle(step); done() }

    private fun disconnected() {
        // A null state counts as not stoppable, so nothing is disconnected until the SDK reports a
        // state.
        if (IMSDK.vpnState.value?.canStop == true) {
            CoreServiceManager.disconnect()
            // The looper is advanced until canStop reads false, so callers go on with a stopped
            // VPN.
            settle { IMSDK.vpnState.value?.canStop == false }
        }
    }

    /**
     * Null until a fetch response is present, so a comparison with a set fails and waitUntil keeps
     * polling.
     */
    private fun cities() = CoreSDKResponseManager.fetchResponseAsLiveData.value?.getServerZones()?.map { it.city }?.toSet()

    /** The main screen, disconnected, with the default zone list fetched. */
    private fun start(): MainActivity {
        val activity = launchMain()
        disconnected()
        // Fetched at the first start in this JVM; later starts keep the list (tests restore it).
        waitUntil { cities() == setOf("New York", "Tokyo") }
        idle()
        return activity
    }

    private fun MainActivity.openServerList(): ServerListFragment {
        findViewById<android.view.View>(R.id.cookie_server_parent)!!.performClick()
        idle()
        // Throws ClassCastException if the tap opened any other screen.
        return currentScreen as ServerListFragment
    }

    /** Answers the system's VPN consent dialog with OK. */
    private fun MainActivity.consent() {
        idle()
        // The VPN consent request shows up as an activity started for a result; if none was
        // started, asked is null and the next line fails.
        val asked = shadowOf(this).nextStartedActivityForResult
        // Feeding RESULT_OK back stands in for the user tapping OK.
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, null)
        idle()
    }

    private fun MainActivity.openDrawerItem(position: Int) {
        // A holder exists only for a laid-out row; position 0 is the app bypass screen, following
        // the drawer order in StartTest.
        findViewById<RecyclerView>(R.id.recycler)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun MainActivity.rows(): List<android.view.View> {
        val recycler = currentScreen!!.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // The recycler is measured and laid out by hand at 1080 by 4000 px so that a holder is
        // bound for every item; a row falling below 4000 px would have no holder, and the !! would
        // throw.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 4000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun android.view.View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun MainActivity.regionShown() = findViewById<TextView>(R.id.cookie_server_info)!!.text.toString()

    /**
     * Null when no legal dialog is attached to this fragment.
     */
    private fun legalDialog(fragment: androidx.fragment.app.Fragment) =
        fragment.childFragmentManager.findFragmentByTag("dialog_not_support_for_legal") as DialogFragment?

    @Test
    fun serverListShowsTheBestChoiceFirstAndATapConnectsToThatZoneAndReturnsToMain() {
        val activity = start()
        activity.openServerList()
        idle()
        val rows = activity.rows()
        // Three rows: the default best-choice row, then one row per fetched zone.
        assertEquals(3, rows.size)
        assertEquals(app.getString(R.string.region_code_default), rows[0].text(R.id.server_region_name))
        assertEquals(app.getString(R.string.region_code_default_desc), rows[0].text(R.id.server_country_name))
        // The zone rows are compared as a set, so their order is not checked.
        assertEquals(setOf("New York", "Tokyo"), rows.drop(1).map { it.text(R.id.server_country_name) }.toSet())

        rows.first { it.text(R.id.server_country_name) == "New York" }.performClick()
        activity.consent()
        settle { IMSDK.vpnState.value == IMSDK.VpnState.Connected }
        idle()
        assertTrue(activity.currentScreen is MainFragment)
        // The main screen shows the country of the New York zone, not the city.
        assertEquals("United States", activity.regionShown())

        // Opened again, the list marks the chosen zone.
        settle { CookieConnectionManager.getInstance().stateLiveData.value?.state == 4 }
        activity.openServerList()
        idle()
        // The chosen row is the one whose toggle is visible, and exactly one row must match.
        val marked = activity.rows().filter { it.findViewById<android.view.View>(R.id.server_toggle)!!.visibility == android.view.View.VISIBLE }
        assertEquals(listOf("New York"), marked.map { it.text(R.id.server_country_name) })
    }

    @Test
    fun refreshShowsItsToastsAndAnUnreachableServerTheErrorToast() {
        val activity = start()
        val screen = activity.openServerList()
        val refresh = screen.requireView().findViewById<android.view.View>(R.id.icon_end)!!

        refresh.performClick()
        // The start toast appears during the click itself, before any looper time passes.
        assertEquals(app.getString(R.string.refresh_start), ShadowToast.getTextOfLatestToast())
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.refresh_success) }

        // The zone answer becomes status 500 with an empty body.
        Loopback.zones = 500 to ""
        refresh.performClick()
        assertEquals(app.getString(R.string.refresh_start), ShadowToast.getTextOfLatestToast())
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.refresh_error) }
        // A failed refresh keeps the three rows already shown, and a 500 opens no legal dialog.
        assertEquals(3, activity.rows().size)
        assertNull(legalDialog(screen))
    }

    @Test
    fun aGeoRestrictedAnswerShowsTheLegalDialogThenTheMainScreenShowsItFromThenOn() {
        val activity = start()
        val screen = activity.openServerList()
        // 451 is the HTTP status for content that is unavailable for legal reasons.
        Loopback.zones = 451 to ""
        screen.requireView().findViewById<android.view.View>(R.id.icon_end)!!.performClick()
        settle { legalDialog(screen) != null }
        val dialog = legalDialog(screen)!!
        assertEquals(app.getString(R.string.device_not_support_legal_title),
            dialog.requireView().findViewById<TextView>(R.id.dialog_title)!!.text.toString())

        activity.onBackPressed()
        // 13000 ms of looper time passes the splash that follows a return to the main screen.
        idle(13000)
        val main = activity.currentScreen as MainFragment
        // The main screen holds exactly one legal dialog, so the dialog is shown once and not
        // stacked on return.
        assertEquals(1, main.childFragmentManager.fragments.count { it.tag == "dialog_not_support_for_legal" })

        // A new start shows it from the stored flag, before any answer.
        CoreSDKResponseManager.geoRestrictedLiveData.value = false
        Loopback.reset()
        val again = launchMain()
        // Looked up right after launch, with no settle, so no fetch answer has come in yet.
        val dialogAgain = legalDialog(again.currentScreen!!)!!
        assertTrue(dialogAgain.dialog!!.isShowing)
        dialogAgain.requireView().findViewById<android.view.View>(R.id.dialog_positive)!!.performClick()
        idle()
        // The dialog's positive button finishes the activity.
        assertTrue(again.isFinishing)
    }

    @Test
    fun appBypassListsLauncherAppsAndSavedTogglesGoToTheNextConnect() {
        // Starts with no saved bypass packages, so every toggle is off.
        AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(emptyList())
        val pm = shadowOf(app.packageManager)
        // Each fake app gets a package and a MAIN/LAUNCHER resolve entry, and the bypass screen
        // lists it by its label.
        for ((pkg, label) in listOf("com.example.mail" to "Mail", "com.example.maps" to "Maps")) {
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            pm.addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply {
                    nonLocalizedLabel = label
                    activityInfo = ActivityInfo().apply {
                        packageName = pkg
                        name = "$pkg.Main"
                        applicationInfo = ApplicationInfo().apply { packageName = pkg }
                    }
                })
        }
        val activity = start()
        activity.openDrawerItem(0)
        assertTrue(activity.currentScreen is AppByPassFragment)
        // The list fills in asynchronously; the check is for at least two rows because other
        // launcher apps may be listed too.
        settle { activity.rows().size >= 2 }
        val rows = activity.rows().associateBy { it.text(R.id.app_label) }
        assertTrue(rows.keys.containsAll(listOf("Mail", "Maps")))
        assertFalse(rows.values.any { it.findViewById<ToggleButton>(R.id.app_toggle)!!.isChecked })
        // Tapping the row, not the toggle, flips the toggle.
        rows.getValue("Mail").performClick()
        assertTrue(rows.getValue("Mail").findViewById<ToggleButton>(R.id.app_toggle)!!.isChecked)

        activity.onBackPressed()
        idle(13000)
        // Shown again with the saved toggle.
        activity.openDrawerItem(0)
        settle { activity.rows().size >= 2 }
        val again = activity.rows().associateBy { it.text(R.id.app_label) }
        // The reopened screen reads the saved set: Mail is on and Maps is off.
        assertTrue(again.getValue("Mail").findViewById<ToggleButton>(R.id.app_toggle)!!.isChecked)
        assertFalse(again.getValue("Maps").findViewById<ToggleButton>(R.id.app_toggle)!!.isChecked)
        activity.onBackPressed()
        idle(13000)

        activity.openServerList()
        idle()
        // Row 0 is the default best-choice row.
        activity.rows()[0].performClick()
        activity.consent()
        settle { IMSDK.vpnState.value == IMSDK.VpnState.Connected }
        // The connect carries exactly the saved package as its bypass list.
        assertEquals(listOf("com.example.mail"), IMSDK.bypassPackageNames)
    }

    @Test
    fun theFetchedListAndTheSelectedZoneAreStoredEncryptedAndReadBack() {
        val activity = start()
        activity.openServerList()
        idle()
        activity.rows().first { it.text(R.id.server_country_name) == "Tokyo" }.performClick()
        activity.consent()
        settle { IMSDK.vpnState.value == IMSDK.VpnState.Connected }

        val stored = MMKVManager.getInstance(app).decode(true, "key_fetch_response_as_store_data", "")
        // The stored text is non-empty yet lacks the plain city name, so it is not kept as
        // readable text.
        assertTrue(stored.isNotEmpty() && !stored.contains("Tokyo"))
        // What a new start reads back.
        val zones = readBack(CoreSDKResponseManager, "getFromLocal") as FetchResponse
        assertEquals(setOf("us-1", "jp-1"), zones.getServerZones()!!.map { it.id }.toSet())
        // The selected zone id is stored as well.
        assertEquals("jp-1", readBack(ServerRegionManager, "obtainServerZoneIdSelectedFromLocal"))
    }

    private fun readBack(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(owner)

    @Test
    fun theListIsFetchedAgainWhenTheNetworkComesBack() {
        val activity = start()
        newNetworkManager()
        val before = CoreSDKResponseManager.fetchResponseAsLiveData.value
        CoreSDKResponseManager.initNetworkObserver()
        // Registering the observer fetches again, and the identity comparison detects a new
        // response object even when its contents are equal.
        settle { CoreSDKResponseManager.fetchResponseAsLiveData.value !== before }

        Loopback.zones = 200 to Loopback.ZONES.replace("New York", "Boston")
        // While offline no fetch takes effect: after 1000 ms the old cities remain.
        network(false)
        idle(1000)
        assertEquals(setOf("New York", "Tokyo"), cities())
        network(true)
        // Coming back online refetches the list and picks up Boston.
        settle { cities() == setOf("Boston", "Tokyo") }
        activity.openServerList()
        idle()
        assertTrue(activity.rows().any { it.text(R.id.server_country_name) == "Boston" })

        // A failed fetch ends the refresh too.
        Loopback.zones = 500 to ""
        network(false)
        network(true)
        // The end of the failed refresh is seen in the log under the tag CyreLio, as
        // servers_refresh_finish with result 0.
        settle { ShadowLog.getLogsForTag("CyreLio").any { it.msg.contains("servers_refresh_finish") && it.msg.contains("\"result\":0") } }
        idle()
        // A failed fetch also clears the refreshing flag.
        assertEquals(false, CoreSDKResponseManager.fetchResponseRefreshingAsLiveData.value)

        // Back to the default list for the other tests.
        Loopback.reset()
        network(false)
        network(true)
        // Waits for the default list so that the start of a later test sees New York and Tokyo.
        settle { cities() == setOf("New York", "Tokyo") }
    }
}
