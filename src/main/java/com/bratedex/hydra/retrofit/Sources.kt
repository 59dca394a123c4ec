/*
 * Search and list pages take a page number as a query parameter, while details fetch a link passed
 * whole.
 */
package com.bratedex.hydra.retrofit

import com.bratedex.hydra.sources.ItemDetails
import com.bratedex.hydra.sources.ListItem
import com.bratedex.hydra.sources.SearchList
import pl.droidsonroids.jspoon.annotation.Selector
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Pages of the catalogue's web site, parsed by jspoon.
 */
interface Sources {
    @GET("search/{type}")
    fun getSearchPage(@Path("type") type: String, @Query("query") query: String, @Query("page") page: Int): Call<SearchList>

    @GET
    fun getDetails(@Url link: String): Call<ItemDetails>

    @GET("list/{id}")
    fun getList(@Path("id") id: String, @Query("page") page: Int): Call<ListPage>

    class ListPage {
        @Selector("div.card")
        var list: List<ListItem> = listOf()

        // Stays null when the page has no next link, which marks the last page.
        @Selector("div.pagination a[rel=next]")
        var nextPage: String? = null
    }
}
