/*
 * Binds activity_main's single FragmentContainerView, which has no variables or expressions.
 * Construction maps the root's views, clears the view tag and forces one pass. executeBindings
 * only resets the dirty flags, since nothing is bound.
 */
package com.ixdanor.cookie.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is declined.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag and means "rebind everything"; hasPendingBindings reports
            // true until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 1 is the number of view slots mapped, and bindings[0] is the navigation host container
        // passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FragmentContainerView) bindings[0]);
        // -1 marks every bit dirty until invalidateAll below narrows it to 1 and schedules the
        // first pass.
        this.mDirtyFlags = -1;
        this.navHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
