/*
 * Rows are built once in onViewCreated from the app's external Downloads folder; the adapter calls
 * moveFile back for a row, which does its disk work on the IO dispatcher and updates the list on
 * the main thread.
 */
package com.bratedex.hydra.ui.downloads

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the videos in the folder that direct downloads go to.
 */
class DownloadsFragment : Fragment() {
    private val videosAdapter by lazy { VideosAdapter(requireContext(), ::moveFile) }

    /**
     * The view is a bare RecyclerView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = videosAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getExternalFilesDir is null when shared storage is unavailable, and listFiles is null on
        // an I/O error or a non-directory; both end in an empty list.
        val files = requireContext().getExternalFilesDir("Downloads")?.listFiles().orEmpty()
        // Subfolders are skipped.
        videosAdapter.submitList(files.filter { it.isFile }.sortedBy { it.name }.map {
            val uri = Uri.fromFile(it)
            VideoFile(uri, it.name, Formatter.formatFileSize(requireContext(), it.length()), VideoFile.VideoDuration(uri))
        })
    }

    /**
     * Copies the file into the shared Downloads collection, deletes it here and drops its row.
     */
    private fun moveFile(video: VideoFile) {
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The URI came from Uri.fromFile, so its path is the file's path.
                    val file = File(video.uri.path!!)
                    val values = ContentValues().apply { put(MediaStore.Downloads.DISPLAY_NAME, file.name) }
                    // A null insert or output stream throws here, landing in the catch below.
                    val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
                    resolver.openOutputStream(target)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                    // Deletion runs only after the copy finished without throwing.
                    file.delete()
                }
                // Back on the main thread; the row is found by equality with the passed video.
                videosAdapter.removeVideo(videosAdapter.currentList.indexOf(video))
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "No se pudo mover el archivo", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
