/*
 * Robolectric tests of MainActivity. They cover drawer navigation, the account header and options
 * menu, logout, the maintenance dialog, and the remote kill switch that sends users to
 * MovedActivity. main() runs ScreenKit.setUp, a per-test hook, an anonymous sign-in and a full
 * activity setup, in that order. reset() restores remote config and the user flag after each test,
 * so one test's settings do not reach the next.
 */
package com.bratedex.hydra

import android.content.Intent
import android.widget.TextView
import androidx.navigation.findNavController
import com.afollestad.materialdialogs.R.id.md_button_positive
import com.afollestad.materialdialogs.R.id.md_text_message
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The hook runs after ScreenKit.setUp, so it can override the user type or remote values setUp
     * published, and before the activity is created and reads them.
     */
    private fun main(full: Boolean = false, setUp: () -> Unit = {}): MainActivity {
        ScreenKit.setUp(full)
        setUp()
        FirebaseAuth.getInstance().signInAnonymously()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        // Publishing an empty map and activating it drops the values a test published before the
        // next test starts.
        FirebaseRemoteConfig.publish(mapOf())
        UserOptions.remoteConfig.fetchAndActivate()
        UserOptions.isFullUser = false
    }

    private fun MainActivity.drawer() = findViewById<NavigationView>(R.id.nav_view)

    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    /**
     * Reads from the most recent dialog only, so it must follow the action that opens the dialog
     * being checked.
     */
    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun drawerOpensEveryDestination() {
        val activity = main(full = true)
        val nav = activity.findNavController(R.id.nav_host_fragment)
        // Each destination is waited for before the next tap, so every drawer item must reach its
        // own screen in turn.
        listOf(R.id.nav_series, R.id.nav_novels, R.id.nav_favs, R.id.nav_downloads, R.id.nav_movies).forEach {
            activity.drawer().menu.performIdentifierAction(it, 0)
            ScreenKit.waitFor { nav.currentDestination?.id == it }
        }
        // With full = true the header shows "Usuario". The default mode in the next test shows
        // "Usuario de prueba" and hides the downloads item.
        assertEquals("Usuario", activity.drawer().getHeaderView(0).findViewById<TextView>(R.id.email).text)
    }

    @Test
    fun testAccountHeaderAndOptionsMenu() {
        val activity = main()
        assertEquals("Usuario de prueba", activity.drawer().getHeaderView(0).findViewById<TextView>(R.id.email).text)
        assertFalse(activity.drawer().menu.findItem(R.id.nav_downloads).isVisible)
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val chooser = activity.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share chooser wraps the real intent in EXTRA_INTENT, whose text must end with
        // "/share".
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share"))
        shadowOf(activity).clickMenuItem(R.id.preferences)
        assertEquals(SettingsActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun logoutAsksThenSignsOut() {
        val activity = main()
        activity.drawer().menu.performIdentifierAction(R.id.logout, 0)
        assertEquals("¿Desea cerrar sesión?", dialogView(md_text_message).text)
        // Confirming must sign the user out, finish MainActivity and start SplashActivity.
        dialogView(md_button_positive).performClick()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(activity.isFinishing)
        assertEquals(SplashActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun fullUserWithRemoteOffSeesMaintenance() {
        // setUp(false) publishes the maintenance flag as false, and the hook then sets type 0. The
        // dialog must show the remote "maintain_mode" string.
        main { UserOptions.setType(0) }
        assertEquals(UserOptions.remoteConfig.getString("maintain_mode"), dialogView(md_text_message).text)
    }

    /**
     * Publishes value as the kill switch before launch and checks that MainActivity finishes and
     * starts MovedActivity. It then builds MovedActivity from that intent and clicks action_move,
     * returning it so callers can see what it started.
     */
    private fun moved(value: String): MovedActivity {
        val activity = main {
            FirebaseRemoteConfig.publish(mapOf(CustomApplication.context.getString(R.string.remote_kill_switch) to value))
            UserOptions.remoteConfig.fetchAndActivate()
        }
        assertTrue(activity.isFinishing)
        val intent = activity.started()
        assertEquals(MovedActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MovedActivity::class.java, intent).setup().get().apply {
            findViewById<TextView>(R.id.action_move).performClick()
        }
    }

    @Test
    fun killSwitchMovesAndStartsThePublishedIntent() {
        val value = "http://127.0.0.1/moved#Intent;action=android.intent.action.VIEW;end"
        // The value is an intent URI. filterEquals compares action, data, type, class, package and
        // categories, so the started intent must match what parseUri builds from it.
        assertTrue(Intent.parseUri(value, 0).filterEquals(shadowOf(moved(value)).nextStartedActivity))
    }

    @Test
    fun malformedKillSwitchIsOnlyLogged() {
        // "#Intent;action" lacks the ";end" that Intent.parseUri needs, and MovedActivity must
        // then start nothing.
        assertNull(shadowOf(moved("#Intent;action")).nextStartedActivity)
    }
}
