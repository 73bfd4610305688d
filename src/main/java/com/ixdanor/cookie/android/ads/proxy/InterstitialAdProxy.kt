package com.ixdanor.cookie.android.ads.proxy

import android.app.Activity

/**
 * Covers one interstitial: load with its source, check isLoaded, then show.
 */
interface InterstitialAdProxy {

    fun loadAd(listener: AdLoadListener?, from: String)

    fun isLoaded(): Boolean

    fun show(activity: Activity, listener: AdShowListener?)

    fun logToShow(placement: String)
}
