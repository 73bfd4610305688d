/*
 * Gives typed access to three views of the congratulations layout.
 * DialogCongratulationsBindingImpl finds them by id and passes them to the protected constructor.
 * Callers get an instance through the static inflate methods.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_congratulations: the content text, the rotating light and the positive button.
 */
public abstract class DialogCongratulationsBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 of the Impl's id map. It is non-null only while the layout keeps a view
     * with id dialog_content.
     */
    @NonNull
    public final AppCompatTextView dialogContent;
    @NonNull
    public final AppCompatImageView dialogLight;
    @NonNull
    public final AppCompatButton dialogPositive;

    /**
     * The parameters come in the order the Impl passes slots 1, 2 and 3. Reordering one side alone
     * would assign the wrong view.
     */
    protected DialogCongratulationsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView dialogContent, AppCompatImageView dialogLight, AppCompatButton dialogPositive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogContent = dialogContent;
        this.dialogLight = dialogLight;
        this.dialogPositive = dialogPositive;
    }

    /**
     * Uses the app's default component. The two-argument form does the inflating.
     */
    public static DialogCongratulationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCongratulationsBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with a null parent; the dialog places the returned root itself.
        return ViewDataBinding.<DialogCongratulationsBinding>inflateInternal(inflater, R.layout.dialog_congratulations, null, false, component);
    }
}
