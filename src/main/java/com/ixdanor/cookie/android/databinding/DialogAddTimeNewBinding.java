/*
 * Abstract binding for the dialog_add_time_new layout. It exposes the layout's animation
 * ImageViews as final fields and inflates the layout through the default DataBindingComponent.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

public abstract class DialogAddTimeNewBinding extends ViewDataBinding {

    public final ImageView animBig;

    public final ImageView animClockHour;

    public final ImageView animClockMin;

    public final ImageView animCookie;

    public final ImageView animLight;

    public final ImageView animLightDouble;

    public final ImageView animSmall;

    public final ImageView animStar1;

    public final ImageView animStar2;

    public final ImageView animStar3;

    protected DialogAddTimeNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView animBig, ImageView animBottom, ImageView animClock, ImageView animClockCenter, ImageView animClockHour, ImageView animClockMin, ImageView animCookie, ImageView animLight, ImageView animLightDouble, ImageView animSmall, ImageView animStar1, ImageView animStar2, ImageView animStar3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animBig = animBig;
        this.animClockHour = animClockHour;
        this.animClockMin = animClockMin;
        this.animCookie = animCookie;
        this.animLight = animLight;
        this.animLightDouble = animLightDouble;
        this.animSmall = animSmall;
        this.animStar1 = animStar1;
        this.animStar2 = animStar2;
        this.animStar3 = animStar3;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the returned root is detached and the
     * caller must place getRoot() wherever it is shown.
     */
    public static DialogAddTimeNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAddTimeNewBinding inflate(LayoutInflater inflater, Object component) {
        // inflateInternal casts the binding found for this layout to this type.
        return ViewDataBinding.<DialogAddTimeNewBinding>inflateInternal(inflater, R.layout.dialog_add_time_new, null, false, component);
    }
}
