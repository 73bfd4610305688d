package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for slide_menu, the drawer's content included by main_fragment. It has no variables:
 * the fragment fills the list and hooks the header icon.
 */
public abstract class SlideMenuBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final RecyclerView recycler;

    protected SlideMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView icon, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.recycler = recycler;
    }
}
