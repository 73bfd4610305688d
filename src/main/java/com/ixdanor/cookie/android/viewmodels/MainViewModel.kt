/*
 * Combines connection state, traffic rates, the selected server region and the remaining
 * connection time into LiveData for the main screen. The mediator fields forward their sources'
 * values, converted where needed. The init block wires every source once, at construction.
 * Remaining time is split into hour, minute and second strings; only the hour field is a mediator,
 * and its source callback posts all three.
 */
package com.ixdanor.cookie.android.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.helper.UpTimeHelper
import com.ixdanor.cookie.android.manager.CookieConnectionManager
import com.ixdanor.cookie.android.manager.CookieConnectionState
import com.ixdanor.cookie.android.manager.ServerRegionManager
import com.ixdanor.cookie.android.utils.ConvertTxAndRxUtils
import com.ixdanor.cookie.android.utils.RegionUtils
import com.sdk.ssmod.IMSDK

import java.time.LocalTime
import java.time.format.DateTimeFormatter

class MainViewModel : ViewModel() {

    val txRate = MediatorLiveData<String>()

    val txUnit = MediatorLiveData<String>()

    val rxRate = MediatorLiveData<String>()

    val rxUnit = MediatorLiveData<String>()

    val connectState = MediatorLiveData<CookieConnectionState>()

    val imageResource = MutableLiveData(R.mipmap.region_flag_default)

    val regionDesc = MediatorLiveData<String>()

    var remainTimeHour = MediatorLiveData<String>()
        private set

    var remainTimeMinute = MutableLiveData<String>()
        private set

    var remainTimeSecond = MutableLiveData<String>()
        private set

    private var remainTimeString = MutableLiveData<String>()

    val backgroundColor = MutableLiveData(R.color.main_disconnect_background)

    init {
        initConnectState()
        initRate()
        initServerRegion()
        initRemainTime()
    }

    private fun initConnectState() {
        // Seeds a starting state so observers get a value before the connection manager's LiveData
        // emits.
        connectState.value = CookieConnectionState(0, 0)
        connectState.addSource(CookieConnectionManager.getInstance().stateLiveData) {
            connectState.postValue(it)
        }
    }

    private fun initRemainTime() {
        remainTimeHour.addSource(UpTimeHelper.getUpTimeRemainingTimeAsLiveData()) {
            refreshRemainTimes(it)
        }
    }

    /**
     * Only seconds from 0 through 86398 are formatted; any other value posts nothing and returns
     * an empty string. For 3725 the formatted time is 01:02:05. The fixed offsets then give hour
     * 01, minute 02 and second 05, which relies on the two-digit HH:mm:ss pattern.
     */
    private fun refreshRemainTimes(seconds: Long): String {
        var remainTimeString = ""
        if (seconds >= 0 && seconds < 86399) {
            remainTimeString =
                LocalTime.ofSecondOfDay(seconds).format(DateTimeFormatter.ofPattern("HH:mm:ss"))
            val hourString = remainTimeString.substring(0, 2)
            this.remainTimeHour.postValue(hourString)
            val minuteString = remainTimeString.substring(3, 5)
            this.remainTimeMinute.postValue(minuteString)
            val secondString = remainTimeString.substring(6, 8)
            this.remainTimeSecond.postValue(secondString)
            this.remainTimeString.postValue("Connection will be disconnected after $remainTimeString")
        }
        return remainTimeString
    }

    private fun initServerRegion() {
        regionDesc.addSource(ServerRegionManager.serverZoneListAsLiveData) {
            // When the zone list changes, the current selection is shown again, since its name and
            // flag come from that list. The selected id must already hold a value, or the non-null
            // assertion throws.
            val serverZoneId = ServerRegionManager.serverZoneIdSelectedAsLiveData.value!!
            displayServerZoneSelected(serverZoneId)
        }
        regionDesc.addSource(ServerRegionManager.serverZoneIdSelectedAsLiveData) {
            displayServerZoneSelected(it)
        }
    }

    /**
     * Posts the region's display name and its flag image. An id with no matching zone passes an
     * empty country code to the flag lookup.
     */
    private fun displayServerZoneSelected(serverZoneId: String) {
        val serverRegionNameById =
            ServerRegionManager.obtainServerRegionNameById(serverZoneId)
        regionDesc.postValue(serverRegionNameById)
        val imageResource = RegionUtils.getRegionFlagImageResource(
            MainApplication.instance,
            ServerRegionManager.obtainServerZoneById(serverZoneId)?.country ?: ""
        )
        this.imageResource.postValue(imageResource)
    }

    private fun initRate() {
        // Start values shown until the first traffic sample arrives.
        txRate.value = "0"
        txUnit.value = " B/s"
        rxRate.value = "0"
        rxUnit.value = " B/s"
        // All four fields use the same SDK traffic-stats LiveData as a source. Each one takes
        // either the converted number or the unit, from the tx rate or the rx rate.
        txRate.addSource(IMSDK.getTrafficStats()) {
            txRate.postValue(ConvertTxAndRxUtils.convertRate(it.txRate))
        }
        txUnit.addSource(IMSDK.getTrafficStats()) {
            txUnit.postValue(ConvertTxAndRxUtils.convertUnit(it.txRate))
        }
        rxRate.addSource(IMSDK.getTrafficStats()) {
            rxRate.postValue(ConvertTxAndRxUtils.convertRate(it.rxRate))
        }
        rxUnit.addSource(IMSDK.getTrafficStats()) {
            rxUnit.postValue(ConvertTxAndRxUtils.convertUnit(it.rxRate))
        }
    }
}
