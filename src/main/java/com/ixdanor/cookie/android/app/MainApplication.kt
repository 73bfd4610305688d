/*
 * Prepares each process at startup: it gives WebView a per-process data directory, initializes
 * WorkManager, then runs init. In every process, init sets up Firebase, the core VPN SDK,
 * analytics and the notification channel. Only the app process also gets the network observer,
 * mobile ads, Adjust and foreground tracking. The class also feeds IIMSDKApplication its coroutine
 * context, entry activity, icon and notification object. State shared across these steps is the
 * appInstance singleton, set before init, the appForeground flag and the lazily computed
 * native-library check.
 */
package com.ixdanor.cookie.android.app

import ai.cyrelio.analytics.DT
import ai.cyrelio.analytics.DTAnalytics
import ai.cyrelio.analytics.OnCyreLioIdListener

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.AndroidRuntimeException
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.ixdanor.cookie.android.MainActivity
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.service.NotificationService
import com.ixdanor.cookie.android.utils.common.BuildUtils
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.ixdanor.cookie.android.utils.common.ProcessUtils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.sql.SQLException

import jni.libimc.LibImc

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

class MainApplication : Application(), IIMSDKApplication, IIMSDKApplication.CustomNotification {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * Main.immediate runs work at once when already on the main thread instead of posting it
     * again.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main.immediate
    override val app: Application = this
    override val configureClass: KClass<*> = MainActivity::class
    override val applicationId: String = "com.ixdanor.cookie.android"

    private val customNotificationImpl = CustomNotificationImpl()

    companion object {
        private val TAG = MainApplication::class.java.simpleName
        private lateinit var appInstance: MainApplication

        // Set in onCreate before init runs; reading it earlier throws
        // UninitializedPropertyAccessException because the lateinit is still unset.
        val instance: MainApplication
            get() {
                return appInstance
            }
    }

    override val notification: IIMSDKApplication.CustomNotification
        get() {
            // Prefers the object that NotificationService holds weakly; if that reference is
            // cleared or was never set, customNotificationImpl is used, and it also reports id 2.
            return NotificationService.weakRef.get() ?: customNotificationImpl
        }

    override val notificationId: Int = 2

    override val iconId: Int?
        get() {
            return R.mipmap.ic_notification
        }

    /**
     * Computed once, on first read in initResponse. If loading succeeds, the inner value is false,
     * so the result is compatible (true). A link error whose message contains "e_machine: 183"
     * matches, giving true, so the result is not compatible. A link error with a null message
     * yields null, and the ?: false turns that into compatible. Errors other than
     * UnsatisfiedLinkError are not caught.
     */
    val isNativeLibCompatible: Boolean by lazy {
        // The inner expression is true when the load failure names an unsupported machine type
        "e_machine(\\S\\s)*(183|40)".toRegex().let { regex ->
            try {
                LibImc(this)
                false
            } catch (ule: UnsatisfiedLinkError) {
                LogUtils.exception(RuntimeException("Failed to load `libimc.so`", ule))
                ule.message?.let { regex.containsMatchIn(it) }
            } catch (t: Exception) {
                LogUtils.exception(RuntimeException("Failed to load `libimc.so`", t))
                // For other exceptions the whole printed stack trace, including its causes, is
                // searched, so the machine-type text is still found when it appears only in a
                // nested cause.
                ByteArrayOutputStream().let {
                    val ps = PrintStream(it)
                    t.printStackTrace(ps)
                    ps.flush()
                    regex.containsMatchIn(String(it.toByteArray(), Charsets.ISO_8859_1))
                }
            } ?: false
        }.not()
    }

    /**
     * Starts true and changes only in the app process, where the lifecycle observer is registered.
     */
    var appForeground = true

    override fun onCreate() {
        super.onCreate()
        // Application.getProcessName and setDataDirectorySuffix exist only from API 28, and the
        // suffix must be set before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            multiProcessSafeWebView()
        }
        try {
            // Any exception from this manual initialization, such as WorkManager already being set
            // up, is ignored so startup continues.
            WorkManager.initialize(this, Configuration.Builder().build())
        } catch (e: Exception) {
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Must come before init(), because the VPN state observer registered in initCoreSdk reads
        // instance.
        appInstance = this
        init()

    }

