/*
 * One Robolectric test walks the search flow. From the series screen it opens search, checks the
 * tabs, and runs a query while paging through all matching movies. It checks that an empty result
 * stays empty even when the earlier query's data reloads. Finally it checks that back returns to
 * series, and that leaving search through the drawer keeps the chosen screen after back.
 */
package com.bratedex.hydra

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.ScreenKit.find
import com.bratedex.hydra.ui.search.SearchItemAdapter
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.catalogue.CatalogueServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun searchPagesMatchesThenGoesBack() {
        ScreenKit.setUp()
        FirebaseAuth.getInstance().signInAnonymously()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.nav_host_fragment)
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_series, 0)
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        ScreenKit.waitFor { nav.currentDestination?.id == R.id.nav_search }
        val root: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        ScreenKit.waitFor { root.view != null }
        val tabs = root.requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("peliculas", "series"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The search view must hold exactly one EditText; single() fails on none or several.
        val input = activity.findViewById<android.view.View>(R.id.search_view).find<EditText>().single()
        // Setting the text and sending IME_ACTION_SEARCH acts like pressing the keyboard's search
        // key.
        fun search(query: String) = input.run { setText(query); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val grid = root.childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0")!!.requireView() as RecyclerView
        // Ids come from links such as "/movie/12-name", which gives 12.
        fun ids() = (grid.adapter as SearchItemAdapter).currentList.orEmpty().map { it.link.substringAfter("/movie/").substringBefore("-").toInt() }
        search("de")
        // Expected: movie items whose name contains "de", ignoring case, in catalogue order.
        val matches = CatalogueServer.catalogue.items.filter { it.type == "movie" && it.name.contains("de", true) }.map { it.id }
        ScreenKit.waitFor { grid.scrollToPosition(grid.adapter!!.itemCount - 1); ids() == matches }
        // More than four matches, so the result goes past the first four items and paging is
        // exercised.
        assertEquals(true, matches.size > 4)
        val earlier = (grid.adapter as SearchItemAdapter).currentList!!
        search("zzz")
        // Idles the looper 20 times with 20 ms pauses; waitFor { true } returns after a single
        // idle.
        fun settle() = repeat(20) { ScreenKit.waitFor { true }; Thread.sleep(20) }
        settle()
        assertEquals(0, grid.adapter!!.itemCount)
        // Results that the earlier query's list loads again do not replace the current ones
        earlier.dataSource.invalidate()
        settle()
        assertEquals(0, grid.adapter!!.itemCount)

        // Back from search must return to the series screen it was opened from.
        activity.onBackPressed()
        ScreenKit.waitFor { nav.currentDestination?.id == R.id.nav_series }

        // Leaving the search screen from the drawer, then closing the search, keeps the chosen screen
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        ScreenKit.waitFor { nav.currentDestination?.id == R.id.nav_search }
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_favs, 0)
        ScreenKit.waitFor { nav.currentDestination?.id == R.id.nav_favs }
        activity.onBackPressed()
        // Checked right after back without waiting, so the favourites destination must already
        // hold.
        assertEquals(R.id.nav_favs, nav.currentDestination?.id)
    }
}
