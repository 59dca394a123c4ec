/*
 * Pages search results for one type and query through Retrofit, starting at page 1 and loading
 * only forward. Each request runs asynchronously and passes its results to the paging callbacks.
 * Factory builds a fresh data source from its current query, so changing query affects only the
 * sources it creates afterwards.
 */
package com.bratedex.hydra.sources

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.bratedex.hydra.retrofit.Sources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchDataSource(
    private val sources: Sources,
    private val type: String,
    private var query: String
) :
    PageKeyedDataSource<Int, SearchItem>() {

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SearchItem>
    ) {
        sources.getSearchPage(type, query, 1).enqueue(object : Callback<SearchList> {
            override fun onFailure(call: Call<SearchList>, t: Throwable) {
                // On failure the callback is never called, so that page stays unloaded.
                t.printStackTrace()
            }

            override fun onResponse(call: Call<SearchList>, response: Response<SearchList>) {
                // A null body, such as from an error response, also leaves the callback uncalled.
                response.body()?.let {
                    // There is no previous key because page 1 comes first; the result of
                    // hasNextPage() becomes the next key, and null stops further loads.
                    callback.onResult(it.list, null, it.hasNextPage())
                }
            }

        })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {
        sources.getSearchPage(type, query, params.key).enqueue(object : Callback<SearchList> {
            override fun onFailure(call: Call<SearchList>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<SearchList>, response: Response<SearchList>) {
                response.body()?.let {
                    callback.onResult(it.list, it.hasNextPage())
                }
            }

        })
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {
        // Paging only moves forward; earlier pages are never requested.
    }

    class Factory(
        private val sources: Sources,
        private val type: String,
        var query: String
    ) : DataSource.Factory<Int, SearchItem>() {
        override fun create(): DataSource<Int, SearchItem> {
            return SearchDataSource(sources, type, query)
        }
    }

}
