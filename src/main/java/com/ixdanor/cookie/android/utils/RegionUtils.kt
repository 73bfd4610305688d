/*
 * Turns region codes from server data into display names, descriptions and flag images. Empty
 * input and the REGION_CODE_DEFAULT markers map to fixed string or mipmap resources. Other codes
 * become a country Locale's display name or a mipmap looked up by name, and descriptions pass
 * through unchanged.
 */
package com.ixdanor.cookie.android.utils

import android.content.Context
import android.text.TextUtils
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.utils.common.BuildUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.util.Locale

object RegionUtils {

    fun getRegionName(context: Context, regionCode: String): String {
        if (TextUtils.isEmpty(regionCode)) return context.getString(R.string.region_code_unknown)
        if (TextUtils.equals(regionCode, "REGION_CODE_DEFAULT")) return context.getString(
            R.string.region_code_default
        )
        return try {
            // The code is uppercased and used as the country of a Locale with no language, and its
            // name is displayed in that same locale. Any exception falls back to the
            // unknown-region string.
            val countryCode = regionCode.uppercase(Locale.getDefault())
            val locale = Locale("", countryCode)
            locale.getDisplayCountry(locale)
        } catch (e: Exception) {
            context.getString(R.string.region_code_unknown)
        }
    }

    fun getRegionDesc(context: Context, regionName: String): String {
        if (TextUtils.isEmpty(regionName)) return context.getString(R.string.region_code_unknown_desc)
        if (TextUtils.equals(regionName, "REGION_CODE_DEFAULT_DESC")) return context.getString(
            R.string.region_code_default_desc
        )
        // Only the default marker is replaced; any other description is returned as given.
        return regionName
    }

    fun getRegionFlagImageResource(context: Context, regionCode: String): Int {
        if (TextUtils.isEmpty(regionCode)) return R.mipmap.region_flag_default
        val appContext = context.applicationContext
        val resources = appContext.resources
        // For example, "US" looks up the mipmap region_flag_us. Locale.ROOT keeps the lowercasing
        // independent of the device language.
        val flagName = "region_flag_${regionCode.lowercase(Locale.ROOT)}"
        val resourceId = resources.getIdentifier(flagName, "mipmap", BuildUtils.getPackageName(appContext))
        // getIdentifier returns 0 when no mipmap has that name, so codes without a flag get the
        // default image.
        return if (resourceId != 0) resourceId else R.mipmap.region_flag_default
    }

    fun getSignalLevel(signalStrength: FetchResponse.SignalStrength): Int {
        return when (signalStrength) {
            FetchResponse.SignalStrength.Excellent -> 5
            FetchResponse.SignalStrength.Good -> 5
            FetchResponse.SignalStrength.Okay -> 5
            FetchResponse.SignalStrength.Poor -> 5
            FetchResponse.SignalStrength.Crap -> 5
        }
    }
}
