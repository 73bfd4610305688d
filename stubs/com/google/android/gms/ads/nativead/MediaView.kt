// Stand-in for Google Mobile Ads' MediaView. The stand-in's native ads carry no media, so there is
// nothing to draw.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setMediaContent(mediaContent: MediaContent?) {}
}
