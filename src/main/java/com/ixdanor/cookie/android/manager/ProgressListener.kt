/*
 * Callbacks reporting the start, connection progress, success and disconnection of a connection.
 */
package com.ixdanor.cookie.android.manager

interface ProgressListener {
    fun onStart()

    fun onWaitingForConnecting(progress: Float)

    fun onSuccess()

    fun onProgressAfterConnected(progress: Float)

    fun onDisconnected()
}
