/*
 * Holds app-wide user options backed by Firebase Remote Config and default shared preferences. On
 * first access, the object applies fetch settings, then defaults, then fetch-and-activate, as one
 * chained task. The full mode is granted only when the stored user type is 0 and the remote
 * boolean is true. A non-empty remote kill-switch string redirects any caller activity to
 * MovedActivity.
 */
package com.bratedex.hydra

import android.app.Activity
import android.content.Intent
import androidx.preference.PreferenceManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object UserOptions {
    /**
     * Local fallbacks used until fetched values are activated.
     */
    private val defaultsMap = mapOf(
        applicationContext.getString(R.string.remote_maintainment) to false,
        "peliculas_accion" to "142602",
        "peliculas_infantiles" to "142797",
        "peliculas_anime" to "7039364",
        "peliculas_terror" to "142816",
        "peliculas_comedia" to "142959",
        "peliculas_drama" to "143027",
        "peliculas_doramas" to "143384",
        "peliculas_documentales" to "143026",
        "peliculas_cristianas" to "143030",
        "series_series" to "143028",
        "series_anime" to "145838",
        "series_animadas" to "142696",
        "series_clasicas" to "142697",
        "series_doramas" to "143600",
        "series_documentales" to "7050691",
        "series_novelas" to "142698",
        "maintain_mode" to "Hola, nos encontramos en mantenimiento, volveremos en el menor tiempo posible"
    )
    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    init {
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
            // Fetches closer together than 60 s are served from the cached values.
            minimumFetchIntervalInSeconds = 60
        }).continueWithTask {
            // Defaults are set before the fetch so reads made in between still return these
            // values.
            remoteConfig.setDefaultsAsync(defaultsMap).continueWithTask {
                remoteConfig.fetchAndActivate()
            }
        }
    }
    /**
     * Read from preferences once when the object is created; the default -1 makes a new install
     * not full until setType(0) runs.
     */
    var isFullUser =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("userType", -1) == 0

    fun isFullRemote(): Boolean {
        return remoteConfig.getBoolean(applicationContext.getString(R.string.remote_maintainment))
    }
    fun isFullMode(): Boolean {
        return isFullUser && isFullRemote()
    }

    fun setType(type: Int) {
        // Only type 0 counts as full; the in-memory flag and the stored value are updated together
        // so later reads agree.
        isFullUser = type == 0
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .putInt("userType", type).apply()
    }

    fun getKillResponse(): String {
        return remoteConfig.getString(applicationContext.getString(R.string.remote_kill_switch))
    }

    fun killSwitch(activity: Activity) {
        // Any non-empty remote value triggers the redirect, finishing the caller first.
        if (getKillResponse().isNotEmpty()) {
            activity.finish()
            activity.startActivity(Intent(activity, MovedActivity::class.java))
        }
    }

}
