/*
 * Turns an inflated dialog view tree into a binding object: the public constructor has mapBindings
 * fill a 14-slot array, and the private one passes slots 1 to 13 to the base type as ImageViews
 * and keeps the root. invalidateAll sets the single dirty bit and requestRebind schedules a pass.
 * That pass reaches executeBindings, which only clears the bit.
 */
package com.ixdanor.cookie.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;

/**
 * Binding for dialog_add_time_new, which has no variables and no expressions. The root sits in slot 0
 * through its layout tag; the views the dialog uses are found by id into slots 1 to 13.
 */
public class DialogAddTimeNewBindingImpl extends DialogAddTimeNewBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final FrameLayout mboundView0;

    static {
        // Each entry maps a view id to its slot in the bindings array, and the slot decides which
        // constructor argument the view becomes. For example, anim_star3 goes to slot 13 and is
        // the last ImageView handed to super.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anim_big, 1);
        sViewsWithIds.put(R.id.anim_bottom, 2);
        sViewsWithIds.put(R.id.anim_clock, 3);
        sViewsWithIds.put(R.id.anim_clock_center, 4);
        sViewsWithIds.put(R.id.anim_clock_hour, 5);
        sViewsWithIds.put(R.id.anim_clock_min, 6);
        sViewsWithIds.put(R.id.anim_cookie, 7);
        sViewsWithIds.put(R.id.anim_light, 8);
        sViewsWithIds.put(R.id.anim_light_double, 9);
        sViewsWithIds.put(R.id.anim_small, 10);
        sViewsWithIds.put(R.id.anim_star1, 11);
        sViewsWithIds.put(R.id.anim_star2, 12);
        sViewsWithIds.put(R.id.anim_star3, 13);
    }

    public DialogAddTimeNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the array size, one more than the highest slot 13, so any view given a higher slot
        // needs this count raised with it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DialogAddTimeNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means nothing observable is watched. Each cast throws
        // ClassCastException if the layout changes that view's type.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[12], (ImageView) bindings[13]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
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

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing under the lock keeps hasPendingBindings from seeing a half-written long from
     * another thread. No view is touched, since nothing is bound.
     */
    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
