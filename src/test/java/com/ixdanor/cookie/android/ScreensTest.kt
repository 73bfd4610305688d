/*
 * Robolectric UI tests of the main activity: the slide menu and the pages it opens, the debug-log
 * switch, the not-supported dialogs, the dialogs that follow connecting and adding time, and text
 * contrast on the main screen. Tests launch through AppTest and reach the main fragment and its
 * child dialogs through small extension helpers. A connection is made by sliding the toggle and
 * answering the consent screen with OK. Timing rests on idling the looper clock, and several tests
 * pause the Choreographer so that frames advance only as that clock moves. disconnected runs
 * before and after every test to reset the shared SDK connection and the debug switch.
 */
package com.ixdanor.cookie.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.os.SystemClock
import android.os.UserManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.dialog.AddTimeDialogNew
import com.ixdanor.cookie.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.cookie.android.fragments.FaqFragment
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.fragments.ServerListFragment
import com.ixdanor.cookie.android.fragments.WebViewFragment
import com.ixdanor.cookie.android.manager.CookieConnectionManager
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import kotlin.math.roundToInt

class ScreensTest : AppTest() {
    private val res get() = RuntimeEnvironment.getApplication().resources

    /**
     * Static state (the VPN SDK, the debug switch) outlives a test: each one starts and ends
     * disconnected.
     */
    @Before
    @After
    fun disconnected() {
        // Debug logging is a static switch that a test can turn on, so it is turned off on both
        // sides of each test.
        LogUtils.setDebug(false)
        if (IMSDK.vpnState.value?.canStop == true) CoreServiceManager.disconnect()
        // Idle and Stopped both count as disconnected; a null state never matches, so the wait
        // goes on until the SDK reports a state.
        await("disconnected") { IMSDK.vpnState.value.let { it == IMSDK.VpnState.Idle || it == IMSDK.VpnState.Stopped } }
        idle(1000)
    }

    /**
     * Connection state code from the connection manager, or null before it posts any; tests read 2
     * as connecting and 4 as connected.
     */
    private val state get() = CookieConnectionManager.getInstance().stateLiveData.value?.state

    private fun MainActivity.main() = currentScreen as MainFragment

