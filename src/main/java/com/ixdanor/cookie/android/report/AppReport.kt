/*
 * Sends analytics events through DTAnalytics, one method per event, and passes each message to
 * logForDebug. The click, connection and server-refresh events use one shared params map: a method
 * fills it, tracks it and then clears it, so each relies on the map being empty when it starts.
 * The ad, native-ad and ad-config events build a fresh JSONObject on every call and never touch
 * that map. The two ad-load events also attach the value read by getConnectedIp.
 */
package com.ixdanor.cookie.android.report

import ai.cyrelio.analytics.DTAnalytics
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.manager.MMKVManager
import com.evvotia.common.userprofile.bean.AdUserProfile
import org.json.JSONObject

/**
 * 通过 CyreLio 工具上报数据
 */
object AppReport {

    fun reportClickConnect(source: String) {
        // The clear after tracking keeps this source out of the next event that tracks the shared
        // map.
        params["source"] = source
        DTAnalytics.track("click_connect", params)
        logForDebug("click_connect [$params]")
        params.clear()
    }

    // 埋点 开始连接的事件
    fun reportConnectionStart(source: String) {
        params["source"] = source
        DTAnalytics.track("connection_start", params)
        logForDebug("connection_start [$params]")
        params.clear()
    }

    fun reportClickAddTime(source: String) {
        params["source"] = source
        DTAnalytics.track("click_add_time", params)
        logForDebug("click_add_time [$params]")
        params.clear()
    }

    // 埋点 点击断开按钮的事件
    fun reportClickDisconnect() {
        // Nothing is written here, so the event carries whatever the shared map holds at that
        // moment, which is empty when every writer has cleared it.
        DTAnalytics.track("click_disconnect", params)
        logForDebug("click_disconnect [$params]")
    }

    // 埋点 断开联网二次弹框显示
    fun reportDisconnectDialogShow() {
        // The dialog events are tracked with no properties, even though the debug message prints
        // the shared map.
        DTAnalytics.track("disconnect_dialog_show")
        logForDebug("disconnect_dialog_show [$params]")
    }

    // 埋点 点击 CANCEL 的次数
    fun reportDisconnectDialogCancel() {
        DTAnalytics.track("disconnect_dialog_cancel")
        logForDebug("disconnect_dialog_cancel [$params]")
    }

    // 埋点 点击 OK 的次数
    fun reportDisconnectDialogOk() {
        DTAnalytics.track("disconnect_dialog_ok")
        logForDebug("disconnect_dialog_ok [$params]")
    }

    // 埋点 开始刷新服务器列表
    fun reportServersRefreshStart(source: String) {
        params["source"] = source
        DTAnalytics.track("servers_refresh_start", params)
        logForDebug("servers_refresh_start [$params]")
        params.clear()
    }

    // 埋点 结束刷新服务器列表
    fun reportServersRefreshFinish(
        source: String = "default",
        result: Int,
        errorCode: Int? = null,
        errorMessage: String = "",
        cost: Long,
        areaCount: Int
    ) {
        // Callers that leave out source send the literal "default".
        params["source"] = source
        params["result"] = result
        params["cost"] = cost
        // error_code is put only when a code is given. Because the map is cleared after each
        // event, an earlier failure's code cannot appear on a later successful refresh.
        errorCode?.let {
            params["error_code"] = it
        }
        // error_msg is always sent, even when no message was passed.
        params["error_msg"] = errorMessage
        params["area_count"] = areaCount
        DTAnalytics.track("servers_refresh_finish", params)
        logForDebug("servers_refresh_finish [$params]")
        params.clear()
    }

    // 埋点 客户端连接失败的情况
    fun reportConnectionFail(errorCode: Int, errorMessage: String) {
        // Both keys are overwritten on every call and then cleared, so the event never carries a
        // source from another method.
        params["error_code"] = errorCode
        params["error_msg"] = errorMessage
        DTAnalytics.track("connection_fail", params)
        logForDebug("connection_fail [$params]")
        params.clear()
    }

