// Stand-in for the VPN core SDK's server list (com.sdk.ssmod.IServers): fetches the zone list
// over plain HTTP.
// Address: the Java system property "ssmod.servers.url", default
// "http://127.0.0.1:8765/v1/servers" (loopback).
// Request: GET <address>?device_id=<id>[&<extra query>], Accept: application/json.
// Answers: 200 with a FetchResponse as JSON, e.g.
//   {"serverZones":[{"id":"jp-1","country":"JP","city":"Tokyo","signalStrength":"Excellent",
//     "host":"127.0.0.1","port":8388}],"newUser":true}
//   (signalStrength is one of Excellent, Good, Okay, Poor, Crap);
// 451 (Unavailable For Legal Reasons) means the service is geo-restricted for the caller and
// raises GeoRestrictedException; any other status raises an IOException.
package com.sdk.ssmod

import com.google.gson.Gson
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface IServers {
    /**
     * Fetches the zone list for the device; extraQuery adds query parameters.
     */
    suspend fun refresh(deviceId: String, extraQuery: Map<String, String>?): FetchResponse

    class GeoRestrictedException(message: String) : Exception(message)
}

internal class HttpServers : IServers {
    override suspend fun refresh(deviceId: String, extraQuery: Map<String, String>?): FetchResponse =
        withContext(Dispatchers.IO) {
            val address = System.getProperty(SERVERS_URL_PROPERTY, DEFAULT_SERVERS_URL)!!
            val query = (mapOf("device_id" to deviceId) + extraQuery.orEmpty()).entries
                .joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
            val connection = URL(address + (if ('?' in address) "&" else "?") + query)
                .openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.setRequestProperty("Accept", "application/json")
                when (val code = connection.responseCode) {
                    451 -> throw IServers.GeoRestrictedException("zone list refused for this region (HTTP 451)")
                    in 200..299 -> connection.inputStream.bufferedReader().use {
                        Gson().fromJson(it, FetchResponse::class.java)
                    } ?: throw IOException("empty zone list")
                    else -> throw IOException("zone list server answered HTTP $code")
                }
            } finally {
                connection.disconnect()
            }
        }

    companion object {
        const val SERVERS_URL_PROPERTY = "ssmod.servers.url"
        const val DEFAULT_SERVERS_URL = "http://127.0.0.1:8765/v1/servers"
        private const val TIMEOUT_MS = 10000
    }
}
