package com.ixdanor.cookie.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val type: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("type", this.type)
    return result
  }

  companion object {
    /**
     * Called by navArgs through reflection, so it must stay a static method named fromBundle.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      val type = requireNotNull(bundle.getString("type")) {
        "Argument \"type\" is missing and does not have an android:defaultValue"
      }
      return WebViewFragmentArgs(type)
    }
  }
}