    // 埋点 广告开始加载的事件
    fun reportAdLoadStart(adType: AdFormat, from: String?) {
        // This local JSONObject shadows the shared params map, so the ad events neither read nor
        // clear it.
        val params = JSONObject()
        params.put("ad_type_name", adType.name)
        // A null from is reported as "default".
        params.put("from", from ?: "default")
        params.put("ip_address", getConnectedIp())
        logForDebug("ad_load_start [$params]")
        DTAnalytics.track("ad_load_start", params)
    }

    // 埋点 广告结束加载的事件
    fun reportAdLoadEnd(
        adType: AdFormat,
        errorCode: Int,
        errorMsg: String?,
        success: Boolean,
        source: String,
        cost: Long
    ) {
        val params = JSONObject()
        params.put("ad_type_name", adType.name)
        params.put("error_code", errorCode)
        // error_msg is left out when null, while error_code is always sent.
        errorMsg?.let {
            params.put("error_msg", it)
        }
        params.put("ip_address", getConnectedIp())
        params.put("success", success)
        params.put("source", source)
        params.put("cost", cost)
        logForDebug("ad_load_end [$params]")
        DTAnalytics.track("ad_load_end", params)
    }

    fun reportNativeAdFailShow(errorCode: Int, errorMsg: String) {
        val params = JSONObject()
        params.put("error_code", errorCode)
        params.put("error_msg", errorMsg)
        logForDebug("native_ad_fail_show [$params]")
        DTAnalytics.track("native_ad_fail_show", params)
    }

    /**
     * The location string is sent under the key placement, as in the observer events below.
     */
    fun reportNativeAdWillAdd(location: String) {
        val params = JSONObject()
        params.put("placement", location)
        logForDebug("native_ad_will_add [$params]")
        DTAnalytics.track("native_ad_will_add", params)
    }

    fun reportInitNativeAdObserver(location: String) {
        val params = JSONObject()
        params.put("placement", location)
        logForDebug("native_init_observer [$params]")
        DTAnalytics.track("native_init_observer", params)
    }

    fun reportNativeAdObserverChange(location: String, result: Boolean, loaded: Boolean) {
        val params = JSONObject()
        params.put("placement", location)
        params.put("result", result)
        params.put("loaded", loaded)
        logForDebug("native_observer_change [$params]")
        DTAnalytics.track("native_observer_change", params)
    }

    // 埋点 广告配置开始请求
    fun reportAdConfigRequestStart() {
        // The event is sent with an empty property object.
        val params = JSONObject()
        logForDebug("ad_config_request_start [$params]")
        DTAnalytics.track("ad_config_request_start", params)
    }

    // 埋点 广告配置结束请求
    fun reportAdConfigRequestEnd(
        errorCode: Int,
        errorMsg: String?,
        success: Boolean,
        profile: AdUserProfile?,
        duration: Long
    ) {
        val params = JSONObject()
        errorMsg?.let {
            params.put("error_msg", it)
        }
            // When profile is null, both count keys are left out entirely.
            profile?.let {
                // Each count falls back to 0 when adConfig, adUnitSetAfterConnect or the list is
                // null. For example, a profile with 3 interstitial units and a null native list
                // gives interstitial_count 3 and native_count 0.
                val interstitialCount = profile.adConfig?.adUnitSetAfterConnect?.interstitial?.size ?: 0
                params.put("interstitial_count", interstitialCount)
                val nativeCount = profile.adConfig?.adUnitSetAfterConnect?.native?.size ?: 0
                params.put("native_count", nativeCount)
            }
        
        params.put("error_code", errorCode)
        params.put("success", success)
        params.put("duration", duration)
        logForDebug("ad_config_request_end [$params]")
        DTAnalytics.track("ad_config_request_end", params)
    }

    // Debug logging is a no-op in this build
    private fun logForDebug(message: String) {}

    /**
     * The value is read from MMKV under the connected-IP key on every call, so each ad-load event
     * reports whatever is stored at that moment.
     */
    private fun getConnectedIp(): String {
        return MMKVManager.getInstance(MainApplication.instance)
            .decode(false, "KEY_CONNECTED_VPN_IP", "")
    }

    /**
     * Holds the properties between a method's first put and its clear.
     */
    private val params: MutableMap<String, Any> = HashMap()
}
