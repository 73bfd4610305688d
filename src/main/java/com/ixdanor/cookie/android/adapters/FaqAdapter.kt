/*
 * Lists FaqInfo entries. A tap flips the row's showAnswer, marks it clicked and rebinds that
 * position, and the rebind runs the "dynamic" binding adapter so the arrow, icon and question
 * animate. The holder changes the bound FaqInfo object in place and calls notifyItemChanged
 * itself; no new list is submitted.
 */
package com.ixdanor.cookie.android.adapters

import android.view.LayoutInflater
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.bean.FaqInfo
import com.ixdanor.cookie.android.databinding.FaqListItemBinding
import kotlin.properties.Delegates

class FaqAdapter :
    ListAdapter<FaqInfo, RecyclerView.ViewHolder>(FaqDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FaqListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FaqViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as FaqViewHolder).bind(item, position)
    }

    class FaqViewHolder(private val binding: FaqListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Loaded on first access. fillAfter keeps the view at the animation's end position once
         * the animation finishes.
         */
        private val translate : Animation by lazy {
            AnimationUtils.loadAnimation(binding.root.context, R.anim.faq_question_end_translate).apply { fillAfter = true }
        }
        /**
         * Set on every bind; the notNull delegate throws if it is read before the first bind.
         */
        var location:Int by Delegates.notNull()

        init {
            binding.clickListener = OnClickListener {
                // The !! assumes bind has already given the binding its item, which is true once
                // the row is on screen.
                binding.info!!.showAnswer = !binding.info!!.showAnswer
                binding.info!!.clicked = true
                // bindingAdapter is null while the holder is detached from an adapter, and then
                // the tap changes the flags but nothing is redrawn.
                bindingAdapter?.notifyItemChanged(location)
            }
        }

        fun bind(item: FaqInfo, position: Int) {
            // Each animated view is tagged with the item id.
            binding.faqQuestion.tag = item.id
            binding.faqIcon.tag = item.id
            binding.faqDirector.tag = item.id
            binding.info = item
            binding.executePendingBindings()
            location = position
        }
    }
}

class FaqDiffCallback : DiffUtil.ItemCallback<FaqInfo>() {
    override fun areItemsTheSame(oldItem: FaqInfo, newItem: FaqInfo) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FaqInfo, newItem: FaqInfo) = oldItem == newItem
}
