/*
 * Resolves this app's nineteen data-binding layouts. Given a layout resource id and an inflated
 * root view, getDataBinder turns the id into a dense index 1–19 through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then checks that the root's tag is that layout's "layout/<name>_0" string and constructs the
 * matching binding class. getLayoutId runs the other way, from tag to layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString names BR ids through InnerBrLookup. The switch and
 * the lookup tables must list the same layouts with the same tags, or a layout will return null or
 * throw where it should bind. collectDependencies hands back the library's base adapters mapper as
 * this mapper's single dependency.
 */
package com.ixdanor.cookie.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.cookie.android.databinding.ActivityMainBindingImpl;
import com.ixdanor.cookie.android.databinding.AppByPassItemBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogAddTimeNewBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogCongratulationsBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogConnectedInfoBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogDisconnectBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogNotSupportBindingImpl;
import com.ixdanor.cookie.android.databinding.DialogRewardedConnectionTimeBindingImpl;
import com.ixdanor.cookie.android.databinding.FaqListItemBindingImpl;
import com.ixdanor.cookie.android.databinding.FragmentAppByPassBindingImpl;
import com.ixdanor.cookie.android.databinding.FragmentFaqBindingImpl;
import com.ixdanor.cookie.android.databinding.FragmentServerListBindingImpl;
import com.ixdanor.cookie.android.databinding.FragmentSplashBindingImpl;
import com.ixdanor.cookie.android.databinding.FragmentWebViewBindingImpl;
import com.ixdanor.cookie.android.databinding.LayoutAppBarBindingImpl;
import com.ixdanor.cookie.android.databinding.MainFragmentBindingImpl;
import com.ixdanor.cookie.android.databinding.ServerListItemBindingImpl;
import com.ixdanor.cookie.android.databinding.SlideMenuBindingImpl;
import com.ixdanor.cookie.android.databinding.SlideMenuItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the case numbers used by getDataBinder's switch.
     * SparseIntArray.get returns 0 for a missing key, which is why the indexes start at 1: 0 can
     * only mean the layout is not one of these nineteen.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

    static {
        // Capacity 19 equals the number of entries below. Adding a layout needs a put here, a case
        // in getDataBinder and an entry in InnerLayoutIdLookup.
        INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_by_pass_item, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_time_new, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_congratulations, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connected_info, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_disconnect, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_not_support, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rewarded_connection_time, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_list_item, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_by_pass, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_list, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_bar, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_list_item, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu_item, 19);
    }

    /**
     * Returns the binding for a single-root layout, or null when layoutId is not in the table.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: for R.layout.fragment_faq this gives 11. Case 11 compares the tag to
        // "layout/fragment_faq_0", and on a match it builds a FragmentFaqBindingImpl over the
        // view; any other tag throws.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout not in the table gives 0 and goes straight to returning null, without reading
        // the view's tag.
        if (localizedLayoutId > 0) {
            // The root's tag records which layout the view was inflated from, so a view whose tag
            // does not match layoutId is rejected below.
            Object tag = view.getTag();
            if (tag != null) {
                switch (localizedLayoutId) {
                    // Each case accepts exactly one tag, ending in _0. A mismatch throws rather
                    // than returning null, even when the tag belongs to another known layout.
                    case 1:
                        if ("layout/activity_main_0".equals(tag)) {
                            return new ActivityMainBindingImpl(bindingComponent, view);
                        }
                        // The message quotes the received tag, which shows what the view was
                        // actually tagged with.
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    case 2:
                        if ("layout/app_by_pass_item_0".equals(tag)) {
                            return new AppByPassItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for app_by_pass_item is invalid. Received: " + tag);
                    case 3:
                        if ("layout/dialog_add_time_new_0".equals(tag)) {
                            return new DialogAddTimeNewBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_add_time_new is invalid. Received: " + tag);
                    case 4:
                        if ("layout/dialog_congratulations_0".equals(tag)) {
                            return new DialogCongratulationsBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_congratulations is invalid. Received: " + tag);
                    case 5:
                        if ("layout/dialog_connected_info_0".equals(tag)) {
                            return new DialogConnectedInfoBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_connected_info is invalid. Received: " + tag);
                    case 6:
                        if ("layout/dialog_disconnect_0".equals(tag)) {
                            return new DialogDisconnectBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_disconnect is invalid. Received: " + tag);
                    case 7:
                        if ("layout/dialog_not_support_0".equals(tag)) {
                            return new DialogNotSupportBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_not_support is invalid. Received: " + tag);
                    case 8:
                        if ("layout/dialog_rewarded_connection_time_0".equals(tag)) {
                            return new DialogRewardedConnectionTimeBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_rewarded_connection_time is invalid. Received: " + tag);
                    case 9:
                        if ("layout/faq_list_item_0".equals(tag)) {
                            return new FaqListItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for faq_list_item is invalid. Received: " + tag);
                    case 10:
                        if ("layout/fragment_app_by_pass_0".equals(tag)) {
                            return new FragmentAppByPassBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_app_by_pass is invalid. Received: " + tag);
                    case 11:
                        if ("layout/fragment_faq_0".equals(tag)) {
                            return new FragmentFaqBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
                    case 12:
                        if ("layout/fragment_server_list_0".equals(tag)) {
                            return new FragmentServerListBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_server_list is invalid. Received: " + tag);
                    case 13:
                        if ("layout/fragment_splash_0".equals(tag)) {
                            return new FragmentSplashBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                    case 14:
                        if ("layout/fragment_web_view_0".equals(tag)) {
                            return new FragmentWebViewBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
                    case 15:
                        if ("layout/layout_app_bar_0".equals(tag)) {
                            return new LayoutAppBarBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_app_bar is invalid. Received: " + tag);
                    case 16:
                        if ("layout/main_fragment_0".equals(tag)) {
                            return new MainFragmentBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
                    case 17:
                        if ("layout/server_list_item_0".equals(tag)) {
                            return new ServerListItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for server_list_item is invalid. Received: " + tag);
                    case 18:
                        if ("layout/slide_menu_0".equals(tag)) {
                            return new SlideMenuBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for slide_menu is invalid. Received: " + tag);
                    case 19:
                        if ("layout/slide_menu_item_0".equals(tag)) {
                            return new SlideMenuItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for slide_menu_item is invalid. Received: " + tag);
                }
            } else {
                // A known layout whose root carries no tag is an error, unlike an unknown layout,
                // which returns null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Only reached for layout ids outside the table, since each index 1–19 has a case that
        // either returns a binding or throws.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-root form never builds a binding and returns null for every input. It only
        // validates: when the array is non-empty, the layout is known and the first view has no
        // tag, it throws. A null or empty array, or an unknown layout, returns null with no
        // checks.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // Turns a root tag such as "layout/main_fragment_0" back into its layout id; 0 when unknown.
        if (tag == null) {
            return 0;
        }
        // The tag must match exactly, suffix included: "layout/main_fragment_0" is found, while
        // "layout/main_fragment" is not and gives 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id missing from InnerBrLookup, so an unknown BR id
        // yields null rather than an exception.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // A new library mapper is created on every call, and the list always holds exactly this
        // one element, matching the capacity above.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Names of the BR ids, indexed by id.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 5 matches the five BR ids put below. Each key is the BR int and each value is
         * the variable's name.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(5);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.clickListener, "clickListener");
            sKeys.put(BR.info, "info");
            sKeys.put(BR.position, "position");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * Root tag of each layout mapped to its layout id.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The keys must be the same strings getDataBinder compares against, and the values the
         * same layout ids INTERNAL_LAYOUT_ID_LOOKUP holds. Otherwise getLayoutId and getDataBinder
         * disagree about a layout.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(19);

        static {
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/app_by_pass_item_0", R.layout.app_by_pass_item);
            sKeys.put("layout/dialog_add_time_new_0", R.layout.dialog_add_time_new);
            sKeys.put("layout/dialog_congratulations_0", R.layout.dialog_congratulations);
            sKeys.put("layout/dialog_connected_info_0", R.layout.dialog_connected_info);
            sKeys.put("layout/dialog_disconnect_0", R.layout.dialog_disconnect);
            sKeys.put("layout/dialog_not_support_0", R.layout.dialog_not_support);
            sKeys.put("layout/dialog_rewarded_connection_time_0", R.layout.dialog_rewarded_connection_time);
            sKeys.put("layout/faq_list_item_0", R.layout.faq_list_item);
            sKeys.put("layout/fragment_app_by_pass_0", R.layout.fragment_app_by_pass);
            sKeys.put("layout/fragment_faq_0", R.layout.fragment_faq);
            sKeys.put("layout/fragment_server_list_0", R.layout.fragment_server_list);
            sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
            sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
            sKeys.put("layout/layout_app_bar_0", R.layout.layout_app_bar);
            sKeys.put("layout/main_fragment_0", R.layout.main_fragment);
            sKeys.put("layout/server_list_item_0", R.layout.server_list_item);
            sKeys.put("layout/slide_menu_0", R.layout.slide_menu);
            sKeys.put("layout/slide_menu_item_0", R.layout.slide_menu_item);
        }
    }
}
