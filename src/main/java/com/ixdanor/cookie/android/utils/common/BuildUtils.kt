package com.ixdanor.cookie.android.utils.common

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ixdanor.cookie.android.app.MainApplication

object BuildUtils {

    /**
     * The channel the app is distributed through, sent as "cnl" with the ad config request.
     */
    const val cnl = "gp"

    /**
     * True for a debuggable build.
     */
    fun isDebug(): Boolean =
        (MainApplication.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun getPackageName(context: Context): String = context.packageName
}
