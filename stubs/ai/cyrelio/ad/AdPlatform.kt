// Stand-in for the CyreLio analytics SDK's ad platform.
package ai.cyrelio.ad

enum class AdPlatform {
    ADMOB
}
