package com.ixdanor.cookie.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The zone list server and the ad config server, served on loopback; the app's settings point at
 * them. Each answer is a status and a body that a test may change.
 */
object Loopback {
    const val ZONES = """{"serverZones":[
        {"id":"us-1","country":"US","city":"New York","signalStrength":"Good","host":"127.0.0.1","port":8388},
        {"id":"jp-1","country":"JP","city":"Tokyo","signalStrength":"Excellent","host":"127.0.0.1","port":8389}],
        "newUser":true}"""
    const val AD_CONFIG = """{"adConfig":{
        "adUnitSetBeforeConnect":{"switch":true,"interstitial":[{"adPlatform":"1","id":"unit-before-i"}]},
        "adUnitSetAfterConnect":{"switch":true,
          "interstitial":[{"adPlatform":"1","id":"unit-i"}],
          "native":[{"adPlatform":"1","id":"unit-n"}],
          "rewarded":[{"adPlatform":"1","id":"unit-r"}]}}}"""

    @Volatile var zones = 200 to ZONES
    @Volatile var adConfig = 200 to AD_CONFIG

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/v1/servers") { answer(it, zones) }
        createContext("/ad_config") { answer(it, adConfig) }
        start()
    }

    init {
        System.setProperty("ssmod.servers.url", "http://127.0.0.1:${server.address.port}/v1/servers")
        System.setProperty("userprofile.base.url", "http://127.0.0.1:${server.address.port}/")
    }

    /** Puts the default answers back. */
    fun reset() {
        zones = 200 to ZONES
        adConfig = 200 to AD_CONFIG
    }

    private fun answer(exchange: HttpExchange, reply: Pair<Int, String>) {
        val body = reply.second.toByteArray()
        exchange.sendResponseHeaders(reply.first, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

/**
 * Base of the tests that start the app: the loopback servers run before MainApplication is
 * created.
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

/** Starts MainActivity as the launcher does (or with [intent]) and waits out the splash. */
fun launchMain(intent: Intent? = null, waitOutSplash: Boolean = true): MainActivity {
    Loopback.reset()
    val start = intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val activity = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
    if (waitOutSplash) {
        idle(13000)
    }
    return activity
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
