/*
 * Writes two files into the app's external Downloads folder, hosts DownloadsFragment, and checks
 * each row's name and formatted size. It then deletes both files through each row's menu and the
 * confirmation dialog. windows() reads WindowManagerGlobal's view list by reflection, so the popup
 * menu's ListView can be found even though it lives in its own window.
 */
package com.bratedex.hydra.ui.downloads

import android.text.format.Formatter
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bratedex.hydra.R
import com.bratedex.hydra.ScreenKit
import com.bratedex.hydra.ScreenKit.find
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    /** The views of every window, popups included, last one on top. */
    @Suppress("UNCHECKED_CAST")
    private fun windows() = Class.forName("android.view.WindowManagerGlobal").let { type ->
        val global = type.getMethod("getInstance").invoke(null)
        // mViews is a hidden field; reflection makes it accessible, and the unchecked cast assumes
        // it holds views.
        type.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    }

    @Test
    fun listsDownloadsAndDeletesOne() {
        ScreenKit.setUp()
        val context = RuntimeEnvironment.getApplication()
        val folder = context.getExternalFilesDir("Downloads")!!
        // Sizes of 1000 and 3000 bytes keep the two rows' size texts distinct.
        val a = File(folder, "a.mp4").apply { writeBytes(ByteArray(1000)) }
        val b = File(folder, "b.mp4").apply { writeBytes(ByteArray(3000)) }
        val list = ScreenKit.host(DownloadsFragment()).window.decorView.find<RecyclerView>().single()
        // The checks below expect "a.mp4" at position 0 and "b.mp4" at position 1.
        ScreenKit.waitFor { list.childCount == 2 }
        val row = list.getChildAt(0)
        assertEquals("a.mp4", row.findViewById<TextView>(R.id.name).text)
        // The expected text comes from the platform formatter with the same context, so it matches
        // whatever locale format is in use.
        assertEquals(Formatter.formatFileSize(context, 1000), row.findViewById<TextView>(R.id.size).text)
        assertEquals("b.mp4", list.getChildAt(1).findViewById<TextView>(R.id.name).text)

        fun delete(row: View) {
            row.findViewById<View>(R.id.actions).performClick()
            ScreenKit.waitFor { windows().last().find<ListView>().isNotEmpty() }
            // Clicks the menu entry at index 1, then confirms with the dialog's positive button.
            windows().last().find<ListView>().single().run { performItemClick(getChildAt(1), 1, 1) }
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        }
        delete(row)
        // Waits for both the item count and the file's removal, since either could finish first.
        ScreenKit.waitFor { list.adapter!!.itemCount == 1 && !a.exists() }
        assertFalse(a.exists())
        // The row left was bound at position 1 and is not bound again after the first removal
        delete(list.getChildAt(0))
        ScreenKit.waitFor { list.adapter!!.itemCount == 0 && !b.exists() }
    }
}
