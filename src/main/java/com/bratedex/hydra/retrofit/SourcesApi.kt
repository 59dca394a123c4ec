package com.bratedex.hydra.retrofit

import com.bratedex.hydra.sources.GenreSourceApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The JSON list API: one page of a list's items.
 */
interface SourcesApi {
    /**
     * Resolved against api, which must end in a slash.
     */
    @GET("list/{id}")
    fun getList(@Path("id") id: String, @Query("page") page: Int): Call<GenreSourceApi>
}
