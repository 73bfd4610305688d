/*
 * Runs the main connection screen. It binds the layout to three view models and watches
 * CookieConnectionManager state to recolor the screen, and a connected state opens a chain of
 * dialogs. Button taps go to connect, disconnect, add-time and server-list actions. Connecting
 * runs through btnConnectClickListener, which checks the busy and network state and then suspends
 * in requestVpnPermission until the system consent result arrives before calling
 * CoreServiceManager.connect. Each dialog is added to childFragmentManager with
 * commitAllowingStateLoss, and ad placements are logged with logToShow before showAdExceptNative.
 */
package com.ixdanor.cookie.android.fragments

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.adapters.SlideMenuAdapter
import com.ixdanor.cookie.android.adapters.bindConnectState
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.ads.proxy.AdShowListener
import com.ixdanor.cookie.android.ads.proxy.RewardedAdShowListener
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.base.BaseFragment
import com.ixdanor.cookie.android.databinding.MainFragmentBinding
import com.ixdanor.cookie.android.dialog.AddTimeDialogNew
import com.ixdanor.cookie.android.dialog.CongratulationsDialog
import com.ixdanor.cookie.android.dialog.ConnectedInfoDialog
import com.ixdanor.cookie.android.dialog.DisconnectDialog
import com.ixdanor.cookie.android.dialog.NotSupportDialog
import com.ixdanor.cookie.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.cookie.android.helper.UpTimeHelper
import com.ixdanor.cookie.android.manager.CookieConnectionManager
import com.ixdanor.cookie.android.manager.CookieConnectionState
import com.ixdanor.cookie.android.manager.CoreSDKResponseManager
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.MMKVManager
import com.ixdanor.cookie.android.report.AppReport
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.utils.common.LogUtils
import com.ixdanor.cookie.android.utils.common.ToastUtils
import com.ixdanor.cookie.android.view.MainOperateButton
import com.ixdanor.cookie.android.viewmodels.AppBarViewModel
import com.ixdanor.cookie.android.viewmodels.MainViewModel
import com.ixdanor.cookie.android.viewmodels.SlideMenuViewModel
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.google.android.gms.ads.rewarded.RewardItem
import com.sdk.ssmod.IMSDK
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope so the plain launch calls in click handlers run in this fragment's
 * scope.
 */
class MainFragment : BaseFragment(), CoroutineScope {
    /**
     * Borrows the fragment's lifecycleScope context, so launched connect coroutines are cancelled
     * when the fragment itself is destroyed, not merely its view.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    /**
     * Assigned in onCreateView; every method that touches views assumes onCreateView has already
     * run.
     */
    private lateinit var binding : MainFragmentBinding

    private val mainViewModel: MainViewModel by viewModels()
    private val slideViewModel: SlideMenuViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()
    /**
     * Last raw state code delivered by the connection state observer.
     */
    private var mConnectState : Int? = null

    /**
     * Set in onViewCreated; btnConnectClickListener checks it before writing to
     * binding.cookieOperate, because that method is public and may be called without a view.
     */
    private var viewCreated = false
    /**
     * Taps counted inside the current 3000 ms window of the slide menu icon.
     */
    private var clickNum = 0
    /**
     * Elapsed-realtime start of that tap window, in milliseconds.
     */
    private var lastTime: Long = 0

    /**
     * The flag is persisted in MMKV; a missing or null value is read as false.
     */
    private fun isGeoRestricted(): Boolean {
        return MMKVManager.getInstance(requireContext()).decode(false, KEY_IS_GEO_RESTRICTED) ?: false
    }

    private fun setGeoRestricted(isGeoRestricted : Boolean) {
        MMKVManager.getInstance(requireContext()).encode(false, KEY_IS_GEO_RESTRICTED, isGeoRestricted)
    }

