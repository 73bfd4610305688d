/*
 * Abstract binding for one app_by_pass_item row. It exposes the divider, icon, label and toggle
 * views as final fields, holds the click-listener and AppInfo variables for a subclass to set, and
 * offers inflate helpers that use the default DataBindingComponent.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;
import com.ixdanor.cookie.android.bean.AppInfo;

public abstract class AppByPassItemBinding extends ViewDataBinding {
    public final View appDivider;
    public final AppCompatImageView appIcon;
    public final AppCompatTextView appLabel;
    public final ToggleButton appToggle;
    /**
     * Written only by the subclass setters, so the getters return whatever was last set, which may
     * be null.
     */
    protected View.OnClickListener mClickListener;
    protected AppInfo mInfo;

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setInfo(AppInfo appInfo);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public AppInfo getInfo() {
        return mInfo;
    }

    protected AppByPassItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View appDivider, AppCompatImageView appIcon, AppCompatTextView appLabel, ToggleButton appToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appDivider = appDivider;
        this.appIcon = appIcon;
        this.appLabel = appLabel;
        this.appToggle = appToggle;
    }

    public static AppByPassItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The convenience form uses the default component. With attachToRoot true the row is added
        // to root; with false, root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppByPassItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The returned type holds only while app_by_pass_item is mapped to this binding class in
        // DataBinderMapperImpl.
        return ViewDataBinding.<AppByPassItemBinding>inflateInternal(inflater, R.layout.app_by_pass_item, root, attachToRoot, component);
    }
}
