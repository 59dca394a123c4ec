/*
 * Shows downloaded videos in a RecyclerView and handles play, move and delete for each row.
 * ListAdapter diffs submitted lists with VideoFile.DIFF; each bind loads the thumbnail with Glide,
 * fills the text and starts a coroutine for the duration, which onViewRecycled cancels so a reused
 * holder is not overwritten for an older row. Tapping a row opens the player with a FileProvider
 * URI; the row menu hands moves to the caller and deletes after confirmation, removing the row
 * only when the file was actually deleted.
 */
package com.bratedex.hydra.ui.downloads

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bratedex.hydra.R
import com.bratedex.hydra.ktx.onClickMenu
import com.bratedex.hydra.ui.details.LinkUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideosAdapter(
        private val context: Context,
        private val onMoveFile: (VideoFile) -> Unit
) : ListAdapter<VideoFile, VideosAdapter.VideoItem>(VideoFile.DIFF) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItem {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
                .let(::VideoItem)
    }

    override fun onBindViewHolder(holder: VideoItem, position: Int) {
        val video = getItem(position)

        Glide.with(context)
                .load(video.uri)
                .into(holder.thumbnail)

        holder.name.text = video.name
        // Runs asynchronously, so the duration label fills in after the rest of the row.
        holder.calculateDuration(context, video)
        holder.size.text = video.size

        holder.root.setOnClickListener {
            // The player gets a content URI built from the file path, not the stored URI.
            LinkUtil.openPlayer(context, video.name, externalUri(video.uri))
        }

        holder.actions.onClickMenu(R.menu.menu_videos) {
            when (it.itemId){
                R.id.action_move ->{
                    // Moving is delegated entirely; the list is not changed here.
                    onMoveFile(video)
                }

                R.id.action_delete ->{
                    MaterialDialog(context).show {
                        message(text = "\u00bfDesea eliminar este archivo?")
                        positiveButton(text = "eliminar"){
                            // Deletion runs off the main thread; a failed delete leaves the row,
                            // and any exception is only printed.
                            GlobalScope.launch(Dispatchers.IO){
                                try {
                                    val file = File(video.uri.path)
                                    // The row is removed only once the file is gone, from wherever
                                    // earlier removals have moved it.
                                    if (file.delete())
                                        withContext(Dispatchers.Main) { removeVideo(currentList.indexOf(video)) }
                                }catch (ex : Exception){
                                    ex.printStackTrace()
                                }
                            }
                        }

                        negativeButton(text = "cancelar")
                    }
                }
            }
        }

    }

    fun removeVideo(position: Int) {
        // currentList is read-only, so a copy is edited and submitted, letting DIFF work out the
        // removal.
        val videos = currentList.toMutableList()
        videos.removeAt(position)
        submitList(videos)
    }


    private fun externalUri(uri: Uri) : Uri{
        // Treats the URI's path as a file path, so it needs a file-based URI whose file lies under
        // a path the provider is configured to share.
        return FileProvider.getUriForFile(context,"com.venom.greendark.fileprovider", File(uri.path)  )
    }


    override fun onViewRecycled(holder: VideoItem) {
        holder.clear()
    }


    class VideoItem(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = itemView.findViewById(R.id.root)
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val name: TextView = itemView.findViewById(R.id.name)
        val size: TextView = itemView.findViewById(R.id.size)
        val actions: View = itemView.findViewById(R.id.actions)
        private val duration: TextView = itemView.findViewById(R.id.duration)

        private var durationJob: Job? = null


        fun calculateDuration(context: Context , video: VideoFile){
            durationJob = GlobalScope.launch(Dispatchers.Main) {
                // Placeholder shown while the metadata is read on the IO dispatcher.
                duration.text = "00:00"
                val text = withContext(Dispatchers.IO) {
                    video.duration.create(context)
                }

                // Skips the write if clear cancelled the job while the duration was being read.
                if (isActive) duration.text = text

            }
        }


        fun clear(){
            durationJob?.cancel()
        }
    }

}
