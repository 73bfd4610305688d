package com.ixdanor.cookie.android.manager

/**
 * What the main screen shows for the connection. State codes: 0 idle, 1 connect tapped (before the
 * VPN consent), 2 waiting for the connection, 3 connected while the progress still runs, 4
 * connected, 5 no network or the attempt failed, 6 stopped. progress (0..100) is read with 2 and 3.
 */
data class CookieConnectionState(val state: Int, val progress: Int)
