// Stand-in for the VPN core SDK's application contract (com.sdk.ssmod.IIMSDKApplication): what
// the app hands the SDK, with only the members the app implements.
package com.sdk.ssmod

import android.app.Application
import androidx.core.app.NotificationCompat
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

/**
 * The SDK runs its timers in this scope.
 */
interface IIMSDKApplication : CoroutineScope {
    val app: Application
    val configureClass: KClass<*>
    val applicationId: String
    val notification: CustomNotification
    val notificationId: Int
    val iconId: Int?

    /**
     * The app's VPN notification. While connected the SDK passes the profile ("City CC") and,
     * once isLiveSpeedEnabled, the traffic each second, then posts builder under notificationId.
     */
    interface CustomNotification {
        val notificationId: Int
        val iconId: Int? get() = null
        val isLiveSpeedEnabled: Boolean get() = false
        val builder: NotificationCompat.Builder? get() = null
        val hasToDismissAfterDisconnection: Boolean get() = false

        fun onProfileChange(profile: String?) {}

        /**
         * time: ms since connected; liveSpeed: "<tx>/s ↑ <rx>/s ↓"; totalTransfer: "<tx> ↑ <rx> ↓".
         */
        fun onTrafficStatsUpdate(time: Long, liveSpeed: String, totalTransfer: String) {}
    }
}
