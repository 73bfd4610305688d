package com.ixdanor.cookie.android.utils.common

import android.util.Log

/**
 * d and i log only while debug logging is on (see setDebug); e and the exception logs always do.
 */
object LogUtils {

    private const val TAG = "Cookie"

    private var debugEnabled = false

    fun setDebug(debug: Boolean) {
        debugEnabled = debug
    }

    fun d(tag: String, message: String) {
        if (debugEnabled) Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        if (debugEnabled) Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun exception(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    /**
     * Logs a non-fatal problem worth keeping a record of.
     */
    fun recordException(throwable: Throwable) {
        Log.w(TAG, throwable.message, throwable)
    }
}
