// Stand-in for the CyreLio analytics SDK's entry point (ai.cyrelio.analytics.DT). There is no
// report server: the stand-in logs each event it is given (tag "CyreLio") and hands out an id, a
// UUID made once and kept in SharedPreferences.
package ai.cyrelio.analytics

import ai.cyrelio.analytics.api.c
import android.content.Context

object DT {

    @JvmStatic
    fun initSDK(context: Context, appId: String, serverUrl: String, channel: String, isDebug: Boolean) {
        c.j.a().start(context.applicationContext, "appId=$appId channel=$channel debug=$isDebug")
    }
}
