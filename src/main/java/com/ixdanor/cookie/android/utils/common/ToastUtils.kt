/*
 * Shows a toast with the given text, short unless a long duration is passed.
 */
package com.ixdanor.cookie.android.utils.common

import android.content.Context
import android.widget.Toast

object ToastUtils {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    fun showToast(text: String, context: Context, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
