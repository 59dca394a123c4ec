/*
 * Pairs a display name with a link for one source.
 */
package com.bratedex.hydra.sources

data class Source(val name: String, val link: String)
