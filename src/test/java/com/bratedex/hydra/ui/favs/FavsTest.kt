/*
 * Checks the favourites grid and the data exchange through Migration. Favourites in the database
 * must show sorted by name. Migration must return a result intent carrying the seen chapters. The
 * grid's fab then imports that intent from another app and reports success or cancellation by
 * toast. The second test reuses the first half's result intent after calling ScreenKit.setUp
 * again, and grid() hosts a new fragment on each call.
 */
package com.bratedex.hydra.ui.favs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.R
import com.bratedex.hydra.ScreenKit
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.database.Migration
import com.bratedex.hydra.sources.ChapterEntry
import com.bratedex.hydra.sources.FavItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavsTest {
    /**
     * The items are listed in reverse name order, so only sorting can put "Alfa" first.
     */
    private val favs = listOf(FavItem("/tv/201", "Zeta", "http://127.0.0.1:1/z.jpg", 1), FavItem("/movie/101", "Alfa", "http://127.0.0.1:1/a.jpg", 0))

    private fun grid() = ScreenKit.host(FavsFragment())

    private fun names(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recycler).adapter as FavsAdapter).currentList.orEmpty().map { it.name }

    @Test
    fun gridListsFavouritesByName() {
        ScreenKit.setUp()
        runBlocking { DB.INSTANCE.favDao().addAll(favs) }
        val activity = grid()
        ScreenKit.waitFor { names(activity) == listOf("Alfa", "Zeta") }
    }

    @Test
    fun exportIsImportedByTheOtherApp() {
        ScreenKit.setUp()
        // Two chapters are stored so the exported "chaps" list has a known size.
        runBlocking { DB.INSTANCE.favDao().addAll(favs); DB.INSTANCE.chaptersDao().addAll(listOf(ChapterEntry(1), ChapterEntry(2))) }
        val export = Robolectric.buildActivity(Migration::class.java).setup().get()
        // The test waits for the action button to be enabled before reading the result.
        ScreenKit.waitFor { export.findViewById<View>(R.id.action).isEnabled }
        val result = shadowOf(export).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(export).resultCode)
        assertEquals(2, result.getStringArrayListExtra("chaps")!!.size)

        ScreenKit.setUp()
        // Registers another app that resolves the migration action, so the fab shows and targets
        // that app's package.
        shadowOf(export.packageManager).addResolveInfoForIntent(Intent("41287.custom.action.MIGRATE"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Export" } })
        val activity = grid()
        val fab = activity.findViewById<View>(R.id.fab)
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("other.app", asked.`package`)
        // The export result is handed back as if the other app had returned it.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result)
        ScreenKit.waitFor { ShadowToast.getTextOfLatestToast() == "Datos importados" }
        // After import, the chapter table holds the 2 chapters from the export.
        assertEquals(2, runBlocking { DB.INSTANCE.chaptersDao().countAll() })
        ScreenKit.waitFor { names(activity) == listOf("Alfa", "Zeta") }

        fab.performClick()
        // A cancelled result with no data gives the cancellation toast without any waiting.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Importación cancelada", ShadowToast.getTextOfLatestToast())
    }
}
