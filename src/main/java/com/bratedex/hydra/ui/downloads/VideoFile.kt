/*
 * Describes one downloaded video for the list and works out its play length on demand. The adapter
 * diffs entries with DIFF, matching rows by URI text and redrawing when any constructor field
 * changes, while VideoDuration reads the length from file metadata on first use and keeps the
 * formatted text.
 */
package com.bratedex.hydra.ui.downloads

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

data class VideoFile(
        val uri: Uri,
        val name: String,
        val size: String,
        val duration: VideoDuration
) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoFile>() {
            override fun areItemsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
                return oldItem.uri.toString() == newItem.uri.toString()
            }

            override fun areContentsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
                return oldItem == newItem
            }

        }
    }


    /**
     * Equality covers only uri, so the cached text never makes two entries differ in DIFF.
     */
    data class VideoDuration(private val uri: Uri) {
        private var durationText = ""

        fun create(context: Context): String {
            // Only a successful read is cached; a failure returns the fallback and is retried next
            // call.
            if (durationText.isNotEmpty()) return durationText

            val durationRetriever = MediaMetadataRetriever()
            try {
                // The retriever keeps its own copy, so the descriptor is closed right away.
                context.contentResolver.openFileDescriptor(uri, "r").use {
                    durationRetriever.setDataSource(it?.fileDescriptor)
                }

                // Missing metadata gives 0 ms, which formats as 00:00.
                val duration = durationRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                        ?: 0L

                // For 3,725,000 ms: 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes, 1 hour, giving
                // 1:02:05; under an hour the hour part is dropped, so 65,000 ms gives 01:05.
                val second = (duration / 1000).toInt() % 60
                val minutes = (duration / (1000 * 60) % 60).toInt()
                val hours = (duration / (1000 * 60 * 60) % 24).toInt()

                val buffer = StringBuilder()
                if (hours >= 1)
                    buffer.append(String.format("%d:", hours))
                buffer.append(String.format("%02d:", minutes))
                buffer.append(String.format("%02d", second))

                return  buffer.toString().also { durationText = it }

            } catch (e: Exception) {
                return  "??:??"
            } finally {
                // Runs on every path, including both returns.
                durationRetriever.release()
            }
        }

    }

}
