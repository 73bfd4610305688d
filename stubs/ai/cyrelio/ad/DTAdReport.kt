// Stand-in for the CyreLio analytics SDK's ad reports. Each report goes to the analytics
// stand-in as an event named "ad_<report>" (logged under the tag "CyreLio").
package ai.cyrelio.ad

import ai.cyrelio.analytics.api.c
import java.util.UUID

object DTAdReport {

    /**
     * A new id for the reports of one show attempt.
     */
    fun generateUUID(): String = UUID.randomUUID().toString()

    fun reportToShow(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_to_show", id, type, platform, placement, seq)

    fun reportShow(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_show", id, type, platform, placement, seq)

    fun reportClick(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_click", id, type, platform, placement, seq)

    fun reportClose(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_close", id, type, platform, placement, seq)

    fun reportConversionByClick(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_conversion_by_click", id, type, platform, placement, seq)

    fun reportRewarded(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_rewarded", id, type, platform, placement, seq)

    fun reportConversionByRewarded(id: String, type: AdType, platform: AdPlatform, placement: String, seq: String) =
        report("ad_conversion_by_rewarded", id, type, platform, placement, seq)

    fun reportPaid(
        id: String, type: AdType, platform: AdPlatform, placement: String, seq: String,
        value: Double, currency: String, precision: String
    ) = report("ad_paid", id, type, platform, placement, seq,
        mapOf("value" to value, "currency" to currency, "precision" to precision))

    private fun report(
        event: String, id: String, type: AdType, platform: AdPlatform, placement: String, seq: String,
        extra: Map<String, Any> = emptyMap()
    ) {
        val properties = mapOf("id" to id, "type" to type.name, "platform" to platform.name,
            "placement" to placement, "seq" to seq) + extra
        c.j.a().a(event, true, properties)
    }
}
