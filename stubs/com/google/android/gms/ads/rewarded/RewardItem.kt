// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad reports.
package com.google.android.gms.ads.rewarded

class RewardItem(val amount: Int, val type: String)
