/*
 * Declares the abstract binding for the main fragment layout, whose public final fields hold the
 * drawer and its navigation view, the time, upload, download, server and country views, and two
 * nested bindings for the app bar and slide menu. The constructor hands the root view and local
 * field count to ViewDataBinding, then assigns the fields from its arguments. A concrete subclass
 * supplies setViewModel, while getViewModel returns whatever mViewModel holds.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixdanor.cookie.android.view.MainOperateButton;
import com.ixdanor.cookie.android.viewmodels.MainViewModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;

/**
 * Nothing here inflates or looks up views; a subclass passes them all in through the constructor.
 */
public abstract class MainFragmentBinding extends ViewDataBinding {

    @Bindable
    protected MainViewModel mViewModel;
    /**
     * Nested binding for the included app bar; LayoutAppBarBindingImpl is a concrete form of this
     * type, and it holds its own AppBarViewModel, not the MainViewModel kept here.
     */
    @NonNull
    public final LayoutAppBarBinding appBar;
    @NonNull
    public final LinearLayoutCompat cookieAddTime;
    @NonNull
    public final ConstraintLayout cookieAvailableTime;
    @NonNull
    public final AppCompatImageView cookieDownLabel;
    @NonNull
    public final ConstraintLayout cookieDownParent;
    @NonNull
    public final AppCompatTextView cookieDownloadNum;
    @NonNull
    public final AppCompatTextView cookieDownloadUnit;
    @NonNull
    public final LinearLayoutCompat cookieFixCard;
    @NonNull
    public final MainOperateButton cookieOperate;
    @NonNull
    public final ConstraintLayout cookieRateCard;
    @NonNull
    public final ConstraintLayout cookieServerCard;
    @NonNull
    public final ShapeableImageView cookieServerIcon;
    @NonNull
    public final AppCompatTextView cookieServerInfo;
    @NonNull
    public final ConstraintLayout cookieServerParent;
    @NonNull
    public final AppCompatTextView cookieState;
    @NonNull
    public final AppCompatTextView cookieSwipeToConnect;
    @NonNull
    public final ShapeableImageView cookieTopIcon;
    @NonNull
    public final ShapeableImageView cookieTopIconNegativeDecorate;
    @NonNull
    public final AppCompatImageView cookieTopNegative;
    @NonNull
    public final ConstraintLayout cookieTopPositive;
    @NonNull
    public final AppCompatImageView cookieUpLabel;
    @NonNull
    public final ConstraintLayout cookieUpParent;
    @NonNull
    public final AppCompatTextView cookieUploadNum;
    @NonNull
    public final AppCompatTextView cookieUploadUnit;
    @NonNull
    public final AppCompatTextView countryLabel;
    @NonNull
    public final ShapeableImageView countryTop;
    /**
     * Root-level drawer; drawerNav below is the navigation view it holds.
     */
    @NonNull
    public final DrawerLayout drawer;
    @NonNull
    public final NavigationView drawerNav;
    @NonNull
    public final TextView popText;
    /**
     * Nested binding for the slide menu layout, kept as its own binding object, not as a plain
     * view.
     */
    @NonNull
    public final SlideMenuBinding slideMenu;
    @NonNull
    public final AppCompatTextView timeHour;
    @NonNull
    public final AppCompatTextView timeMinute;
    @NonNull
    public final AppCompatTextView timeSecond;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * from it, the same role the 7 plays in LayoutAppBarBindingImpl.
     */
    protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutAppBarBinding appBar, LinearLayoutCompat cookieAddTime, ConstraintLayout cookieAvailableTime
        , AppCompatImageView cookieDownLabel, ConstraintLayout cookieDownParent
        , AppCompatTextView cookieDownloadNum, AppCompatTextView cookieDownloadUnit
        , LinearLayoutCompat cookieFixCard, MainOperateButton cookieOperate
        , ConstraintLayout cookieRateCard, ConstraintLayout cookieServerCard
        , ShapeableImageView cookieServerIcon, AppCompatImageView cookieServerIndicator
        , AppCompatTextView cookieServerInfo, ConstraintLayout cookieServerParent
        , AppCompatTextView cookieState, AppCompatTextView cookieSwipeToConnect
        , Barrier cookieTop, ShapeableImageView cookieTopIcon
        , ShapeableImageView cookieTopIconNegativeDecorate, AppCompatImageView cookieTopNegative
        , ConstraintLayout cookieTopPositive, AppCompatImageView cookieUpLabel
        , ConstraintLayout cookieUpParent, AppCompatTextView cookieUploadNum
        , AppCompatTextView cookieUploadUnit, AppCompatImageView countryBottom
        , AppCompatTextView countryLabel, ShapeableImageView countryTop, DrawerLayout drawer
        , NavigationView drawerNav, AppCompatTextView hourMinuteSplit, AppCompatTextView minuteSecondSplit
        , TextView popText, SlideMenuBinding slideMenu, AppCompatTextView timeHour
        , AppCompatTextView timeMinute, AppCompatTextView timeSecond
    ) {
        // The super call must come first in Java; each final field is then set exactly once here,
        // so it keeps the view the subclass passed for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.cookieAddTime = cookieAddTime;
        this.cookieAvailableTime = cookieAvailableTime;
        this.cookieDownLabel = cookieDownLabel;
        this.cookieDownParent = cookieDownParent;
        this.cookieDownloadNum = cookieDownloadNum;
        this.cookieDownloadUnit = cookieDownloadUnit;
        this.cookieFixCard = cookieFixCard;
        this.cookieOperate = cookieOperate;
        this.cookieRateCard = cookieRateCard;
        this.cookieServerCard = cookieServerCard;
        this.cookieServerIcon = cookieServerIcon;
        this.cookieServerInfo = cookieServerInfo;
        this.cookieServerParent = cookieServerParent;
        this.cookieState = cookieState;
        this.cookieSwipeToConnect = cookieSwipeToConnect;
        this.cookieTopIcon = cookieTopIcon;
        this.cookieTopIconNegativeDecorate = cookieTopIconNegativeDecorate;
        this.cookieTopNegative = cookieTopNegative;
        this.cookieTopPositive = cookieTopPositive;
        this.cookieUpLabel = cookieUpLabel;
        this.cookieUpParent = cookieUpParent;
        this.cookieUploadNum = cookieUploadNum;
        this.cookieUploadUnit = cookieUploadUnit;
        this.countryLabel = countryLabel;
        this.countryTop = countryTop;
        this.drawer = drawer;
        this.drawerNav = drawerNav;
        this.popText = popText;
        this.slideMenu = slideMenu;
        this.timeHour = timeHour;
        this.timeMinute = timeMinute;
        this.timeSecond = timeSecond;
    }

    /**
     * Has no body here, so each concrete subclass defines how a new view model is stored and
     * applied to the views; the annotation allows null.
     */
    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
