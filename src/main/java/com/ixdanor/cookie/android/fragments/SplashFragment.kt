/*
 * Shows a non-cancelable full-screen splash dialog that starts loading an interstitial ad in
 * onCreate and, in onViewCreated, runs a 12-second countdown. Every 100 ms the countdown advances
 * a progress bar and polls the ad presenter; once the interstitial is loaded it is shown for the
 * placement taken from the arguments and the dialog closes. The dialog also closes when the
 * countdown ends, when ad config loaded after a 2-second delay turns the pre-connect ad switch off
 * while the core service is disconnected, or when the app was launched from a notification. The
 * shared timer field is cancelled before a new timer is made and on destroy.
 */
package com.ixdanor.cookie.android.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.databinding.FragmentSplashBinding
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.service.NotificationService
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : DialogFragment() {

    private lateinit var binding: FragmentSplashBinding
    private lateinit var placementId: String
    private var durationMillis: Long = 12 * 1000

    internal var loadingCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The placement is used only when the interstitial is shown, and it falls back to
        // "full_app_start_connected" when no "ad_placement" argument is passed.
        placementId =
            arguments?.getString("ad_placement") ?: "full_app_start_connected"

        setStyle(STYLE_NO_FRAME, android.R.style.ThemeOverlay_Material_Light)
        // Back presses and outside taps cannot close the dialog, so only the dismiss calls below
        // end the splash.
        isCancelable = false

        // Loading begins before any view exists, which gives the countdown polling in
        // onViewCreated a chance to find the ad already loaded.
        CookieAdPresenterWrapper.getInstance().loadAdExceptNative(
            AdFormat.INTERSTITIAL, listener = null,
            from = "cold start"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentSplashBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view is recreated, this stops the previous timer so that two timers never tick
        // against the same progress bar.
        loadingCountDownTimer?.cancel()

        loadingCountDownTimer = object : CountDownTimer(
            durationMillis,
            100
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Multiplying before dividing keeps the integer math exact. With 12000 ms total
                // and 9000 ms left, the progress is (3000 * 100) / 12000 = 25.
                val progress = (((durationMillis - millisUntilFinished) * 100) / durationMillis).toInt()
                binding.splashProgress.setProgress(progress)

                if (CookieAdPresenterWrapper.getInstance()
                        .isLoadedExceptNative(AdFormat.INTERSTITIAL)
                ) {
                    CookieAdPresenterWrapper.getInstance()
                        .showAdExceptNative(AdFormat.INTERSTITIAL, placementId, requireActivity())
                    // Cancelling stops later ticks, so the ad is not shown a second time while the
                    // dismissal is pending.
                    loadingCountDownTimer?.cancel()
                    dismissAllowingStateLoss()
                }
            }

            override fun onFinish() {
                // This is the timeout path: the dialog closes without showing an ad.
                dismissAllowingStateLoss()
            }
        }.start()

        val apngFile = AssetStreamLoader(context, "loading.png");
        val apngDrawable = APNGDrawable(apngFile);
        binding.splashIcon.setImageDrawable(apngDrawable);
        // The wait runs off the main thread, but observe must be called on the main thread, which
        // is why the inner launch switches to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(2000)
            launch(Dispatchers.Main) {
                // Close the splash early when ads are switched off before the core service connects
                CookieAdPresenterWrapper.getInstance().adConfigLoadLiveData.observe(viewLifecycleOwner) {
                    // The dialog closes only when the switch is explicitly false. A null config or
                    // a null switch leaves the splash up.
                    if (!CoreServiceManager.isCoreServiceConnected()
                        && (it.adConfig?.adUnitSetBeforeConnect?.switch == false)
                    ) {
                        loadingCountDownTimer?.cancel()
                        dismissAllowingStateLoss()
                    }
                }
            }
        }

        // This observer uses the fragment itself as the lifecycle owner, not viewLifecycleOwner.
        NotificationService.launchFromNotification.observe(this) {
            if (it) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from calling binding or dismiss after the fragment is
        // destroyed.
        loadingCountDownTimer?.cancel()
    }

}
