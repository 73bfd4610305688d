package com.ixdanor.cookie.android.utils.common

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

object AppUtils {

    /**
     * Converts dp to whole pixels, rounded, so -160f gives a negative pixel count as well.
     */
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    /**
     * Does nothing when the activity is null, e.g. for a fragment that is no longer attached.
     */
    fun setStatusBarColor(activity: Activity?, @ColorRes colorId: Int) {
        activity ?: return
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }
}
