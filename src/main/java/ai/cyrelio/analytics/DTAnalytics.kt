package ai.cyrelio.analytics

import ai.cyrelio.analytics.api.c
import org.json.JSONObject

/**
 * Public entry point for analytics calls; every method delegates to the shared instance returned
 * by c.j.a().
 */
class DTAnalytics {

    companion object {

        /**
         * Evaluated on every read through the getter, so it reflects the current state rather than
         * a value captured once.
         */
        internal val isSDKInitSuccess: Boolean
            get() = c.j.a().m()

        /**
         * 获取 CyreLio ID 的回调 api。
         *
         * @param onCyreLioIDListener 获取到 CyreLio ID 后会回调给调用方。
         */
        fun getCyreLioId(onCyreLioIDListener: OnCyreLioIdListener) {
            c.j.a().a(onCyreLioIDListener)
        }

        /**
         * 设置 Firebase app_instance_id。
         *
         * @param firebaseAppInstanceId Firebase 生成的 app_instance_id。
         */
        fun setFirebaseAppInstanceId(firebaseAppInstanceId: String?) {
            c.j.a().i(firebaseAppInstanceId)
        }

        /**
         * track
         *
         * @param eventName  required 事件名称
         * @param properties optional 事件属性
         */
        fun track(eventName: String?, properties: Map<String, Any?>? = mutableMapOf()) {
            // When properties is omitted an empty map is passed; an explicit null is forwarded as
            // null.
            c.j.a().a(eventName, false, properties)
        }

        /**
         * track
         *
         * @param eventName  required 事件名称
         * @param properties optional 事件属性
         */
        fun track(eventName: String?, properties: JSONObject?) {
            c.j.a().a(eventName, false, properties)
        }

        internal fun trackInternal(eventName: String?, properties: JSONObject?) {
            // Same call as the public track except that the second argument is true instead of
            // false.
            c.j.a().a(eventName, true, properties)
        }
    }
}
