/*
 * Declares the views and bindable variables of the server list item layout. Four views are fixed
 * at construction, while the ServerInfo and the click listener are stored through abstract setters
 * that a subclass implements. Instances come from the static inflate methods, which inflate
 * R.layout.server_list_item with the default binding component or a given one.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.R;
import com.ixdanor.cookie.android.bean.ServerInfo;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ServerListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView serverCountryName;

  @NonNull
  public final ShapeableImageView serverIcon;

  @NonNull
  public final AppCompatTextView serverRegionName;

  @NonNull
  public final AppCompatImageView serverToggle;

  /**
   * Written by a subclass's setInfo. getInfo returns it unchanged, so it is null until the first
   * call.
   */
  @Bindable
  protected ServerInfo mInfo;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding, and the four views are stored as
   * given.
   */
  protected ServerListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView serverCountryName, ShapeableImageView serverIcon,
      AppCompatTextView serverRegionName, AppCompatImageView serverToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serverCountryName = serverCountryName;
    this.serverIcon = serverIcon;
    this.serverRegionName = serverRegionName;
    this.serverToggle = serverToggle;
  }

  public abstract void setInfo(@Nullable ServerInfo info);

  @Nullable
  public ServerInfo getInfo() {
    return mInfo;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the binding component currently registered as default with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding as this type. root and
    // attachToRoot keep their usual LayoutInflater meaning.
    return ViewDataBinding.<ServerListItemBinding>inflateInternal(inflater, R.layout.server_list_item, root, attachToRoot, component);
  }

}
