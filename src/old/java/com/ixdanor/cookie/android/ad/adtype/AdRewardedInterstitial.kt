/*
 * Loads and shows an AdMob rewarded interstitial and reports each lifecycle step through
 * EventReporter and ROIQueryAdReport. loadAd stores the loaded ad and attaches the full-screen
 * callback. logToShow records the placement and creates the seq id that later reports share.
 * showAd then reports the show and displays the ad with this object as reward listener. Dismissal
 * or a show failure drops the ad, so isLoaded turns false until another load succeeds.
 * userEarnedReward makes the reward outcome settle once per show, as earned or as
 * onUserNotEarnedReward.
 */
package com.ixdanor.cookie.android.ad.adtype

import android.app.Activity
import android.os.SystemClock
import com.ixdanor.cookie.android.ad.callback.IRewardedAdListener
import com.ixdanor.cookie.android.utils.EventReporter
import com.ixdanor.cookie.android.utils.UUIDUtils
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.roiquery.ad.AdPlatform
import com.roiquery.ad.AdType
import com.roiquery.ad.ROIQueryAdReport

class AdRewardedInterstitial(private val context: Activity, val adId:String) : OnUserEarnedRewardListener {
    private var rewardedInterstitialAd: com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd? = null
    private var callBack: IRewardedAdListener? = null
    /**
     * Empty until logToShow runs. It is not cleared after a close, so a showAd without a fresh
     * logToShow reuses the previous id.
     */
    private var seq:String = ""
    /**
     * Null while a show's reward outcome is undecided, then true or false once
     * checkAndNotifyFailedEarnRewarded settles it.
     */
    private var userEarnedReward: Boolean? = null
    /**
     * Set by logToShow and cleared after close or show failure. Reports substitute an empty string
     * while it is null.
     */
    private var placement:String? = null

    /**
     * clears the earned-reward state so the next show reports it afresh
     */
    private fun resetUserEarnedRewardedState() {
        userEarnedReward = null
    }

    private fun resetAdParams() {
        placement = null
    }

    /**
     * Acts on the current rewardedInterstitialAd, so it must run after that field is assigned, as
     * onAdLoaded does.
     */
    private fun registerCallback() {
        rewardedInterstitialAd?.fullScreenContentCallback =
            object : FullScreenContentCallback() {

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    // Dropping the ad makes isLoaded false until the next successful load.
                    rewardedInterstitialAd = null
                    // Settles the outcome as not earned, unless a reward already set it, before
                    // the failure is passed on.
                    checkAndNotifyFailedEarnRewarded(false)
                    userEarnedReward = null
                    callBack?.onAdFailedToShow(adError?.code, adError?.message)
                    resetUserEarnedRewardedState()
                    ROIQueryAdReport.reportShowFailed(
                        adId,
                        AdType.REWARDED_INTERSTITIAL,
                        AdPlatform.ADMOB,
                        placement ?: "",
                        seq,
                        adError?.code ?: 0,
                        adError?.message ?: ""
                    )
                    resetAdParams()
                }

                override fun onAdDismissedFullScreenContent() {
                    // If the reward was earned during the show, the check below does nothing.
                    // Otherwise the listener hears onUserNotEarnedReward before onAdClosed.
                    rewardedInterstitialAd = null
                    checkAndNotifyFailedEarnRewarded(false)
                    callBack?.onAdClosed()
                    resetUserEarnedRewardedState()
                    ROIQueryAdReport.reportClose(
                        adId,
                        AdType.REWARDED_INTERSTITIAL,
                        AdPlatform.ADMOB,
                        placement ?: "",
                        seq
                    )
                    resetAdParams()
                }

                override fun onAdShowedFullScreenContent() {
                    callBack?.onAdShow()
                }

                override fun onAdClicked() {
                    ROIQueryAdReport.reportClick(
                        adId,
                        AdType.REWARDED_INTERSTITIAL,
                        AdPlatform.ADMOB,
                        placement ?: "",
                        seq
                    )
                }

                override fun onAdImpression() {
                    ROIQueryAdReport.reportImpression(
                        adId,
                        AdType.REWARDED_INTERSTITIAL,
                        AdPlatform.ADMOB,
                        placement ?: "",
                        seq
                    )
                }
            }
    }

    /**
     * The first call per show wins. For example, a reward sets true, then dismissal passes false,
     * finds a non-null value and stays silent. A dismissal with no reward sets false and notifies.
     */
    private fun checkAndNotifyFailedEarnRewarded(earnReward: Boolean) {
        if (userEarnedReward == null) {
            userEarnedReward = earnReward
            if (!earnReward) callBack?.onUserNotEarnedReward()
        }
    }

    fun loadAd() {
        // Captured so both load callbacks can report the elapsed load time in milliseconds.
        val start = SystemClock.elapsedRealtime()
        EventReporter.logAdLoadBegin(adId, AdType.REWARDED_INTERSTITIAL)
        com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd.load(context, adId, AdRequest.Builder().build(), object : com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd) {
                EventReporter.logAdLoadEnd(adId, adId, AdType.REWARDED_INTERSTITIAL, AdPlatform.ADMOB, SystemClock.elapsedRealtime() - start, true, 0, "")
                rewardedInterstitialAd = ad
                registerCallback()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                EventReporter.logAdLoadEnd(adId, adId, AdType.REWARDED_INTERSTITIAL, AdPlatform.ADMOB, SystemClock.elapsedRealtime() - start, false, loadAdError.code, loadAdError.message)
                rewardedInterstitialAd = null
            }
        })
    }

    /**
     * Runs because showAd passes this object as the reward listener. Marking the reward earned
     * first keeps the later dismissal from reporting not earned.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        checkAndNotifyFailedEarnRewarded(true)
        callBack?.onUserEarnedReward(rewardItem.amount, rewardItem.type)
        ROIQueryAdReport.reportRewarded(
            adId,
            AdType.REWARDED_INTERSTITIAL,
            AdPlatform.ADMOB,
            placement ?: "",
            seq
        )
        // Sent with the same placement and seq as the rewarded report, so both tie to one display.
        ROIQueryAdReport.reportConversionByRewarded(
            adId,
            AdType.REWARDED_INTERSTITIAL,
            AdPlatform.ADMOB,
            placement ?: "",
            seq
        )
    }

    fun isLoaded(): Boolean {
        return rewardedInterstitialAd != null
    }

    fun logToShow(placement: String) {
        this.placement = placement
        // A new seq per logToShow links the to-show, show, impression, click, reward and close
        // reports of one display.
        seq = UUIDUtils.generateUUID()
        ROIQueryAdReport.reportToShow(adId, AdType.REWARDED_INTERSTITIAL, AdPlatform.ADMOB, placement,
            seq
        )
    }

    fun showAd(placement: String, callBack: IRewardedAdListener?) {
        // Reset before the null check so every attempt starts undecided. The listener is replaced
        // even when no ad is loaded.
        resetUserEarnedRewardedState()
        this.callBack = callBack
        // With no loaded ad, the attempt is only recorded as an exception, and the caller gets no
        // callback.
        if (rewardedInterstitialAd == null) {
            LogUtils.recordException(IllegalStateException("rewarded interstitial ad is null when show [placement=$placement, callback=$callBack"))
            return
        }
        ROIQueryAdReport.reportShow(adId, AdType.REWARDED_INTERSTITIAL, AdPlatform.ADMOB, placement,
            seq
        )
        rewardedInterstitialAd?.show(context, this)
    }

}
