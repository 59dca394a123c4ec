// Stands in for Firebase Analytics: logEvent writes the event to the log and keeps it in events.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle) {
        Log.i("FirebaseAnalytics", "$name $params")
        events += name to params
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance() = instance
    }
}
