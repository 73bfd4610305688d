/*
 * Builds the binding for a dialog with a title, a message and two buttons: mapBindings fills a
 * 5-slot array, and the private constructor casts slots 1 to 4 for the base type and keeps the
 * root. The one dirty bit set by invalidateAll stays set until executeBindings clears it; no view
 * is written.
 */
package com.ixdanor.cookie.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_rewarded_connection_time, which has no variables and no expressions. The root
 * sits in slot 0 through its layout tag; the views the dialog uses are found by id into slots 1 to 4.
 */
public class DialogRewardedConnectionTimeBindingImpl extends DialogRewardedConnectionTimeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        // Keys are view ids, values are slots. dialog_content gets 1, dialog_negative 2,
        // dialog_positive 3 and dialog_title 4, and super takes them in that order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_content, 1);
        sViewsWithIds.put(R.id.dialog_negative, 2);
        sViewsWithIds.put(R.id.dialog_positive, 3);
        sViewsWithIds.put(R.id.dialog_title, 4);
    }

    public DialogRewardedConnectionTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots fit slots 0 to 4; a fifth id would need 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogRewardedConnectionTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both buttons are cast to AppCompatButton, so swapping their slots here would swap which
        // field holds which button.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatButton) bindings[2], (AppCompatButton) bindings[3], (AppCompatTextView) bindings[4]);
        // -1 sets every bit, and invalidateAll at the end of the constructor narrows it to 1.
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The lock guards the long flag, which another thread may write through invalidateAll.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so none is ever set.
        return false;
    }

    /**
     * No observed fields exist, so no change is ever recorded.
     */
    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
