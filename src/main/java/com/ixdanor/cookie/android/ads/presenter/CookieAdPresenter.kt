/*
 * Wraps the ad units configured for one user profile behind ICookieAdPresenterProxy, creating at
 * most one interstitial, one native and one rewarded ad at construction. Later load, query and
 * show calls are routed by AdFormat to whichever of the three objects exists, and they do nothing
 * when it is null. Interstitial loads go through a reporting wrapper that times each attempt and
 * retries once after a delay. Native views are built through a listener that reports impressions
 * and clicks before passing them on to the caller.
 */
package com.ixdanor.cookie.android.ads.presenter

import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.ads.constant.AdPlatform
import com.ixdanor.cookie.android.ads.format.AdInterstitialAdmob
import com.ixdanor.cookie.android.ads.format.AdNative
import com.ixdanor.cookie.android.ads.format.AdRewardedAdmob
import com.ixdanor.cookie.android.ads.format.NativeAdLoadListener
import com.ixdanor.cookie.android.ads.format.NativeAdShowListener
import com.ixdanor.cookie.android.ads.proxy.AdLoadListener
import com.ixdanor.cookie.android.ads.proxy.AdShowListener
import com.ixdanor.cookie.android.ads.proxy.ICookieAdPresenterProxy
import com.ixdanor.cookie.android.ads.proxy.InterstitialAdProxy
import com.ixdanor.cookie.android.report.AppReport
import com.evvotia.common.userprofile.bean.AdUserProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CookieAdPresenter(adUnitSet: AdUserProfile.AdUnitSet, context: Context) :
    ICookieAdPresenterProxy {
    /**
     * Each of these stays null unless its unit list in the profile qualifies; callers never see
     * the null, because every use goes through a safe call.
     */
    private var adNative: AdNative? = null
    internal var adInterstitial: InterstitialAdProxy? = null
    private var adRewarded: AdRewardedAdmob? = null

    init {
        /**
         * 初始化广告单元
         */
        initAds(adUnitSet, context)
    }

    /**
     * 初始化广告单元
     */
    private fun initAds(adUnitSet: AdUserProfile.AdUnitSet, context: Context) {
        // A null switch counts as off, so nothing is created and every later call becomes a no-op
        // or returns false.
        if (adUnitSet.switch != true) return

        //插屏广告
        adUnitSet.interstitial?.let { units ->
            if (units.isNotEmpty() && units[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                // Only the first unit of each list is used, and only when its platform string
                // equals the AdMob id; any other platform leaves the slot null.
                adInterstitial = AdInterstitialAdmob(units[0].id, context)
            }
        }
        //原生广告
        adUnitSet.native?.let { units ->
            if (units.isNotEmpty() && units[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                adNative = AdNative(context, units[0].id)
            }
        }
        //奖励广告
        adUnitSet.rewarded?.let { units ->
            if (units.isNotEmpty() && units[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                adRewarded = AdRewardedAdmob(context, units[0].id)
            }
        }
    }

    override fun loadAdExceptNative(adFormat: AdFormat, listener: AdLoadListener?, from: String) {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                loadInterstitial(listener, from)
            }
            AdFormat.REWARDED -> {
                // An already loaded rewarded ad answers at once without asking the SDK again, so
                // one listener is never given two load results.
                if (adRewarded?.isLoaded == true) {
                    listener?.onAdLoaded()
                } else {
                    adRewarded?.loadAd(listener, from)
                }
            }
            else -> {}
        }
    }

    private fun loadInterstitial(listener: AdLoadListener?, from: String) {
        if (adInterstitial?.isLoaded() == true) {
            listener?.onAdLoaded()
        } else {
            // Set to 1 once loadAd has returned; only failures reported after that are retried
            var loadTimes = 0
            // Start time for the cost field; for example, a load that finishes 1500 ms after this
            // line is reported with cost 1500.
            val timestamp = System.currentTimeMillis()
            val listenerWrapper = object : AdLoadListener {
                override fun onAdLoaded() {
                    AppReport.reportAdLoadEnd(
                        adType = AdFormat.INTERSTITIAL,
                        errorCode = 0,
                        errorMsg = "",
                        success = true,
                        source = from,
                        cost = System.currentTimeMillis() - timestamp
                    )
                    listener?.onAdLoaded()
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    //reportAdLoadEnd
                    AppReport.reportAdLoadEnd(
                        adType = AdFormat.INTERSTITIAL,
                        errorCode = errorCode,
                        errorMsg = errorMessage,
                        success = false,
                        source = from,
                        cost = System.currentTimeMillis() - timestamp
                    )
                    //重试-重新调/次/广告sdk重新加载
                    if (loadTimes == 1) {
                        // The retry passes the caller's listener, not this wrapper, so it happens
                        // at most once and its result is neither timed nor reported here.
                        GlobalScope.launch {
                            //延迟2s
                            delay(2000)
                            // The wait runs off the main thread, but loadAd is called back on
                            // Main.
                            launch(Dispatchers.Main) {
                                adInterstitial?.loadAd(listener, from)
                            }
                        }
                    } else {
                        listener?.onFailure(errorCode, errorMessage)
                    }
                }
            }
            // Every result of this first attempt reaches the caller only through the wrapper,
            // which reports it before forwarding.
            adInterstitial?.loadAd(listenerWrapper, from)
            loadTimes = 1
        }
    }

    override fun isLoadedExceptNative(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                // Formats other than interstitial and rewarded, or a slot left null at
                // construction, report false.
                adInterstitial?.isLoaded() == true
            }
            AdFormat.REWARDED -> {
                adRewarded?.isLoaded == true
            }
            else -> {
                false
            }
        }
    }

    override fun isNativeAdLoaded(): Boolean {
        return adNative?.isLoaded() == true
    }

    override fun showAdExceptNative(
        adFormat: AdFormat,
        adPlacement: String,
        activity: Activity,
        listener: AdShowListener?
    ) {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                adInterstitial?.show(activity, listener)
            }
            AdFormat.REWARDED -> {
                adRewarded?.show(activity, listener)
            }
            else -> {}
        }
    }

    override fun getNativeAdMediumView(placementId: String, parent: ViewGroup, listener: AdShowListener?): View? {
        // The to-show event is sent before the null check, so it is recorded even when no native
        // view can be returned.
        DTAdReport.reportToShow(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
        if (adNative == null) AppReport.reportNativeAdFailShow(errorCode = 2,  errorMsg = "adNative object is null")
        // Returns null when no native ad exists; the anonymous listener reads adNative again when
        // each event fires.
        return adNative?.getNativeAdMediumView(parent,object : NativeAdShowListener{
            override fun onAdImpression() {
                // The impression is reported before the caller's onAdShown, so reporting happens
                // even when listener is null.
                DTAdReport.reportShow(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                // A click sends two report events, a click and a conversion, before the caller is
                // notified.
                DTAdReport.reportClick(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                DTAdReport.reportConversionByClick(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                listener?.onAdClicked()
            }
        })
    }

    override fun logToShow(type: AdFormat, adPlacement: String) {
        when (type) {
            AdFormat.INTERSTITIAL -> {
                adInterstitial?.logToShow(adPlacement)
            }
            AdFormat.REWARDED -> {
                adRewarded?.logToShow(adPlacement)
            }
            else -> {}
        }
    }

    override fun loadNativeAd(listener: AdLoadListener?, from: String) {
        // Translates the native callback names into AdLoadListener's; when adNative is null, the
        // listener is never called.
        adNative?.loadAd(object : NativeAdLoadListener {
            override fun onAdLoaded() {
                listener?.onAdLoaded()
            }

            override fun onAdLoadFail(code: Int, message: String) {
                listener?.onFailure(code, message)
            }
        })
    }

    override fun markNativeAdShown() {
        adNative?.markNativeAdShown()
    }
}
