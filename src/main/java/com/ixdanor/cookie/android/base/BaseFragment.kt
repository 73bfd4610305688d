/*
 * Base fragment that registers itself with the hosting activity on each resume and can claim back
 * presses.
 */
package com.ixdanor.cookie.android.base

import androidx.fragment.app.Fragment
import com.ixdanor.cookie.android.MainActivity

abstract class BaseFragment : Fragment() {

    val mainActivity by lazy { activity as MainActivity }

    override fun onResume() {
        super.onResume()
        mainActivity.setCurrentFragment(this)
    }

    open fun onBackPressed(): Boolean {
        return false
    }

}
