/*
 * Keeps one ad facade that forwards load, show and native-view calls to one of two ad presenters,
 * picked on each call by whether the core service is connected. One presenter is built from the
 * profile's adUnitSetBeforeConnect and one from its adUnitSetAfterConnect. init waits on a latch
 * until an ad user profile has been fetched, which happens once the network reports connected.
 * Then, on the main thread, it builds both presenters and tells the listener. Until then the
 * presenters are null, so calls do nothing, return false or report failure. A shared flag, set
 * when a full-screen ad is shown and cleared when it closes, blocks a second full-screen show.
 */
package com.ixdanor.cookie.android.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.ixdanor.cookie.android.ads.constant.AdFormat
import com.ixdanor.cookie.android.ads.presenter.CookieAdPresenter
import com.ixdanor.cookie.android.ads.proxy.AdLoadListener
import com.ixdanor.cookie.android.ads.proxy.AdShowListener
import com.ixdanor.cookie.android.ads.proxy.ICookieAdPresenterProxy
import com.ixdanor.cookie.android.ads.proxy.RewardedAdShowListener
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.manager.NetworkManager
import com.ixdanor.cookie.android.report.AppReport
import com.ixdanor.cookie.android.utils.common.BuildUtils
import com.google.android.gms.ads.rewarded.RewardItem
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.userprofile.network.UserProfileRetrofit
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so the only instance comes from getInstance.
 */
class CookieAdPresenterWrapper private constructor(): ICookieAdPresenterProxy {

    /**
     * Chosen while the core service is not connected; it stays null until initAdPresenter finds an
     * ad config.
     */
    private var mAdPresenterDisconnected: ICookieAdPresenterProxy? = null
    /**
     * Chosen while the core service is connected; it stays null until initAdPresenter finds an ad
     * config.
     */
    private var mAdPresenterConnected : ICookieAdPresenterProxy? = null

    /**
     * The application context, not an activity, is passed to both presenters and to the profile
     * request.
     */
    private val context = MainApplication.instance.applicationContext
    private var userProfile: AdUserProfile? = null

    // Released once the ad user profile is available
    private lateinit var countDownLatch: CountDownLatch
    /**
     * True while a profile fetch is in flight, so a second connected event does not start a
     * duplicate request.
     */
    private var adUserProfileRequesting: Boolean = false

    /**
     * True from a full-screen ad's onAdShown until its onAdClosed; while true, showAdExceptNative
     * returns at once.
     */
    private var fullScreenAdShown: Boolean = false

    /**
     * Gets true each time a native ad finishes loading.
     */
    val nativeAdLoadLiveData = MutableLiveData<Boolean>()
    /**
     * Gets each fetched profile, posted from the background coroutine.
     */
    val adConfigLoadLiveData = MutableLiveData<AdUserProfile>()

    companion object{

        private var presenter: CookieAdPresenterWrapper? = null
        // Synchronized, so threads that race on the first call still get a single instance.
        @Synchronized
        fun getInstance(): CookieAdPresenterWrapper {
            if(presenter == null){
                presenter = CookieAdPresenterWrapper()
            }
            return presenter!!
        }
    }

    interface InitListener{
        fun onInitialized()
    }

    /**
     * init must run before the presenters exist; load and show calls made earlier go to null
     * presenters.
     */
    fun init(listener: InitListener?) {

       // A count of one means the first countDown releases the waiting coroutine; later countDowns
       // have no effect.
       countDownLatch = CountDownLatch(1)
       // The observer is never removed, so it runs on every connectivity change. If the device
       // starts offline, nothing happens until it reports connected.
       NetworkManager.getInstance(context).connectedAsLiveData.observeForever {
           if(it == true){
               if(userProfile != null){
                   countDownLatch.countDown()
               }else if(adUserProfileRequesting) {
                   // ignore
               }else{
                   // Reached only when connected, with no profile and no request in flight, for
                   // example after an earlier fetch failed.
                   getAdUserProfile()
               }
           }
       }
        // This coroutine holds a background thread in await until a fetch succeeds. If every fetch
        // fails, the presenters are never built.
        GlobalScope.launch {
            countDownLatch.await()
            // Presenter creation and the listener callback run on the main thread.
            withContext(Dispatchers.Main){
                initAdPresenter()
                listener?.onInitialized()
            }
        }
    }

