/*
 * Shows a non-cancelable notice with a title, a message and a single button. Pressing the button
 * closes the dialog and finishes the host activity. Callers assign the three texts before showing
 * it. onSaveInstanceState writes them to the bundle and onCreate reads them back, so the texts
 * survive when the dialog is rebuilt.
 */
package com.ixdanor.cookie.android.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.app.MainApplication
import com.ixdanor.cookie.android.databinding.DialogNotSupportBinding

/**
 * The default argument gives the no-argument constructor that rebuilds the dialog after a rotation
 * or a process restore; its texts come back from the saved state.
 */
class NotSupportDialog(activity: Context = MainApplication.instance) : DialogFragment() {
    private lateinit var binding: DialogNotSupportBinding

    /**
     * Each of the three texts starts as the app name string until a caller assigns it.
     */
    var title: String = activity.getString(R.string.app_name)
    var content: String = activity.getString(R.string.app_name)
    var buttonText: String = activity.getString(R.string.app_name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // These keys must match the ones written in onSaveInstanceState, and a missing key
            // keeps the current value.
            title = it.getString("title", title)
            content = it.getString("content", content)
            buttonText = it.getString("buttonText", buttonText)
        }
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogNotSupportBinding.inflate(inflater)
        binding.dialogTitle.text = title
        binding.dialogContent.text = content
        binding.dialogPositive.text = buttonText
        binding.dialogPositive.setOnClickListener {
            dismissAllowingStateLoss()
            // Here activity is the fragment's own host, not the constructor argument, which is
            // visible only in the property initializers. It is null once the fragment is detached.
            activity?.finish()
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("content", content)
        outState.putString("buttonText", buttonText)
    }
}
