/*
 * Binds one FaqInfo and one click listener onto a FAQ row. Each setter stores its value, ORs its
 * bit into mDirtyFlags under the lock, notifies property observers and requests a rebind.
 * executeBindings later takes a snapshot of the flags, clears them, and updates only the views
 * whose bits were set. The constructor ends with invalidateAll, so the first pass binds every
 * view.
 */
package com.ixdanor.cookie.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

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
import com.ixdanor.cookie.android.bean.FaqInfo;

/**
 * Dirty bits are 1 for clickListener, 2 for info and 4 for a full refresh. Slots 1 to 4 are the
 * icon, question, director and answer, found by their binding tags.
 */
public class FaqListItemBindingImpl extends FaqListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final TextView mboundView4;

    public FaqListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FaqListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings array is indexed by slot, not by constructor order: the director is slot 3,
        // the icon slot 1 and the question slot 2.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        // -1 sets every bit until invalidateAll narrows it to 4.
        this.mDirtyFlags = -1;
        // Clears the layout tag that mapBindings used to find this view.
        this.faqDirector.setTag(null);
        this.faqIcon.setTag(null);
        this.faqQuestion.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone passes both tests in executeBindings, because 4 & 6 and 4 & 5 are both
            // nonzero, so a full refresh rebinds text, visibility and the listener.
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
        // Returns false for any other id, so generic callers can tell that this layout lacks that
        // variable.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.info == variableId) {
            setInfo((FaqInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.ixdanor.cookie.android.databinding.FaqListItemBinding
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is written before the flag. A rebind that sees the bit therefore also reads
        // the new listener.
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        // requestRebind coalesces repeated requests until the next frame, so setting both
        // variables in a row runs executeBindings once.
        super.requestRebind();
    }

    @Override // com.ixdanor.cookie.android.databinding.FaqListItemBinding
    public void setInfo(@Nullable FaqInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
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
            // Copying and clearing under one lock means a setter running during this pass sets a
            // fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        FaqInfo info = this.mInfo;
        // These defaults apply when info is null: both texts are cleared, and since infoShowAnswer
        // stays false the answer is hidden.
        String infoQuestion = null;
        String infoAnswer = null;
        boolean infoShowAnswer = false;
        // 6 covers bit 2 (info) and bit 4 (full refresh). For example, after only setInfo,
        // dirtyFlags is 2: 2 & 6 is nonzero, but 2 & 5 is zero, so the listener is left alone.
        if ((dirtyFlags & 6) != 0) {
            // With null info the animated views are not touched and keep their last pose.
            if (info != null) {
                infoQuestion = info.getQuestion();
                infoAnswer = info.getAnswer();
                infoShowAnswer = info.getShowAnswer();
                // The "dynamic" adapter takes a non-null FaqInfo; it turns the icon and director
                // and slides the question to the expanded or collapsed pose.
                BindingAdaptersKt.bindDynamic(this.faqIcon, info);
                BindingAdaptersKt.bindDynamic(this.faqQuestion, info);
                BindingAdaptersKt.bindDynamic(this.faqDirector, info);
            }
            TextViewBindingAdapter.setText(this.faqQuestion, infoQuestion);
            TextViewBindingAdapter.setText(this.mboundView4, infoAnswer);
            // The answer shows only while the row is expanded.
            BindingAdaptersKt.bindIsGone(this.mboundView4, !infoShowAnswer);
        }
        // 5 covers bit 1 (clickListener) and bit 4. A null listener removes click handling from
        // the whole row.
        if ((dirtyFlags & 5) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
}
