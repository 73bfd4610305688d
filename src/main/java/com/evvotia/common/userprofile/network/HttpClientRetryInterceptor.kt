package com.evvotia.common.userprofile.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request again, up to maxRetries more times, while it fails with an IOException or an
 * unsuccessful response. The last outcome is returned or thrown as is.
 */
class HttpClientRetryInterceptor(private val maxRetries: Int = 3) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var retries = 0
        while (true) {
            try {
                val response = chain.proceed(request)
                if (response.isSuccessful || retries >= maxRetries) return response
                response.close()
            } catch (e: IOException) {
                if (retries >= maxRetries) throw e
            }
            retries++
        }
    }
}
