/*
 * Ad networks, each with a numeric id; platformName is not kept as a property.
 */
package com.ixdanor.cookie.android.ads.constant

enum class AdPlatform(platformName: String, val id: Int) {
    ADMOB("Admob", 1), COMBO("Combo", 2),
}
