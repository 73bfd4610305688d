/*
 * Gives typed access to the views of the connected-info dialog: two that close it and a container
 * for an ad view. DialogConnectedInfoBindingImpl finds them by id and passes them to the protected
 * constructor. Instances come from the static inflate methods.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_connected_info: the two closing views and the container the native ad is
 * added to.
 */
public abstract class DialogConnectedInfoBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton dialogPositive;
    /**
     * Filled from slot 2 and non-null only while the layout keeps id native_ad_parent. As a
     * FrameLayout it can take the ad view as a child.
     */
    @NonNull
    public final FrameLayout nativeAdParent;
    @NonNull
    public final AppCompatImageView topCloseDialog;

    /**
     * The parameter order matches the Impl's slots 1 to 3, which follow the sorted id names.
     * Changing one side alone assigns the wrong view.
     */
    protected DialogConnectedInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton dialogPositive, FrameLayout nativeAdParent, AppCompatImageView topCloseDialog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogPositive = dialogPositive;
        this.nativeAdParent = nativeAdParent;
        this.topCloseDialog = topCloseDialog;
    }

    /**
     * Uses the default component, then inflates through the two-argument form.
     */
    public static DialogConnectedInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogConnectedInfoBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with a null parent; the dialog places the returned root itself.
        return ViewDataBinding.<DialogConnectedInfoBinding>inflateInternal(inflater, R.layout.dialog_connected_info, null, false, component);
    }
}
