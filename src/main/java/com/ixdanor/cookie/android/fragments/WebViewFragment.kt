/*
 * Shows either the privacy policy or the terms page in a WebView, chosen by the "type" navigation
 * argument, and sets up the shared app bar through an AppBarViewModel bound into the layout.
 * onCreateView inflates the data-binding layout and attaches the view model and lifecycle owner.
 * It then sets the status bar color and posts the icon, colors and title. onViewCreated configures
 * the WebView and loads the URL that matches the same type. Any other type loads an empty URL and
 * titles the bar with the app name.
 */
package com.ixdanor.cookie.android.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.databinding.FragmentWebViewBinding
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.viewmodels.AppBarViewModel

class WebViewFragment : BaseFragment() {

    private lateinit var binding: FragmentWebViewBinding
    private val args by navArgs<WebViewFragmentArgs>()
    private val appBarViewModel: AppBarViewModel by viewModels()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_web_view, container, false
        )

        binding.appBar.viewModel = appBarViewModel
        // Without a lifecycle owner, the binding would not observe the view model's LiveData, and
        // the values posted in updateAppBar would never reach the app bar.
        binding.lifecycleOwner = viewLifecycleOwner

        updateContent()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The host activity's showSplashBackToMain flag is set every time this screen returns to
        // the foreground.
        mainActivity.showSplashBackToMain = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            // Pages are always fetched instead of being served from the WebView cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // This mapping must stay in step with the title choice in updateAppBar. For example,
            // "terms" gives the terms URL and the slide_menu_item_terms title.
            loadUrl(when(args.type) {
                "privacy" -> "https://app.example/privacy-policy"
                "terms" -> "https://app.example/terms-of-service"
                else -> ""
            })
        }
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        binding.appBar.iconStart.setOnClickListener {
            findNavController().also { nav ->
                if (nav.currentDestination?.id == R.id.web_view_fragment) {
                    nav.navigateUp();
                }
            }
        }
    }

    private fun updateAppBar() {
        // postValue hands each value to the main thread later, so the bar updates after this
        // method returns.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarBackground.postValue(R.color.app_by_pass_common_color)
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)

        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarTitle.postValue(resources.getString(when (args.type) {
            "privacy" -> R.string.slide_menu_item_privacy
            "terms" -> R.string.slide_menu_item_terms
            else -> R.string.app_name
        }))

        appBarViewModel.appBarShowTitleImage.postValue(false)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(activity, R.color.app_by_pass_status_bar_color)
    }
}
