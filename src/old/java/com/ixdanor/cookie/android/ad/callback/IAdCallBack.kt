/*
 * Marker interface for ad callbacks; it declares no methods.
 */
package com.ixdanor.cookie.android.ad.callback

interface IAdCallBack {
}
