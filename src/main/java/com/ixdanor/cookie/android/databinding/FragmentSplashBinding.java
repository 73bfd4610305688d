/*
 * Exposes the splash icon and progress bar of fragment_splash to its callers. inflate builds the
 * layout through the default binding component and returns the subclass registered for it.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Base type for fragment_splash: the animated icon and the progress bar the countdown drives.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView splashIcon;
    @NonNull
    public final ProgressBar splashProgress;

    protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView splashIcon, ProgressBar splashProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashIcon = splashIcon;
        this.splashProgress = splashProgress;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. Otherwise it only borrows
     * root's layout params.
     */
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
