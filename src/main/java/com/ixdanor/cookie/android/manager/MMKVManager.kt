/*
 * Wraps two SharedPreferences files behind an MMKV-style encode/decode API, held in a lazily
 * created process-wide singleton. The isMain flag selects the private "main" file or the
 * multi-process "multi" file. Both files are opened and cached once, in initIt, when getInstance
 * first runs.
 */
package com.ixdanor.cookie.android.manager

import android.content.Context
import android.content.SharedPreferences

import java.util.HashMap
import java.util.HashSet

class MMKVManager private constructor(context: Context) {
    private val storeMap = HashMap<String, SharedPreferences>()

    private fun createMMKV(mmkvId: String, single: Boolean, context: Context): SharedPreferences =
        with(context.applicationContext.getSharedPreferences(mmkvId,
            if (single) Context.MODE_PRIVATE else Context.MODE_MULTI_PROCESS)) {
            // Caches the opened store under its id; getMMKV looks up only the "main" and "multi"
            // ids.
            storeMap[mmkvId] = this
            this
        }
    private fun initIt(context: Context) {
        createMMKV("main", true, context)
        createMMKV("multi", false, context)
    }
    private fun getMMKV(isMain: Boolean) =
        if (isMain) storeMap["main"]
        else storeMap["multi"]

    companion object {
        private var sKVManager: MMKVManager? = null

        /**
         * Synchronized so concurrent first calls build only one instance; after that the context
         * argument is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): MMKVManager {
            return if (sKVManager == null) {
                MMKVManager(context.applicationContext).also {
                    it.initIt(context)
                    sKVManager = it
                }
            } else sKVManager!!
        }
    }

    fun encode(isMain: Boolean, key: String?, value: Boolean) {
        getMMKV(isMain)!!.edit()
            .putBoolean(key, value).apply()
    }
    fun encode(isMain: Boolean, key: String?, value: Set<String>) {
        getMMKV(isMain)!!.edit()
            .putStringSet(key, value).apply()
    }
    /**
     * Writes go through apply, so they are committed to disk asynchronously.
     */
    fun encode(isMain: Boolean, key: String?, value: String?) {
        getMMKV(isMain)!!.edit()
            .putString(key, value).apply()
    }

    fun decode(isMain: Boolean, key: String?): Boolean? {
        // Returns null for an absent key, letting callers tell unset apart from a stored false.
        if (!getMMKV(isMain)!!.contains(key)) return null
        return getMMKV(isMain)!!.getBoolean(key, false)
    }
    fun decode(isMain: Boolean, key: String?, defaultValue: String): String {
        return getMMKV(isMain)!!.getString(key, defaultValue) ?: ""
    }

    fun decode(isMain: Boolean, key: String?, defValue: Set<String>?): MutableSet<String> {
        // Falls back to a new empty HashSet when the key is missing and defValue is null.
        return getMMKV(isMain)!!.getStringSet(key, defValue) ?: HashSet()
    }
}
