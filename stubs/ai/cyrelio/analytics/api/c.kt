// Stand-in for the CyreLio analytics SDK's shared instance (ai.cyrelio.analytics.api.c), with the
// members DTAnalytics calls. Each event it is given is logged under the tag "CyreLio" as
// "track <event> <properties>". The id is a UUID made once and kept in SharedPreferences; id
// listeners hear it as soon as DT.initSDK has run.
package ai.cyrelio.analytics.api

import ai.cyrelio.analytics.OnCyreLioIdListener
import android.content.Context
import android.util.Log
import java.util.UUID
import org.json.JSONObject

class c private constructor() {

    private var id: String? = null
    private val idListeners = mutableListOf<OnCyreLioIdListener>()

    object j {
        private val instance = c()

        fun a(): c = instance
    }

    /**
     * Called by DT.initSDK: loads or makes the id, then tells the listeners waiting for it.
     */
    @Synchronized
    internal fun start(context: Context, settings: String) {
        val prefs = context.getSharedPreferences("cyrelio", Context.MODE_PRIVATE)
        val newId = prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        id = newId
        Log.i(TAG, "init $settings id=$newId")
        idListeners.forEach { it.onCyreLioIdCompleted(newId) }
        idListeners.clear()
    }

    /**
     * Whether DT.initSDK has run.
     */
    fun m(): Boolean = id != null

    @Synchronized
    fun a(listener: OnCyreLioIdListener) {
        val current = id
        if (current != null) listener.onCyreLioIdCompleted(current) else idListeners.add(listener)
    }

    /**
     * Sets the Firebase app instance id.
     */
    fun i(firebaseAppInstanceId: String?) {
        Log.i(TAG, "firebase_app_instance_id $firebaseAppInstanceId")
    }

    fun a(eventName: String?, isInternal: Boolean, properties: Map<String, Any?>?) {
        Log.i(TAG, "track $eventName ${properties?.let { JSONObject(it) }}")
    }

    fun a(eventName: String?, isInternal: Boolean, properties: JSONObject?) {
        Log.i(TAG, "track $eventName $properties")
    }

    private companion object {
        const val TAG = "CyreLio"
    }
}
