package com.ixdanor.cookie.android.utils.common

object RandomUtils {

    /**
     * Minutes of connection time to add, 30 to 60 inclusive.
     */
    fun generateRandomTime(): Int = (30..60).random()
}
