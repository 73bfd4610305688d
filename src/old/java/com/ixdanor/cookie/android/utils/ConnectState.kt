/*
 * States of the connection as shown to the UI, from idle to stopped.
 */
package com.ixdanor.cookie.android.utils

enum class ConnectState {
    IDLE,
    TESTING,
    CONNECTING,
    CONNECTED,
    FAKE_CONNECTING,
    STOPPING,
    STOPPED,
}
