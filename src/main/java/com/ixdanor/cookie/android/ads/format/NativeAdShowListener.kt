/*
 * Callbacks for native ad events after display: an impression and a click.
 */
package com.ixdanor.cookie.android.ads.format

interface NativeAdShowListener {
    fun onAdImpression()
    fun onAdClicked()
}
