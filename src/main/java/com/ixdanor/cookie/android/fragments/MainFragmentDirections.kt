/*
 * Builds the navigation actions that leave the main screen. The three actions without arguments
 * reuse ActionOnlyNavDirections, and the web view action carries a "type" string in its argument
 * Bundle. The private constructor leaves the companion factories as the only way to obtain these
 * directions.
 */
package com.ixdanor.cookie.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdanor.cookie.android.R

class MainFragmentDirections private constructor() {
  private class ActionMainFragmentToWebViewFragment(
    private val type: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_fragment_to_web_view_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key "type" must match the argument name the destination reads, or that destination
        // sees no value.
        result.putString("type", this.type)
        return result
      }

    /**
     * Two instances are equal when they have the same class and the same type, so directions with
     * type "a" compare equal regardless of identity.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionMainFragmentToWebViewFragment

      if (type != other.type) return false

      return true
    }

    /**
     * The hash depends only on type, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "ActionMainFragmentToWebViewFragment(type=$type)"
  }

  companion object {
    public fun actionMainFragmentToAppBypassFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_app_bypass_fragment)

    public fun actionMainFragmentToServerListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_server_list_fragment)

    public fun actionMainFragmentToWebViewFragment(type: String): NavDirections =
        ActionMainFragmentToWebViewFragment(type)

    public fun actionMainFragmentToFaqFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_faq_fragment)
  }
}
