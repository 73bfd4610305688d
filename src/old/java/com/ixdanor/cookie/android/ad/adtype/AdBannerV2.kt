/*
 * Wraps a mediation-SDK banner ad. Each loadAd call destroys any earlier BannerAd, builds a new
 * one with a listener, sets the standard banner size and starts loading. When the banner view
 * arrives, the listener logs a to-show event for the placement, detaches the view from any parent,
 * clears the container and adds the view full width and centered. Load failures and clicks are
 * ignored.
 */
package com.ixdanor.cookie.android.ad.adtype

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.combomediation.sdk.banner.AdSize
import com.combomediation.sdk.banner.BannerAd
import com.combomediation.sdk.banner.BannerAdListener
import com.combomediation.sdk.utils.error.Error

class AdBannerV2(context: Activity, private val adContainer: ViewGroup, private val adId: String, private val placementId: String) {
    private var bannerAd: BannerAd? = null
    fun loadAd() {
        // Destroying first means a repeated loadAd replaces the previous banner instead of leaving
        // it live.
        bannerAd?.destroy()
        bannerAd = BannerAd(adId, object : BannerAdListener {
            override fun onBannerAdLoaded(adId: String?, view: View?) {
                try {

                    bannerAd?.logToShow(placementId)
                    // A View can have only one parent, and adding one still attached elsewhere
                    // throws, so it is detached first.
                    if (view?.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                    }
                    adContainer.removeAllViews()
                    val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    adContainer.addView(view, layoutParams)
                } catch (e: Exception) {
                    Log.e("AdtDebug",e.localizedMessage)
                }
            }

            override fun onBannerAdLoadFailed(adUnitId: String?, error: Error?) {

            }

            override fun onBannerAdClicked(adUnitId: String?) {

            }

        })
        bannerAd?.setAdSize(AdSize.BANNER)
        bannerAd?.loadAd()
    }

    fun destroy() {
        bannerAd?.destroy()
    }

    fun startAutoLoad() {
    }

    fun isLoaded(): Boolean {
        return true
    }

    fun stopToAutoLoad() {
    }
}
