/*
 * Binding adapters that layouts reach through custom attributes. They set visibility, image level,
 * row backgrounds, Glide-loaded images, color resources, the FAQ row animations and the connection
 * display. bindConnectState sorts CookieConnectionState.state values into three display groups,
 * and within each group it updates the operate button or the state label, depending on the view's
 * id. None of these functions keeps state between calls; each acts only on the view it is given.
 */
package com.ixdanor.cookie.android.adapters

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.bean.FaqInfo
import com.ixdanor.cookie.android.manager.CookieConnectionState
import com.ixdanor.cookie.android.view.MainOperateButton

@BindingAdapter("isGone")
fun bindIsGone(view: View, isGone: Boolean) {
    view.visibility = if (isGone) View.GONE else View.VISIBLE
}

@BindingAdapter("isInVisible")
fun bindIsInVisible(view: View, isInvisible: Boolean) {
    view.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("imageLevel")
fun bindImageLevel(imageView: ImageView, imageLevel: Int) {
    imageView.setImageLevel(imageLevel)
}

@BindingAdapter("serverItemChecked")
fun bindServerItemChecked(view: View, checked: Boolean) {
    view.setBackgroundResource(if (checked) R.drawable.server_list_item_selected_background else R.drawable.server_list_item_normal_background)
}

/**
 * The FAQ row binds the same FaqInfo to three views, and the view id chooses the property to
 * animate. showAnswer sets the direction toward the end state, and clicked picks a 300 ms
 * animation or a jump with no duration. Example: on the first bind, with showAnswer false and
 * clicked false, faq_director goes from 180 to 0 in 0 ms and so rests at 0. After a tap sets both
 * flags to true, it turns from 0 to 180 over 300 ms.
 */
@BindingAdapter("dynamic")
fun bindDynamic(view:View, info: FaqInfo) {
    when (view.id) {
        R.id.faq_director -> {
            var rotation = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f)
            if (info.showAnswer) {
                rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            }
            if (info.clicked) {
                rotation.setDuration(300)
            } else {
                // A zero duration lets a rebind from scrolling or first display land on the end
                // value without visible motion.
                rotation.setDuration(0)
            }
            rotation.start()
        }
        R.id.faq_icon -> {
            var rotation = ObjectAnimator.ofFloat(view, "rotation", 90f, 0f)
            if (info.showAnswer) {
                rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f)
            }
            if (info.clicked) {
                rotation.setDuration(300)
            } else {
                rotation.setDuration(0)
            }
            rotation.start()
        }
        R.id.faq_question -> {
            // The question moves 30 pixels along x when the answer is shown and moves back when it
            // is hidden.
            var translationX = ObjectAnimator.ofFloat(view, "translationX", 30f, 0f)
            if (info.showAnswer) {
                translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, 30f)
            }
            if (info.clicked) {
                translationX.setDuration(300)
            } else {
                translationX.setDuration(0)
            }
            translationX.start()
        }

    }
}

@BindingAdapter("imageSrc")
fun bindImageSrc(view: ImageView, @DrawableRes imageRes: Int) {
    // A resource id of 0 never names a resource, so the call is skipped and the view keeps
    // whatever image it already has.
    if (imageRes != 0) {
        Glide.with(view.context).load(imageRes).centerInside().into(view)
    }
}

/**
 * This overload takes a Drawable; data binding picks the overload by the type of the bound
 * expression.
 */
@BindingAdapter("imageSrc")
fun bindImageSrc(view: ImageView, imageResource: Drawable) {
    Glide.with(view.context).load(imageResource).centerInside().into(view)
}

@BindingAdapter("backgroundColorRes")
fun bindBackgroundColorRes(view: View, @ColorRes colorRes: Int) {
    if (colorRes != 0) {
        // The color is resolved with a null theme, so only the plain resource value is used.
        view.setBackgroundColor(view.resources.getColor(colorRes, null))
    }
}

@BindingAdapter("textColorRes")
fun bindTextColorRes(view: TextView, @ColorRes colorRes: Int) {
    if (colorRes != 0) {
        view.setTextColor(view.resources.getColor(colorRes, null))
    }
}

@BindingAdapter("connectState")
fun bindConnectState(view: View, cookieConnectionState: CookieConnectionState) {
    // States 0, 5 and 6 show the unconnected look, 2 and 3 the connecting look, and 4 the
    // connected look. Any other value, such as 1, leaves both views as they are.
    when (cookieConnectionState.state) {
        0, 5, 6 -> {
            // The casts below assume that the view with cookie_operate is a MainOperateButton and
            // the view with cookie_state is a TextView; any other type throws ClassCastException.
            when (view.id) {
                R.id.cookie_operate -> {
                    val mainOperateButton = view as MainOperateButton
                    mainOperateButton.connectState = cookieConnectionState.state
                    mainOperateButton.progress = cookieConnectionState.progress
                    mainOperateButton.currentState = false
                    mainOperateButton.thumbText = null
                }
                R.id.cookie_state -> {
                    val cookieState = view as TextView
                    cookieState.setText(R.string.unconnected)
                    cookieState.setTextColor(cookieState.resources.getColor(R.color.main_title_text_color_negative, null))
                }
                else -> {}
            }
        }
        2, 3 -> {
            when (view.id) {
                R.id.cookie_operate -> {
                    val mainOperateButton = view as MainOperateButton
                    mainOperateButton.connectState = cookieConnectionState.state
                    // Clamps progress to the range 0..100: -5 becomes 0, 130 becomes 100, and 42
                    // stays 42.
                    mainOperateButton.progress = (
                        if (cookieConnectionState.progress >= 0) (if (cookieConnectionState.progress > 100) 100 else cookieConnectionState.progress) else 0
                    )
                    // Built from the clamped value, so progress 42 shows "42%" and 130 shows
                    // "100%".
                    mainOperateButton.thumbText = (mainOperateButton.progress).toString() + "%"
                }
                R.id.cookie_state -> {
                    val cookieState = view as TextView
                    cookieState.setText(R.string.connecting)
                    cookieState.setTextColor(cookieState.resources.getColor(R.color.main_title_text_color_negative, null))
                }
                else -> {}
            }
        }
        4 -> {
            when (view.id) {
                R.id.cookie_operate -> {
                    val mainOperateButton = view as MainOperateButton
                    mainOperateButton.connectState = cookieConnectionState.state
                    mainOperateButton.progress = cookieConnectionState.progress
                    mainOperateButton.thumbText = null
                    // This is the only branch that sets currentState to true; the unconnected
                    // branch sets it to false and the connecting branch leaves it alone.
                    mainOperateButton.currentState = true
                }
                R.id.cookie_state -> {
                    val cookieState = view as TextView
                    cookieState.setText(R.string.connected)
                    cookieState.setTextColor(cookieState.resources.getColor(R.color.main_title_text_color_positive, null))
                }
                else -> {}
            }
        }
        else -> {}
    }
}
