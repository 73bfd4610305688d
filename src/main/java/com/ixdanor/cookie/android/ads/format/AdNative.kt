/*
 * Loads AdMob native ads through a single AdLoader built at construction, keeps the most recent
 * ad, and binds it into an inflated medium layout on request. Load outcomes go to the load
 * listener given to loadAd, while clicks and impressions go to the show listener given when the
 * view is built. markNativeAdShown retires the current ad into a retained list and clears it, so
 * isLoaded stays false until another load succeeds.
 */
package com.ixdanor.cookie.android.ads.format

import ai.cyrelio.ad.AdPlatform
import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdanor.cookie.android.databinding.UnifiedNativeAdMediumBinding
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdNative(val context: Context, val adId: String) {
    private var mNativeAd: NativeAd? = null
    private var mNativeAdLoadListener: NativeAdLoadListener? = null
    private var mNativeAdShowListener: NativeAdShowListener? = null

    /**
     * Ads retired by markNativeAdShown are held here instead of dropped; nothing in this class
     * reads the list back.
     */
    private val mGarbageList = arrayListOf<NativeAd>()

    /**
     * Stamped into paid reports; an empty string is sent until it is set.
     */
    internal var placementId: String? = null
    val seq: String? = null

    private val TAG = "AdNativeLog"

    //native medium
    fun getNativeAdMediumView(
        parent: ViewGroup,
        listener: NativeAdShowListener?
    ): View? {
        // The show listener is replaced even when no ad is loaded, in which case null is returned
        // and nothing is inflated.
        this.mNativeAdShowListener = listener
        return mNativeAd?.let { nativeAd ->
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // attachToRoot is false, so parent only supplies layout params and the caller must add
            // the returned view itself.
            val binding = UnifiedNativeAdMediumBinding.inflate(inflater, parent, false)
            binding.root.apply {
                headlineView = binding.title.apply {
                    text = nativeAd.headline
                }
                bodyView = binding.content.apply {
                    text = nativeAd.body
                }
                // The icon view is registered only when the ad has an icon with a drawable;
                // otherwise that slot stays unbound.
                nativeAd.icon?.let { icon ->
                    icon.drawable?.let { drawable ->
                        iconView = binding.icon.apply {
                            this.setImageDrawable(drawable)
                        }
                    }
                }
                callToActionView = binding.button.apply {
                    text = nativeAd.callToAction
                }
                mediaView = binding.media.apply {
                    setMediaContent(nativeAd.mediaContent)
                }

                // Called after every asset view is assigned, so the native ad view knows which
                // child holds each asset.
                setNativeAd(nativeAd)
            }
        }
    }

    /**
     * Built once during construction from the constructor's context and adId; every loadAd reuses
     * this loader.
     */
    private val adLoader = AdLoader.Builder(context, adId)
            .forNativeAd { ad ->
                LogUtils.i(TAG, "onAdLoaded")
                // Each successful load replaces the current ad, so the next view built shows the
                // newest one.
                mNativeAd = ad
                mNativeAdLoadListener?.onAdLoaded()
                //paid event
                ad.setOnPaidEventListener {
                    // The report is posted to the main thread from whatever thread the paid
                    // callback runs on.
                    GlobalScope.launch(Dispatchers.Main) {
                        DTAdReport.reportPaid(
                            adId,
                            AdType.NATIVE,
                            AdPlatform.ADMOB,
                            placementId ?: "",
                            seq ?: "",
                            it.valueMicros.toDouble().div(1000000),
                            it.currencyCode,
                            it.precisionType.toString()
                        )
                    }
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogUtils.e(
                        TAG,
                        "onAdFailedToLoad, errorCode: ${error.code}, errorMessage: ${error.message}"
                    )
                    // A failure leaves any earlier loaded ad in place, so isLoaded can still be
                    // true.
                    mNativeAdLoadListener?.onAdLoadFail(error.code, error.message)
                }

                override fun onAdClicked() {
                    // Goes to the listener from the latest getNativeAdMediumView call, or nowhere
                    // if none was given.
                    mNativeAdShowListener?.onAdClicked()
                }

                override fun onAdImpression() {
                    mNativeAdShowListener?.onAdImpression()
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build()
            )
            .build()

    /**
     * The listener replaces the previous one and hears the outcome of this load.
     */
    fun loadAd(listener: NativeAdLoadListener?) {
        mNativeAdLoadListener = listener
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun isLoaded(): Boolean {
        return mNativeAd != null
    }

    fun markNativeAdShown() {
        // Does nothing when no ad is loaded.
        mNativeAd?.let {
            mGarbageList.add(it)
            mNativeAd = null
        }
    }
}
