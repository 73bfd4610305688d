/*
 * Shows an info dialog that the user cannot cancel; its positive button and top close button both
 * dismiss it. While its view exists, it fills an ad slot from the shared presenter's native ad
 * state. Every dismissal through dismiss or dismissAllowingStateLoss then notifies the optional
 * listener.
 */
package com.ixdanor.cookie.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.ads.CookieAdPresenterWrapper
import com.ixdanor.cookie.android.databinding.DialogConnectedInfoBinding
import com.ixdanor.cookie.android.manager.CoreServiceManager
import com.ixdanor.cookie.android.report.AppReport
import androidx.fragment.app.DialogFragment

class ConnectedInfoDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        isCancelable = false
    }

    private lateinit var binding: DialogConnectedInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogConnectedInfoBinding.inflate(inflater)
        binding.dialogPositive.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        binding.topCloseDialog.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        return binding.root
    }

    interface OnDismissListener{
        fun onDismiss()
    }

    private var onDismissListener: OnDismissListener? = null

    /**
     * Both dismiss paths notify the listener only after the framework's dismiss has been
     * requested.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        onDismissListener?.onDismiss()
    }

    override fun dismiss() {
        super.dismiss()
        onDismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppReport.reportInitNativeAdObserver("connected dialog")
        val presenter = CookieAdPresenterWrapper.getInstance()
        // Observing with viewLifecycleOwner stops the updates once the view is destroyed.
        presenter.nativeAdLoadLiveData.observe(viewLifecycleOwner){isLoaded ->
            AppReport.reportNativeAdObserverChange("connected dialog", isLoaded, presenter.isNativeAdLoaded())
            val nativeAdParent = binding.nativeAdParent
            // Each change clears the slot first, so repeated loads never stack ad views. A new
            // view is added only when the emitted value is true, the presenter still reports a
            // loaded ad and the core service is connected, and nothing is added when the returned
            // view is null.
            nativeAdParent.removeAllViews()
            if (isLoaded && presenter.isNativeAdLoaded() && CoreServiceManager.isCoreServiceConnected()){
                val adView = presenter.getNativeAdMediumView("native_con", nativeAdParent, null)
                if (adView != null){
                    AppReport.reportNativeAdWillAdd("native_con")
                    nativeAdParent.addView(adView)
                }
            }
        }
    }

    /**
     * Passing null removes the listener, after which dismissals notify no one.
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?){
        this.onDismissListener = onDismissListener
    }
}
