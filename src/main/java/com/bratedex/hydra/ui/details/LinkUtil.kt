/*
 * Routes a chosen movie or chapter to playback, casting, browsing, reporting or download handlers,
 * mostly through dialogs and bottom sheets bound to the lifecycle of an OwnerWrapper. Selection
 * starts in process, which either shows an interstitial before handling a lone source or asks the
 * user to pick one; the action classes it hands off to carry the flow onward. Many helpers return
 * an optional callback: a non-null action when the target app is installed, or null after sending
 * the user to that app's store page. The use_mx preference decides which player path openPlayer
 * takes.
 */
package com.bratedex.hydra.ui.details

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.araujo.jordan.excuseme.ExcuseMe
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ADSUtils
import com.bratedex.hydra.R
import com.bratedex.hydra.applicationContext
import com.bratedex.hydra.sources.Chapter
import com.bratedex.hydra.sources.MovieModel
import com.bratedex.hydra.ui.downloads.EmbedBrowser
import knf.work.tools.decoder.Quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Marked suspend, so it can only be called from a coroutine, though the body never suspends;
 * LinkUtil.toast runs it on the main dispatcher.
 */
suspend fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

object LinkUtil {
    /**
     * Package of the external player used by the openDarkPlayer overloads, both for the direct
     * launch and for the store fallback.
     */
    private const val playerPkg = "com.dgdev.dgplayer"

    fun process(ownerWrapper: OwnerWrapper, model: MovieModel, snackCallback: (message: String, length: Int) -> Snackbar) {
        // Ads are prepared before branching, because the single-source branch shows an
        // interstitial right away.
        ADSUtils.prepare(ownerWrapper.context)
        // Exactly one entry goes straight to the interstitial, with ProcessModelAction as its
        // follow-up. Any other size, including zero, shows a single-choice dialog of entry names.
        if (model.list.size == 1) {
            ADSUtils.showInterstitial(ownerWrapper.context, block = ProcessModelAction(model, ownerWrapper, snackCallback))
        } else {
            MaterialDialog(ownerWrapper.context).show {
                lifecycleOwner(ownerWrapper.owner)
                title(text = "Selecciona")
                listItemsSingleChoice(items = model.list.map { it.name }, selection = ProcessModelSelectAction(ownerWrapper, this, model, snackCallback))
                positiveButton(text = "Seleccionar")
            }
        }
    }

    fun process(ownerWrapper: OwnerWrapper, model: Chapter, snackCallback: (message: String, length: Int) -> Snackbar,
                startCallback: () -> Unit) {
        ADSUtils.prepare(ownerWrapper.context)
        // Same branching as the movie overload, but over chapter sources, and the start callback
        // is carried on to the chapter actions.
        if (model.sources.size == 1) {
            ADSUtils.showInterstitial(ownerWrapper.context, block = ProcessChapterAction(model, ownerWrapper, startCallback, snackCallback))
        } else {
            MaterialDialog(ownerWrapper.context).show {
                lifecycleOwner(ownerWrapper.owner)
                title(text = "Selecciona")
                listItemsSingleChoice(items = model.sources.map { it.name }, selection = ProcessChapterSelectAction(ownerWrapper, this, model, startCallback, snackCallback))
                positiveButton(text = "Seleccionar")
            }
        }
    }

    internal fun checkQualities(ownerWrapper: OwnerWrapper, title: String, image: String, link: String, snackCallback: (message: String, length: Int) -> Snackbar?, startCallback: () -> Unit = {}) {
        // Runs on the main dispatcher inside the owner's lifecycleScope, so the task is cancelled
        // when that lifecycle is destroyed; for a fragment owner this is the view lifecycle.
        ownerWrapper.owner.lifecycleScope.launch(Dispatchers.Main, block = { CheckQualitiesTask(snackCallback, ownerWrapper, link, title, image, startCallback).run() })
    }

    internal fun openBottomSheet(ownerWrapper: OwnerWrapper, title: String, image: String, quality: Quality, startCallback: () -> Unit) {
        MaterialDialog(ownerWrapper.context, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            lifecycleOwner(ownerWrapper.owner)
            val list = mutableListOf<BottomItem>()
            list += BottomItem(R.drawable.ic_play_semi, "Reproducir")
            // Play is always offered. The two cast entries appear only when the quality has no
            // request headers, and download appears when there are no headers or the type is
            // "download".
            if (quality.headers.isEmpty()) {
                list += BottomItem(R.drawable.ic_cast_connected, "Enviar a Chromecast")
                list += BottomItem(R.drawable.ic_television, "Enviar a Smart TV")
            }
            if (quality.headers.isEmpty() || quality.type == "download") list += BottomItem(R.drawable.ic_download, "Descargar")
            customListAdapter(adapter = BottomSheetAdapter(list, BottomSheetInterstitialCallback(ownerWrapper, this, title, quality, startCallback, image)))
        }
    }

