/*
 * Shows a RecyclerView list of AppInfo rows through data binding, and a tap anywhere on a row is
 * passed on to that row's toggle. The diff callback matches rows by package name, so a newly
 * submitted list updates rows in place instead of rebuilding all of them.
 */
package com.ixdanor.cookie.android.adapters

import android.view.LayoutInflater
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.bean.AppInfo
import com.ixdanor.cookie.android.databinding.AppByPassItemBinding

class AppByPassAdapter : ListAdapter<AppInfo, RecyclerView.ViewHolder>(AppByPassDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AppByPassItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppByPassViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as AppByPassViewHolder).bind(item)
    }

    class AppByPassViewHolder(private val binding: AppByPassItemBinding): RecyclerView.ViewHolder(binding.root){
        init {
            binding.clickListener = OnClickListener {
                // Runs the toggle's own click handling, so a tap on the row and a tap on the
                // toggle go through the same path.
                binding.appToggle.performClick()
            }
        }

        fun bind(item: AppInfo){
            binding.info = item
            // Applies the new item at once instead of on the next frame, so a recycled row never
            // shows the previous item's values.
            binding.executePendingBindings()
        }
    }
}

class AppByPassDiffCallback : DiffUtil.ItemCallback<AppInfo>() {
    override fun areItemsTheSame(oldItem: AppInfo, newItem: AppInfo) = oldItem.packageName == newItem.packageName

    /**
     * Uses AppInfo's equals, so a matched row is rebound only when that reports a difference.
     */
    override fun areContentsTheSame(oldItem: AppInfo, newItem: AppInfo) = oldItem == newItem
}
