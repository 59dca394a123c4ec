/*
 * Opens ChaptersActivity on series ids whose sources were stored through ScreenKit.store, and
 * checks the season tabs, each season's episode list, marking an episode as seen, and closing when
 * no sources exist. Each test calls ScreenKit.setUp first. The stored JSON maps season keys to
 * arrays built from one chapter template. The first test stores a "SourcesT" file and the second a
 * "SourcesN" file, while id 203 has no stored file.
 */
package com.bratedex.hydra.ui.details.chapters

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.R
import com.bratedex.hydra.ScreenKit
import com.bratedex.hydra.ScreenKit.find
import com.bratedex.hydra.database.DB
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChaptersTest {
    /**
     * %d becomes the chapter number; every chapter gets the same Latino source URL.
     */
    private val chapter = """{"chapter": %d, "sources": [{"language": "Latino", "url": "http://127.0.0.1:1/v.mp4"}]}"""

    private fun open(id: String) = Robolectric.buildActivity(ChaptersActivity::class.java,
        Intent().putExtra("id", id).putExtra("name", "Serie").putExtra("type", 1)).setup().get()

    @Test
    fun seasonsShowTheirEpisodesAndATapMarksSeen() {
        ScreenKit.setUp()
        // Season "1" has two chapters and season "2" one, which gives two tabs and list sizes 2
        // and 1.
        ScreenKit.store("SourcesT/201.json", """{"1": [${chapter.format(1)}, ${chapter.format(2)}], "2": [${chapter.format(1)}]}""")
        val activity = open("201")
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        ScreenKit.waitFor { tabs.tabCount == 2 }
        assertEquals("Temporada 2", tabs.getTabAt(1)!!.text)
        // The lists are found in view order, one per season.
        val lists = activity.window.decorView.find<RecyclerView>()
        assertEquals(listOf(2, 1), lists.map { it.adapter!!.itemCount })

        val name = lists[0].getChildAt(1).findViewById<TextView>(R.id.name)
        assertEquals("Episodio 2", name.text)
        // An unseen episode shows in white, and the tap below is expected to change it to the
        // primary color.
        assertEquals(Color.WHITE, name.currentTextColor)
        lists[0].getChildAt(1).findViewById<View>(R.id.root).performClick()
        val seen = ContextCompat.getColor(activity, R.color.colorPrimary)
        // The row's name view is looked up again on each poll in case the row is rebound after the
        // change.
        ScreenKit.waitFor { lists[0].getChildAt(1).findViewById<TextView>(R.id.name).currentTextColor == seen }
        // The DAO is called on the IO dispatcher to confirm the tapped episode was stored as seen.
        assertTrue(runBlocking(Dispatchers.IO) { DB.INSTANCE.chaptersDao().wasSeen(201_001_002) })
    }

    @Test
    fun missingSourcesFallBackThenFinish() {
        ScreenKit.setUp()
        // Season numbers that are not 1..n still show each season's own chapters
        ScreenKit.store("SourcesN/202.json", """{"0": [${chapter.format(1)}], "3": [${chapter.format(1)}, ${chapter.format(2)}]}""")
        val fallback = open("202")
        ScreenKit.waitFor { fallback.findViewById<TabLayout>(R.id.tabs).tabCount == 2 }
        assertEquals("Temporada 3", fallback.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.text)
        // Keys "0" and "3" give two tabs with lists of 1 and 2 items, in that order.
        assertEquals(listOf(1, 2), fallback.window.decorView.find<RecyclerView>().map { it.adapter!!.itemCount })

        val missing = open("203")
        ScreenKit.waitFor { missing.isFinishing }
        // With nothing stored for 203, the activity finishes with result code 0.
        assertEquals(0, shadowOf(missing).resultCode)
    }
}