    /**
     * Returns the connect toggle to its off look, with no thumb text and state code 0; used when
     * the user refuses VPN consent.
     */
    private fun operateReset() {
        binding.cookieOperate.run {
            currentState = false
            thumbText = null
            connectState = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before the view models are attached and before initSlideMenuWidth
        // reads drawerNav.
        binding = DataBindingUtil.inflate(inflater, R.layout.main_fragment, container, false)
        binding.viewModel = mainViewModel
        binding.appBar.viewModel = appBarViewModel
        // Ties LiveData-driven bindings to the view lifecycle, so they stop updating when the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        initSlideMenuWidth()
        // Each emission recolors the screen. A state of 4 counts as connected and also opens the
        // connected info dialog, whose dismissal can lead on to the rewarded time offer.
        CookieConnectionManager.getInstance().stateLiveData.observe(viewLifecycleOwner) {
            val isConnected = it.state == 4
            mConnectState = it.state
            updateContentUI(isConnected)
            if (isConnected) {
                showConnectedInfoDialog()
            }
        }
        return binding.root
    }

    /**
     * Shows the rewarded offer only when a rewarded ad is already loaded, so the offer never
     * appears without an ad to play.
     */
    private fun checkAndShowRewardedDialog() {
        val instance = CookieAdPresenterWrapper.getInstance()
        if (!instance.isLoadedExceptNative(AdFormat.REWARDED)) {
            return
        }
        // A successful reward adds up time and toasts. Failure, show, close and click events are
        // ignored here.
        val adCallBack = object : RewardedAdShowListener {
            override fun onRewarded(rewardItem: RewardItem) {
                // With UP_TIME_REWARDED_MINUTES at 100, this is a Duration of 6000 seconds passed
                // to UpTimeHelper.
                val upTime = Duration.ofMinutes(UP_TIME_REWARDED_MINUTES)
                UpTimeHelper.addUpTime(upTime)
                val toastText = getString(R.string.rewarded_time_succeed)
                ToastUtils.showToast(toastText, requireContext(), Toast.LENGTH_LONG)
            }

            override fun onAdFailToShow(code: Int, errorMessage: String) {

            }

            override fun onAdShown() {
            }

            override fun onAdClosed() {
            }

            override fun onAdClicked() {
            }
        }
        val rewardedDialog = RewardedConnectionTimeDialog()
        rewardedDialog.setOnBtnClickListener(object : RewardedConnectionTimeDialog.OnBtnClickListener {
            override fun negativeBtnClick(dialog: RewardedConnectionTimeDialog) {
            }

            // The positive button and the countdown's end log and show the same placement, so
            // either path plays the same ad.
            override fun positiveBtnClick(dialog: RewardedConnectionTimeDialog) {
                instance.logToShow(AdFormat.REWARDED, "rewarded_i_full_1_add")
                instance.showAdExceptNative(AdFormat.REWARDED, "rewarded_i_full_1_add", rewardedDialog.requireActivity(), adCallBack)
            }
        })
        rewardedDialog.setTimeCountdownListener(object : RewardedConnectionTimeDialog.OnTimeCountDownListener {
            override fun onFinish() {
                instance.logToShow(AdFormat.REWARDED, "rewarded_i_full_1_add")
                // The countdown can end after the dialog is detached. This check keeps
                // requireActivity from throwing in that case.
                if (rewardedDialog.activity != null) {
                    instance.showAdExceptNative(AdFormat.REWARDED, "rewarded_i_full_1_add", rewardedDialog.requireActivity(), adCallBack)
                }
            }
        })
        // Added without a tag, so this dialog cannot be found by tag later.
        childFragmentManager.beginTransaction().add(rewardedDialog, null).commitAllowingStateLoss()
    }

    /**
     * A drawer restored as open is closed, so the recreated screen starts with the menu hidden.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (binding.drawer.isOpen) {
            binding.drawer.close()
        }
    }

    /**
     * All values are posted to LiveData, so the bindings apply them on the main thread after this
     * call returns. The status bar color is set directly, and the same color id is reused as the
     * app bar background.
     */
    private fun updateContentUI(isConnected: Boolean) {
        mainViewModel.backgroundColor.postValue(if (isConnected) R.color.main_connect_background else R.color.main_disconnect_background)
        appBarViewModel.appBarIcon.postValue(if (isConnected) R.mipmap.ic_slide_connected else R.mipmap.ic_slide)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.app_name))
        // When disconnected the status bar and app bar fall back to transparent, so the screen
        // background shows through.
        val statusBarColorId = if (isConnected) R.color.main_color_positive else android.R.color.transparent
        AppUtils.setStatusBarColor(requireActivity(), statusBarColorId)

