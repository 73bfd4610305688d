// Stand-in for Google Mobile Ads' AdRequest: the stand-in's loads carry no targeting.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}
