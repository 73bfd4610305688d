/*
 * Sends ad loading start and end events to ROIQuery analytics as property maps.
 */
package com.ixdanor.cookie.android.utils

import com.roiquery.ad.AdPlatform
import com.roiquery.ad.AdType
import com.roiquery.analytics.ROIQueryAnalytics

object EventReporter {
    /**
     * Tracks ad_load_begin with the mediation id and the ad type's value.
     */
    fun logAdLoadBegin(mediationId: String, type: AdType){
        val properties = mutableMapOf<String, Any>()
        properties["ad_mediation_id"] = mediationId
        properties["ad_type"] = type.value
        ROIQueryAnalytics.track("ad_load_begin", properties)
    }

    /**
     * Tracks ad_load_end with eight properties: ids, type and platform values, the load duration,
     * the result, and the error code and message, all passed through unchanged.
     */
    fun logAdLoadEnd(mediationId: String, id: String, type: AdType, platform: AdPlatform, loadDuration: Long, loadResult: Boolean, errorCode: Int, errorMessage: String){
        val properties = mutableMapOf<String, Any>()
        properties["ad_mediation_id"] = mediationId
        properties["ad_id"] = id
        properties["ad_type"] = type.value
        properties["ad_platform"] = platform.value
        properties["load_duration"] = loadDuration
        properties["load_result"] = loadResult
        properties["error_code"] = errorCode
        properties["error_message"] = errorMessage
        ROIQueryAnalytics.track("ad_load_end", properties)
    }


}