    /** The slide menu's row at [position], scrolled into view. */
    private fun MainActivity.menuItem(position: Int): View {
        // Rows that are off screen have no view holder, so the list is scrolled and idled briefly
        // before the lookup, which the !! guards.
        val menu = findViewById<RecyclerView>(R.id.recycler)!!
        menu.scrollToPosition(position)
        idle(20)
        return menu.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Fails with a NullPointerException when the main fragment's view has no view with that id.
     */
    private fun MainActivity.mainView(id: Int): View = main().requireView().findViewById(id)!!

    /**
     * Dialogs are children of the main fragment rather than the activity; the safe cast yields
     * null when no fragment carries the tag.
     */
    private fun MainActivity.dialog(tag: String) = main().childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun <T : DialogFragment> MainActivity.dialogOf(type: Class<T>): T? =
        main().childFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    /**
     * Reads a text view inside the dialog's own view, failing if the id is absent.
     */
    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    /** Slides the connect toggle to the right (on) or to the left (off). */
    private fun MainActivity.swipe(on: Boolean) {
        val toggle = mainView(R.id.cookie_operate)
        // Moves from 5 px off one edge to 5 px off the other: left to right for on, right to left
        // for off.
        val (from, to) = if (on) 5f to toggle.width - 5f else toggle.width - 5f to 5f
        val time = SystemClock.uptimeMillis()
        // Down and up share one timestamp and have no move events between them, so the toggle sees
        // only the two x positions.
        toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 5f, 0))
        toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to, 5f, 0))
        idle()
    }

    /** Idles until [done], telling what was awaited and the connection state on a time-out. */
    private fun await(what: String, done: () -> Boolean) {
        try {
            // Idles 100 ms before each check; the IllegalStateException that waitUntil throws on
            // time-out becomes an assertion naming the step and both states.
            waitUntil { idle(100); done() }
        } catch (e: IllegalStateException) {
            throw AssertionError("$what: timed out in state $state, VPN ${IMSDK.vpnState.value}")
        }
    }

    /** Slides the toggle on and allows the VPN in the system's consent screen. */
    private fun MainActivity.startConnecting() {
        // The zone response and the ad config are both awaited before the slide.
        await("zones") { CoreSDKResponseManager.fetchResponseAsLiveData.value != null }
        await("ad config") { CookieAdPresenterWrapper.getInstance().adConfigLoadLiveData.value != null }
        swipe(on = true)
        // The VPN consent activity started for a result is answered with RESULT_OK, as if the user
        // allowed the VPN.
        val consent = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(consent.intent, Activity.RESULT_OK, null)
        idle()
    }

    /** Connects and waits for the connected-info dialog. */
    private fun MainActivity.connect() {
        startConnecting()
        await("connected dialog") { dialog("ConnectedInfoDialog") != null }
        idle()
    }

    @Test
    fun faqListShowsEachQuestionAndTappingOneShowsItsAnswerAndTappingAgainHidesIt() {
        val activity = launchMain()
        // Position 4 is FAQ in the menu order the slide menu test checks.
        activity.menuItem(4).performClick()
        idle()
        val faq = activity.currentScreen as FaqFragment
        assertEquals("FAQ", faq.requireView().findViewById<TextView>(R.id.action_bar_title)!!.text.toString())
        val list = faq.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        val questions = res.getStringArray(R.array.question)
        val answers = res.getStringArray(R.array.answer)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // Each row's first text is its question.
        questions.forEachIndexed { i, question -> assertEquals(question, texts(row(i))[0]) }

        // Collapsed, a row shows only its question.
        assertEquals(listOf(questions[1]), texts(row(1)))
        row(1).performClick()
        // The 1 s idles let the expand and collapse finish before the texts are read.
        idle(1000)
        assertEquals(listOf(questions[1], answers[1]), texts(row(1)))
        row(1).performClick()
        idle(1000)
        assertEquals(listOf(questions[1]), texts(row(1)))
    }

    @Test
    fun privacyAndTermsOpenTheWebViewWithTheirPageAndTitleAndBackReturnsToTheMainScreen() {
        val activity = launchMain()
        for ((position, page) in listOf(
            2 to ("https://app.example/privacy-policy" to "Privacy Policy"),
            3 to ("https://app.example/terms-of-service" to "Terms of Service"),
        )) {
            activity.menuItem(position).performClick()
            idle()
            val web = (activity.currentScreen as WebViewFragment).requireView()
            // The shadow web view records the last URL it was asked to load.
            assertEquals(page.first, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            assertEquals(page.second, web.findViewById<TextView>(R.id.action_bar_title)!!.text.toString())

            // Privacy closes through the toolbar's start icon and terms through a back press, so
            // both ways out are checked.
            if (position == 2) web.findViewById<View>(R.id.icon_start)!!.performClick() else activity.onBackPressed()
            idle()
            assertTrue(activity.currentScreen is MainFragment)
            idle(13000)
        }
    }

    @Test
    fun slideMenuShowsItsItemsAndFeedbackOpensAMailToTheFeedbackAddressWhenAMailAppIsThere() {
        val activity = launchMain()
        activity.findViewById<View>(R.id.icon_start)!!.performClick()
        // animate runs the frames that let the drawer finish opening, so its rows are laid out.
        animate(activity)
        assertEquals(
            listOf("Apps using VPN", "Servers", "Privacy Policy", "Terms of Service", "FAQ", "Feedback"),
            (0..5).flatMap { texts(activity.menuItem(it)) },
        )

        activity.menuItem(5).performClick()
        // With no app handling mailto, the feedback item starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registers an activity accepting ACTION_SENDTO with mailto data, so the feedback intent
        // now resolves.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) },
        )
        activity.menuItem(5).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:contact@feedback.example", intent.dataString)
        assertEquals("Feedback on Cookie", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        // Sending mail leaves the main screen in place.
        assertTrue(activity.currentScreen is MainFragment)
    }

    @Test
    fun serverListItemIsRefusedWithAToastWhileConnectingAndOpensOnceConnected() {
        val activity = launchMain()
        activity.startConnecting()
        // Connecting (state 2): the server list item must be refused with a toast and no screen
        // change.
        await("connecting") { state == 2 }
        activity.menuItem(1).performClick()
        idle()
        assertEquals("Please wait until the connection is set up.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.currentScreen is MainFragment)

        // Connected (state 4): the same tap now opens the server list.
        await("connected") { state == 4 }
        activity.menuItem(1).performClick()
        idle()
        assertTrue(activity.currentScreen is ServerListFragment)
    }

    @Test
    fun moreThanFifteenTapsOnTheMenuIconWithinThreeSecondsSwitchDebugLoggingOn() {
        // Frames then come only as the clock is moved on: the taps are timed by it alone.
        ShadowChoreographer.setPaused(true)
        val activity = launchMain()
        // Without a mail app, feedback writes a debug log line: it shows only with debug logging on.
        fun feedbackLogged(): Boolean {
            // Cleared first, so only logs from this one click are counted.
            ShadowLog.reset()
            activity.menuItem(5).performClick()
            return ShadowLog.getLogsForTag("SlideMenuAdapter").isNotEmpty()
        }
        val icon = activity.findViewById<View>(R.id.icon)!!
        // 20 taps over 4 s: the count starts again after 3 s.
        repeat(20) { icon.performClick(); idle(200) }
        assertFalse(feedbackLogged())
        // At 100 ms a tap, all 20 taps fall inside 2 s, passing fifteen.
        repeat(20) { icon.performClick(); idle(100) }
        assertTrue(feedbackLogged())
    }

    @Test
    fun notSupportedDialogsShowTheirTextsAndTheirButtonClosesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // Forbidding VPN configuration for the current user makes the app show the legal
        // not-supported dialog at launch.
        shadowOf(app.getSystemService(UserManager::class.java))
            .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_CONFIG_VPN, true)
        val activity = launchMain()
        val legal = activity.dialog("dialog_not_support_for_legal")!!
        assertTrue(legal.requireDialog().isShowing)
        assertEquals(
            listOf("Service unavailable", "Sorry, this service is not available in your region.", "Exit"),
            texts(legal.requireView()),
        )
        // Only the legal dialog is shown; the device one is absent.
        assertNull(activity.dialog("dialog_not_support_for_device"))

        // The stand-in native library always loads: the device dialog is opened as the app does.
        MainFragment::class.java.getDeclaredMethod("showAbiIncompatibleDialog")
            .apply { isAccessible = true }.invoke(activity.main())
        idle()
        // Rebuilt after a rotation, the dialog comes back with its texts.
        val again = recreateMain()
        idle()
        val device = again.dialog("dialog_not_support_for_device")!!
        assertEquals(
            listOf("Device not supported", "Sorry, this app does not support your device.", "Exit"),
            texts(device.requireView()),
        )
        // The Exit button dismisses the dialog and finishes the activity.
        device.requireView().findViewById<View>(R.id.dialog_positive)!!.performClick()
        idle()
        assertNull(again.dialog("dialog_not_support_for_device"))
        assertTrue(again.isFinishing)
    }

    @Test
    fun connectedInfoThenTheRewardedOfferCountsDownTenSecondsAndPlaysTheAd() {
        // Frames then come only as the clock is moved on: the countdown is timed by it alone.
        ShadowChoreographer.setPaused(true)
        val activity = launchMain()
        activity.connect()
        val info = activity.dialog("ConnectedInfoDialog")!!
        assertTrue(info.requireDialog().isShowing)
        // The native ad (the ads tests check it) stands between the title and the button.
        texts(info.requireView()).let { assertEquals(listOf("Connected", "OK"), listOf(it.first(), it.last())) }

        // The rewarded offer follows only once a rewarded ad is loaded, so loading is awaited
        // before OK is tapped.
        await("rewarded ad") { CookieAdPresenterWrapper.getInstance().isLoadedExceptNative(AdFormat.REWARDED) }
        info.requireView().findViewById<View>(R.id.dialog_positive)!!.performClick()
        idle(100)
        assertNull(activity.dialog("ConnectedInfoDialog"))
        val offer = activity.dialogOf(RewardedConnectionTimeDialog::class.java)!!
        assertEquals("Disconnecting in 45 minutes", offer.text(R.id.dialog_title))
        assertEquals("Watch a short video to get 100 minutes of extra connection time.", offer.text(R.id.dialog_content))
        assertEquals("No, thanks", offer.text(R.id.dialog_negative))
        // The label drops by one second for each second idled: 10 s at first, 9 s after 1 s, and 1
        // s after 9 s in all.
        assertEquals("Watch (10s)", offer.text(R.id.dialog_positive))
        idle(1000)
        assertEquals("Watch (9s)", offer.text(R.id.dialog_positive))
        idle(8000)
        assertEquals("Watch (1s)", offer.text(R.id.dialog_positive))

        val before = IMSDK.uptimeLimit.ongoing.remaining
        // At zero the dialog closes and 100 minutes are added; the check allows 99, since the time
        // left keeps counting down meanwhile.
        idle(1000)
        assertNull(activity.dialogOf(RewardedConnectionTimeDialog::class.java))
        assertEquals("Extra connection time added.", ShadowToast.getTextOfLatestToast())
        assertTrue(IMSDK.uptimeLimit.ongoing.remaining > before + 99 * 60_000)
    }

    @Test
    fun addTimeAnimationHandsTheDrawnMinutesOnToTheTimeLeftAndTheCongratulations() {
        // Frames then come only as the clock is moved on (animate), so the animation takes its time.
        ShadowChoreographer.setPaused(true)
        var activity = launchMain()
        // Each tap target is paired with the range its drawn minutes must fall in.
        for ((id, minutes) in listOf(R.id.cookie_add_time to (30..60), R.id.pop_text to (60..120))) {
            val before = IMSDK.uptimeLimit.ongoing.remaining
            activity.mainView(id).performClick()
            idle(20)
            assertTrue(activity.dialogOf(AddTimeDialogNew::class.java)!!.requireDialog().isShowing)
            // At 9 s the animation is still running; the congratulations appear only by 10 s.
            animate(activity, 9000)
            assertNull(activity.dialog("congratulations"))
            animate(activity, 1000)
            assertNull(activity.dialogOf(AddTimeDialogNew::class.java))
            val congratulations = activity.dialog("congratulations")!!
            val shown = texts(congratulations.requireView())
            assertEquals("OK", shown.last())
            // The minutes are read from the congratulations text, such as 84 from "You got 84 more
            // minutes", and must match the time added.
            val added = Regex("You got (\\d+) more minutes").find(shown.joinToString())!!.groupValues[1].toInt()
            // The pop text's draw doubles what it draws.
            assertTrue("$added", added in minutes && (id == R.id.cookie_add_time || added % 2 == 0))
            assertEquals(before + added * 60_000L, IMSDK.uptimeLimit.ongoing.remaining)
            // Rebuilt after a rotation, the dialog keeps its text.
            activity = recreateMain()
            // The recreated activity must restore the dialog by its tag with the same texts.
            val rebuilt = activity.dialog("congratulations")!!
            assertEquals(shown, texts(rebuilt.requireView()))
            rebuilt.requireView().findViewById<View>(R.id.dialog_positive)!!.performClick()
            animate(activity, 100)
            assertNull(activity.dialog("congratulations"))
        }
    }

    @Test
    fun addTimeCutByARotationCreditsItsDrawAndTheRebuiltDialogReplaysDoubled() {
        val activity = launchMain()
        // Frames come only as the clock is moved on (animate) while the animation plays.
        ShadowChoreographer.setPaused(true)
        val before = IMSDK.uptimeLimit.ongoing.remaining
        activity.mainView(R.id.pop_text).performClick()
        idle(20)
        animate(activity, 3000)
        // The activity is recreated 3 s into the animation, while the dialog is still playing.
        val again = recreateMain()
        idle(20)
        val hour = again.dialogOf(AddTimeDialogNew::class.java)!!.requireView().findViewById<View>(R.id.anim_clock_hour)!!
        // The rebuilt dialog replays and closes within 10 s of frames.
        animate(again, 10000)
        assertNull(again.dialogOf(AddTimeDialogNew::class.java))
        // Credited minutes come from the change in remaining time; 5,040,000 ms, for example,
        // gives 84.
        val credited = ((IMSDK.uptimeLimit.ongoing.remaining - before) / 60_000).toInt()
        assertTrue("$credited", credited in 60..120 && credited % 2 == 0)
        // The hour hand ends half a degree a minute past one turn.
        val drawn = ((hour.rotation - 360) * 2).roundToInt()
        assertTrue("$drawn", drawn in 60..120 && drawn % 2 == 0)
    }

    @Test
    fun mainScreenTextsAreReadableOnTheirBackgroundDisconnectedAndConnected() {
        val activity = launchMain()
        val disconnected = readableTexts(activity)
        assertTrue(disconnected.containsAll(listOf("Cookie", "Not connected", "Fastest Server", "Swipe to connect")))

        activity.connect()
        // Dismissed twice, because another dialog can open once the first ones close, as the
        // rewarded offer follows the connected info.
        activity.main().childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        idle(100)
        activity.main().childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        idle(1000)
        val connected = readableTexts(activity)
        assertTrue(connected.containsAll(listOf("Cookie", "Connected", "Fastest Server", "+ Add time", "+ More time")))
    }

    /**
     * The texts the main screen shows, each checked for contrast against the colour behind it
     * (dark grey on the dark blue is about 1.5; every colour pair the layout means is above 2.5).
     */
    private fun readableTexts(activity: MainActivity): List<String> {
        // The drawer's first child holds the main content, which leaves the slide menu out of the
        // scan.
        val content = (activity.mainView(R.id.drawer) as ViewGroup).getChildAt(0)
        val shown = mutableListOf<String>()
        fun visit(view: View) {
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
            // Children are visited first; only shown text views with non-empty text are checked
            // and collected.
            if (view !is TextView || !view.isShown || view.text.isEmpty()) return
            val back = backgroundOf(view)
            // The text colour is blended over the background first, so a translucent colour is
            // judged by what actually shows.
            val ratio = contrast(blend(view.currentTextColor, back), back)
            assertTrue("'${view.text}' contrast $ratio", ratio > 2.5)
            shown += view.text.toString()
        }
        visit(content)
        return shown
    }

    /**
     * Walks up through the parents to the nearest fully opaque ColorDrawable; other drawables and
     * translucent colours are passed over.
     */
    private fun backgroundOf(view: View): Int {
        var v: View? = view
        while (v != null) {
            (v.background as? ColorDrawable)?.color?.takeIf { Color.alpha(it) == 255 }?.let { return it }
            v = v.parent as? View
        }
        // Fails when no opaque colour is found before the root.
        error("no background behind $view")
    }

    private fun blend(front: Int, back: Int): Int {
        val a = Color.alpha(front) / 255f
        // Per-channel alpha compositing, truncated to an int; a channel of 255 at alpha 128 over 0
        // gives about 128.
        fun mix(f: Int, b: Int) = (f * a + b * (1 - a)).toInt()
        return Color.rgb(mix(Color.red(front), Color.red(back)), mix(Color.green(front), Color.green(back)), mix(Color.blue(front), Color.blue(back)))
    }

    private fun contrast(a: Int, b: Int): Double {
        fun lum(c: Int): Double {
            // sRGB channel linearisation with the 0.03928 threshold, the form that WCAG relative
            // luminance uses.
            fun ch(v: Int) = (v / 255.0).let { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
            return 0.2126 * ch(Color.red(c)) + 0.7152 * ch(Color.green(c)) + 0.0722 * ch(Color.blue(c))
        }
        // Lighter over darker, each plus 0.05; white on black gives 1.05 / 0.05 = 21, and equal
        // colours give 1.
        val (hi, lo) = listOf(lum(a), lum(b)).sortedDescending()
        return (hi + 0.05) / (lo + 0.05)
    }
}
