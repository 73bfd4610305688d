// Stand-in for two outside servers that can't be had here, served on loopback (127.0.0.1, a free
// port) by the JDK's HTTP server:
// - the VPN core SDK's zone-list server: GET /v1/servers answers the zone list below (see
//   stubs/com/sdk/ssmod/IServers.kt for its form; 451 means geo-restricted);
// - the user-profile backend's ad config: GET /ad_config answers the ad config below.
// Touching the object starts the server and sets the settings that point the app at it: the
// system properties "ssmod.servers.url" (…/v1/servers) and "userprofile.base.url" (…/).
// Each answer is an HTTP status and a body, which a test may change; reset() puts these back.
package loopback

import com.sdk.ssmod.HttpServers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

object Loopback {
    const val ZONES = """{"serverZones":[
        {"id":"us-1","country":"US","city":"New York","signalStrength":"Good","host":"127.0.0.1","port":8388},
        {"id":"jp-1","country":"JP","city":"Tokyo","signalStrength":"Excellent","host":"127.0.0.1","port":8389}],
        "newUser":true}"""
    const val AD_CONFIG = """{"adConfig":{
        "adUnitSetBeforeConnect":{"switch":true,"interstitial":[{"adPlatform":"1","id":"unit-before-i"}]},
        "adUnitSetAfterConnect":{"switch":true,
          "interstitial":[{"adPlatform":"1","id":"unit-i"}],
          "native":[{"adPlatform":"1","id":"unit-n"}],
          "rewarded":[{"adPlatform":"1","id":"unit-r"}]}}}"""

    @Volatile var zones = 200 to ZONES
    @Volatile var adConfig = 200 to AD_CONFIG

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/v1/servers") { answer(it, zones) }
        createContext("/ad_config") { answer(it, adConfig) }
        start()
    }

    init {
        System.setProperty(HttpServers.SERVERS_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/v1/servers")
        System.setProperty("userprofile.base.url", "http://127.0.0.1:${server.address.port}/")
    }

    /** Puts the default answers back. */
    fun reset() {
        zones = 200 to ZONES
        adConfig = 200 to AD_CONFIG
    }

    private fun answer(exchange: HttpExchange, reply: Pair<Int, String>) {
        val body = reply.second.toByteArray()
        exchange.sendResponseHeaders(reply.first, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
