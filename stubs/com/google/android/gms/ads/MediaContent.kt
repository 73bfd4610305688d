// Stand-in for Google Mobile Ads' MediaContent. The stand-in's native ads carry none.
package com.google.android.gms.ads

interface MediaContent
