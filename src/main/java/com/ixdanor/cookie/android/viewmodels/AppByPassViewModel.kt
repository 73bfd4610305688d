/*
 * Builds a list of launchable apps off the main thread and publishes it once, shortly after the
 * view model is created. Each entry is marked as bypassed when its package name is in the locally
 * saved bypass set. Observers see no value until that load finishes.
 */
package com.ixdanor.cookie.android.viewmodels

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.bean.AppInfo
import com.ixdanor.cookie.android.manager.AppBypassSettingsManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppByPassViewModel(application: Application) : AndroidViewModel(application) {

    val appInfoListAsLiveData: MutableLiveData<List<AppInfo>> = MutableLiveData()

    init {
        viewModelScope.launch {
            appInfoListAsLiveData.postValue(obtainAppInfoList())
        }
    }

    /**
     * Runs on the Default dispatcher. It makes one entry per launcher activity, so a package with
     * two launcher activities appears twice, and both copies are marked.
     */
    private suspend fun obtainAppInfoList(): ArrayList<AppInfo> = withContext(Dispatchers.Default) {
        val packageManager = MainApplication.instance.packageManager
        val resolveInfoList = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), 0
        )
        val appInfoList = arrayListOf<AppInfo>()
        resolveInfoList.forEach {
            val appInfo = AppInfo(it.activityInfo.packageName)
            appInfo.label = it.loadLabel(packageManager).toString()
            appInfo.icon = it.loadIcon(packageManager)
            appInfo.appBypass = false
            appInfoList.add(appInfo)
        }
        val savedAppBypassSet =
            AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()
        // Each saved package name is compared against every entry. A saved name that matches no
        // installed launcher app marks nothing and is otherwise ignored.
        savedAppBypassSet.forEach { packageName ->
            appInfoList.forEach {
                if (it.packageName == packageName) {
                    it.appBypass = true
                }
            }
        }
        appInfoList
    }

}
