/*
 * The four ad formats, used as the format tag in load reports.
 */
package com.ixdanor.cookie.android.ads.constant

enum class AdFormat {
    OPEN, INTERSTITIAL, NATIVE, REWARDED
}
