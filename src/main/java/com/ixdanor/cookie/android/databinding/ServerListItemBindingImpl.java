/*
 * Binds one server row. setClickListener and setInfo store their value, set a dirty bit and
 * request a rebind. executeBindings later takes and clears the bits, then pushes only the changed
 * parts into the views. The ServerInfo supplies the flag image, both names, the row's checked
 * state and the check mark's visibility, and the listener goes on the root ConstraintLayout.
 * onFieldChange always returns false, so nothing inside a ServerInfo is observed. A change inside
 * it reaches the views only through another setInfo call or invalidateAll.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixdanor.cookie.android.BR;
import com.ixdanor.cookie.android.adapters.BindingAdaptersKt;
import com.ixdanor.cookie.android.bean.ServerInfo;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Dirty bits are 1 for clickListener, 2 for info and 4 for a full refresh. Slots 1 to 4 are the
 * flag, region name, country name and check mark, found by their binding tags.
 */
public class ServerListItemBindingImpl extends ServerListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Read and written only inside synchronized(this), so a setter marking a bit cannot interleave
     * with executeBindings taking and clearing them.
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    public ServerListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the root, and slots 1 to 4 are found by tag, since there are no
        // includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ServerListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[3], (ShapeableImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[4]);
        // Starts with every bit set. invalidateAll just below replaces it with 4, which both
        // branches of executeBindings test.
        this.mDirtyFlags = -1;
        // Once the views are held in fields, their binding tags are cleared.
        this.serverCountryName.setTag(null);
        this.serverIcon.setTag(null);
        this.serverRegionName.setTag(null);
        this.serverToggle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root with this binding, so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.info == variableId) {
            setInfo((ServerInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.ixdanor.cookie.android.databinding.ServerListItemBinding
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 1 makes the next executeBindings set the row's click listener again.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // com.ixdanor.cookie.android.databinding.ServerListItemBinding
    public void setInfo(@Nullable ServerInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // Bit 2 refreshes every view that comes from info.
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
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        ServerInfo info = this.mInfo;
        int infoIcon = 0;
        String infoRegionName = null;
        String infoCountryName = null;
        boolean infoSelected = false;
        // 6 is the info bit (2) plus the full-refresh bit (4). After only setClickListener, the
        // flags are 1, 1 & 6 is 0, and the texts and images are left alone.
        if ((dirtyFlags & 6) != 0) {
            // With null info, the defaults 0, null and false are passed on to the adapters, so a
            // cleared row still gets written.
            if (info != null) {
                infoIcon = info.getIcon();
                infoRegionName = info.getRegionName();
                infoCountryName = info.getCountryName();
                infoSelected = info.getSelected();
            }
            // The selected row gets the selected background and shows its check mark.
            BindingAdaptersKt.bindServerItemChecked(this.mboundView0, infoSelected);
            BindingAdaptersKt.bindImageSrc(this.serverIcon, infoIcon);
            TextViewBindingAdapter.setText(this.serverRegionName, infoRegionName);
            TextViewBindingAdapter.setText(this.serverCountryName, infoCountryName);
            BindingAdaptersKt.bindIsInVisible(this.serverToggle, !infoSelected);
        }
        // 5 is the listener bit (1) plus the full-refresh bit (4). After only setInfo, 2 & 5 is 0,
        // and the listener is not set again.
        if ((dirtyFlags & 5) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
}
