/*
 * Binds an app bar layout to an AppBarViewModel, with seven LiveData properties of the view model
 * each driving one attribute of the title, the app bar background or one of two icons. Changes are
 * recorded as bits in mDirtyFlags, written under the object's lock by setViewModel, invalidateAll
 * and the per-LiveData handlers reached through onFieldChange. requestRebind then schedules
 * executeBindings, which takes and clears those bits and refreshes only the views whose masks they
 * hit. Each pass also re-registers every LiveData it reads under a local field id from 0 to 6, and
 * that is the id onFieldChange later receives for it.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdanor.cookie.android.BR;
import com.ixdanor.cookie.android.R;

/**
 * Concrete form of LayoutAppBarBinding; the five view fields it fills and mViewModel are inherited
 * from that superclass.
 */
public class LayoutAppBarBindingImpl extends LayoutAppBarBinding {

    /**
     * Null means there are no included layouts, so mapBindings finds no nested bindings for this
     * layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by its view id and goes to slot 4 of the bindings array; slots
        // 0 to 3 are filled from views tagged in the layout.
        sViewsWithIds.put(R.id.tool_bar, 4);
    }

    public LayoutAppBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns an array of 5 slots, one per
        // view this binding keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutAppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local field ids, matching the seven LiveData registered as ids 0
        // to 6 in executeBindings and dispatched by onFieldChange. Slots map as 0 app bar, 1 start
        // icon, 2 title, 3 end icon, 4 toolbar.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.appbar.AppBarLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        // Clears the tags that mapBindings used to find these four views; the toolbar was found by
        // id, so its tag is left alone.
        this.actionBarTitle.setTag(null);
        this.appBar.setTag(null);
        this.iconEnd.setTag(null);
        this.iconStart.setTag(null);
        // setRootTag links root to this binding, and invalidateAll comes last so the first
        // executeBindings sees every view field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the invalidate-all bit and lies inside every mask tested in
                // executeBindings, such as 0x181 and 0x1c0, so the next pass rereads all seven
                // LiveData and refreshes every view. Plain assignment is enough because this one
                // bit already selects everything, and it replaces the all-ones value from the
                // field initializer.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a change was recorded after the last executeBindings cleared the
            // flags; with no nested bindings, this flag word is the only thing checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is handled, the same id passed to notifyPropertyChanged in setViewModel.
     * Other ids return false and change nothing. An object that is not an AppBarViewModel throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.ixdanor.cookie.android.viewmodels.AppBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixdanor.cookie.android.viewmodels.AppBarViewModel ViewModel) {
        // Stored before the bit is set, so the pass triggered below reads the new object. 0x80 is
        // in every section mask, so a new view model, including null, rereads and re-registers all
        // seven LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // notifyPropertyChanged tells listeners on this binding that viewModel changed;
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration, and each case casts to the
        // LiveData type registered under that id. An unknown id returns false, which requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAppBarTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelAppBarTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAppBarTitleTextSize((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelAppBarIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelAppBarBackground((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelAppBarIconEnd((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelAppBarShowTitleImage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAppBarTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarTitleColor, int fieldId) {
        // Only BR._all counts as a change. Any other id returns false and leaves the bit clear,
        // and the same rule holds in each handler below.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // 0x1 falls only inside mask 0x181 among the section masks, so this change rereads
            // just the title color and reapplies it through bindTextColorRes.
            mDirtyFlags |= 0x1L;
        }
        // Returning true makes the base class request a rebind for the bit just set.
        return true;
    }
    private boolean onChangeViewModelAppBarTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAppBarTitle, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelAppBarTitleTextSize(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelAppBarTitleTextSize, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelAppBarIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarIcon, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelAppBarBackground(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarBackground, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeViewModelAppBarIconEnd(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarIconEnd, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeViewModelAppBarShowTitleImage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAppBarShowTitleImage, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // 0x40 falls only inside mask 0x1c0, so this change reruns just the show-title-image
            // read and the bindIsGone call.
            mDirtyFlags |= 0x40L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that arrives while
            // views are being updated sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, 0, 0f or false. A section that does not run keeps its
        // default, but the view update for that property below uses the same mask, so a default
        // from a skipped section is never applied.
        java.lang.Float viewModelAppBarTitleTextSizeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAppBarTitleColor = null;
        java.lang.Integer viewModelAppBarTitleColorGetValue = null;
        java.lang.Integer viewModelAppBarIconGetValue = null;
        java.lang.Boolean viewModelAppBarShowTitleImageGetValue = null;
        java.lang.String viewModelAppBarTitleGetValue = null;
        int viewModelAppBarTitleColorBoxingSafeUnbox = 0;
        int viewModelAppBarIconEndGetValueBoxingSafeUnbox = 0;
        int viewModelAppBarIconGetValueBoxingSafeUnbox = 0;
        boolean viewModelAppBarShowTitleImageBoxingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelAppBarTitleTextSize = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAppBarShowTitleImage = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAppBarBackground = null;
        java.lang.Integer viewModelAppBarBackgroundGetValue = null;
        int viewModelAppBarBackgroundGetValueBoxingSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAppBarTitle = null;
        // Read once so every section of this pass works on the same view model.
        com.ixdanor.cookie.android.viewmodels.AppBarViewModel viewModel = mViewModel;
        float viewModelAppBarTitleTextSizeGetValueBoxingSafeUnbox = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAppBarIconEnd = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAppBarIcon = null;
        java.lang.Integer viewModelAppBarIconEndGetValue = null;

        // 0x1ff is the union of all nine bits, so this block runs whenever any flag is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is one LiveData bit plus 0x80 for a new view model and 0x100 for
            // invalidate-all. For example, a title change sets 0x2: 0x2 & 0x182 is nonzero but 0x2
            // & 0x181 is zero, so only the title section and its setText run.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.appBarTitleColor
                        viewModelAppBarTitleColor = viewModel.getAppBarTitleColor();
                    }
                    // Runs even when the LiveData is null: a null value drops any listener held
                    // under id 0, and a non-null one is observed so its changes reach case 0 of
                    // onFieldChange.
                    updateLiveDataRegistration(0, viewModelAppBarTitleColor);


                    // With no view model, no LiveData or no value, the Integer stays null and the
                    // safeUnbox below turns it into 0 for bindTextColorRes.
                    if (viewModelAppBarTitleColor != null) {
                        // read viewModel.appBarTitleColor.getValue()
                        viewModelAppBarTitleColorGetValue = viewModelAppBarTitleColor.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarTitleColor.getValue())
                    viewModelAppBarTitleColorBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarTitleColorGetValue);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitle
                        viewModelAppBarTitle = viewModel.getAppBarTitle();
                    }
                    updateLiveDataRegistration(1, viewModelAppBarTitle);


                    // The title is not unboxed, so a null String reaches setText as is.
                    if (viewModelAppBarTitle != null) {
                        // read viewModel.appBarTitle.getValue()
                        viewModelAppBarTitleGetValue = viewModelAppBarTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitleTextSize
                        viewModelAppBarTitleTextSize = viewModel.getAppBarTitleTextSize();
                    }
                    updateLiveDataRegistration(2, viewModelAppBarTitleTextSize);


                    // A null size unboxes to 0f below and is passed to setTextSize.
                    if (viewModelAppBarTitleTextSize != null) {
                        // read viewModel.appBarTitleTextSize.getValue()
                        viewModelAppBarTitleTextSizeGetValue = viewModelAppBarTitleTextSize.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarTitleTextSize.getValue())
                    viewModelAppBarTitleTextSizeGetValueBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarTitleTextSizeGetValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarIcon
                        viewModelAppBarIcon = viewModel.getAppBarIcon();
                    }
                    updateLiveDataRegistration(3, viewModelAppBarIcon);


                    if (viewModelAppBarIcon != null) {
                        // read viewModel.appBarIcon.getValue()
                        viewModelAppBarIconGetValue = viewModelAppBarIcon.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarIcon.getValue())
                    viewModelAppBarIconGetValueBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarIconGetValue);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarBackground
                        viewModelAppBarBackground = viewModel.getAppBarBackground();
                    }
                    updateLiveDataRegistration(4, viewModelAppBarBackground);


                    if (viewModelAppBarBackground != null) {
                        // read viewModel.appBarBackground.getValue()
                        viewModelAppBarBackgroundGetValue = viewModelAppBarBackground.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarBackground.getValue())
                    viewModelAppBarBackgroundGetValueBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarBackgroundGetValue);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarIconEnd
                        viewModelAppBarIconEnd = viewModel.getAppBarIconEnd();
                    }
                    updateLiveDataRegistration(5, viewModelAppBarIconEnd);


                    if (viewModelAppBarIconEnd != null) {
                        // read viewModel.appBarIconEnd.getValue()
                        viewModelAppBarIconEndGetValue = viewModelAppBarIconEnd.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarIconEnd.getValue())
                    viewModelAppBarIconEndGetValueBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarIconEndGetValue);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarShowTitleImage
                        viewModelAppBarShowTitleImage = viewModel.getAppBarShowTitleImage();
                    }
                    updateLiveDataRegistration(6, viewModelAppBarShowTitleImage);


                    // A null Boolean unboxes to false below, and that false is what bindIsGone
                    // receives.
                    if (viewModelAppBarShowTitleImage != null) {
                        // read viewModel.appBarShowTitleImage.getValue()
                        viewModelAppBarShowTitleImageGetValue = viewModelAppBarShowTitleImage.getValue();
                    }
                    // read ViewDataBinding.safeUnbox(viewModel.appBarShowTitleImage.getValue())
                    viewModelAppBarShowTitleImageBoxingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarShowTitleImageGetValue);
            }
        }
        // View updates run after all reads, each under the same mask as its read, so each applies
        // a value fetched in this pass.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionBarTitle, viewModelAppBarTitleGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.actionBarTitle, viewModelAppBarTitleTextSizeGetValueBoxingSafeUnbox);
        }
        // bindIsGone is applied to the title view with the show-title-image value, not to a
        // separate image view.
        if ((dirtyFlags & 0x1c0L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.actionBarTitle, viewModelAppBarShowTitleImageBoxingSafeUnbox);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindTextColorRes(this.actionBarTitle, viewModelAppBarTitleColorBoxingSafeUnbox);
        }
        // The background adapter gets the unboxed background value on the whole app bar, 0 when
        // nothing is set.
        if ((dirtyFlags & 0x190L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindBackgroundColorRes(this.appBar, viewModelAppBarBackgroundGetValueBoxingSafeUnbox);
        }
        // Both icons go through bindImageSrc: iconEnd takes appBarIconEnd and iconStart takes
        // appBarIcon, each 0 when unset.
        if ((dirtyFlags & 0x1a0L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindImageSrc(this.iconEnd, viewModelAppBarIconEndGetValueBoxingSafeUnbox);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindImageSrc(this.iconStart, viewModelAppBarIconGetValueBoxingSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.appBarTitleColor
        flag 1 (0x2L): viewModel.appBarTitle
        flag 2 (0x4L): viewModel.appBarTitleTextSize
        flag 3 (0x8L): viewModel.appBarIcon
        flag 4 (0x10L): viewModel.appBarBackground
        flag 5 (0x20L): viewModel.appBarIconEnd
        flag 6 (0x40L): viewModel.appBarShowTitleImage
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
