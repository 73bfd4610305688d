/*
 * Fallback notification settings that give the SDK notification id 2.
 */
package com.ixdanor.cookie.android.app

import com.sdk.ssmod.IIMSDKApplication

internal class CustomNotificationImpl : IIMSDKApplication.CustomNotification {

    override val notificationId: Int = 2
}
