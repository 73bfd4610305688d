/*
 * View binding for the medium native ad layout. inflate builds the layout and hands the root to
 * bind. bind looks up each required child by id and stops at the first one missing, then builds
 * the binding with the root cast to NativeAdView. The fields are final and are never looked up
 * again.
 */
package com.ixdanor.cookie.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdanor.cookie.android.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * View binding for unified_native_ad_medium: the NativeAdView root and the five asset views the
 * native ad is drawn into.
 */
public final class UnifiedNativeAdMediumBinding implements ViewBinding {
    /**
     * Private so that it is reached only through getRoot, which returns it typed as NativeAdView.
     */
    @NonNull
    private final NativeAdView rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final MediaView media;
    @NonNull
    public final TextView title;

    private UnifiedNativeAdMediumBinding(@NonNull NativeAdView rootView, @NonNull Button button, @NonNull TextView content, @NonNull ImageView icon, @NonNull MediaView media, @NonNull TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.content = content;
        this.icon = icon;
        this.media = media;
        this.title = title;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    /**
     * The root is inflated unattached and added to parent only when attachToParent is true.
     */
    @NonNull
    public static UnifiedNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets the inflater build layout params from
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.unified_native_ad_medium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first id that the view tree lacks.
     */
    @NonNull
    public static UnifiedNativeAdMediumBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so a break out of the block leaves id naming the first
        // child that was not found.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.media;
            MediaView media = ViewBindings.findChildViewById(rootView, id);
            if (media == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Reached only when all five children exist. The cast expects the root itself to be a
            // NativeAdView.
            return new UnifiedNativeAdMediumBinding((NativeAdView) rootView, button, content, icon, media, title);
        }
        // getResourceName gives the full package:type/entry name, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
