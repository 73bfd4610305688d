/*
 * Declares the single GET call. The leading slash in "/ad_config" resolves it against the base
 * URL's host root.
 */
package com.evvotia.common.userprofile.network

import com.evvotia.common.userprofile.bean.AdUserProfile
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UserProfileService {
    @GET("/ad_config")
    fun adUserProfile(@QueryMap paramMap: Map<String, @JvmSuppressWildcards Any?>): Call<AdUserProfile>
}
