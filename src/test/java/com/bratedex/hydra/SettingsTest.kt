/*
 * Drives the settings screen's preferences and checks their effect on other screens under
 * Robolectric. One test changes the card size and waits for the favourites grid to swap its layout
 * manager. The other turns off the "use_mx" switch and expects opening a downloaded file to go
 * through a chooser. Each test calls ScreenKit.setUp first, and the settings fragment is fetched
 * from a newly built SettingsActivity every time.
 */
package com.bratedex.hydra

import android.content.Intent
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.ScreenKit.find
import com.bratedex.hydra.ui.downloads.DownloadsFragment
import com.bratedex.hydra.ui.favs.FavsFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Builds and resumes a new SettingsActivity and casts whatever fragment sits in the settings
     * container; the cast throws if that container holds another type.
     */
    private fun settings() = (Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat)

    @Test
    fun largeCardsRelayoutTheGrids() {
        ScreenKit.setUp()
        val grid = ScreenKit.host(FavsFragment()).findViewById<RecyclerView>(R.id.recycler)
        val before = grid.layoutManager
        val size = settings().findPreference<ListPreference>("card_size_type")!!
        // Calling the change listener first mirrors a user's pick: the value is stored only when
        // the listener accepts "1".
        if (size.callChangeListener("1")) size.value = "1"
        // The old layout manager is kept so a reference comparison can tell when the grid has
        // installed a new one.
        ScreenKit.waitFor { grid.layoutManager !== before }
        assertEquals(115, CardSize.getSize(grid.context))
        assertNotSame(before, grid.layoutManager)
    }

    @Test
    fun playerOffUsesTheChooser() {
        ScreenKit.setUp()
        settings().findPreference<SwitchPreferenceCompat>("use_mx")!!.isChecked = false
        val folder = CustomApplication.context.getExternalFilesDir("Downloads")!!
        // A 10-byte file in the app's Downloads folder gives the list exactly one row to click.
        File(folder, "a.mp4").writeBytes(ByteArray(10))
        val host = ScreenKit.host(DownloadsFragment())
        val list = host.window.decorView.find<RecyclerView>().single()
        ScreenKit.waitFor { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.root).performClick()
        // With the switch off, the started intent must be a chooser rather than one aimed at a
        // particular player.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).nextStartedActivity.action)
    }
}
