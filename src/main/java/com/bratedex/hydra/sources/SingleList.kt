package com.bratedex.hydra.sources

/**
 * A GenreList fixed at page 0, for a genre and id shown as one list.
 */
class SingleList(genre: String, id: String) : GenreList(genre, id, 0)
