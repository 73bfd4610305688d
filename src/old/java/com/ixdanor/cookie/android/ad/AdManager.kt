/*
 * Runs the app's ads: it starts the Combo mediation SDK, builds interstitial,
 * rewarded-interstitial and banner ad objects, and routes load, show and auto-load requests to
 * them by an integer type code (0 interstitial, 2 banner, 5 rewarded interstitial). Setup goes
 * through initComboSdk. All ad objects stay null until needInitObserver turns true, so load and
 * show calls do nothing before that. needInitObserver is set after SDK init succeeds and again
 * after the user profile arrives, and each time the ads are rebuilt with the ids known at that
 * moment. Network and VPN LiveData decide when interstitial and banner auto-loading runs, and
 * getInstance hands out one shared instance.
 */
package com.ixdanor.cookie.android.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.combomediation.sdk.Combo
import com.combomediation.sdk.InitCallback
import com.combomediation.sdk.InitConfiguration
import com.combomediation.sdk.utils.error.Error
import com.ixdanor.cookie.android.ad.adtype.AdBannerV2
import com.ixdanor.cookie.android.ad.adtype.AdInterstitialV2
import com.ixdanor.cookie.android.ad.adtype.AdRewardedInterstitial
import com.ixdanor.cookie.android.ad.callback.IAdCallBack
import com.ixdanor.cookie.android.ad.callback.IAdShowListener
import com.ixdanor.cookie.android.ad.callback.IRewardedAdListener
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.manager.NetworkManager
import com.ixdanor.cookie.android.user.UserManager
import com.ixdanor.cookie.android.utils.CoreStateUtils
import com.ixdanor.cookie.android.utils.common.BuildUtils
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.userprofile.network.UserProfileRetrofit
import com.sdk.ssmod.IMSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdManager {

    /**
     * Container the banner ad renders into; the caller adds it to a layout. initBannerAd only
     * builds a banner while this is non-null.
     */
    private var bannerView: ViewGroup? = null
    var adInterstitial: AdInterstitialV2? = null
        private set

    private var adRewardedInterstitial: AdRewardedInterstitial? = null

    var adBanner: AdBannerV2? = null

    /**
     * Starts false. Every true value makes the observer set up in initAds build all three ad
     * objects again, so the SDK callback and the profile fetch can each trigger one rebuild.
     */
    val needInitObserver = MutableLiveData(false)
    private var initAdObserver: Observer<Boolean>? = null

    /**
     * 控制开屏广告显示
     */
    @get:JvmName("showSplash")
    var showSplash = true

    /**
     * Set to "rewarded_i_full_1_add" when the connect-success interstitial closes while a rewarded
     * interstitial is ready.
     */
    val onCloseConnectSuccessAdAsLiveData = MutableLiveData<String>()

    /**
     * Supplies the release ids for interstitial, banner, native and rewarded ads once it has been
     * fetched.
     */
    private var userProfile: AdUserProfile? = null

    /**
     * The container is created before initAds registers its observer, because a rebuild only makes
     * a banner when bannerView is non-null.
     */
    fun initComboSdk(context: AppCompatActivity) {
        initNetworkObserver(context)
        initBannerView(context)
        initAds(context)
        initAdSdk(context)
        // A fetch is tried on each connected event, but getAdUserProfile returns early once a
        // profile has been stored.
        NetworkManager.getInstance(context).getConnectedAsLiveData().observe(context) {
            if (it == true) {
                getAdUserProfile(context)
            }
        }
        // This only has an effect when ad objects already exist from an earlier initialization of
        // this shared instance.
        if (CoreStateUtils.isVPNConnected() && !isLoaded(0)) {
            loadAd(0)
        }
    }

    /**
     * The request runs on GlobalScope off the main thread. The code switches back to Main before
     * setting needInitObserver, because LiveData.value must be set on the main thread. If the
     * request yields null, the next connected event tries again.
     */
    private fun getAdUserProfile(activity: AppCompatActivity) {
        if (userProfile != null) {
            return
        }
        GlobalScope.launch {
            val userProfileRequester = UserProfileRetrofit(BuildUtils.isDebug())
            val cnl = BuildUtils.getCnl()
            userProfile = userProfileRequester.getUserProfile(activity, cnl)
            withContext(Dispatchers.Main) {
                needInitObserver.value = true
            }
        }
    }

    /**
     * Interstitials are marked for preloading. On error needInitObserver is left unchanged, so the
     * ads are built only if the profile fetch later sets it to true.
     */
    private fun initAdSdk(activity: AppCompatActivity) {
        val initConfiguration = InitConfiguration.Builder()
            .appKey("cookie_key")
            .preloadAdTypes(Combo.AD_TYPE.INTERSTITIAL)
            .logEnable(true)
            .build()
        Combo.init(activity, initConfiguration, object : InitCallback {
            override fun onSuccess() {
                needInitObserver.value = true
            }

            override fun onError(result: Error) {
                // initialization errors are ignored
            }
        })
    }

    fun initContext(activity: AppCompatActivity) {

    }

    /**
     * The observer is tied to the activity's lifecycle. The ids are computed each time it fires,
     * so a rebuild after the profile arrives uses the profile ids instead of the placeholder ids.
     */
    private fun initAds(activity: AppCompatActivity) {
        initAdObserver = Observer { needInitAds ->
            if (needInitAds) {
                initInterstitialAd(activity, generateReleaseAdId(0))
                initRewardedInterstitialAd(activity, generateReleaseAdId(5))
                initBannerAd(activity, generateReleaseAdId(2))
            }
        }
        needInitObserver.observe(activity, initAdObserver!!)
    }

    /**
     * Full width, content height and centered, so banners of any width sit in the middle.
     */
    private fun initBannerView(activity: Activity) {
        bannerView = FrameLayout(activity)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        bannerView?.layoutParams = lp
    }

    /**
     * Only the container reference is dropped; adBanner is left as is.
     */
    fun recycle() {
        bannerView = null
    }

    private fun initInterstitialAd(activity: Activity, adId: String): AdManager {
        adInterstitial = AdInterstitialV2(activity, loadAdIdByType(0, adId))
        return this
    }

    private fun initRewardedInterstitialAd(activity: Activity, adId: String): AdManager {
        adRewardedInterstitial = AdRewardedInterstitial(activity, loadAdIdByType(5, adId))
        return this
    }

    /**
     * The old banner's views are removed first, so the new banner is the only child of the shared
     * container. If bannerView is null, adBanner keeps its previous value.
     */
    private fun initBannerAd(activity: Activity, adId: String,bannerName:String="banner_1"): AdManager {
        bannerView?.let {
            //update content
            it.removeAllViews()
            adBanner = AdBannerV2(activity, it, loadAdIdByType(2, adId),bannerName)
        }
        return this
    }

    /**
     * JvmOverloads lets Java call loadAd(type). Only the interstitial takes the callback, which
     * replaces any earlier one; passing null clears it. Unknown types are ignored.
     */
    @JvmOverloads
    fun loadAd(type: Int, back: IAdCallBack? = null) {
        when (type) {
            0 -> {
                adInterstitial?.setCallBack(back)
                adInterstitial?.loadAd()
            }
            5 -> {
                adRewardedInterstitial?.loadAd()
            }
            2 -> {
                adBanner?.loadAd()
            }
            else -> {
            }
        }
    }

    /**
     * Auto-loading is paused for placement "full_2" before the ad is logged and shown with no
     * listener. Type 2 is not handled here, and the method returns this for chaining.
     */
    fun show(type: Int, placement: String): AdManager {
        stopAdAutoLoadByPlacement(placement)
        logToShow(type, placement)
        when (type) {
            0 -> {
                adInterstitial?.show(placement, null)
            }
            5 -> {
                adRewardedInterstitial?.showAd(placement, null)
            }
            else -> {

            }
        }
        return this
    }

    /**
     * Unlike show, this does not pause auto-loading for any placement.
     */
    fun showRewardedInterstitialAd(placement: String, listener: IRewardedAdListener?) {
        logToShow(5, placement)
        adRewardedInterstitial?.showAd(placement, listener)
    }

    /**
     * Logs and shows under the given placement, passing the listener through; auto-loading is not
     * paused.
     */
    fun showInterstitialAd(placement: String, listener: IAdShowListener?) {
        logToShow(0,placement)
        adInterstitial?.show(placement,listener)
    }

    fun setAdIdChanged(changed: Boolean) {
        // no-op
    }

    /**
     * Shows the interstitial under "full_1". On close it publishes to
     * onCloseConnectSuccessAdAsLiveData only when isLoaded(5) is true, so observers hear of it
     * only when a rewarded interstitial could follow.
     */
    fun showConnectSuccessInterstitialAd() {
        logToShow(0, "full_1")
        val adShowListener = object :IAdShowListener{
            override fun onAdClosed() {
                if (!isLoaded(5)){
                    return
                }
                onCloseConnectSuccessAdAsLiveData.value = "rewarded_i_full_1_add"
            }
        }
        adInterstitial?.show("full_1", adShowListener)
    }

    /**
     * Only "full_2" pauses auto-loading, for both the interstitial and the banner.
     */
    private fun stopAdAutoLoadByPlacement(placement: String){
        when (placement) {
            "full_2" -> {
                comboAdStopToAutoLoad()
            }
            else -> {
            }
        }
    }

    private fun logToShow(type: Int, placement: String) {
        when (type) {
            0 -> {
                adInterstitial?.logToShow(placement)
            }
            5 -> {
                adRewardedInterstitial?.logToShow(placement)
            }
            else -> {

            }
        }
    }

    /**
     * Debug builds swap in a fixed id for each known type, and release builds pass adId through
     * unchanged. For example, type 0 in release returns the id that generateReleaseAdId(0)
     * produced. An unknown type returns the literal "not support type".
     */
    private fun loadAdIdByType(type: Int, adId: String): String {
        val isDebug = BuildUtils.isDebug()
        return when (type) {
            0 -> {
                if (isDebug) {
                    "24534e1901884e398f1253216226017e";
                } else {
                    adId
                }
            }
            2 -> {
                if (isDebug)
                    "b195f8dd8ded45fe847ad89ed1d016da"
                else
                    adId
            }
            5 -> {
                if (isDebug)
                    "ca-app-pub-3940256099942544/5354046379"
                else
                    adId
            }
            4 -> {
                if (isDebug)
                    "ca-app-pub-3940256099942544/3419835294"
                else
                    adId
            }
            3 -> {
                if (isDebug)
                    "11a17b188668469fb0412708c3d16813"
                else
                    adId
            }
            1 -> {
                if (isDebug) {
                    "920b6145fb1546cf8b5cf2ac34638bb7"
                } else {
                    adId
                }
            }
            else -> {
                "not support type"
            }
        }
    }

    /**
     * The new-user flag is read from the current user info value at call time; if none has been
     * posted yet it stays false. Types 0 and 2 fall back to placeholder constants until
     * userProfile is set, types 3 and 1 fall back to an empty string, and type 4 returns empty.
     * For example, type 5 for a new user yields the _NEW_USER constant.
     */
    fun generateReleaseAdId(type: Int): String {
        var isNewUser = false
        UserManager.getUserInfoAsLiveData().value?.let {
            isNewUser = it.isNew
        }
        return when (type) {
            0 -> {
                userProfile?.adUnit?.interstitialId ?: "INTERSTITIAL_AD_UNIT_ID"
            }

            2 -> {
                userProfile?.adUnit?.bannerId?:"BANNER_AD_UNIT_ID"
            }

            5 -> {
                if (isNewUser){
                    "REWARDED_INTERSTITIAL_AD_UNIT_ID_NEW_USER"
                } else {
                    "REWARDED_INTERSTITIAL_AD_UNIT_ID"
                }
            }
            4 -> {
                ""
            }
            3 -> {
                userProfile?.adUnit?.nativeId?:""
            }
            1 -> {
                userProfile?.adUnit?.rewardedId?:""
            }
            else -> {
                "not support type"
            }
        }
    }

    fun clearCallBacks() {
        adInterstitial?.setCallBack(null)
    }

    /**
     * Returns false when the matching ad object is null or the type is unknown. For example,
     * isLoaded(2) before any banner has been built is false.
     */
    fun isLoaded(type: Int): Boolean {
        var loaded = false
        when (type) {
            0 -> {
                loaded = adInterstitial?.isLoaded() == true
            }

            2 -> {
                loaded = adBanner?.isLoaded() == true
            }

            5 -> {
                loaded = adRewardedInterstitial?.isLoaded() == true
            }

            else -> {
            }
        }
        return loaded
    }

    /**
     * Returns null after recycle.
     */
    fun bannerView(): ViewGroup? {
        return bannerView
    }

    /**
     * Removing the init observer means later needInitObserver values no longer rebuild the ads.
     */
    fun destroyAll() {
        adBanner?.destroy()
        adInterstitial?.destroy()

        initAdObserver?.let { needInitObserver.removeObserver(it) }
        CoreStateUtils.isConnectionSuccessAsLiveData().removeObserver(loadAdObserver)
    }

    fun destroyBanner() {
        adBanner?.destroy()
    }

    /**
     * getInstance creates the instance on first use and returns the same one after that. The lint
     * suppression is there because the static field keeps ad objects that hold an Activity.
     */
    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: AdManager? = null

        fun getInstance(): AdManager {
            if (instance == null) {
                instance = AdManager()
            }
            return instance!!
        }
    }

    /**
     * Each connectivity event first detaches the VPN observer and then reattaches it only when
     * connected, so there is at most one registration. The mapped LiveData is true only for
     * IMSDK.VpnState.Connected, which starts auto-loading; any other state stops it.
     * observeForever is not tied to the activity, so the observer stays until the next
     * disconnected event.
     */
    private fun initNetworkObserver(activity: AppCompatActivity) {
        val vpnStateObserver = Observer<Boolean> {
            if (it) comboAdStartToAutoLoad() else comboAdStopToAutoLoad()
        }
        val connectionStateLiveData = Transformations.map(IMSDK.vpnState) { connectionState ->
            connectionState == IMSDK.VpnState.Connected
        }
        NetworkManager.getInstance(MainApplication.instance).getConnectedAsLiveData()
            .observe(activity) {
                connectionStateLiveData.removeObserver(vpnStateObserver)
                if (it) {
                    connectionStateLiveData.observeForever(vpnStateObserver)
                }
            }
    }

    /**
     * Loads the interstitial on a true value when none is loaded yet. destroyAll unregisters it
     * from the connection-success LiveData.
     */
    private val loadAdObserver = Observer<Boolean> {
        if (it && !isLoaded(0)) loadAd(0)
    }

    /**
     * Only the interstitial and the banner auto-load; the rewarded interstitial is left out.
     */
    private fun comboAdStartToAutoLoad() {
        adInterstitial?.startAutoLoad()
        adBanner?.startAutoLoad()
    }

    private fun comboAdStopToAutoLoad() {
        adInterstitial?.stopToAutoLoad()
        adBanner?.stopToAutoLoad()
    }

    /**
     * Forwards the activity's resume to the SDK; it should be called from the activity's own
     * onResume, with onPause below as its pair.
     */
    fun onResume(context: AppCompatActivity){
        Combo.onResume(context)
    }

    fun onPause(context: AppCompatActivity){
        Combo.onPause(context)
    }

}
