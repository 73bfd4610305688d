/*
 * Shows a dialog that the user cannot cancel, plays a timed animation of a cookie, a clock, light
 * beams and stars, and then reports an amount of added time to a listener. After layout, a random
 * time is drawn and doubled in double mode. That one value sets how far the clock hands turn, and
 * the same value goes to IAddTimeSuccess when the whole animation ends, after which the dialog
 * dismisses itself. The double-mode flag survives recreation through the saved instance state. The
 * listener is not saved, so the caller must assign it again.
 */
package com.ixdanor.cookie.android.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.databinding.DialogAddTimeNewBinding
import com.ixdanor.cookie.android.utils.common.AppUtils
import com.ixdanor.cookie.android.utils.common.RandomUtils
import androidx.fragment.app.DialogFragment

/**
 * The no-argument constructor is the one the fragment framework uses when it recreates the dialog;
 * the other constructor only sets the double-mode flag.
 */
class AddTimeDialogNew : DialogFragment {

    /**
     * When true, the random time is doubled before it drives the clock and before it is reported.
     * It is false by default, including after the no-argument constructor.
     */
    private var doubleAdd = false

    constructor()
    constructor(doubleAdd: Boolean){
        this.doubleAdd = doubleAdd
    }

    /**
     * Inflated on first access, which happens in onCreateView, and then kept for the fragment's
     * lifetime. The posted block in onViewCreated reads every view through this same instance.
     */
    private val binding by lazy {
        DialogAddTimeNewBinding.inflate(layoutInflater)
    }

    /**
     * Receives the dialog and the final added time, already doubled in double mode, once the full
     * animation has finished and just before the dialog dismisses itself.
     */
    interface IAddTimeSuccess {
        fun addTimeSuccess(dialog: AddTimeDialogNew, time: Int)
    }

