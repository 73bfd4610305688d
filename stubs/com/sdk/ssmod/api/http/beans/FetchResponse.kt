// Stand-in for the VPN core SDK's zone-list answer (com.sdk.ssmod.api.http.beans.FetchResponse).
// Read by Gson from the zone-list server (see IServers.kt) and stored by the app with Gson.
package com.sdk.ssmod.api.http.beans

class FetchResponse {
    @JvmField
    var serverZones: List<ServerZone>? = null

    private var newUser: Boolean? = null

    fun getServerZones(): List<ServerZone>? = serverZones

    fun isNewUser(): Boolean? = newUser

    class ServerZone {
        var id: String? = null
        var country: String? = null
        var city: String? = null
        var signalStrength: SignalStrength = SignalStrength.Okay
        var host: String? = null
        var port: Int = 0
    }

    enum class SignalStrength { Excellent, Good, Okay, Poor, Crap }
}
