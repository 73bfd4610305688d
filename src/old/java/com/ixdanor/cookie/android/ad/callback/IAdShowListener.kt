/*
 * Listener that is told only when an ad has been closed.
 */
package com.ixdanor.cookie.android.ad.callback

interface IAdShowListener {
    fun onAdClosed()
}
