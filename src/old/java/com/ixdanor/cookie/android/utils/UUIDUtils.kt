/*
 * Builds random 16-character lowercase hex strings.
 */
package com.ixdanor.cookie.android.utils

import java.util.Random

object UUIDUtils {
    fun generateUUID(): String {
        val buffer = StringBuffer()
        var i = 0
        while (i < 16) {
            // A new Random is created for each digit, and nextInt(16) picks one hex digit from 0
            // to f.
            buffer.append(Integer.toHexString(Random().nextInt(16)))
            i++
        }
        return buffer.toString()
    }
}
