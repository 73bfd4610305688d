/*
 * Abstract data binding base for the app bar layout. A concrete subclass passes in the title, the
 * bar, the two icons and the toolbar once, at construction, and these five views never change
 * afterwards. The view model is a separate bindable field that setViewModel may replace at any
 * time, and getViewModel reads it back.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.viewmodels.AppBarViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base type for layout_app_bar, the bar every screen includes. Screens set the view model and hook
 * the two icons' clicks themselves.
 */
public abstract class LayoutAppBarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView actionBarTitle;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final AppCompatImageView iconEnd;
    @NonNull
    public final AppCompatImageView iconStart;
    @NonNull
    public final MaterialToolbar toolBar;

    @Bindable
    protected AppBarViewModel mViewModel;

    /**
     * The views come from the subclass, found in the inflated tree. _localFieldCount goes up to
     * ViewDataBinding as the number of observed fields it must track.
     */
    protected LayoutAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView actionBarTitle, AppBarLayout appBar, AppCompatImageView iconEnd
        , AppCompatImageView iconStart, MaterialToolbar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarTitle = actionBarTitle;
        this.appBar = appBar;
        this.iconEnd = iconEnd;
        this.iconStart = iconStart;
        this.toolBar = toolBar;
    }

    /**
     * getViewModel returns mViewModel, so an implementation has to store the argument there for it
     * to be read back.
     */
    public abstract void setViewModel(@Nullable AppBarViewModel viewModel);

    @Nullable
    public AppBarViewModel getViewModel() {
        return mViewModel;
    }
}
