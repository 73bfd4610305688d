/*
 * Gives typed access to the three views of the not-supported dialog. DialogNotSupportBindingImpl
 * finds them by id and passes them to the protected constructor. Instances come from the static
 * inflate methods.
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
 * Binding for dialog_not_support: title, content and the one button, all filled in by the dialog.
 */
public abstract class DialogNotSupportBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView dialogContent;
    @NonNull
    public final AppCompatButton dialogPositive;
    /**
     * Slot 3, after dialogPositive. Fields and slots follow the order of the id names. It is
     * non-null only while the layout keeps id dialog_title.
     */
    @NonNull
    public final AppCompatTextView dialogTitle;

    /**
     * The parameter order matches the Impl's slots 1 to 3. Reordering one side alone would put the
     * wrong view in a field.
     */
    protected DialogNotSupportBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView dialogContent, AppCompatButton dialogPositive, AppCompatTextView dialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogContent = dialogContent;
        this.dialogPositive = dialogPositive;
        this.dialogTitle = dialogTitle;
    }

    /**
     * Uses the default component, then inflates through the two-argument form.
     */
    public static DialogNotSupportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNotSupportBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with a null parent; the dialog places the returned root itself.
        return ViewDataBinding.<DialogNotSupportBinding>inflateInternal(inflater, R.layout.dialog_not_support, null, false, component);
    }
}
