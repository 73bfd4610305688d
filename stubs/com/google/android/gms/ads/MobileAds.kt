// Stand-in for Google Mobile Ads' MobileAds (the API version the app uses is not served). There is
// no ad network: a load for a non-blank ad unit id always answers with an ad. A shown full-screen
// ad reports onAdShowedFullScreenContent (and a paid event of zero value) at once, inside show();
// it is dismissed on the next main-looper turn, which reports onAdDismissedFullScreenContent. A
// rewarded ad reports its reward in that same turn, just before the dismissal.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {

    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialize ${context.packageName}")
    }

    /**
     * Answers a load on the next main-looper turn: a blank unit id fails as an invalid request
     * (code 1), any other unit id gets an ad.
     */
    internal fun answer(adUnitId: String, loaded: () -> Unit, failed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isBlank()) failed(LoadAdError(1, "Invalid ad unit id")) else loaded()
        }
    }

    /**
     * Shows a full-screen ad: shown now; [beforeDismiss] and then the dismissal on the next
     * main-looper turn.
     */
    internal fun show(callback: FullScreenContentCallback?, paid: OnPaidEventListener?, beforeDismiss: () -> Unit) {
        callback?.onAdShowedFullScreenContent()
        paid?.onPaidEvent(AdValue(0, "USD", 0L))
        Handler(Looper.getMainLooper()).post {
            beforeDismiss()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
