/*
 * Defines the genre catalogs for movies, series and novels, pairing each label with an ID read
 * from remote config. The lists are built once, when ListSources is first accessed, so config
 * values that change after that point are not picked up.
 */
package com.bratedex.hydra.sources

import com.bratedex.hydra.UserOptions

object ListSources {


    /**
     * Nine movie genres, each a SingleList built from a label and its config key.
     */
    val movies: List<GenreList> = listOf<GenreList>(
        SingleList("Acción", UserOptions.remoteConfig.getString("peliculas_accion")),
        SingleList("Infantiles", UserOptions.remoteConfig.getString("peliculas_infantiles")),
        SingleList("Anime", UserOptions.remoteConfig.getString("peliculas_anime")),
        SingleList("Terror", UserOptions.remoteConfig.getString("peliculas_terror")),
        SingleList("Comedia", UserOptions.remoteConfig.getString("peliculas_comedia")),
        SingleList("Drama", UserOptions.remoteConfig.getString("peliculas_drama")),
        SingleList("Doramas", UserOptions.remoteConfig.getString("peliculas_doramas")),
        SingleList("Documentales", UserOptions.remoteConfig.getString("peliculas_documentales")),
        SingleList("Cristianas", UserOptions.remoteConfig.getString("peliculas_cristianas"))
    )
    /**
     * Series genres use MultiList, which tags them with typeMulti.
     */
    val series: List<GenreList> = listOf<GenreList>(
        MultiList("Series", UserOptions.remoteConfig.getString("series_series")),
        MultiList("Anime", UserOptions.remoteConfig.getString("series_anime")),
        MultiList("Animadas", UserOptions.remoteConfig.getString("series_animadas")),
        MultiList("Clásicas", UserOptions.remoteConfig.getString("series_clasicas")),
        MultiList("Doramas", UserOptions.remoteConfig.getString("series_doramas")),
        MultiList("Documentales", UserOptions.remoteConfig.getString("series_documentales"))
    )
    /**
     * Novels use a plain GenreList with the literal type 2, which has no named constant here.
     */
    val novels: List<GenreList> = listOf<GenreList>(
        GenreList("Novelas", UserOptions.remoteConfig.getString("series_novelas"), 2)
    )
    const val typeSingle = 0
    const val typeMulti = 1

}
