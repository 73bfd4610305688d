package com.ixdanor.cookie.android.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for fragment_web_view: the included app bar above the web view. It has no variables.
 */
public abstract class FragmentWebViewBinding extends ViewDataBinding {
    @NonNull
    public final LayoutAppBarBinding appBar;
    @NonNull
    public final WebView webView;

    protected FragmentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutAppBarBinding appBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.webView = webView;
    }
}
