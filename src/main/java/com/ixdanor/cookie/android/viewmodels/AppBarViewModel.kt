/*
 * Holds the app bar's title, colours, icons, text size and title-image flag as observable values;
 * only the background and title-image flag start with values.
 */
package com.ixdanor.cookie.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdanor.cookie.android.R

class AppBarViewModel : ViewModel() {

    val appBarTitle = MutableLiveData<String>()

    val appBarTitleColor = MutableLiveData<Int>()

    val appBarIcon = MutableLiveData<Int>()

    val appBarIconEnd = MutableLiveData<Int>()

    val appBarBackground = MutableLiveData(R.color.main_color_negative)

    val appBarTitleTextSize = MutableLiveData<Float>()

    val appBarShowTitleImage = MutableLiveData(false)

}
