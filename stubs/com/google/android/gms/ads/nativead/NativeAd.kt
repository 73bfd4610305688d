// Stand-in for Google Mobile Ads' NativeAd. Its assets are plain values derived from the ad unit
// id; it has no icon and no media. NativeAdView records its impression (with a paid event of zero
// value) once the view is attached, and a click on a registered asset view as the ad's click.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener

class NativeAd internal constructor(adUnitId: String, private val adListener: AdListener?) {

    val headline: String = "Ad $adUnitId"
    val body: String = "Ad unit $adUnitId"
    val callToAction: String = "Open"
    val icon: Image? = null
    val mediaContent: MediaContent? = null

    private var onPaidEventListener: OnPaidEventListener? = null
    private var impressionRecorded = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    internal fun recordImpression() {
        if (impressionRecorded) return
        impressionRecorded = true
        adListener?.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdValue(0, "USD", 0L))
    }

    internal fun recordClick() {
        adListener?.onAdClicked()
    }

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
