/*
 * Wraps one interstitial ad from the mediation SDK, addressed by adId through static
 * InterstitialAd calls. The constructor registers the listener for that id. Availability changes
 * forward adLoaded to callBack, and closes go to the IAdShowListener passed to the latest show.
 * show plays the ad when it is ready and clears AdManager's showSplash flag. Otherwise it requests
 * a load unless the placement is "full_2". Auto-loading after close is a global Combo switch, not
 * a setting for this ad.
 */
package com.ixdanor.cookie.android.ad.adtype

import android.app.Activity
import android.os.SystemClock
import com.combomediation.sdk.Combo
import com.combomediation.sdk.interstitial.InterstitialAd
import com.combomediation.sdk.interstitial.InterstitialAdListener
import com.combomediation.sdk.utils.error.Error
import com.combomediation.sdk.utils.model.Scene
import com.ixdanor.cookie.android.ad.AdManager
import com.ixdanor.cookie.android.ad.callback.IAdCallBack
import com.ixdanor.cookie.android.ad.callback.IAdShowListener

class AdInterstitialV2(context: Activity, val adId: String) {
    private var mAdShowListener : IAdShowListener? = null
    private var startLoadTime = 0L
    init {

        InterstitialAd.setAdListener(adId,object : InterstitialAdListener {
            // The safe cast gives null when callBack is another kind of IAdCallBack, so nothing is
            // told. The call fires on any availability change, including one to not ready.
            override fun onInterstitialAdAvailabilityChanged(isReady: Boolean) {
                startLoadTime = 0L
                (callBack as InterstitialAdCallBack?)?.adLoaded()
            }

            override fun onInterstitialAdClicked(scene: Scene?) {
            }

            override fun onInterstitialAdShowed(scene: Scene?) {
            }

            override fun onInterstitialAdShowFailed(scene: Scene?, error: Error) {
            }

            override fun onInterstitialAdClosed(scene: Scene?) {
                mAdShowListener?.onAdClosed()
            }

        })
    }

    var callBack: IAdCallBack? = null



    interface InterstitialAdCallBack : IAdCallBack {
        fun adLoaded()
    }

    fun loadAd() {
        SystemClock.elapsedRealtime()
        InterstitialAd.loadAd(adId)
    }

    fun show(placementId: String,mAdShowListener: IAdShowListener?) {
        this.mAdShowListener = mAdShowListener
        if (this.isLoaded()) {
            AdManager.getInstance().showSplash = false
            InterstitialAd.showAd(adId, placementId)
        } else {
            if(placementId != "full_2"){
                InterstitialAd.loadAd(adId)
            }
        }
    }

    fun logToShow(placementId: String, seq: String = "") {
        InterstitialAd.logToShow(placementId)
    }

    fun isLoaded(): Boolean {
        return InterstitialAd.isReady(adId)
    }

    fun startAutoLoad() {
        Combo.setAutoLoadAfterClose(true)
    }

    fun stopToAutoLoad() {
        Combo.setAutoLoadAfterClose(false)
    }

    fun destroy() {

    }
}
