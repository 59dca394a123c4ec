/*
 * Drives LinkUtil.process and LinkUtil.openBottomSheet the way the details and chapter screens
 * call them, and checks the dialogs, sheets and intents that result. A local HTTP server answers
 * 200 only for /v.mp4, which gives the tests one live path and one broken one. Each test starts in
 * full mode with a bare fragment hosted in an activity. snack() records every message passed to
 * it, and started counts calls of the chapter callback. dialogAfter runs an action and waits for a
 * new, showing dialog, and items() reads a sheet's rows by binding each adapter position.
 */
package com.bratedex.hydra.ui.details

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.bratedex.hydra.R
import com.bratedex.hydra.ScreenKit
import com.bratedex.hydra.ScreenKit.find
import com.bratedex.hydra.UserOptions
import com.bratedex.hydra.sources.Chapter
import com.bratedex.hydra.sources.ChapterEntry
import com.bratedex.hydra.sources.MovieModel
import com.bratedex.hydra.sources.Source
import com.bratedex.hydra.ui.downloads.EmbedBrowser
import com.google.android.material.snackbar.Snackbar
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import knf.work.tools.decoder.Quality
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinkUtilTest {
    companion object {
        /** Only /v.mp4 exists; any other path answers 404. */
        val site by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // A length of -1 sends no body, and each exchange is closed right after its
                // status.
                createContext("/") { it.sendResponseHeaders(if (it.requestURI.path == "/v.mp4") 200 else 404, -1); it.close() }
                start()
            }.let { "http://127.0.0.1:${it.address.port}" }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The fragment inflates the bottom-sheet item layout so it has a view to host, and it is the
     * owner passed for chapter playback.
     */
    private val fragment = Fragment(R.layout.item_bottom_sheet)
    private lateinit var host: AppCompatActivity
    private val snacks = mutableListOf<String>()
    /**
     * Counts calls of the callback that playChapter passes to LinkUtil.process.
     */
    private var started = 0

    @Before
    fun setUp() {
        ScreenKit.setUp(full = true)
        assertTrue(UserOptions.isFullMode())
        host = ScreenKit.host(fragment)
    }

    private fun snack(message: String, length: Int): Snackbar {
        snacks += message
        // Besides recording the text, it returns a shown snackbar on the host's content view, as
        // the callback's return type requires.
        return Snackbar.make(host.findViewById(android.R.id.content), message, length).apply { show() }
    }

    /**
     * Builds a model whose JSON holds a "sources" array, with one object per pair, keyed "idioma"
     * and "url", in argument order.
     */
    private fun movie(vararg sources: Pair<String, String>) = MovieModel("Película", null, JSONObject().put("sources",
        JSONArray(sources.map { JSONObject().put("idioma", it.first).put("url", it.second) })))

    /** As the details screen calls it. */
    private fun play(model: MovieModel) = LinkUtil.process(OwnerWrapper(host), model, ::snack)

    /** As the chapter screen calls it, then the sheet that opens. */
    private fun playChapter(): Map<String, View> {
        val chapter = Chapter(1, listOf(Source("Latino", "$site/v.mp4")), "Serie T1 E1", null, ChapterEntry(1), false)
        // The chapter has a single source on the live /v.mp4 path.
        return dialogAfter { LinkUtil.process(OwnerWrapper(fragment), chapter, ::snack) { started++ } }.items()
    }

    private fun dialogAfter(action: () -> Unit): MaterialDialog {
        val old = ShadowDialog.getLatestDialog()
        action()
        // The earlier latest dialog is kept so a dialog still open from a previous step is not
        // taken for the new one.
        ScreenKit.waitFor { ShadowDialog.getLatestDialog().let { it != old && it.isShowing } }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun MaterialDialog.texts() = window!!.decorView.find<TextView>().map { it.text.toString() }

    private fun MaterialDialog.items(): Map<String, View> {
        // The dialog's list adapter is assumed to be a BottomSheetAdapter.
        val adapter = getRecyclerView().adapter as BottomSheetAdapter
        return (0 until adapter.itemCount).associate { i ->
            adapter.createViewHolder(getRecyclerView(), 0).also { adapter.bindViewHolder(it, i) }.run { text.text.toString() to root }
        }
    }

    /**
     * Each call consumes the next intent started through the application.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun sourcesAndSheetEntries() {
        // Two sources produce a dialog whose texts include the selection prompt.
        assertTrue("Selecciona" in dialogAfter { play(movie("Latino" to "$site/v.mp4", "Castellano" to "$site/v.mp4")) }.texts())

        assertEquals(listOf("Reproducir", "Enviar a Chromecast", "Enviar a Smart TV", "Descargar"), playChapter().keys.toList())
        // Opening the chapter sheet produced exactly one snack, the quality-fetching message.
        assertEquals(listOf("Obteniendo calidades..."), snacks)
        val headers = mapOf("Referer" to site)
        // Builds a sheet directly from one quality with a Referer header; only the type string
        // differs between the calls below.
        val sheet = { type: String -> dialogAfter { LinkUtil.openBottomSheet(OwnerWrapper(host), "T", "", Quality("q", "$site/v.mp4", headers, type), {}) } }
        // An "mp4" quality offers only play, while a "download" quality adds the download entry.
        assertEquals(listOf("Reproducir"), sheet("mp4").items().keys.toList())
        assertEquals(listOf("Reproducir", "Descargar"), sheet("download").items().keys.toList())
    }

    @Test
    fun playOpensStorePlayerOrChooser() {
        playChapter().getValue("Reproducir").performClick()
        // Without the player package installed, play opens its store page and the chapter callback
        // is not called.
        assertEquals("market://details?id=com.dgdev.dgplayer", nextStarted().dataString)
        assertEquals(0, started)

        // Once the package is installed, the same tap targets it with the source URL, and the
        // callback runs once.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dgdev.dgplayer" })
        playChapter().getValue("Reproducir").performClick()
        nextStarted().run { assertEquals("com.dgdev.dgplayer" to "$site/v.mp4", `package` to dataString) }
        assertEquals(1, started)

        // Turning "use_mx" off makes the next play a chooser that wraps an intent for the source
        // URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_mx", false).commit()
        playChapter().getValue("Reproducir").performClick()
        nextStarted().run {
            assertEquals(Intent.ACTION_CHOOSER, action)
            assertEquals("$site/v.mp4", getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        }
    }

    @Test
    fun downloadOffersAppsAndQueuesDirect() {
        val methods = dialogAfter { playChapter().getValue("Descargar").performClick() }.items()
        assertEquals(listOf("Descarga directa", "1DM", "ADM"), methods.keys.toList())
        // The storage permission is granted before direct download is picked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        methods.getValue("Descarga directa").performClick()
        val downloads = shadowOf(host.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The queued request carries the chapter's title, and the callback has been called once.
        assertEquals("Serie T1 E1", shadowOf(downloads.getRequest(0)).title)
        assertEquals(1, started)
    }

    @Test
    fun brokenLinkReportsAndBrowserSourceOpensBrowser() {
        // The server answers 404 for /gone.mp4, so the dialog reports a broken link, and its
        // positive button starts a chooser around a mail intent.
        dialogAfter { play(movie("Latino" to "$site/gone.mp4")) }.apply { assertTrue("Enlace dañado" in texts()) }.getActionButton(WhichButton.POSITIVE).performClick()
        val mail = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail text must end with the model's name and the failing URL.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Enlace: Película ($site/gone.mp4)"))

        // In this test a source labelled with "(Navegador)" opens EmbedBrowser with the link
        // rather than a sheet.
        play(movie("Latino (Navegador)" to "$site/embed"))
        nextStarted().run {
            assertEquals(EmbedBrowser::class.java.name, component!!.className)
            assertEquals("$site/embed", getStringExtra("link"))
        }
    }
}
