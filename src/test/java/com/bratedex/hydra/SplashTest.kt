/*
 * Exercises the splash and login activity: the accounts dialog, the form's error messages, a
 * successful sign-in and the direct hand-off for a user already signed in. splash() builds the
 * activity and then runs the main looper forward three seconds so delayed work has run. started()
 * runs it forward again and returns the class of the next started activity. The login test reads
 * Firebase's current user before and after the valid attempt, so the order of its steps matters.
 */
package com.bratedex.hydra

import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * Idling the main looper lets delayed messages posted during start-up run before the test
     * touches any view.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    private fun SplashActivity.started(): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The safe calls turn a missing intent or component into null instead of an exception.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun accountsDialogListsTheTestAccount() {
        val activity = splash()
        activity.findViewById<TextView>(R.id.user_get).performClick()
        // The message view id comes from the material-dialogs library, so the latest dialog is
        // assumed to be one of its dialogs.
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text
        assertTrue(text.contains("bienvenido@accounts.example") && text.contains("ABCDEF"))
    }

    @Test
    fun loginChecksTheFormThenSignsIn() {
        val activity = splash()
        val user = activity.findViewById<TextView>(R.id.user)
        val password = activity.findViewById<TextView>(R.id.password)
        // Fills both fields, taps login and returns the first error shown on the user or password
        // layout, or null when neither has one.
        fun login(name: String, pass: String): CharSequence? {
            user.text = name
            password.text = pass
            activity.findViewById<TextView>(R.id.login).performClick()
            val inputs = listOf(R.id.input_user, R.id.input_password)
                .map { activity.findViewById<com.google.android.material.textfield.TextInputLayout>(it).error }
            // The user layout is checked first, so when both fields are wrong only the user
            // message comes back.
            return inputs.firstOrNull { it != null }
        }
        assertEquals("Se necesita un usuario", login("", "ABCDEF"))
        assertEquals("Se necesita una contraseña", login("user1@accounts.example", ""))
        assertEquals("Usuario no encontrado", login("someone@accounts.example", "ABCDEF"))
        assertEquals("Contraseña incorrecta", login("user1@accounts.example", "abcdef"))
        // None of the failed attempts may leave anyone signed in.
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A null result means neither layout reported an error for these credentials.
        assertNull(login("User2@accounts.example", "ABCDEF"))
        assertEquals(MainActivity::class.java.name, activity.started())
        assertTrue(FirebaseAuth.getInstance().currentUser != null)
        // Reading with a default of -1 makes a missing "userType" key fail the check instead of
        // passing as 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("userType", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signedInUserGoesStraightOn() {
        // Signing in before the activity is built is what lets the splash move on without showing
        // the form.
        FirebaseAuth.getInstance().signInAnonymously()
        assertEquals(MainActivity::class.java.name, splash().started())
    }
}
