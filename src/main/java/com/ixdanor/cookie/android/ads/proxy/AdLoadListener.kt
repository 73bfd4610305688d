/*
 * Callback contract reporting an ad load's success or its coded failure.
 */
package com.ixdanor.cookie.android.ads.proxy

interface AdLoadListener {

    fun onAdLoaded()

    fun onFailure(errorCode: Int, message: String)
}
