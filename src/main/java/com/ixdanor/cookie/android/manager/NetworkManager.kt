package com.ixdanor.cookie.android.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the device has a connected default network. The first value uses the same test as
 * MainFragment.isNetworkAvailable; later ones follow the default network callback.
 */
class NetworkManager private constructor(context: Context) {
    private val connected: MutableLiveData<Boolean>

    @Volatile
    private var isConnected: Boolean

    val connectedAsLiveData: LiveData<Boolean>
        get() = connected

    init {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isConnected = cm.activeNetworkInfo?.isConnected == true
        connected = MutableLiveData(isConnected)
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update(true)

            override fun onLost(network: Network) = update(false)
        })
    }

    /**
     * Posts only changes, so observers that refresh on true do not refresh twice.
     */
    private fun update(nowConnected: Boolean) {
        if (isConnected != nowConnected) {
            isConnected = nowConnected
            connected.postValue(nowConnected)
        }
    }

    companion object {
        private var sNetworkManager: NetworkManager? = null

        @Synchronized
        fun getInstance(context: Context): NetworkManager =
            sNetworkManager ?: NetworkManager(context.applicationContext).also { sNetworkManager = it }
    }
}