    /**
     * Always shows the generic report dialog, whose positive button carries the title and link to
     * ShowGenericReportAction.
     */
    internal fun showReport(ownerWrapper: OwnerWrapper, title: String, link: String) {
        showGenericReport(ownerWrapper, title, link)
    }

    private fun showCustomReport(ownerWrapper: OwnerWrapper) {
        MaterialDialog(ownerWrapper.context).show {
            lifecycleOwner(ownerWrapper.owner)
            title(text = "Enlace dañado")
            message(text = "Este contenido estaba FUNCIONANDO pero este servidor HA CAIDO EN BATALLA. Por este motivo NO FUNCIONA. Estamos trabajando para que vuelva a estar DISPONIBLE. se paciente por favor y disfruta de otro contenido por el momento.\n\nGracias y un saludo.")
            positiveButton(text = "OK")
        }
    }

    private fun showGenericReport(ownerWrapper: OwnerWrapper, title: String, link: String) {
        MaterialDialog(ownerWrapper.context).show {
            lifecycleOwner(ownerWrapper.owner)
            title(text = "Enlace dañado")
            message(text = "Parece que este enlace está dañado, ¿Desea reportarlo?")
            positiveButton(text = "Reportar", click = ShowGenericReportAction(ownerWrapper, title, link))
            negativeButton(text = "cancelar")
        }
    }

