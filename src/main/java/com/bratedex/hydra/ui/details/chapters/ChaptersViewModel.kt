/*
 * Downloads an id's chapter JSON from Firebase Storage into a temp file, parses it into a
 * ChaptersModel off the main thread, and publishes it through LiveData. Type 1 tries SourcesT and,
 * if the download fails, repeats the load as type 2 from SourcesN. Any other type goes straight to
 * SourcesN with no retry. Each call first resets the LiveData to null, so observers see null
 * before the result.
 */
package com.bratedex.hydra.ui.details.chapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.bratedex.hydra.sources.ChaptersModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ChaptersViewModel : ViewModel() {
    private val liveData = MutableLiveData<ChaptersModel>()

    private fun reset() {
        liveData.value = null
    }

    fun listener(): LiveData<ChaptersModel> = liveData

    /**
     * Returns the same LiveData as listener(); onError runs when the download for a type other
     * than 1 fails or reading or parsing throws.
     */
    fun getList(id: String, name: String, image: String?, type: Int, onError: () -> Unit): LiveData<ChaptersModel> {
        reset()
        val sourcesFolder = if (type == 1) "SourcesT" else "SourcesN"
        val tempFile = File.createTempFile("sources", "json")
        Firebase.storage.reference.child("$sourcesFolder/$id.json")
            .getFile(tempFile)
            .addOnCompleteListener {
                // The coroutine sets liveData.value on the main thread, while the file read and
                // parse move to IO.
                viewModelScope.launch(Dispatchers.Main) {
                    // Retry from the other sources folder when the first download fails
                    if (!it.isSuccessful && type == 1) {
                        tempFile.delete()
                        getList(id, name, image, 2, onError)
                        return@launch
                    }
                    try {
                        // A failed download reaching here can only be type 2, so null is published
                        // after onError.
                        liveData.value = if (!it.isSuccessful) {
                            tempFile.delete()
                            onError()
                            null
                        } else {
                            withContext(Dispatchers.IO) {
                                ChaptersModel(id, name, image, JSONObject(tempFile.readText())).apply {
                                    tempFile.delete()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.localizedMessage
                        // When reading or parsing throws, liveData keeps the null set by reset and
                        // onError still runs.
                        tempFile.delete()
                        onError()
                    }
                }
            }
        return liveData
    }

}
