/*
 * Holds a single private, mutable isNew flag that defaults to false.
 */
package com.ixdanor.cookie.android.bean

data class UserInfo(
        private var isNew: Boolean = false
)
