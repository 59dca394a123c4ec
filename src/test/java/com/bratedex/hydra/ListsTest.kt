/*
 * Robolectric tests of the list screens against the catalogue server. They check that tab titles
 * follow ListSources and that the first tab's grid pages through every catalogue item of its list.
 * They also check that a refresh reloads it, that a card opens DetailsActivity with its link,
 * image and type, and that the series and novels screens load their own lists. Each test starts
 * from ScreenKit.setUp, an anonymous sign-in and a fully set-up MainActivity.
 */
package com.bratedex.hydra

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.sources.ListSources
import com.bratedex.hydra.ui.details.DetailsActivity
import com.bratedex.hydra.ui.lists.ListItemApiAdapter
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.catalogue.CatalogueServer

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        ScreenKit.setUp()
        FirebaseAuth.getInstance().signInAnonymously()
        // setup() drives the activity through create, start and resume, so the nav host fragment
        // exists when the helpers below read it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The current screen is the nav host's primary navigation fragment; the !! fails the test if
     * none is set yet.
     */
    private fun screen(): Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    private fun tabs() = screen().requireView().findViewById<TabLayout>(R.id.tabs)

    private fun titles() = (0 until tabs().tabCount).map { tabs().getTabAt(it)!!.text.toString() }

    /**
     * "android:switcher:<pager id>:0" is the tag a FragmentPagerAdapter gives its first page, so
     * this is the first tab's grid.
     */
    private fun grid() = screen().childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0")!!.requireView() as RecyclerView

    /**
     * Adapter 1 of the ConcatAdapter holds the list items, and its snapshot has the ids loaded so
     * far, in order.
     */
    private fun RecyclerView.ids() = ((adapter as ConcatAdapter).adapters[1] as ListItemApiAdapter).snapshot().items.map { it.id }

    /**
     * Catalogue items tagged with the list, in catalogue order, which is the order the grid must
     * show.
     */
    private fun expected(list: String) = CatalogueServer.catalogue.items.filter { list in it.lists }.map { it.id }

    /**
     * Runs the drawer item's action as a tap would; navigation may finish later, hence the waits
     * after each call.
     */
    private fun open(id: Int) = activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)

    @Test
    fun moviesPageTheFirstGenreAndOpenDetails() {
        assertEquals(ListSources.movies.map { it.genre }, titles())
        val grid = grid()
        fun parts() = (grid.adapter as ConcatAdapter).adapters.size
        ScreenKit.waitFor { grid.ids().isNotEmpty() }
        // Once the first page has arrived, only its first four ids are compared, which must
        // already match catalogue order.
        assertEquals(expected("142602").take(4), grid.ids().take(4))
        ScreenKit.waitFor {
            // Scrolling to the last item on every poll makes the grid ask for further pages. The
            // wait ends when all ids are loaded and the ConcatAdapter again holds exactly two
            // adapters.
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            grid.ids() == expected("142602") && parts() == 2
        }
        // A refresh after scrolling to the end loads the same pages again
        val items = (grid.adapter as ConcatAdapter).adapters[1] as ListItemApiAdapter
        val shown = items.snapshot().items.first()
        items.refresh()
        // Identity rather than equality, so the refresh counts as done once the first item is a
        // new object, even with equal data.
        ScreenKit.waitFor { items.snapshot().items.firstOrNull() !== shown }
        // After the refresh, scrolling to the end must again load every id of the list.
        ScreenKit.waitFor { grid.scrollToPosition(grid.adapter!!.itemCount - 1); grid.ids() == expected("142602") }
        grid.scrollToPosition(0)
        ScreenKit.waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        // Clicks the card inside the holder at adapter position 1. Its link, image and type are
        // what the assertions below expect.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("/movie/101?language=es", intent.getStringExtra("link"))
        assertEquals("${ScreenKit.site}/t/p/w600_and_h900_bestv2/p101.jpg", intent.getStringExtra("image"))
        assertEquals(0, intent.getIntExtra("type", -1))
        // The click must log an analytics event whose name is "abrir_categoria", as the last event
        // recorded.
        assertEquals("abrir_categoria", Firebase.analytics.events.last().first)
    }

    @Test
    fun seriesShowTabsAndNovelsOneList() {
        open(R.id.nav_series)
        // open returns before the new screen is attached, so the tests wait for its view before
        // reading tabs or grids.
        ScreenKit.waitFor { screen().view != null }
        assertEquals(ListSources.series.map { it.genre }, titles())
        ScreenKit.waitFor { grid().ids() == expected("143028") }
        open(R.id.nav_novels)
        ScreenKit.waitFor { screen().view != null }
        // The novels screen shows one list, so its tab bar must be GONE while the grid still loads
        // that list.
        assertEquals(View.GONE, tabs().visibility)
        ScreenKit.waitFor { grid().ids() == expected("142698") }
    }
}
