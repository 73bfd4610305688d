/*
 * App entry whose lateinit label and icon must be assigned before they are read.
 */
package com.ixdanor.cookie.android.bean

import android.graphics.drawable.Drawable

data class AppInfo(val packageName: String) {
    lateinit var label: String
    lateinit var icon: Drawable
    var appBypass: Boolean = false

    /**
     * Only packageName counts for equality and hashing, so entries with different labels or bypass
     * flags still match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false

        if (packageName != other.packageName) return false

        return true
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }
}
