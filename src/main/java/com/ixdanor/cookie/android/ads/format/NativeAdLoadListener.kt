/*
 * Callbacks for the result of a native ad load: success, or failure with a code.
 */
package com.ixdanor.cookie.android.ads.format

interface NativeAdLoadListener {
    fun onAdLoaded()
    fun onAdLoadFail(code: Int, message: String)
}
