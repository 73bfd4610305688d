package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ixdanor.cookie.android.R;

/**
 * Base type for activity_main. Its only view is the root, the container the NavHostFragment draws
 * into.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView navHost;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView navHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navHost = navHost;
    }

    /**
     * The inflater must be the activity's own, because the layout's fragment tag needs its
     * FragmentManager.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
    }
}
