/*
 * One question-and-answer item with mutable flags for showing its answer and for being clicked.
 */
package com.ixdanor.cookie.android.bean

data class FaqInfo(
        val id: Int,
        val question: String,
        val answer: String,
        var showAnswer: Boolean = false,
        private val hideDivider: Boolean = false,
        var clicked: Boolean = false
)
