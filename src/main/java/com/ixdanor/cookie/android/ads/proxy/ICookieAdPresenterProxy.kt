/*
 * Ad presenter abstraction that keeps native ads apart from every other format. Non-native formats
 * are loaded, checked and shown per AdFormat into an Activity. The native ad is loaded once,
 * inflated into a parent ViewGroup for a placement, and then marked as shown.
 */
package com.ixdanor.cookie.android.ads.proxy

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ixdanor.cookie.android.ads.constant.AdFormat

interface ICookieAdPresenterProxy {

    fun getNativeAdMediumView(
        placement: String,
        parent: ViewGroup,
        adShowListener: AdShowListener?,
    ): View?

    fun loadAdExceptNative(
        format: AdFormat,
        listener: AdLoadListener?,
        from: String,
    )

    fun showAdExceptNative(
        format: AdFormat,
        placement: String,
        activity: Activity,
        adShowListener: AdShowListener? = null,
    )

    fun loadNativeAd(listener: AdLoadListener?, from: String)

    fun markNativeAdShown()

    fun isLoadedExceptNative(format: AdFormat): Boolean

    fun isNativeAdLoaded(): Boolean

    fun logToShow(format: AdFormat, placement: String)
}
