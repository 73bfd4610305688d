/*
 * Abstract data binding base for one slide menu row. The info and click listener fields are set by
 * the concrete setters and read back by the getters. inflate builds the row from its layout
 * through the data binding machinery, using the default binding component.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;
import com.ixdanor.cookie.android.bean.SlideMenuInfo;

/**
 * Base type for one slide menu row: icon, label and divider come from info, and a click on the row
 * goes to clickListener.
 */
public abstract class SlideMenuItemBinding extends ViewDataBinding {
    /**
     * Null until setInfo is called.
     */
    @Bindable
    protected SlideMenuInfo mInfo;
    /**
     * Null until setClickListener is called.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected SlideMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setInfo(@Nullable SlideMenuInfo info);

    @Nullable
    public SlideMenuInfo getInfo() {
        return mInfo;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static SlideMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the row layout. attachToRoot decides whether the view is added to root, and the
        // cast to SlideMenuItemBinding relies on the layout producing this binding type.
        return ViewDataBinding.<SlideMenuItemBinding>inflateInternal(inflater, R.layout.slide_menu_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
