package com.bratedex.hydra.sources

/**
 * Shorthand for a GenreList whose type is ListSources.typeSingle.
 */
class SingleList(genre: String, id: String) : GenreList(genre, id, ListSources.typeSingle)
