package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for fragment_faq: the included app bar above the FAQ list. It has no variables.
 */
public abstract class FragmentFaqBinding extends ViewDataBinding {
    @NonNull
    public final LayoutAppBarBinding appBar;
    @NonNull
    public final RecyclerView recycler;

    protected FragmentFaqBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutAppBarBinding appBar, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.recycler = recycler;
    }
}
