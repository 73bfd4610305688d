/*
 * Immutable menu entry whose icon and label are stored as Int values.
 */
package com.ixdanor.cookie.android.bean

data class SlideMenuInfo(
        val id: Int,
        val icon: Int,
        val label: Int,
        val hideDivider: Boolean = false
)
