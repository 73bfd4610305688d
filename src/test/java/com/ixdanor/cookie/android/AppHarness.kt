package com.ixdanor.cookie.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.ixdanor.cookie.android.manager.NetworkManager
import loopback.Loopback
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Base of the tests that start the app: the loopback servers (stubs/loopback) run before
 * MainApplication is created.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            Loopback.reset()
        }
    }
}

/** Runs the main looper's tasks that are due within the next [ms] milliseconds. */
fun idle(ms: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * Idles the main looper, moving its clock on by [stepMs] each round, while background work (HTTP,
 * IO dispatcher) runs, until [done].
 */
fun waitUntil(timeoutMs: Long = 10000, stepMs: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle(stepMs)
        Thread.sleep(10)
    }
}

private lateinit var mainController: ActivityController<MainActivity>

/**
 * Forgets the NetworkManager singleton, whose callback went to the ConnectivityManager of an earlier
 * test: the next getInstance registers with this test's, as at a process start.
 */
fun newNetworkManager() = NetworkManager::class.java.getDeclaredField("sNetworkManager").apply { isAccessible = true }.set(null, null)

/** Tells the ConnectivityManager's callbacks that the network is lost or [available] again. */
fun network(available: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(cm).networkCallbacks.forEach { if (available) it.onAvailable(cm.activeNetwork!!) else it.onLost(cm.activeNetwork!!) }
}

/** Starts MainActivity as the launcher does (or with [intent]) and waits out the splash. */
fun launchMain(intent: Intent? = null, waitOutSplash: Boolean = true): MainActivity {
    Loopback.reset()
    val start = intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val activity = Robolectric.buildActivity(MainActivity::class.java, start).setup().also { mainController = it }.get()
    if (waitOutSplash) {
        idle(13000)
    }
    return activity
}

/** Stops the activity launchMain started and builds it again from its saved state, as a restore does. */
fun recreateMain(): MainActivity {
    val state = Bundle()
    val intent = mainController.pause().stop().saveInstanceState(state).destroy().get().intent
    mainController = Robolectric.buildActivity(MainActivity::class.java, intent)
        .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible()
    return mainController.get()
}

/**
 * Draws the screen frame by frame for [ms] milliseconds: sliding views such as the drawer move
 * only while they are drawn.
 */
fun animate(activity: MainActivity, ms: Long = 1000) {
    val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    repeat((ms / 16).toInt()) {
        activity.window.decorView.draw(canvas)
        idle(16)
    }
}

/** The fragment the navigation host shows now. */
val MainActivity.currentScreen: Fragment?
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** The remaining time the main screen shows, in seconds. */
fun MainActivity.remaining(): Long {
    fun number(id: Int) = findViewById<TextView>(id)!!.text.toString().toLong()
    return number(R.id.time_hour) * 3600 + number(R.id.time_minute) * 60 + number(R.id.time_second)
}

/** The texts a view tree shows. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
