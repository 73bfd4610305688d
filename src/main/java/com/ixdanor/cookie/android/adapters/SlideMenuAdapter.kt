/*
 * Adapter for the slide menu. A tap on a row acts on its SlideMenuInfo.id: it navigates from the
 * main fragment to app bypass, the server list, a web view or the FAQ, or it opens an email app.
 * Entry to the server list is first checked by CoreServiceManager, and the other ids navigate
 * without a check. Email and unknown ids return before the navigation step, so only the navigation
 * actions pass through the current-destination check.
 */
package com.ixdanor.cookie.android.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.bean.SlideMenuInfo
import com.ixdanor.cookie.android.databinding.SlideMenuItemBinding
import com.ixdanor.cookie.android.fragments.MainFragmentDirections
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.ixdanor.cookie.android.utils.common.ToastUtils

class SlideMenuAdapter : ListAdapter<SlideMenuInfo, RecyclerView.ViewHolder>(SlideMenuDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SlideMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SlideMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as SlideMenuViewHolder).bind(item)
    }

    class SlideMenuViewHolder(private val binding: SlideMenuItemBinding) :RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = OnClickListener {
                binding.info?.apply {
                    navigateToTarget(this,it)
                }
            }
        }

        private fun navigateToTarget(info: SlideMenuInfo, view: View) {
            // Ids 2 and 3 both lead to the web view and differ only in the string argument,
            // "privacy" or "terms". Any id not listed returns without doing anything.
            val nav = when(info.id){
                0 -> {
                    MainFragmentDirections.actionMainFragmentToAppBypassFragment()
                }
                1 ->{
                    // When server list entry is not allowed, a toast explains why and the method
                    // returns before any navigation.
                    if (!CoreServiceManager.enableToServerList()) {
                        ToastUtils.showToast(view.resources.getString(R.string.toast_for_connecting_to_server_list),view.context)
                        return
                    }
                    MainFragmentDirections.actionMainFragmentToServerListFragment()
                }
                2 -> {
                    MainFragmentDirections.actionMainFragmentToWebViewFragment("privacy")
                }
                3 -> {
                    MainFragmentDirections.actionMainFragmentToWebViewFragment("terms")
                }
                4 -> {
                    MainFragmentDirections.actionMainFragmentToFaqFragment()
                }
                5 -> {
                    openSystemEmail(view)
                    return
                }
                else -> {
                    return
                }
            }
            // only navigate while the main fragment is the current destination
            val navController = view.findNavController()
            // The Navigation library throws if an action is not defined from the current
            // destination, so this check also stops a second quick tap from navigating once the
            // first has left the main fragment.
            if (navController.currentDestination?.id != R.id.main_fragment) return
            navController.navigate(nav)
        }

        fun bind(item:SlideMenuInfo) {
            binding.info = item
            binding.executePendingBindings()
        }

        /**
         * Builds an ACTION_SENDTO mailto intent, with a subject formatted from the app name, and
         * starts it only if some activity can handle it.
         */
        private fun openSystemEmail(view: View) {
            val intent = Intent().apply {
                action = Intent.ACTION_SENDTO
                // NEW_TASK is needed when the view's context is not an Activity, since starting an
                // activity from such a context requires it.
                addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse("mailto:contact@feedback.example")
                val appName = view.resources.getString(R.string.app_name)
                putExtra(Intent.EXTRA_SUBJECT, view.resources.getString(R.string.feedback_email_subject,appName))
            }
            // Without a handler, startActivity would throw ActivityNotFoundException; here the tap
            // only writes a debug log and the user sees nothing.
            if (view.context.packageManager.resolveActivity(intent, 0)==null){
                LogUtils.d("SlideMenuAdapter", "there's no email apps installed on this device")

                return
            }
            view.context.startActivity(intent)

        }

    }
}

class SlideMenuDiffCallback : DiffUtil.ItemCallback<SlideMenuInfo>() {
    /**
     * Rows are matched by id, so reordering the menu moves rows instead of recreating them.
     */
    override fun areItemsTheSame(oldItem: SlideMenuInfo, newItem: SlideMenuInfo) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SlideMenuInfo, newItem: SlideMenuInfo) = oldItem == newItem
}
