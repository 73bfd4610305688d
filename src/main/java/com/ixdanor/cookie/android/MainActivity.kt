/*
 * Hosts the navigation graph and sends notification taps to the main screen. Both onCreate and
 * onNewIntent pass their intent to handleIntent. It stores a connect or lucky-spin action in
 * pendingAction and pops back to main_fragment. The action runs at once if MainFragment is current
 * and resumed. Otherwise it runs when that fragment reports itself through setCurrentFragment.
 */
package com.ixdanor.cookie.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.databinding.ActivityMainBinding
import com.ixdanor.cookie.android.fragments.MainFragment
import com.ixdanor.cookie.android.fragments.SplashFragment
import com.ixdanor.cookie.android.service.NotificationService
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * The last fragment given to setCurrentFragment. It is null until one reports.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * The action of the notification intent that waits for the main screen to resume.
     */
    private var pendingAction: String? = null

    /**
     * Set by the screens opened from the main screen; the splash shows again on the way back.
     */
    var showSplashBackToMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        CookieAdPresenterWrapper.getInstance().init(null)
        // The service start runs in this activity's lifecycleScope, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            NotificationService.startService(this@MainActivity)
        }
        // The splash shows only on a fresh start. On recreation the fragment manager restores a
        // splash dialog that was still showing, so showing it here would add a second one.
        if (savedInstanceState == null) {
            showSplash("full_app_start")
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A launch from the notification closes the splash; its connect and lucky-spin actions run on
     * the main screen, which is brought back first.
     */
    private fun handleIntent(intent: Intent?) {
        // Set again on every intent. A null intent or a missing extra gives false.
        NotificationService.launchFromNotification.value =
            intent?.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false) == true
        // Only the two known actions get through. For any other action or none, the method returns
        // before assigning, so an action already pending stays pending.
        pendingAction = intent?.action?.takeIf { it == ACTION_CONNECT || it == ACTION_LUCKY_SPIN }
            ?: return
        val navHost = supportFragmentManager.findFragmentById(binding.navHost.id) as NavHostFragment
        // Removes every destination above main_fragment and keeps main_fragment, so the action
        // runs on the main screen whatever was open.
        navHost.navController.popBackStack(R.id.main_fragment, false)
        (currentFragment as? MainFragment)?.takeIf { it.isResumed }?.let { runPendingAction(it) }
    }

    private fun runPendingAction(mainFragment: MainFragment) {
        when (pendingAction) {
            ACTION_CONNECT -> mainFragment.btnConnectClickListener("notification")
            ACTION_LUCKY_SPIN -> mainFragment.addTimeBtnClick("full_add_time_more", "notification")
        }
        // Cleared after running, so each notification action runs once, although
        // setCurrentFragment calls this on every return to the main screen.
        pendingAction = null
    }

    fun setCurrentFragment(fragment: BaseFragment) {
        currentFragment = fragment
        if (fragment is MainFragment) {
            // The flag is cleared before the splash shows, so it shows once each time the main
            // screen is reached after the flag is set.
            if (showSplashBackToMain) {
                showSplashBackToMain = false
                showSplash("full_back_to_main")
            }
            runPendingAction(fragment)
        }
    }

    private fun showSplash(placement: String) {
        SplashFragment().apply {
            arguments = bundleOf("ad_placement" to placement)
        }.show(supportFragmentManager, "splash")
    }

    override fun onBackPressed() {
        // The current fragment gets the back press first. Only a true result consumes it; null or
        // false falls through to the default.
        if (currentFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_FROM_NOTIFICATION = "from_notification"
        private const val ACTION_CONNECT = "com.ixdanor.cookie.android.action.CONNECT"
        private const val ACTION_LUCKY_SPIN = "com.ixdanor.cookie.android.action.LUCKY_SPIN"

        /**
         * Has a null action, so handleIntent only sets the notification flag and returns.
         */
        fun createPendingIntent(context: Context) = createNotificationPendingIntent(context, 0, null)

        fun createConnectVpnPendingIntent(context: Context) =
            createNotificationPendingIntent(context, 1, ACTION_CONNECT)

        fun createStartLuckySpinPendingIntent(context: Context) =
            createNotificationPendingIntent(context, 2, ACTION_LUCKY_SPIN)

        /**
         * Request codes 0, 1 and 2 keep the three PendingIntents apart. FLAG_UPDATE_CURRENT
         * updates a matching one with the new extras instead of making another. FLAG_IMMUTABLE
         * stops the sender from changing the intent.
         */
        private fun createNotificationPendingIntent(context: Context, requestCode: Int, action: String?): PendingIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                Intent(context, MainActivity::class.java)
                    .setAction(action)
                    .putExtra(EXTRA_FROM_NOTIFICATION, true),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
    }
}
