/*
 * Lets implementers write only onServiceConnected, because the disconnect callback does nothing.
 */
package com.ixdanor.cookie.android.utils

import android.content.ComponentName
import android.content.ServiceConnection

interface EmptyServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) = Unit
}
