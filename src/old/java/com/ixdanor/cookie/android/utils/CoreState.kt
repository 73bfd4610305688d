/*
 * Mutable pair of a ConnectState and a progress value, which starts as IDLE with progress 0.
 */
package com.ixdanor.cookie.android.utils

class CoreState(
    var mState: ConnectState = ConnectState.IDLE,
    var mProgress: Int = 0
)
