/*
 * Starts the catalogue server, points the app at it through two system properties, launches the
 * splash activity and prints the visible text of its screen. The properties are set before the
 * activity is built, so they are already in place when it starts. print() walks the view tree
 * depth-first from the window's decor view.
 */
package com.bratedex.hydra

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.catalogue.CatalogueServer
import java.time.Duration

/** The README's start: the launcher activity with the stand-ins running, then what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val site = CatalogueServer.start()
        // Both properties derive from the server's base address; the api one is that base plus
        // "/4/".
        System.setProperty("hydra.site", site)
        System.setProperty("hydra.api", "$site/4/")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("== ${activity.javaClass.simpleName}, catalogue stand-in at $site")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        // Returning here skips the whole subtree, and isShown is also false for any view under a
        // hidden parent.
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            // A text view with empty text prints its hint in parentheses; one with neither text
            // nor hint prints nothing.
            println("[${view.javaClass.simpleName}] ${view.text.ifEmpty { "(${view.hint})" }}")
        }
        // Children are visited in index order, so the output follows the layout's depth-first
        // order.
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
