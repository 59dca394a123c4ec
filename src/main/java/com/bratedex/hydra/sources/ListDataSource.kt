/*
 * Pages list items for one id from the Sources service, with one blocking request per page. Each
 * load call fetches its page on the IO dispatcher, attaches a Glide image request keyed by each
 * item's link, and passes on the server's next page as the following key. A response without a
 * body, or any exception, calls onError and yields an error result.
 */
package com.bratedex.hydra.sources

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bumptech.glide.signature.ObjectKey
import com.bratedex.hydra.applicationContext
import com.bratedex.hydra.ktx.createGlideRequests
import com.bratedex.hydra.ktx.fallbackLink
import com.bratedex.hydra.ktx.withRandomUA
import com.bratedex.hydra.ktx.fixedImage
import com.bratedex.hydra.retrofit.Sources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListDataSource(
    private val sources: Sources,
    private val id: String,
    private val onError: () -> Unit
) : PagingSource<Int, ListItem>() {

    /**
     * Pages only load forward, so a refresh starts again at the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItem> {
        return try {
            // The first load has no key, so it asks for page 1.
            val nextPage = params.key ?: 1
            val response = withContext(Dispatchers.IO) {
                sources.getList(id, nextPage).execute()
            }

            response.body()?.let {
                // Only forward keys are given, and a null nextPage in the body ends the list.
                return@let LoadResult.Page(
                    data = it.list.map { item ->
                        item.imageRequest = createGlideRequests(
                            context = applicationContext,
                            signature = ObjectKey(item.link),
                            item.imageSrc.fixedImage.withRandomUA(),
                            fallbackLink(item.link)
                        ); item
                    },
                    prevKey = null,
                    nextKey = it.nextPage?.toInt()

                )
            } ?: response.errorBody()?.string().orEmpty().let {
                // A response without a body is logged by status code and turned into an error
                // carrying the error body text, or an empty message when there is none.
                Log.e("Load", "Code: ${response.code()}")
                onError.invoke()
                LoadResult.Error(java.lang.IllegalStateException(it))
            }
        } catch (e: Exception) {
            // Network, parsing and conversion failures all land here and also report through
            // onError.
            e.printStackTrace()
            onError.invoke()
            LoadResult.Error(e)
        }
    }
}
