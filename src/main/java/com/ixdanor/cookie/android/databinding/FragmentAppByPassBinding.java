package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for fragment_app_by_pass: the included app bar above the list of installed apps. It has no variables.
 */
public abstract class FragmentAppByPassBinding extends ViewDataBinding {
    @NonNull
    public final LayoutAppBarBinding appBar;
    @NonNull
    public final RecyclerView recycler;

    protected FragmentAppByPassBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutAppBarBinding appBar, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.recycler = recycler;
    }
}
