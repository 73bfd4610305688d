/*
 * Shares the current UserInfo through one app-wide MutableLiveData that observers can watch.
 */
package com.ixdanor.cookie.android.user

import androidx.lifecycle.MutableLiveData
import com.ixdanor.cookie.android.bean.UserInfo

object UserManager {

    val userInfoAsLiveData = MutableLiveData<UserInfo>()

}
