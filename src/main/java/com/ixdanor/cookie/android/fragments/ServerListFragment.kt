/*
 * Shows the server zones as a list, refreshes that list from the network on request, and connects
 * to a zone the user taps once VPN permission is granted. onCreateView wires the binding, adapter,
 * list observer and app bar. The refresh button starts refreshServer, and the list observer shows
 * the success toast once new data arrives. A tap checks the connection state, suspends in
 * requestVpnPermission until the permission result arrives, starts the connection and then
 * navigates back. Click handlers and callbacks share refreshClicked and
 * requestVpnPermissionCallback, so all of them must run on the main thread.
 */
package com.ixdanor.cookie.android.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.adapters.ServerListAdapter
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.bean.ServerInfo
import com.ixdanor.cookie.android.databinding.FragmentServerListBinding
import com.ixdanor.cookie.android.dialog.NotSupportDialog
import com.ixdanor.cookie.android.manager.CookieConnectionManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.ServerRegionManager
import com.ixdanor.cookie.android.report.AppReport
import com.ixdanor.cookie.android.utils.RegionUtils
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.ixdanor.cookie.android.utils.common.ToastUtils
import com.ixdanor.cookie.android.viewmodels.AppBarViewModel
import com.ixdanor.cookie.android.viewmodels.ServerListViewModel
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerListFragment : BaseFragment(), CoroutineScope {

    /**
     * Uses the fragment's lifecycleScope context, so coroutines started with launch here are
     * cancelled when the fragment's lifecycle is destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    /**
     * Assigned only at the end of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentServerListBinding

    private val serverListViewModel: ServerListViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bindingTemp = DataBindingUtil.inflate<FragmentServerListBinding>(
            inflater,
            R.layout.fragment_server_list,
            container,
            false
        )
            .also {
                it.appBar.viewModel = appBarViewModel
                // Needed so LiveData expressions in the layout, such as the app bar fields,
                // refresh as the view model changes.
                it.lifecycleOwner = viewLifecycleOwner
            }
        val serverListAdapter = ServerListAdapter()
            .also {
                it.serverListCallBack = serverListItemCallback
            }
        bindingTemp.recycler.adapter = serverListAdapter
        // Safe before binding is assigned because the observer touches only the adapter, while
        // updateContent below reads binding and so must come after the assignment.
        subscribeUi(serverListAdapter)
        binding = bindingTemp
        updateContent()
        return binding.root
    }

    private var requestStart = 0L

    /**
     * Set by the refresh button and cleared either after the success toast or on a failed fetch,
     * so only the first list emission after a user refresh shows that toast.
     */
    private var refreshClicked = false

    private fun subscribeUi(serverListAdapter: ServerListAdapter) {
        // Each emission rebuilds every row; a zone with a null id throws here. A row is marked
        // selected only when its id equals the current selected id, so a null selection marks no
        // row.
        serverListViewModel.serverZoneListAsLiveData.observe(viewLifecycleOwner, { serverZoneList ->
            // begin to transform data to UI logic
            val adapterDtoList = serverZoneList.map { serverZone ->
                ServerInfo(
                    serverZone.id!!,
                    RegionUtils.getRegionFlagImageResource(requireContext(), serverZone.country ?: ""),
                    RegionUtils.getRegionName(requireContext(), serverZone.country ?: ""),
                    RegionUtils.getRegionDesc(requireContext(), serverZone.city ?: ""),
                    RegionUtils.getSignalLevel(serverZone.signalStrength),
                    serverZone,
                    ServerRegionManager.serverZoneIdSelectedAsLiveData.value == serverZone.id
                )
            }
            serverListAdapter.submitList(adapterDtoList)
            if (refreshClicked) {
                ToastUtils.showToast(resources.getString(R.string.refresh_success), requireContext())
                refreshClicked = false
            }
        })
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        // The back icon leaves the screen only while this fragment is the current destination, so
        // a repeated or programmatic click after navigation does not pop a further screen.
        binding.appBar.iconStart.setOnClickListener {
            val navController = findNavController()
            navController.currentDestination?.run {
                if (id == R.id.server_list_fragment) {
                    navController.navigateUp()
                }
            }
        }
        binding.appBar.iconEnd.setOnClickListener {
            requestStart = System.currentTimeMillis()
            refreshClicked = true
            refreshServer()
        }
    }

    private fun refreshServer() {
        ToastUtils.showToast(resources.getString(R.string.refresh_start), requireContext())
        // The fetch runs on IO; all view and flag updates switch back to Main.
        launch(Dispatchers.IO) {
            // GeoRestrictedException must be caught before the general Exception, or the legal
            // dialog would never be shown.
            try {
                CoreSDKResponseManager.acquireFromNetwork("page_server")
            } catch (e: IServers.GeoRestrictedException) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    showLegalNotSupportDialog()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    ToastUtils.showToast(resources.getString(R.string.refresh_error), requireContext())
                }
            }
            // Runs after both success and failure, so the shared refreshing flag is always reset
            // to false.
            withContext(Dispatchers.Main) {
                CoreSDKResponseManager.fetchResponseRefreshingAsLiveData.postValue(false)
            }
        }
    }

    private fun updateAppBar() {
        // postValue applies these values asynchronously on the main thread, after this method
        // returns.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarIconEnd.postValue(R.mipmap.ic_refresh)
        appBarViewModel.appBarBackground.postValue(R.color.app_by_pass_common_color)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_server))
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarShowTitleImage.postValue(false)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(activity, R.color.app_by_pass_status_bar_color)
    }

    /**
     * The callback is stored before launching the contract so the result can find it. It clears
     * itself before resuming, so any later result cannot resume the same continuation a second
     * time.
     */
    private suspend fun requestVpnPermission() = suspendCoroutine<Boolean> { continuation ->
        requestVpnPermissionCallback = {
            requestVpnPermissionCallback = null
            continuation.resume(it)
        }
        requestVpnPermissionContract.launch(Unit)
    }

    // 用户点击服务器列表回调
    private val serverListItemCallback = object : ServerListAdapter.IServerListItemCallback {
        override fun onItemClick(serverZone: FetchResponse.ServerZone) {
            launch(Dispatchers.Main) {
                // Tapping a zone during a pending or just-finished connection only shows a toast.
                if (CookieConnectionManager.getInstance().isWaitingForConnecting
                    || CookieConnectionManager.getInstance().isProgressingAfterConnected
                ) {
                    context?.let {
                        ToastUtils.showToast(
                            it.getString(R.string.toast_for_connecting_to_server_list),
                            it
                        )
                    }
                    return@launch
                }
                AppReport.reportClickConnect("page_server_item_click")
                // Returns false when the user declines the system VPN dialog; in that case no
                // connection is started.
                if (!requestVpnPermission()) {
                    return@launch
                }
                AppReport.reportConnectionStart("page_server_item_click")
                CoreServiceManager.connect(serverZone)
                // Keeps onResume's true value from standing while leaving for the main screen
                // because of a connection.
                mainActivity.showSplashBackToMain = false
                // Reuses the back icon handler to navigate up after connecting.
                binding.appBar.iconStart.performClick()
            }
        }
    }

    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which registerForActivityResult requires.
     */
    private val requestVpnPermissionContract =
        registerForActivityResult(RequestVpnPermissionContract()) {
            requestVpnPermissionCallback?.invoke(it)
            if (!it) {
                LogUtils.d("ServerListFragment", "user rejects vpn permission")
            }
        }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the fragment's state has been
     * saved, at the cost of it not being restored.
     */
    internal fun showLegalNotSupportDialog() {
        val notSupportDialog = NotSupportDialog(requireActivity())
        notSupportDialog.title = resources.getString(R.string.device_not_support_legal_title)
        notSupportDialog.content = resources.getString(R.string.device_not_support_legal_content)
        notSupportDialog.buttonText = resources.getString(R.string.device_not_support_legal_btn_text)
        childFragmentManager.beginTransaction()
            .add(notSupportDialog, "dialog_not_support_for_legal")
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume; only a tap that has just started a connection sets it to false.
        mainActivity.showSplashBackToMain = true
    }

    /**
     * VpnService.prepare returns null once permission is already held. getSynchronousResult then
     * answers true without launching anything, so createIntent is reached only when prepare
     * returned a consent intent.
     */
    private class RequestVpnPermissionContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            VpnService.prepare(context)

        /**
         * Only RESULT_OK counts as granted; cancelling or any other code yields false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = when (resultCode) {
            Activity.RESULT_OK -> true
            else -> false
        }

        override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? =
            if (VpnService.prepare(context) == null) SynchronousResult(true)
            else null
    }
}
