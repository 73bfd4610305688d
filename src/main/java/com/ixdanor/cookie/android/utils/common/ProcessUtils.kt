/*
 * Works out which process the code runs in by comparing the current process name with the package
 * name or with a ":service" suffix.
 */
package com.ixdanor.cookie.android.utils.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * The app process is named after the package; the VPN service process is "<package>:service".
 */
object ProcessUtils {

    fun inAppProcess(context: Context): Boolean = processName(context) == context.packageName

    fun inServiceProcess(context: Context): Boolean = processName(context).endsWith(":service")

    /**
     * From Android P the name comes from Application.getProcessName; before that, from the
     * ActivityManager entry whose pid is this process's, or "" if none matches.
     */
    private fun processName(context: Context): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
        }
}
