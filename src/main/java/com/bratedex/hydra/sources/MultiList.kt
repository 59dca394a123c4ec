/*
 * Series-style genre list that fixes its type to ListSources.typeMulti (1).
 */
package com.bratedex.hydra.sources

class MultiList(genre: String, id: String) : GenreList(genre, id, ListSources.typeMulti)
