/*
 * Supplies the fixed side-menu entries as LiveData, each pairing an id with an icon and a label
 * resource.
 */
package com.ixdanor.cookie.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.bean.SlideMenuInfo

class SlideMenuViewModel : ViewModel() {

    /**
     * Each call returns a new LiveData holding a newly built list; nothing is cached between
     * calls.
     */
    fun getSlideInfos(): LiveData<List<SlideMenuInfo>> {
        return generateSlideMenu()
    }

    private fun generateSlideMenu(): MutableLiveData<List<SlideMenuInfo>> {
        // Ids run from 0 to 5 in list order: apps, server list, privacy, terms, FAQ and feedback.
        // Only the feedback entry passes the extra true argument; the other five leave it out.
        return MutableLiveData(
            listOf(
                SlideMenuInfo(
                    0, R.mipmap.ic_app_by_pass,
                    R.string.slide_menu_item_apps
                ),
                SlideMenuInfo(
                    1, R.mipmap.ic_server_list,
                    R.string.slide_menu_item_server
                ),
                SlideMenuInfo(
                    2, R.mipmap.ic_privacy,
                    R.string.slide_menu_item_privacy
                ),
                SlideMenuInfo(
                    3, R.mipmap.ic_terms_of_service,
                    R.string.slide_menu_item_terms
                ),
                SlideMenuInfo(
                    4, R.mipmap.ic_faq,
                    R.string.slide_menu_item_faq
                ),
                SlideMenuInfo(
                    5, R.mipmap.ic_feedback,
                    R.string.slide_menu_item_feedback, true
                )
            )
        )
    }

}
