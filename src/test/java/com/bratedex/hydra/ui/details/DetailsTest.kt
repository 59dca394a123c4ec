/*
 * Opens DetailsActivity on movie and series links and checks what it shows and starts. The checks
 * cover title and synopsis, the tab count in normal and full mode, and a favourite being added and
 * removed as seen by a live favourites grid and by the database. They also cover playing a single
 * stored source and handing a series to ChaptersActivity. open() passes the link, an image on
 * ScreenKit.site and a type as extras; type 0 is used for movies and 1 for the series.
 * ScreenKit.setUp runs first, and in full mode the sources are stored before the activity opens.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bratedex.hydra.R
import com.bratedex.hydra.ScreenKit
import com.bratedex.hydra.ScreenKit.find
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.ui.details.chapters.ChaptersActivity
import com.bratedex.hydra.ui.favs.FavsFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * Builds and resumes the activity with its three extras; the tests wait for any loaded content
     * with ScreenKit.waitFor.
     */
    private fun open(link: String, type: Int) = Robolectric.buildActivity(DetailsActivity::class.java,
        Intent().putExtra("link", link).putExtra("image", "${ScreenKit.site}/t/p/w94/p101.jpg").putExtra("type", type)
    ).setup().get()

    /**
     * Returns null rather than throwing when the view is missing, so waitFor can keep polling.
     */
    private fun DetailsActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun movieShowsInfoAndTogglesFavourite() {
        ScreenKit.setUp()
        val details = open("/movie/101?language=es", 0)
        ScreenKit.waitFor { details.text(R.id.name) == "Trueno de Acero" }
        assertEquals("Un piloto retirado vuelve para una última misión.", details.text(R.id.sinopsis))
        // Outside full mode one tab is expected; the full-mode test expects two.
        assertEquals(1, details.findViewById<TabLayout>(R.id.tabs).tabCount)

        // The grid is hosted before the tap so its adapter count shows the favourite arriving and
        // leaving.
        val grid = ScreenKit.host(FavsFragment()).findViewById<RecyclerView>(R.id.recycler)
        details.findViewById<View>(R.id.fav).performClick()
        ScreenKit.waitFor { grid.adapter?.itemCount == 1 }
        // The database is queried directly so the stored name is checked, not only the grid's
        // count.
        assertEquals("Trueno de Acero", runBlocking { DB.INSTANCE.favDao().getAll() }.single().name)
        // A second tap on the same button must remove the favourite again.
        details.findViewById<View>(R.id.fav).performClick()
        ScreenKit.waitFor { grid.adapter?.itemCount == 0 }
    }

    @Test
    fun fullModePlaysTheOnlySourceAndShowsComments() {
        ScreenKit.setUp(full = true)
        // The file is stored under the same id, 102, as the link opened below.
        ScreenKit.store("SourcesP/102.json",
            """{"sources": [{"idioma": "Latino", "url": "${ScreenKit.site}/t/p/w94/p102.jpg?f=.mp4"}]}""")
        val details = open("/movie/102?language=es", 0)
        assertEquals(2, details.findViewById<TabLayout>(R.id.tabs).tabCount)
        ScreenKit.waitFor { details.text(R.id.name) == "La Ciudad en Llamas" }
        details.findViewById<View>(R.id.play).performClick()
        // One source decodes straight to one quality, whose play sheet opens.
        ScreenKit.waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val sheet = (ShadowDialog.getLatestDialog() as MaterialDialog).view
        ScreenKit.waitFor { sheet.find<TextView>().any { it.text == "Reproducir" } }
        // The view model must hold exactly the one stored source.
        assertEquals(1, ViewModelProvider(details)[DetailsViewModel::class.java].movieModel!!.list.size)
    }

    @Test
    fun seriesOpensChapters() {
        ScreenKit.setUp()
        val details = open("/tv/201?language=es", 1)
        details.findViewById<View>(R.id.play).performClick()
        // No waiting is needed here; for "/tv/201?language=es" the started intent carries id "201"
        // and type 1.
        val started = shadowOf(details).nextStartedActivity
        assertEquals(ChaptersActivity::class.java.name, started.component!!.className)
        assertEquals("201", started.getStringExtra("id"))
        assertEquals(1, started.getIntExtra("type", 0))
    }
}
