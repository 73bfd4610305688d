// Stand-in for Google Mobile Ads' AdListener, as AdLoader uses it for native ads.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}
