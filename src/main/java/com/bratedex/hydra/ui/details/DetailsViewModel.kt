/*
 * Holds details state shared by the fragments of one activity. getInfo with a link clears the
 * earlier state and asks Repository to fill the LiveData; without a link it only returns the
 * current LiveData.
 */
package com.bratedex.hydra.ui.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratedex.hydra.retrofit.Repository
import com.bratedex.hydra.sources.ItemDetails
import com.bratedex.hydra.sources.MovieModel

class DetailsViewModel : ViewModel() {
    private val liveData = MutableLiveData<ItemDetails?>()
    private var link = ""
    val detailsLink get() = link
    var isLoaded = false
    var movieModel: MovieModel? = null

    private fun reset() {
        link = ""
        isLoaded = false
        movieModel = null
        // Emitting null lets observers skip the previous item while new details load.
        liveData.value = null
    }

     fun getInfo(link: String? = null): LiveData<ItemDetails?> {
        if (link != null) {
            reset()
            this.link = link
            Repository.getDetails(link, liveData)
        }
        return liveData
    }
}
