// Stands in for Firebase Authentication (anonymous sign-in only): the signed-in user's uid is kept
// in the application's SharedPreferences, so the signed-in state survives a restart.
package com.google.firebase.auth

import android.content.Context
import com.bratedex.hydra.CustomApplication
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private val prefs
        get() = CustomApplication.context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE)

    val currentUser: FirebaseUser?
        get() = prefs.getString(UID, null)?.let { FirebaseUser(it) }

    /** Signs in a new anonymous user, or answers with the one already signed in. */
    fun signInAnonymously(): Task<FirebaseUser> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString()).also {
            prefs.edit().putString(UID, it.uid).apply()
        }
        // Completes at once here; the SDK answers after a network round trip.
        return Tasks.forResult(user)
    }

    fun signOut() = prefs.edit().remove(UID).apply()

    companion object {
        private const val UID = "uid"
        private val instance = FirebaseAuth()

        fun getInstance() = instance
    }
}

class FirebaseUser(val uid: String)
