/*
 * Pairs the question and answer string arrays by index into FAQ entries and hands them out as
 * LiveData.
 */
package com.ixdanor.cookie.android.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixdanor.cookie.android.R
import com.ixdanor.cookie.android.bean.FaqInfo

class FaqViewModel(application: Application) : AndroidViewModel(application) {

    private val questions = application.resources.getStringArray(R.array.question)

    private val answers = application.resources.getStringArray(R.array.answer)


    /**
     * Each call builds a new list and a new LiveData, so separate callers never share one
     * instance.
     */
    fun getFaqInfos(): LiveData<List<FaqInfo>> {
        return generateFaqInfos()
    }

    private fun generateFaqInfos(): MutableLiveData<List<FaqInfo>> {
        val faqInfoList = arrayListOf<FaqInfo>()
        // Answers are read at the question's index, so the answer array must be at least as long
        // as the question array or this throws. Three questions give ids 0, 1 and 2, with the last
        // argument true only for id 0.
        questions.forEachIndexed { index, question ->
            val faqInfo = FaqInfo(
                index, question, answers[index],
                index == 0
            )
            faqInfoList.add(faqInfo)
        }
        return MutableLiveData(faqInfoList)
    }

}
