package com.ixdanor.cookie.android.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.sdk.ssmod.IMSDK
import java.time.Duration

/**
 * The connection time left. The core SDK's uptimeLimit holds it, counts it down while connected
 * and disconnects at zero; this helper only adds to it and shows it.
 */
object UpTimeHelper {
    /**
     * Given when a connection starts with no time left.
     */
    private val FIRST_UP_TIME: Duration = Duration.ofMinutes(45)

    fun addUpTime(duration: Duration) {
        IMSDK.uptimeLimit.extend(duration)
    }

    /**
     * Pauses the countdown; the time left stays for the next connection.
     */
    fun stopUpTime() {
        IMSDK.uptimeLimit.stop()
    }

    /**
     * Called when a connection starts, before it is connected.
     */
    fun startUpTime() {
        if (IMSDK.uptimeLimit.ongoing.remaining <= 0) {
            addUpTime(FIRST_UP_TIME)
        }
    }

    /**
     * Time left in whole seconds.
     */
    fun getUpTimeRemainingTimeAsLiveData(): LiveData<Long> =
        IMSDK.uptimeLimit.remainingAsLiveData.map { it / 1000 }
}
