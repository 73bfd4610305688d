// Stand-in for Google Mobile Ads' NativeAdView: the root of a native ad layout. setNativeAd makes
// a click on any registered asset view the ad's click, and records the impression once the view
// is attached to a window.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var headlineView: View? = null
    var bodyView: View? = null
    var iconView: View? = null
    var callToActionView: View? = null
    var mediaView: MediaView? = null

    private var nativeAd: NativeAd? = null

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
        listOfNotNull(headlineView, bodyView, iconView, callToActionView, mediaView).forEach {
            it.setOnClickListener { ad.recordClick() }
        }
        if (isAttachedToWindow) ad.recordImpression()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nativeAd?.recordImpression()
    }
}
