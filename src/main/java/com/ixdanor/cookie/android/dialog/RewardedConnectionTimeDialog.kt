/*
 * Shows a non-cancelable offer with a highlighted message and two buttons, and runs a ten-second
 * countdown on the positive button. The timer starts in onCreateView. A click or the end of the
 * timer dismisses the dialog and reports to the listener set through setOnBtnClickListener or
 * setTimeCountdownListener. cancelTimer is reached from both buttons, onDismiss and onDestroy, and
 * it clears the field. Repeated calls are therefore harmless, and the timer is stopped however the
 * dialog goes away.
 */
package com.ixdanor.cookie.android.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.databinding.DialogRewardedConnectionTimeBinding
import com.ixdanor.cookie.android.utils.common.LogUtils

class RewardedConnectionTimeDialog : DialogFragment() {

    private var mOnBtnClickListener: OnBtnClickListener? = null
    private var mOnTimeCountDownListener: OnTimeCountDownListener? = null
    /**
     * Set in onCreateView and cleared only by cancelTimer.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private lateinit var binding: DialogRewardedConnectionTimeBinding

    fun setOnBtnClickListener(listener: OnBtnClickListener) {
        mOnBtnClickListener = listener
    }

    fun setTimeCountdownListener(listener: OnTimeCountDownListener) {
        mOnTimeCountDownListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRewardedConnectionTimeBinding.inflate(inflater)
        binding.dialogTitle.text = getString(R.string.time_to_disconnect, 45L)
        val contentStr1 = getString(R.string.rewarded_time_content_1)
        val contentStr2 = getString(R.string.rewarded_time_content_2, 100L)
        val contentStr3 = getString(R.string.rewarded_time_content_3)
        val highlightStringBuilder = SpannableString(contentStr1 + contentStr2 + contentStr3)
        // Highlight the middle part (the rewarded minutes) in green and bold
        val highlightStartIndex = highlightStringBuilder.indexOf(contentStr1) + contentStr1.length
        val spanFor = ForegroundColorSpan(Color.parseColor("#FF64C79E"))
        // EXCLUSIVE_INCLUSIVE keeps text inserted at the start out of the span but pulls text
        // inserted at its end into it.
        highlightStringBuilder.setSpan(spanFor, highlightStartIndex, highlightStartIndex + contentStr2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val styleSpan = StyleSpan(Typeface.BOLD)
        highlightStringBuilder.setSpan(styleSpan, highlightStartIndex, highlightStartIndex + contentStr2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.dialogContent.text = highlightStringBuilder
        binding.dialogPositive.setOnClickListener {
            dismissAllowingStateLoss()
            // The positive listener runs before the timer is cancelled, whereas the negative path
            // cancels first. In both cases the dismiss has already been requested.
            mOnBtnClickListener?.positiveBtnClick(this)
            cancelTimer()
        }
        binding.dialogNegative.setOnClickListener {
            dismissAllowingStateLoss()
            cancelTimer()
            mOnBtnClickListener?.negativeBtnClick(this)
        }
        val timeToMs = 1000L
        // Ten seconds in total, ticking once per second.
        mCountDownTimer = object : CountDownTimer(timeToMs * 10, timeToMs) {
            override fun onTick(millisUntilFinished: Long) {
                // A tick can arrive after the fragment is detached, when getString and the view
                // would fail, so that tick is logged and skipped.
                if (!isAdded) {
                    LogUtils.recordException(IllegalStateException("[RewardedConnectionTimeDialog :: onTick] fragment not attached to context."))
                    return
                }
                // This rounds up. For example, 10,000 ms and 9,400 ms left show 10 and 400 ms
                // shows 1, so the label never reads 0.
                binding.dialogPositive.text = getString(R.string.rewarded_time_countdown, (millisUntilFinished - 1) / timeToMs + 1)
            }

            override fun onFinish() {
                // The end of the timer closes the dialog the same way a click does, then reports
                // through the separate countdown listener.
                dismissAllowingStateLoss()
                mOnTimeCountDownListener?.onFinish()
            }
        }.also {
            it.start()
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    private fun cancelTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    interface OnBtnClickListener {
        fun positiveBtnClick(dialog: RewardedConnectionTimeDialog)
        fun negativeBtnClick(dialog: RewardedConnectionTimeDialog)
    }

    interface OnTimeCountDownListener {
        fun onFinish()
    }
}