    private fun getAdUserProfile(){
        adUserProfileRequesting = true
        // The start report is paired with one end report, sent from either the success or the
        // failure branch.
        AppReport.reportAdConfigRequestStart()
        val start = System.currentTimeMillis()
        GlobalScope.launch {
            try {
                // The network call runs inside the coroutine; any exception it throws goes to the
                // catch below and leaves userProfile unchanged.
                userProfile = UserProfileRetrofit(BuildUtils.isDebug()).getUserProfile(context, BuildUtils.cnl)
                // The in-flight flag is cleared on success and on failure, so the next connection
                // fetches again.
                adUserProfileRequesting = false
                // The latch is released even if the response is null; initAdPresenter then builds
                // nothing.
                countDownLatch.countDown()
                userProfile?.let { adConfigLoadLiveData.postValue(it) }
                // Result code 0 with success true; the duration is measured from start, so a 350
                // ms request reports 350.
                AppReport.reportAdConfigRequestEnd(0,"", true, userProfile,  System.currentTimeMillis() - start)
            } catch (e: Exception) {
                adUserProfileRequesting = false
                // Code -1, using the exception message, or toString when the message is null. The
                // latch stays closed, so init keeps waiting for a later fetch.
                AppReport.reportAdConfigRequestEnd(-1,e.message?:e.toString(), false, null,System.currentTimeMillis() - start)
            }
        }
    }

    /**
     * A loaded native ad is announced through nativeAdLoadLiveData, which the connected-info
     * dialog observes.
     */
    override fun loadNativeAd(listener: AdLoadListener?, from: String) {
        // The presenter is picked again on every call, so loading follows the current connection
        // state.
        val adPresenter = if (CoreServiceManager.isCoreServiceConnected()) mAdPresenterConnected else mAdPresenterDisconnected
        adPresenter?.loadNativeAd(object : AdLoadListener {
            override fun onAdLoaded() {
                nativeAdLoadLiveData.postValue(true)
                listener?.onAdLoaded()
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener?.onFailure(errorCode, message)
            }
        }, from)
    }

    /**
     * Each presenter is created only if still null, so calling this again keeps the existing ones.
     * It does nothing while the profile or its adConfig is null.
     */
    internal fun initAdPresenter(){

        userProfile?.adConfig?.run {
            if(mAdPresenterDisconnected == null) {
                mAdPresenterDisconnected = CookieAdPresenter(adUnitSetBeforeConnect, context)
            }
            if(mAdPresenterConnected == null){
                mAdPresenterConnected = CookieAdPresenter(adUnitSetAfterConnect, context)
            }
        }
    }

    override fun loadAdExceptNative(type: AdFormat, listener: AdLoadListener?, from: String){
        loadAdInternal(type, object :AdLoadListener{
            override fun onAdLoaded() {
                listener?.onAdLoaded()
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                listener?.onFailure(errorCode, errorMessage)
            }
        }, from)
    }

    internal fun loadAdInternal(type: AdFormat, listener: AdLoadListener?, from: String) {

        // When disconnected, the call fails with -4 before any load-start report, so no start/end
        // pair is logged.
        if(!CoreServiceManager.isCoreServiceConnected()){
            listener?.onFailure(-4, "vpn not connected")
            return
        }

        // Reported before the presenter check, so even a "no ad config" failure has a matching
        // start and end.
        AppReport.reportAdLoadStart(type, from)
        val start = System.currentTimeMillis()
        if(CoreServiceManager.isCoreServiceConnected()){
            // With no connected presenter the failure is reported and the listener hears of it.
            if(mAdPresenterConnected == null){
                AppReport.reportAdLoadEnd(type, -1,"no ad config", false, from, System.currentTimeMillis() - start)
                listener?.onFailure(-1, "no ad config")
            }else{
                mAdPresenterConnected?.loadAdExceptNative(type, listener, from)
            }
        }else{
            mAdPresenterDisconnected?.loadAdExceptNative(type, listener, from)
        }
    }

    /**
     * Returns false when the selected presenter has not been built yet.
     */
    override fun isNativeAdLoaded(): Boolean {
        return if(CoreServiceManager.isCoreServiceConnected()){
            mAdPresenterConnected?.isNativeAdLoaded()?:false
        }else{
            mAdPresenterDisconnected?.isNativeAdLoaded()?:false
        }
    }

    override fun isLoadedExceptNative(type: AdFormat): Boolean{
        return isLoadedInternal(type)
    }

    private fun isLoadedInternal(type: AdFormat): Boolean {

        return if(CoreServiceManager.isCoreServiceConnected()){
            mAdPresenterConnected?.isLoadedExceptNative(type)?:false
        }else{
            mAdPresenterDisconnected?.isLoadedExceptNative(type)?:false
        }
    }

