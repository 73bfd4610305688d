/*
 * One selectable server entry that wraps the SDK's server zone with display fields and a mutable
 * selected flag.
 */
package com.ixdanor.cookie.android.bean

import com.sdk.ssmod.api.http.beans.FetchResponse

data class ServerInfo(
        val id: String,
        val icon: Int,
        val regionName: String,
        val countryName: String,
        val signalLevel: Int,
        val serverZone: FetchResponse.ServerZone,
        var selected: Boolean = false,
        private val hideDivider: Boolean = false
)
