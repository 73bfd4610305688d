/*
 * Robolectric tests of app start and navigation. The application creates its VPN notification
 * channel. The main activity opens with a splash dialog that carries the full_app_start placement
 * and is gone after 13000 ms of looper time. Each drawer item opens its screen, and back returns
 * to MainFragment with the splash shown again. Back on the main screen closes an open drawer
 * before anything else.
 */
package com.ixdanor.cookie.android

import android.app.NotificationManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.fragments.AppByPassFragment
import com.ixdanor.cookie.android.fragments.FaqFragment
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.fragments.ServerListFragment
import com.ixdanor.cookie.android.fragments.SplashFragment
import com.ixdanor.cookie.android.fragments.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun applicationStartsWholeAndLaunchesTheSplashThenTheMainScreen() {
        val app = MainApplication.instance
        // The channel is created when the application starts, before any activity is launched.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("vpn-core-service"))

        // With waitOutSplash false, the splash is still up when the checks below run.
        val activity = launchMain(waitOutSplash = false)
        val splash = activity.supportFragmentManager.findFragmentByTag("splash") as SplashFragment
        assertEquals("full_app_start", splash.requireArguments().getString("ad_placement"))
        // The splash is a dialog fragment shown over the main screen.
        assertTrue(splash.dialog!!.isShowing)

        idle(13000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        assertTrue(activity.currentScreen is MainFragment)
    }

    @Test
    fun eachDrawerScreenOpensAndBackReturnsToTheMainScreenWithTheSplash() {
        val activity = launchMain()
        // Drawer positions run from 0 to 4, and positions 2 and 3 both open a WebViewFragment.
        val screens = listOf(
            0 to AppByPassFragment::class.java,
            1 to ServerListFragment::class.java,
            2 to WebViewFragment::class.java,
            3 to WebViewFragment::class.java,
            4 to FaqFragment::class.java,
        )
        for ((position, screen) in screens) {
            val menu = activity.findViewById<RecyclerView>(R.id.recycler)!!
            menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
            // This is an exact class match, so a subclass would fail.
            assertEquals(screen, activity.currentScreen!!::class.java)

            activity.onBackPressed()
            idle()
            assertTrue(activity.currentScreen is MainFragment)
            // Each return to the main screen adds a splash, and 13000 ms clears it before the next
            // item is tapped.
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("splash"))
            idle(13000)
        }
    }

    @Test
    fun backOnTheMainScreenClosesAnOpenDrawerFirst() {
        val activity = launchMain()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)!!
        // icon_start opens the drawer, and animate lets its slide finish before isOpen is read.
        activity.findViewById<android.view.View>(R.id.icon_start)!!.performClick()
        animate(activity)
        assertTrue(drawer.isOpen)

        activity.onBackPressed()
        animate(activity)
        assertFalse(drawer.isOpen)
        // Back is taken by the drawer, so the activity stays open on the main screen.
        assertFalse(activity.isFinishing)
        assertTrue(activity.currentScreen is MainFragment)
    }
}