        val actionBarTitleTextColor = if (isConnected) R.color.actionbar_title_text_color_positive else R.color.white
        appBarViewModel.appBarBackground.postValue(statusBarColorId)
        appBarViewModel.appBarTitleColor.postValue(actionBarTitleTextColor)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.cookie_action_bar_title_text_size))
        appBarViewModel.appBarShowTitleImage.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marked before initView so any connect click from here on may update the toggle.
        viewCreated = true
        initView()
        initSlide()
        checkToShowNotSupportDialog()
        // Paints the screen once from the SDK's current VPN state, before the connection observer
        // delivers anything.
        updateContentUI(IMSDK.vpnState.value == IMSDK.VpnState.Connected)
    }

    /**
     * Starts loading a native ad tagged "connected dialog" before the dialog opens, then adds the
     * dialog. Any exception is recorded instead of crashing the screen.
     */
    private fun showConnectedInfoDialog() {
        try {
            CookieAdPresenterWrapper.getInstance().loadNativeAd(null, "connected dialog")
            val connectedInfoDialog = ConnectedInfoDialog()
            connectedInfoDialog.setOnDismissListener(object : ConnectedInfoDialog.OnDismissListener {
                override fun onDismiss() {
                    // Dismissing the connected info leads straight into the rewarded offer check.
                    checkAndShowRewardedDialog()
                }
            })
            childFragmentManager
                .beginTransaction()
                .add(connectedInfoDialog, "ConnectedInfoDialog")
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils.recordException(e)
        }
    }

    /**
     * Runs three independent checks. Each failing check adds its own not-supported dialog, so
     * several may be stacked.
     */
    private fun checkToShowNotSupportDialog() {
        if (!IMSDK.isVpnAvailable()) {
            showLegalNotSupportDialog()
        }
        if (!MainApplication.instance.isNativeLibCompatible) {
            showAbiIncompatibleDialog()
        }
        // The geo flag is persisted, so once it is set, later launches show the dialog without
        // waiting for the SDK. The observer follows the view, so each view shows it once.
        if (isGeoRestricted()) {
            showLegalNotSupportDialog()
        } else {
            // Registered only while the persisted flag is false. A true emission persists the flag
            // before showing the dialog.
            CoreSDKResponseManager.geoRestrictedLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    setGeoRestricted(true)
                    showLegalNotSupportDialog()
                }
            }
        }
    }

    /**
     * Legal variant of NotSupportDialog, added under its own tag so it stays separate from the
     * device variant.
     */
    private fun showLegalNotSupportDialog() {
        val dialog = NotSupportDialog(requireActivity()).also {
            it.title = resources.getString(R.string.device_not_support_legal_title)
            it.content = resources.getString(R.string.device_not_support_legal_content)
            it.buttonText = resources.getString(R.string.device_not_support_legal_btn_text)
        }
        childFragmentManager.beginTransaction().add(dialog, "dialog_not_support_for_legal").commitAllowingStateLoss()
    }

    /**
     * Device variant, used when the native library does not match the device.
     */
    private fun showAbiIncompatibleDialog() {
        val dialog = NotSupportDialog(requireActivity()).also {
            it.title = resources.getString(R.string.device_not_support_device_title)
            it.content = resources.getString(R.string.device_not_support_device_content)
            it.buttonText = resources.getString(R.string.device_not_support_device_btn_text)
        }
        childFragmentManager.beginTransaction().add(dialog, "dialog_not_support_for_device").commitAllowingStateLoss()
    }

    /**
     * Attaches the menu adapter, then feeds it from the slide view model.
     */
    private fun initSlide() {
        val adapter = SlideMenuAdapter()
        binding.slideMenu.recycler.adapter = adapter
        subscribeUi(adapter)
        // 3 秒内连续点击图标超过 15 次打开调试日志
        binding.slideMenu.icon.setOnClickListener {
            // Worked example: the first tap after a gap of 3 s or more opens a window and sets the
            // count to 0. Taps within 3000 ms of that first tap raise it, so the 17th tap gives
            // 16, which is above 15 and turns debug logging on. The window is measured from its
            // first tap, not from the last one.
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastTime < 3000) {
                clickNum++;
                if (clickNum > 15) {
                    LogUtils.setDebug(true)
                }
            } else {
                lastTime = currentTime;
                clickNum = 0;
            }
        }
    }

    /**
     * Each emitted list replaces the adapter's contents through submitList.
     */
    private fun subscribeUi(adapter: SlideMenuAdapter) {
        slideViewModel.getSlideInfos().observe(viewLifecycleOwner) { infos ->
            adapter.submitList(infos)
        }
    }

    private fun initView() {
        binding.appBar.iconStart.setOnClickListener { slideIconClickListener(it) }

        binding.cookieTopIcon.apply {
            // Keyframes in degrees across 2500 ms: still, tilt to -15, back, tilt to 15, back,
            // still. REVERSE plays them backward on alternate runs, without end.
            ObjectAnimator.ofFloat(this, "rotation", 0f, 0f, -15f, 0f, 15f, 0f, 0f).apply {
                duration = 2500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
            }.start()
        }.setOnClickListener {
            addTimeBtnClick("full_add_time_more")
        }

        binding.popText.apply {
            // Same timing as the icon, but shifts sideways by 20 px each way instead of rotating.
            ObjectAnimator.ofFloat(this, "translationX", 0f, 0f, -20f, 0f, 20f, 0f, 0f).apply {
                duration = 2500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
            }.start()
        }.setOnClickListener {
            addTimeBtnClick("full_add_time_more")
        }

        binding.cookieTopNegative.apply {
            // API levels above 23 play the animated PNG asset. Older devices load the mipmap
            // through Glide instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                setImageDrawable(APNGDrawable(AssetStreamLoader(context, "sleep.png")))
            } else {
                Glide.with(this).load(R.mipmap.ic_sleep).into(this)
            }
        }

        // Blocks the server list while a connection is pending or settling; jumpToServerList then
        // applies its own CoreServiceManager check.
        binding.cookieServerParent.setOnClickListener {
            if (CookieConnectionManager.getInstance().isWaitingForConnecting || CookieConnectionManager.getInstance().isProgressingAfterConnected) {
                context?.let { ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it) }
                return@setOnClickListener
            }
            jumpToServerList()
        }

        // The card skips the busy check and relies only on the check inside jumpToServerList.
        binding.cookieServerCard.setOnClickListener {
            jumpToServerList()
        }

        binding.cookieTopIconNegativeDecorate.setOnClickListener {
            // These three targets compare the shown status text with the unconnected string, so
            // they start a connection only while that text is displayed.
            if (binding.cookieState.text == this.resources.getString(R.string.unconnected)) {
                btnConnectClickListener("anim_card")
            }
        }

        binding.cookieTopNegative.setOnClickListener {
            if (binding.cookieState.text == this.resources.getString(R.string.unconnected)) {
                btnConnectClickListener("anim_card")
            }
        }

        binding.cookieState.setOnClickListener {
            if (binding.cookieState.text == this.resources.getString(R.string.unconnected)) {
                btnConnectClickListener("anim_card")
            }
        }

        // Connects directly after VPN consent, without the busy and network checks that
        // btnConnectClickListener applies.
        binding.cookieFixCard.setOnClickListener {
            AppReport.reportClickConnect("page_main_fix_click")
            launch {
                if (requestVpnPermission()) {
                    AppReport.reportConnectionStart("page_main_fix_click")
                    CoreServiceManager.connect(null)
                }
            }
        }

        binding.cookieAddTime.setOnClickListener {
            addTimeBtnClick("full_add_time_1", "main_button")
        }

        // The toggle flips before this runs. Selected starts a connect tagged "main_button";
        // deselected only opens the disconnect confirmation.
        binding.cookieOperate.listener = object : MainOperateButton.OnToggleButtonStateChangeListener {
            override fun onStateChanged(isSelected: Boolean) {
                if (isSelected) {
                    btnConnectClickListener("main_button")
                } else {
                    AppReport.reportClickDisconnect()
                    btnDisConnectClickListener(binding.cookieOperate)
                }
            }
        }
    }

    /**
     * Navigates only while main_fragment is the current destination. Repeated taps then cannot try
     * the action from the server list, where Navigation would throw.
     */
    private fun jumpToServerList() {
        if (CoreServiceManager.enableToServerList()) {
            val directions = MainFragmentDirections.actionMainFragmentToServerListFragment()
            val controller = findNavController()
            if (controller.currentDestination?.id == R.id.main_fragment) {
                controller.navigate(directions)
            }
        } else {
            ToastUtils.showToast(resources.getString(R.string.toast_for_connecting_to_server_list), requireContext())
        }
    }

    /**
     * from defaults to "main_pop", and the dialog receives true only for that value. The
     * interstitial starts loading when the dialog opens, so it has time to be ready by the time
     * time is added.
     */
    fun addTimeBtnClick(adPlacement: String, from: String = "main_pop") {
        AppReport.reportClickAddTime(from)
        val addTimeDialog = AddTimeDialogNew(from == "main_pop")
        val cookieAdPresenterWrapper = CookieAdPresenterWrapper.getInstance()
        cookieAdPresenterWrapper.loadAdExceptNative(AdFormat.INTERSTITIAL, null, "add time")
        addTimeDialog.addTimeSuccess = object : AddTimeDialogNew.IAddTimeSuccess {
            // Worked example: minute 30 adds a 30-minute Duration. Time is added even if the
            // fragment has lost its activity; only the congratulations dialog and the ad are
            // skipped then.
            override fun addTimeSuccess(dialog: AddTimeDialogNew, minute: Int) {
                val upTime = Duration.ofMinutes(minute.toLong())
                UpTimeHelper.addUpTime(upTime)
                if (activity == null) {
                    return
                }
                showCongratulationsDialog(minute)
                cookieAdPresenterWrapper.logToShow(AdFormat.INTERSTITIAL, adPlacement)
                cookieAdPresenterWrapper.showAdExceptNative(AdFormat.INTERSTITIAL, adPlacement, requireActivity())
            }
        }
        childFragmentManager.beginTransaction().add(addTimeDialog, "add_time_new").commitAllowingStateLoss()
    }

    /**
     * The minute count is formatted into the congratulations string; nothing is shown without an
     * activity.
     */
    private fun showCongratulationsDialog(minute: Int) {
        val congratulationsDialog = CongratulationsDialog()
        activity?.let {
            val text = it.getString(R.string.dialog_congratulations_content, minute)
            congratulationsDialog.contentText = text
            childFragmentManager.beginTransaction().add(congratulationsDialog, "congratulations").commitAllowingStateLoss()
        }
    }

    /**
     * Only opens the confirmation dialog; the actual disconnect happens from its positive button.
     */
    private fun btnDisConnectClickListener(view: View) {
        showDisconnectDialog()
    }

    /**
     * 显示确认断开dialog
     */
    private fun showDisconnectDialog() {
        val disconnectDialog = DisconnectDialog()
        disconnectDialog.setDialogNegativeClickListener(object : DisconnectDialog.OnNegativeBtnClickListener {
            // Cancelling puts the toggle back to selected with state 4, undoing the flip that
            // opened this dialog.
            override fun negativeBtnClick(dialog: DisconnectDialog) {
                AppReport.reportDisconnectDialogCancel()
                dialog.dismissAllowingStateLoss()
                binding.cookieOperate.run {
                    currentState = true
                    connectState = 4
                }
            }
        })
        disconnectDialog.setDialogPositiveClickListener(object : DisconnectDialog.OnPositiveBtnClickListener {
            // When an interstitial is loaded, the disconnect waits until the ad is closed.
            // Otherwise it disconnects at once.
            override fun positiveBtnClick(dialog: DisconnectDialog) {
                AppReport.reportDisconnectDialogOk()
                dialog.dismissAllowingStateLoss()
                val cookieAdPresenterWrapper = CookieAdPresenterWrapper.getInstance()
                val placement = "full_disconnect"
                cookieAdPresenterWrapper.logToShow(AdFormat.INTERSTITIAL, placement)
                if (cookieAdPresenterWrapper.isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                    cookieAdPresenterWrapper.showAdExceptNative(
                            AdFormat.INTERSTITIAL,
                            placement,
                            requireActivity(),
                            object : AdShowListener {
                                override fun onAdClosed() {
                                    CoreServiceManager.disconnect()
                                }

                                override fun onAdFailToShow(code: Int, errorMessage: String) {}

                                override fun onAdShown() {}

                                override fun onAdClicked() {}

                            }
                    )
                } else {
                    CoreServiceManager.disconnect()
                }
            }
        })
        AppReport.reportDisconnectDialogShow()
        childFragmentManager
                .beginTransaction()
                .add(disconnectDialog, "dialog_disconnect")
                .commitAllowingStateLoss()
    }

    /**
     * 处理侧滑菜单图标点击.
     */
    private fun slideIconClickListener(v: View) {
        // Opens the drawer only when it is closed; a tap on an open drawer does nothing here.
        if (!binding.drawer.isOpen) {
            binding.drawer.open()
        }
    }

    /**
     * Order of checks: a pending connection only toasts. No network toasts and sets the toggle to
     * state 5. Otherwise the toggle is set to state 1 and a coroutine reports the click, waits for
     * VPN consent, and connects only if consent was given.
     */
    fun btnConnectClickListener(source: String) {
        if (CookieConnectionManager.getInstance().isWaitingForConnecting || CookieConnectionManager.getInstance().isProgressingAfterConnected) {
            context?.let { ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it) }
        } else {
            if (!isNetworkAvailable(MainApplication.instance)) {
                context?.let { ToastUtils.showToast(it.getString(R.string.make_sure_your_network), it) }
                if (viewCreated) {
                    bindConnectState(binding.cookieOperate, CookieConnectionState(5, 0))
                }
                return
            }
            if (viewCreated) {
                bindConnectState(binding.cookieOperate, CookieConnectionState(1, 0))
            }
            launch {
                AppReport.reportClickConnect(source)
                if (requestVpnPermission()) {
                    AppReport.reportConnectionStart(source)
                    CoreServiceManager.connect(null)
                }
            }
        }
    }

    /**
     * No active network reads as unavailable; otherwise the answer is that network's connected
     * flag.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Holds the single pending consent continuation. It clears itself before resuming, so a later
     * result cannot resume it again.
     */
    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Installs the callback before launching, because the launcher can deliver its result during
     * the launch call when consent already exists.
     */
    suspend fun requestVpnPermission(): Boolean = suspendCoroutine {
        requestVpnPermissionCallback = { result ->
            requestVpnPermissionCallback = null
            it.resume(result)
        }
        requestVpnPermissionContract.launch(Unit)
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires before the fragment reaches the started
     * state. Refusal both resumes the waiting coroutine with false and resets the toggle.
     */
    private val requestVpnPermissionContract = registerForActivityResult(RequestVpnPermissionContract()) {
        requestVpnPermissionCallback?.invoke(it)
        if (!it) {
            LogUtils.d("MainFragment", "user rejects vpn permission")
            operateReset()
        }
    }

    /**
     * VpnService.prepare returns null once consent exists, and an Intent for the system dialog
     * otherwise.
     */
    private class RequestVpnPermissionContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return VpnService.prepare(context)
        }

        /**
         * Only RESULT_OK counts as granted, so backing out of the system dialog yields false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }

        /**
         * Already-granted consent is answered at once with true, so createIntent runs only when
         * prepare returns an Intent.
         */
        override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? {
            return if (VpnService.prepare(context) == null) {
                SynchronousResult(true);
            } else {
                null
            }
        }
    }

    /**
     * Sizes the drawer panel to two thirds of the full display width using integer math; for
     * example, 1080 px gives 2160 / 3 = 720 px.
     */
    private fun initSlideMenuWidth() {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val menuWidth: Int = screenWidth * 2 / 3
        val params = binding.drawerNav.layoutParams
        params.width = menuWidth
        binding.drawerNav.layoutParams = params
    }

    /**
     * Returning true consumes the back press. An open drawer is closed first, before the
     * connecting check is reached.
     */
    override fun onBackPressed(): Boolean {
        if (binding.drawer.isOpen) {
            binding.drawer.close()
            return true
        }

        // 连接过程中拦截返回键并提示
        if (CoreServiceManager.isConnecting() || CookieConnectionManager.getInstance().isWaitingForConnecting || CookieConnectionManager.getInstance().isProgressingAfterConnected) {
            ToastUtils.showToast(resources.getString(R.string.press_back_tip_when_connecting), requireContext())
            return true
        }
        return false
    }

    companion object {
        /**
         * MMKV key holding the persisted geo restriction flag.
         */
        private const val KEY_IS_GEO_RESTRICTED = "key_is_geo_restricted"
        /**
         * Minutes granted for each completed rewarded ad.
         */
        private const val UP_TIME_REWARDED_MINUTES = 100L
    }
}
