/*
 * Wraps one AdMob interstitial ad unit behind InterstitialAdProxy: loadAd fetches an ad,
 * setAdShowCallback wires its full-screen and paid callbacks, and show presents it. logToShow is
 * meant to run before show, since it sets the placementId and a fresh seq that every later click,
 * show, close and paid report carries. A loaded ad is one-shot: dismissal or a failure to show
 * clears it, so isLoaded turns false until the next successful load.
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
import com.ixdanor.cookie.android.ads.proxy.InterstitialAdProxy
import com.ixdanor.cookie.android.report.AppReport
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdInterstitialAdmob(val adId: String, private val context: Context) :
    InterstitialAdProxy {

    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show;
     * isLoaded reads this.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Blocks overlapping loads; set before the SDK call and cleared in both load callbacks.
     */
    private var isLoadingAd = false

    /**
     * Assigned by show, so callbacks wired at load time reach whichever listener the latest show
     * supplied.
     */
    private var mAdShowListener: AdShowListener? = null

    /**
     * Correlation id shared by reports; it starts with one value and is replaced on every
     * logToShow.
     */
    private var seq: String? = DTAdReport.generateUUID()
    private var placementId: String? = null

    var callBack: AdLoadListener? = null
        private set

    override fun loadAd(listener: AdLoadListener?, from: String) {
        // A call while a load is in flight is rejected and reported with code -3 and zero
        // duration; the earlier listener stays and this one is never called.
        if (isLoadingAd) {
            AppReport.reportAdLoadEnd(AdFormat.INTERSTITIAL, -3, "current is loading", false, from, 0L)
            return
        }
        this.callBack = listener
        isLoadingAd = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // Callbacks are attached before the flag clears and the listener runs, so an ad
                // shown from inside onAdLoaded already reports its events.
                mInterstitialAd = interstitialAd
                setAdShowCallback()
                isLoadingAd = false
                callBack?.onAdLoaded()
            }

            override fun onAdFailedToLoad(interstitialAdError: LoadAdError) {
                isLoadingAd = false
                // A failed load also drops any earlier loaded ad, so isLoaded is false afterwards.
                mInterstitialAd = null
                callBack?.onFailure(
                    interstitialAdError.code,
                    interstitialAdError.message
                )
            }
        })
    }

    private fun setAdShowCallback() {
        mInterstitialAd?.let {
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    mAdShowListener?.onAdClicked()
                    DTAdReport.reportClick(
                        adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId ?: "", seq ?: ""
                    )
                    DTAdReport.reportConversionByClick(
                        adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId ?: "", seq ?: ""
                    )
                }

                override fun onAdImpression() {
                }

                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad means it cannot be shown twice; another loadAd is needed.
                    mInterstitialAd = null
                    mAdShowListener?.onAdClosed()
                    DTAdReport.reportClose(
                        adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId ?: "", seq ?: ""
                    )
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    mInterstitialAd = null
                    mAdShowListener?.onAdFailToShow(error.code, error.message)
                }

                override fun onAdShowedFullScreenContent() {
                    mAdShowListener?.onAdShown()
                    DTAdReport.reportShow(
                        adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId ?: "", seq ?: ""
                    )
                }
            }
        }

        // Revenue arrives in micros and is divided into currency units, e.g. 1,500,000 micros
        // becomes 1.5.
        mInterstitialAd?.let { ad ->
            ad.onPaidEventListener = OnPaidEventListener { value: AdValue ->
                DTAdReport.reportPaid(
                    adId,
                    AdType.INTERSTITIAL,
                    AdPlatform.ADMOB,
                    placementId ?: "",
                    seq!!,
                    value.valueMicros.toDouble().div(1000000),
                    value.currencyCode,
                    value.precisionType.toString()
                )
            }
        }
    }

    override fun show(activity: Activity, listener: AdShowListener?) {
        // Stored before showing so the full-screen callbacks can reach it.
        this.mAdShowListener = listener
        try {
            // With no ad loaded nothing happens and the listener hears nothing; an exception from
            // show is swallowed, also without a callback.
            mInterstitialAd?.show(activity)
        } catch (ex: Exception) {
        }
    }

    override fun isLoaded(): Boolean = mInterstitialAd != null

    override fun logToShow(placementId: String) {
        this.placementId = placementId
        // A new sequence per show attempt groups this attempt's to-show, show, click, close and
        // paid reports under one id.
        seq = DTAdReport.generateUUID()
        DTAdReport.reportToShow(
            adId,
            AdType.INTERSTITIAL,
            AdPlatform.ADMOB,
            placementId,
            seq ?: ""
        )
    }
}
