/*
 * Pages results for one id from the SourcesApi service, which reports a total page count rather
 * than a next page. Each load call fetches the requested page on the IO dispatcher, gives each
 * result a Glide image request keyed by its link, and works out the next key from totalPages.
 */
package com.bratedex.hydra.sources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bumptech.glide.signature.ObjectKey
import com.bratedex.hydra.applicationContext
import com.bratedex.hydra.ktx.createGlideRequests
import com.bratedex.hydra.ktx.fallbackLink
import com.bratedex.hydra.ktx.withRandomUA
import com.bratedex.hydra.retrofit.SourcesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListDataSourceApi(
    private val sources: SourcesApi,
    private val id: String,
    private val onError: () -> Unit
) : PagingSource<Int, ListItemApi>() {

    // Pages only load forward, so a refresh starts again at the first page.
    override fun getRefreshKey(state: PagingState<Int, ListItemApi>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemApi> {
        return try {
            val nextPage = params.key ?: 1
            val response = withContext(Dispatchers.IO) {
                sources.getList(id, nextPage).execute()
            }

            response.body()?.let {
                // Sets imageRequest on the result objects themselves, so the same list is handed
                // on as the page data.
                it.results.forEach { result ->
                    result.imageRequest = createGlideRequests(
                        context = applicationContext,
                        signature = ObjectKey(result.link),
                        result.imageSrc.withRandomUA(),
                        fallbackLink(result.link)
                    )
                }

                // Paging stops once the requested page reaches totalPages: with 3 pages, page 2
                // gives key 3 and page 3 gives null, and a total of 0 stops after page 1.
                return@let LoadResult.Page(
                    data = it.results,
                    prevKey = null,
                    nextKey = if (nextPage >= it.totalPages) null else nextPage + 1
                )
            } ?: response.errorBody()?.string().orEmpty().let {
                // A response without a body becomes an error carrying the error body text, or an
                // empty message when there is none.
                LoadResult.Error(java.lang.IllegalStateException(it))
            }
        } catch (e: Exception) {
            // Any exception from the request or parsing is printed and returned as an error
            // result.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
