/*
 * Wraps a single AdMob rewarded ad, from loading through display and reward, and reports each
 * stage to two analytics sinks. loadAd requests an ad, records the outcome with AppReport and
 * stores the ad in mRewardedAd, which is the state isLoaded and show depend on. Once an ad is
 * stored, setAdShowCallback wires its full-screen and paid events to the current show listener and
 * to DTAdReport. The stored ad is cleared when it is dismissed or fails to show, so each loaded ad
 * is shown at most once and the next needs a new loadAd. Calling logToShow before show sets the
 * placement and a fresh seq, which the later show, click, paid and reward reports then carry.
 */
package com.ixdanor.cookie.android.ads.format

import ai.cyrelio.ad.AdPlatform
import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport
import android.app.Activity
import android.content.Context
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.ads.proxy.AdLoadListener
import com.ixdanor.cookie.android.ads.proxy.AdShowListener
import com.ixdanor.cookie.android.ads.proxy.RewardedAdShowListener
import com.ixdanor.cookie.android.report.AppReport
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdRewardedAdmob(private val context: Context, val adId: String) {

    private var mRewardedAd: RewardedAd? = null
    /**
     * Blocks overlapping loads; it is set before RewardedAd.load and cleared in both load
     * callbacks.
     */
    private var isLoadingAd = false

    /**
     * Correlation id passed to every DTAdReport call; logToShow replaces it, so all events of one
     * showing share a single value.
     */
    private var seq: String? = DTAdReport.generateUUID()
    private var placementId: String? = null

    var callBack: AdLoadListener? = null
        private set

    /**
     * Assigned on each show call and read by the full-screen callbacks, so events go to the
     * listener from the latest show.
     */
    private var mAdShowListener: AdShowListener? = null

    fun loadAd(listener: AdLoadListener?, from: String) {
        val startTime = System.currentTimeMillis()
        // A call made while a load is pending reports code -3 with zero cost and returns, keeping
        // the earlier callBack.
        if (isLoadingAd) {
            AppReport.reportAdLoadEnd(
                AdFormat.REWARDED,
                -3,
                "current is loading",
                success = false,
                source = from,
                cost = 0
            )
            return
        }
        this.callBack = listener
        isLoadingAd = true
        val adRequest: AdRequest = AdRequest.Builder().build()
        RewardedAd.load(context, adId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoadingAd = false
                mRewardedAd = null
                AppReport.reportAdLoadEnd(
                    AdFormat.REWARDED,
                    loadAdError.code,
                    loadAdError.message,
                    success = false,
                    source = from,
                    cost = System.currentTimeMillis() - startTime
                )
                callBack?.onFailure(loadAdError.code, loadAdError.message)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                AppReport.reportAdLoadEnd(
                    AdFormat.REWARDED,
                    0,
                    "",
                    success = true,
                    source = from,
                    cost = System.currentTimeMillis() - startTime
                )
                mRewardedAd = rewardedAd
                // Callbacks are attached before callBack is notified, so a show started from
                // onAdLoaded already has them in place.
                setAdShowCallback()
                isLoadingAd = false
                callBack?.onAdLoaded()
            }
        })
    }

    private fun setAdShowCallback() {
        mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clearing the ad makes isLoaded false until loadAd succeeds again.
                mRewardedAd = null
                mAdShowListener?.onAdClosed()
                DTAdReport.reportClose(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId ?: "", seq ?: "")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mRewardedAd = null
                mAdShowListener?.onAdFailToShow(adError.code, adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                mAdShowListener?.onAdShown()
                DTAdReport.reportShow(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId ?: "", seq ?: "")
            }

            override fun onAdClicked() {
                mAdShowListener?.onAdClicked()
                DTAdReport.reportClick(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId ?: "", seq ?: "")
            }

            override fun onAdImpression() {
            }
        }
        // Converts micros to whole currency units, e.g. 2500000 micros becomes 2.5 in
        // currencyCode.
        mRewardedAd?.setOnPaidEventListener { adValue ->
            DTAdReport.reportPaid(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId ?: "",
                seq ?: "", adValue.valueMicros.toDouble() / 1000000, adValue.currencyCode,
                adValue.precisionType.toString())
        }
    }

    fun show(activity: Activity, listener: AdShowListener?) {
        this.mAdShowListener = listener
        try {
            // If no ad is held, nothing is shown and the listener receives no callback.
            mRewardedAd?.let {
                // The reward is forwarded only to listeners that implement RewardedAdShowListener,
                // but both reward reports are sent in every case.
                it.show(activity) { item: RewardItem ->
                    val showListener = mAdShowListener
                    if (showListener is RewardedAdShowListener) {
                        showListener.onRewarded(item)
                    }
                    DTAdReport.reportRewarded(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId ?: "", seq ?: "")
                    DTAdReport.reportConversionByRewarded(adId, AdType.REWARDED, AdPlatform.ADMOB,
                        placementId ?: "", seq ?: "")
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * True from onAdLoaded until the ad is dismissed or fails to show.
     */
    val isLoaded: Boolean
        get() = mRewardedAd != null

    fun logToShow(placementId: String) {
        this.placementId = placementId
        seq = DTAdReport.generateUUID()
        DTAdReport.reportToShow(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId, seq ?: "")
    }
}
