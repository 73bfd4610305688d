package com.evvotia.common.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.UUID

/**
 * Device facts sent with the ad config request. Every value is non-null (an empty string when the
 * device does not know it), as Retrofit rejects null query values.
 */
object DeviceUtils {

    /**
     * An id made once per install and kept in SharedPreferences.
     */
    @Synchronized
    fun getUid(context: Context): String {
        val prefs = context.getSharedPreferences("device_utils", Context.MODE_PRIVATE)
        return prefs.getString("uid", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("uid", it).apply() }
    }

    /**
     * The mobile country code: the first three digits of the network operator, e.g. "310" of "310260".
     */
    fun getMcc(context: Context): String = networkOperator(context).take(3)

    /**
     * The mobile network code: the digits after the country code, e.g. "260" of "310260".
     */
    fun getMnc(context: Context): String = networkOperator(context).drop(3)

    fun getOSLang(context: Context): String = context.resources.configuration.locales[0].language

    fun getOSCountry(context: Context): String = context.resources.configuration.locales[0].country

    private fun networkOperator(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator ?: ""
}
