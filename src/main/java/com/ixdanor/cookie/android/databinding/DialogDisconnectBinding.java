/*
 * Gives typed access to the two buttons of the disconnect dialog. DialogDisconnectBindingImpl
 * finds them by id and passes them to the protected constructor. Callers obtain instances through
 * the static inflate methods.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_disconnect: the cancel and confirm buttons.
 */
public abstract class DialogDisconnectBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 of the Impl's id map. It is non-null only while the layout keeps id
     * dialog_negative.
     */
    @NonNull
    public final AppCompatButton dialogNegative;
    @NonNull
    public final AppCompatButton dialogPositive;

    /**
     * The two parameters follow the Impl's slots 1 and 2. Swapping them on one side alone would
     * swap the buttons.
     */
    protected DialogDisconnectBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton dialogNegative, AppCompatButton dialogPositive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogNegative = dialogNegative;
        this.dialogPositive = dialogPositive;
    }

    /**
     * Uses the default component, then inflates through the two-argument form.
     */
    public static DialogDisconnectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogDisconnectBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with a null parent; the dialog places the returned root itself.
        return ViewDataBinding.<DialogDisconnectBinding>inflateInternal(inflater, R.layout.dialog_disconnect, null, false, component);
    }
}
