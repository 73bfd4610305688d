/*
 * Callbacks that track a shown ad's screen lifecycle, including a coded failure.
 */
package com.ixdanor.cookie.android.ads.proxy

interface AdShowListener {

    fun onAdClosed()

    fun onAdClicked()

    fun onAdShown()

    fun onAdFailToShow(errorCode: Int, message: String)
}
