// Stands in for Firebase Remote Config. A value is the activated one, else the default, else ""
// (false). The "server side" is the properties file named by -Dremoteconfig.file (UTF-8, key=value)
// plus the map last given to publish(); fetchAndActivate() reads both and activates them. Every
// fetch reaches the server side: the minimum fetch interval is not enforced.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var active = mapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        values.forEach { (key, value) -> defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Answers true when the activated values changed. */
    fun fetchAndActivate(): Task<Boolean> = try {
        val fetched = HashMap<String, String>()
        System.getProperty("remoteconfig.file")?.let { path ->
            val properties = Properties().apply { File(path).reader().use { load(it) } }
            properties.forEach { (key, value) -> fetched[key.toString()] = value.toString() }
        }
        fetched.putAll(published)
        val changed = fetched != active
        active = fetched
        Tasks.forResult(changed)
    } catch (e: IOException) {
        Tasks.forException(e)
    }

    fun ensureInitialized(): Task<Void?> = Tasks.forResult(null)

    fun getString(key: String) = active[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String) = getString(key).lowercase() in listOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val instance = FirebaseRemoteConfig()
        private var published = mapOf<String, String>()

        fun getInstance() = instance

        /** The server side: replaces the published values that the next fetch finds. */
        fun publish(values: Map<String, Any>) {
            published = values.mapValues { it.value.toString() }
        }
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43_200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
