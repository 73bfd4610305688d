// Stand-in for Google Mobile Ads' FullScreenContentCallback. The stand-in reports shown and
// dismissed (see MobileAds); the other events are never reported.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
}
