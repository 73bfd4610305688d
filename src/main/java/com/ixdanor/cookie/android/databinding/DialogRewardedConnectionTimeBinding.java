/*
 * Gives typed access to four views of the rewarded connection time dialog: the title, the content
 * and two buttons. A subclass supplies the views through the protected constructor. Callers get
 * instances through the static inflate methods.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_rewarded_connection_time: title, highlighted content and the two buttons.
 */
public abstract class DialogRewardedConnectionTimeBinding extends ViewDataBinding {
    /**
     * The fields are declared in the order of their id names, and the constructor takes them in
     * that same order.
     */
    @NonNull
    public final AppCompatTextView dialogContent;
    @NonNull
    public final AppCompatButton dialogNegative;
    @NonNull
    public final AppCompatButton dialogPositive;
    @NonNull
    public final AppCompatTextView dialogTitle;

    /**
     * A subclass must pass the views in this order: content, negative, positive, title. Passing
     * them in another order would put a view in the wrong field.
     */
    protected DialogRewardedConnectionTimeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView dialogContent, AppCompatButton dialogNegative, AppCompatButton dialogPositive, AppCompatTextView dialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogContent = dialogContent;
        this.dialogNegative = dialogNegative;
        this.dialogPositive = dialogPositive;
        this.dialogTitle = dialogTitle;
    }

    /**
     * Uses the app's default component. The two-argument form does the inflating.
     */
    public static DialogRewardedConnectionTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRewardedConnectionTimeBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with a null parent; the dialog places the returned root itself.
        return ViewDataBinding.<DialogRewardedConnectionTimeBinding>inflateInternal(inflater, R.layout.dialog_rewarded_connection_time, null, false, component);
    }
}
