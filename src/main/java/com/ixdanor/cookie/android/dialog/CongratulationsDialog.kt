/*
 * Shows a dialog that the user cannot cancel, with the caller's contentText and a continuously
 * rotating light; only the positive button closes it. contentText must be assigned before the view
 * is created, because it is copied into the text view once. It is also saved and restored with the
 * instance state.
 */
package com.ixdanor.cookie.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.databinding.DialogCongratulationsBinding
import androidx.fragment.app.DialogFragment

class CongratulationsDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt after a rotation or a process restore gets its text back.
        savedInstanceState?.let { contentText = it.getString("contentText", contentText) }
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        isCancelable = false
    }

    private lateinit var binding: DialogCongratulationsBinding

    /**
     * Changing this after onCreateView does not update the text already shown.
     */
    var contentText = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCongratulationsBinding.inflate(layoutInflater)
        binding.dialogContent.text = contentText
        binding.dialogPositive.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        // A linear interpolator keeps the light turning at a steady speed. The lazy animation is
        // loaded on this first use, when a context is available.
        lightRotateAnim.interpolator = LinearInterpolator()
        binding.dialogLight.startAnimation(lightRotateAnim)
        return binding.root
    }

    private val lightRotateAnim by lazy {
        AnimationUtils.loadAnimation(context, R.anim.congratulations_light_totate)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("contentText", contentText)
    }
}
