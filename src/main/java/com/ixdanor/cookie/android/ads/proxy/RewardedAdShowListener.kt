package com.ixdanor.cookie.android.ads.proxy

import com.google.android.gms.ads.rewarded.RewardItem

interface RewardedAdShowListener : AdShowListener {

    /**
     * The reward item is nullable, so handlers must cope with missing details.
     */
    fun onRewarded(reward: RewardItem?)
}
