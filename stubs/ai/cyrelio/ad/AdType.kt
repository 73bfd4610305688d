// Stand-in for the CyreLio analytics SDK's ad type.
package ai.cyrelio.ad

enum class AdType {
    INTERSTITIAL, REWARDED, NATIVE
}
