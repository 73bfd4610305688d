/*
 * Concrete binding for an app-bypass list row that pushes an AppInfo's icon, label and bypass flag
 * into the views and writes toggle changes back into the AppInfo. Setters record which variable
 * changed in mDirtyFlags and request a rebind. executeBindings snapshots and clears the flags
 * under the lock, then updates only the views whose inputs changed. The toggle's inverse listener
 * is attached on the first pass or after invalidateAll, and the row's click listener goes on the
 * root layout.
 */
package com.ixdanor.cookie.android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixdanor.cookie.android.BR;
import com.ixdanor.cookie.android.R;
import com.ixdanor.cookie.android.adapters.BindingAdaptersKt;
import com.ixdanor.cookie.android.bean.AppInfo;

public class AppByPassItemBindingImpl extends AppByPassItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private InverseBindingListener appToggleCheckedListener;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        // The divider has no binding expression, so it is located by id and given slot 4 in the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_divider, 4);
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
            // Bit 4 is the "all" flag. The masks 5 and 6 in executeBindings both include it, so an
            // invalidate refreshes the click listener and the info views as well as attaching the
            // toggle listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public AppByPassItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 icon, 2 label, 3 toggle, 4 divider.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AppByPassItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[4], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (ToggleButton) bindings[3]);
        // When the user flips the toggle, the new checked state is copied into the current
        // AppInfo. With no AppInfo set, the change is dropped.
        this.appToggleCheckedListener = new InverseBindingListener() {

            @Override // androidx.databinding.InverseBindingListener
            public void onChange() {
                boolean appToggleChecked = AppByPassItemBindingImpl.this.appToggle.isChecked();
                AppInfo info = AppByPassItemBindingImpl.this.mInfo;
                if (info != null) {
                    info.setAppBypass(appToggleChecked);
                }
            }
        };
        this.mDirtyFlags = -1;
        this.appIcon.setTag(null);
        this.appLabel.setTag(null);
        this.appToggle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than clickListener and info, so a caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.info == variableId) {
            setInfo((AppInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.ixdanor.cookie.android.databinding.AppByPassItemBinding
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Flag bits: 1 is clickListener, 2 is info, 4 is invalidate-all.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // com.ixdanor.cookie.android.databinding.AppByPassItemBinding
    public void setInfo(AppInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        Drawable infoIcon;
        boolean infoAppBypass;
        String infoLabel;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        AppInfo info = this.mInfo;
        // Example: after only setInfo, dirtyFlags is 2, so clickListenerDirty = 2 & 5 = 0 and
        // infoDirty = 2 & 6 = 2; only the icon, label and toggle are refreshed.
        long clickListenerDirty = dirtyFlags & 5;
        long infoDirty = 6 & dirtyFlags;
        if (infoDirty != 0 && info != null) {
            infoIcon = info.getIcon();
            infoAppBypass = info.getAppBypass();
            infoLabel = info.getLabel();
        } else {
            // With a null info the row is reset to no icon, no label and unchecked, instead of
            // keeping the previous values.
            infoAppBypass = false;
            infoIcon = null;
            infoLabel = null;
        }
        if (infoDirty != 0) {
            BindingAdaptersKt.bindImageSrc(this.appIcon, infoIcon);
            TextViewBindingAdapter.setText(this.appLabel, infoLabel);
            CompoundButtonBindingAdapter.setChecked(this.appToggle, infoAppBypass);
        }
        // Attaches the inverse listener only when the invalidate-all bit is set, that is, on the
        // first pass or after invalidateAll.
        if ((4 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.appToggle, null, this.appToggleCheckedListener);
        }
        if (clickListenerDirty != 0) {
            // The listener goes on the whole ConstraintLayout root, so a tap anywhere on the row
            // reaches it; null removes it.
            this.mboundView0.setOnClickListener(clickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
