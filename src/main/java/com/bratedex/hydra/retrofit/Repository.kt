/*
 * Hands out paged lists, search results and item details. Each read of sources or sourcesApi
 * builds a fresh Retrofit service: one parses HTML pages under site with jspoon, the other reads
 * JSON under api with Gson. Paged results load 20 items per page; details arrive asynchronously
 * and are posted into the caller's LiveData.
 */
package com.bratedex.hydra.retrofit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.sources.FavItem
import com.bratedex.hydra.sources.ItemDetails
import com.bratedex.hydra.sources.ListDataSourceApi
import com.bratedex.hydra.sources.ListItemApi
import com.bratedex.hydra.sources.SearchDataSource
import com.bratedex.hydra.sources.SearchItem
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.Flow
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Repository {
    /**
     * Base addresses are read on each use from the system properties "hydra.site" and "hydra.api".
     */
    val site: String get() = System.getProperty("hydra.site", "https://www.themoviedb.org")
    private val api: String get() = System.getProperty("hydra.api", "https://api.themoviedb.org/4/")

    /**
     * A getter, so each read builds a new Retrofit and service; the slash is appended because
     * Retrofit needs a base URL ending in one.
     */
    private val sources: Sources
        get() = Retrofit.Builder().baseUrl("$site/").addConverterFactory(JspoonConverterFactory.create())
            .build().create(Sources::class.java)
    private val sourcesApi: SourcesApi
        get() = Retrofit.Builder().baseUrl(api)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
            .build().create(SourcesApi::class.java)

    /**
     * Each read makes a new LiveData over the DAO list, loading 20 rows per page.
     */
    val favsList: LiveData<PagedList<FavItem>> get() = DB.INSTANCE.favDao().getList().toLiveData(20)

    fun getGenreListApi(id: String, onError: () -> Unit): Flow<PagingData<ListItemApi>> =
        Pager(PagingConfig(20)) { ListDataSourceApi(sourcesApi, id, onError) }.flow

    fun getSearchList(type: String, query: String): LiveData<PagedList<SearchItem>> =
        SearchDataSource.Factory(sources, type, query).toLiveData(20)

    fun getDetails(link: String, liveData: MutableLiveData<ItemDetails?>) {
        sources.getDetails(link).enqueue(object : Callback<ItemDetails> {
            override fun onResponse(call: Call<ItemDetails>, response: Response<ItemDetails>) {
                // body() is null for an unsuccessful HTTP response, so the LiveData then receives
                // null.
                liveData.postValue(response.body())
            }

            override fun onFailure(call: Call<ItemDetails>, t: Throwable) {
                // Network or parse failures are only printed; the LiveData keeps its previous
                // value.
                t.printStackTrace()
            }
        })
    }
}
