/*
 * Binds a MainViewModel's LiveData values to the views of the main fragment layout and to two
 * included layouts, an app bar and a slide menu, using one long of dirty bits to decide what to
 * refresh. Changes arrive through onFieldChange, setViewModel or invalidateAll. Each of these sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the object's lock, re-reads only the affected LiveData, re-registers their observers and
 * pushes the values into views through binding adapters. Bits 14 and 15 are in every read mask, so
 * either one refreshes every view-model-driven view. The connection state's integer feeds a chain
 * of bits 16 to 19, which exist only inside one executeBindings pass and decide most visibility
 * flags.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixdanor.cookie.android.BR;

/**
 * Every view lives at a fixed slot, from 0 to 38, of the array built by mapBindings. The
 * superclass holds all of them except mboundView1.
 */
public class MainFragmentBindingImpl extends MainFragmentBinding  {

    /**
     * Slot 1 of the bindings array hosts the layout_app_bar include, whose binding is placed in
     * slot 29. Slot 28 hosts the slide_menu include, placed in slot 30.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to fixed slots 31 to 38, so mapBindings can
     * place those views in the array by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 39 is the size of the bindings array, one slot for each index from 0 to 38. Every slot
        // index used in this file must stay below it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(39);
        sIncludes.setIncludes(1, 
            new String[] {"layout_app_bar"},
            new int[] {29},
            new int[] {com.ixdanor.cookie.android.R.layout.layout_app_bar});
        sIncludes.setIncludes(28, 
            new String[] {"slide_menu"},
            new int[] {30},
            new int[] {com.ixdanor.cookie.android.R.layout.slide_menu});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 31 to 38 are read only by the constructor, which casts and hands them to the
        // superclass; no binding expression writes to them.
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.cookie_top_icon, 31);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.pop_text, 32);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.cookie_top_icon_negative_decorate, 33);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.cookie_top, 34);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.hour_minute_split, 35);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.minute_second_split, 36);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.country_bottom, 37);
        sViewsWithIds.put(com.ixdanor.cookie.android.R.id.cookie_server_indicator, 38);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * Public entry point: mapBindings walks the inflated tree under root once and returns the
     * 39-slot array that the private constructor reads from.
     */
    public MainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private MainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observed local fields, matching ids 0 to 12 in onFieldChange. The
        // casts must follow the superclass's parameter order, and a slot holding a view of another
        // type fails here with ClassCastException.
        super(bindingComponent, root, 13
            , (com.ixdanor.cookie.android.databinding.LayoutAppBarBinding) bindings[29]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
            , (com.ixdanor.cookie.android.view.MainOperateButton) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.constraintlayout.widget.Barrier) bindings[34]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[31]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[19]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (android.widget.TextView) bindings[32]
            , (com.ixdanor.cookie.android.databinding.SlideMenuBinding) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Attaches the included app bar binding to this one as its container, so its pending work
        // is run from executeBindings through executeBindingsOn.
        setContainedBinding(this.appBar);
        // Clears the tags that mapBindings used to find each bound view, leaving the tag free once
        // the slot array is built.
        this.cookieAddTime.setTag(null);
        this.cookieAvailableTime.setTag(null);
        this.cookieDownLabel.setTag(null);
        this.cookieDownParent.setTag(null);
        this.cookieDownloadNum.setTag(null);
        this.cookieDownloadUnit.setTag(null);
        this.cookieFixCard.setTag(null);
        this.cookieOperate.setTag(null);
        this.cookieRateCard.setTag(null);
        this.cookieServerCard.setTag(null);
        this.cookieServerIcon.setTag(null);
        this.cookieServerInfo.setTag(null);
        this.cookieServerParent.setTag(null);
        this.cookieState.setTag(null);
        this.cookieSwipeToConnect.setTag(null);
        this.cookieTopNegative.setTag(null);
        this.cookieTopPositive.setTag(null);
        this.cookieUpLabel.setTag(null);
        this.cookieUpParent.setTag(null);
        this.cookieUploadNum.setTag(null);
        this.cookieUploadUnit.setTag(null);
        this.countryLabel.setTag(null);
        this.countryTop.setTag(null);
        this.drawer.setTag(null);
        this.drawerNav.setTag(null);
        // mboundView1 is the only bound view stored in this class. Its background follows
        // viewModel.backgroundColor through the 0xd000 mask.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // The slide menu binding is attached the same way as the app bar, and both are
        // invalidated, rebound and given the lifecycle owner together.
        setContainedBinding(this.slideMenu);
        this.timeHour.setTag(null);
        this.timeMinute.setTag(null);
        this.timeSecond.setTag(null);
        // Tags the root view with this binding. This runs before invalidateAll, so setup is
        // complete before the first pass is scheduled.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 15 and schedules the first
        // binding pass.
        invalidateAll();
    }

    /**
     * Resets this binding and both included bindings so the next pass rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping finer bits such as 0x4. Nothing is lost,
                // because every read and write mask in executeBindings contains 0x8000.
                mDirtyFlags = 0x8000L;
        }
        // The included bindings keep their own flags, so they must be invalidated separately for a
        // full refresh.
        appBar.invalidateAll();
        slideMenu.invalidateAll();
        // Schedules executeBindings rather than running it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock that every writer of mDirtyFlags uses.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, since executeBindings runs both of
        // them at its end.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (slideMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable this layout accepts. It is the same id passed to
        // notifyPropertyChanged in setViewModel.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixdanor.cookie.android.viewmodels.MainViewModel) variable);
        }
        else {
            // Any other id leaves the binding untouched and returns false, so a caller can tell
            // that the variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixdanor.cookie.android.viewmodels.MainViewModel ViewModel) {
        // The field is written before the flag, so the pass triggered below reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 14 is in every read mask, so the next pass re-fetches every LiveData from the
            // new model and moves the observers onto them. With a null model every text becomes
            // null, both unboxed ints become 0 and the connection state becomes 0.
            mDirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding's viewModel property, using the same id that
        // setVariable matches.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both included bindings get the same owner, so their LiveData observation follows the
        // same lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
        slideMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings; ids 0 and
        // 3 are the two included bindings. A true result means a dirty bit was set.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.ixdanor.cookie.android.databinding.LayoutAppBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelRemainTimeSecond((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRxRate((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSlideMenu((com.ixdanor.cookie.android.databinding.SlideMenuBinding) object, fieldId);
            case 4 :
                return onChangeViewModelTxRate((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelRxUnit((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelTxUnit((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelConnectState((androidx.lifecycle.MediatorLiveData<com.ixdanor.cookie.android.manager.CookieConnectionState>) object, fieldId);
            case 8 :
                return onChangeViewModelRegionDesc((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelRemainTimeHour((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelImageResource((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelRemainTimeMinute((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelBackgroundColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        // An id outside 0 to 12 sets nothing and returns false.
        return false;
    }
    /**
     * Every onChange handler below follows one rule. Only BR._all, a change to the whole
     * object, sets the bit and returns true. Any other field id is ignored and returns false.
     */
    private boolean onChangeAppBar(com.ixdanor.cookie.android.databinding.LayoutAppBarBinding AppBar, int fieldId) {
        // Each handler's bit is 1 shifted left by its local field id, so id 0 gives 0x1 and id 12
        // gives 0x1000. Bits 0 and 3 are outside the 0xdff6 read mask, so they cause no view-model
        // reads.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemainTimeSecond(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRemainTimeSecond, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 is tested only by the remainTimeSecond read block and by the
                    // timeSecond text update.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRxRate(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelRxRate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSlideMenu(com.ixdanor.cookie.android.databinding.SlideMenuBinding SlideMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTxRate(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelTxRate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRxUnit(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelRxUnit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTxUnit(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelTxUnit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnectState(androidx.lifecycle.MediatorLiveData<com.ixdanor.cookie.android.manager.CookieConnectionState> ViewModelConnectState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x80 reruns the whole connection-state chain, both bindConnectState
                    // calls and all thirteen visibility bindings.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRegionDesc(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelRegionDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemainTimeHour(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelRemainTimeHour, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageResource(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelImageResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemainTimeMinute(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRemainTimeMinute, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackgroundColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBackgroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1000 joins 0xc000 to form the 0xd000 mask, which guards both the
                    // backgroundColor read and the write to mboundView1.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Applies pending changes in one pass. A read block runs when its own bit, bit 14 or bit
        // 15 is set; it fetches the LiveData from the current model, re-registers it under its
        // local field id and reads its value. A matching write block then pushes that value into
        // views, and the included bindings run last.
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and stays pending for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRxRateGetValue = null;
        java.lang.String viewModelTxRateGetValue = null;
        int viewModelImageResourceSafeUnboxViewModelImageResourceGetValue = 0;
        com.ixdanor.cookie.android.manager.CookieConnectionState viewModelConnectStateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRemainTimeSecond = null;
        java.lang.String viewModelRemainTimeSecondGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRemainTimeMinute = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRxRate = null;
        boolean viewModelConnectStateGetValueStateEquals0 = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTxRate = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRxUnit = null;
        int viewModelBackgroundColorSafeUnboxViewModelBackgroundColorGetValue = 0;
        androidx.lifecycle.LiveData<com.ixdanor.cookie.android.manager.CookieConnectionState> viewModelConnectState = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRegionDesc = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelImageResource = null;
        boolean viewModelConnectStateGetValueStateEquals4 = false;
        boolean viewModelConnectStateGetValueStateNotEquals4 = false;
        int viewModelConnectStateGetValueState = 0;
        java.lang.String viewModelRegionDescGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRemainTimeHour = null;
        java.lang.String viewModelTxUnitGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTxUnit = null;
        java.lang.String viewModelRxUnitGetValue = null;
        java.lang.String viewModelRemainTimeMinuteGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelBackgroundColor = null;
        java.lang.String viewModelRemainTimeHourGetValue = null;
        boolean viewModelConnectStateGetValueStateEquals5 = false;
        boolean viewModelConnectStateGetValueStateEquals0OrEquals5 = false;
        boolean viewModelConnectStateGetValueStateEquals6 = false;
        boolean viewModelConnectStateGetValueStateNotEquals0And5And6 = false;
        // Read once into a local, so every block in this pass uses the same model even if
        // setViewModel runs at the same time.
        com.ixdanor.cookie.android.viewmodels.MainViewModel viewModel = mViewModel;
        java.lang.Integer viewModelImageResourceGetValue = null;
        java.lang.Integer viewModelBackgroundColorGetValue = null;

        // 0xdff6 is bits 14 and 15 plus bits 1, 2 and 4 to 12, which covers every view-model
        // field. When only bit 0 or 3 is set, all reads are skipped.
        if ((dirtyFlags & 0xdff6L) != 0) {


            // Every read mask is 0xc000 plus one field bit. Here that bit is 0x2, so a
            // remainTimeSecond change reads only this LiveData.
            if ((dirtyFlags & 0xc002L) != 0) {

                    // read viewModel.remainTimeSecond
                    viewModelRemainTimeSecond = null;
                if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remainTimeSecond
                        viewModelRemainTimeSecond = viewModel.getRemainTimeSecond();
                    }
                    // Registering on every pass keeps the observer on whichever LiveData the model
                    // returns now. A null here, for example from a null model, leaves field 1
                    // unobserved.
                    updateLiveDataRegistration(1, viewModelRemainTimeSecond);


                    // With no LiveData the value stays null, and timeSecond receives null text.
                    if (viewModelRemainTimeSecond != null) {
                        // read viewModel.remainTimeSecond.getValue()
                        viewModelRemainTimeSecondGetValue = viewModelRemainTimeSecond.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    // read viewModel.rxRate
                    viewModelRxRate = null;
                if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rxRate
                        viewModelRxRate = viewModel.getRxRate();
                    }
                    // Field 2 is the id that onFieldChange maps back to onChangeViewModelRxRate
                    // and bit 0x4.
                    updateLiveDataRegistration(2, viewModelRxRate);


                    if (viewModelRxRate != null) {
                        // read viewModel.rxRate.getValue()
                        viewModelRxRateGetValue = viewModelRxRate.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    // read viewModel.txRate
                    viewModelTxRate = null;
                if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.txRate
                        viewModelTxRate = viewModel.getTxRate();
                    }
                    updateLiveDataRegistration(4, viewModelTxRate);


                    if (viewModelTxRate != null) {
                        // read viewModel.txRate.getValue()
                        viewModelTxRateGetValue = viewModelTxRate.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    // read viewModel.rxUnit
                    viewModelRxUnit = null;
                if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rxUnit
                        viewModelRxUnit = viewModel.getRxUnit();
                    }
                    updateLiveDataRegistration(5, viewModelRxUnit);


                    if (viewModelRxUnit != null) {
                        // read viewModel.rxUnit.getValue()
                        viewModelRxUnitGetValue = viewModelRxUnit.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    // read viewModel.txUnit
                    viewModelTxUnit = null;
                if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.txUnit
                        viewModelTxUnit = viewModel.getTxUnit();
                    }
                    updateLiveDataRegistration(6, viewModelTxUnit);


                    if (viewModelTxUnit != null) {
                        // read viewModel.txUnit.getValue()
                        viewModelTxUnitGetValue = viewModelTxUnit.getValue();
                    }
                }
            }
            // Any change to the connection state, or bit 14 or 15, recomputes all derived state
            // booleans. Stale values can never mix with fresh ones.
            if ((dirtyFlags & 0xc080L) != 0) {

                    // read viewModel.connectState
                    viewModelConnectState = null;
                if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.connectState
                        viewModelConnectState = viewModel.getConnectState();
                    }
                    // Field 7 is observed like the other fields. Its value is an object whose
                    // integer state, not the object itself, decides visibility.
                    updateLiveDataRegistration(7, viewModelConnectState);


                    if (viewModelConnectState != null) {
                        // read viewModel.connectState.getValue()
                        viewModelConnectStateGetValue = viewModelConnectState.getValue();
                    }


                    // read viewModel.connectState.getValue().state, 0 when there is no value
                    viewModelConnectStateGetValueState = (viewModelConnectStateGetValue != null) ? (viewModelConnectStateGetValue.getState()) : (0);

                    // State 4 gives notEquals4 false and equals4 true; any other value, including
                    // the default 0, gives the reverse. These two booleans drive most of the
                    // visibility bindings below.
                    viewModelConnectStateGetValueStateNotEquals4 = viewModelConnectStateGetValueState != 4;
                    viewModelConnectStateGetValueStateEquals0 = viewModelConnectStateGetValueState == 0;
                    viewModelConnectStateGetValueStateEquals4 = viewModelConnectStateGetValueState == 4;
                }

                // Bits 16 and 17 are set only on the local copy, never on mDirtyFlags, so they
                // steer the rest of this pass and then disappear. State 0 sets 0x20000; any other
                // state sets 0x10000.
                if((dirtyFlags & 0xc080L) != 0) {
                    if(viewModelConnectStateGetValueStateEquals0) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // The region description is read once and written to two text views, cookieServerInfo
            // and countryLabel.
            if ((dirtyFlags & 0xc100L) != 0) {

                    // read viewModel.regionDesc
                    viewModelRegionDesc = null;
                if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.regionDesc
                        viewModelRegionDesc = viewModel.getRegionDesc();
                    }
                    updateLiveDataRegistration(8, viewModelRegionDesc);


                    if (viewModelRegionDesc != null) {
                        // read viewModel.regionDesc.getValue()
                        viewModelRegionDescGetValue = viewModelRegionDesc.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    // read viewModel.remainTimeHour
                    viewModelRemainTimeHour = null;
                if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remainTimeHour
                        viewModelRemainTimeHour = viewModel.getRemainTimeHour();
                    }
                    updateLiveDataRegistration(9, viewModelRemainTimeHour);


                    if (viewModelRemainTimeHour != null) {
                        // read viewModel.remainTimeHour.getValue()
                        viewModelRemainTimeHourGetValue = viewModelRemainTimeHour.getValue();
                    }
                }
            }
            // safeUnbox turns a null Integer into 0, so a missing model, LiveData or value reaches
            // bindImageSrc as 0. The background colour below follows the same rule.
            if ((dirtyFlags & 0xc400L) != 0) {


                    // read viewModel.imageResource
                    viewModelImageResource = null;
                if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageResource
                        viewModelImageResource = viewModel.getImageResource();
                    }
                    // Field 10 must match case 10 in onFieldChange; mismatched ids would set the
                    // wrong dirty bit.
                    updateLiveDataRegistration(10, viewModelImageResource);


                    // read viewModel.imageResource.getValue()
                    viewModelImageResourceGetValue = viewModelImageResource != null ? viewModelImageResource.getValue() : null;

                    // read safeUnbox(viewModel.imageResource.getValue())
                    viewModelImageResourceSafeUnboxViewModelImageResourceGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelImageResourceGetValue);
                }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    // read viewModel.remainTimeMinute
                    viewModelRemainTimeMinute = null;
                if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remainTimeMinute
                        viewModelRemainTimeMinute = viewModel.getRemainTimeMinute();
                    }
                    updateLiveDataRegistration(11, viewModelRemainTimeMinute);


                    if (viewModelRemainTimeMinute != null) {
                        // read viewModel.remainTimeMinute.getValue()
                        viewModelRemainTimeMinuteGetValue = viewModelRemainTimeMinute.getValue();
                    }
                }
            }
            // 0xd000 is 0xc000 plus bit 12, the backgroundColor bit.
            if ((dirtyFlags & 0xd000L) != 0) {


                    // read viewModel.backgroundColor
                    viewModelBackgroundColor = null;
                if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
                    // Registration for field 12 happens even when the value is null, so a value
                    // set later still triggers a rebind.
                    updateLiveDataRegistration(12, viewModelBackgroundColor);


                    // read viewModel.backgroundColor.getValue()
                    viewModelBackgroundColorGetValue = viewModelBackgroundColor != null ? viewModelBackgroundColor.getValue() : null;

                    // read safeUnbox(viewModel.backgroundColor.getValue())
                    viewModelBackgroundColorSafeUnboxViewModelBackgroundColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBackgroundColorGetValue);
                }
            }
        }

        // Runs only when bit 16 was set above, that is, when state is not 0. With state 0, equals5
        // stays false, which is harmless because the next step short-circuits on equals0.
        if ((((dirtyFlags) & (0x10000L)) != (0)) ) {

                // read viewModel.connectState.getValue().state == 5
                viewModelConnectStateGetValueStateEquals5 = viewModelConnectStateGetValueState == 5;
        }

        // equals0Or5 is true when state is 0 and otherwise equals equals5. Bit 19 records a true
        // result and bit 18 a false one, for the equals6 step.
        if ((((dirtyFlags) & (0xc080L)) != (0)) ) {

                // read state == 0 || state == 5
                viewModelConnectStateGetValueStateEquals0OrEquals5 = (viewModelConnectStateGetValueStateEquals0) ? (true) : (viewModelConnectStateGetValueStateEquals5);
            if((dirtyFlags & 0xc080L) != 0) {
                if(viewModelConnectStateGetValueStateEquals0OrEquals5) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        // equals6 is computed only when state is neither 0 nor 5. Otherwise it stays false, which
        // is harmless because the or below has already short-circuited to true.
        if ((((dirtyFlags) & (0x40000L)) != (0)) ) {

                // read viewModel.connectState.getValue().state == 6
                viewModelConnectStateGetValueStateEquals6 = viewModelConnectStateGetValueState == 6;
        }

        // Worked cases: state 6 gives equals0 false, bit 16, equals5 false, bit 18 and equals6
        // true, so the result is false. State 3 gives true. State 0, or no value at all, gives
        // false.
        if (((dirtyFlags & 0xc080L) != 0)) {

                // read !(state == 0 || state == 5 || state == 6)
                viewModelConnectStateGetValueStateNotEquals0And5And6 = !((viewModelConnectStateGetValueStateEquals0OrEquals5) ? (true) : (viewModelConnectStateGetValueStateEquals6));
        }
        // All fifteen connection-state writes share mask 0xc080, so they run together whenever the
        // state or the model changes, or everything is invalidated.
        if ((dirtyFlags & 0xc080L) != 0) {

            // Every bindIsGone and bindIsInVisible call here takes notEquals4, except
            // cookieServerParent and cookieTopNegative, which take equals4, and
            // cookieSwipeToConnect. With state 4 the two groups therefore receive opposite values.
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieAddTime, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsInVisible(this.cookieAvailableTime, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieDownLabel, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieDownParent, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsInVisible(this.cookieFixCard, viewModelConnectStateGetValueStateNotEquals4);
            // Both bindConnectState calls receive the whole state object, which is null when the
            // model, its LiveData or the value is missing.
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindConnectState(this.cookieOperate, viewModelConnectStateGetValue);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieRateCard, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieServerCard, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsInVisible(this.cookieServerParent, viewModelConnectStateGetValueStateEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindConnectState(this.cookieState, viewModelConnectStateGetValue);
            // Receives false for states 0, 5 and 6, including a missing state, and true for every
            // other value, as worked out in the chain above.
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsInVisible(this.cookieSwipeToConnect, viewModelConnectStateGetValueStateNotEquals0And5And6);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieTopNegative, viewModelConnectStateGetValueStateEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieTopPositive, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieUpLabel, viewModelConnectStateGetValueStateNotEquals4);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindIsGone(this.cookieUpParent, viewModelConnectStateGetValueStateNotEquals4);
        }
        // Each text write runs only for its own field bit or bits 14 and 15. For example, a txRate
        // change sets 0x10 and, among this class's views, updates only cookieDownloadNum.
        if ((dirtyFlags & 0xc010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cookieDownloadNum, viewModelTxRateGetValue);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cookieDownloadUnit, viewModelTxUnitGetValue);
        }
        // Both image views receive the same unboxed resource id, and 0 when none is available.
        if ((dirtyFlags & 0xc400L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindImageSrc(this.cookieServerIcon, viewModelImageResourceSafeUnboxViewModelImageResourceGetValue);
            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindImageSrc(this.countryTop, viewModelImageResourceSafeUnboxViewModelImageResourceGetValue);
        }
        // The same region text goes to two views, so they are always written together with the
        // same value.
        if ((dirtyFlags & 0xc100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cookieServerInfo, viewModelRegionDescGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryLabel, viewModelRegionDescGetValue);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cookieUploadNum, viewModelRxRateGetValue);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cookieUploadUnit, viewModelRxUnitGetValue);
        }
        // Uses the 0xd000 mask that also guarded the read, so the colour is written only after it
        // was re-read in this pass.
        if ((dirtyFlags & 0xd000L) != 0) {

            com.ixdanor.cookie.android.adapters.BindingAdaptersKt.bindBackgroundColorRes(this.mboundView1, viewModelBackgroundColorSafeUnboxViewModelBackgroundColorGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeHour, viewModelRemainTimeHourGetValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeMinute, viewModelRemainTimeMinuteGetValue);
        }
        // The three time fields use separate bits, so a change to seconds rewrites only
        // timeSecond.
        if ((dirtyFlags & 0xc002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeSecond, viewModelRemainTimeSecondGetValue);
        }
        // Runs any pending bindings of the two included layouts after this layout's own views are
        // updated.
        executeBindingsOn(appBar);
        executeBindingsOn(slideMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): viewModel.remainTimeSecond
        flag 2 (0x4L): viewModel.rxRate
        flag 3 (0x8L): slideMenu
        flag 4 (0x10L): viewModel.txRate
        flag 5 (0x20L): viewModel.rxUnit
        flag 6 (0x40L): viewModel.txUnit
        flag 7 (0x80L): viewModel.connectState
        flag 8 (0x100L): viewModel.regionDesc
        flag 9 (0x200L): viewModel.remainTimeHour
        flag 10 (0x400L): viewModel.imageResource
        flag 11 (0x800L): viewModel.remainTimeMinute
        flag 12 (0x1000L): viewModel.backgroundColor
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): null
        flag 16 (0x10000L): viewModel.connectState.getValue().state != 0
        flag 17 (0x20000L): viewModel.connectState.getValue().state == 0
        flag 18 (0x40000L): viewModel.connectState.getValue().state neither 0 nor 5
        flag 19 (0x80000L): viewModel.connectState.getValue().state is 0 or 5
    flag mapping end*/
}
