/*
 * Stores the card size in default preferences under "card_size", with SHORT (92) as the default.
 * The px getter converts that value with asPx.
 */
package com.bratedex.hydra

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.bratedex.hydra.ktx.asPx
import kotlin.random.Random

object CardSize {
    const val SHORT = 92
    const val LARGE = 115
    val listenerLive = MutableLiveData(0)

    fun setSize(context: Context, size: Int) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putInt("card_size", size)
            .apply()
        // Observers react to any set. The random number carries no meaning, and setValue must run
        // on the main thread.
        listenerLive.value = Random.nextInt()
    }

    fun getSizePx(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_size", SHORT).asPx
    }

    fun getSize(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_size", SHORT)
    }

    fun isShort(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_size", SHORT) == SHORT
    }
}