    /**
     * Read only when the animation ends. If it is null then, the result is dropped and the dialog
     * still dismisses.
     */
    var addTimeSuccess: IAddTimeSuccess? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt after a rotation or a process restore keeps its double mode.
        savedInstanceState?.let { doubleAdd = it.getBoolean("doubleAdd") }
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside taps do not close the dialog; the code here closes it only when
        // the animation ends.
        isCancelable = false
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading the lazy binding here is what triggers its inflation.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The block is posted so it runs after the view tree's layout pass. The pivots below are
        // computed from view widths and heights, which are still zero before layout.
        binding.root.post {
            val randomTime = RandomUtils.generateRandomTime()
            // For example, a random time of 15 becomes 30 in double mode and stays 15 otherwise.
            // This one value drives both hand rotations and the callback.
            val addedTime = if (doubleAdd) randomTime * 2 else randomTime

            // Shared by all six star translations.
            val accInterpolator = AccelerateInterpolator()

            val animCookieAlpha =
                ObjectAnimator.ofFloat(binding.animCookie, "alpha", 0f, 1f)
            animCookieAlpha.duration = 1000
            animCookieAlpha.interpolator = AccelerateDecelerateInterpolator()
            // Swings the cookie through -10, 10, -20 and 5 degrees about the pivot set further
            // down, alongside the 1-second fade-in.
            val animCookieRotate =
                ObjectAnimator.ofFloat(
                    binding.animCookie,
                    "rotation",
                    -10f,
                    10f,
                    -20f,
                    5f
                )
            animCookieRotate.duration = 2500
            animCookieRotate.interpolator = AccelerateDecelerateInterpolator()

            // The hour hand turns one full circle plus half a degree per unit of added time, so 30
            // units end at 360 + 15 = 375 degrees. It runs for the same 7 seconds as the minute
            // hand, so both stop together.
            val animClockHour =
                ObjectAnimator.ofFloat(
                    binding.animClockHour,
                    "rotation",
                    0f,
                    addedTime * 0.5f + 360f
                )
            animClockHour.duration = 7000
            animClockHour.interpolator = AccelerateDecelerateInterpolator()
            // Minute hand: 6 degrees per unit plus 24 full turns
            val animClockMinute =
                ObjectAnimator.ofFloat(
                    binding.animClockMin,
                    "rotation",
                    0f,
                    (addedTime * 6 + 8640).toFloat()
                )
            // With 30 units the minute hand ends at 180 + 8640 = 8820 degrees, so it spins far
            // faster than the hour hand over the same 7 seconds.
            animClockMinute.duration = 7000
            animClockMinute.interpolator = AccelerateDecelerateInterpolator()

            // The two light beams widen horizontally from nothing over 3 and 3.5 seconds, scaling
            // about the horizontal centre set by the pivots below.
            val animLight =
                ObjectAnimator.ofFloat(binding.animLight, "scaleX", 0f, 1f)
            animLight.duration = 3000
            val animLightDouble =
                ObjectAnimator.ofFloat(
                    binding.animLightDouble,
                    "scaleX",
                    0f,
                    1f
                )
            animLightDouble.duration = 3500

            val animBigScaleX = ObjectAnimator.ofFloat(
                binding.animBig,
                "scaleX",
                1f,
                1.05f,
                1f
            )
            animBigScaleX.duration = 2000
            // With REVERSE and three repeats, each of the four scale animations plays forward,
            // back, forward, back. It lasts 4 × 2000 = 8000 ms and ends on its first value; for
            // example, animBig's scaleY settles back at 1.
            animBigScaleX.repeatMode = ValueAnimator.REVERSE
            animBigScaleX.repeatCount = 3
            val animBigScaleY = ObjectAnimator.ofFloat(
                binding.animBig,
                "scaleY",
                1f,
                1.05f,
                1.1f,
                1.2f
            )
            animBigScaleY.duration = 2000
            animBigScaleY.repeatMode = ValueAnimator.REVERSE
            animBigScaleY.repeatCount = 3
            val animSmallScaleX = ObjectAnimator.ofFloat(
                binding.animSmall,
                "scaleX",
                0.8f,
                0.9f,
                1f
            )
            animSmallScaleX.duration = 2000
            animSmallScaleX.repeatMode = ValueAnimator.REVERSE
            animSmallScaleX.repeatCount = 3
            val animSmallScaleY = ObjectAnimator.ofFloat(
                binding.animSmall,
                "scaleY",
                0.85f,
                1.05f,
                1f,
                0.95f
            )
            animSmallScaleY.duration = 2000
            animSmallScaleY.repeatMode = ValueAnimator.REVERSE
            animSmallScaleY.repeatCount = 3

            // Each star fades in over 500 ms while its translations move it to its offset, and
            // only then twinkles and rocks. The twinkle starts from 0.8, not 0, so after the fade
            // the star dims only slightly.
            val animStar1Alpha =
                ObjectAnimator.ofFloat(binding.animStar1, "alpha", 0f, 1f)
            animStar1Alpha.duration = 500
            val animStar1Rotate = ObjectAnimator.ofFloat(
                binding.animStar1,
                "rotation",
                0f,
                30f
            )
            animStar1Rotate.duration = 1600
            // Four 1600 ms runs, forward and reverse twice, take 6400 ms and leave the star back
            // at rotation 0 and alpha 0.8.
            animStar1Rotate.repeatCount = 3
            animStar1Rotate.repeatMode = ValueAnimator.REVERSE
            val animStar1Twinkle =
                ObjectAnimator.ofFloat(binding.animStar1, "alpha", 0.8f, 1f)
            animStar1Twinkle.duration = 1600
            animStar1Twinkle.repeatCount = 3
            animStar1Twinkle.repeatMode = ValueAnimator.REVERSE
            val animStar1TranslateX = ObjectAnimator.ofFloat(
                binding.animStar1,
                "translationX",
                0f,
                AppUtils.dp2px(requireContext(), 3f).toFloat()
            )
            // A zero duration moves the star straight to its offset as soon as its set starts.
            animStar1TranslateX.duration = 0
            animStar1TranslateX.interpolator = accInterpolator
            val animStar1TranslateY = ObjectAnimator.ofFloat(
                binding.animStar1,
                "translationY",
                0f,
                AppUtils.dp2px(requireContext(), 60f).toFloat()
            )
            animStar1TranslateY.duration = 0
            animStar1TranslateY.interpolator = accInterpolator

            val animStar2Alpha =
                ObjectAnimator.ofFloat(binding.animStar2, "alpha", 0f, 1f)
            animStar2Alpha.duration = 500
            val animStar2Twinkle = ObjectAnimator.ofFloat(
                binding.animStar2,
                "alpha",
                0.85f,
                1f
            )
            animStar2Twinkle.duration = 1600
            animStar2Twinkle.repeatCount = 3
            animStar2Twinkle.repeatMode = ValueAnimator.REVERSE
            val animStar2Rotate = ObjectAnimator.ofFloat(
                binding.animStar2,
                "rotation",
                0f,
                25f
            )
            animStar2Rotate.duration = 1600
            animStar2Rotate.repeatCount = 3
            animStar2Rotate.repeatMode = ValueAnimator.REVERSE
            val animStar2TranslateX = ObjectAnimator.ofFloat(
                binding.animStar2,
                "translationX",
                0f,
                AppUtils.dp2px(requireContext(), 40f).toFloat()
            )
            animStar2TranslateX.duration = 0
            animStar2TranslateX.interpolator = accInterpolator
            val animStar2TranslateY = ObjectAnimator.ofFloat(
                binding.animStar2,
                "translationY",
                0f,
                AppUtils.dp2px(requireContext(), 120f).toFloat()
            )
            animStar2TranslateY.duration = 0
            animStar2TranslateY.interpolator = accInterpolator

            val animStar3Alpha =
                ObjectAnimator.ofFloat(binding.animStar3, "alpha", 0f, 1f)
            animStar3Alpha.duration = 500
            val animStar3Twinkle = ObjectAnimator.ofFloat(
                binding.animStar3,
                "alpha",
                0.75f,
                1f
            )
            animStar3Twinkle.duration = 1600
            animStar3Twinkle.repeatCount = 3
            animStar3Twinkle.repeatMode = ValueAnimator.REVERSE
            val animStar3Rotate = ObjectAnimator.ofFloat(
                binding.animStar3,
                "rotation",
                0f,
                25f
            )
            animStar3Rotate.duration = 1600
            animStar3Rotate.repeatCount = 3
            animStar3Rotate.repeatMode = ValueAnimator.REVERSE
            // This negative offset moves the third star to the left, while the other two move
            // right. All three move downward.
            val animStar3TranslateX = ObjectAnimator.ofFloat(
                binding.animStar3,
                "translationX",
                0f,
                AppUtils.dp2px(requireContext(), -160f).toFloat()
            )
            animStar3TranslateX.duration = 0
            animStar3TranslateX.interpolator = accInterpolator
            val animStar3TranslateY = ObjectAnimator.ofFloat(
                binding.animStar3,
                "translationY",
                0f,
                AppUtils.dp2px(requireContext(), 130f).toFloat()
            )
            animStar3TranslateY.duration = 0
            animStar3TranslateY.interpolator = accInterpolator

            val cookieWidth = binding.animCookie.width
            val cookieHeight = binding.animCookie.height
            binding.animCookie.pivotX = (cookieWidth / 2).toFloat()
            // This uses integer division: with a height of 101 the pivot is 101 / 4 = 25, times 3
            // = 75. The cookie therefore rotates about a point roughly three quarters of the way
            // down its centre line.
            binding.animCookie.pivotY = (cookieHeight / 4 * 3).toFloat()
            binding.animLight.pivotX = binding.animLight.width / 2f
            binding.animLight.pivotY = binding.animLight.height.toFloat()
            // animLightDouble copies animLight's pivot in pixels, so it shares the beam's
            // bottom-centre pivot only when both views have the same size.
            binding.animLightDouble.pivotX = binding.animLight.pivotX
            binding.animLightDouble.pivotY = binding.animLight.pivotY
            binding.animClockHour.pivotX = binding.animClockHour.width / 2f
            // Both hands pivot 5 pixels below their bottom edge, so they circle a point just under
            // the view rather than their own end.
            binding.animClockHour.pivotY = (binding.animClockHour.height + 5).toFloat()
            binding.animClockMin.pivotX = binding.animClockMin.width / 2f
            binding.animClockMin.pivotY = (binding.animClockMin.height + 5).toFloat()
            binding.animBig.pivotX = binding.animBig.width / 2f
            // Bottom pivots keep the bottom edges of animBig and animSmall fixed while scaleY
            // grows them upward.
            binding.animBig.pivotY = binding.animBig.height.toFloat()
            binding.animSmall.pivotX = binding.animSmall.width / 2f
            binding.animSmall.pivotY = binding.animSmall.height.toFloat()

            // Groups the four repeating scale animations, so this set lasts 8000 ms.
            val collectionAnim = AnimatorSet()
            collectionAnim.playTogether(
                animBigScaleX,
                animBigScaleY,
                animSmallScaleX,
                animSmallScaleY
            )
            val twinkleAnim1 = AnimatorSet()
            twinkleAnim1.playTogether(
                animStar1Alpha,
                animStar1TranslateX,
                animStar1TranslateY
            )
            // Repeated playTogether calls add to the same set without ordering the groups against
            // each other. All nine star entrance animators start together, and the set ends after
            // the 500 ms fades.
            twinkleAnim1.playTogether(
                animStar2Alpha,
                animStar2TranslateX,
                animStar2TranslateY
            )
            twinkleAnim1.playTogether(
                animStar3Alpha,
                animStar3TranslateX,
                animStar3TranslateY
            )
            val twinkleAnim2 = AnimatorSet()
            twinkleAnim2.playTogether(
                animStar1Twinkle,
                animStar1Rotate
            )
            // Likewise, all six twinkle and rock animators start together, and this set lasts 6400
            // ms.
            twinkleAnim2.playTogether(
                animStar2Twinkle,
                animStar2Rotate
            )
            twinkleAnim2.playTogether(
                animStar3Twinkle,
                animStar3Rotate
            )
            val animCookieAlphaRotate = AnimatorSet()
            animCookieAlphaRotate.play(
                animCookieAlpha
            ).with(animCookieRotate)
            val animClock = AnimatorSet()
            animClock.playTogether(
                animClockHour,
                animClockMinute
            )
            // The hands and the star entrance start together, and twinkleAnim2 waits for the
            // entrance to finish. The twinkle therefore ends at 500 + 6400 = 6900 ms, just before
            // the hands finish at 7000 ms.
            animClock.play(
                twinkleAnim1
            ).before(twinkleAnim2)
            val animLights = AnimatorSet()
            // The beams and the repeating scales start together, and the scales set this group's
            // length at 8000 ms.
            animLights.play(
                collectionAnim
            ).with(animLight).with(
                animLightDouble
            )
            val animAll = AnimatorSet()
            // animLights has no ordering rule, so it starts with animAll and overlaps everything
            // else.
            animAll.play(
                animLights
            )
            // The clock and stars wait until the 2500 ms cookie swing ends. The whole set
            // therefore ends at 2500 + 7000 = 9500 ms, after animLights has finished at 8000 ms.
            animAll.play(
                animCookieAlphaRotate
            ).before(
                animClock
            )
            animAll.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    addTimeSuccess?.addTimeSuccess(this@AddTimeDialogNew, addedTime)
                    // The receiver is told first and the dialog is dismissed afterwards.
                    // dismissAllowingStateLoss lets the dismiss go through even if the host's
                    // state has already been saved.
                    dismissAllowingStateLoss()
                }
            })
            animAll.start()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back.
        outState.putBoolean("doubleAdd", doubleAdd)
    }
}
