package com.ixdanor.cookie.android.ads.proxy

import com.google.android.gms.ads.rewarded.RewardItem

interface RewardedAdShowListener : AdShowListener {

    /**
     * Called when the user has earned the reward of a shown rewarded ad.
     */
    fun onRewarded(reward: RewardItem)
}
