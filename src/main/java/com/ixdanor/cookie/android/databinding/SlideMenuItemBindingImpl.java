/*
 * Binds one slide menu row. setInfo and setClickListener store their value, set a dirty bit and
 * request a rebind. executeBindings takes and clears the bits and updates only what changed: the
 * icon, label and divider come from the SlideMenuInfo, and the listener goes on the root.
 * onFieldChange always returns false, so changes inside a SlideMenuInfo show only after setInfo is
 * called again or after invalidateAll.
 */
package com.ixdanor.cookie.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.BR;
import com.ixdanor.cookie.android.adapters.BindingAdaptersKt;
import com.ixdanor.cookie.android.bean.SlideMenuInfo;

/**
 * Dirty bits are 1 for clickListener, 2 for info and 4 for a full refresh. Slots 1 to 3 are the
 * icon, label and divider, found by their binding tags.
 */
public class SlideMenuItemBindingImpl extends SlideMenuItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Touched only inside synchronized(this), shared by the setters and executeBindings.
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final AppCompatImageView mboundView1;
    private final AppCompatTextView mboundView2;
    /**
     * A plain View, whose visibility is driven by the info's hideDivider.
     */
    private final View mboundView3;

    public SlideMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the root, and slots 1 to 3 are the icon, label and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SlideMenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Starts with every bit set. invalidateAll replaces this with 4 straight after.
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, which both the info test (6) and the listener test (5) in
            // executeBindings match.
            this.mDirtyFlags = 4;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.info == variableId) {
            setInfo((SlideMenuInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.ixdanor.cookie.android.databinding.SlideMenuItemBinding
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 1 asks the next pass to set the row's click listener again.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // com.ixdanor.cookie.android.databinding.SlideMenuItemBinding
    public void setInfo(@Nullable SlideMenuInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // Bit 2 asks the next pass to refresh the icon, label and divider.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The bits are taken and cleared under the lock. A setter called during the pass sets
            // its bit again for the next pass instead of losing it.
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        SlideMenuInfo info = this.mInfo;
        // The label is a string resource id, which setText cannot take as 0, so a row without info
        // keeps its views as they are.
        if ((dirtyFlags & 6) != 0 && info != null) {
            // For example, after setInfo the flags are 2 and 2 & 6 is 2, so with non-null info all
            // three views are written.
            BindingAdaptersKt.bindImageSrc(this.mboundView1, info.getIcon());
            this.mboundView2.setText(info.getLabel());
            BindingAdaptersKt.bindIsGone(this.mboundView3, info.getHideDivider());
        }
        // 5 is the listener bit plus the full-refresh bit. After only setInfo, 2 & 5 is 0 and the
        // listener stays as it was.
        if ((dirtyFlags & 5) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
}
