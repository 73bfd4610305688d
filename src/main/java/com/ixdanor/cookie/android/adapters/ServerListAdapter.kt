/*
 * Displays ServerInfo rows and reports the serverZone of a tapped row to an
 * IServerListItemCallback. The callback is copied into each holder when the holder is created. It
 * must therefore be set on the adapter before rows are created, and holders created earlier keep
 * the reference they were given.
 */
package com.ixdanor.cookie.android.adapters

import android.view.LayoutInflater
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.bean.ServerInfo
import com.ixdanor.cookie.android.databinding.ServerListItemBinding
import com.sdk.ssmod.api.http.beans.FetchResponse

class ServerListAdapter :
    ListAdapter<ServerInfo, RecyclerView.ViewHolder>(ServerListDiffCallback()) {
    var serverListCallBack:IServerListItemCallback? = null
    interface IServerListItemCallback{
        fun onItemClick(serverZone: FetchResponse.ServerZone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ServerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ServerListViewHolder(binding)
        // Holders read only their own copy, so assigning serverListCallBack later does not reach
        // holders that already exist.
        viewHolder.serverListCallBack = serverListCallBack
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ServerListViewHolder).bind(item)
    }

    class ServerListViewHolder(private val binding: ServerListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var serverListCallBack:IServerListItemCallback? = null
        init {
            binding.clickListener = OnClickListener {
                // A tap does nothing if the row has no info, its serverZone is null, or no
                // callback is set.
                binding.info?.serverZone?.apply {
                    serverListCallBack?.onItemClick(this)
                }
            }
        }
        fun bind(item: ServerInfo) {
            binding.info = item
            binding.executePendingBindings()
        }
    }
}

class ServerListDiffCallback : DiffUtil.ItemCallback<ServerInfo>() {
    /**
     * Rows are matched by id, and their contents are compared with ServerInfo's equals.
     */
    override fun areItemsTheSame(oldItem: ServerInfo, newItem: ServerInfo) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ServerInfo, newItem: ServerInfo) = oldItem == newItem
}
