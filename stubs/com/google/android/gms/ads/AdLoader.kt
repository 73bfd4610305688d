// Stand-in for Google Mobile Ads' AdLoader for native ads: loadAd answers on the next main-looper
// turn (see MobileAds) with a NativeAd for the ad unit id, or onAdFailedToLoad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {

    fun loadAd(request: AdRequest) {
        MobileAds.answer(adUnitId, { onLoaded?.onNativeAdLoaded(NativeAd(adUnitId, adListener)) }) {
            adListener?.onAdFailedToLoad(it)
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onLoaded = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, onLoaded, adListener)
    }
}
