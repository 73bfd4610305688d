package com.evvotia.common.userprofile.bean

/**
 * The ad config served at /ad_config, read by Gson. Each unit set is used either before the VPN
 * connects or after it; a unit's adPlatform is the AdPlatform id as text ("1" for AdMob).
 */
class AdUserProfile(val adConfig: AdConfig? = null) {

    class AdConfig(
        val adUnitSetBeforeConnect: AdUnitSet = AdUnitSet(),
        val adUnitSetAfterConnect: AdUnitSet = AdUnitSet(),
    )

    /**
     * switch turns the set's ads on; each list holds the units of one format, the first one used.
     */
    class AdUnitSet(
        val switch: Boolean? = null,
        val interstitial: List<AdUnit>? = null,
        val native: List<AdUnit>? = null,
        val rewarded: List<AdUnit>? = null,
    )

    class AdUnit(val adPlatform: String = "", val id: String = "")
}
