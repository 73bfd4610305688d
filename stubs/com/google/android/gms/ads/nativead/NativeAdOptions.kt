// Stand-in for Google Mobile Ads' NativeAdOptions. The stand-in draws no AdChoices icon, so the
// placement is only kept.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor(val adChoicesPlacement: Int) {

    class Builder {
        private var adChoicesPlacement = ADCHOICES_TOP_LEFT

        fun setAdChoicesPlacement(placement: Int) = apply { adChoicesPlacement = placement }

        fun build() = NativeAdOptions(adChoicesPlacement)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
    }
}
