/*
 * Shows this screen's app entries in a RecyclerView and hands the list back to
 * AppBypassSettingsManager when the screen stops. onCreateView inflates the data-bound layout,
 * ties the shared app bar to a fragment-scoped AppBarViewModel, feeds the adapter from the view
 * model's LiveData, and then styles the status bar and app bar. The back icon pops this screen
 * only while it is still the current navigation destination.
 */
package com.ixdanor.cookie.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.adapters.AppByPassAdapter
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.databinding.FragmentAppByPassBinding
import com.ixdanor.cookie.android.manager.AppBypassSettingsManager
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.viewmodels.AppBarViewModel
import com.ixdanor.cookie.android.viewmodels.AppByPassViewModel
import kotlinx.coroutines.launch

class AppByPassFragment : BaseFragment() {

    private val appByPassViewModel: AppByPassViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()
    private lateinit var binding: FragmentAppByPassBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_by_pass, container, false)
        binding.appBar.setViewModel(appBarViewModel)
        // Bound LiveData, including the app bar values posted in updateAppBar, only reaches the
        // layout once a lifecycle owner is set, and the view lifecycle stops those updates when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        val adapter = AppByPassAdapter()
        binding.recycler.adapter = adapter
        subscribeUi(adapter)
        updateContent()
        return binding.root

    }

    override fun onStop() {
        // lifecycleScope stays active after onStop until the fragment is destroyed, so the sync
        // can finish while the screen is stopped. It receives whatever the LiveData holds at that
        // moment, which is null if no list was ever set.
        lifecycleScope.launch {
            AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(appByPassViewModel.appInfoListAsLiveData.value)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        mainActivity.showSplashBackToMain = true
    }

    private fun subscribeUi(adapter: AppByPassAdapter) {
        // Observing with viewLifecycleOwner rather than the fragment keeps a recreated view from
        // stacking a second observer on the same LiveData.
        appByPassViewModel.appInfoListAsLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    private fun updateContent() {

        updateStatusBar()

        updateAppBar()

        binding.appBar.iconStart.setOnClickListener {
            val controller = findNavController()
            val currentDestination = controller.currentDestination
            // Without this check, a second tap arriving after navigation has already left this
            // screen would pop a further destination.
            if (currentDestination != null && currentDestination.id == R.id.app_bypass_fragment) {
                controller.navigateUp()
            }
        }

    }

    private fun updateAppBar() {
        // postValue delivers on the main thread later, so the bar changes after this returns, and
        // repeated posts before delivery keep only the last value.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarBackground.postValue(R.color.app_by_pass_common_color)
        appBarViewModel.appBarTitle.postValue(
            resources.getString(R.string.slide_menu_item_apps)
        )
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarShowTitleImage.postValue(false)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(
            activity,
            R.color.app_by_pass_status_bar_color
        )
    }
}
