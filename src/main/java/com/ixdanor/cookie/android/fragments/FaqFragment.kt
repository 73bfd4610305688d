/*
 * Shows the FAQ entries supplied by FaqViewModel in a RecyclerView below an app bar with a back
 * icon, using FAQ colours for the bars. onCreateView binds the layout and app bar, subscribes the
 * adapter and then styles the bars. Each resume sets the host activity's showSplashBackToMain
 * flag.
 */
package com.ixdanor.cookie.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.adapters.FaqAdapter
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.databinding.FragmentFaqBinding
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.viewmodels.AppBarViewModel
import com.ixdanor.cookie.android.viewmodels.FaqViewModel

class FaqFragment : BaseFragment() {

    private val faqViewModel: FaqViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()
    private lateinit var binding: FragmentFaqBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq, container, false)
        binding.appBar.setViewModel(appBarViewModel)
        // The view lifecycle owner lets the bound app bar follow the LiveData posted in
        // updateAppBar, and it stops those updates when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        val adapter = FaqAdapter()
        binding.recycler.adapter = adapter
        subscribeUi(adapter)
        updateContent()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mainActivity.showSplashBackToMain = true
    }

    private fun updateContent() {

        updateStatusBar()

        updateAppBar()

        binding.appBar.iconStart.setOnClickListener {
            val controller = findNavController()
            val currentDestination = controller.currentDestination
            // Only pops while the FAQ screen is current, so a repeated tap after leaving does
            // nothing.
            if (currentDestination != null && currentDestination.id == R.id.faq_fragment) {
                controller.navigateUp()
            }
        }

    }

    private fun updateAppBar() {
        // The values are posted and applied on a later main-thread pass, after onCreateView has
        // returned the root.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarBackground.postValue(R.color.faq_common_color)
        appBarViewModel.appBarTitle.postValue(
            resources.getString(R.string.slide_menu_item_faq)
        )
        appBarViewModel.appBarTitleColor.postValue(R.color.faq_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarShowTitleImage.postValue(false)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(
            activity,
            R.color.faq_status_bar_color
        )
    }

    private fun subscribeUi(adapter: FaqAdapter) {
        // getFaqInfos runs once per view creation, and the observer is dropped along with that
        // view.
        faqViewModel.getFaqInfos().observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
}
