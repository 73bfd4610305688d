/*
 * Mirrors the server region manager's zone list into a LiveData owned by this view model, posting
 * each new list as the manager emits it.
 */
package com.ixdanor.cookie.android.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.ixdanor.cookie.android.manager.ServerRegionManager
import com.sdk.ssmod.api.http.beans.FetchResponse

class ServerListViewModel : ViewModel() {

    val serverZoneListAsLiveData = MediatorLiveData<List<FetchResponse.ServerZone>>()

    init {
        serverZoneListAsLiveData.addSource(ServerRegionManager.serverZoneListAsLiveData) {
            serverZoneListAsLiveData.postValue(it)
        }
    }

}
