// Stand-in for Google Mobile Ads' RewardedAd. load() answers on the next main-looper turn; show()
// reports shown at once, then on the next main-looper turn the reward (one unit of type "reward")
// and the dismissal (see MobileAds).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        MobileAds.show(fullScreenContentCallback, onPaidEventListener) {
            listener.onUserEarnedReward(RewardItem(1, "reward"))
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            MobileAds.answer(adUnitId, { callback.onAdLoaded(RewardedAd(adUnitId)) }, callback::onAdFailedToLoad)
        }
    }
}