    override fun showAdExceptNative(type: AdFormat, adPlacement: String, activity: Activity, listener: AdShowListener?){
        // An ignored show sends no callback, so the listener hears nothing.
        if(fullScreenAdShown){
            return
        }
        // Shows are dropped the same silent way while the app is in the background.
        if(!MainApplication.instance.appForeground){
            return
        }
        showAdInternal(type, adPlacement, activity, listener)
    }

    /**
     * Both branches wrap the listener the same way; only the presenter differs.
     */
    private fun showAdInternal(type: AdFormat, adPlacement: String, activity: Activity, listener: AdShowListener?) {

        if(CoreServiceManager.isCoreServiceConnected()){

            mAdPresenterConnected?.showAdExceptNative(type, adPlacement, activity, object: RewardedAdShowListener {
                override fun onAdShown() {
                    listener?.onAdShown()
                    // Sets the flag only after the listener is told, and only when the ad really
                    // appeared, not when showing failed.
                    fullScreenAdShow()
                }

                override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                    listener?.onAdFailToShow(errorCode, errorMessage)
                }

                override fun onAdClosed() {
                    // Clears the flag before the listener runs, so a show started from onAdClosed
                    // is not blocked.
                    fullScreenAdClosed()
                    listener?.onAdClosed()

                    // Closing an interstitial preloads the next one with no listener, except for
                    // the "full_disconnect" placement. If the connection dropped meanwhile,
                    // loadAdInternal fails with -4.
                    if(type == AdFormat.INTERSTITIAL && adPlacement != "full_disconnect"){
                        loadAdInternal(type, null, "ad closed")
                    }
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }

                // The reward is passed on only if the caller's listener implements
                // RewardedAdShowListener; otherwise it is dropped.
                override fun onRewarded(rewardItem: RewardItem) {
                    (listener as? RewardedAdShowListener)?.onRewarded(rewardItem)
                }
            })
        }else{

            mAdPresenterDisconnected?.showAdExceptNative(type, adPlacement, activity, object: RewardedAdShowListener {
                override fun onAdShown() {
                    listener?.onAdShown()
                    fullScreenAdShow()
                }

                override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                    listener?.onAdFailToShow(errorCode, errorMessage)
                }

                override fun onAdClosed() {
                    fullScreenAdClosed()
                    listener?.onAdClosed()

                    if(type == AdFormat.INTERSTITIAL && adPlacement != "full_disconnect"){
                        loadAdInternal(type, null, "ad closed")
                    }
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }

                override fun onRewarded(rewardItem: RewardItem) {
                    (listener as? RewardedAdShowListener)?.onRewarded(rewardItem)
                }
            })
        }

    }

    override fun getNativeAdMediumView(placementId: String, parent: ViewGroup, listener: AdShowListener?): View? {

        val nativeShowListener = object :AdShowListener{
            override fun onAdShown() {
                listener?.onAdShown()
            }

            override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                listener?.onAdFailToShow(errorCode, errorMessage)
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }

            override fun onAdClicked() {
                // A click marks the current native ad as shown and starts loading a fresh one
                // before the caller is told.
                markNativeAdShown()
                loadNativeAd(null, "ad clicked")
                listener?.onAdClicked()
            }

        }
        return if(CoreServiceManager.isCoreServiceConnected()){
            // When connected with no presenter, the failure is reported with code 1 and null is
            // returned. When disconnected with no presenter, null is returned with no report.
            if(mAdPresenterConnected == null){
                AppReport.reportNativeAdFailShow(1, "no ad config")
                null
            }else{
                mAdPresenterConnected?.getNativeAdMediumView(placementId,parent, nativeShowListener)
            }
        }else{
            mAdPresenterDisconnected?.getNativeAdMediumView(placementId,parent, nativeShowListener)
        }
    }

    /**
     * Goes to whichever presenter matches the connection state now, which may differ from the one
     * that supplied the view.
     */
    override fun markNativeAdShown(){
        if(CoreServiceManager.isCoreServiceConnected()){
            mAdPresenterConnected?.markNativeAdShown()
        }else{
            mAdPresenterDisconnected?.markNativeAdShown()
        }
    }

    /**
     * Routed by connection state like the other calls; it does nothing when that presenter is
     * null.
     */
    override fun logToShow(type: AdFormat, adPlacement: String) {
        if(CoreServiceManager.isCoreServiceConnected()){
            mAdPresenterConnected?.logToShow(type, adPlacement)
        }else{
            mAdPresenterDisconnected?.logToShow(type, adPlacement)
        }
    }

    internal fun fullScreenAdShow(){
        fullScreenAdShown = true
    }

    internal fun fullScreenAdClosed(){
        fullScreenAdShown = false
    }
}
