package com.ixdanor.cookie.android.manager

import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.bean.AppInfo

/**
 * The package names of the apps that bypass the VPN, saved in the main store.
 */
object AppBypassSettingsManager {
    private const val KEY_APP_BYPASS_PACKAGE_NAME_SET = "key_app_bypass_package_name_set"

    fun obtainAppBypassPackageNameSetFromLocal(): Set<String> =
        MMKVManager.getInstance(MainApplication.instance)
            .decode(true, KEY_APP_BYPASS_PACKAGE_NAME_SET, emptySet()).toSet()

    /**
     * Saves the apps whose appBypass is on. A null list (not loaded yet) keeps what was saved.
     */
    fun syncAppBypassPackageNameSetToLocal(appInfoList: List<AppInfo>?) {
        appInfoList ?: return
        val packageNameSet = appInfoList.filter { it.appBypass }.map { it.packageName }.toSet()
        MMKVManager.getInstance(MainApplication.instance)
            .encode(true, KEY_APP_BYPASS_PACKAGE_NAME_SET, packageNameSet)
    }
}
