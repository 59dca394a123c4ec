/*
 * Test helper for the screen tests. setUp points the app at the catalogue server and a temp
 * storage directory through system properties, and wipes storage and the database. It then sets
 * the user type and the remote maintenance flag and drains the main looper. waitFor polls a
 * condition while running queued main-looper work, and the view helpers flatten a view hierarchy
 * for searching.
 */
package com.bratedex.hydra

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bratedex.hydra.database.DB
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.catalogue.CatalogueServer

/** Shared setup for the screen tests: catalogue and storage stand-ins, empty tables, user mode. */
object ScreenKit {
    /**
     * Lazy, so the server starts once per test JVM on first use and every later setUp reuses its
     * address.
     */
    val site by lazy { CatalogueServer.start() }
    val storage: File by lazy { Files.createTempDirectory("storage").toFile() }

    fun setUp(full: Boolean = false) {
        System.setProperty("hydra.site", site)
        System.setProperty("hydra.api", "$site/4/")
        System.setProperty("storage.dir", storage.path)
        // Deletes the storage directory itself, so store() must create parent directories before
        // writing.
        storage.deleteRecursively()
        // Room's clearAllTables may not run on the main thread, hence the IO dispatcher and
        // runBlocking to wait for it.
        runBlocking(Dispatchers.IO) { DB.INSTANCE.clearAllTables() }
        // full maps to type 0, otherwise 1. The published maintenance flag equals full.
        UserOptions.setType(if (full) 0 else 1)
        FirebaseRemoteConfig.publish(mapOf(CustomApplication.context.getString(R.string.remote_maintainment) to full))
        UserOptions.remoteConfig.fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle() // UserOptions applies its defaults before ListSources reads them
    }

    /**
     * Creates any missing parent directories under storage, then writes json to the file at path.
     */
    fun store(path: String, json: String) = File(storage, path).run { parentFile!!.mkdirs(); writeText(json) }

    /**
     * Up to 300 tries, each idling the main looper before the check and sleeping 20 ms after a
     * miss. That is about 6 s of sleep before an AssertionError.
     */
    fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Builds a bare AppCompatActivity and adds the fragment with commitNow, so its view exists
     * when this returns.
     */
    fun host(fragment: Fragment): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

    /**
     * Pre-order list: the view first, then each child's subtree in child order.
     */
    fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: listOf())

    inline fun <reified T : View> View.find(): List<T> = tree().filterIsInstance<T>()
}
