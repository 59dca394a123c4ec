// Stands in for Firebase Cloud Storage: the bucket is the local folder named by -Dstorage.dir
// (default "storage"). getFile copies the object at the reference's path into the file on a
// background thread; its Task (FileDownloadTask in the SDK) answers the bytes copied, and fails
// (NoSuchFileException) when the object is missing.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class FirebaseStorage private constructor() {
    val reference = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        fun getInstance() = instance
    }
}

class StorageReference internal constructor(private val path: String) {
    fun child(pathString: String) =
        StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    fun getFile(destinationFile: File): Task<Long> {
        val download = TaskCompletionSource<Long>()
        thread(isDaemon = true) {
            try {
                val source = File(System.getProperty("storage.dir", "storage"), path)
                download.setResult(source.copyTo(destinationFile, overwrite = true).length())
            } catch (e: IOException) {
                download.setException(e)
            }
        }
        return download.task
    }
}
