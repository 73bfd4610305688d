/*
 * Callbacks for a rewarded ad: reward earned or not, show, failure to show, and close.
 */
package com.ixdanor.cookie.android.ad.callback

interface IRewardedAdListener {
    fun onUserEarnedReward(rewardAmount: Int, rewardType: String?)

    fun onUserNotEarnedReward()

    fun onAdClosed()

    fun onAdFailedToShow(code: Int?,error:String?)

    fun onAdShow()
}
