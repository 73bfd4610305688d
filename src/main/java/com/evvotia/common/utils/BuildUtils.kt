package com.evvotia.common.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * Package facts sent with the ad config request.
 */
object BuildUtils {

    fun getPackageName(context: Context): String = context.packageName

    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
