/*
 * Shows a non-cancelable confirmation dialog with two buttons, and hands each click to a listener
 * the caller supplies. Neither button closes the dialog by itself. Instead the dialog passes
 * itself to the listener, which decides whether to dismiss it.
 */
package com.ixdanor.cookie.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.databinding.DialogDisconnectBinding

class DisconnectDialog : DialogFragment() {
    /**
     * The listeners live only in these fields, not in saved state, so a dialog that the framework
     * rebuilds has none until they are set again.
     */
    private var positiveListener: OnPositiveBtnClickListener? = null
    private var negativeListener: OnNegativeBtnClickListener? = null
    private lateinit var binding: DialogDisconnectBinding

    fun setDialogPositiveClickListener(positiveListener: OnPositiveBtnClickListener) {
        this.positiveListener = positiveListener
    }

    fun setDialogNegativeClickListener(negativeListener: OnNegativeBtnClickListener) {
        this.negativeListener = negativeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside touches are ignored, so the buttons are the only way out.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogDisconnectBinding.inflate(inflater)
        // With no listener set, a click does nothing and the dialog stays open.
        binding.dialogPositive.setOnClickListener {
            positiveListener?.positiveBtnClick(this)
        }
        binding.dialogNegative.setOnClickListener {
            negativeListener?.negativeBtnClick(this)
        }
        return binding.root
    }

    interface OnPositiveBtnClickListener {
        fun positiveBtnClick(dialog: DisconnectDialog)
    }

    interface OnNegativeBtnClickListener {
        fun negativeBtnClick(dialog: DisconnectDialog)
    }
}