    /**
     * startCallback runs only if EmbedBrowser.open returns without throwing; any exception is
     * printed and swallowed.
     */
    fun openBrowser(context: Context, link: String, startCallback: () -> Unit = NoOpBrowserAction) {
        try {
            EmbedBrowser.open(context, link)
            startCallback.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openPlayer(context: Context, title: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        // useMX defaults to true, so without a stored preference the openDarkPlayer path is taken.
        // Otherwise the returned OpenPlayerAction performs the launch.
        return if (!useMX)
            OpenPlayerAction(context, startCallback, quality, title)
        else openDarkPlayer(context, title, quality, startCallback)
    }

    private fun openDarkPlayer(context: Context, title: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        // Returns the action only when the player package is installed; otherwise it opens that
        // package's store page and returns null.
        return if (isInstalled(context, playerPkg))
            DarkPlayerAction(context, startCallback, quality, title)
        else openGPlay(context, playerPkg)
    }

    fun openDarkPlayer(context: Context, title: String, uri: Uri, headers: Array<String> = emptyArray()) {
        if (isInstalled(context, playerPkg)) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/mp4")
                    setPackage(playerPkg)
                    putExtra("title", title)
                    putExtra("headers", headers)
                })
            } catch (e: Exception) {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/*")
                    putExtra("title", title)
                    putExtra("secure_uri", true)
                    putExtra("headers", headers)
                }.run { Intent.createChooser(this, "Reproducir en") })
            }
        } else openGPlay(context, playerPkg)
    }

    /**
     * Without useMX it shows a chooser for any video app and grants read access to the uri, so the
     * chosen app can open a content uri. With useMX it delegates to the header-less
     * openDarkPlayer.
     */
    fun openPlayer(context: Context, title: String, uri: Uri) {
        if (!useMX) {
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(uri, "video/*")
                putExtra("title", title)
                putExtra("secure_uri", true)
            }.run { Intent.createChooser(this, "Reproducir en") })
        } else openDarkPlayer(context, title, uri)
    }

    /**
     * Same launch and chooser fallback as the header overload, minus the headers extra.
     */
    fun openDarkPlayer(context: Context, title: String, uri: Uri) {
        if (isInstalled(context, playerPkg)) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/mp4")
                    setPackage(playerPkg)
                    putExtra("title", title)
                })
            } catch (e: Exception) {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/*")
                    putExtra("title", title)
                    putExtra("secure_uri", true)
                }.run { Intent.createChooser(this, "Reproducir en") })
            }
        } else openGPlay(context, playerPkg)
    }

    fun openMX(context: Context, title: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        // The package ending in .pro is preferred over the one ending in .ad. If neither is
        // installed, the .ad package's store page opens and null is returned.
        val playerPackage = if (isInstalled(context, "com.mxtech.videoplayer.pro")) "com.mxtech.videoplayer.pro"
            else if (isInstalled(context, "com.mxtech.videoplayer.ad")) "com.mxtech.videoplayer.ad" else null
        return if (playerPackage != null)
            OpenMxAction(context, startCallback, quality, playerPackage, title)
        else openGPlay(context, "com.mxtech.videoplayer.ad")
    }

    fun openMX(context: Context, title: String, uri: Uri) {
        val playerPackage = if (isInstalled(context, "com.mxtech.videoplayer.pro")) "com.mxtech.videoplayer.pro"
        else if (isInstalled(context, "com.mxtech.videoplayer.ad")) "com.mxtech.videoplayer.ad" else null
        if (playerPackage != null) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/mp4")
                    setPackage(playerPackage)
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    putExtra("secure_uri", true)
                    putExtra("title", title)
                })
            } catch (e: Exception) {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    setDataAndType(uri, "video/*")
                    putExtra("title", title)
                    putExtra("secure_uri", true)
                }.run { Intent.createChooser(this, "Reproducir en") })
            }
        } else openGPlay(context, "com.mxtech.videoplayer.ad")
    }

    internal fun openDownloadSheet(ownerWrapper: OwnerWrapper, title: String, quality: Quality, startCallback: () -> Unit) {
        MaterialDialog(ownerWrapper.context, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            lifecycleOwner(ownerWrapper.owner)
            title(text = "Método de descarga")
            val list = mutableListOf<BottomItem>()
            // Direct download is listed only for qualities of type mp4; the other two entries are
            // always listed.
            if (quality.type == "mp4") list += BottomItem(R.drawable.ic_download, "Descarga directa")
            list += BottomItem(R.drawable.ic_idm, "1DM")
            list += BottomItem(R.drawable.ic_adm, "ADM")
            customListAdapter(adapter = BottomSheetAdapter(list, DownloadSheetAction(ownerWrapper, title, quality, startCallback, this)))
        }
    }

    /**
     * pkg is the download app picked in the sheet; if that app is missing, its store page opens
     * and the result is null.
     */
    internal fun openDownload(ownerWrapper: OwnerWrapper, pkg: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        return if (isInstalled(ownerWrapper.context, pkg))
            DownloadAction(ownerWrapper, pkg, startCallback, quality)
        else openGPlay(ownerWrapper.context, pkg)
    }

    internal fun startDownload(ownerWrapper: OwnerWrapper, title: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        // Permission state is read before the request, because DownloadPermissionAction does the
        // actual enqueue as the request's callback. The return value is NoOpDownloadSheetAction if
        // access was already granted, and null if the user still has to answer.
        val alreadyGranted = ContextCompat.checkSelfPermission(ownerWrapper.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ExcuseMe.couldYouGive(ownerWrapper.context).permissionFor(Manifest.permission.WRITE_EXTERNAL_STORAGE, DownloadPermissionAction(ownerWrapper, quality, startCallback, title))
        return if (alreadyGranted) NoOpDownloadSheetAction else null
    }

    internal fun openChromecast(context: Context, title: String, image: String, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        // Returns the cast action only if its helper app is installed, else opens the store page
        // and returns null; openSmartTv follows the same pattern.
        return if (isInstalled(context, "com.venom.titancast"))
            ChromecastAction(context, startCallback, quality, title, image)
        else
            openGPlay(context, "com.venom.titancast")
    }

    internal fun openSmartTv(context: Context, quality: Quality, startCallback: () -> Unit): (() -> Unit)? {
        return if (isInstalled(context, "com.instantbits.cast.webvideo"))
            OpenSmartTvAction(context, startCallback, quality)
        else
            openGPlay(context, "com.instantbits.cast.webvideo")
    }

    private fun isInstalled(context: Context, pkg: String): Boolean {
        return try {
            // getPackageInfo throws when the package is not installed, and any exception here is
            // mapped to false.
            context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun openGPlay(context: Context, pkg: String): (() -> Unit)? {
        try {
            // Tries the market scheme first and falls back to the web store page when no app
            // handles it. The result is always null, so callers get no action to run.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
        }
        return null
    }

    /**
     * Read from default shared preferences on every access, so a change applies on the next call;
     * a missing key means true.
     */
    private val useMX get() = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("use_mx", true)

    /**
     * Prints and ignores any exception that dismiss throws.
     */
    internal fun MaterialDialog.safeDismiss() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Launched on GlobalScope with the main dispatcher, so it can be called from any thread and is
     * not tied to any screen's lifecycle; the returned Job can cancel it.
     */
    internal fun toast(context: Context, message: String): Job = GlobalScope.launch(Dispatchers.Main, block = { com.bratedex.hydra.ui.details.toast(context, message) })
}
