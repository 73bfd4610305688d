/*
 * Holds the views and the two bindable values of one FAQ row. The concrete subclass stores values
 * into mInfo and mClickListener and schedules the rebind, while the getters here only read those
 * fields back. inflate builds faq_list_item through the default binding component and returns the
 * subclass registered for that layout.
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
import com.ixdanor.cookie.android.bean.FaqInfo;

/**
 * Base type for one FAQ row. The three animated views are exposed so the adapter can tag them; the
 * answer text is private to the subclass.
 */
public abstract class FaqListItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView faqDirector;
    @NonNull
    public final AppCompatImageView faqIcon;
    @NonNull
    public final AppCompatTextView faqQuestion;

    /**
     * Written only by the subclass setter and may be null, in which case the row shows empty
     * question and answer text.
     */
    @Bindable
    protected FaqInfo mInfo;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The subclass passes 0 for _localFieldCount, because it observes no fields.
     */
    protected FaqListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView faqDirector, AppCompatImageView faqIcon, AppCompatTextView faqQuestion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.faqDirector = faqDirector;
        this.faqIcon = faqIcon;
        this.faqQuestion = faqQuestion;
    }

    /**
     * Implementations must also mark the info bit dirty and request a rebind. Assigning mInfo
     * alone would not update any view.
     */
    public abstract void setInfo(@Nullable FaqInfo info);

    @Nullable
    public FaqInfo getInfo() {
        return mInfo;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * With attachToRoot false, the row takes root's layout params but is not added to it, which is
     * what a RecyclerView adapter needs.
     */
    @NonNull
    public static FaqListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FaqListItemBinding>inflateInternal(inflater, R.layout.faq_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
