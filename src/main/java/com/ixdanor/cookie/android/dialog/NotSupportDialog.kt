package com.ixdanor.cookie.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.databinding.DialogNotSupportBinding

class NotSupportDialog(activity: Activity) : DialogFragment() {
    private lateinit var binding: DialogNotSupportBinding

    /**
     * All three texts default to the app name. Set them before the view is created, because
     * onCreateView copies them once.
     */
    var title: String = activity.getString(R.string.app_name)
    var content: String = activity.getString(R.string.app_name)
    var buttonText: String = activity.getString(R.string.app_name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogNotSupportBinding.inflate(inflater)
        binding.dialogTitle.text = title
        binding.dialogContent.text = content
        binding.dialogPositive.text = buttonText
        binding.dialogPositive.setOnClickListener {
            // Closing the dialog also finishes the hosting activity, if one is still attached.
            dismissAllowingStateLoss()
            activity?.finish()
        }
        return binding.root
    }
}