    private fun multiProcessSafeWebView() {
        // Each process gets its own WebView data directory, named after the process suffix
        val processName = Application.getProcessName()
        // For example, "com.ixdanor.cookie.android:service" gives the suffix "service", while the
        // main process name has no colon and gets "MAIN".
        val webViewDataSuffix = run {
            val i = processName.lastIndexOf(':')
            if (i == -1) "MAIN" else processName.substring(i + 1)
        }
        WebView.setDataDirectorySuffix(webViewDataSuffix)
    }

    private fun init() {
        // Everything up to initNotification runs in every process; the block below runs only in
        // the app process.
        initFireBase()
        LogUtils.d(TAG, "init()")
        initCoreSdk()
        initROIQuery()
        initNotification()
        if (ProcessUtils.inAppProcess(this)) {
            initResponse()
            MobileAds.initialize(this)
            initAdjust()
            // The process-wide lifecycle emits ON_START when the first activity starts and ON_STOP
            // after the last one stops.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_START -> appForeground = true
                        Lifecycle.Event.ON_STOP -> appForeground = false
                        else -> {
                            // Do nothing
                        }
                    }
                }
            })
        }

    }

    private fun initAdjust() {
        // Adjust starts only after the CyreLio id arrives, so the session parameter is in place
        // before onCreate.
        DTAnalytics.getCyreLioId(object : OnCyreLioIdListener {
            override fun onCyreLioIdCompleted(cyreLioId: String) {
                // If this callback never fires, Adjust is never started in this process.
                Adjust.addSessionCallbackParameter("dt_id", cyreLioId)

                val config = AdjustConfig(
                    this@MainApplication,
                    "YOUR_ADJUST_APP_TOKEN",
                    AdjustConfig.ENVIRONMENT_PRODUCTION
                )
                Adjust.onCreate(config)
            }
        })
    }

    private fun initFireBase() {
        FirebaseApp.initializeApp(this)
    }

    private fun initResponse() {
        // The first read here triggers the lazy check; the network observer is skipped when
        // libimc.so failed to load because of a machine-type mismatch.
        if (isNativeLibCompatible) {
            CoreSDKResponseManager.initNetworkObserver()
        }
    }

    private fun initNotification() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = getSystemService(NotificationManager::class.java) ?: return
        val channelList = arrayListOf<NotificationChannel>()
        // IMPORTANCE_LOW shows the notifications without sound; creating the same channel id again
        // on later starts keeps the user's importance choice.
        NotificationChannel(
            "vpn-core-service",
            "VPN Core Service",
            NotificationManager.IMPORTANCE_LOW,
        ).let { channelList.add(it) }
        notificationManager.createNotificationChannels(channelList)
    }

    private fun initROIQuery() {
        DT.initSDK(
            this,
            "YOUR_CYRELIO_APP_ID",
            "https://report.roiquery.com",
            "gp",
            BuildUtils.isDebug(),
        )
    }

    private fun initCoreSdk() {
        // runBlocking holds the main thread inside onCreate until the suspending IMSDK.init
        // returns, so the setup that follows sees an initialized SDK. Inside the block, this is
        // the coroutine scope, hence this@MainApplication.
        runBlocking {
            try {
                IMSDK.init(this@MainApplication)
            } catch (e: SQLException) {
                AndroidRuntimeException(
                    "IMSDK.init() error on process: "
                            + (if (ProcessUtils.inAppProcess(this@MainApplication)) {
                        "app"
                    } else {
                        if (ProcessUtils.inServiceProcess(this@MainApplication)) {
                            "service"
                        } else {
                            "other"
                        }
                    })
                            + " ,currentThread = " + Thread.currentThread(),
                    e,
                ).let {
                    LogUtils.exception(it)
                }
            }
            // Registered even when init failed and never removed, so it lives as long as the
            // process; observeForever needs the main thread, which onCreate supplies.
            IMSDK.getVpnState().observeForever {
                when (it) {
                    // Stopped or Idle resets the stored KEY_CONNECTED_VPN_IP to an empty string;
                    // every other state leaves it unchanged.
                    IMSDK.VpnState.Stopped, IMSDK.VpnState.Idle -> {
                        MMKVManager.getInstance(instance)
                            .encode(
                                false,
                                "KEY_CONNECTED_VPN_IP",
                                "",
                            )
                    }

                    else -> {

                    }
                }
            }
        }
    }
}
